/*
 * Checks the cursor over a two-row grid with one empty cell: horizontal moves, wrapping, selection
 * by value and placing a row at a cell.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GridMenuTest {

    // Two rows of four cells; 'A' has no glyph, so cell 1 is empty.
    private static GridMenu grid(boolean wrap) throws Exception {
        GridMenu grid = new GridMenu(Phone.font(), 4, 2, 14, 14, 6, 2, 1, wrap, false);
        grid.fillCells("\u2460A\u2461\u2462\u2460\u2461".toCharArray(), 0, 6);
        grid.align(10, 30, 0);
        grid.resetSelection();
        return grid;
    }

    private static void right(GridMenu grid) {
        grid.moveCursor(false, false, false, true);
    }

    private static void left(GridMenu grid) {
        grid.moveCursor(false, false, true, false);
    }

    @Test
    public void leftAndRightSkipEmptyCellsAndWrapOnlyWhenAsked() throws Exception {
        GridMenu stops = grid(false);
        // Right from cell 0 passes over the empty cell 1, and further presses stop at 3, the row's
        // end, without going on to cell 4.
        right(stops);
        assertEquals(2, stops.getCellValue());
        right(stops);
        right(stops);
        assertEquals(3, stops.getCellValue());
        left(stops);
        left(stops);
        assertEquals(0, stops.getCellValue());
        left(stops);
        assertEquals(0, stops.getCellValue());

        GridMenu turns = grid(true);
        // With wrap, left from 0 goes to 3 and right from 3 comes back to 0, staying within the
        // row.
        left(turns);
        assertEquals(3, turns.getCellValue());
        right(turns);
        assertEquals(0, turns.getCellValue());
    }

    @Test
    public void selectValueMovesAndScrollsAndPositionCellPlacesInTheVisibleRow() throws Exception {
        GridMenu grid = grid(false);
        // Cell 5 lies in the second row, so selecting it scrolls that row to the top.
        grid.selectValue(5);
        assertEquals(5, grid.getCellValue());
        assertEquals(1, grid.topIndex);
        ListRow row = ListRow.create(Phone.font(), 40);
        // 4 | 64 is Graphics.LEFT | Graphics.BASELINE; cell 1 gives false, while cell 5, in the
        // row now shown, gives true.
        assertFalse(grid.positionCell(row, 1, 4 | 64));
        assertTrue(grid.positionCell(row, 5, 4 | 64));
        assertEquals(10 + 20, row.offsetX);
        assertEquals(30 - 14, row.offsetY);
    }
}
