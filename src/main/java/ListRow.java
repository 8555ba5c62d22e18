/*
 * Lays out one line of text for a BitmapFont as parallel arrays of glyph indices and x offsets,
 * with a fixed capacity. Every setter resets length and width, then calls appendChars. appendChars
 * maps each character to a glyph, records the current pen x, and advances the pen by the font's
 * advance or by a fixed fallback width. align turns alignment flags into a stored draw offset.
 * paint draws each entry at that offset, through an Animation when one is set, and falls back to
 * drawChar for entries without a usable glyph. The static factories size the capacity from a pixel
 * width divided by the font's smallest advance.
 */
import javax.microedition.lcdui.Graphics;

public final class ListRow implements Placeable {

    /**
     * After each append, the slots from length to the end are filled with spaces.
     */
    public char[] chars;
    final BitmapFont font;
    final int capacity;
    /**
     * -1 marks a character the font does not map; such entries are drawn with drawChar.
     */
    final short[] glyphs;
    /**
     * Pen x, relative to the line start, at which each stored entry is drawn.
     */
    final short[] offsets;
    int length = 0;
    /**
     * Current pen x; it equals the line's total width after the last append.
     */
    int width = 0;
    Animation effect = null;
    int offsetX;
    int offsetY;
    /**
     * Shared scratch buffer, used only inside synchronized(digitBuffer) by appendChar and setInt;
     * its length of 8 caps setInt's output.
     */
    private static final char[] digitBuffer = new char[8];

    public ListRow(BitmapFont font, int capacity, String fontName) {
        this.font = font;
        this.capacity = capacity;
        this.glyphs = new short[capacity];
        this.offsets = new short[capacity];
        this.chars = new char[capacity];
    }

    public final ListRow setText(String text) {
        return setChars(text.toCharArray());
    }

    public final ListRow setChar(char ch) {
        length = 0;
        width = 0;
        return appendChar(ch);
    }

    public final ListRow setChars(char[] chars) {
        return setChars(chars, 0, chars.length);
    }

    public final ListRow setColumns(char[] chars, int[] columnWidths) {
        return setColumns(chars, 0, chars.length, columnWidths);
    }
    public final ListRow setChars(char[] chars, int offset, int count) {
        length = 0;
        width = 0;
        return appendChars(chars, offset, count);
    }

    /**
     * Splits the text at tabs and starts each segment at an absolute pen x taken from
     * columnWidths; the widths are assigned, not added. For "ab\tcd" with widths {0, 40}, "cd"
     * starts at x = 40. columnWidths needs one entry per segment.
     */
    public final ListRow setColumns(char[] chars, int offset, int count, int[] columnWidths) {
        if (columnWidths == null) {
            return setChars(chars, offset, count);
        }
        length = 0;
        width = 0;
        int col = 0;
        int start = offset;
        for (int i = 0, p = offset; i < count; ++i, ++p) {
            if (chars[p] == '\t') {
                width = columnWidths[col++];
                appendChars(chars, start, p - start);
                start = p + 1;
            }
        }
        // Appends the text after the last tab, or the whole text when there is no tab.
        if (start < offset + count) {
            width = columnWidths[col];
            appendChars(chars, start, (offset + count) - start);
        }
        return this;
    }

    public final ListRow appendChar(char ch) {
        synchronized (digitBuffer) {
            digitBuffer[0] = ch;
            appendChars(digitBuffer, 0, 1);
        }
        return this;
    }

    private ListRow appendChars(char[] src, int start, int count) {
        // Clamps the count to the space left, so characters beyond capacity are silently dropped.
        if (length + count > capacity) {
            count = capacity - length;
        }
        for (int i = 0, p = start; i < count; ++i, ++p) {
            chars[length] = src[p];
            int glyph = -1;
            if ((glyph = font.charToIndex(src[p])) != -1) {
                // A mapped glyph without an image advances the width but is not stored, and its
                // char slot is overwritten by the next character.
                if (font.hasImage(glyph)) {
                    glyphs[length] = (short) glyph;
                    offsets[length++] = (short) width;
                }
                // allGlyphsMapped looks only at entries stored so far: once an unmapped entry
                // exists, mapped characters also use the fixed widths.
                if (allGlyphsMapped()) {
                    width += font.glyphAdvance[glyph];
                } else if (src[p] == 'w') {
                    width += 13;
                } else if (src[p] == 'm') {
                    width += 14;
                } else if (src[p] == 'I') {
                    width += 7;
                } else if (src[p] == 'f') {
                    width += 8;
                } else if (src[p] == '1') {
                    width += 7;
                } else if (src[p] >= '!' && src[p] <= '~') {
                    width += 10;
                } else if (src[p] == ' ') {
                    width += 10;
                } else {
                    width += 20;
                }
            } else {
                // An unmapped character still takes a slot and advances the pen by the same fixed
                // widths.
                glyphs[length] = -1;
                offsets[length++] = (short) width;
                if (src[p] == 'w') {
                    width += 13;
                } else if (src[p] == 'm') {
                    width += 14;
                } else if (src[p] == 'I') {
                    width += 7;
                } else if (src[p] == 'f') {
                    width += 8;
                } else if (src[p] == '1') {
                    width += 7;
                } else if (src[p] >= '!' && src[p] <= '~') {
                    width += 10;
                } else if (src[p] == ' ') {
                    width += 10;
                } else {
                    width += 20;
                }
            }
        }
        for (int i = length; i < chars.length; ++i) {
            chars[i] = ' ';
        }
        return this;
    }

    /**
     * Builds the digits right to left in digitBuffer. Negative values use '0' - value % 10 because
     * the remainder is negative, so the value is never negated. For -42, length grows from 2 to 3,
     * giving '2', then '4', then '-'. Values needing more than 8 characters lose their leading
     * digits: 123456789 becomes "23456789".
     */
    public final synchronized ListRow setInt(int value) {
        synchronized (digitBuffer) {
            length = Math.min(digitCount(value), digitBuffer.length);
            if (value >= 0) {
                for (int p = length - 1; p >= 0; --p) {
                    digitBuffer[p] = (char) ('0' + value % 10);
                    value /= 10;
                }
            } else {
                if (length < digitBuffer.length) {
                    ++length;
                }
                for (int p = length - 1; p > 0; --p) {
                    digitBuffer[p] = (char) ('0' - value % 10);
                    value /= 10;
                }
                digitBuffer[0] = '-';
            }
            setChars(digitBuffer, 0, length);
        }
        return this;
    }

    public final ListRow clear() {
        // Leaves chars as it is; only the length, the pen x and the effect are reset.
        length = 0;
        width = 0;
        effect = null;
        return this;
    }

    public final ListRow setEffect(Animation effect) {
        this.effect = effect;
        return this;
    }

    public final int getWidth() {
        return width;
    }

    /**
     * LEFT skips horizontal alignment; HCENTER centres, rounding the shift up (width 7 moves x left
     * by 4); RIGHT right-aligns. BASELINE skips vertical alignment; TOP, BOTTOM and VCENTER shift y
     * by the font's offsets. Only the offset is stored, and paint applies it.
     */
    public final Placeable align(int x, int y, int options) {
        if ((options & Graphics.LEFT) == 0) {
            if ((options & Graphics.HCENTER) != 0) {
                x -= (width + 1) / 2;
            } else if ((options & Graphics.RIGHT) != 0) {
                x -= width;
            }
        }
        if ((options & Graphics.BASELINE) == 0) {
            if ((options & Graphics.TOP) != 0) {
                y -= font.offsetMin;
            } else if ((options & Graphics.BOTTOM) != 0) {
                y -= font.offsetMax;
            } else if ((options & Graphics.VCENTER) != 0) {
                y += font.offsetSpan / 2;
            }
        }
        offsetX = x;
        offsetY = y;
        return this;
    }

    public final void translate(int dx, int dy) {
        offsetX += dx;
        offsetY += dy;
    }
    /**
     * Checks only the first length entries and returns true for an empty line.
     */
    private boolean allGlyphsMapped() {
        for (int i = 0; i < length; ++i) {
            if (glyphs[i] == -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when the glyph index equals that of one of the listed characters, or when the
     * character falls in the listed range.
     */
    private boolean isSymbol(int i) {
        if (glyphs[i] == font.charToIndex('\u2460')
                || glyphs[i] == font.charToIndex('\u2461')
                || glyphs[i] == font.charToIndex('\u2462')
                || glyphs[i] == font.charToIndex('\u24ea')
                || glyphs[i] == font.charToIndex('\u24c5')
                || glyphs[i] == font.charToIndex('\u24c9')
                || glyphs[i] == font.charToIndex('\u25e2')
                || glyphs[i] == font.charToIndex('\uff20')
                || glyphs[i] == font.charToIndex('\uff1c')
                || glyphs[i] == font.charToIndex('\uff1d')
                || glyphs[i] == font.charToIndex('\uff1e')) {
            return true;
        }
        if (chars[i] >= '\uff20' && chars[i] <= '\uff49') {
            return true;
        }
        return false;
    }

    public final void paint(Graphics g, int x, int y) {
        x += offsetX;
        y += offsetY;
        if (effect != null) {
            for (int i = 0; i < length; ++i) {
                // Takes the glyph path when the font is not one of the two named fonts or the
                // entry is mapped, and when every entry is mapped or this one is a listed symbol.
                // Otherwise the raw character is drawn with drawChar. On the glyph path, an
                // unmapped entry draws nothing.
                if ((!font.fontName.equals("textFont") && !font.fontName.equals("microFont") || glyphs[i] != -1) && (allGlyphsMapped() || isSymbol(i))) {
                    if (glyphs[i] != -1) {
                        effect.drawGlyph(font, g, glyphs[i], x + offsets[i], y);
                    }
                } else {
                    effect.drawChar(font, g, chars[i], x + offsets[i], y);
                }
            }
        } else {
            // Same choice as above, without the effect.
            for (int i = 0; i < length; ++i) {
                if ((!font.fontName.equals("textFont") && !font.fontName.equals("microFont") || glyphs[i] != -1) && (allGlyphsMapped() || isSymbol(i))) {
                    if (glyphs[i] != -1) {
                        font.drawGlyph(g, glyphs[i], x + offsets[i], y);
                    }
                } else {
                    font.drawChar(g, chars[i], x + offsets[i], y);
                }
            }
        }
    }

    /**
     * Capacity is the pixel width divided by the smallest advance, with the divisor floored at 1
     * to avoid division by zero; lineWidth 120 with minAdvance 6 gives 20 slots.
     */
    public static ListRow create(BitmapFont font, int lineWidth) {
        int minAdvance = font.minAdvance;
        if (minAdvance < 1) {
            minAdvance = 1;
        }
        return new ListRow(font, lineWidth / minAdvance, font.fontName);
    }

    public static ListRow createWithText(BitmapFont font, char[] text) {
        // Capacity matches the text length exactly, so setChars stores every character.
        ListRow line = new ListRow(font, text.length, font.fontName);
        line.setChars(text);
        return line;
    }

    public static ListRow[] createArray(BitmapFont font, int lineWidth, int count) {
        ListRow[] lines = new ListRow[count];
        for (int i = 0; i < count; ++i) {
            lines[i] = create(font, lineWidth);
        }
        return lines;
    }

    /**
     * The do-while counts 0 as one digit, and the sign is not counted: -42 gives 2.
     */
    private static int digitCount(int number) {
        int count = 0;
        do {
            number /= 10;
            ++count;
        } while (number != 0);
        return count;
    }
}
