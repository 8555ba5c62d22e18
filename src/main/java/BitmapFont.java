import java.io.DataInput;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap font read from a packed stream: a character range, a glyph-index lookup, per-glyph atlas
 * rectangles, offsets and advances, then one embedded image.
 */
public final class BitmapFont {


	  static
	  {
	    try
	    {
	      Class.forName("p");
	    }
	    catch (ClassNotFoundException localClassNotFoundException)
	    {
	      new Object().getClass();
	    }
	  }

	  /**
	   * Shared by every readImage call and only grown, never shrunk, so it is not safe for
	   * concurrent loads.
	   */
	  private static byte[] readBuffer;
	  private final int[] charIndexTable;
	  private final byte[] glyphX;
	  private final byte[] glyphY;
	  final byte[] glyphAdvance;
	  private final int[] glyphFrames;
	  private final int firstChar;
	  private final int lastChar;
	  private final int glyphCount;
	  private final Image atlas;
	  private final String charSet;
	  final int offsetMin;
	  final int offsetMax;
	  final int offsetSpan;
	  final int minAdvance;
	  public String fontName = null;

	  public BitmapFont(DataInput paramDataInput, String fontName) throws IOException
	  {
	    this.fontName = fontName;
	    this.firstChar = paramDataInput.readUnsignedShort();
	    this.lastChar = paramDataInput.readUnsignedShort();
	    this.charSet = paramDataInput.readUTF();
	    // Only the first 128 codes from firstChar get a direct table slot; the rest fall back to a
	    // charSet search in charToIndex. Note the table holds lastChar - firstChar entries, so
	    // lastChar itself also takes the fallback.
	    int i = this.lastChar - this.firstChar;
	    if (i > 128)
	      i = 128;
	    this.charIndexTable = new int[i];
	    int j = 0; for (int k = this.firstChar; j < i; k++)
	    {
	      // An entry of -1 means charSet lacks that character.
	      this.charIndexTable[j] = this.charSet.indexOf((char)k);j++;
	    }

	    // Signed bytes; offsetSpan is the line height used by the lists, e.g. min -12 and max 3
	    // give 15.
	    this.offsetMin = paramDataInput.readByte();
	    this.offsetMax = paramDataInput.readByte();
	    this.offsetSpan = (this.offsetMax - this.offsetMin);
	    this.glyphCount = paramDataInput.readUnsignedShort();
	    this.glyphFrames = new int[this.glyphCount];
	    for (j = 0; j < this.glyphCount; j++) {
	      this.glyphFrames[j] = paramDataInput.readInt();
	    }
	    this.glyphX = new byte[this.glyphCount];
	    paramDataInput.readFully(this.glyphX);
	    this.glyphY = new byte[this.glyphCount];
	    paramDataInput.readFully(this.glyphY);
	    this.glyphAdvance = new byte[this.glyphCount];
	    paramDataInput.readFully(this.glyphAdvance);
	    this.minAdvance = minPositiveWidth(this.glyphAdvance, this.glyphCount);
	    // The byte after the advance table must be zero, or the stream is rejected before the
	    // image is read.
	    if (paramDataInput.readByte() != 0) {
	      throw new IllegalArgumentException();
	    }
	    this.atlas = readImage(paramDataInput);
	  }

	  private static int minPositiveWidth(byte[] paramArrayOfByte, int paramInt)
	  {
	    // With no positive advance this stays Integer.MAX_VALUE, so callers must not add it to
	    // anything unchecked.
	    int i = 2147483647;
	    for (int j = 0; j < paramInt; j++) {
	      if ((paramArrayOfByte[j] > 0) && (paramArrayOfByte[j] < i))
	        i = paramArrayOfByte[j];
	    }
	    return i;
	  }

	  public final int charToIndex(char paramChar) {
	    int i;
	    // The assignment inside the condition sets i; negative or past-table offsets search
	    // charSet instead.
	    if (((i = paramChar - this.firstChar) < 0) || (i >= this.charIndexTable.length))
	    {
	      return this.charSet.lastIndexOf(paramChar);
	    }
	    return this.charIndexTable[i];
	  }

	  public final boolean hasFlagBits(int paramInt)
	  {
	    // Tests bits 18 to 24, the width field of the packed frame, so this is true for any glyph
	    // of nonzero width.
	    if ((this.glyphFrames[paramInt] & 0x1FC0000) != 0) {
	      return true;
	    }
	    return false;
	  }

	  /**
	   * Missing glyphs count 10 for codes up to '~' and 20 otherwise; measure must use the same
	   * rule so wrapping matches drawing.
	   */
	  public final int widthOf(char paramChar){
		  int i;
		  if ((i = charToIndex(paramChar)) >= 0)
			  return this.glyphAdvance[i];

		  if (isAsciiPrintable(paramChar)){
			  return 10;
		  }else{
			  return 20;
		  }
	  }

	  private static boolean isAsciiPrintable(char paramChar) {
		  // Every char up to '~' passes, control codes included, so the space test below is never
		  // reached by a true result beyond this.
		  if (paramChar <= '~'){
			  return true;
		  }
		  if (paramChar == ' '){
			  return true;
		  }else{
			  return false;
		  }
	  }

	  public final int measure(char[] paramArrayOfChar, int charOffset, int paramInt)
	  {
	    // Sums advances of paramInt chars starting at charOffset; charOffset itself moves, j only
	    // counts.
	    int i = 0; for (int j = 0; j < paramInt; charOffset++) {
	      int k;
	      if ((k = charToIndex(paramArrayOfChar[charOffset])) >= 0)
	      {
	        i += this.glyphAdvance[k];
	      }
	      else if (isAsciiPrintable(paramArrayOfChar[charOffset]))
	        i += 10;
	      else
	        i += 20;
	      j++;
	    }
	    return i;
	  }

	  /**
	   * Ignores the atlas and draws with the system font; only the names "textFont" and
	   * "microFont" draw anything, at y minus 16.
	   */
	  public final void drawChar(Graphics paramg, char ch, int drawOffsetX, int drawOffsetY) {
		paramg.setColor(0);
		Font font = Font.getFont(0,0,8);
		paramg.setFont(font);

		if(fontName.equals("textFont")){
			String chString = ""+ch;
			paramg.setColor(0xFFFFFF);
			paramg.drawString(chString, drawOffsetX, drawOffsetY-16, Graphics.TOP|Graphics.LEFT);
		}else if(fontName.equals("microFont")){
			paramg.setColor(0);
			String chString = ""+ch;
			paramg.drawString(chString, drawOffsetX+3, drawOffsetY+3-16, Graphics.TOP|Graphics.LEFT);
		}
	  }

	  public final void drawGlyph(Graphics paramg, int paramInt1, int paramInt2, int paramInt3)
	  {
	    int i = this.glyphFrames[paramInt1];
	    paramg.setColor(0);
	    // Frame layout: x bits 0-8, y bits 9-17, width 18-24, height 25-31; anchor 20 is TOP|LEFT.
	    paramg.drawRegion(this.atlas, i >> 0 & 0x1FF, i >> 9 & 0x1FF, i >> 18 & 0x7F, i >> 25 & 0x7F, 0, paramInt2 + this.glyphX[paramInt1], paramInt3 + this.glyphY[paramInt1], 20);
	  }

	  public final void drawGlyphAligned(Graphics paramg, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
	  {
	    // Flag 0x4 keeps x as given; otherwise 0x1 centres on the advance and 0x8 right-aligns.
	    // 0x40 likewise keeps y; 0x10 and 0x20 shift by the offsets.
	    if ((paramInt4 & 0x4) == 0)
	      if ((paramInt4 & 0x1) != 0)
	        paramInt2 -= (this.glyphAdvance[paramInt1] >> 1);
	      else if ((paramInt4 & 0x8) != 0)
	        paramInt2 -= this.glyphAdvance[paramInt1];
	    if ((paramInt4 & 0x40) == 0)
	      if ((paramInt4 & 0x10) != 0)
	        paramInt3 -= this.offsetMin;
	      else if ((paramInt4 & 0x20) != 0) {
	        paramInt3 -= this.offsetMax;
	      }
	    drawGlyph(paramg, paramInt1, paramInt2, paramInt3);
	  }

	  public static final Image readImage(DataInput paramDataInput) throws IOException
	  {
	    int i = paramDataInput.readUnsignedShort();
	    if ((readBuffer == null) || (readBuffer.length < i))
	    {
	      // At least 6144 bytes so small images reuse one buffer; e.g. a 9000-byte image allocates
	      // 9000.
	      readBuffer = new byte[i > 6144 ? i : 6144];
	    }
	    paramDataInput.readFully(readBuffer, 0, i);
	    return Image.createImage(readBuffer, 0, i);
	  }
	}
