import javax.microedition.lcdui.Graphics;

/**
 * Scrolling list of text lines, each a window into a shared char array plus an optional effect.
 */
public final class WrappedTextList extends ScrollList
{
  private final ListRow[] rows;
  private final char[][] lineChars;
  private final int[] lineStart;
  private final int[] lineLength;
  private final Animation[] lineEffects;
  private final int visibleCount;
  private int[] lineWidths = null;
  public WrappedTextList(BitmapFont paramf, int paramInt1, int paramInt2, int paramInt3, boolean paramBoolean, int paramInt4)
  {
    super(paramf, paramInt1, paramInt2, paramInt3, paramBoolean, paramInt4);
    this.visibleCount = paramInt4;
    this.rows = ListRow.createArray(paramf, paramInt2, this.visibleRows);
    this.lineChars = new char[paramInt1][];
    this.lineStart = new int[paramInt1];
    this.lineLength = new int[paramInt1];
    this.lineEffects = new Animation[paramInt1];
  }

  public WrappedTextList(BitmapFont paramf, int paramInt1, int paramInt2, boolean paramBoolean, int paramInt3)
  {
    this(paramf, paramInt1, paramInt2, ScrollList.heightFor(paramInt1, paramf.offsetSpan, paramInt3), paramBoolean, paramInt3);
  }
  // 清空行
  public final void clearLines()
  {
    // Drops references so cleared text can be collected before the base resets lineCount.
    for (int i = 0; i < this.lineCount; i++) {
      this.lineChars[i] = null;
      this.lineEffects[i] = null;
    }
    super.clearLines();
  }

  public final void setWidths(int[] paramArrayOfInt)
  {
    this.lineWidths = paramArrayOfInt;
  }

  public final int addLine(char[] paramArrayOfChar)
  {
    return addLineRange(paramArrayOfChar, 0, paramArrayOfChar.length);
  }

  /**
   * Stores the array by reference; later changes to it show in the list. Returns -1 once capacity
   * is full and the line is dropped.
   */
  private int addLineRange(char[] paramArrayOfChar, int paramInt1, int paramInt2)
  {
    if (this.lineCount < super.capacity)
    {
      this.lineChars[this.lineCount] = paramArrayOfChar;
      this.lineStart[this.lineCount] = paramInt1;
      this.lineLength[this.lineCount] = paramInt2;
      return ++this.lineCount - 1;
    }

    return -1;
  }


  public final void wrapText(char[] paramArrayOfChar)
  {
    wrapRange(paramArrayOfChar, 0, paramArrayOfChar.length);
  }

  /**
   * paramInt2 is used as the end index, not a length, so wrapText passes the array length.
   */
  public final void wrapRange(char[] paramArrayOfChar, int paramInt1, int paramInt2)
  {
	int i = paramInt1;
	int codeIndex;
	// 去掉末尾的空格和零宽空格
	for (codeIndex = paramInt2;(codeIndex > 0 )&&((paramArrayOfChar[(codeIndex - 1)] == ' ')||(paramArrayOfChar[(codeIndex - 1)] == '\u200b'));codeIndex--){
	}
	int j = i;
	int k = 0;
	int lastIndex = 0;
	while (i < codeIndex) {
	//单行字符串开始
	  for (j =i;j < codeIndex; j++){
		      // When the run from k reaches maxWidth, emit up to the previous char; the k<i check
		      // stops an endless break on a single over-wide char.
		      if((super.font.measure(paramArrayOfChar,k,j-k)>=this.maxWidth) && (k<i)){
		    	  int L = lastIndex-k;
		    	  // A line keeps the char that reached maxWidth, e.g. k=0, lastIndex=5 emits 6 chars.
		    	  int dgap = L+1;
		    	  addLineRange(paramArrayOfChar,k,dgap);
		    	  k=i;
		      }
		      // A newline ends a line and is left out of it.
		      if((j<codeIndex) && (paramArrayOfChar[j]=='\n')){
		    	  addLineRange(paramArrayOfChar,k,j-k);
		    	  k=j+1;
		      }
		      i=j+1;
		      lastIndex = j;
	      }
	    }
		// Emits what remains after the last break; a text of only spaces adds no line.
		if(j==codeIndex && j-k > 0){
			addLineRange(paramArrayOfChar,k,j-k);
		}
  }

  public final int layoutString(String paramString){
    return layoutChars(paramString.toCharArray());
  }

  public final int layoutChars(char[] paramArrayOfChar){
    return layoutRange(paramArrayOfChar, 0, paramArrayOfChar.length);
  }

  /**
   * Clearing first matters: wrapRange appends after the current lineCount.
   */
  private int layoutRange(char[] paramArrayOfChar, int paramInt1, int paramInt2){
    clearLines();
    wrapRange(paramArrayOfChar, paramInt1, paramInt2);
    resetSelection();
    return this.lineCount;
  }

  protected final void updateRows(){
    super.updateRows();
	//单行切换显示
    int i = 0; for (int j = this.topIndex; i < this.visibleRows; j++){
      if (j < this.lineCount){
    	  this.rows[i].setColumns(this.lineChars[j], this.lineStart[j], this.lineLength[j], this.lineWidths);
        // Row pitch is font line height plus visibleCount; flag 0x40 keeps rows at their own y.
        this.rows[i].setEffect(this.lineEffects[j]).align(super.originX, super.originY + i * (this.font.offsetSpan + this.visibleCount), super.alignFlags | 0x40);
      }
      else{
        this.rows[i].clear();
      }
      i++;
    }
  }

  protected final boolean moveCursor(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4)
  {
    if (paramBoolean1) {
      // Scrolling up past the top wraps only when wrap is set, to the last line.
      if ((this.topIndex > 0) || (this.wrap)) {
        this.topIndex -= 1;
        if (this.topIndex < 0)
          this.topIndex = Math.max(this.lineCount - 1, 0);
      }
    }
    if (paramBoolean2) {
      // Scrolling down stops once the last line is visible unless wrap is set, then returns to 0.
      if ((this.topIndex + this.visibleRows < this.lineCount) || (this.wrap)) {
        this.topIndex += 1;
        if (this.topIndex >= this.lineCount)
          this.topIndex = 0;
      }
    }
    updateRows();
    if ((paramBoolean1) || (paramBoolean2)){
      return true;
    }
    return false;
  }

  public final void paintRows(Graphics paramg, int paramInt1, int paramInt2)
  {
    super.paintRows(paramg, paramInt1, paramInt2);
    // Paints bottom row first so upper rows overlap lower ones.
    for (int i = Math.min(this.lineCount, this.visibleRows) - 1; i >= 0; i--)
      this.rows[i].paint(paramg, paramInt1, paramInt2);
  }
}
