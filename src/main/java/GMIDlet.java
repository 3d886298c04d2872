/*
 * Builds everything once when the phone first calls startApp: the static app handle, the fonts,
 * the save store, the three screens and the saved player details. It then shows the game screen
 * and starts RepaintTask on a 60 ms timer. destroyApp takes the running parts down in order: it
 * cancels the timer, stops the music and hands the exit to ExitTask on a thread of its own.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

// The MIDlet that the phone starts: it creates the screens, fonts and saved state, and runs RepaintTask.
public final class GMIDlet extends MIDlet {
    public static GMIDlet app;
    public static HighScoreCanvas highScoreCanvas;
    public static ScoreSubmitForm scoreSubmitForm;
    public static String playerName;
    public static String playerEmail;
    public Display display;
    public GameScreen gameScreen;
    public GameCanvas gameCanvas;
    public SaveStore saveStore;
    public BitmapFont2 font, selectedFont, normalFont, smallFont, hintFont;
    public Timer timer;

    protected void startApp() {
        // A later startApp, as after a pause, returns here; otherwise it would build a second set
        // of screens and a second Timer with its own RepaintTask.
        if (display != null) {
            return;
        }
        app = this;
        // The flag is static, so an earlier run in the same VM may have left it set.
        ExitFlags.shuttingDown = false;
        AppHolder.register(this);
        display = Display.getDisplay(this);
        BitmapFont.loadFontImages();
        font = BitmapFont2.load("/font/font.fnt", 14);
        selectedFont = BitmapFont2.load("/font/selected.fnt", 16);
        normalFont = BitmapFont2.load("/font/normal.fnt", 16);
        smallFont = BitmapFont2.load("/font/small.fnt", 12);
        hintFont = BitmapFont2.load("/font/hint.fnt", 12);
        saveStore = new SaveStore(this);
        gameScreen = new GameScreen(this);
        gameCanvas = new GameCanvas(this);
        highScoreCanvas = new HighScoreCanvas();
        loadPlayer();
        display.setCurrent(gameScreen);
        timer = new Timer();
        // The first run comes at once, then one every 60 ms, about 16 a second.
        timer.schedule(new RepaintTask(), 0, 60);
    }

    // Reads the name and e-mail that ScoreSubmitForm.saveScore keeps in record 1 of DDBB,
    // creating the record when the store is empty so that saveScore can set it.
    private void loadPlayer() {
        try {
            RecordStore db = RecordStore.openRecordStore("DDBB", true);
            if (db.getNumRecords() == 0) {
                // A new store numbers its first record 1, so this empty record lets getRecord(1)
                // succeed. Its empty contents cannot be read as a string, and the catch leaves
                // playerName and playerEmail as they were.
                db.addRecord(null, 0, 0);
            }
            byte[] record = db.getRecord(1);
            db.closeRecordStore();
            String data = new DataInputStream(new ByteArrayInputStream(record)).readUTF();
            // For the text "%AB&CD$" the name is AB and the e-mail CD. A missing '&' or '$' makes
            // substring throw, and the catch swallows it.
            playerName = data.substring(data.indexOf('%') + 1, data.indexOf('&'));
            playerEmail = data.substring(data.indexOf('&') + 1, data.indexOf('$'));
        } catch (Exception e) {
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // The timer stops first, so no RepaintTask runs while the music stops. ExitTask waits out
        // the exit delay on its own thread, so destroyApp returns at once.
        timer.cancel();
        gameScreen.stopMusic();
        new Thread(new ExitTask()).start();
    }
}
