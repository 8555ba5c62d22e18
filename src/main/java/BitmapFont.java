/*
 * Loads a bitmap font from a binary stream and draws its glyphs from a single atlas image. The
 * constructor reads a header, a char lookup table, packed atlas frames per glyph, x/y draw
 * offsets, advances, and then the image. Glyph indices everywhere are positions in the charSet
 * string, so the result of charToIndex feeds widthOf, measure and the draw methods. Chars that are
 * not in the set still get a width: 10 for chars up to '~' and 20 above. drawChar does not use the
 * atlas at all but the platform's small system font.
 */
import java.io.DataInput;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BitmapFont {


	  /**
	   * Shared by every readImage call; it is only replaced by a larger array, never shrunk.
	   */
	  private static byte[] readBuffer;
	  /**
	   * Direct lookup for chars from firstChar onward, at most 128 entries; each entry is the
	   * char's position in charSet, or -1 if absent.
	   */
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
	  /**
	   * Signed vertical extents from the header; their difference, offsetSpan, is what the lists
	   * use as line height.
	   */
	  final int offsetMin;
	  final int offsetMax;
	  final int offsetSpan;
	  final int minAdvance;
	  public String fontName = null;

	  public BitmapFont(DataInput in, String fontName) throws IOException
	  {
	    this.fontName = fontName;
	    this.firstChar = in.readUnsignedShort();
	    this.lastChar = in.readUnsignedShort();
	    this.charSet = in.readUTF();
	    // The table holds lastChar minus firstChar entries, so lastChar itself and anything past
	    // 128 entries falls back to a string search in charToIndex.
	    int tableSize = this.lastChar - this.firstChar;
	    if (tableSize > 128)
	      tableSize = 128;
	    this.charIndexTable = new int[tableSize];
	    int j = 0; for (int k = this.firstChar; j < tableSize; k++)
	    {
	      this.charIndexTable[j] = this.charSet.indexOf((char)k);j++;
	    }

	    this.offsetMin = in.readByte();
	    this.offsetMax = in.readByte();
	    this.offsetSpan = (this.offsetMax - this.offsetMin);
	    this.glyphCount = in.readUnsignedShort();
	    this.glyphFrames = new int[this.glyphCount];
	    for (j = 0; j < this.glyphCount; j++) {
	      this.glyphFrames[j] = in.readInt();
	    }
	    this.glyphX = new byte[this.glyphCount];
	    in.readFully(this.glyphX);
	    this.glyphY = new byte[this.glyphCount];
	    in.readFully(this.glyphY);
	    this.glyphAdvance = new byte[this.glyphCount];
	    in.readFully(this.glyphAdvance);
	    this.minAdvance = minPositiveWidth(this.glyphAdvance, this.glyphCount);
	    // A nonzero byte here means the stream is not laid out as expected, so loading stops
	    // before the image is read.
	    if (in.readByte() != 0) {
	      throw new IllegalArgumentException();
	    }
	    this.atlas = readImage(in);
	  }

	  /**
	   * Returns the smallest advance above zero, e.g. {0, 6, 4} gives 4; if none is positive the
	   * result is Integer.MAX_VALUE.
	   */
	  private static int minPositiveWidth(byte[] advances, int count)
	  {
	    int min = Integer.MAX_VALUE;
	    for (int j = 0; j < count; j++) {
	      if ((advances[j] > 0) && (advances[j] < min))
	        min = advances[j];
	    }
	    return min;
	  }

	  public final int charToIndex(char ch) {
	    int i;
	    // Example: firstChar 32 and 'A' give i = 33, a table hit; chars outside the table go
	    // through lastIndexOf, which returns -1 when the char is absent.
	    if (((i = ch - this.firstChar) < 0) || (i >= this.charIndexTable.length))
	    {
	      return this.charSet.lastIndexOf(ch);
	    }
	    return this.charIndexTable[i];
	  }

	  public final boolean hasImage(int glyph)
	  {
	    // Tests bits 18 to 24, the width field of the packed frame, so this is true for any glyph
	    // whose atlas region is not empty.
	    if ((this.glyphFrames[glyph] & 0x1FC0000) != 0) {
	      return true;
	    }
	    return false;
	  }

	  public final int widthOf(char ch){
		  int glyph;
		  if ((glyph = charToIndex(ch)) >= 0)
			  return this.glyphAdvance[glyph];

		  // Chars missing from the font fall back to fixed widths: 10 up to '~', 20 above it.
		  if (isAsciiPrintable(ch)){
			  return 10;
		  }else{
			  return 20;
		  }
	  }

	  private static boolean isAsciiPrintable(char ch) {
		  if (ch <= '~'){
			  return true;
		  }
		  if (ch == ' '){
			  return true;
		  }else{
			  return false;
		  }
	  }

	  public final int measure(char[] chars, int charOffset, int count)
	  {
	    // Sums advances of count chars starting at charOffset; charOffset itself moves, j only
	    // counts.
	    int width = 0; for (int j = 0; j < count; charOffset++) {
	      int glyph;
	      // Same fallback widths as widthOf, so measuring one char equals widthOf that char; count
	      // 0 gives 0.
	      if ((glyph = charToIndex(chars[charOffset])) >= 0)
	      {
	        width += this.glyphAdvance[glyph];
	      }
	      else if (isAsciiPrintable(chars[charOffset]))
	        width += 10;
	      else
	        width += 20;
	      j++;
	    }
	    return width;
	  }

	  public final void drawChar(Graphics g, char ch, int drawOffsetX, int drawOffsetY) {
		g.setColor(0);
		// Renders with the small system font instead of the atlas: textFont draws white, microFont
		// draws black shifted 3 pixels right and down, both 16 pixels up, and any other name draws
		// nothing.
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.setFont(font);

		if(fontName.equals("textFont")){
			String chString = ""+ch;
			g.setColor(0xFFFFFF);
			g.drawString(chString, drawOffsetX, drawOffsetY-16, Graphics.TOP|Graphics.LEFT);
		}else if(fontName.equals("microFont")){
			g.setColor(0);
			String chString = ""+ch;
			g.drawString(chString, drawOffsetX+3, drawOffsetY+3-16, Graphics.TOP|Graphics.LEFT);
		}
	  }

	  public final void drawGlyph(Graphics g, int glyph, int x, int y)
	  {
	    // Example: frame (8<<25)|(6<<18)|(2<<9)|5 copies the 6x8 region at (5,2), placed at
	    // x+glyphX, y+glyphY.
	    int frame = this.glyphFrames[glyph];
	    g.setColor(0);
	    // Frame layout: x bits 0-8, y bits 9-17, width 18-24, height 25-31.
	    g.drawRegion(this.atlas, frame >> 0 & 0x1FF, frame >> 9 & 0x1FF, frame >> 18 & 0x7F, frame >> 25 & 0x7F, Sprite.TRANS_NONE, x + this.glyphX[glyph], y + this.glyphY[glyph], Graphics.TOP | Graphics.LEFT);
	  }

	  public final void drawGlyphAligned(Graphics g, int glyph, int x, int y, int flags)
	  {
	    // LEFT keeps x as given; otherwise HCENTER centres on the advance and RIGHT right-aligns.
	    // BASELINE likewise keeps y; TOP and BOTTOM shift by the offsets.
	    if ((flags & Graphics.LEFT) == 0)
	      if ((flags & Graphics.HCENTER) != 0)
	        x -= (this.glyphAdvance[glyph] >> 1);
	      else if ((flags & Graphics.RIGHT) != 0)
	        x -= this.glyphAdvance[glyph];
	    if ((flags & Graphics.BASELINE) == 0)
	      if ((flags & Graphics.TOP) != 0)
	        y -= this.offsetMin;
	      else if ((flags & Graphics.BOTTOM) != 0) {
	        y -= this.offsetMax;
	      }
	    // Example: advance 7 with HCENTER moves x left by 7>>1 = 3; TOP with offsetMin -10 moves y
	    // down by 10.
	    drawGlyph(g, glyph, x, y);
	  }

	  public static final Image readImage(DataInput in) throws IOException
	  {
	    // Image bytes are prefixed by an unsigned 16-bit length; the buffer holds at least 6144
	    // bytes, so small images reuse it and each call overwrites the previous contents.
	    int length = in.readUnsignedShort();
	    if ((readBuffer == null) || (readBuffer.length < length))
	    {
	      readBuffer = new byte[length > 6144 ? length : 6144];
	    }
	    in.readFully(readBuffer, 0, length);
	    return Image.createImage(readBuffer, 0, length);
	  }
	}
