import javax.microedition.lcdui.Graphics;

/**
 * Animation that shifts each drawn glyph index by an offset stepping through a cycle.
 */
public final class FrameCycler
  implements Animation
{
  private final int frameCount;
  private final int frameStep;
  private final int cycleLength;
  private int offset;
  private int frameTimer;

  public FrameCycler(int paramInt1, int paramInt2, int paramInt3)
  {
    this.frameCount = paramInt1;
    this.frameStep = paramInt2;
    // Offset runs 0, step, 2*step up to cycleLength then resets; e.g. step 2, count 3 gives
    // 0,2,4,6,0.
    this.cycleLength = (paramInt2 * paramInt3);
  }

  public final void drawChar(BitmapFont paramf, Graphics paramg, char ch, int paramInt2, int paramInt3)
  {
    paramf.drawChar(paramg, ch, paramInt2, paramInt3);
  }

  public final void drawGlyph(BitmapFont paramf, Graphics paramg, int paramInt1, int paramInt2, int paramInt3)
  {
    paramf.drawGlyph(paramg, paramInt1 + this.offset, paramInt2, paramInt3);
  }

  public final void drawGlyphAligned(BitmapFont paramf, Graphics paramg, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    paramf.drawGlyphAligned(paramg, paramInt1 + this.offset, paramInt2, paramInt3, paramInt4);
  }

  public final void advance()
  {
    // Holds each offset for frameCount+1 ticks.
    if (--this.frameTimer < 0) {
      this.frameTimer = this.frameCount;
      this.offset = ((this.offset < this.cycleLength) ? this.offset + this.frameStep : 0);
    }
  }
}
