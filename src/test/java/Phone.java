import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.Injected;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.MIDletResourceLoader;
import org.microemu.app.util.MIDletThread;
import org.microemu.app.util.MIDletTimer;
import org.microemu.app.util.MIDletTimerTask;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * The phone for the tests: MicroEmulator's device set up without a window, as its Headless start
 * does, and the game's classes loaded through the emulator's MIDlet class loader. The emulator
 * side records the links the MIDlet asks for and whether it ended.
 */
final class Phone {

    /**
     * Links the MIDlet passes to platformRequest, in the order asked.
     */
    static final List<String> requests = new ArrayList<String>();
    /**
     * Counts notifyDestroyed calls.
     */
    static int destroyed;
    private static boolean ready;

    /**
     * The device and bridge are set up once per JVM; later calls return at once.
     */
    static synchronized void setUp() {
        if (ready) {
            return;
        }
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent display = new NoUiDisplayComponent();
            private final InputMethod input = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return display; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fonts; }
            public InputStream getResourceAsStream(String name) { return Phone.class.getResourceAsStream(name); }
            // Only the MicroEmulator below records requests; this context just refuses them.
            public boolean platformRequest(String url) { return false; }
        };
        J2SEDevice device = new J2SEDevice();
        DeviceFactory.setDevice(device);
        device.init(context);
        MIDletBridge.setMicroEmulator(new MicroEmulator() {
            public RecordStoreManager getRecordStoreManager() { return null; }
            public Launcher getLauncher() { return null; }
            public String getAppProperty(String key) { return null; }
            public InputStream getResourceAsStream(String name) { return Phone.class.getResourceAsStream(name); }
            public void notifyDestroyed(MIDletContext c) { destroyed++; }
            public void destroyMIDletContext(MIDletContext c) { }
            public int checkPermission(String permission) { return 1; }
            public boolean platformRequest(String url) { requests.add(url); return false; }
        });
        ready = true;
    }

    /** A fresh copy of the game's classes, loaded and rewritten as the emulator loads a MIDlet. */
    static ClassLoader midletLoader() throws Exception {
        setUp();
        // These classes are separate from the test's own copies, so their objects are reached by
        // reflection, not by casts.
        MIDletClassLoader loader = new MIDletClassLoader(Phone.class.getClassLoader());
        loader.addURL(new File("target/classes").toURI().toURL());
        // As the emulator does: the classes it puts in the MIDlet's place are its own, not rewritten.
        loader.disableClassPreporcessing(Injected.class);
        loader.disableClassPreporcessing(MIDletThread.class);
        loader.disableClassPreporcessing(MIDletTimer.class);
        loader.disableClassPreporcessing(MIDletTimerTask.class);
        // A static field, so resource lookups use the loader created most recently.
        MIDletResourceLoader.classLoader = loader;
        return loader;
    }

    /** Starts QuizMIDlet as the emulator does and returns it; its canvas is then on the display. */
    static MIDlet start() throws Exception {
        MIDlet midlet = (MIDlet) midletLoader().loadClass("QuizMIDlet").newInstance();
        // Set before startApp so the emulator's calls during startup find this MIDlet.
        MIDletBridge.setCurrentMIDlet(midlet);
        // startApp is protected, so it is called by reflection through MIDlet.
        call(midlet, MIDlet.class, "startApp");
        return midlet;
    }

    /**
     * Starts QuizMIDlet, answers the splash's sound question with the given soft key once the
     * splash asks it, and waits for the language menu.
     */
    static Canvas startPastSplash(int softKey) throws Exception {
        MIDlet midlet = start();
        Canvas canvas = canvas(midlet);
        // Loaded from the canvas's loader, so this is the copy the game uses, with its own static
        // state.
        Class<?> splash = canvas.getClass().getClassLoader().loadClass("WelreTor.SplashScreen");
        waitFor(splash, "state", 2);
        press(canvas, softKey);
        waitFor(canvas, "screen", 1);
        return canvas;
    }

    static Canvas canvas(MIDlet midlet) throws Exception {
        return (Canvas) get(midlet, "canvas");
    }

    static void press(Canvas canvas, int keyCode) throws Exception {
        // keyPressed is protected on Canvas; invoking it dispatches to the game's override.
        Method m = Canvas.class.getDeclaredMethod("keyPressed", int.class);
        m.setAccessible(true);
        m.invoke(canvas, keyCode);
    }

    static void pressAction(Canvas canvas, int gameAction) throws Exception {
        // Maps the game action to this device's key code, as a real key press would.
        press(canvas, canvas.getKeyCode(gameAction));
    }

    static Object call(Object target, Class<?> type, String name) throws Exception {
        Method m = type.getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(target);
    }

    /** A field of the object, or a static field where target is a class. */
    static Object get(Object target, String name) throws Exception {
        // A Class target reads static fields; the superclass walk also finds fields declared in
        // ScrollList.
        Class<?> start = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Class<?> c = start; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Waits, as the canvas's loop runs, until the int field holds the value. */
    static void waitFor(Object target, String field, int value) throws Exception {
        // Gives up after 30 seconds with the value last seen.
        long end = System.currentTimeMillis() + 30000;
        // The field must be an int.
        while (((Integer) get(target, field)).intValue() != value) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(field + " is " + get(target, field) + ", not " + value);
            }
            Thread.sleep(20);
        }
    }

    /** The text a ListRow holds, from this class loader's copy of the game or the MIDlet's. */
    static String text(Object row) throws Exception {
        // Only the first length characters belong to the row.
        return new String((char[]) get(row, "chars"), 0, (Integer) get(row, "length"));
    }

    static BitmapFont font() throws Exception {
        setUp();
        // This font is the test's own copy, not the MIDlet loader's.
        return new BitmapFont(new DataInputStream(Phone.class.getResourceAsStream("/textFont")), "textFont");
    }

    /** The colours, row by row, of what the painter draws on a white image of w by h. */
    static int[] paint(Painter painter, int w, int h) {
        Image image = Image.createImage(w, h);
        painter.paint(image.getGraphics());
        int[] rgb = new int[w * h];
        image.getRGB(rgb, 0, w, 0, 0, w, h);
        for (int i = 0; i < rgb.length; ++i) {
            // Drops the alpha byte so white compares equal to 0xFFFFFF.
            rgb[i] &= 0xFFFFFF;
        }
        return rgb;
    }

    interface Painter {
        void paint(Graphics g);
    }
}
