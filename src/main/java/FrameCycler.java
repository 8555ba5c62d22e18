/*
 * An Animation that draws glyphs with their index shifted by a cycling offset, so neighbouring
 * atlas glyphs act as frames. advance steps the offset by frameStep every frameCount+1 calls,
 * wrapping to 0 after it reaches cycleLength.
 */
import javax.microedition.lcdui.Graphics;

public final class FrameCycler
  implements Animation
{
  private final int frameCount;
  private final int frameStep;
  private final int cycleLength;
  private int offset;
  private int frameTimer;

  public FrameCycler(int frameCount, int frameStep, int stepCount)
  {
    this.frameCount = frameCount;
    this.frameStep = frameStep;
    this.cycleLength = (frameStep * stepCount);
  }

  public final void drawChar(BitmapFont font, Graphics g, char ch, int x, int y)
  {
    // Chars are drawn with no offset.
    font.drawChar(g, ch, x, y);
  }

  public final void drawGlyph(BitmapFont font, Graphics g, int glyph, int x, int y)
  {
    font.drawGlyph(g, glyph + this.offset, x, y);
  }

  public final void drawGlyphAligned(BitmapFont font, Graphics g, int glyph, int x, int y, int flags)
  {
    font.drawGlyphAligned(g, glyph + this.offset, x, y, flags);
  }

  public final void advance()
  {
    if (--this.frameTimer < 0) {
      this.frameTimer = this.frameCount;
      // Example: frameStep 2 and stepCount 3 give offsets 0, 2, 4, 6, then 0.
      this.offset = ((this.offset < this.cycleLength) ? this.offset + this.frameStep : 0);
    }
  }
}
