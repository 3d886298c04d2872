/*
 * Drives the main menu through the phone's key path. It checks where the cursor is, which screen
 * state is reached and, for the instructions, pixels painted from the screen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class MenuTest extends GameTestSupport {
    @Test
    public void cursorWrapsRoundTheSevenItemsAndSelectOpensTheChosenOne() throws Exception {
        toMainMenu();
        // -1 moves up and wraps from 0 to the last index, 6; 8 then wraps back to 0.
        press(-1);
        assertEquals(6, midlet.gameScreen.selected);
        press(Canvas.KEY_NUM8);
        assertEquals(0, midlet.gameScreen.selected);
        // -2 and 8 both move down, so 0 becomes 3, and 2 moves back up to 2.
        press(-2, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM2);
        assertEquals(2, midlet.gameScreen.selected);
        // From index 2, three downs reach ABOUT at index 5, and -5 selects it just as 5 would.
        press(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM8, -5);
        assertEquals(1009, state());
    }

    @Test
    public void instructionsPageOnToHelpThenTheMissionMapAndMenuReturns() throws Exception {
        toMainMenu();
        press(Canvas.KEY_NUM8, Canvas.KEY_NUM5);
        assertEquals(10101, state());
        midlet.timer.cancel();
        // a page arrow under the text: down on the first page, up on the last
        int[] first = paintPixels(midlet.gameScreen);
        assertEquals(0xFFFFFF, pixel(first, 117, 303));
        press(Canvas.KEY_NUM8);
        int[] last = paintPixels(midlet.gameScreen);
        // On the last page the point at y 303 is black, and white shows 4 pixels higher instead.
        assertEquals(0x000000, pixel(last, 117, 303));
        assertEquals(0xFFFFFF, pixel(last, 117, 299));
        press(Canvas.KEY_NUM2);
        assertEquals(0xFFFFFF, pixel(paintPixels(midlet.gameScreen), 117, 303));

        // # steps from the instructions to the help page, state 1005, then to the mission page,
        // 1006; * returns to the menu.
        press(Canvas.KEY_POUND);
        assertEquals(1005, state());
        press(Canvas.KEY_POUND);
        assertEquals(1006, state());
        press(Canvas.KEY_STAR);
        assertEquals(1002, state());
    }

    @Test
    public void soundItemStartsAndStopsTheMusic() throws Exception {
        toMainMenu();
        waitFor("the music", new Condition() {
            public boolean holds() {
                Player player = midlet.gameScreen.bgPlayer;
                return player != null && player.getState() == Player.STARTED;
            }
        });
        // SOUND ON is index 2. Picking it sets soundState to 1 and stops the music at once, but
        // the label changes later, so the test waits for it.
        press(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM5);
        assertEquals(1, midlet.saveStore.soundState);
        assertNotEquals(Player.STARTED, midlet.gameScreen.bgPlayer.getState());
        waitFor("SOUND OFF", new Condition() {
            public boolean holds() {
                return "SOUND OFF".equals(Layout.mainItems[2]);
            }
        });
        // Picking the item again sets soundState back to 0 and starts the music.
        press(Canvas.KEY_NUM5);
        assertEquals(0, midlet.saveStore.soundState);
        assertEquals(Player.STARTED, midlet.gameScreen.bgPlayer.getState());
        assertEquals(1002, state());
    }

    @Test
    public void highScoresAndAboutOpenAndGoBack() throws Exception {
        toMainMenu();
        press(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM5);
        assertEquals(1008, state());
        press(Canvas.KEY_POUND);
        assertEquals(1002, state());
        // The cursor still rests on HIGH SCORES after going back, so two downs reach ABOUT.
        press(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM5);
        assertEquals(1009, state());
        // 8 turns an about page before # returns to the menu.
        press(Canvas.KEY_NUM8, Canvas.KEY_POUND);
        assertEquals(1002, state());
    }
}
