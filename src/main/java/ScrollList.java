import javax.microedition.lcdui.Graphics;

/**
 * Base of the scrolling lists: lineCount lines (at most capacity), of which visibleRows show from
 * topIndex on. An up and a down arrow show while lines lie above or below the visible rows.
 */
public abstract class ScrollList implements Placeable
{
  final BitmapFont font;
  final int capacity;
  final int visibleRows;
  final int maxWidth;
  final int maxHeight;
  final boolean wrap;
  final int rowGap;
  int lineCount = 0;
  int topIndex = 0;
  int originX;
  int originY;
  int alignFlags;
  private int upArrow = -1;
  private int downArrow = -1;
  private Animation scrollEffect = null;
  private boolean showUp;
  private boolean showDown;
  private int arrowX;
  private int upY;
  private int downY;

  public ScrollList(BitmapFont font, int capacity, int visibleRows, int width, int height, boolean wrap, int rowGap)
  {
    this.font = font;
    this.capacity = capacity;
    this.visibleRows = visibleRows;
    this.maxWidth = width;
    this.maxHeight = height;
    this.wrap = wrap;
    this.rowGap = rowGap;
  }

  public ScrollList(BitmapFont font, int capacity, int width, int height, boolean wrap, int rowGap)
  {
    // As many rows of the font's line height plus the gap as fit, the last without a gap.
    this(font, capacity, (height + rowGap) / (font.offsetSpan + rowGap), width, height, wrap, rowGap);
  }

  public static int heightFor(int count, int size, int gap)
  {
    // Gaps lie only between rows, so heightFor(3, 16, 4) is 56. A count of 0 gives -gap.
    return count * size + (count - 1) * gap;
  }

  public final Placeable align(int x, int y, int options)
  {
    this.originX = x;
    this.originY = y;
    this.alignFlags = options;
    // The arrow positions depend on the origin, so they are worked out again here.
    updateRows();
    return this;
  }

  public void clearLines()
  {
    // The arrow flags are not updated here; call resetSelection afterwards.
    this.lineCount = 0;
    this.topIndex = 0;
  }

  public void resetSelection()
  {
    this.topIndex = 0;
    updateRows();
  }

  public final void setArrows(char up, char down)
  {
    // A character the font has no glyph for gives -1, and that arrow is then never shown.
    this.upArrow = this.font.charToIndex(up);
    this.downArrow = this.font.charToIndex(down);
  }

  public final void setEffects(Animation scrollEffect)
  {
    this.scrollEffect = scrollEffect;
  }

  public void tick()
  {
    if (this.scrollEffect != null)
      this.scrollEffect.advance();
  }

  /**
   * Both arrows sit at the right edge of the list, the up arrow on the top of the first row and
   * the down arrow on the bottom of the last.
   */
  protected void updateRows()
  {
    this.arrowX = this.originX + this.maxWidth;
    // LEFT overrides HCENTER and RIGHT, and no horizontal flag counts as left. Origin x 50 with
    // width 100 and HCENTER puts the arrows at x 100.
    if ((this.alignFlags & Graphics.LEFT) == 0) {
      if ((this.alignFlags & Graphics.HCENTER) != 0)
        this.arrowX -= this.maxWidth / 2;
      else if ((this.alignFlags & Graphics.RIGHT) != 0)
        this.arrowX -= this.maxWidth;
    }
    this.upY = this.originY + this.font.offsetMin;
    this.downY = this.upY + this.maxHeight;
    this.showUp = (this.upArrow >= 0) && (this.topIndex > 0);
    this.showDown = (this.downArrow >= 0) && (this.topIndex + this.visibleRows < this.lineCount);
  }

  /**
   * One step up or down from selected, staying at an end unless wrap is set; topIndex follows so
   * that the returned line is visible.
   */
  protected final int moveSelection(boolean up, boolean down, int selected)
  {
    if (up) {
      if (selected > 0)
        selected--;
      else if (this.wrap)
        selected = Math.max(this.lineCount - 1, 0);
    }
    if (down) {
      if (selected < this.lineCount - 1)
        selected++;
      else if (this.wrap)
        selected = 0;
    }
    if (selected < this.topIndex)
      this.topIndex = selected;
    else if (selected >= this.topIndex + this.visibleRows)
      this.topIndex = selected - this.visibleRows + 1;
    return selected;
  }

  protected abstract boolean moveCursor(boolean up, boolean down, boolean left, boolean right);

  public void paintRows(Graphics g, int x, int y)
  {
    // The up arrow hangs below y, the down arrow stands on it; both right-aligned.
    if (this.showUp)
      drawArrow(g, this.upArrow, x + this.arrowX, y + this.upY, Graphics.TOP | Graphics.RIGHT);
    if (this.showDown)
      drawArrow(g, this.downArrow, x + this.arrowX, y + this.downY, Graphics.BOTTOM | Graphics.RIGHT);
  }

  private void drawArrow(Graphics g, int glyph, int x, int y, int flags)
  {
    if (this.scrollEffect != null)
      this.scrollEffect.drawGlyphAligned(this.font, g, glyph, x, y, flags);
    else
      this.font.drawGlyphAligned(g, glyph, x, y, flags);
  }
}
