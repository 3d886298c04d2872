import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

// Keeps the running MIDlet for ExitTask and puts each registered canvas in full-screen mode.
final class AppHolder {
    private static MIDlet app;

    static void register(MIDlet midlet) {
        app = midlet;
    }

    /**
     * Only sets full-screen mode; unlike the MIDlet overload, it keeps no reference to the canvas.
     */
    static void register(Canvas canvas) {
        canvas.setFullScreenMode(true);
    }

    static MIDlet getApp() {
        return app;
    }

    // how long ExitTask waits before it ends the MIDlet, in milliseconds
    static long getExitDelay() {
        return 500;
    }
}
