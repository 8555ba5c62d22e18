/*
 * Shows a scrollable list of one-line choices, each carrying an int value, with the current choice
 * marked by an effect and a pair of arrow glyphs. Lines are stored as references into caller char
 * arrays plus start and length, and the visible rows show entries from topIndex onward. Every
 * change to selected or topIndex clears the effect on the old row, calls updateRows to refill the
 * rows and recompute arrow positions, then puts selectedEffect on the new row; the order matters
 * because rows are indexed relative to topIndex. tick advances both effects, and paintRows draws
 * the rows, then the arrows.
 */
import javax.microedition.lcdui.Graphics;

public final class ChoiceMenu extends ScrollList
{
  /**
   * One ListRow per visible row, reused as the list scrolls.
   */
  private final ListRow[] rows;
  private final char[][] lineChars;
  private final int[] lineStart;
  private final int[] lineLength;
  /**
   * Value that selectedValue returns for each line; addLine stores the line's position here.
   */
  private final int[] lineValues;
  private int selected;
  private int leftArrowX;
  private int rightArrowX;
  private int arrowY;
  private Animation selectedEffect;
  private Animation arrowEffect;
  private int leftArrow;
  private int rightArrow;

  public ChoiceMenu(BitmapFont font, int capacity, int width, int height, boolean wrap, int rowGap)
  {
    super(font, capacity, width, height, wrap, rowGap);
    this.rows = ListRow.createArray(font, width, this.visibleRows);
    this.lineChars = new char[capacity][];
    this.lineStart = new int[capacity];
    this.lineLength = new int[capacity];
    this.lineValues = new int[capacity];
    // The third char becomes the left arrow and the fourth the right; a char missing from the font
    // gives -1 and hides both arrows.
    setArrows('↑', '↓', '↠','↞');
  }


  public final void clearLines()
  {
    for (int i = 0; i < this.lineCount; i++)
      this.lineChars[i] = null;
    super.clearLines();
  }

  public final void resetSelection()
  {
    for (int i = 0; i < this.visibleRows; i++)
    	this.rows[i].setEffect(null);
    this.selected = 0;
    this.rows[0].setEffect(this.selectedEffect);
    this.topIndex = 0;
    updateRows();
  }

  public final ChoiceMenu addLine(char[] chars)
  {
    // Passing lineCount makes the value equal the line's position, e.g. the third line added gets
    // 2.
    return addLineRange(chars, 0, chars.length, lineCount);
  }

  public final ChoiceMenu addLineWithValue(char[] chars, int value)
  {
    return addLineRange(chars, 0, chars.length, value);
  }

  private ChoiceMenu addLineRange(char[] chars, int start, int length, int value) {
    // Once capacity is reached the line is ignored, but this is still returned so calls can be
    // chained.
    if (this.lineCount < super.capacity) {
      this.lineChars[this.lineCount] = chars;
      this.lineStart[this.lineCount] = start;
      this.lineLength[this.lineCount] = length;
      this.lineValues[this.lineCount] = value;
      this.lineCount += 1;
    }
    return this;
  }

  public final int selectedValue()
  {
    return this.lineValues[this.selected];
  }

  protected final void selectValue(int value) {
    selectByValue(value, true); } 
  private void selectByValue(int value, boolean autoScroll) { 
	// If several lines share the value the last one wins; if none matches, the selection stays
	// where it was.
	this.rows[(this.selected - this.topIndex)].setEffect(null);
    for (int i = 0; i < this.lineCount; i++) {
      if (this.lineValues[i] == value) {
        this.selected = i;
      }
    }
    if (autoScroll) {
      // Scrolls until the selection is the top row or the window reaches the last line; e.g. 10
      // lines, 4 visible and selected 7 stop at topIndex 6, making the selection the second row.
      for (this.topIndex = 0; (this.selected > this.topIndex) && (this.topIndex + this.visibleRows < this.lineCount); this.topIndex += 1);
    }

    updateRows();
    this.rows[(this.selected - this.topIndex)].setEffect(this.selectedEffect);
  }

  private void setArrows(char up, char down, char left,char right) {
	  super.setArrows(up, down);
	  this.leftArrow = this.font.charToIndex(left);
	  this.rightArrow = this.font.charToIndex(right);
  }

  public final void setEffects(Animation selectedEffect, Animation arrowEffect, Animation scrollEffect)
  {
	  super.setEffects(scrollEffect);
	  this.selectedEffect = selectedEffect;
	  this.arrowEffect = arrowEffect;
  }

  protected final void updateRows()
  {
	  super.updateRows();
	  for (int i = 0; i < this.visibleRows; i++){
		  // Null entries are slots with no line yet; their rows are left as they are.
		  if (this.lineChars[(this.topIndex + i)] == null)
			  continue;

		  this.rows[i].setChars(this.lineChars[(this.topIndex + i)], this.lineStart[(this.topIndex + i)], this.lineLength[(this.topIndex + i)]);
		  this.rows[i].align(super.originX, super.originY + i * (this.font.offsetSpan + this.rowGap), super.alignFlags | Graphics.BASELINE);
	  }

	  // 选中行两侧箭头的位置
	  int i = this.selected - this.topIndex;
	  this.leftArrowX = 0;
	  // Arrow x starts as the row width so the arrows hug the text; e.g. width 40, HCENTER and
	  // originX 60 give left 36 and right 84 after the 4-pixel gap.
	  this.rightArrowX = this.rows[i].width;
	  if ((super.alignFlags & Graphics.LEFT) == 0) {
		  if ((super.alignFlags & Graphics.HCENTER) != 0) {
			  this.leftArrowX = -(this.rightArrowX /= 2);//宽度是文字长度的一半
		  } else if ((super.alignFlags & Graphics.RIGHT) != 0) {
			  this.leftArrowX = -this.rightArrowX;
			  this.rightArrowX = 0;
		  }
	  }
	  this.leftArrowX += super.originX - 4;
	  this.rightArrowX += super.originX +4;
	  this.arrowY = (super.originY + i * (this.font.offsetSpan + this.rowGap));
  }

  /**
   * Only up and down move the selection, through ScrollList.moveSelection; left and right are
   * ignored and return false.
   */
  protected final boolean moveCursor(boolean up, boolean down, boolean left, boolean right)
  {
    if (up || down) {
      this.rows[(this.selected - this.topIndex)].setEffect(null);
      this.selected = moveSelection(up, down, this.selected);
      updateRows();
      this.rows[(this.selected - this.topIndex)].setEffect(this.selectedEffect);
      return true;
    }
    return false;
  }

  public final void tick()
  {
    super.tick();
    if (this.selectedEffect != null)
      this.selectedEffect.advance();
    if (this.arrowEffect != null)
      this.arrowEffect.advance();
  }

  public final void paintRows(Graphics g, int startX, int startY)
  {
	  super.paintRows(g, startX, startY);
	  // Paints only rows that hold lines, bottom row first.
	  for (int i = Math.min(this.lineCount, this.visibleRows) - 1; i >= 0; i--)
		  this.rows[i].paint(g, startX, startY);

	  // Both arrows are skipped unless both glyphs exist in the font.
	  if (this.leftArrow >= 0 && this.rightArrow >= 0){
		  if (this.arrowEffect != null) {
			  // The left arrow is right-aligned at its x, the right arrow left-aligned; y is kept.
			  this.arrowEffect.drawGlyphAligned(super.font, g, this.leftArrow, startX + this.leftArrowX, startY + this.arrowY, Graphics.BASELINE | Graphics.RIGHT);
			  this.arrowEffect.drawGlyphAligned(super.font, g, this.rightArrow, startX + this.rightArrowX, startY + this.arrowY, Graphics.BASELINE | Graphics.LEFT);
			  return;
		  }
		  super.font.drawGlyphAligned(g, this.leftArrow, startX + this.leftArrowX, startY + this.arrowY, Graphics.BASELINE | Graphics.RIGHT);
		  super.font.drawGlyphAligned(g, this.rightArrow, startX + this.rightArrowX, startY + this.arrowY, Graphics.BASELINE | Graphics.LEFT);
	  }
  }
}
