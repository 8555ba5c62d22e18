/*
 * Builds four-line menus with values 10 to 40 and two visible rows, then checks stepping,
 * wrapping, selection by value and the capacity limit.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class ChoiceMenuTest {

    private static ChoiceMenu menu(boolean wrap) throws Exception {
        BitmapFont font = Phone.font();
        ChoiceMenu menu = new ChoiceMenu(font, 5, 100, ScrollList.heightFor(2, font.offsetSpan, 4), wrap, 4);
        for (int i = 1; i <= 4; ++i) {
            menu.addLineWithValue(("line" + i).toCharArray(), 10 * i);
        }
        menu.align(50, 20, Graphics.HCENTER);
        menu.resetSelection();
        return menu;
    }

    @Test
    public void stepsKeepTheSelectionVisibleAndWrapOnlyWhenAsked() throws Exception {
        ChoiceMenu menu = menu(true);
        assertEquals(2, menu.visibleRows);
        assertEquals(10, menu.selectedValue());
        for (int i = 0; i < 3; ++i) {
            menu.moveCursor(false, true, false, false);
        }
        assertEquals(40, menu.selectedValue());
        assertEquals(2, menu.topIndex);
        menu.moveCursor(false, true, false, false);
        assertEquals(10, menu.selectedValue());
        assertEquals(0, menu.topIndex);
        menu.moveCursor(true, false, false, false);
        assertEquals(40, menu.selectedValue());
        assertEquals(2, menu.topIndex);

        ChoiceMenu stops = menu(false);
        stops.moveCursor(true, false, false, false);
        assertEquals(10, stops.selectedValue());

        // With no lines, a wrapping step up lands on max(-1, 0) = 0 rather than a negative index.
        menu.clearLines();
        menu.resetSelection();
        menu.moveCursor(true, false, false, false);
        assertEquals(0, menu.topIndex);
    }

    @Test
    public void selectValueScrollsToTheLineAndIgnoresUnknownValues() throws Exception {
        ChoiceMenu menu = menu(false);
        menu.selectValue(30);
        assertEquals(30, menu.selectedValue());
        assertEquals(2, menu.topIndex);
        menu.selectValue(99);
        assertEquals(30, menu.selectedValue());
        // Lines past capacity are dropped.
        menu.addLine("five".toCharArray());
        menu.addLine("six".toCharArray());
        assertEquals(5, menu.lineCount);
    }
}
