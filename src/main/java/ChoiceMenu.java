import javax.microedition.lcdui.Graphics;

/**
 * Selectable list where each line carries an int value and the selected row gets an effect plus
 * side arrows.
 */
public final class ChoiceMenu extends ScrollList
{
  private final ListRow[] rows;
  private final char[][] lineChars;
  private final int[] lineStart;
  private final int[] lineLength;
  private final int[] lineValues;
  private final int visibleCount;
  private int selected;
  private int textOffsetX;
  private int textWidth;
  private int textY;
  private Animation selectedEffect;
  private Animation arrowEffect;
  private int leftArrowChar;
  private int rightArrowChar;

  public ChoiceMenu(BitmapFont paramf, int paramInt1, int paramInt2, int paramInt3, boolean paramBoolean, int paramInt4)
  {
    super(paramf, paramInt1, paramInt2, paramInt3, paramBoolean, paramInt4);
    this.visibleCount = paramInt4;
    this.rows = ListRow.createArray(paramf, paramInt2, this.visibleRows);
    this.lineChars = new char[paramInt1][];
    this.lineStart = new int[paramInt1];
    this.lineLength = new int[paramInt1];
    this.lineValues = new int[paramInt1];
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
    	this.rows[i].setEffect((Animation)null);
    this.selected = 0;
    // Assumes at least one visible row.
    this.rows[0].setEffect(this.selectedEffect);
    this.topIndex = 0;
    updateRows();
  }

  public final ChoiceMenu addLine(char[] paramArrayOfChar)
  {
    // Plain lines take their own position as value.
    return addLineRange(paramArrayOfChar, 0, paramArrayOfChar.length, lineCount);
  }

  public final ChoiceMenu addLineWithValue(char[] paramArrayOfChar, int paramInt)
  {
    return addLineRange(paramArrayOfChar, 0, paramArrayOfChar.length, paramInt);
  }

  private ChoiceMenu addLineRange(char[] paramArrayOfChar, int paramInt1, int paramInt2, int paramInt3) {
    // Lines past capacity are dropped silently, unlike WrappedTextList which returns -1.
    if (this.lineCount < super.capacity) {
      this.lineChars[this.lineCount] = paramArrayOfChar;
      this.lineStart[this.lineCount] = paramInt1;
      this.lineLength[this.lineCount] = paramInt2;
      this.lineValues[this.lineCount] = paramInt3;
      this.lineCount += 1;
    }
    return this;
  }

  public final int selectedValue()
  {
    return this.lineValues[this.selected];
  }

  protected final void selectValue(int paramInt) {
    selectByValue(paramInt, true); } 
  private void selectByValue(int paramInt, boolean autoScroll) { 
	this.rows[(this.selected - this.topIndex)].setEffect((Animation)null);
    // The last line with a matching value wins; if none match, selection is unchanged.
    for (int i = 0; i < this.lineCount; i++) {
      if (this.lineValues[i] == paramInt) {
        this.selected = i;
      }
    }
    if (autoScroll) {
      // Scrolls until the selection is the top row or the list end is visible.
      for (this.topIndex = 0; (this.selected > this.topIndex) && (this.topIndex + this.visibleRows < this.lineCount); this.topIndex += 1);
    }

    updateRows();
    this.rows[(this.selected - this.topIndex)].setEffect(this.selectedEffect);
  }

  private void setArrows(char paramChar1, char paramChar2, char paramChar3,char paramChar4) {
	  super.setArrows(paramChar1, paramChar2);
	  this.leftArrowChar = this.font.charToIndex(paramChar3);
	  this.rightArrowChar = this.font.charToIndex(paramChar4);
  }

  public final void setEffects(Animation paramArrayOfAnimation1, Animation paramArrayOfAnimation2, Animation paramArrayOfAnimation3)
  {
	  super.setEffects(paramArrayOfAnimation3);
	  this.selectedEffect = paramArrayOfAnimation1;
	  this.arrowEffect = paramArrayOfAnimation2;
  }

  protected final void updateRows()
  {
	  super.updateRows();
	  for (int i = 0; i < this.visibleRows; i++){
		  // Reads lineChars[topIndex+i] without a bound check, so visibleRows plus topIndex must
		  // stay within capacity; empty slots keep their old row text.
		  if (this.lineChars[(this.topIndex + i)] == null)
			  continue;

		  this.rows[i].setChars(this.lineChars[(this.topIndex + i)], this.lineStart[(this.topIndex + i)], this.lineLength[(this.topIndex + i)]);
		  this.rows[i].align(super.originX, super.originY + i * (this.font.offsetSpan + this.visibleCount), super.alignFlags | 0x40);
	  }

	  // 选中行两侧箭头的位置
	  int i = this.selected - this.topIndex;
	  this.textOffsetX = 0;
	  this.textWidth = this.rows[i].width;
	  if ((super.alignFlags & 0x4) == 0) {
		  if ((super.alignFlags & 0x1) != 0) {
			  // Centred text: arrows sit half the row width either side of originX.
			  this.textOffsetX = -(this.textWidth /= 2);//宽度是文字长度的一半
		  } else if ((super.alignFlags & 0x8) != 0) {
			  this.textOffsetX = -this.textWidth;
			  this.textWidth = 0;
		  }
	  }
	  // Four pixels of padding between each arrow and the text.
	  this.textOffsetX += super.originX - 4;
	  this.textWidth += super.originX +4;
	  this.textY = (super.originY + i * (this.font.offsetSpan + this.visibleCount));
  }

  protected final boolean moveCursor(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4)
  {
    if ((paramBoolean1) || (paramBoolean2)) {
      this.rows[(this.selected - this.topIndex)].setEffect((Animation)null);
      this.selected = moveSelection(paramBoolean1, paramBoolean2, this.selected);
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

  public final void paintRows(Graphics paramGraphics, int startX, int startY)
  {
	  super.paintRows(paramGraphics, startX, startY);
	  for (int i = Math.min(this.lineCount, this.visibleRows) - 1; i >= 0; i--)
		  this.rows[i].paint(paramGraphics, startX, startY);

	  if (this.leftArrowChar >= 0 && this.rightArrowChar >= 0){
		  if (this.arrowEffect != null) {
			  // 72 is 0x40|0x8: keep y, right-align the left arrow at its x; 68 is 0x40|0x4: keep
			  // both, for the right arrow.
			  this.arrowEffect.drawGlyphAligned(super.font, paramGraphics, this.leftArrowChar, startX + this.textOffsetX, startY + this.textY, 72);
			  this.arrowEffect.drawGlyphAligned(super.font, paramGraphics, this.rightArrowChar, startX + this.textWidth, startY + this.textY, 68);
			  return;
		  }
		  super.font.drawGlyphAligned(paramGraphics, this.leftArrowChar, startX + this.textOffsetX, startY + this.textY, 72);
		  super.font.drawGlyphAligned(paramGraphics, this.rightArrowChar, startX + this.textWidth, startY + this.textY, 68);
	  }
  }
}
