import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

public final class RepaintTask extends TimerTask {
    private Canvas current;

    public final void run() {
        this.current = (Canvas) GMIDlet.app.display.getCurrent();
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
