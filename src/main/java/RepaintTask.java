import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

public final class RepaintTask extends TimerTask {
    // The score form schedules a new task on its way back, so only the newest one runs.
    private static RepaintTask newest;
    private Canvas current;

    /**
     * Creating a task makes every earlier one cancel itself on its next run.
     */
    public RepaintTask() {
        newest = this;
    }

    public final void run() {
        if (this != newest) {
            cancel();
            return;
        }
        Displayable shown = GMIDlet.app.display.getCurrent();
        if (!(shown instanceof Canvas)) {
            // the form is shown: wait until the menu shows again
            return;
        }
        this.current = (Canvas) shown;
        // Only these three canvases are driven; the game canvas is ticked instead of repainted.
        if (this.current == GMIDlet.app.gameScreen) {
            GMIDlet.app.gameScreen.repaint();
        }
        else if (this.current == GMIDlet.app.gameCanvas) {
            GMIDlet.app.gameCanvas.tick();
        }
        else if (this.current == GMIDlet.highScoreCanvas) {
            GMIDlet.highScoreCanvas.repaint();
        }
    }
}
