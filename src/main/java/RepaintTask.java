import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

public final class RepaintTask extends TimerTask {
    private Canvas current;
    private boolean ended;

    public final void run() {
        Displayable shown = GMIDlet.app.display.getCurrent();
        if (this.ended || shown instanceof ScoreSubmitForm) {
            // The form schedules a new task on its way back, so a task that has drawn before it ends;
            // the new one waits until the menu shows again.
            this.ended = this.current != null;
            if (this.ended) {
                cancel();
            }
            return;
        }
        this.current = (Canvas) shown;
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
