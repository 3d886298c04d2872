import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HudPanel {
    private GMIDlet game;
    public Image panelImage;
    private Image barImage;

    public HudPanel(GMIDlet game) {
        this.game = game;
    }

    public final void loadImages() {
        try {
            this.panelImage = Image.createImage("/panel.png");
            this.barImage = Image.createImage("/bar1.png");
        }
        catch (Exception ioe) {
            System.out.println("loadingGameBackGround is Error");
        }
    }

    public final void releaseImages() {
        this.panelImage = null;
        this.barImage = null;
    }

    public final void drawHud(Graphics g) {
        g.drawImage(this.panelImage, 0, Layout.height - panelImage.getHeight(), 20);
        g.setClip(26, 299, game.gameCanvas.energy * 4, 12);
        g.drawImage(barImage, 26, 299, 20);
        g.setClip(0, 0, Layout.width, Layout.height);
        game.font.drawText(g, "0", 145, 295, 20);
        if (game.gameCanvas.minutesLeft >= 0 && game.gameCanvas.minutesLeft < 10) {
            game.font.drawText(g, new StringBuffer().append(game.gameCanvas.minutesLeft).toString(), 163, 295, 20);
            game.font.drawText(g, ":", 187, 294, 20);
        }
        if (game.gameCanvas.secondsTens >= 0 && game.gameCanvas.secondsTens < 10) {
            game.font.drawText(g, "0", 197, 295, 20);
            game.font.drawText(g, new StringBuffer().append(game.gameCanvas.secondsTens).toString(), 216, 295, 20);
            return;
        }
        if (game.gameCanvas.secondsTens >= 10 && game.gameCanvas.secondsTens < 100) {
            String s = new StringBuffer().append(game.gameCanvas.secondsTens).toString();
            game.font.drawText(g, s.substring(0, 1), 197, 295, 20);
            game.font.drawText(g, s.substring(1), 216, 295, 20);
        }
    }

    public final void drawStoryPanel(Graphics g) {
        switch (game.gameCanvas.soundId) {
            case 3000: {
                ++game.gameCanvas.soundTick;
                if (game.gameCanvas.soundTick < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 270, Layout.width, 50);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 270, Layout.width, 50);
                    g.drawImage(game.gameCanvas.playerImage, 10, 285, 20);
                    BitmapFont.drawText(g, "Agent H2O has safely entered the", 40, 275, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "outer perimeter of the Dr Doom's", 40, 290, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "underwater facility.", 40, 305, 0, BitmapFont.fontImage);
                    break;
                }
                game.gameCanvas.soundId = 3010;
                game.gameCanvas.soundTick = 0;
                break;
            }
            case 3001: {
                ++game.gameCanvas.soundTick;
                if (game.gameCanvas.soundTick < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 270, Layout.width, 50);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 270, Layout.width, 50);
                    g.drawImage(game.gameCanvas.playerImage, 10, 285, 20);
                    BitmapFont.drawText(g, "Agent H2O runs out of energy and ", 40, 275, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "is captured and put into a ", 40, 290, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "holding cell.", 40, 305, 0, BitmapFont.fontImage);
                    break;
                }
                game.gameCanvas.soundId = 3010;
                game.gameCanvas.soundTick = 0;
                break;
            }
            case 3002: {
                ++game.gameCanvas.soundTick;
                if (game.gameCanvas.soundTick < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 270, Layout.width, 50);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 270, Layout.width, 50);
                    g.drawImage(game.gameCanvas.playerImage, 10, 285, 20);
                    BitmapFont.drawText(g, "Pick up the key code to unlock ", 40, 285, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "the port to the next sector.", 40, 300, 0, BitmapFont.fontImage);
                    break;
                }
                game.gameCanvas.soundId = 3010;
                game.gameCanvas.soundTick = 0;
                break;
            }
            case 3003: {
                ++game.gameCanvas.soundTick;
                if (game.gameCanvas.soundTick < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 270, Layout.width, 50);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 270, Layout.width, 50);
                    g.drawImage(game.gameCanvas.playerImage, 10, 285, 20);
                    BitmapFont.drawText(g, "The key code has opened the", 40, 275, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "port. Now you can go to the next", 40, 290, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "sector.", 40, 305, 0, BitmapFont.fontImage);
                    break;
                }
                game.gameCanvas.soundId = 3010;
                game.gameCanvas.soundTick = 0;
                break;
            }
            case 3004: {
                ++game.gameCanvas.soundTick;
                if (game.gameCanvas.soundTick < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 270, Layout.width, 50);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 270, Layout.width, 50);
                    g.drawImage(game.gameCanvas.playerImage, 10, 285, 20);
                    BitmapFont.drawText(g, "Access to the port is barred. U", 40, 275, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "dont have the key code with you", 40, 290, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "yet.", 40, 305, 0, BitmapFont.fontImage);
                    break;
                }
                game.gameCanvas.soundId = 3010;
                game.gameCanvas.soundTick = 0;
                break;
            }
            case 3005: {
                ++game.gameCanvas.soundTick;
                if (game.gameCanvas.soundTick < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 270, Layout.width, 50);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 270, Layout.width, 50);
                    g.drawImage(game.gameCanvas.bossImage, 10, 285, 20);
                    BitmapFont.drawText(g, "Halt! Turn around", 40, 280, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "before I whack you!", 40, 295, 0, BitmapFont.fontImage);
                    break;
                }
                game.gameCanvas.soundId = 3010;
                game.gameCanvas.soundTick = 0;
                break;
            }
            case 3006: {
                ++game.gameCanvas.soundTick;
                if (game.gameCanvas.soundTick < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 270, Layout.width, 50);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 270, Layout.width, 50);
                    g.drawImage(game.gameCanvas.bossImage, 10, 285, 20);
                    BitmapFont.drawText(g, "You cannot succeed,", 40, 280, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "we will crush you", 40, 295, 0, BitmapFont.fontImage);
                    break;
                }
                game.gameCanvas.soundId = 3010;
                game.gameCanvas.soundTick = 0;
                break;
            }
            case 3007: {
                ++game.gameCanvas.soundTick;
                if (game.gameCanvas.soundTick < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 270, Layout.width, 50);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 270, Layout.width, 50);
                    g.drawImage(game.gameCanvas.playerImage, 10, 285, 20);
                    BitmapFont.drawText(g, "The key code has opened the", 40, 275, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "door, get ready to face your", 40, 290, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "nemisis.", 40, 305, 0, BitmapFont.fontImage);
                    break;
                }
                game.gameCanvas.soundId = 3010;
                game.gameCanvas.soundTick = 0;
                break;
            }
            case 3008: {
                ++game.gameCanvas.soundTick;
                if (game.gameCanvas.soundTick < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 270, Layout.width, 50);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 270, Layout.width, 50);
                    g.drawImage(game.gameCanvas.playerImage, 10, 285, 20);
                    BitmapFont.drawText(g, "Hurry Agent H2O, you are running ", 40, 280, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "out of time!", 40, 295, 0, BitmapFont.fontImage);
                    break;
                }
                game.gameCanvas.soundId = 3010;
                game.gameCanvas.soundTick = 0;
                break;
            }
            case 3009: {
                ++game.gameCanvas.soundTick;
                if (game.gameCanvas.soundTick < 70) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 270, Layout.width, 50);
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 270, Layout.width, 50);
                    g.drawImage(game.gameCanvas.playerImage, 10, 285, 20);
                    BitmapFont.drawText(g, "Pick up the key code to unlock", 40, 280, 0, BitmapFont.fontImage);
                    BitmapFont.drawText(g, "the final port and face 'Dr.Doom'", 40, 300, 0, BitmapFont.fontImage);
                    break;
                }
                game.gameCanvas.soundId = 3010;
                game.gameCanvas.soundTick = 0;
                break;
            }
        }
    }
}
