/*
 * Runs a splash sequence and a closing message screen as static state machines that the host polls
 * once per frame. update() moves the splash through its steps: first load, image loading one per
 * call plus MIDI setup, a sound yes/no prompt, a three-slot rolling animation, and then release of
 * all resources. paint() draws whatever state update() left behind. process() and paintMessage()
 * run a separate message screen keyed by mode. Key presses are latched by pressYes/pressNo and
 * cleared by clearKeys, so the caller must press keys between calls and read the int each step
 * returns.
 */
package WelreTor;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public final class SplashScreen {

    // <editor-fold defaultstate="collapsed" desc="SoftKey">
    protected static boolean yesPressed;
    /**
     * Both flags stay set until clearKeys runs. yesPressed picks sound on at the prompt, confirms
     * state 4, and confirms the upgrade in process when preloaded. noPressed picks sound off or
     * leaves the message screen.
     */
    protected static boolean noPressed;

    public static void pressYes() {
        yesPressed = true;
    }

    public static void pressNo() {
        noPressed = true;
    }
    /**
     * Set by requestUpgrade or by a preloaded yes in process. openUpgradeLink acts only while it
     * is true, and no code here resets it.
     */
    private static boolean upgradeRequested = false;

    public static void requestUpgrade() {
        upgradeRequested = true;
    }

    /**
     * Each value selects one 17-pixel band of the softKeyBar strip for the left or right key; 0
     * hides the key (see drawSoftKeys).
     */
    private static void setSoftKeyStates(int left, int right) {
        softKeyStates[0] = left;
        softKeyStates[1] = right;
    }

    /**
     * The image top sits at height - s*17 and the clip keeps only the bottom 17 rows, so state s
     * shows strip rows (s-1)*17 to s*17. State 2 shows rows 17 to 34, and state 0 pushes the image
     * entirely below the clip.
     */
    private static void drawSoftKeys(Graphics g, int width, int height) {
        if (softKeyBar != null) {
            g.setClip(0, height - 17, width, 17);
            g.drawImage(softKeyBar, 0, height - softKeyStates[0] * 17, Graphics.TOP | Graphics.LEFT);
            g.drawImage(softKeyBar, width, height - softKeyStates[1] * 17, Graphics.TOP | Graphics.RIGHT);
            // Restores the full clip so that drawing after this call is not cut to the soft-key
            // band.
            g.setClip(0, 0, width, height);
        }
    }

    /**
     * Asks the platform to open a fixed address only when an upgrade was requested. Any failure is
     * printed and swallowed, so the caller never sees an exception.
     */
    public static void openUpgradeLink(MIDlet midlet) {
        if (upgradeRequested) {
            try {
                midlet.platformRequest("http://go.i139.cn/gcomm1/portal/spchannel.do?url=http://gamepie.i139.cn/wap/s.do?j=3channel");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static Image softKeyBar;
    private static int[] softKeyStates = new int[2];
    // </editor-fold>
    private static Image backgroundImage;
    /**
     * While true, update skips the state machine and only advances timing and clears keys.
     */
    private static boolean finished = false;

    // <editor-fold defaultstate="collapsed" desc="SplashProcess">
    private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Slots match imagePaths. Slot 0 is loaded in state 0 and the rest one per update call in
     * state 1, so paint must not run state 3 before loading finishes.
     */
    private static Image[] images;
    /**
     * paint uses 0, 4 and 5 for the sliding row, 3 as the background, 6 to 8 as rolling frames,
     * and, through arrowIndex, 2, 0 and 1 as the final faces.
     */
    private static final String[] imagePaths = {
        "/standard/cmcc.png", // 0
        "/standard/sp.png", // 1
        "/standard/cp.png", // 2
        "/standard/bg.png", // 3
        "/standard/des0.png", // 4
        "/standard/des1.png", // 5
        "/standard/roll0.png", // 6
        "/standard/roll1.png", // 7
        "/standard/roll2.png", // 8
    };
    private static Image logoImage;
    private static Image soundIcon;

    /**
     * Returns 0 when nothing happened, 1 or 2 when sound was chosen on or off, 3 when the splash
     * has finished and released its resources, and 4 when state 4 is confirmed.
     */
    public static int update() {
        now = System.currentTimeMillis();
        deltaTime = now - lastTime;
        // Caps the step so a long gap between calls cannot skip the animation. The first call,
        // with lastTime still 0, also counts as 100 ms, as does a 450 ms pause.
        if (deltaTime > 100) {
            deltaTime = 100;
        }
        int result = 0;
        if (!finished) {
            switch (state) {
                case 0:// init
                    images = new Image[imagePaths.length];
                    setSoftKeyStates(0, 0);
                    try {
                        softKeyBar = Image.createImage("/standard/soft.png");
                        logoImage = Image.createImage("/standard/gamelogo.png");
                        soundIcon = Image.createImage("/standard/sound.png");
                        Image.createImage("/standard/star.png");
                        images[0] = Image.createImage(imagePaths[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    fadeTimer = 0;
                    phase = 0;

                    // Per-slot roll times in milliseconds. Slot 2 stops last, and the end of its
                    // roll decides when phase 2 starts.
                    countdowns[0] = 1500;
                    countdowns[1] = 1000;
                    countdowns[2] = 2000;

                    // Starts at 1 because slot 0 was already loaded above.
                    loadIndex = 1;
                    state = 1;
                    break;

                // Loads one image per call to spread the cost across frames. At loadIndex ==
                // length it prepares the MIDI player once and then steps past length. After that
                // it waits until 2000 ms have passed since entering state 1, load time included,
                // so there are at least nine calls before the prompt.
                case 1:
                    stateTimer += deltaTime;
                    if (loadIndex < imagePaths.length) {
                        try {
                            images[loadIndex] = Image.createImage(imagePaths[loadIndex]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ++loadIndex;
                    } else {
                        if (loadIndex == imagePaths.length) {
                            try {
                                // Uses an absolute resource path so the lookup does not depend on
                                // the package of the class used.
                                midiPlayer = Manager.createPlayer(Runtime.getRuntime().getClass().getResourceAsStream("/standard/sound.mid"), "audio/midi");
                                midiPlayer.realize();
                                midiPlayer.prefetch();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ++loadIndex;
                        } else {
                            if (stateTimer >= 2000) {
                                loadIndex = 0;
                                stateTimer = 0;
                                state = 2;
                                // Shows the prompt's soft keys, bands 1 and 2.
                                setSoftKeyStates(1, 2);
                            }
                        }
                    }
                    break;

                case 2:
                    // If both keys are latched in the same frame, yes wins.
                    if (yesPressed) {
                        soundOn = true;
                        state = 3;
                        setSoftKeyStates(0, 0);
                        result = 1;
                    } else if (noPressed) {
                        soundOn = false;
                        state = 3;
                        setSoftKeyStates(0, 0);
                        result = 2;
                    }

                    break;

                case 3:
                    switch (phase) {
                        case 0:
                            // fadeTimer counts milliseconds, but stateTimer counts calls here.
                            // paint slides the row down 5 pixels per call, so after three calls
                            // the offset is 15. stateTimer was zeroed when state 1 ended.
                            fadeTimer += deltaTime;
                            ++stateTimer;
                            if (fadeTimer > 100) {
                                // Music starts at most once because soundOn is cleared right
                                // after.
                                if (soundOn) {
                                    try {
                                        midiPlayer.start();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    soundOn = false;
                                }
                                phase = 1;
                            }
                            break;
                        case 1:

                            for (int i = 0; i < 3; ++i) {
                                // A count can go below zero for one frame. For example, 30 with
                                // delta 50 gives -20, then 0 on the next call because only
                                // positive counts are reduced.
                                countdowns[i] = countdowns[i] > 0 ? (int) (countdowns[i] - deltaTime) : 0;
                            }

                            // Needs exactly 0, so phase 2 may start one frame after slot 2 goes
                            // negative.
                            if (countdowns[2] == 0) {
                                phase = 2;
                            }

                            break;
                        case 2:
                            // Adds milliseconds on top of the call count left from phase 0, so the
                            // hold before release lasts a little less than 3000 ms.
                            stateTimer += deltaTime;
                            if (stateTimer > 3000) {
                                softKeyBar = null;
                                logoImage = null;
                                soundIcon = null;
                                for (int i = 0; i < images.length; ++i) {
                                    images[i] = null;
                                }
                                images = null;
                                if (midiPlayer != null) {
                                    midiPlayer.close();
                                }
                                midiPlayer = null;
                                // Asks for collection after every splash reference has been
                                // dropped.
                                System.gc();
                                if (isEmulator()) {
                                    state = 4;
                                } else {
                                    // Resetting to state 0 means another update call would run the
                                    // splash again from loading. Result 3 tells the caller to move
                                    // on.
                                    state = 0;
                                    result = 3;
                                }
                            }
                            break;
                    }
                    break;
                case 4:
                    if (yesPressed) {
                        state = 0;
                        result = 4;
                    }
                    break;
            }
        }
        lastTime = now;
        clearKeys();
        return result;
    }

    /**
     * Clears to black, then draws per state. Case 2 falls through into case 1, so the prompt adds
     * the sound icon to the logo screen.
     */
    public static void paint(Graphics g, int wid, int hig) {
        int hw = (wid >> 1);
        int hh = (hig >> 1);
        
        g.setColor(0);
        g.fillRect(0, 0, wid, hig);

        switch (state) {
            case 4:
                g.setColor(0xffffff);
                g.drawString("", wid / 2, hig / 2, Graphics.TOP | Graphics.HCENTER);
                break;
            case 2:
                g.drawImage(soundIcon, hw, hig - 17, Graphics.BOTTOM | Graphics.HCENTER);
            case 1:
                g.drawImage(logoImage, hw, hh - 10, Graphics.BOTTOM | Graphics.HCENTER);
                // Left edge 100 pixels left of centre, just below the logo, which ends 10 pixels
                // above centre.
                g.drawImage(images[0], hw - 100, hh, Graphics.TOP | Graphics.LEFT);
                break;
            case 3:
                g.drawImage(images[3], hw, hh, Graphics.VCENTER | Graphics.HCENTER);

                switch (phase) {
                    case 0:
                        g.drawImage(images[0], hw - 52, hh + stateTimer * 5, Graphics.VCENTER | Graphics.HCENTER);
                        g.drawImage(images[4], hw, hh + stateTimer * 5, Graphics.VCENTER | Graphics.HCENTER);
                        g.drawImage(images[5], wid / 2 + 52, hh + stateTimer * 5, Graphics.VCENTER | Graphics.HCENTER);

                        drawSoftKeys(g, wid, hig);
                        // Returns after drawing the soft keys so the shared call at the end is not
                        // reached a second time.
                        return;
                    case 1://  rolling
                    case 2://  rolled + delay
                        // Toggles once per paint, so the flicker rate follows the paint rate
                        // rather than time.
                        blinkOn = !blinkOn;
                        int dotY;
                        for (int i = 0; i < 3; ++i) {
                            // Slots sit at x offsets -52, 0 and +52. Above 800 ms a slot
                            // alternates frames 6 and 7. From 201 to 800 ms it flashes frame 8 on
                            // every other paint. At 200 ms or less it shows its final face.
                            if (countdowns[i] > 800) {
                                // rolling
                                if (blinkOn) {
                                    g.drawImage(images[6], hw + 52 * (i - 1), hh - 9, Graphics.VCENTER | Graphics.HCENTER);
                                } else {
                                    g.drawImage(images[7], hw + 52 * (i - 1), hh - 9, Graphics.VCENTER | Graphics.HCENTER);
                                }
                            } else if (countdowns[i] > 200) {// delay
                                if (blinkOn) {
                                    g.drawImage(images[8], hw + 52 * (i - 1), hh - 9, Graphics.VCENTER | Graphics.HCENTER);
                                } else {
                                    continue;
                                }
                            } else {// rolled
                                // countdown/50 runs from 4 down to 0 and gives offsets 8, 6, -2, 2
                                // and 0. For example, 180 gives 3 and an offset of 6, so the face
                                // drops, overshoots upward, then settles.
                                dotY = 0;
                                if (countdowns[i] / 50 == 2) {
                                    dotY = -2;
                                } else {
                                    dotY = (countdowns[i] / 50 * 2);
                                }
                                g.drawImage(images[arrowIndex[i]], hw + 52 * (i - 1), hh - 7 + dotY, Graphics.VCENTER | Graphics.HCENTER);
                            }
                        }

                        drawSoftKeys(g, wid, hig);
                        return;
                    default:
                        drawSoftKeys(g, wid, hig);
                        return;
                }
        }
        // Reached by states 0 and 1, which have no other path to the soft keys.
        drawSoftKeys(g, wid, hig);
    }
    // time
    private static int stateTimer;
    /**
     * 1 through length while loading; length + 1 once MIDI setup is done.
     */
    private static int loadIndex;
    private static Player midiPlayer;
    /**
     * Set at the prompt and used once in phase 0 to start the music.
     */
    private static boolean soundOn;

    private static int phase;
    private static int fadeTimer;
    private static boolean blinkOn = false;
    private static int[] countdowns = new int[3];
    /**
     * Maps slots 0, 1 and 2 to images 2, 0 and 1 for their final faces.
     */
    private static int[] arrowIndex = {2, 0, 1};
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="SplashMixer">

    private static int state = 0;
    private static long lastTime;
    private static long now;
    private static long deltaTime;

    // The platform checks are evaluated but their outcome is not used; always reports false.
    private static boolean isEmulator() {
        String platform = System.getProperty("microedition.platform");
        if (platform != null) {
            if ((!platform.toLowerCase().equals("") || Runtime.getRuntime().totalMemory() != 8000000) && !platform.toLowerCase().endsWith("javasdk")) {
                platform.toLowerCase().endsWith("");
            }
        }
        try {
            Class.forName("emulator.Emulator");
        } catch (Exception ex) {
        }
        return false;
    }
    //</editor-fold>
    public static int mode = 0;

    /**
     * Returns 1 while the message screen stays up and 0 when it should close. Mode 0 loads the
     * images and sets the soft keys: preloaded shows bands 3 and 4, otherwise the left key is
     * hidden.
     */
    public static int process(boolean preloaded) {
        switch (mode) {
            case 0:
                loadImages();
                mode = 1;
                if (preloaded) {
                    setSoftKeyStates(3, 4);
                } else {
                    setSoftKeyStates(0, 4);
                }
                break;
            case 1:
                // Yes closes the screen only when preloaded. Returning 0 skips clearKeys, so the
                // latched key stays set until the next clearKeys.
                if (preloaded && yesPressed) {
                    upgradeRequested = true;
                    releaseImages();
                    return 0;
                } else if (noPressed) {
                    releaseImages();
                    return 0;
                }
                break;
        }
        clearKeys();
        return 1;
    }

    /**
     * Text is drawn only in mode 1, on top of the background and soft keys.
     */
    public static void paintMessage(Graphics g, int wid, int hig) {
        paintBackground(g, wid, hig);
        switch (mode) {
            case 1:
                drawMultiline(g, "", wid, hig);
                break;
        }
    }

    private static void loadImages() {
        try {
            softKeyBar = Image.createImage("/standard/soft.png");
            backgroundImage = Image.createImage("/standard/last.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void releaseImages() {
        backgroundImage = null;
        softKeyBar = null;
    }

    private static void clearKeys() {
        yesPressed = noPressed = false;
    }

    private static void paintBackground(Graphics g, int wid, int hig) {
        g.setColor(0);
        g.fillRect(0, 0, wid, hig);
        if (backgroundImage != null) {
            g.drawImage(backgroundImage, wid >> 1, 0, Graphics.TOP | Graphics.HCENTER);
        }

        drawSoftKeys(g, wid, hig);
    }

    /**
     * Splits msg at each '|' and centres each piece on its own line, starting three line heights
     * above the vertical centre. For example, "A||B" draws "A", an empty line and "B" at y0, y0+h
     * and y0+2h. The last piece is drawn after the loop.
     */
    private static void drawMultiline(Graphics g, String msg, int wid, int hig) {
        g.setFont(smallFont);
        g.setColor(0xFFFFFF);
        String line = null;
        int lineNo = 0;
        int x0 = wid >> 1;
        int y0 = (hig >> 1) - 3 * smallFont.getHeight();
        while (msg.indexOf("|") != -1) {
            int index;
            index = msg.indexOf("|");
            if (index == 0) {
                line = "";
                msg = msg.substring(index + 1);
            } else {
                line = msg.substring(0, index);
                msg = msg.substring(index + 1);
            }
            g.drawString(line, x0, y0 + lineNo * smallFont.getHeight(), Graphics.TOP | Graphics.HCENTER);
            lineNo++;
        }
        g.drawString(msg, x0, y0 + lineNo * smallFont.getHeight(), Graphics.TOP | Graphics.HCENTER);
    }
}
