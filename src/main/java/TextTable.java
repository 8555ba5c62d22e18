/*
 * Reads a resource of text pages. The constructor reads the header: a slot count, a page count,
 * and a UTF key/value pair for each page. selectPage reopens the resource, loads the shared texts,
 * then the texts of the chosen page, into numbered slots of pageText, which the getters read.
 * Slots stay null until some page load fills them, and a slot not rewritten by a new page keeps
 * its earlier text.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class TextTable {

    public static final char[] EMPTY = new char[0];
    private final String resourceName;
    private final char[][] pageText;
    private final int pageCount;
    private final char[][] keys;
    private final char[][] values;
    /**
     * Starts at -1, so the first selectPage call always loads.
     */
    private int currentPage = -1;

    public TextTable(String resourceName) throws IOException {
        this.resourceName = resourceName;
        DataInputStream darc;
        (darc = new DataInputStream(ResourceLoader.openStream(getClass(), resourceName))).skipBytes(2);
        pageText = new char[darc.readUnsignedByte()][];
        pageCount = darc.readUnsignedByte();
        keys = new char[pageCount][];
        values = new char[pageCount][];
        for (int i = 0; i < pageCount; ++i) {
            keys[i] = darc.readUTF().toCharArray();
            values[i] = darc.readUTF().toCharArray();
        }
        darc.close();
    }

    public final int getPageCount() {
        return pageCount;
    }

    /**
     * Wraps the index into range, for example -1 gives the last page; pageCount must be positive.
     */
    public final char[] getKey(int page) {
        while (page < 0) {
            page += pageCount;
        }
        return keys[page % pageCount];
    }

    public final int getCurrentPage() {
        return currentPage;
    }

    /**
     * Wraps the page index into range (with 3 pages, 4 gives 1 and -1 gives 2) and reloads only
     * when the page changes.
     */
    public final int selectPage(int page) {
        while (page < 0) {
            page += pageCount;
        }
        if (currentPage != (page %= pageCount)) {
            currentPage = page;
            try {
                DataInputStream darc = new DataInputStream(ResourceLoader.openStream(getClass(), resourceName));
                darc.skipBytes(darc.readUnsignedShort());
                int count;
                // Shared texts, followed by the texts of the selected page
                for (count = darc.readUnsignedByte(); count > 0; --count) {
                    // Each entry is a one-byte slot number followed by a UTF string.
                    pageText[darc.readUnsignedByte()] = darc.readUTF().toCharArray();
                }
                // Skips currentPage two-byte entries of a table, reads the next entry, and then
                // skips that many bytes plus two more before the selected page's texts.
                darc.skipBytes(currentPage * 2);
                darc.skipBytes(darc.readUnsignedShort() + 2);
                if ((count = darc.readUnsignedByte()) > 0) {
                    while (count > 0) {
                        pageText[darc.readUnsignedByte()] = darc.readUTF().toCharArray();
                        --count;
                    }
                }
                darc.close();
            } catch (IOException ex) {
            }
        }
        return currentPage;
    }

    public final char[] getPageChars(int page) {
        // Returns null for a slot that no page load has filled.
        return pageText[page];
    }

    public final String getPageString(int page) {
        return new String(getPageChars(page));
    }

    /**
     * Counts the newlines plus one, then cuts the text at each newline; "a\nb\n" gives "a", "b"
     * and a final empty string.
     */
    public final String[] splitLines(int page) {
        int len = pageText[page].length;
        int lineCount = 1;
        for (int i = 0; i < len; ++i) {
            if (pageText[page][i] == '\n') {
                ++lineCount;
            }
        }
        String[] lines = new String[lineCount];
        int pos = 0;
        for (int i = 0; i < lineCount; ++i) {
            int lineLen;
            for (lineLen = 0; pos + lineLen < len && pageText[page][pos + lineLen] != '\n'; ++lineLen);
            lines[i] = new String(pageText[page], pos, lineLen);
            pos += lineLen + 1;
        }
        return lines;
    }
}
