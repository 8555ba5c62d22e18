/*
 * Provides a grid menu of font glyphs on top of a scrolling list. Each cell stores a glyph index
 * in primaryIds, an optional overlay in secondaryIds, and an integer in cellValues that is
 * returned when the cell is selected. Cells are addressed by a row-major id (row * columns + col),
 * and the highest row written sets lineCount. Cursor moves skip empty cells: the base class's
 * moveSelection steps between rows, and left or right steps optionally wrap. paintRows draws the
 * visible rows starting at topIndex, notes where the cursor cell lies, and then draws the cursor
 * glyph there, through the Animation when one is set.
 */
import javax.microedition.lcdui.Graphics;

public final class GridMenu extends ScrollList {

    private final int columns;
    private final int cellWidth;
    private final int cellHeight;
    private final int cellGapX;
    private final boolean wrap;
    /**
     * Indexed [row][col], with one row per capacity line; -1 marks an empty cell, and movement and
     * painting treat any negative value as empty.
     */
    private final int[][] primaryIds;
    /**
     * Overlay glyph drawn at the same position after the primary glyph; clearCells resets it to
     * -1.
     */
    private final int[][] secondaryIds;
    /**
     * clearCells leaves these untouched, and cells that were never filled hold Java's default of
     * 0.
     */
    private final int[][] cellValues;
    private int cursorCol = 0;
    private int cursorRow = 0;
    /**
     * Font glyph index drawn at the cursor cell; it is 0 until setCursorGlyph is called.
     */
    private int cursorGlyph;
    private Animation effect = null;

    public GridMenu(BitmapFont font, int columns, int capacity, int cellWidth, int cellHeight, int gapX, int gapY, int visibleRows, boolean wrap, boolean circular) {
        // Passes the full grid width and height, each computed by heightFor from a count, a cell
        // size and a gap.
        super(font, capacity, visibleRows,
                ScrollList.heightFor(columns, cellWidth, gapX),
                ScrollList.heightFor(visibleRows, cellHeight, gapY),
                circular, gapY);
        this.columns = columns;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.cellGapX = gapX;
        this.wrap = wrap;
        this.primaryIds = new int[capacity][columns];
        this.secondaryIds = new int[capacity][columns];
        this.cellValues = new int[capacity][columns];
        this.cursorGlyph = 0;
        // Starts with every cell empty, so nothing is drawn or selectable until fillCells runs.
        clearCells();
    }

    public final void clearCells() {
        for (int i = 0; i < capacity; ++i) {
            for (int j = 0; j < columns; ++j) {
                primaryIds[i][j] = -1;
                secondaryIds[i][j] = -1;
            }
        }
        lineCount = 0;
    }

    @Override
    public final void resetSelection() {
        // Puts the cursor on the first filled cell of row 0; if row 0 is empty it stays at column
        // 0.
        cursorCol = 0;
        cursorRow = 0;
        for (int col = 0; col < columns; ++col) {
            if (primaryIds[0][col] >= 0) {
                cursorCol = col;
                break;
            }
        }
        super.resetSelection();
    }

    public final void setCursorGlyph(char ch) {
        cursorGlyph = super.font.charToIndex(ch);
    }

    /**
     * Writes count characters from chars[start..] into cells 0..count-1 in row-major order, each
     * cell's value being its id. With 4 columns and count 6, row 0 fills completely, row 1 gets
     * columns 0 and 1, and lineCount becomes 2. Cells past count keep their earlier contents.
     */
    public final void fillCells(char[] chars, int start, int count) {
        for (int i = 0, p = start; i < count; ++i, ++p) {
            setCell(i, chars[p], i);
        }
    }

    private void setCell(int cellId, char ch, int value) {
        setCellAt(cellId % columns, cellId / columns, ch, value);
    }

    private void setCellAt(int col, int row, char ch, int value) {
        primaryIds[row][col] = super.font.charToIndex(ch);
        // lineCount tracks the highest row written plus one.
        if (row >= lineCount) {
            lineCount = row + 1;
        }
        cellValues[row][col] = value;
    }

    public final int getCellValue() {
        // For a cell that was never filled this returns 0.
        return cellValues[cursorRow][cursorCol];
    }

    private GridMenu moveCursorTo(int cellId) {
        cursorCol = cellId % columns;
        cursorRow = cellId / columns;
        return this;
    }

    /**
     * Scans rows top to bottom and returns the id of the first cell holding value, or -1. With
     * duplicates the earliest match wins, and a value of 0 can match an unfilled cell.
     */
    private int findCell(int value) {
        for (int row = 0; row < super.capacity; ++row) {
            for (int col = 0; col < columns; ++col) {
                if (cellValues[row][col] == value) {
                    return row * columns + col;
                }
            }
        }
        return -1;
    }

    public final GridMenu selectValue(int value) {
        int cellId;
        if ((cellId = findCell(value)) > -1) {
            moveCursorTo(cellId);
            // Scrolls only downward: when the cursor is below the window, the window moves so the
            // cursor row becomes the bottom visible row. For example, with visibleRows 3,
            // cursorRow 5 and topIndex 0, topIndex becomes 3.
            if (lineCount > visibleRows && cursorRow - visibleRows + 1 > topIndex) {
                topIndex = cursorRow - visibleRows + 1;
            }
            updateRows();
        }
        return this;
    }

    protected final boolean moveCursor(boolean up, boolean down, boolean left, boolean right) {
        if (up || down) {
            cursorRow = moveSelection(up, down, cursorRow);
            int[] rowCells = primaryIds[cursorRow];
            int col = cursorCol;
            // Searches for a filled cell in the new row, first leftward from the current column
            // down to 0, then rightward up to the last column. With 4 columns, cursorCol 2 and
            // only column 3 filled, col goes down to 0 and then up to 3.
            while (col > 0 && rowCells[col] < 0) {
                --col;
            }
            for (; col < columns - 1 && rowCells[col] < 0; ++col) {
            }
            // Row has no filled cell: keep stepping in the same direction
            if (rowCells[col] < 0) {
                // The recursive call moves one more row in the same direction and repeats the
                // column search.
                moveCursor(up, down, left, right);
            } else {
                cursorCol = col;
            }
        }
        if (left) {
            int col;
            // Without wrap, column 0 stays put; with wrap, stepping left from 0 lands on the last
            // column.
            if ((col = cursorCol) > 0 || wrap) {
                col--;
                if (col < 0) {
                    col = columns - 1;
                }
            }
            // Skips empty cells leftward for at most columns + 1 steps. Without wrap, running past
            // the left edge jumps back to cursorCol, which ends the search when that cell is
            // filled.
            for (int attempts = 0; attempts <= columns && primaryIds[cursorRow][col] < 0; ++attempts) {
                --col;
                if (col < 0) {
                    col = wrap ? columns - 1 : cursorCol;
                }
            }
            cursorCol = col;
        }
        if (right) {
            int col;
            if ((col = cursorCol) < columns - 1 || wrap) {
                ++col;
                if (col >= columns) {
                    col = 0;
                }
            }
            // Mirrors the left search: with wrap it continues from column 0, otherwise it jumps
            // back to cursorCol.
            for (int attempts = 0; attempts <= columns && primaryIds[cursorRow][col] < 0; ++attempts) {
                ++col;
                if (col >= columns) {
                    col = wrap ? 0 : cursorCol;
                }
            }
            cursorCol = col;
        }
        updateRows();
        // Reports true whenever any direction flag was set, even if the cursor ended on the same
        // cell.
        if (left || right || up || down) {
            return true;
        }
        return false;
    }

    @Override
    public final void tick() {
        // The base tick runs first, then the cursor animation advances one step.
        super.tick();
        if (effect != null) {
            effect.advance();
        }
    }

    /**
     * Aligns element to the cell's position and returns false when the cell's row is outside the
     * visible window. y is measured from originY minus one cell height; with cellHeight 10, rowGap
     * 2, row 3 and topIndex 1, y is originY - 10 + 24.
     */
    public final boolean positionCell(Placeable element, int cellId, int options) {
        int row;
        if ((row = cellId / columns) < topIndex || row >= topIndex + visibleRows) {
            return false;
        }
        int col = cellId % columns;
        element.align(originX + col * (cellWidth + cellGapX),
                originY - cellHeight + (row - topIndex) * (cellHeight + rowGap),
                options);
        return true;
    }

    public final void paintRows(Graphics g, int offsetX, int offsetY) {
        int cursorX = 0;
        int cursorY = 0;
        int y = offsetY + originY;
        // Reads rows topIndex through topIndex + visibleRows - 1, so that range must lie within
        // capacity.
        for (int row = topIndex; row < topIndex + visibleRows; ++row) {
            int dx = offsetX + originX;
            for (int col = 0; col < columns; ++col) {
                if (primaryIds[row][col] >= 0) {
                    super.font.drawGlyph(g, primaryIds[row][col], dx, y);
                }
                if (secondaryIds[row][col] >= 0) {
                    super.font.drawGlyph(g, secondaryIds[row][col], dx, y);
                }
                // If the cursor row is not visible, cursorX and cursorY remain 0, and the cursor
                // glyph is drawn at (0, 0).
                if (cursorRow == row && cursorCol == col) {
                    cursorX = dx;
                    cursorY = y;
                }
                dx += cellWidth + cellGapX;
            }
            y += cellHeight + rowGap;
        }
        // The base class paints after the cell glyphs, and the cursor is drawn last so it appears
        // on top.
        super.paintRows(g, offsetX, offsetY);
        if (effect != null) {
            effect.drawGlyph(super.font, g, cursorGlyph, cursorX, cursorY);
        } else {
            super.font.drawGlyph(g, cursorGlyph, cursorX, cursorY);
        }
    }
}
