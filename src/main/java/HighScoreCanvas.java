/*
 * Shows an online high-score table. The constructor starts a worker thread that checks loadState
 * every 60 ms; once loadState is 1, the worker downloads the list over HTTP and parses it into
 * rows for paint to draw. loadState then keeps counting up, so each time it is set to 1 there is
 * one request. parseRows and paint are both synchronized, so drawing never sees rows half rebuilt;
 * a failed request or the Back key returns the display to gameScreen with screenState 1002.
 */
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class HighScoreCanvas extends Canvas implements Runnable {
	private HttpConnection connection;
	private String[] rows;
    private String responseText;
    private int rowCount;
    private int topY;
    private int rowHeight;
    /**
     * 0 is idle and 1 requests a download; once above 0 it rises by one on every worker pass.
     */
    int loadState;
    private Thread worker;
    
    HighScoreCanvas() {
        AppHolder.register(this);
        this.loadState = 0;
        this.worker = new Thread(this);
        this.worker.start();
    }

    // Reads the row count after '{' and splits the response into rows delimited by "~~".
    private synchronized void parseRows() {
        try {
            // The count is parsed from everything after the first '{' to the end, so the response
            // must end in '{' plus digits; with no '{', indexOf gives -1 and the whole text is
            // parsed. Example: "1-500~~2-300~~{2" gives rowCount 2 and rows "1-500" and "2-300".
            this.rowCount = Integer.parseInt(this.responseText.substring(this.responseText.indexOf('{') + 1, this.responseText.length()));
            this.rows = new String[this.rowCount];
            int rowIndex = 0;
            // Each pass stores the text before the next "~~" and drops it with the separator; the
            // index stops at the last slot, so surplus segments overwrite it, and the trailing
            // "{N" part is never stored. A zero count with any "~~" throws on the first store;
            // like a bad number, that is printed and swallowed, leaving rows filled only as far as
            // the parse got.
            while (this.responseText.indexOf("~~") != -1) {
                this.rows[rowIndex] = this.responseText.substring(0, this.responseText.indexOf("~~"));
                this.responseText = this.responseText.substring(this.responseText.indexOf("~~") + 2);
                if (rowIndex < this.rowCount - 1) {
                    rowIndex++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Percent-encodes a value for use as a query parameter.
    private static String encodeParam(String value) {
        // String.valueOf turns null into the text "null"; bytes are UTF-8, falling back to the
        // platform charset if that encoding is refused.
        String text = String.valueOf(value);
        byte[] bytes;
        try {
            bytes = text.getBytes("UTF-8");
        } catch (Exception ex) {
            bytes = text.getBytes();
        }
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int ch = bytes[i] & 0xFF;
            // Unreserved characters pass through, and every other byte becomes %XX in upper-case
            // hex, e.g. a space gives %20 and 'é' (UTF-8 C3 A9) gives %C3%A9.
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || ch == '-' || ch == '_' || ch == '.' || ch == '~') {
                out.append((char) ch);
            } else {
                out.append('%');
                out.append("0123456789ABCDEF".charAt(ch >> 4));
                out.append("0123456789ABCDEF".charAt(ch & 0xF));
            }
        }
        return out.toString();
    }

    public final void run() {
        // Loops until ExitFlags.shuttingDown is set; the fetch runs only on a pass where loadState
        // is exactly 1.
        while (!ExitFlags.shuttingDown) {
            if (this.loadState == 1) {
                InputStream is = null;
                try {
                    this.responseText = "";
                    // Requests the global high-score list, identifying the game by name, platform,
                    // player name and email.
                    this.connection = (HttpConnection) Connector.open("http://www.highscores.example/backend/globalhighscore1.asp?game=AquaForce&series=N240_320&name=" + encodeParam(GMIDlet.playerName) + "&email=" + encodeParam(GMIDlet.playerEmail));
                    is = this.connection.openInputStream();
                    int nextByte;
                    // Each byte becomes one char, so multi-byte text is not decoded; the parse
                    // only looks for ASCII markers.
                    while ((nextByte = is.read()) != -1) {
                        this.responseText += (char) nextByte;
                    }
                    parseRows();
                } catch (Exception ex) {
                    // A failed open or read sends the display back to gameScreen; the finally
                    // block still closes whatever was opened.
                    GMIDlet.app.gameScreen.screenState = 1002;
                    GMIDlet.app.display.setCurrent(GMIDlet.app.gameScreen);
                    ex.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception ex) {
                        }
                    }
                    if (this.connection != null) {
                        try {
                            this.connection.close();
                        } catch (Exception ex) {
                        }
                    }
                }
            }
            if (this.loadState > 0) {
                // Runs after the fetch and moves loadState past 1, so the next pass does not fetch
                // again.
                this.loadState++;
            }
            try {
                Thread.sleep(60L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    public final synchronized void paint(Graphics g) {
        // Rows are 23 px tall and start at topY - 9 = 121; the two loops alternate grey bands over
        // 7 rows (121 to 282), and a 1 px white line splits rank from score at centerX.
        g.setClip(0, 0, Layout.width, Layout.height);
        g.drawImage(GMIDlet.app.gameScreen.menuImage, 0, 0, Layout.anchor);
        this.rowHeight = 23;
        this.topY = 130;
        for (int i = 0; i < 4; i++) {
            g.setColor(0x3E3E3E);
            g.fillRect(Layout.centerX - 105, (this.topY - 9) + ((this.rowHeight << 1) * i), 210, this.rowHeight);
        }
        for (int i = 0; i < 3; i++) {
            g.setColor(0x2A2A2A);
            g.fillRect(Layout.centerX - 105, ((this.topY - 9) + this.rowHeight) + ((this.rowHeight << 1) * i), 210, this.rowHeight);
        }
        g.setColor(0xFFFFFF);
        g.fillRect(Layout.centerX, this.topY - 9, 1, this.rowHeight * 7);
        GMIDlet.app.font.drawText(g, "Rank", Layout.centerX - 50, this.topY, Layout.align);
        GMIDlet.app.font.drawText(g, "Score", Layout.centerX + 55, this.topY, Layout.align);
        for (int i = 0; i < this.rowCount; i++) {
            // At most 6 data rows are drawn, 23 px apart from y 155. If the first row has no
            // comma, the first two rows are skipped and data starts at rows[2], and the i + 2 <
            // rowCount check keeps that in range; otherwise rows start at rows[0].
            if (i < 6 && (this.rows[0].indexOf(",") != -1 || i + 2 < this.rowCount)) {
                if (this.rows[0].indexOf(",") == -1) {
                    // The left column is the text before the first comma, or before the first '-'
                    // when there is no comma; the right column is the text after the first '-'.
                    // For example, "3,abc-1200" shows 3 and 1200.
                    if (this.rows[i + 2].indexOf(",") != -1) {
                        GMIDlet.app.font.drawText(g, this.rows[i + 2].substring(0, this.rows[i + 2].indexOf(",")), (Layout.centerX - 52), 155 + (this.rowHeight * i), Layout.align);
                    } else {
                        GMIDlet.app.font.drawText(g, this.rows[i + 2].substring(0, this.rows[i + 2].indexOf("-")), (Layout.centerX - 52), 155 + (this.rowHeight * i), Layout.align);
                    }
                    GMIDlet.app.font.drawText(g, this.rows[i + 2].substring(this.rows[i + 2].indexOf("-") + 1), (Layout.centerX + 52), 155 + (this.rowHeight * i), Layout.align);
                } else {
                    if (this.rows[i].indexOf(",") != -1) {
                        GMIDlet.app.font.drawText(g, this.rows[i].substring(0, this.rows[i].indexOf(",")), (Layout.centerX - 52), 155 + (this.rowHeight * i), Layout.align);
                    } else {
                        GMIDlet.app.font.drawText(g, this.rows[i].substring(0, this.rows[i].indexOf("-")), (Layout.centerX - 52), 155 + (this.rowHeight * i), Layout.align);
                    }
                    GMIDlet.app.font.drawText(g, this.rows[i].substring(this.rows[i].indexOf("-") + 1), (Layout.centerX + 52), 155 + (this.rowHeight * i), Layout.align);
                }
            }
        }
        GMIDlet.app.font.drawText(g, "Back(#)", Layout.width - 2, Layout.height - 2, Graphics.BOTTOM | Graphics.RIGHT);
    }

    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -7:
            case KEY_POUND: // Back
        		try {
        			// Closes any connection still held before leaving; exceptions from the close
        			// or the switch are ignored.
        			if (this.connection != null) {
        				this.connection.close();
        			}
        			System.gc();
        			GMIDlet.app.gameScreen.screenState = 1002;
        			GMIDlet.app.display.setCurrent(GMIDlet.app.gameScreen);
        		}
        		catch (Exception ex) {}
        }
    }

}
