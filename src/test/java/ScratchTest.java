import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;
import org.junit.Test;

public class ScratchTest {
    @Test
    public void run() throws Exception {
        MIDlet m = Phone.start();
        System.out.println("current " + org.microemu.MIDletBridge.getCurrentMIDlet() + " res " + m.getClass().getResourceAsStream("/standard/soft.png") + " loader " + m.getClass().getClassLoader().getResource("standard/soft.png"));
        Canvas c = Phone.canvas(m);
        System.out.println("canvas " + c + " " + c.getWidth() + "x" + c.getHeight() + " loader " + c.getClass().getClassLoader());
        long t0 = System.currentTimeMillis();
        while (((Integer) Phone.get(c, "screen")) == 0) {
            Phone.press(c, -6);
            Thread.sleep(100);
        }
        System.out.println("splash done in " + (System.currentTimeMillis() - t0) + " music " + Phone.get(c, "music"));
        Phone.pressAction(c, Canvas.DOWN);
        Phone.pressAction(c, Canvas.FIRE);
        System.out.println("screen " + Phone.get(c, "screen"));
        Phone.pressAction(c, Canvas.FIRE);
        System.out.println("screen " + Phone.get(c, "screen"));
        Thread.sleep(500);
        Phone.press(c, -7);
    }
}
