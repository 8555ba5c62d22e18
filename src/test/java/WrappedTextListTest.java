/*
 * Lays one fixed text into a three-row WrappedTextList and checks its wrapping, scrolling and
 * scroll arrows. The list helper builds a fresh list for each use, so moves in one test don't
 * carry over.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WrappedTextListTest {

    private static WrappedTextList list(boolean wrap) throws Exception {
        BitmapFont font = Phone.font();
        WrappedTextList list = new WrappedTextList(font, 10, 50, ScrollList.heightFor(3, font.offsetSpan, 2), wrap, 2);
        list.setArrows('\u2191', '\u2193');
        list.align(0, 20, 0);
        // The first line breaks into the five-character rows abcde, fghij and klmno, then pq;
        // after the newline, xy keeps none of its trailing spaces, giving five lines.
        list.layoutString("abcdefghijklmnopq\nxy  ");
        return list;
    }

    private static String row(WrappedTextList list, int i) throws Exception {
        return Phone.text(((ListRow[]) Phone.get(list, "rows"))[i]);
    }

    @Test
    public void longTextWrapsToMaxWidthAndAtNewlines() throws Exception {
        WrappedTextList list = list(false);
        assertEquals(3, list.visibleRows);
        assertEquals(5, list.lineCount);
        assertEquals("abcde", row(list, 0));
        assertEquals("fghij", row(list, 1));
        assertEquals("klmno", row(list, 2));
        list.moveCursor(false, true, false, false);
        list.moveCursor(false, true, false, false);
        assertEquals("pq", row(list, 1));
        assertEquals("xy", row(list, 2));
    }

    @Test
    public void scrollingStopsAtTheEndWithoutWrapAndTurnsRoundWithIt() throws Exception {
        WrappedTextList stops = list(false);
        for (int i = 0; i < 3; ++i) {
            stops.moveCursor(false, true, false, false);
        }
        // Without wrap the top stops at lineCount minus visibleRows, 5 - 3 = 2.
        assertEquals(2, stops.topIndex);
        WrappedTextList turns = list(true);
        turns.moveCursor(true, false, false, false);
        // With wrap, up from the top jumps to the last line, 4, and down from there comes back to
        // 0.
        assertEquals(4, turns.topIndex);
        turns.moveCursor(false, true, false, false);
        assertEquals(0, turns.topIndex);
        turns.layoutString("");
        turns.moveCursor(true, false, false, false);
        // With no lines there is nowhere to turn to, so the top stays 0.
        assertEquals(0, turns.topIndex);
    }

    @Test
    public void arrowsShowWhileLinesLieAboveOrBelow() throws Exception {
        final WrappedTextList list = list(false);
        // The up arrow on the first row's line, the down arrow on the last's, at the right edge.
        assertArrows(list, false, true);
        list.moveCursor(false, true, false, false);
        assertArrows(list, true, true);
        list.moveCursor(false, true, false, false);
        assertArrows(list, true, false);
    }

    private static void assertArrows(final WrappedTextList list, boolean up, boolean down) {
        int[] rgb = Phone.paint(new Phone.Painter() {
            public void paint(javax.microedition.lcdui.Graphics g) {
                list.paintRows(g, 0, 0);
            }
        }, 60, 60);
        // rgb is row-major and 60 pixels wide; any colour but white at x 45 on row 15 or row 51
        // means that arrow is drawn.
        assertEquals(up, rgb[15 * 60 + 45] != 0xFFFFFF);
        assertEquals(down, rgb[51 * 60 + 45] != 0xFFFFFF);
    }
}
