/*
 * Checks through simulated key presses that the star key opens a menu during play whose choices
 * return to the game or leave it, and that a stage saved from it comes back after the app
 * restarts. Each test runs the midlet from GameTestSupport and reads its screen and state.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SaveTest extends GameTestSupport {
    /**
     * Screen changes happen asynchronously after key presses, so this polls until the display
     * shows the game canvas before the test goes on.
     */
    private void backInTheGame() throws InterruptedException {
        waitFor("the game", new Condition() {
            public boolean holds() {
                return midlet.display.getCurrent() == midlet.gameCanvas;
            }
        });
    }

    @Test
    public void starOpensTheGameMenuToResumeKeepOrRestartTheGame() throws Exception {
        GameCanvas game = startPlay();
        press(Canvas.KEY_STAR);
        assertEquals(1003, state());
        assertSame(midlet.gameScreen, current());
        assertEquals("CONTINUE GAME", Layout.mainItems[0]);

        press(Canvas.KEY_NUM8, Canvas.KEY_NUM5);
        backInTheGame();

        game.stageCode = 3;
        press(Canvas.KEY_STAR, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM5);
        assertEquals(1002, state());
        assertEquals("CONTINUE GAME", Layout.mainItems[0]);
        press(Canvas.KEY_NUM5);
        backInTheGame();
        assertEquals(3, game.stageCode);

        press(Canvas.KEY_STAR, Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM5);
        assertEquals(1004, state());
        assertFalse(game.exitRequested);
        // The pause lets any delayed screen change run, so the check below shows that the game
        // screen stays current.
        Thread.sleep(200);
        assertSame(midlet.gameScreen, current());
    }

    @Test
    public void savedGameContinuesInItsRoomAfterTheAppRestarts() throws Exception {
        // Ticking by hand makes tick(10) advance exactly ten ticks, which keeps the clock value
        // checked later predictable.
        GameCanvas game = startPlayTickedByHand();
        loadRoom(1);
        game.energy = 17;
        tick(10);
        press(Canvas.KEY_STAR, Canvas.KEY_NUM5);
        assertEquals(1002, state());
        assertEquals("START GAME", Layout.mainItems[0]);

        restartApp();
        toMainMenu();
        // The restarted midlet's save store already holds room 1, so the save outlived the
        // restart.
        assertEquals(1, midlet.saveStore.stageCode);
        press(Canvas.KEY_NUM5, Canvas.KEY_NUM8, Canvas.KEY_NUM5);
        // This reference must be read again because the one from before the restart belongs to the
        // old midlet.
        game = midlet.gameCanvas;
        assertSame(game, current());
        assertEquals(1, game.stageCode);
        assertEquals(17, game.energy);
        assertEquals(7199, clock());
        assertTrue(game.rightOpen && game.leftOpen);
        // the room's own pictures are loaded: it paints
        paintPixels(game);
    }
}
