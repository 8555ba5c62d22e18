/*
 * Shows read-only text as wrapped lines, scrolled one line at a time. wrapRange splits a char
 * array where its measured width reaches maxWidth, and also at newlines. It stores each line as a
 * reference into that array plus start and length. layoutString and layoutChars clear the lines,
 * wrap the text and reset the view. updateRows then copies lines from topIndex into the visible
 * rows, passing the column widths set by setWidths.
 */
import javax.microedition.lcdui.Graphics;

public final class WrappedTextList extends ScrollList
{
  private final ListRow[] rows;
  private final char[][] lineChars;
  private final int[] lineStart;
  private final int[] lineLength;
  /**
   * Per-line effect handed to that line's row; cleared together with the lines.
   */
  private final Animation[] lineEffects;
  private int[] columnWidths = null;
  public WrappedTextList(BitmapFont font, int capacity, int width, int height, boolean wrap, int rowGap)
  {
    super(font, capacity, width, height, wrap, rowGap);
    this.rows = ListRow.createArray(font, width, this.visibleRows);
    this.lineChars = new char[capacity][];
    this.lineStart = new int[capacity];
    this.lineLength = new int[capacity];
    this.lineEffects = new Animation[capacity];
  }

  public WrappedTextList(BitmapFont font, int capacity, int width, boolean wrap, int rowGap)
  {
    // Height is computed by ScrollList.heightFor from capacity, the font's line span and rowGap.
    this(font, capacity, width, ScrollList.heightFor(capacity, font.offsetSpan, rowGap), wrap, rowGap);
  }
  // 清空行
  public final void clearLines()
  {
    for (int i = 0; i < this.lineCount; i++) {
      this.lineChars[i] = null;
      this.lineEffects[i] = null;
    }
    super.clearLines();
  }

  public final void setWidths(int[] columnWidths)
  {
    this.columnWidths = columnWidths;
  }

  public final int addLine(char[] chars)
  {
    return addLineRange(chars, 0, chars.length);
  }

  /**
   * Returns the new line's index, or -1 once capacity is full.
   */
  private int addLineRange(char[] chars, int start, int length)
  {
    if (this.lineCount < super.capacity)
    {
      this.lineChars[this.lineCount] = chars;
      this.lineStart[this.lineCount] = start;
      this.lineLength[this.lineCount] = length;
      return ++this.lineCount - 1;
    }

    return -1;
  }


  public final void wrapText(char[] chars)
  {
    wrapRange(chars, 0, chars.length);
  }

  /**
   * end is an index, not a length, so wrapText passes the array length.
   */
  public final void wrapRange(char[] chars, int start, int end)
  {
	int i = start;
	int textEnd;
	// 去掉末尾的空格和零宽空格
	for (textEnd = end;(textEnd > 0 )&&((chars[(textEnd - 1)] == ' ')||(chars[(textEnd - 1)] == '\u200b'));textEnd--){
	}
	int j = i;
	int k = 0;
	int lastIndex = 0;
	while (i < textEnd) {
	//单行字符串开始
	  for (j =i;j < textEnd; j++){
		      // Width is measured from line start k up to but not including j, and only once the
		      // line has at least one char (k < i).
		      if((super.font.measure(chars,k,j-k)>=this.maxWidth) && (k<i)){
		    	  // A line keeps the char that reached maxWidth, e.g. k=0, lastIndex=5 emits 6 chars.
		    	  int count = lastIndex-k+1;
		    	  addLineRange(chars,k,count);
		    	  k=i;
		      }
		      // A newline ends the line without being included, e.g. "ab\ncd" yields "ab" and
		      // "cd".
		      if((j<textEnd) && (chars[j]=='\n')){
		    	  addLineRange(chars,k,j-k);
		    	  k=j+1;
		      }
		      i=j+1;
		      lastIndex = j;
	      }
	    }
		// Whatever follows the last break becomes the final line, if it is not empty.
		if(j==textEnd && j-k > 0){
			addLineRange(chars,k,j-k);
		}
  }

  public final int layoutString(String text){
    return layoutChars(text.toCharArray());
  }

  public final int layoutChars(char[] chars){
    return layoutRange(chars, 0, chars.length);
  }

  /**
   * Returns the resulting line count, which is 0 for text made only of spaces.
   */
  private int layoutRange(char[] chars, int start, int end){
    clearLines();
    wrapRange(chars, start, end);
    resetSelection();
    return this.lineCount;
  }

  protected final void updateRows(){
    super.updateRows();
	//单行切换显示
    int i = 0; for (int j = this.topIndex; i < this.visibleRows; j++){
      if (j < this.lineCount){
    	  this.rows[i].setColumns(this.lineChars[j], this.lineStart[j], this.lineLength[j], this.columnWidths);
        // Row pitch is font line height plus rowGap; BASELINE keeps rows at their own y.
        this.rows[i].setEffect(this.lineEffects[j]).align(super.originX, super.originY + i * (this.font.offsetSpan + this.rowGap), super.alignFlags | Graphics.BASELINE);
      }
      else{
        this.rows[i].clear();
      }
      i++;
    }
  }

  protected final boolean moveCursor(boolean up, boolean down, boolean left, boolean right)
  {
    // With wrap on, scrolling up from the top jumps to the last line; without it, up stops at
    // topIndex 0.
    if (up) {
      if ((this.topIndex > 0) || (this.wrap)) {
        this.topIndex -= 1;
        if (this.topIndex < 0)
          this.topIndex = Math.max(this.lineCount - 1, 0);
      }
    }
    if (down) {
      // Down moves only while lines remain below the window, unless wrap is on, in which case
      // passing the last line returns to 0.
      if ((this.topIndex + this.visibleRows < this.lineCount) || (this.wrap)) {
        this.topIndex += 1;
        if (this.topIndex >= this.lineCount)
          this.topIndex = 0;
      }
    }
    updateRows();
    // Returns true for any up or down press, even when the view did not move.
    if (up || down){
      return true;
    }
    return false;
  }

  public final void paintRows(Graphics g, int x, int y)
  {
    super.paintRows(g, x, y);
    // Paints only filled rows, bottom row first.
    for (int i = Math.min(this.lineCount, this.visibleRows) - 1; i >= 0; i--)
      this.rows[i].paint(g, x, y);
  }
}
