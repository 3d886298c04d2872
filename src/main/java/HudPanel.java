/*
 * Draws the in-game status panel and timed story captions, reading the game state from the
 * GMIDlet's gameCanvas. loadImages must run before drawHud, because drawHud dereferences
 * panelImage, and releaseImages drops both images. drawHud paints the bottom panel, an energy bar
 * cut to length by a clip, and a timer drawn digit by digit with the midlet's font. drawStoryPanel
 * is meant to be called once per frame: it both advances and renders the current caption, changing
 * messageId and messageTick as it goes.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HudPanel {
    /**
     * Supplies the gameCanvas state that is read and written, and the font used for the timer.
     */
    private GMIDlet midlet;
    public Image panelImage;
    private Image barImage;

    public HudPanel(GMIDlet midlet) {
        this.midlet = midlet;
    }

    /**
     * Any failure is caught and logged. panelImage or barImage can then be left null, and drawHud
     * would fail on them.
     */
    public final void loadImages() {
        try {
            this.panelImage = Image.createImage("/panel.png");
            this.barImage = Image.createImage("/bar1.png");
        }
        catch (Exception ioe) {
            System.out.println("loadingGameBackGround is Error");
        }
    }

    /**
     * Clearing the references lets the images be collected. loadImages must run again before the
     * next drawHud.
     */
    public final void releaseImages() {
        this.panelImage = null;
        this.barImage = null;
    }

    public final void drawHud(Graphics g) {
        // The panel sits against the bottom edge: its y is the screen height minus the panel's own
        // height.
        g.drawImage(this.panelImage, 0, Layout.height - panelImage.getHeight(), Layout.anchor);
        // The bar image is always drawn at full size, and this clip reveals energy × 4 px of it.
        // Energy 10 shows 40 px, and energy 0 shows nothing.
        g.setClip(26, 299, midlet.gameCanvas.energy * 4, 12);
        g.drawImage(barImage, 26, 299, Layout.anchor);
        // Resets the clip to the whole screen so the timer text is not cut off by the bar's clip.
        g.setClip(0, 0, Layout.width, Layout.height);
        // This leading "0" is drawn on every call, whatever the time.
        midlet.font.drawText(g, "0", 145, 295, Layout.anchor);
        // Minutes are drawn, with the colon after them, only for values 0-9. Any other value
        // leaves both blank.
        if (midlet.gameCanvas.minutesLeft >= 0 && midlet.gameCanvas.minutesLeft < 10) {
            midlet.font.drawText(g, String.valueOf(midlet.gameCanvas.minutesLeft), 163, 295, Layout.anchor);
            midlet.font.drawText(g, ":", 187, 294, Layout.anchor);
        }
        // A value of 0-9 is padded with a "0": 7 draws "0" at x 197 and "7" at x 216. The return
        // skips the two-digit branch.
        if (midlet.gameCanvas.secondsTens >= 0 && midlet.gameCanvas.secondsTens < 10) {
            midlet.font.drawText(g, "0", 197, 295, Layout.anchor);
            midlet.font.drawText(g, String.valueOf(midlet.gameCanvas.secondsTens), 216, 295, Layout.anchor);
            return;
        }
        // A value of 10-99 is split into its two digits at the same positions, so 42 draws "4" and
        // "2". Negative values or values of 100 and up draw nothing here.
        if (midlet.gameCanvas.secondsTens >= 10 && midlet.gameCanvas.secondsTens < 100) {
            String s = String.valueOf(midlet.gameCanvas.secondsTens);
            midlet.font.drawText(g, s.substring(0, 1), 197, 295, Layout.anchor);
            midlet.font.drawText(g, s.substring(1), 216, 295, Layout.anchor);
        }
    }

    public final void drawStoryPanel(Graphics g) {
        // Only ids 3000-3009 have a case. Any other id, including 3010 which every case switches
        // to, draws nothing and leaves the state untouched.
        switch (midlet.gameCanvas.messageId) {
            case 3000: {
                // The tick is raised before the test, so starting from 0 the caption is drawn on
                // 69 calls (ticks 1-69). The 70th call draws nothing, switches to 3010 and resets
                // the tick.
                ++midlet.gameCanvas.messageTick;
                if (midlet.gameCanvas.messageTick < 70) {
                    // Every caption uses this layout: a black 50 px strip from y 270 with a white
                    // outline, a portrait at (10, 285), and lines of text at x 40 spaced 15 px
                    // apart.
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 270, Layout.width, 50);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 270, Layout.width, 50);
                    g.drawImage(midlet.gameCanvas.playerImage, 10, 285, Layout.anchor);
                    BitmapFont.drawText(g, "Agent H2O has safely entered the", 40, 275, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "outer perimeter of the Dr Doom's", 40, 290, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "underwater facility.", 40, 305, 0, BitmapFont.fontImage);
                    break;
                }
                midlet.gameCanvas.messageId = 3010;
                midlet.gameCanvas.messageTick = 0;
                break;
            }
            case 3001: {
                ++midlet.gameCanvas.messageTick;
                if (midlet.gameCanvas.messageTick < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 270, Layout.width, 50);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 270, Layout.width, 50);
                    g.drawImage(midlet.gameCanvas.playerImage, 10, 285, Layout.anchor);
                    BitmapFont.drawText(g, "Agent H2O runs out of energy and ", 40, 275, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "is captured and put into a ", 40, 290, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "holding cell.", 40, 305, 0, BitmapFont.fontImage);
                    break;
                }
                midlet.gameCanvas.messageId = 3010;
                midlet.gameCanvas.messageTick = 0;
                break;
            }
            case 3002: {
                ++midlet.gameCanvas.messageTick;
                if (midlet.gameCanvas.messageTick < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 270, Layout.width, 50);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 270, Layout.width, 50);
                    g.drawImage(midlet.gameCanvas.playerImage, 10, 285, Layout.anchor);
                    // Two-line captions start lower, at y 285 or 280, so they sit roughly centred
                    // in the strip.
                    BitmapFont.drawText(g, "Pick up the key code to unlock ", 40, 285, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "the port to the next sector.", 40, 300, 0, BitmapFont.fontImage);
                    break;
                }
                midlet.gameCanvas.messageId = 3010;
                midlet.gameCanvas.messageTick = 0;
                break;
            }
            case 3003: {
                ++midlet.gameCanvas.messageTick;
                if (midlet.gameCanvas.messageTick < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 270, Layout.width, 50);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 270, Layout.width, 50);
                    g.drawImage(midlet.gameCanvas.playerImage, 10, 285, Layout.anchor);
                    BitmapFont.drawText(g, "The key code has opened the", 40, 275, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "port. Now you can go to the next", 40, 290, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "sector.", 40, 305, 0, BitmapFont.fontImage);
                    break;
                }
                midlet.gameCanvas.messageId = 3010;
                midlet.gameCanvas.messageTick = 0;
                break;
            }
            case 3004: {
                ++midlet.gameCanvas.messageTick;
                if (midlet.gameCanvas.messageTick < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 270, Layout.width, 50);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 270, Layout.width, 50);
                    g.drawImage(midlet.gameCanvas.playerImage, 10, 285, Layout.anchor);
                    BitmapFont.drawText(g, "Access to the port is barred. U", 40, 275, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "dont have the key code with you", 40, 290, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "yet.", 40, 305, 0, BitmapFont.fontImage);
                    break;
                }
                midlet.gameCanvas.messageId = 3010;
                midlet.gameCanvas.messageTick = 0;
                break;
            }
            case 3005: {
                ++midlet.gameCanvas.messageTick;
                if (midlet.gameCanvas.messageTick < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 270, Layout.width, 50);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 270, Layout.width, 50);
                    // Captions 3005 and 3006 show bossImage as the portrait. The other cases show
                    // playerImage.
                    g.drawImage(midlet.gameCanvas.bossImage, 10, 285, Layout.anchor);
                    BitmapFont.drawText(g, "Halt! Turn around", 40, 280, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "before I whack you!", 40, 295, 0, BitmapFont.fontImage);
                    break;
                }
                midlet.gameCanvas.messageId = 3010;
                midlet.gameCanvas.messageTick = 0;
                break;
            }
            case 3006: {
                ++midlet.gameCanvas.messageTick;
                if (midlet.gameCanvas.messageTick < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 270, Layout.width, 50);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 270, Layout.width, 50);
                    g.drawImage(midlet.gameCanvas.bossImage, 10, 285, Layout.anchor);
                    BitmapFont.drawText(g, "You cannot succeed,", 40, 280, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "we will crush you", 40, 295, 0, BitmapFont.fontImage);
                    break;
                }
                midlet.gameCanvas.messageId = 3010;
                midlet.gameCanvas.messageTick = 0;
                break;
            }
            case 3007: {
                ++midlet.gameCanvas.messageTick;
                if (midlet.gameCanvas.messageTick < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 270, Layout.width, 50);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 270, Layout.width, 50);
                    g.drawImage(midlet.gameCanvas.playerImage, 10, 285, Layout.anchor);
                    BitmapFont.drawText(g, "The key code has opened the", 40, 275, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "door, get ready to face your", 40, 290, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "nemisis.", 40, 305, 0, BitmapFont.fontImage);
                    break;
                }
                midlet.gameCanvas.messageId = 3010;
                midlet.gameCanvas.messageTick = 0;
                break;
            }
            case 3008: {
                ++midlet.gameCanvas.messageTick;
                if (midlet.gameCanvas.messageTick < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 270, Layout.width, 50);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 270, Layout.width, 50);
                    g.drawImage(midlet.gameCanvas.playerImage, 10, 285, Layout.anchor);
                    BitmapFont.drawText(g, "Hurry Agent H2O, you are running ", 40, 280, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "out of time!", 40, 295, 0, BitmapFont.fontImage);
                    break;
                }
                midlet.gameCanvas.messageId = 3010;
                midlet.gameCanvas.messageTick = 0;
                break;
            }
            case 3009: {
                ++midlet.gameCanvas.messageTick;
                if (midlet.gameCanvas.messageTick < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 270, Layout.width, 50);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 270, Layout.width, 50);
                    g.drawImage(midlet.gameCanvas.playerImage, 10, 285, Layout.anchor);
                    // The second line sits at y 300, 20 px below the first rather than the usual
                    // 15.
                    BitmapFont.drawText(g, "Pick up the key code to unlock", 40, 280, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "the final port and face 'Dr.Doom'", 40, 300, 0, BitmapFont.fontImage);
                    break;
                }
                midlet.gameCanvas.messageId = 3010;
                midlet.gameCanvas.messageTick = 0;
                break;
            }
        }
    }
}
