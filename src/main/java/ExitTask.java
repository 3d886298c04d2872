/*
 * Marks shutdown, waits the exit delay, then ends the app by clearing its display and notifying
 * destruction, or exits the VM if no app is registered.
 */
import javax.microedition.lcdui.Display;

final class ExitTask
implements Runnable {
    public final void run() {
        ExitFlags.shuttingDown = true;
        try {
            Thread.sleep(AppHolder.getExitDelay());
        }
        catch (InterruptedException interruptedException) {
        }
        // A set keepAlive flag cancels the exit only when an app exists.
        if (AppHolder.getApp() == null || !ExitFlags.keepAlive) {
            if (AppHolder.getApp() != null) {
                Display.getDisplay(AppHolder.getApp()).setCurrent(null);
                AppHolder.getApp().notifyDestroyed();
            } else {
                Runtime.getRuntime().exit(0);
            }
        }
    }
}
