import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import WelreTor.SplashScreen;

/**
 * Starts the quiz: shows its canvas, whose loop runs the game, and keeps the music in step with
 * the MIDlet's state.
 */
public final class QuizMIDlet extends MIDlet {

    private QuizCanvas canvas = null;

    protected void startApp() {
        // startApp runs again after every pause, but the canvas and its thread are created only
        // once.
        if (canvas == null) {
            canvas = new QuizCanvas(this);
            new Thread(canvas).start();
        } else if (canvas.music != null) {
            canvas.music.resumeIfWanted();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
        if (canvas.music != null) {
            canvas.music.stop(false);
        }
    }

    protected void destroyApp(boolean unconditional) {
        // The loop stops after the frame it is running.
        canvas.running = false;
        SplashScreen.openUpgradeLink(this);
    }
}
