/*
 * Loads the shipped font to check how characters map to glyph indexes and widths, and builds a
 * stream by hand to check that a bad one is refused.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;

import org.junit.Test;

public class BitmapFontTest {

    @Test
    public void shippedFontMapsItsGlyphsByTableAndByFallback() throws Exception {
        BitmapFont font = Phone.font();
        // Within 128 codes of the first character: the table.
        assertEquals(0, font.charToIndex('\u2191'));
        assertEquals(4, font.charToIndex('\u219e'));
        // Further on, and the last character itself: the search of the character set.
        assertEquals(6, font.charToIndex('\u2460'));
        assertEquals(9, font.charToIndex('\u25e2'));
        // Characters with no glyph give -1, including the character just before the first mapped
        // one.
        assertEquals(-1, font.charToIndex('A'));
        assertEquals(-1, font.charToIndex('\u2190'));
        assertEquals(16, font.offsetSpan);
    }

    @Test
    public void missingGlyphsCountTenUpToTildeAndTwentyBeyond() throws Exception {
        BitmapFont font = Phone.font();
        assertEquals(8, font.widthOf('\u2191'));
        assertEquals(10, font.widthOf('A'));
        assertEquals(10, font.widthOf(' '));
        assertEquals(20, font.widthOf('\u00e9'));
        // Offset 1 skips the leading x, so the sum covers the next four characters: a mapped glyph
        // of 8, 'A' at 10, the accented letter at 20 and a mark of 14.
        assertEquals(8 + 10 + 20 + 14, font.measure("x\u2191A\u00e9\u2460".toCharArray(), 1, 4));
    }

    @Test(expected = IllegalArgumentException.class)
    public void streamWithANonZeroByteAfterTheAdvancesIsRejected() throws Exception {
        // setUp is called directly because this test builds its font without Phone.font, which
        // would otherwise do it.
        Phone.setUp();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort('a');
        out.writeShort('b');
        out.writeUTF("a");
        out.writeByte(-8);
        out.writeByte(2);
        out.writeShort(1);
        out.writeInt(4 << 18 | 4 << 25);
        out.write(new byte[] {0, -4, 5});
        out.writeByte(1);
        new BitmapFont(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), "textFont");
    }
}
