/*
 * Plays the game canvas through key presses and direct field changes, checking positions, timers
 * and state codes. Most tests stop RepaintTask, so each tick is given by hand and the counts are
 * exact. The boss test keeps the timer running and waits instead. Enemies are built by the tests
 * and driven with update() on the event thread, so they act on the same GameCanvas that the keys
 * reach.
 */
import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class PlayTest extends GameTestSupport {
    private GameCanvas game;

    @Test
    public void newGameStartsInRoomZeroWithTwoMinutesAndFullEnergy() throws Exception {
        game = startPlayTickedByHand();
        assertEquals(0, game.stageCode);
        // Two minutes make the clock 7200, as (2 × 60 + 0) × 60 + 0.
        assertEquals(2, game.minutesLeft);
        assertEquals(0, game.secondsTens);
        assertEquals(0, game.secondsOnes);
        assertEquals(29, game.energy);
        assertEquals(3000, game.messageId);
    }

    @Test
    public void walkingTurnsRoundFirstThenScrollsTheRoom() throws Exception {
        game = startPlayTickedByHand();
        keyDown(Canvas.KEY_NUM6);
        // The state changes on the key press itself, before any tick.
        assertEquals(2001, game.playerState);
        tick(3);
        // The room scrolls 5 pixels a tick here, from 0 to -15 over three ticks, with the player
        // at x 20.
        assertEquals(-15, game.scrollOffset);
        assertEquals(20, game.playerX);
        keyUp(Canvas.KEY_NUM6);
        keyDown(Canvas.KEY_NUM4);
        // 4 while facing right starts a turn, state 2019, instead of a walk.
        assertEquals(2019, game.playerState);
        keyUp(Canvas.KEY_NUM4);
        // a turn from a room scrolled by less than 20 pixels still ends
        tick(20);
        assertEquals(2010, game.playerState);
        assertEquals(0, game.scrollOffset);
        assertEquals(35, game.playerX);

        // and so does one 10 pixels short of the right scroll limit
        game.scrollOffset = Layout.width - 700 + 10;
        keyDown(Canvas.KEY_NUM6);
        assertEquals(2029, game.playerState);
        keyUp(Canvas.KEY_NUM6);
        tick(20);
        assertEquals(2000, game.playerState);
        // The scroll ends on the limit, 240 - 700 = -460, from a start of -450.
        assertEquals(Layout.width - 700, game.scrollOffset);
        assertEquals(25, game.playerX);
    }

    @Test
    public void upAndDownMoveThePlayerAndClimbThroughAPlatformToTheRoomAbove() throws Exception {
        game = startPlayTickedByHand();
        int y = game.playerY;
        keyDown(Canvas.KEY_NUM2);
        tick(2);
        // Each tick of 2 raises the player 5 pixels, and two ticks of 8 bring the player back
        // down.
        assertEquals(y - 10, game.playerY);
        keyUp(Canvas.KEY_NUM2);
        keyDown(Canvas.KEY_NUM8);
        tick(2);
        assertEquals(y, game.playerY);
        keyUp(Canvas.KEY_NUM8);

        loadRoom(102);
        assertTrue(game.hasPlatform);
        // Puts the player where 2 starts the climb, state 2006; 60 ticks later the room above,
        // stage 2, is loaded.
        game.scrollOffset = -300;
        game.playerX = 50;
        press(Canvas.KEY_NUM2);
        assertEquals(2006, game.playerState);
        tick(60);
        assertEquals(2, game.stageCode);
    }

    @Test
    public void key5FiresAShotThatRunsItsCourse() throws Exception {
        game = startPlayTickedByHand();
        press(Canvas.KEY_NUM5);
        // The press alone starts the shot, and 28 hand-given ticks later it is over.
        assertEquals(1, game.attacking);
        tick(3);
        assertEquals(4, game.attackTick);
        tick(25);
        assertEquals(0, game.attacking);
    }

    @Test
    public void enemyShotsCostEnergyAndWithNoneLeftThePlayerIsCapturedAndLosesTime() throws Exception {
        game = startPlayTickedByHand();
        final NpcController enemy = new NpcController(midlet);
        onEventThread(new Runnable() {
            public void run() {
                game.playerX = 100;
                game.playerY = 150;
                enemy.x = 0;
                enemy.y = 150;
                enemy.state = 2001;
                enemy.health = 1;
                // where the enemy's drawing starts its shot
                enemy.attackX = 113;
                enemy.attackY = 165;
                // Updates until the first lost energy point, at most 15 times.
                for (int i = 0; i < 15 && game.energy == 29; i++) {
                    enemy.update();
                }
            }
        });
        // One hit costs one point, 29 to 28, and puts the player in state 2004.
        assertEquals(28, game.energy);
        assertEquals(2004, game.playerState);
        // the strike runs its course and ends
        onEventThread(new Runnable() {
            public void run() {
                for (int i = 0; i < 40 && enemy.attacking != 0; i++) {
                    enemy.update();
                }
            }
        });
        assertEquals(0, enemy.attacking);
        assertEquals(0, enemy.attackX);

        onEventThread(new Runnable() {
            public void run() {
                // With no energy left, the next hit sets timeUp.
                game.energy = 0;
                game.playerState = 2000;
                enemy.state = 2001;
                enemy.attackX = 113;
                for (int i = 0; i < 15 && !game.timeUp; i++) {
                    enemy.update();
                }
            }
        });
        assertTrue(game.timeUp);
        tick(20);
        // Twenty ticks later the player is in room 104 with 20 energy and message 3001. 600 units
        // are gone from the clock: 7200 - 600 = 6600.
        assertEquals(104, game.stageCode);
        assertEquals(20, game.energy);
        assertEquals(3001, game.messageId);
        assertEquals(7200 - 10 * 60, clock());
        tick(6);
        assertFalse(game.loading);
    }

    @Test
    public void clockCountsDownEveryTenTicksAndStopsForTheMapAndPause() throws Exception {
        game = startPlayTickedByHand();
        tick(10);
        // Ten ticks take one unit off: 7200 to 7199.
        assertEquals(7199, clock());
        // 0 opens the map, and the clock holds over 20 ticks.
        press(Canvas.KEY_NUM0);
        tick(20);
        assertEquals(7199, clock());
        // the map of the base is drawn at (15, 65)
        assertEquals(0x3C643C, pixel(paintPixels(game), 17, 90));
        // 0 closes the map and # pauses; the clock holds again until # resumes it.
        press(Canvas.KEY_NUM0, Canvas.KEY_POUND);
        assertTrue(game.paused);
        tick(20);
        assertEquals(7199, clock());
        press(Canvas.KEY_POUND);
        tick(10);
        assertEquals(7198, clock());
    }

    @Test
    public void pickingUpTheKeyCodeUnlocksItsSector() throws Exception {
        game = startPlayTickedByHand();
        int keyRoom = game.keyRoomA;
        loadRoom(205);
        // Room 205's right side stays shut while the key code is still out.
        assertFalse(game.rightOpen);

        loadRoom(keyRoom);
        game.playerX = 40;
        game.playerY = 240;
        // At that spot and standing (2010), one tick picks the key code up: keyRoomA becomes 0,
        // the state 2009 and the message 3003.
        game.playerState = 2010;
        tick(1);
        assertEquals(0, game.keyRoomA);
        assertEquals(2009, game.playerState);
        assertEquals(3003, game.messageId);

        loadRoom(205);
        assertTrue(game.rightOpen);
    }

    @Test
    public void walkingOutOfTheRoomLoadsTheNextOne() throws Exception {
        game = startPlayTickedByHand();
        // At the right scroll limit and x 225, four ticks of walking cross the room's edge into
        // room 1. There the player starts at x 20 with no scroll.
        game.scrollOffset = Layout.width - 700;
        game.playerX = 225;
        game.playerY = 100;
        keyDown(Canvas.KEY_NUM6);
        tick(4);
        keyUp(Canvas.KEY_NUM6);
        assertEquals(1, game.stageCode);
        assertTrue(game.loading);
        assertEquals(20, game.playerX);
        assertEquals(0, game.scrollOffset);
        tick(6);
        assertFalse(game.loading);
    }

    @Test
    public void bottomPanelShowsTheEnergyBarAndStoryMessages() throws Exception {
        game = startPlayTickedByHand();
        game.messageId = 3010;
        game.energy = 10;
        int[] hud = paintPixels(game);
        // (5, 300) shows the panel's grey; at energy 10 the green bar reaches x 64 but not x 68.
        assertEquals(0x5A5A5A, pixel(hud, 5, 300));
        assertEquals(0x28C83C, pixel(hud, 64, 305));
        assertEquals(0x5A5A5A, pixel(hud, 68, 305));

        game.messageId = 3001;
        // With message 3001 and messageTick 0 a story panel shows: black at the centre and yellow
        // at (15, 290).
        game.messageTick = 0;
        int[] story = paintPixels(game);
        assertEquals(0x000000, pixel(story, 120, 300));
        assertEquals(0xF0DC00, pixel(story, 15, 290));
    }

    @Test
    public void runningOutOfTimeEndsTheGameWithNoScore() throws Exception {
        game = startPlayTickedByHand();
        // The clock holds 1 unit, so ten ticks empty it and set timeUp. 20 more ticks reach GAME
        // OVER, state 1011, with a score of 0.
        game.minutesLeft = 0;
        game.secondsOnes = 1;
        tick(10);
        assertTrue(game.timeUp);
        tick(20);
        assertEquals(1011, state());
        assertSame(midlet.gameScreen, current());
        assertEquals(0, game.score);
    }

    @Test
    public void defeatingDrDoomInRoom608ScoresTheTimeLeftOnceAndGameOverAnswersKeys() throws Exception {
        // RepaintTask keeps running here, so the game moves on by itself and the win is waited
        // for.
        game = startPlay();
        final NpcController boss = new NpcController(midlet);
        onEventThread(new Runnable() {
            public void run() {
                // Fourteen updates outside room 608 must not complete the level.
                for (int i = 0; i < 14; i++) {
                    boss.update();
                }
            }
        });
        assertFalse("only in Dr Doom's room", game.levelComplete);
        // Back to the first frame, so the same fourteen updates replay inside room 608.
        boss.animFrame = 0;
        onEventThread(new Runnable() {
            public void run() {
                game.stageCode = 608;
                for (int i = 0; i < 14; i++) {
                    boss.update();
                }
            }
        });
        assertTrue(game.levelComplete);
        waitFor("GAME OVER", new Condition() {
            public boolean holds() {
                return state() == 1011;
            }
        });
        // The score weighs minutes by 1000, tens by 20 and ones by 2; 1 minute, 45 tens and 10
        // ones give 1000 + 900 + 20 = 1920.
        assertEquals(game.minutesLeft * 1000 + game.secondsTens * 20 + game.secondsOnes * 2, game.score);
        assertTrue(game.score > 0);
        assertSame(midlet.gameScreen, current());
        // Lets RepaintTask run more ticks after the win; the task scheduled next runs only if the
        // timer has not been cancelled.
        Thread.sleep(300);
        // RepaintTask still runs after the ticks that followed the win
        final boolean[] ran = new boolean[1];
        midlet.timer.schedule(new java.util.TimerTask() {
            public void run() {
                ran[0] = true;
            }
        }, 0);
        waitFor("the repaint timer", new Condition() {
            public boolean holds() {
                return ran[0];
            }
        });
        waitFor("the win music", new Condition() {
            public boolean holds() {
                return winMusic() != null && winMusic().getState() == Player.STARTED;
            }
        });
        // Going on to the submit screen must close the win music or leave it unset.
        press(Canvas.KEY_POUND);
        assertEquals(1013, state());
        waitFor("the win music to end on the next screen", new Condition() {
            public boolean holds() {
                return winMusic() == null || winMusic().getState() == Player.CLOSED;
            }
        });
    }

    private Player winMusic() {
        try {
            // winPlayer is private, so reflection reads it.
            Field field = GameScreen.class.getDeclaredField("winPlayer");
            field.setAccessible(true);
            return (Player) field.get(midlet.gameScreen);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
