/*
 * Runs the score server as a separate Java process and sends the game's HTTP to it through the
 * proxy properties. startServer learns the port from the server's first line, then a background
 * thread copies each later line into serverLog, which the tests poll. Each test reaches the submit
 * form or the global table by keys and picks form commands through the display's own command path.
 * It then checks that the game ends back on the main menu, whether the request succeeds, is
 * refused or cannot connect.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

// Jobs 11 and 12 against the score server stand-in, stubs/ScoreServer.java, reached through the proxy setting.
public class OnlineScoreTest extends GameTestSupport {
    private static Process server;
    private static String serverPort;
    private static final List<String> serverLog = Collections.synchronizedList(new ArrayList<String>());

    @BeforeClass
    public static void startServer() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Port 0 lets the server take any free port. Merging stderr into stdout puts every line it
        // writes into the one reader.
        server = new ProcessBuilder(java, "stubs/ScoreServer.java", "0").redirectErrorStream(true).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
        String first = out.readLine();
        // The port is the last word of the first line; for a line ending in " 51234" it is 51234.
        serverPort = first.substring(first.lastIndexOf(' ') + 1);
        // Draining the pipe keeps the server from blocking on a full output buffer. The list is
        // synchronized because this thread adds to it while the test thread reads it.
        new Thread() {
            public void run() {
                try {
                    for (String line; (line = out.readLine()) != null;) {
                        serverLog.add(line);
                    }
                } catch (Exception ended) {
                }
            }
        }.start();
        // From here, plain HTTP from this JVM that follows these properties goes to the local
        // server, whatever host the URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", serverPort);
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    private void waitForServer(final String line) throws InterruptedException {
        waitFor(line, new Condition() {
            public boolean holds() {
                return serverLog.contains(line);
            }
        });
    }

    private void backAtTheMenu() throws InterruptedException {
        waitFor("the main menu", new Condition() {
            public boolean holds() {
                // Checking both makes sure the game screen is shown again, not only that the state
                // has changed.
                return state() == 1002 && midlet.display.getCurrent() == midlet.gameScreen;
            }
        });
    }

    // From the main menu: a new game won at once, GAME OVER, # to the submit screen, Submit(*).
    private ScoreSubmitForm winAndOpenTheForm() throws InterruptedException {
        // RepaintTask still runs here, so its ticks carry the win through to GAME OVER.
        newGameFromTheMenu().levelComplete = true;
        waitFor("GAME OVER", new Condition() {
            public boolean holds() {
                return state() == 1011;
            }
        });
        // # leaves GAME OVER for the submit screen, and * opens the form.
        press(Canvas.KEY_POUND, Canvas.KEY_STAR);
        assertEquals(1013, state());
        Displayable shown = current();
        assertSame(GMIDlet.scoreSubmitForm, shown);
        return (ScoreSubmitForm) shown;
    }

    // Chooses the form's command as the phone's soft key does.
    private void command(final ScoreSubmitForm form, String label) throws Exception {
        // getCommands is not public, so reflection reads the form's commands to find the one with
        // the label.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object each : (Vector) commands.invoke(form)) {
            final Command command = (Command) each;
            if (command.getLabel().equals(label)) {
                onEventThread(new Runnable() {
                    public void run() {
                        // The command goes through the display access on the event thread, so the
                        // form's listener gets it as it would from a soft key.
                        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(command, form);
                    }
                });
                return;
            }
        }
        throw new AssertionError("the form offers no " + label);
    }

    private void fillIn(ScoreSubmitForm form, String name, String email) {
        ((TextField) form.get(0)).setString(name);
        ((TextField) form.get(1)).setString(email);
    }

    @Test
    public void okSendsTheScoreAndTheMenuRunsAtItsPaceAgain() throws Exception {
        toMainMenu();
        ScoreSubmitForm form = winAndOpenTheForm();
        // Two fields before any message is added: the name at index 0 and the e-mail at index 1.
        assertEquals(2, form.size());
        fillIn(form, "ann", "ann@example.com");
        command(form, "OK");
        // The expected line uses the form's own score, so it matches whatever time the win left.
        waitForServer("received AquaForce/N240_320: ann " + form.score + " (ann@example.com)");
        backAtTheMenu();

        // one RepaintTask: a tick every 60 ms
        newGameFromTheMenu();
        int start = clock();
        Thread.sleep(1200);
        // The clock falls by one every ten ticks, so ten times its drop plus secondTick counts the
        // ticks. For a start of 7200, a clock of 7198 and a secondTick of 0, that is 20. One timer
        // at 60 ms gives about 20 in 1.2 s, and the bound of 30 would catch a second RepaintTask.
        int ticks = 10 * (start - clock()) + midlet.gameCanvas.secondTick;
        assertTrue("ticks in 1.2 s: " + ticks, ticks > 5 && ticks < 30);
    }

    @Test
    public void nextFormStartsFullAndTheNameIsRememberedAfterARestart() throws Exception {
        toMainMenu();
        ScoreSubmitForm form = winAndOpenTheForm();
        fillIn(form, "bob smith", "bob@example.com");
        command(form, "OK");
        // The space in the typed name reaches the server as an underscore.
        waitForServer("received AquaForce/N240_320: bob_smith " + form.score + " (bob@example.com)");
        backAtTheMenu();

        // These are cleared so that only the record store can bring the values back.
        GMIDlet.playerName = null;
        GMIDlet.playerEmail = null;
        restartApp();
        assertEquals("bob smith", GMIDlet.playerName);
        assertEquals("bob@example.com", GMIDlet.playerEmail);

        toMainMenu();
        form = winAndOpenTheForm();
        // Still two fields, and the name field is filled with the saved name.
        assertEquals(2, form.size());
        assertEquals("bob smith", ((TextField) form.get(0)).getString());
        command(form, "Cancel");
        backAtTheMenu();
    }

    @Test
    public void emptyFieldIsRefusedAndCancelGoesBackToTheMenu() throws Exception {
        toMainMenu();
        ScoreSubmitForm form = winAndOpenTheForm();
        fillIn(form, "", "nobody@example.com");
        // Taken before OK, so the last check shows that nothing reached the server.
        int received = serverLog.size();
        command(form, "OK");
        // The refusal adds a StringItem as a third item, and the form stays shown.
        assertEquals(3, form.size());
        assertEquals("Please fill in name and e-mail\n", ((StringItem) form.get(2)).getText());
        assertSame(form, current());
        command(form, "Cancel");
        backAtTheMenu();
        assertEquals(received, serverLog.size());
    }

    @Test
    public void globalTableShowsTheStoredScoresBestFirstAndBackReturns() throws Exception {
        // Puts two scores on the server directly over HTTP; each request must answer 200.
        for (String entry : new String[] { "cat=300", "dan=900" }) {
            String[] nameScore = entry.split("=");
            HttpURLConnection send = (HttpURLConnection) new URL("http://scores.example/backend/scoresubmission.asp?game=AquaForce&name="
                    + nameScore[0] + "&score=" + nameScore[1] + "&series=N240_320&email=x").openConnection();
            assertEquals(200, send.getResponseCode());
        }
        toMainMenu();
        GMIDlet.playerName = "cat";
        // Three ups from START GAME wrap through EXIT and ABOUT to GLOBAL SCORES, whose confirm
        // screen is state 1012; * goes on to the table.
        press(Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM5);
        assertEquals(1012, state());
        press(Canvas.KEY_STAR);
        final HighScoreCanvas table = GMIDlet.highScoreCanvas;
        assertSame(table, current());
        // rows stays null until the reply is parsed, so the wait ends once it is set.
        final Field rows = HighScoreCanvas.class.getDeclaredField("rows");
        rows.setAccessible(true);
        waitFor("the table", new Condition() {
            public boolean holds() {
                try {
                    return rows.get(table) != null;
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        });
        // The reply is split into rows at "~~", and its last piece, which starts with "{", is not
        // kept as a row.
        assertTrue(serverLog.contains("table AquaForce/N240_320 for cat: 1,dan-900~~2,cat-300~~{2"));
        assertArrayEquals(new String[] { "1,dan-900", "2,cat-300" }, (String[]) rows.get(table));
        // Painting a parsed table must not throw.
        table.paint(Image.createImage(240, 320).getGraphics());

        // a table whose first row has no comma: its rows start two further on
        Field text = HighScoreCanvas.class.getDeclaredField("responseText");
        text.setAccessible(true);
        text.set(table, "Top~~1,dan-900~~cat-300~~{3");
        Method parse = HighScoreCanvas.class.getDeclaredMethod("parseRows");
        parse.setAccessible(true);
        parse.invoke(table);
        table.paint(Image.createImage(240, 320).getGraphics());
        press(Canvas.KEY_POUND);
        backAtTheMenu();
    }

    @Test
    public void backBeforeTheTableIsAskedForReturnsToTheMenu() throws Exception {
        toMainMenu();
        // # right after * leaves the table before it has asked for anything.
        press(Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM5, Canvas.KEY_STAR, Canvas.KEY_POUND);
        backAtTheMenu();
    }

    @Test
    public void withTheServerOutOfReachBothScreensGoBackToTheMenu() throws Exception {
        // Binding a port and closing it gives a port nothing listens on, so every connection
        // through the proxy fails.
        ServerSocket closed = new ServerSocket(0);
        int deadPort = closed.getLocalPort();
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(deadPort));
        try {
            toMainMenu();
            ScoreSubmitForm form = winAndOpenTheForm();
            fillIn(form, "eve", "eve@example.com");
            command(form, "OK");
            backAtTheMenu();
            // After the failure the form's first item is a StringItem holding the message, while
            // the game is already back on the menu.
            assertEquals("Connection Failed\n", ((StringItem) form.get(0)).getText());

            // The global table fails the same way and also returns to the menu.
            press(Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM5, Canvas.KEY_STAR);
            backAtTheMenu();
        } finally {
            // Restored so that later tests reach the server again.
            System.setProperty("http.proxyPort", serverPort);
        }
    }
}
