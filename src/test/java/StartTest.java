/*
 * Checks that the app starts on its loading screen and reaches the main menu, and that the loading
 * picture and bar are drawn where the layout puts them.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class StartTest extends GameTestSupport {
    @Test
    public void loadingThenIntroThenKey5OpensTheMainMenu() throws Exception {
        assertSame(midlet.gameScreen, current());
        assertEquals(1000, state());
        toMainMenu();
        assertEquals(0, midlet.gameScreen.selected);
    }

    @Test
    public void loadingPictureIsCentredWithTheRedBarBelowIt() throws Exception {
        // Stopping the timer leaves the test alone to paint frames, and the state stays at 1000
        // while the frames are checked.
        midlet.timer.cancel();
        int[] pixels = null;
        for (int frame = 0; frame < 8; frame++) {
            pixels = paintPixels(midlet.gameScreen);
        }
        assertEquals(1000, state());
        // the 200x100 picture centred on (120, 160)
        assertEquals(0x142878, pixel(pixels, 22, 112));
        // The 200x100 picture's left edge is 120 - 100 = 20 and its top is 160 - 50 = 110, so x 22
        // falls inside it and x 18 falls outside.
        assertEquals(0xFFFFFF, pixel(pixels, 18, 112));
        // the bar at centerY + height / 2 + 30, filling in red
        assertEquals(0x000000, pixel(pixels, 100, 240));
        assertEquals(0xFF0000, pixel(pixels, 72, 244));
        assertEquals(0xFFFFFF, pixel(pixels, 178, 244));
    }
}
