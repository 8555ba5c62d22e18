import javax.microedition.lcdui.Graphics;

/**
 * Draws a font's characters and glyphs with an effect that advance moves on by one frame.
 */
public interface Animation
{
  void drawChar(BitmapFont paramf, Graphics paramg, char ch, int paramInt1, int paramInt2);

  void drawGlyph(BitmapFont paramf, Graphics paramg, int paramInt1, int paramInt2, int paramInt3);

  void drawGlyphAligned(BitmapFont paramf, Graphics paramg, int paramInt1, int paramInt2, int paramInt3, int paramInt4);

  void advance();
}
