/*
 * An Animation that jitters glyphs by a small offset, vertically for direction 0 and horizontally
 * for direction 1; other directions draw nothing. Each draw call increments phase, so consecutive
 * glyphs move opposite ways. advance resets phase and steps the offset.
 */
import javax.microedition.lcdui.Graphics;

public final class ShakeAnimator
  implements Animation
{
  private final int direction;
  private final int span;
  /**
   * Draws since the last advance; even counts use -offset, odd counts +offset.
   */
  private int phase = 0;
  private int offset = 0;
  private boolean reversed = false;
  /**
   * Calls left before the offset next changes; the offset steps every span+1 advance calls, and at
   * once on the first call.
   */
  private int holdCounter = 0;

  /**
   * Vertical with span 0, so the offset steps on every advance.
   */
  public ShakeAnimator() { this(0, 0); }

  public ShakeAnimator(int direction, int span)
  {
    this.direction = direction;
    this.span = span;
  }



  public final void drawGlyph(BitmapFont font, Graphics g, int glyph, int x, int y)
  {
    switch (this.direction) {
    case 0:
      font.drawGlyph(g, glyph, x, y + ((this.phase & 1) == 0 ? -this.offset : this.offset));
      break;
    case 1:
      font.drawGlyph(g, glyph, x + ((this.phase & 1) == 0 ? -this.offset : this.offset), y);
      break;
    default:
      break;
    }
    this.phase += 1;
  }

  public final void drawGlyphAligned(BitmapFont font, Graphics g, int glyph, int x, int y, int flags) {
    switch (this.direction) {
    case 0:
      font.drawGlyphAligned(g, glyph, x, y + ((this.phase & 1) == 0 ? -this.offset : this.offset), flags);
      break;
    case 1:
      font.drawGlyphAligned(g, glyph, x + ((this.phase & 1) == 0 ? -this.offset : this.offset), y, flags);
      break;
    default:
      break;
    }
    this.phase += 1;
  }

  public final void drawChar(BitmapFont font, Graphics g, char ch, int x, int y) {
    switch (this.direction) {
    case 0:
      font.drawChar(g, ch, x, y + ((this.phase & 1) == 0 ? -this.offset : this.offset));
      break;
    case 1:
      font.drawChar(g, ch, x + ((this.phase & 1) == 0 ? -this.offset : this.offset), y);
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
      // Traced from 0, the offset goes -1, 0, 1, 0, -1, and reversed flips at each end.
      this.holdCounter = this.span;
      if (this.reversed) {
        // Offset swings between -1 and 1 and back, so a glyph moves at most one pixel.
        if (++this.offset > 0) {
          this.reversed = (!this.reversed);
        }
      }
      else if (--this.offset < 0)
        this.reversed = (!this.reversed);
    }
  }
}
