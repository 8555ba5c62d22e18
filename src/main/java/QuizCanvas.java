/*
 * Drives the quiz from one thread. run calls frame and then repaint every 100 ms, while keyPressed
 * and paint work on the same fields. All three are synchronized on the canvas, so a key can never
 * change screen partway through a frame or a paint. The screen field selects what each of them
 * does. The splash settles sound and then loads the language table, and a language choice loads
 * the texts and categories. A category choice collects that category's questions, and FIRE steps
 * through them until control returns to the category menu.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import WelreTor.SplashScreen;

/**
 * The game's screen and loop: splash, language, category, the category's questions and the exit
 * screen, ten frames a second.
 */
final class QuizCanvas extends Canvas implements Runnable {

    /**
     * Values of screen that frame, keyPressed and paint switch on.
     */
    static final int SPLASH = 0;
    static final int LANGUAGE = 1;
    static final int CATEGORY = 2;
    static final int QUESTION = 3;
    static final int EXIT = 4;
    // Text table slots: the category title, the question label and the exit label.
    private static final int TITLE_TEXT = 0;
    private static final int QUESTION_TEXT = 1;
    private static final int EXIT_TEXT = 2;
    /**
     * One mark per answer, used as a grid cell and as the prefix of each answer line, so its
     * length of three sets how many answer entries showQuestion reads.
     */
    private static final char[] MARKS = {'\u2460', '\u2461', '\u2462'};

    private final QuizMIDlet midlet;
    /**
     * Volatile because destroyApp clears it from another thread, and run's loop must see that in
     * order to end.
     */
    volatile boolean running = true;
    /**
     * The tests read this field by reflection through Phone.waitFor, so its name and int type
     * matter.
     */
    int screen = SPLASH;
    boolean soundOn;
    MidiClipPlayer music = null;
    private final BitmapFont font;
    private TextTable table;
    private ChoiceMenu languageMenu;
    private QuizData quiz;
    /**
     * One byte per question, holding the value of that question's category; its length also sizes
     * questions.
     */
    private byte[] categoryIndex;
    private ChoiceMenu categoryMenu;
    private final ListRow title;
    private final ListRow label;
    private final ListRow number;
    private final ListRow exitLabel;
    private final WrappedTextList questionText;
    private final GridMenu answerGrid;
    /**
     * Question numbers of the chosen category, in index order; only the first questionCount slots
     * belong to the current round.
     */
    private int[] questions;
    private int questionCount;
    /**
     * Position in questions of the question on screen.
     */
    private int current;

    QuizCanvas(QuizMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        try {
            // No row or list can be built without the font, so a read failure ends construction
            // with an unchecked exception.
            font = new BitmapFont(new DataInputStream(ResourceLoader.openStream(getClass(), "/textFont")), "textFont");
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
        int w = getWidth();
        title = ListRow.create(font, w);
        label = ListRow.create(font, w);
        number = ListRow.create(font, w);
        exitLabel = ListRow.create(font, w);
        // heightFor(6, s, 2) is 6s + 10, and ScrollList's constructor turns that into (6s + 12) /
        // (s + 2) = 6 visible rows; with a 16-pixel span the box is 106 pixels high.
        questionText = new WrappedTextList(font, 12, w - 8, ScrollList.heightFor(6, font.offsetSpan, 2), false, 2);
        questionText.setArrows('\u2191', '\u2193');
        // The answers' marks stand at x 0 and their texts in a column at 20.
        questionText.setWidths(new int[] {0, 20});
        questionText.align(4, 40, 0);
        // The grid is centred by hand from maxWidth, because its align call is given no HCENTER
        // flag.
        answerGrid = new GridMenu(font, 3, 1, 14, 14, 20, 0, 1, true, false);
        answerGrid.fillCells(MARKS, 0, MARKS.length);
        answerGrid.setCursorGlyph('\u25e2');
        answerGrid.align((w - answerGrid.maxWidth) / 2, getHeight() - 12, 0);
    }

    /**
     * repaint only requests a paint, which then runs under the same lock as frame.
     */
    public void run() {
        while (running) {
            frame();
            repaint();
            try {
                // An interrupt only cuts the pause short; the loop ends only when running goes
                // false.
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
    }

    synchronized void frame() {
        switch (screen) {
            case SPLASH:
                // Only 1 and 2 set soundOn, true for 1. Any value of 3 or more loads music if
                // sound is on and opens the language menu. Every other value leaves the splash
                // running.
                int result = SplashScreen.update();
                if (result == 1 || result == 2) {
                    soundOn = result == 1;
                } else if (result >= 3) {
                    if (soundOn) {
                        try {
                            // If loading fails, music stays null, which QuizMIDlet checks before
                            // resuming or stopping it, and the game goes on without sound.
                            music = MidiClipPlayer.load("/music.arc");
                            music.play(0, false, true);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    openLanguages();
                }
                break;
            case LANGUAGE:
                languageMenu.tick();
                break;
            case CATEGORY:
                categoryMenu.tick();
                break;
            case QUESTION:
                questionText.tick();
                answerGrid.tick();
                break;
            case EXIT:
                // Once process returns 0, destroyApp clears running, so the loop stops after this
                // frame's repaint.
                if (SplashScreen.process(true) == 0) {
                    midlet.destroyApp(true);
                    midlet.notifyDestroyed();
                }
                break;
        }
    }

    private void openLanguages() {
        try {
            // The table's pages are the languages; each page is listed by its key, with its page
            // index as the line's value.
            table = new TextTable("/texts.dat");
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
        int pages = table.getPageCount();
        // The height fits every page with a 4-pixel gap, so ScrollList's row count equals pages
        // and the whole list shows without scrolling.
        languageMenu = new ChoiceMenu(font, pages, getWidth() - 40, ScrollList.heightFor(pages, font.offsetSpan, 4), true, 4);
        for (int i = 0; i < pages; ++i) {
            languageMenu.addLineWithValue(table.getKey(i), i);
        }
        languageMenu.align(getWidth() / 2, 70, Graphics.HCENTER);
        languageMenu.resetSelection();
        screen = LANGUAGE;
    }

    private void chooseLanguage() {
        // Every later getPageChars call reads from this page, so the page must be selected first.
        table.selectPage(languageMenu.selectedValue());
        title.setChars(table.getPageChars(TITLE_TEXT)).align(getWidth() / 2, 24, Graphics.HCENTER);
        label.setChars(table.getPageChars(QUESTION_TEXT)).align(4, 24, 0);
        // The number sits 10 pixels past the label's width, so the label must already hold its
        // text.
        number.align(label.getWidth() + 10, 24, 0);
        exitLabel.setChars(table.getPageChars(EXIT_TEXT))
                .align(getWidth() - 4, getHeight() - 2, Graphics.RIGHT);
        quiz = new QuizData(0, 0, 0, 0, 0, 0, 0);
        try {
            quiz.loadData();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // questions gets one slot per question, which is enough even if a single category held all
        // of them.
        categoryIndex = quiz.getCategoryIndex();
        String[] names = quiz.getCategoryNames();
        questions = new int[categoryIndex.length];
        // At most 30 category lines are kept, three visible at a time; the rest scroll.
        categoryMenu = new ChoiceMenu(font, 30, getWidth() - 40, ScrollList.heightFor(3, font.offsetSpan, 4), true, 4);
        for (int i = 0; i < names.length; ++i) {
            // Each name's value is its index, the same number categoryIndex stores for that
            // category's questions.
            categoryMenu.addLineWithValue(names[i].toCharArray(), i);
        }
        categoryMenu.setEffects(new ShakeAnimator(0, 1), new FrameCycler(2, 1, 1), null);
        categoryMenu.align(getWidth() / 2, 64, Graphics.HCENTER);
        categoryMenu.resetSelection();
        screen = CATEGORY;
    }

    private void chooseCategory() {
        // With categoryIndex {0, 1, 0} and category 0, the loop leaves questions {0, 2} and
        // questionCount 2.
        int category = categoryMenu.selectedValue();
        questionCount = 0;
        for (int q = 0; q < categoryIndex.length; ++q) {
            if (categoryIndex[q] == category) {
                questions[questionCount++] = q;
            }
        }
        current = 0;
        // showQuestion reads questions[current], so current must be reset before it is called.
        showQuestion();
        screen = QUESTION;
    }

    private void showQuestion() {
        // Each question takes four entries, its text at 4q and its three answers after it; for q =
        // 2 these are entry 8, then entries 9 to 11.
        int q = questions[current];
        questionText.clearLines();
        questionText.wrapText(quiz.getEntry(4 * q).toCharArray());
        for (int a = 0; a < MARKS.length; ++a) {
            // The tab moves the answer text to the column at 20 that setWidths set, after the mark
            // at column 0.
            questionText.addLine((MARKS[a] + "\t" + quiz.getEntry(4 * q + 1 + a)).toCharArray());
        }
        questionText.resetSelection();
        // Shown one-based, so current 0 reads as 1.
        number.setInt(current + 1);
        answerGrid.resetSelection();
    }

    protected synchronized void keyPressed(int keyCode) {
        // These two codes are tested before getGameAction, so they never move a menu, and the
        // splash receives them on every screen.
        if (keyCode == -6) {
            SplashScreen.pressYes();
            return;
        }
        if (keyCode == -7) {
            SplashScreen.pressNo();
            // Only the menus lead to the exit screen; on the other screens the key just goes to
            // the splash.
            if (screen == LANGUAGE || screen == CATEGORY) {
                screen = EXIT;
            }
            return;
        }
        int action = getGameAction(keyCode);
        boolean up = action == UP;
        boolean down = action == DOWN;
        boolean left = action == LEFT;
        boolean right = action == RIGHT;
        switch (screen) {
            case LANGUAGE:
                if (action == FIRE) {
                    chooseLanguage();
                } else {
                    languageMenu.moveCursor(up, down, left, right);
                }
                break;
            case CATEGORY:
                if (action == FIRE) {
                    chooseCategory();
                } else {
                    categoryMenu.moveCursor(up, down, left, right);
                }
                break;
            case QUESTION:
                if (action == FIRE) {
                    // After the last question, control returns to the category menu, still on the
                    // category just played; chooseCategory resets current for the next round.
                    if (++current < questionCount) {
                        showQuestion();
                    } else {
                        screen = CATEGORY;
                    }
                } else {
                    // Up and down scroll the question text, and left and right pick an answer in
                    // the grid.
                    questionText.moveCursor(up, down, false, false);
                    answerGrid.moveCursor(false, false, left, right);
                }
                break;
        }
    }

    protected synchronized void paint(Graphics g) {
        int w = getWidth();
        int hgt = getHeight();
        // The splash and exit screens draw the whole canvas themselves, so they return before the
        // background fill.
        if (screen == SPLASH) {
            SplashScreen.paint(g, w, hgt);
            return;
        }
        if (screen == EXIT) {
            SplashScreen.paintMessage(g, w, hgt);
            return;
        }
        g.setColor(0x000040);
        g.fillRect(0, 0, w, hgt);
        if (screen == LANGUAGE) {
            // Every element was placed by align, so paint passes a zero offset.
            languageMenu.paintRows(g, 0, 0);
        } else if (screen == CATEGORY) {
            title.paint(g, 0, 0);
            categoryMenu.paintRows(g, 0, 0);
            exitLabel.paint(g, 0, 0);
        } else {
            // Only QUESTION reaches this branch.
            label.paint(g, 0, 0);
            number.paint(g, 0, 0);
            questionText.paintRows(g, 0, 0);
            answerGrid.paintRows(g, 0, 0);
        }
    }
}
