/*
 * Choosing EXIT from the main menu must end the run: the music stops, RepaintTask's timer is
 * cancelled and ExitTask starts.
 */
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class ExitTest extends GameTestSupport {
    @Test
    public void exitItemStopsTimerAndMusicAndStartsExitTask() throws Exception {
        toMainMenu();
        // Up from START GAME wraps round to EXIT, the seventh item, and 5 picks it.
        press(-1, Canvas.KEY_NUM5);
        assertEquals(1010, state());
        waitFor("ExitTask", new Condition() {
            public boolean holds() {
                return ExitFlags.shuttingDown;
            }
        });
        assertNull(midlet.gameScreen.bgPlayer);
        try {
            // A cancelled java.util.Timer refuses new tasks with IllegalStateException, so
            // reaching fail means the timer still runs.
            midlet.timer.schedule(new TimerTask() {
                public void run() {
                }
            }, 0);
            fail("the repaint timer still runs");
        } catch (IllegalStateException cancelled) {
        }
    }
}
