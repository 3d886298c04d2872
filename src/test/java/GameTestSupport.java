import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

// Starts the real GMIDlet in MicroEmulator with no display (shared/HOST.md) and presses keys
// on the event thread, as the phone does.
public abstract class GameTestSupport {
    private static boolean emulatorStarted;
    protected GMIDlet midlet;

    @Before
    public final void startGame() throws Exception {
        // The emulator starts once per JVM. The class lock keeps two test threads from starting it
        // twice.
        synchronized (GameTestSupport.class) {
            if (!emulatorStarted) {
                // This must be set before AWT loads, or the emulator tries to open a window.
                System.setProperty("java.awt.headless", "true");
                org.microemu.app.Headless.main(new String[] { "--resizableDevice", "240", "320" });
                emulatorStarted = true;
            }
        }
        midlet = new GMIDlet();
        // The MIDlet is registered before startApp so that MIDletBridge lookups during startup
        // find it.
        MIDletBridge.setCurrentMIDlet(midlet);
        MIDletBridge.getMIDletAccess(midlet).startApp();
    }

    @After
    public final void stopGame() {
        // Nothing from this test may keep ticking or playing into the next one. Cancelling an
        // already cancelled Timer has no effect.
        midlet.timer.cancel();
        midlet.gameScreen.stopMusic();
    }

    // The phone closes the MIDlet and starts it again; record stores stay.
    protected void restartApp() throws Exception {
        stopGame();
        startGame();
    }

    protected interface Condition {
        boolean holds();
    }

    protected static void waitFor(String what, Condition condition) throws InterruptedException {
        // Polls every 20 ms for at most ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    // Runs on MicroEmulator's event thread, after what is already queued there.
    protected void onEventThread(Runnable action) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final Runnable work = action;
        // callSerially queues the work behind pending key events. The latch lets the test thread
        // wait for it.
        midlet.display.callSerially(new Runnable() {
            public void run() {
                try {
                    work.run();
                } finally {
                    done.countDown();
                }
            }
        });
        if (!done.await(10, TimeUnit.SECONDS)) {
            fail("event thread did not answer");
        }
    }

    protected Displayable current() throws InterruptedException {
        // An empty call drains the event queue, so getCurrent reflects every key already pressed.
        onEventThread(new Runnable() {
            public void run() {
            }
        });
        return midlet.display.getCurrent();
    }

    // Presses keys on whatever is shown, through the phone's own key path.
    protected void press(int... keys) throws InterruptedException {
        for (int key : keys) {
            keyDown(key);
            keyUp(key);
        }
    }

    protected void keyDown(int key) throws InterruptedException {
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(key);
        // Each press and release is waited out, so the next key sees its effect.
        current();
    }

    protected void keyUp(int key) throws InterruptedException {
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(key);
        current();
    }

    protected int state() {
        return midlet.gameScreen.screenState;
    }

    protected void toMainMenu() throws InterruptedException {
        waitFor("the intro", new Condition() {
            public boolean holds() {
                return state() == 1001;
            }
        });
        // 1001 is the intro; 5 leaves it for the main menu, 1002.
        press(Canvas.KEY_NUM5);
        assertEquals(1002, state());
    }

    protected GameCanvas startPlay() throws InterruptedException {
        toMainMenu();
        return newGameFromTheMenu();
    }

    // Stops RepaintTask so that the test gives each tick itself.
    protected GameCanvas startPlayTickedByHand() throws InterruptedException {
        toMainMenu();
        // A cancelled Timer cannot be restarted; from here only tick() advances the game.
        midlet.timer.cancel();
        return newGameFromTheMenu();
    }

    // START GAME, NEW GAME, then past the instructions, help and mission pages with #.
    protected GameCanvas newGameFromTheMenu() throws InterruptedException {
        // 5 on START GAME, 5 on NEW GAME, then # for each of the three pages.
        press(Canvas.KEY_NUM5, Canvas.KEY_NUM5, Canvas.KEY_POUND, Canvas.KEY_POUND, Canvas.KEY_POUND);
        assertSame(midlet.gameCanvas, current());
        return midlet.gameCanvas;
    }

    // The clock in its own units: one every ten ticks, 7200 at the start of a game.
    protected int clock() {
        GameCanvas game = midlet.gameCanvas;
        // minutesLeft 2 with both second digits 0 gives (2 * 60 + 0) * 60 + 0 = 7200.
        return (game.minutesLeft * 60 + game.secondsTens) * 60 + game.secondsOnes;
    }

    protected void tick(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            // Each tick runs on the event thread, so it never overlaps key handling.
            onEventThread(new Runnable() {
                public void run() {
                    midlet.gameCanvas.tick();
                }
            });
        }
    }

    // Moves the game to a room the way a door does: the loading screen, then six ticks.
    protected void loadRoom(final int stage) throws InterruptedException {
        onEventThread(new Runnable() {
            public void run() {
                // All three are set in one event-thread call, so no tick sees a half-made move.
                midlet.gameCanvas.stageCode = stage;
                midlet.gameCanvas.loading = true;
                midlet.gameCanvas.transitionTimer = 0;
            }
        });
        tick(6);
    }

    // Paints the canvas into a 240x320 picture and returns its pixels (0xRRGGBB).
    protected static int[] paintPixels(Canvas canvas) {
        // 240x320 matches pixel(), which takes 240 pixels per row.
        Image image = Image.createImage(240, 320);
        if (canvas instanceof GameScreen) {
            ((GameScreen) canvas).paint(image.getGraphics());
        } else {
            ((GameCanvas) canvas).paint(image.getGraphics());
        }
        int[] pixels = new int[240 * 320];
        image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
        for (int i = 0; i < pixels.length; i++) {
            // getRGB returns ARGB; dropping alpha lets tests compare plain 0xRRGGBB.
            pixels[i] &= 0xFFFFFF;
        }
        return pixels;
    }

    protected static int pixel(int[] pixels, int x, int y) {
        // Row-major, with x in 0..239 and y in 0..319. Values outside these give the wrong pixel
        // or an out-of-range index.
        return pixels[y * 240 + x];
    }
}
