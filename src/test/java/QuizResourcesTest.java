/*
 * Reads the game's data through its own loaders: the text table from its resource file, and the
 * quiz data and music reader through the emulator's class loader from Phone. The archive test
 * builds its input in memory with the archive helper, which writes the layout that readClips
 * consumes.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Method;

import org.junit.Test;

/** The rules of the game's data files: the text table, the quiz data and the music archive. */
public class QuizResourcesTest {

    @Test
    public void pageTextsStandOverTheSharedOnesAndKeysWrapRound() throws Exception {
        TextTable table = new TextTable("/texts.dat");
        assertEquals(2, table.getPageCount());
        assertEquals("English", new String(table.getKey(0)));
        // Key indices wrap round, so -1 gives the last of the two keys.
        assertEquals("Deutsch", new String(table.getKey(-1)));
        assertEquals(1, table.selectPage(1));
        assertEquals("Kategorien", table.getPageString(0));
        assertEquals("Ende", table.getPageString(2));
        // selectPage returns the page it lands on, so 2, one past the last page, comes back as
        // page 0.
        assertEquals(0, table.selectPage(2));
        assertEquals("Categories", table.getPageString(0));
        assertEquals("Question", table.getPageString(1));
        assertEquals("Exit", table.getPageString(2));
    }

    @Test
    public void categoriesAreNamedBeforeTheCommaWithOneIndexPerQuestion() throws Exception {
        // QuizData finds its files through Object's class, that is, only as the emulator loads it.
        Class<?> type = Phone.midletLoader().loadClass("QuizData");
        Object quiz = type.getConstructors()[0].newInstance(0, 0, 0, 0, 0, 0, 0);
        type.getMethod("loadData").invoke(quiz);
        // One byte per question gives its category: eight questions, two in each of the four
        // categories.
        assertArrayEquals(new byte[] {0, 1, 0, 2, 1, 3, 2, 3}, (byte[]) type.getMethod("getCategoryIndex").invoke(quiz));
        assertArrayEquals(new String[] {"Geography", "Science", "History", "Animals"},
                (String[]) type.getMethod("getCategoryNames").invoke(quiz));
        Method entry = type.getMethod("getEntry", int.class);
        // Entries run four per question, the question and then its three answers, so entry 4 is
        // question 1's text and entry 6 is its second answer.
        assertEquals("What does a thermometer measure?", entry.invoke(quiz, 4));
        assertEquals("Weight", entry.invoke(quiz, 6));
    }

    @Test
    public void archiveIsReadClipByClipAndExtraClipsKeepTheRestAligned() throws Exception {
        // A fresh copy of MidiClipPlayer, whose one instance takes its slot count from the first
        // archive.
        Class<?> type = Phone.midletLoader().loadClass("MidiClipPlayer");
        Method readClips = type.getDeclaredMethod("readClips", DataInput.class);
        readClips.setAccessible(true);
        DataInputStream two = archive(new byte[] {1, 2, 3}, new byte[] {4});
        Object player = readClips.invoke(null, two);
        DataInputStream three = archive(new byte[] {5}, new byte[] {6, 7}, new byte[] {8});
        // The second archive has three clips for a player with two slots: all of its bytes are
        // still read, and the asserts show the first archive's two clips still in place.
        readClips.invoke(null, three);
        assertEquals(0, three.available());
        assertEquals(2, Phone.get(player, "clipCount"));
        ByteArrayInputStream[] clips = (ByteArrayInputStream[]) Phone.get(player, "clips");
        assertEquals(3, clips[0].available());
        assertEquals(4, clips[1].read());
    }

    private static DataInputStream archive(byte[]... clips) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Layout: a count byte, four zero bytes per clip, then each clip as a two-byte length and
        // its bytes; for {1,2,3} and {4} that is 1 + 8 + 5 + 3 = 17 bytes.
        out.writeByte(clips.length);
        out.write(new byte[4 * clips.length]);
        for (byte[] clip : clips) {
            out.writeShort(clip.length);
            out.write(clip);
        }
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }
}
