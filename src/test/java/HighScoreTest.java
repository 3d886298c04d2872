/*
 * Checks that a winning score goes into the saved top five and is still there after a restart.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class HighScoreTest extends GameTestSupport {
    @Test
    public void gameOverScoreTakesItsRankInTheStoredTopFive() throws Exception {
        GameCanvas game = startPlayTickedByHand();
        midlet.saveStore.scores = new int[] { 500, 300, 200, 100, 50 };
        // With no minutes, 20 tens and no ones left, the score is 20 × 20 = 400.
        game.minutesLeft = 0;
        game.secondsTens = 20;
        game.levelComplete = true;
        tick(2);
        assertEquals(1011, state());
        assertEquals(400, game.score);

        press(Canvas.KEY_POUND);
        assertEquals(1013, state());
        // 400 goes in second, and 50, the lowest, drops out.
        assertArrayEquals(new int[] { 500, 400, 300, 200, 100 }, midlet.saveStore.scores);

        restartApp();
        toMainMenu();
        assertArrayEquals(new int[] { 500, 400, 300, 200, 100 }, midlet.saveStore.scores);
        // Three downs reach HIGH SCORES, the fourth item.
        press(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM5);
        assertEquals(1008, state());
    }
}
