import javax.microedition.lcdui.Graphics;

/**
 * Draws a font's characters and glyphs with an effect that advance moves on by one frame.
 */
public interface Animation
{
  void drawChar(BitmapFont font, Graphics g, char ch, int x, int y);

  void drawGlyph(BitmapFont font, Graphics g, int glyph, int x, int y);

  /**
   * flags are Graphics anchor bits; ScrollList passes TOP or BOTTOM together with RIGHT.
   */
  void drawGlyphAligned(BitmapFont font, Graphics g, int glyph, int x, int y, int flags);

  /**
   * Moves the effect on by one frame; ScrollList.tick calls it once per tick.
   */
  void advance();
}
