/*
 * Paints both effects on a 60-pixel square and checks single pixels before and after advance, to
 * see which frame or offset each one draws.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class AnimationTest {

    private static final int W = 60;

    /**
     * Phone.paint starts from a white image with the alpha masked off, so any other colour counts
     * as ink.
     */
    private static boolean drawn(int[] rgb, int x, int y) {
        return rgb[y * W + x] != 0xFFFFFF;
    }

    @Test
    public void frameCyclerDrawsTheFramesAfterAGlyph() throws Exception {
        final BitmapFont font = Phone.font();
        final FrameCycler cycler = new FrameCycler(0, 1, 1);
        Phone.Painter arrow = new Phone.Painter() {
            public void paint(Graphics g) {
                cycler.drawGlyph(font, g, font.charToIndex('\u21a0'), 20, 30);
            }
        };
        // The arrow's frame is the block moved two pixels to the right.
        int[] first = Phone.paint(arrow, W, W);
        assertEquals(true, drawn(first, 20, 25));
        assertEquals(false, drawn(first, 32, 25));
        // After one advance the glyph's own pixel is blank and the other frame's pixel shows. A
        // second advance brings the first picture back, so this cycle has two frames.
        cycler.advance();
        int[] second = Phone.paint(arrow, W, W);
        assertEquals(false, drawn(second, 20, 25));
        assertEquals(true, drawn(second, 32, 25));
        cycler.advance();
        assertEquals(true, drawn(Phone.paint(arrow, W, W), 20, 25));
    }

    @Test
    public void shakeAnimatorMovesAlternateGlyphsUpAndDown() throws Exception {
        final BitmapFont font = Phone.font();
        final ShakeAnimator shake = new ShakeAnimator(0, 0);
        Phone.Painter marks = new Phone.Painter() {
            public void paint(Graphics g) {
                shake.drawGlyph(font, g, font.charToIndex('\u2460'), 10, 30);
                shake.drawGlyph(font, g, font.charToIndex('\u2461'), 40, 30);
            }
        };
        // Unshaken, each 12-pixel block spans y 16 to 27.
        int[] still = Phone.paint(marks, W, W);
        assertEquals(true, drawn(still, 10, 16) && drawn(still, 10, 27) && drawn(still, 40, 16));
        // One advance moves the first glyph a pixel down, leaving its top row blank and inking row
        // 28. It moves the second glyph a pixel up, the opposite way.
        shake.advance();
        int[] shaken = Phone.paint(marks, W, W);
        assertEquals(false, drawn(shaken, 10, 16));
        assertEquals(true, drawn(shaken, 10, 28));
        assertEquals(true, drawn(shaken, 40, 15));
        assertEquals(false, drawn(shaken, 40, 27));
    }
}
