/*
 * Drives the whole game through a loaded MIDlet. Each test starts it past the splash with a soft
 * key that answers the sound question, sends keys, and reads the canvas's private fields: screen
 * number, texts and question lines. The exit test lets the MIDlet end itself; the others clear its
 * running flag through stop.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * The game as it runs: QuizMIDlet started as the emulator starts it, its canvas's loop running,
 * keys sent as key codes. Screens: 1 language, 2 category, 3 question, 4 exit.
 */
public class QuizMIDletTest {

    private static final int LEFT_SOFT = -6;
    private static final int RIGHT_SOFT = -7;

    @Test
    public void splashRunsToItsEndAndKeepsTheSoundAnswer() throws Exception {
        // The left soft key answers the sound question with yes, so music gets loaded; the right
        // soft key in the other tests leaves it null.
        Canvas canvas = Phone.startPastSplash(LEFT_SOFT);
        assertEquals(Boolean.TRUE, Phone.get(canvas, "soundOn"));
        assertNotNull("music loaded", Phone.get(canvas, "music"));
        stop(canvas);
    }

    @Test
    public void chosenLanguageGivesTheTextsShown() throws Exception {
        Canvas canvas = Phone.startPastSplash(RIGHT_SOFT);
        assertNull(Phone.get(canvas, "music"));
        // DOWN then FIRE on screen 1 picks the second language, whose texts are the German ones.
        Phone.pressAction(canvas, Canvas.DOWN);
        Phone.pressAction(canvas, Canvas.FIRE);
        assertEquals(2, Phone.get(canvas, "screen"));
        assertEquals("Kategorien", Phone.text(Phone.get(canvas, "title")));
        assertEquals("Ende", Phone.text(Phone.get(canvas, "exitLabel")));
        assertEquals("Frage", Phone.text(Phone.get(canvas, "label")));
        stop(canvas);
    }

    @Test
    public void chosenCategoryShowsItsFirstQuestionAndAnswers() throws Exception {
        Canvas canvas = Phone.startPastSplash(RIGHT_SOFT);
        // FIRE keeps English; DOWN then FIRE picks the second category, Science.
        Phone.pressAction(canvas, Canvas.FIRE);
        Phone.pressAction(canvas, Canvas.DOWN);
        Phone.pressAction(canvas, Canvas.FIRE);
        assertEquals(3, Phone.get(canvas, "screen"));
        List<String> lines = lines(Phone.get(canvas, "questionText"));
        // The question may wrap over several lines, so every line before the last three answer
        // lines is joined back without separators.
        String question = "";
        for (String line : lines.subList(0, lines.size() - 3)) {
            question += line;
        }
        assertEquals("What does a thermometer measure?", question);
        assertEquals("\u2460\tTemperature", lines.get(lines.size() - 3));
        assertEquals("\u2461\tWeight", lines.get(lines.size() - 2));
        assertEquals("\u2462\tSpeed", lines.get(lines.size() - 1));
        assertEquals("1", Phone.text(Phone.get(canvas, "number")));
        stop(canvas);
    }

    @Test
    public void pickedAnswerBringsTheNextQuestionAndAfterTheLastTheCategories() throws Exception {
        Canvas canvas = Phone.startPastSplash(RIGHT_SOFT);
        Phone.pressAction(canvas, Canvas.FIRE);
        Phone.pressAction(canvas, Canvas.FIRE);
        assertTrue(lines(Phone.get(canvas, "questionText")).get(0).startsWith("What is the"));
        Phone.pressAction(canvas, Canvas.RIGHT);
        Phone.pressAction(canvas, Canvas.FIRE);
        assertEquals(3, Phone.get(canvas, "screen"));
        assertEquals("2", Phone.text(Phone.get(canvas, "number")));
        assertTrue(lines(Phone.get(canvas, "questionText")).get(0).startsWith("Which is the"));
        // The first category holds two questions, so answering the second returns to category
        // screen 2.
        Phone.pressAction(canvas, Canvas.FIRE);
        assertEquals(2, Phone.get(canvas, "screen"));
        stop(canvas);
    }

    @Test
    public void exitScreenEndsTheMIDletAskingForTheLinkOnlyOnYes() throws Exception {
        for (int key : new int[] {RIGHT_SOFT, LEFT_SOFT}) {
            Canvas canvas = Phone.startPastSplash(RIGHT_SOFT);
            // The request list and destroy count are shared by every start, so each pass compares
            // against its own baseline.
            int requests = Phone.requests.size();
            int destroyed = Phone.destroyed;
            Phone.press(canvas, RIGHT_SOFT);
            assertEquals(4, Phone.get(canvas, "screen"));
            // Holds the answer key back until the SplashScreen class's mode field reads 1, which
            // this test takes as the exit question being ready.
            Phone.waitFor(canvas.getClass().getClassLoader().loadClass("WelreTor.SplashScreen"), "mode", 1);
            Phone.press(canvas, key);
            // Ending happens asynchronously, so this polls every 20 ms, for up to five seconds,
            // for the destroy count to rise.
            long end = System.currentTimeMillis() + 5000;
            while (Phone.destroyed == destroyed && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertEquals(destroyed + 1, Phone.destroyed);
            assertFalse((Boolean) Phone.get(canvas, "running"));
            // Only the left soft key, the yes answer, adds a link request.
            assertEquals(key == LEFT_SOFT ? requests + 1 : requests, Phone.requests.size());
        }
    }

    private static void stop(Canvas canvas) throws Exception {
        // Clears the same running flag that the exit test sees false once the game has ended.
        java.lang.reflect.Field running = canvas.getClass().getDeclaredField("running");
        running.setAccessible(true);
        running.set(canvas, false);
    }

    /** Every line of a WrappedTextList of the running game, not only the visible ones. */
    private static List<String> lines(Object list) throws Exception {
        char[][] chars = (char[][]) Phone.get(list, "lineChars");
        int[] start = (int[]) Phone.get(list, "lineStart");
        int[] length = (int[]) Phone.get(list, "lineLength");
        List<String> lines = new ArrayList<String>();
        // Each line i is a slice of its own array chars[i], from start[i] for length[i]
        // characters; lineCount, not the arrays' length, bounds the loop.
        for (int i = 0; i < (Integer) Phone.get(list, "lineCount"); ++i) {
            lines.add(new String(chars[i], start[i], length[i]));
        }
        return lines;
    }
}
