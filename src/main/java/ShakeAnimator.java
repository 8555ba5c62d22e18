import javax.microedition.lcdui.Graphics;

/**
 * Animation that jitters glyphs vertically (direction 0) or horizontally (1); other directions
 * draw nothing.
 */
public final class ShakeAnimator
  implements Animation
{
  private final int direction;
  private final int span;
  private int phase = 0;
  private int offset = 0;
  private boolean reversed = false;
  private int holdCounter = 0;

  public ShakeAnimator() { this(0, 0); }

  public ShakeAnimator(int paramInt1, int paramInt2)
  {
    this.direction = paramInt1;
    this.span = paramInt2;
  }



  public final void drawGlyph(BitmapFont paramf, Graphics paramg, int paramInt1, int paramInt2, int paramInt3)
  {
    switch (this.direction) {
    case 0:
      // Alternate glyphs within one frame move opposite ways, since phase counts draws and advance
      // resets it.
      paramf.drawGlyph(paramg, paramInt1, paramInt2, paramInt3 + ((this.phase & 1) == 0 ? -this.offset : this.offset));
      break;
    case 1:
      paramf.drawGlyph(paramg, paramInt1, paramInt2 + ((this.phase & 1) == 0 ? -this.offset : this.offset), paramInt3);
      break;
    default:
      break;
    }
    this.phase += 1;
  }

  public final void drawGlyphAligned(BitmapFont paramf, Graphics paramg, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
    switch (this.direction) {
    case 0:
      paramf.drawGlyphAligned(paramg, paramInt1, paramInt2, paramInt3 + ((this.phase & 1) == 0 ? -this.offset : this.offset), paramInt4);
      break;
    case 1:
      paramf.drawGlyphAligned(paramg, paramInt1, paramInt2 + ((this.phase & 1) == 0 ? -this.offset : this.offset), paramInt3, paramInt4);
      break;
    default:
      break;
    }
    this.phase += 1;
  }

  public final void drawChar(BitmapFont paramf, Graphics paramg, char ch, int paramInt2, int paramInt3) {
    switch (this.direction) {
    case 0:
      paramf.drawChar(paramg, ch, paramInt2, paramInt3 + ((this.phase & 1) == 0 ? -this.offset : this.offset));
      break;
    case 1:
      paramf.drawChar(paramg, ch, paramInt2 + ((this.phase & 1) == 0 ? -this.offset : this.offset), paramInt3);
      break;
    default:
      break;
    }
    this.phase += 1;
  }

  public final void advance()
  {
    this.phase = 0;
    if (this.holdCounter > 0) {
      this.holdCounter -= 1;
    } else {
      // Offset changes once every span+1 ticks.
      this.holdCounter = this.span;
      if (this.reversed) {
        // Offset swings between -1 and 0 and back, so the shake is at most one pixel.
        if (++this.offset > 0) {
          this.reversed = (!this.reversed);
        }
      }
      else if (--this.offset < 0)
        this.reversed = (!this.reversed);
    }
  }
}
