/*
 * Shows a form that takes a player name and e-mail, records the current score in a local top-five
 * table, and submits it online on a background thread. OK checks both fields, calls saveScore to
 * update gameScreen's scores and scoreNames arrays and store them in a record store, then starts
 * run. Cancel returns to the game screen at once. Name and e-mail are kept in static GMIDlet
 * fields, so the next form opens pre-filled. thread doubles as a flag: run switches back to the
 * game screen itself only if Cancel has not cleared it.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreSubmitForm extends Form implements Runnable, CommandListener {
    private HttpConnection connection;
    /**
     * Set by the caller before OK is pressed. The same value is ranked locally and sent in the
     * request.
     */
    int score = 0;
    private Command cancelCommand;
    private Command okCommand = new Command("OK", Command.SCREEN, 1);
    private TextField nameField;
    private TextField emailField;
    private Thread thread;
    /**
     * Opened and closed inside each saveScore call and reset to null afterwards.
     */
    private static RecordStore db = null;
    private static String scoreData = "0%A!B";
    private int responseCode;

    public ScoreSubmitForm() {
        super("Submit Your Score");
        this.cancelCommand = new Command("Cancel", Command.CANCEL, 1);
        // Both fields start as a single space, which is trimmed away on OK, so a blank field
        // counts as empty.
        this.nameField = new TextField("Name:", " ", 15, TextField.ANY);
        this.emailField = new TextField("Email:", " ", 30, TextField.ANY);
        if (GMIDlet.playerName != null) {
            this.nameField.setString(GMIDlet.playerName);
        }
        if (GMIDlet.playerEmail != null) {
            this.emailField.setString(GMIDlet.playerEmail);
        }
        this.addCommand(this.okCommand);
        this.addCommand(this.cancelCommand);
        this.append(this.nameField);
        this.append(this.emailField);
        this.setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.okCommand) {
            GMIDlet.playerName = this.nameField.getString().trim();
            GMIDlet.playerEmail = this.emailField.getString().trim();
            // The trimmed strings are checked for emptiness. On failure nothing is saved or sent,
            // and each further failed press appends the message again.
            if (GMIDlet.playerName.equals("") || GMIDlet.playerName == null || GMIDlet.playerEmail.equals("") || GMIDlet.playerEmail == null) {
                this.append("Please fill in name and e-mail\n");
                return;
            }
            // keeps the score with the name just entered, and the name and e-mail for the next form
            this.saveScore();
            this.append("Name:" + GMIDlet.playerName + "\nEmail:" + GMIDlet.playerEmail);
            this.thread = new Thread(this);
            this.thread.start();
            return;
        }
        if (command == this.cancelCommand) {
            if (this.thread != null) {
                // Clearing thread does not stop a running submission. It only tells run's finally
                // block not to switch screens again.
                this.thread = null;
            }
            // Returns to the game screen in state 1002 and schedules a RepaintTask every 60 ms
            // starting immediately.
            GMIDlet.app.gameScreen.screenState = 1002;
            GMIDlet.app.timer.schedule(new RepaintTask(), 0, 60);
            GMIDlet.app.display.setCurrent(GMIDlet.app.gameScreen);
        }
    }

    public final void saveScore() {
        int movingScore = this.score;
        String movingName = GMIDlet.playerName;
        System.out.println("saveGame is called...");
        int rank = 0;
        // insert the score into the top-five table, shifting lower entries down
        while (rank < 5) {
            // Each displaced entry carries down to the next rank. Example: scores [50,40,30,20,10]
            // with 35 become [50,40,35,30,20], and 10 drops out. An equal score ranks below the
            // existing one because the test is strict.
            if (GMIDlet.app.gameScreen.scores[rank] < movingScore) {
                int previousScore = GMIDlet.app.gameScreen.scores[rank];
                GMIDlet.app.gameScreen.scores[rank] = movingScore;
                movingScore = previousScore;
                String previousName = GMIDlet.app.gameScreen.scoreNames[rank];
                GMIDlet.app.gameScreen.scoreNames[rank] = movingName;
                movingName = previousName;
            }
            ++rank;
        }
        // The five name/score pairs are joined with a different delimiter after each name and each
        // score, followed by the player's name and e-mail. Anything reading the record back has to
        // split on the same characters.
        ScoreSubmitForm.scoreData = GMIDlet.app.gameScreen.scoreNames[0] + "@" + GMIDlet.app.gameScreen.scores[0] + "/" + GMIDlet.app.gameScreen.scoreNames[1] + "*" + GMIDlet.app.gameScreen.scores[1] + "~" + GMIDlet.app.gameScreen.scoreNames[2] + "^" + GMIDlet.app.gameScreen.scores[2] + "(" + GMIDlet.app.gameScreen.scoreNames[3] + ")" + GMIDlet.app.gameScreen.scores[3] + "!" + GMIDlet.app.gameScreen.scoreNames[4] + "#" + GMIDlet.app.gameScreen.scores[4] + "%" + GMIDlet.playerName + "&" + GMIDlet.playerEmail + "$";
        try {
            byte[] buffer = null;
            try {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                DataOutputStream outputStream = new DataOutputStream(byteStream);
                // writeUTF adds a length prefix and fails on strings over 65535 encoded bytes.
                // That IOException becomes a RecordStoreException, which is swallowed, so nothing
                // is stored.
                outputStream.writeUTF(ScoreSubmitForm.scoreData);
                buffer = byteStream.toByteArray();
                outputStream.close();
            } catch (IOException ioe) {
                throw new RecordStoreException();
            }
            db = RecordStore.openRecordStore("DDBB", true);
            // setRecord overwrites record 1, so that record must already exist. In a store just
            // created, it fails and the exception is swallowed.
            db.setRecord(1, buffer, 0, buffer.length);
        }
        catch (RecordStoreException ignored2) {
        }
        finally {
            // Closes the store on both the success and failure paths and clears the static field
            // so the next call opens it afresh.
            if (db != null) {
                try {
                    db.closeRecordStore();
                } catch (RecordStoreException ignored) {
                }
                db = null;
            }
        }
    }

    public final void run() {
        this.append("Please wait while retrieving online scores...");
        try {
            System.out.println("midlet.newlyname=" + GMIDlet.playerName);
            System.out.println("midlet.newlyemai=" + GMIDlet.playerEmail);
            // Spaces in the name become underscores before encoding, and the score is sent as a
            // plain integer.
            this.connection = (HttpConnection)Connector.open("http://scores.example/backend/scoresubmission.asp?game=AquaForce&name=" + urlEncode(GMIDlet.playerName.replace(' ', '_')) + "&score=" + this.score + "&series=N240_320" + "&email=" + urlEncode(GMIDlet.playerEmail));
            this.responseCode = connection.getResponseCode();
            // Any status other than 200 is handled like a connection failure.
            if (this.responseCode != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + this.responseCode);
            }
            System.out.println("xxxxxxxxxxxxx:" + this.responseCode);
            // On success every form item is removed, and so is OK, so the same score cannot be
            // sent twice from this form.
            while (this.size() > 0) {
                this.delete(this.size() - 1);
            }
            this.removeCommand(okCommand);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // Deletes items from the end until the form is empty, then leaves a single failure
            // line.
            do {
                if (this.size() < 1) {
                    this.append("Connection Failed\n");
                    break;
                }
                this.delete(this.size() - 1);
            } while (true);
        }
        finally {
            // after Cancel the menu is already back, with its own RepaintTask
            if (this.thread != null) {
                GMIDlet.app.gameScreen.screenState = 1002;
                GMIDlet.app.gameScreen.setFullScreenMode(true);
                GMIDlet.app.timer.schedule(new RepaintTask(), 0, 60);
                GMIDlet.app.display.setCurrent(GMIDlet.app.gameScreen);
            }
            try {
                // connection is still null if Connector.open threw, and the empty catch absorbs
                // that.
                this.connection.close();
            }
            catch (Exception error) {
            }
        }
        try {
            // Pauses for 2 s after the outcome, whether it succeeded or failed, before the thread
            // ends.
            Thread.sleep(2000);
        }
        catch (Exception ignored) {
        }
    }

    // percent-encodes a value for use in a URL query string
    private static String urlEncode(String value) {
        byte[] bytes;
        try {
            bytes = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            bytes = value.getBytes();
        }
        String hex = "0123456789ABCDEF";
        StringBuffer out = new StringBuffer();
        for (int index = 0; index < bytes.length; index++) {
            int b = bytes[index] & 0xff;
            // Letters, digits, '-', '_', '.' and '@' pass through unchanged. Every other byte is
            // escaped, so "a+b" becomes "a%2Bb".
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
                    || b == '-' || b == '_' || b == '.' || b == '@') {
                out.append((char) b);
            } else {
                // Writes the high nibble and then the low nibble of the UTF-8 byte, so byte 0xC3
                // becomes "%C3".
                out.append('%').append(hex.charAt(b >> 4)).append(hex.charAt(b & 15));
            }
        }
        return out.toString();
    }
}
