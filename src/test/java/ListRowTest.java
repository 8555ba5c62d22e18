/*
 * Checks how ListRow lays out characters: tab columns, number and capacity limits, and the origin
 * that align derives from width and flags.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class ListRowTest {

    @Test
    public void tabsStartTheColumnsGiven() throws Exception {
        ListRow row = ListRow.create(Phone.font(), 160);
        row.setColumns("\u2460\tParis".toCharArray(), new int[] {0, 20});
        assertEquals("\u2460Paris", Phone.text(row));
        // The mark maps to glyph 6 and 'P' has none. 'P' starts at column 20 and the next
        // character 10 further on, the estimate for an unmapped glyph, giving 20 + 5 * 10 = 70.
        assertEquals(6, row.glyphs[0]);
        assertEquals(-1, row.glyphs[1]);
        assertEquals(0, row.offsets[0]);
        assertEquals(20, row.offsets[1]);
        assertEquals(30, row.offsets[2]);
        assertEquals(70, row.getWidth());
    }

    @Test
    public void numbersKeepTheirSignAndCharactersPastCapacityAreDropped() throws Exception {
        ListRow row = ListRow.create(Phone.font(), 160);
        assertEquals("-42", Phone.text(row.setInt(-42)));
        assertEquals("0", Phone.text(row.setInt(0)));
        ListRow narrow = new ListRow(Phone.font(), 3, "textFont");
        assertEquals("Par", Phone.text(narrow.setText("Paris")));
    }

    @Test
    public void alignShiftsByWidthAndFontOffsets() throws Exception {
        ListRow row = ListRow.create(Phone.font(), 160).setText("\u2191abcd\u2191");
        // Font advances while every glyph so far is mapped, estimates after an unmapped one.
        assertEquals(8 + 40 + 20, row.getWidth());
        row.align(100, 50, Graphics.HCENTER);
        // HCENTER takes half of the width of 68 from x, so 100 - 34 = 66, while RIGHT takes all of
        // it.
        assertEquals(66, row.offsetX);
        assertEquals(50, row.offsetY);
        row.align(100, 50, Graphics.RIGHT | Graphics.TOP);
        assertEquals(32, row.offsetX);
        // TOP moves y down 16 and VCENTER moves it 8, matching the shipped font's offsetSpan of 16
        // and half of it.
        assertEquals(66, row.offsetY);
        row.align(100, 50, Graphics.LEFT | Graphics.VCENTER);
        assertEquals(100, row.offsetX);
        assertEquals(58, row.offsetY);
    }
}
