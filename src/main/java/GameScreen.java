/*
 * Runs every screen of the MIDlet outside gameplay from one Canvas: loading bar, intro, menus,
 * help and mission pages, high-score table, game over and score submission. The screenState
 * integer selects what paint draws and how keyPressed reacts. keyPressed only changes fields such
 * as screenState, selected, optionIndex, page, option and timer, or hands the display to the game
 * canvas, high-score canvas or submit form; paint then renders the chosen state and advances
 * time-based screens through frameCount and timer. Background and game-over MIDI players are
 * managed from paint, showNotify and hideNotify. releaseImages drops images, and the screens that
 * need them reload them when they find them null.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class GameScreen extends Canvas {
    private GMIDlet midlet;
    /**
     * Counts paints from 0 to 2000 and then wraps to 0; the loading screen uses its parity to
     * advance timer on every second paint.
     */
    private int frameCount;
    private Image buttonImage;
    private Image mapImage;
    private Image hintImage;
    private Image introImage;
    public Image menuImage;
    private Image loadingImage;
    private Image lockImage;
    private Image keyImage;
    /**
     * Current page for drawPagedList, 1-based once clamped; the up and down keys move it freely,
     * drawPagedList pulls it back into 1..totalPages, and the 0 written by key handlers just means
     * the first page.
     */
    private int page;
    /**
     * Tick counter shared by the loading bar, which advances it every second paint up to 22, and
     * the mission-hint screen, which advances it every paint to sequence its texts; the star and
     * pound handlers reset it to 0.
     */
    private int timer;
    /**
     * Is 0 when the help pages are reached while starting a game and 1 when they are opened from
     * the main menu's second item; it picks the soft-key labels on 1005/1006 and whether pound on
     * 1006 starts play or star returns to the menu.
     */
    public int option;
    /**
     * Screen code: 1000 loading, 1001 intro, 1002 main menu, 1003 option, 1004 new or continue,
     * 1005 and 10101 help and instruction pages, 1006 mission hints, 1008 high scores, 1009 about,
     * 1010 exit, 1011 game over, 1012 confirm, 1013 submit; it starts at 1000.
     */
    public int screenState;
    /**
     * Highlighted row on the main menu, where the fire handler acts on values 0..6, and on the
     * new-or-continue screen, where it is 0 or 1.
     */
    public int selected;
    /**
     * Highlighted row on the in-game option menu; it wraps at both ends of Layout.optionItems.
     */
    public int optionIndex;
    /**
     * Looping background MIDI player, created when needed by setMusicPlaying or showNotify and
     * torn down by stopMusic.
     */
    public Player bgPlayer;
    private Image fireImage;
    /**
     * Set while showNotify runs, so a nested call returns at once instead of rebuilding the player
     * a second time.
     */
    private boolean inShowNotify;

    /**
     * Starts in the loading state with page and option at 0 and five zero scores, then loads every
     * image in one try block: if one resource fails, the ones after it stay null and only a
     * console line reports it.
     */
    public GameScreen(GMIDlet gmiDlet) {
        AppHolder.register(this);
        this.page=0;
        this.option=0;
        this.screenState = 1000;
        scoreNames = new String[] {
            "A","B","C","D","E"
        };
        scores = new int[5];
        setFullScreenMode(true);
        midlet=gmiDlet;
        try {
            mapImage = Image.createImage("/map.png");
            hintImage = Image.createImage("/hint.png");
            keyImage = Image.createImage("/key.png");
            lockImage = Image.createImage("/lock.png");
            fireImage = Image.createImage("/fire.png");
            loadingImage = Image.createImage("/loading.png");
            introImage = Image.createImage("/intro.png");
            menuImage = Image.createImage("/menu.png");
            buttonImage = Image.createImage("/btn.png");
        } catch(Exception e) {
            System.out.println("loadingImageForIntro is error...........");
        }
    }
    /**
     * Drops the map, hint, key, lock, fire, menu and button images but keeps the intro and loading
     * images, then asks for a collection; the screens that draw the menu, map, hint, key, lock or
     * button images reload them when they find them null.
     */
    private void releaseImages() {
        if(mapImage !=null){mapImage =null;}
        if(hintImage!=null){hintImage=null;}
        if(keyImage !=null){keyImage =null;}
        if(lockImage!=null){lockImage=null;}
        if(fireImage!=null){fireImage=null;}
        if (menuImage != null) {
            menuImage = null;
        }
        if (buttonImage != null) {
            buttonImage = null;
        }
        System.gc();
    }
    /**
     * Draws one button image per item, 30 px apart and centred on Layout.centerX, in selectedFont
     * for row sel and normalFont for the others; for example, a startY of 100 puts item 3 at y
     * 190. The button image is reloaded here if releaseImages cleared it, and a failed load is
     * ignored.
     */
    private void drawButtons(Graphics g, String[] items, int sel, int startY) {
        if (buttonImage == null) {
            try { buttonImage = Image.createImage("/btn.png"); } catch (Exception e) {}
        }
        int buttonHeight = 30;
        for (int i = 0; i < items.length; i++) {
            int y = startY + i * buttonHeight;
            g.drawImage(buttonImage, Layout.centerX, y, Layout.align);
            if (i == sel) {
                midlet.selectedFont.drawText(g, items[i], Layout.centerX, y, Layout.align);
            } else {
                midlet.normalFont.drawText(g, items[i], Layout.centerX, y, Layout.align);
            }
        }
    }
    /**
     * Recomputes the layout from the canvas size, advances frameCount, clears to white, sets the
     * music for the current state, then draws the screen that screenState picks; some screens also
     * move the state forward here (the loading screen finishes, 1004 hands off to the game, 1010
     * exits).
     */
    public final void paint(Graphics g) {
        // The Layout size fields are refreshed at the start of every paint, so the drawing helpers
        // called below see the current canvas size.
        Layout.width = getWidth();
        Layout.height = getHeight();
        Layout.centerX = Layout.width / 2;
        Layout.centerY = Layout.height / 2;
        if (frameCount < 2000) {
            frameCount++;
        } else {
            frameCount = 0;
        }
        int i;
        String scoreStr;
        String rankStr;
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, Layout.width, Layout.height);
        // Outside loading and game over, the win tune is closed and the background track is
        // started or stopped on every paint to match soundState (0 means play), so toggling sound
        // or leaving game over takes effect on the next paint.
        if (screenState != 1000 && screenState != 1011) {
            if (winPlayer != null) {
                winPlayer.close();
                winPlayer = null;
            }
            setMusicPlaying(midlet.saveStore.soundState);
        }
        // On game over the win tune is built once and set to loop forever, then started or stopped
        // on each paint according to soundState; a failure to load it is swallowed and the screen
        // still draws.
        if (screenState == 1011) {
            try {
                if (winPlayer == null) {
                    winPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/win.mid"), "audio/midi");
                    winPlayer.prefetch();
                    winPlayer.realize();
                    winPlayer.setLoopCount(-1);
                }
                if (winPlayer != null) {
                    if (midlet.saveStore.soundState == 0) {
                        winPlayer.start();
                    } else {
                        winPlayer.stop();
                    }
                }
            } catch (Exception ex) {}
        }
        switch (screenState) {
        case 1000:
            // The bar frame is 111 px wide and is filled timer * (111 / 22) = timer * 5 px, so a
            // full timer of 22 gives 110 px, which fits inside the 1 px inset of the frame.
            final int barWidth = 111;
            final int barHeight = 8;
            final int barX = Layout.centerX - loadingImage.getWidth() / 4;
            final int barY = Layout.centerY + loadingImage.getHeight() / 2 + 30;
            int progress;
            g.drawImage(loadingImage, Layout.width >>> 1, Layout.height >>> 1, Layout.align);
            // timer goes up only on even frameCount values, so the bar needs roughly 46 paints to
            // pass 22.
            if (frameCount % 2 == 0)
                timer++;
            // Past 22 the loading image is released and the intro takes over, so later paints
            // never touch loadingImage.
            if (timer > 22) {
                timer = 0;
                if (loadingImage != null) {
                    loadingImage = null;
                    System.gc();
                }
                screenState = 1001;
            } else {
                g.setColor(0x000000);
                g.drawRect(barX, barY, barWidth, barHeight);
                g.setColor(0xFF0000);
                progress = timer;
                g.fillRect(barX + 1, barY + 1, progress * (barWidth / 22), barHeight - 1);
            }
            break;
        case 1001:
            // The intro stays on screen until the fire key moves to the main menu.
            g.drawImage(introImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            break;
        case 1002:
            // releaseImages may have cleared menuImage, so each menu screen reloads it before
            // drawing; a failed reload leaves it null.
            if (menuImage == null) {
                try {
                    menuImage = Image.createImage("/menu.png");
                } catch (Exception ex) {}
            }
            g.drawImage(menuImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            
            drawButtons(g, Layout.mainItems, selected, 100);
            
            // The sound label is written after the buttons are drawn, so a toggle shows on the
            // following paint; a soundState of 0 reads as SOUND ON.
            if(midlet.saveStore.soundState == 0)
                Layout.mainItems[2] ="SOUND ON";
            else
                Layout.mainItems[2] ="SOUND OFF";
            break;
        case 1003:
            if (menuImage == null) {
                try {
                    menuImage = Image.createImage("/menu.png");
                } catch (Exception ex) {}
            }
            g.drawImage(menuImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            
            drawButtons(g, Layout.optionItems, optionIndex, 110);
            break;
        case 1004:
            // While the game canvas still has exitRequested set, which the main menu's first item
            // allows after reloading the game images, the flags are cleared and the game canvas is
            // shown at once instead of this menu.
            if (midlet.gameCanvas.exitRequested) {
                midlet.gameCanvas.exitRequested = false;
                midlet.gameCanvas.paused = false;
                midlet.display.setCurrent(midlet.gameCanvas);
                return;
            }
            if (menuImage == null) {
                try {
                    menuImage = Image.createImage("/menu.png");
                } catch (Exception ex) {}
            }
            g.drawImage(menuImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            
            drawButtons(g, Layout.newGameItems, selected, 110);
            break;
        case 1005:
            g.setColor(0,0,0);
            g.fillRect(0,0,Layout.width , Layout.height);
            // Help text on black, up to 8 lines per page 25 px apart from y 30 in hintFont; the
            // star label appears only when option is 1, because only then does star lead back to
            // the menu.
            drawPagedList(g, Layout.helpItems, 30, 8, 25, 1);
            if(option==0)
                midlet.smallFont.drawText(g, "Next(#)", Layout.width-2, Layout.height-20, Graphics.TOP | Graphics.RIGHT);
            else {
                midlet.smallFont.drawText(g, "Menu(*)", 2, Layout.height-20, Layout.anchor);
                midlet.smallFont.drawText(g, "Next(#)", Layout.width -2, Layout.height-20, Graphics.TOP | Graphics.RIGHT);
            }
            break;
        case 1006:
            // mission hints over the map, with blinking bomb markers
            try {
                // The four images that releaseImages may have cleared are reloaded here if needed;
                // one failed load skips the rest of this block.
                if(mapImage ==null){ mapImage =Image.createImage("/map.png"); }
                if(hintImage==null){ hintImage=Image.createImage("/hint.png"); }
                if(keyImage ==null){ keyImage =Image.createImage("/key.png"); }
                if(lockImage==null){ lockImage=Image.createImage("/lock.png"); }
            } catch(Exception e) {}
            
            g.setColor(0,0,0);
            g.fillRect(0,0,Layout.width ,Layout.height);
            g.drawImage(mapImage ,15,105,Graphics.LEFT|Graphics.TOP);
            g.drawImage(hintImage,15,145,Graphics.LEFT|Graphics.TOP);
            g.drawImage(hintImage,146,147,Graphics.LEFT|Graphics.TOP);
            g.drawImage(hintImage,80,194,Graphics.LEFT|Graphics.TOP);
            // Timeline in paints since timer was last reset: 5..24 shows the map prompt, 26..44
            // the first objective and 45 onward the second; at exactly 25 neither text shows, and
            // the key icon appears from 25 on.
            timer++;
            if (timer>=5 && timer<25) {
                midlet.hintFont.drawText(g, "Press key 0 to see the map.", Layout.centerX, 50, Layout.titleAnchor);
            } else if (timer>=25) {
                if (timer > 25 && timer < 45) {
                    midlet.hintFont.drawText(g, "Diffuse the three bio-hazardous ", Layout.centerX, 12, Layout.titleAnchor);
                    midlet.hintFont.drawText(g, "bombs to get access", Layout.centerX, 27, Layout.titleAnchor);
                    midlet.hintFont.drawText(g, "to the secret hideouts.", Layout.centerX, 42, Layout.titleAnchor);
                } else if (timer >= 45) {
                    midlet.hintFont.drawText(g, "The area where the bombs  ", Layout.centerX, 12, Layout.titleAnchor);
                    midlet.hintFont.drawText(g, "are hidden are shown", Layout.centerX, 27, Layout.titleAnchor);
                    midlet.hintFont.drawText(g, "below in highlighted color. ", Layout.centerX, 42, Layout.titleAnchor);
                }
                g.drawImage(keyImage, 150, 58, Graphics.LEFT|Graphics.TOP);
                // Within this branch the lock markers show at 25, 30..35, 40..45 and from 50 on,
                // so they blink twice before staying lit.
                if ((timer<=25) || (timer>=30)&&(timer<=35) ||
                (timer>=40)&&(timer<=45) || (timer>=50)) {
                    g.drawImage(lockImage,162,221,Graphics.LEFT|Graphics.TOP);
                    g.drawImage(lockImage,124,145,Graphics.LEFT|Graphics.TOP);
                    g.drawImage(lockImage,67,221,Graphics.LEFT|Graphics.TOP);
                }
            }
            // With option 0, pound starts the game; with option 1, pound goes back to the
            // instructions and star returns to the menu.
            if(option==0) {midlet.smallFont.drawText(g, "Start(#)", Layout.width-2, Layout.height-20, Graphics.TOP | Graphics.RIGHT);}
            else {
                midlet.smallFont.drawText(g, "Menu(*)", 2, Layout.height-20, Layout.anchor);
                midlet.smallFont.drawText(g, "Previous(#)", Layout.width-2 , Layout.height-20, Graphics.TOP | Graphics.RIGHT);
            }
            break;
            case 1008:
                // The table geometry is kept in fields and reassigned on every paint of this
                // screen.
                rowHeight = 25;
                halfTableWidth = 92;
                startY = 130;
                columnOffset = 45;
                g.drawImage(menuImage, 0, 0, Layout.anchor);
                // Three passes paint six alternating stripes, each rowHeight tall and 184 px wide:
                // pass i fills rows 2i and 2i+1 from startY - 13, so the stripes cover y 117..267
                // behind the header at 130 and the five entries at 155..255.
                for (i = 0; i < 3; i++) {
                    g.setColor(0x3E3E3E);
                    g.fillRect(Layout.centerX - halfTableWidth, (startY - 13) + ((rowHeight * i) << 1), halfTableWidth << 1, rowHeight);
                    g.setColor(0x2A2A2A);
                    g.fillRect(Layout.centerX - halfTableWidth, (startY - 13) + rowHeight * (1 + (i << 1)), halfTableWidth << 1, rowHeight);

                }
                g.setColor(0XFFFFFF);
                // A 1 px white divider down the centre separates the Rank and Score columns, which
                // sit 45 px to either side of it.
                g.fillRect(Layout.centerX,  (startY - 11),1,148);
                midlet.smallFont.drawText(g,"Rank",Layout.centerX-columnOffset,startY,Layout.align);
                midlet.smallFont.drawText(g,"Score",Layout.centerX+45,startY,Layout.align);
                for (i = 0; i < 5; i++) {
                    // A slot holding 0 prints as ---, so a real score of 0 looks the same as an
                    // unused slot.
                    scoreStr = (midlet.saveStore.scores[i] == 0) ? "---" : String.valueOf(midlet.saveStore.scores[i]);
                    rankStr = String.valueOf(i + 1);
                    midlet.smallFont.drawText(g, rankStr, Layout.centerX-columnOffset, startY + rowHeight * (i + 1), Layout.align);
                    midlet.smallFont.drawText(g, scoreStr, Layout.centerX+45, startY + rowHeight * (i + 1), Layout.align);
                }
                midlet.smallFont.drawText(g, "Back(#)", Layout.width -2, Layout.height-20, Graphics.TOP | Graphics.RIGHT);
                break;
            case 1009:
                g.drawImage(menuImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                drawPagedList(g, Layout.aboutItems, 100, 10, 20, 0);
                midlet.smallFont.drawText(g, "Back(#)", Layout.width -2, Layout.height-20, Graphics.TOP | Graphics.RIGHT);
                break;
            case 1010:
                // Reaching this state during a paint shuts the MIDlet down at once.
                midlet.destroyApp(false);
                midlet.notifyDestroyed();
                break;
            case 1011:
                if (menuImage == null) {
                    try {
                        menuImage = Image.createImage("/menu.png");
                    } catch (Exception ex) {}
                }
                g.drawImage(menuImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                midlet.selectedFont.drawText(g, "GAME OVER", Layout.centerX, 100, Layout.titleAnchor);
                midlet.selectedFont.drawText(g, "ScoreCard", Layout.centerX, 140, Layout.titleAnchor);
                // Shows gameCanvas.score; pound then merges it into the saved table and moves on
                // to the submit screen.
                midlet.hintFont.drawText(g, midlet.gameCanvas.score + "", Layout.centerX, 180, Layout.titleAnchor);
                midlet.hintFont.drawText(g, "Next(#)", Layout.width - 2, Layout.height - 20, Graphics.TOP | Graphics.RIGHT);
                break;
            case 1012:
                g.drawImage(menuImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                // Confirmation text, where star means yes and opens the high-score canvas, and
                // pound means no and returns to the menu.
                drawPagedList(g, Layout.confirmItems, 120, 8, 25, 0);
                midlet.smallFont.drawText(g, "No(#)", Layout.width - 2, Layout.height - 20, Graphics.TOP | Graphics.RIGHT);
                midlet.smallFont.drawText(g, "Yes(*)", 2, Layout.height - 20, Layout.anchor);
                break;
            case 1013:
                if (menuImage == null) {
                    try {
                        menuImage = Image.createImage("/menu.png");
                    } catch (Exception ex) {}
                }
                g.drawImage(menuImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                // Star opens a new ScoreSubmitForm carrying the current score and pound returns to
                // the menu; these labels are anchored to the bottom edge, unlike the footers of
                // the other screens at height - 20.
                drawPagedList(g, Layout.submitItems, 120, 7, 20, 0);
                GMIDlet.app.smallFont.drawText(g, "Submit(*)", 2, Layout.height - 2, Graphics.BOTTOM | Graphics.LEFT);
                GMIDlet.app.smallFont.drawText(g, "Menu(#)", Layout.width - 2, Layout.height - 2, Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 10101:
                // first instructions page
                g.setColor(0);
                g.fillRect(0, 0, Layout.width , Layout.height );
                
                // Instructions in hintFont, 15 lines per page 18 px apart from y 36; pound moves
                // on to the help pages.
                drawPagedList(g, Layout.instructionItems, 36, 15, 18, 1);
                midlet.smallFont.drawText(g, "Next(#)", Layout.width - 2 , Layout.height - 20, Graphics.TOP | Graphics.RIGHT);
                break;
            }
        }
        /**
         * Maps each key to an action for the current screen, pairing a negative device key code
         * with a keypad, star or pound key. The handlers only set fields or hand the display to
         * another canvas, and paint shows the result. Every exception is swallowed, so a failure
         * partway leaves the steps before it in effect.
         */
        public final void keyPressed(int key) {
        try {
            switch (key) {
            case -1:
            case Canvas.KEY_NUM2:
                switch (screenState) {
                case 1002: // MAIN_MENU
                    // Up wraps from the first item to the last; down, below, wraps from the last
                    // item back to 0.
                    selected = (selected > 0) ? selected - 1 : Layout.mainItems.length - 1;
                    break;
                case 1003: // OPTION
                    optionIndex = (optionIndex > 0) ? optionIndex - 1 : Layout.optionItems.length - 1;
                    break;
                case 1004: // NEW_OR_CONTINUE
                    // The new-or-continue screen has two rows, and moving between them is allowed
                    // only when the saved stageCode is nonzero; otherwise selected stays 0.
                    if (midlet.saveStore.stageCode != 0 && selected == 1) selected -= 1;
                    break;
                case 1009: // ABOUT
                case 1013: // SUBMIT
                case 10101: // INSTRUCTIONS
                    // Paged screens only move page here; drawPagedList clamps it into range on the
                    // next paint.
                    page--;
                    break;
                }
                break;
            case -2:
            case Canvas.KEY_NUM8:
                switch (screenState) {
                case 1002: // MAIN_MENU
                    selected = (selected < Layout.mainItems.length - 1) ? selected + 1 : 0;
                    break;
                case 1003: // OPTION
                    optionIndex = (optionIndex < Layout.optionItems.length - 1) ? optionIndex + 1 : 0;
                    break;
                case 1004: // NEW_OR_CONTINUE
                    if (midlet.saveStore.stageCode != 0 && selected == 0) selected += 1;
                    break;
                case 1009: // ABOUT
                case 1013: // SUBMIT
                case 10101: // INSTRUCTIONS
                    page++;
                    break;
                }
                break;
            case -5:
            case Canvas.KEY_NUM5:{
                switch (screenState) {
                case 1001: // INTRO
                    // Leaving the intro frees its image; nothing in this class loads it again.
                    if (introImage != null) {
                        introImage =null;
                        System.gc();
                    }
                    screenState = 1002;
                    break;
                case 1002: // MAIN_MENU
                    switch (selected) {
                    case 0:
                        // With an exit request still pending on the game canvas, its images are
                        // reloaded first, so the paint of 1004 can hand straight back to the game.
                        if(midlet.gameCanvas.exitRequested){
                            midlet.gameCanvas.loadImages();
                        }
                        screenState = 1004;
                        option=0;
                        break;
                    case 1:
                        screenState = 10101;
                        option=1;
                        break;
                    case 2:
                        // Flips soundState between 0 (on) and 1 (off) and applies it at once; the
                        // menu label follows on a later paint.
                        if (midlet.saveStore.soundState == 0)
                            midlet.saveStore.soundState =1;
                        else 
                            midlet.saveStore.soundState =0;
                        setMusicPlaying(midlet.saveStore.soundState);
                        break;
                    case 3:
                        screenState = 1008;
                        break;
                    case 4:
                        screenState = 1012;
                        break;
                    case 5: // ABOUT
                        screenState = 1009;
                        break;
                    case 6: // EXIT
                        screenState = 1010;
                        break;
                    }
                    break;
                case 1003: // OPTION
                    switch (optionIndex) {
                    // Save and quit: every gameplay value is copied into saveStore, with
                    // scrollOffset stored negated to match the negation on restore, and saved. All
                    // game-canvas, level and HUD images are then released, and the main menu is
                    // shown with START GAME as its first label.
                    case 0:
                        midlet.saveStore.stageCode=midlet.gameCanvas.stageCode;
                        midlet.saveStore.playerState=midlet.gameCanvas.playerState;
                        midlet.saveStore.energy=midlet.gameCanvas.energy;
                        midlet.saveStore.playerX=midlet.gameCanvas.playerX;
                        midlet.saveStore.minutesLeft=midlet.gameCanvas.minutesLeft;
                        midlet.saveStore.secondsTens=midlet.gameCanvas.secondsTens;
                        midlet.saveStore.secondsOnes=midlet.gameCanvas.secondsOnes;
                        midlet.saveStore.keyRoomA=midlet.gameCanvas.keyRoomA;
                        midlet.saveStore.keyRoomB=midlet.gameCanvas.keyRoomB;
                        midlet.saveStore.keyRoomC=midlet.gameCanvas.keyRoomC;
                        midlet.saveStore.scrollDistance=-midlet.gameCanvas.scrollOffset;
                        midlet.saveStore.restartMode=midlet.gameCanvas.restartMode;
                        midlet.saveStore.save();
                        midlet.gameCanvas.exitRequested = false;
                        Layout.mainItems[0] = "START GAME";
                        selected=0;
                        screenState = 1002;
                        midlet.gameCanvas.unloadImages();
                        midlet.gameCanvas.releaseEnemyImages();
                        midlet.gameCanvas.level.releaseSeaBackgrounds();
                        midlet.gameCanvas.level.releaseRoomBackgrounds();
                        midlet.gameCanvas.level.releaseFish();
                        midlet.gameCanvas.level.releaseThings();
                        midlet.gameCanvas.hud.releaseImages();
                        break;
                    case 1:
                        // Frees this screen's images and goes to the new-or-continue screen.
                        releaseImages();
                        screenState = 1004;
                        break;
                    case 2:
                        // Clears exitRequested before going to new-or-continue, so the paint of
                        // 1004 does not jump back into play, and releases the game's images.
                        midlet.gameCanvas.exitRequested = false;
                        screenState = 1004;
                        selected = 0;
                        midlet.gameCanvas.unloadImages();
                        midlet.gameCanvas.releaseEnemyImages();
                        midlet.gameCanvas.level.releaseSeaBackgrounds();
                        midlet.gameCanvas.level.releaseRoomBackgrounds();
                        midlet.gameCanvas.level.releaseFish();
                        midlet.gameCanvas.level.releaseThings();
                        midlet.gameCanvas.hud.releaseImages();
                        break;
                    case 3:
                        // Unlike case 2, exitRequested is not cleared here, so if it is still set,
                        // the first main-menu item later reloads the game images and resumes.
                        selected = 0;
                        screenState = 1002;
                        midlet.gameCanvas.unloadImages();
                        midlet.gameCanvas.releaseEnemyImages();
                        midlet.gameCanvas.level.releaseSeaBackgrounds();
                        midlet.gameCanvas.level.releaseRoomBackgrounds();
                        midlet.gameCanvas.level.releaseFish();
                        midlet.gameCanvas.level.releaseThings();
                        midlet.gameCanvas.hud.releaseImages();
                        break;
                    case 4:
                        screenState = 1010;
                        break;
                    }
                    break;
                case 1004: // NEW_OR_CONTINUE
                	// Row 0 starts a new game by way of the instructions; any other row restores
                	// the saved game.
                	if(selected==0){
                        screenState = 10101;
                	}else{
	                    releaseImages();
	                    midlet.gameCanvas.paused=false;
	                    // resetStage runs before the saved values are copied, so it cannot
	                    // overwrite them. Transient counters and flags are then zeroed, and
	                    // playerState ends as the saved value, replacing the earlier 0. Images and
	                    // enemies are rebuilt, and the game canvas is shown with messageId 3010.
	                    midlet.gameCanvas.resetStage();
	                    midlet.gameCanvas.stageCode=midlet.saveStore.stageCode;
	                    midlet.gameCanvas.energy=midlet.saveStore.energy;
	                    midlet.gameCanvas.playerX=midlet.saveStore.playerX;
	                    midlet.gameCanvas.minutesLeft=midlet.saveStore.minutesLeft;
	                    midlet.gameCanvas.secondsTens=midlet.saveStore.secondsTens;
	                    midlet.gameCanvas.secondsOnes=midlet.saveStore.secondsOnes;
	                    midlet.gameCanvas.keyRoomA=midlet.saveStore.keyRoomA;
	                    midlet.gameCanvas.keyRoomB=midlet.saveStore.keyRoomB;
	                    midlet.gameCanvas.keyRoomC=midlet.saveStore.keyRoomC;
	                    midlet.gameCanvas.scrollOffset=-midlet.saveStore.scrollDistance;
	                    midlet.gameCanvas.restartMode=midlet.saveStore.restartMode;
	                    midlet.gameCanvas.playerState=0;
	                    midlet.gameCanvas.gameOverTicks=0;
	                    midlet.gameCanvas.actionLock=0;
	                    midlet.gameCanvas.loading=false;
	                    midlet.gameCanvas.levelComplete=false;
	                    midlet.gameCanvas.timeUp=false;
	                    midlet.gameCanvas.playerState=midlet.saveStore.playerState;
	                    midlet.gameCanvas.transitionTimer=0;
	                    midlet.gameCanvas.secondTick=0;
	                    midlet.gameCanvas.messageTick=0;
	                    midlet.gameCanvas.attackTick=0;
	                    midlet.gameCanvas.attacking=0;
	                    midlet.gameCanvas.loadImages();
	                    midlet.gameCanvas.setupEnemies();
	                    midlet.gameCanvas.messageId=3010;
	                    midlet.gameCanvas.exitRequested = false;
	                    midlet.display.setCurrent(midlet.gameCanvas);
                	}
                    break;
                }break;
            }
            case -6:
            case KEY_STAR:
            	switch(screenState){
	            	case 1005:
	            	case 1006:
	            		// On the help and mission pages, star returns to the menu only when they
	            		// were opened from the menu (option not 0); while a game is being started
	            		// it does nothing.
	            		if(option!=0){
	            			screenState=1002;
	            			option=0;
	            		}
	            		break;
	                case 1012: // CONFIRM
	                    // Confirming hands over to the high-score canvas with loadState set to 1.
	                    GMIDlet.highScoreCanvas.loadState = 1;
	                    midlet.display.setCurrent( GMIDlet.highScoreCanvas);
	                    System.out.println("00000000000000");
	                    break;
	                case 1013: // SUBMIT
	                    // A new form is built on every press and given the current game score.
	                    GMIDlet.scoreSubmitForm = new ScoreSubmitForm();
	                    GMIDlet.scoreSubmitForm.score = midlet.gameCanvas.score;
	                    GMIDlet.app.display.setCurrent(GMIDlet.scoreSubmitForm);
	                    break;
            	}
            	// Every star press resets timer, so the mission-hint sequence starts again from 0.
            	timer=0;
                break;
            case -7:
            case KEY_POUND:
            	switch (screenState) {
                case 1005:
                	screenState = 1006;
                    break;
                case 1006:
                    // Option 0 means the pages were reached by starting a game, so this screen's
                    // images are released, the stage is reset and the game canvas is loaded and
                    // shown; with option 1, pound goes back to the instructions.
                    if(option==0) {
                        releaseImages();
                        midlet.gameCanvas.paused = false;
                        midlet.gameCanvas.resetStage();
                        midlet.gameCanvas.exitRequested = false;
                        midlet.gameCanvas.loadImages();
                        midlet.display.setCurrent(midlet.gameCanvas);
                    } else {screenState = 10101;}
                    break;
                case 1008: // HIGH_SCORE
                case 1009: // ABOUT
                case 1012: // CONFIRM
                case 1013: // SUBMIT
                    // These screens all return to the main menu with page reset, so the next paged
                    // screen opens on its first page.
                    screenState = 1002;
                    page = 0;
                    break;
                case 1011: // GAME_OVER
                    SaveStore s = midlet.saveStore;
                    // The table is changed and saved only if the score beats at least one stored
                    // entry.
                    if (s.scores[0] < midlet.gameCanvas.score || s.scores[1] < midlet.gameCanvas.score || s.scores[2] < midlet.gameCanvas.score || s.scores[3] < midlet.gameCanvas.score || s.scores[4] < midlet.gameCanvas.score) {

                        int temp;
                        // Finds the first entry lower than the score, shifts it and the entries
                        // after it down one slot so the last one drops off, then writes the score
                        // there. For example, [50,40,30,20,10] with a score of 45 gives i = 1; the
                        // swaps leave [50,10,40,30,20], and the final write makes
                        // [50,45,40,30,20].
                        for (int i = 0; i < s.scores.length; i++) {
                            if (s.scores[i] < s.midlet.gameCanvas.score) {
                                for (int j = i; j < s.scores.length - 1; j++) {
                                    temp = s.scores[j + 1];
                                    s.scores[j + 1] = s.scores[i];
                                    s.scores[i] = temp;
                                }
                                s.scores[i] = s.midlet.gameCanvas.score;
                                break;
                            }
                        }
                        midlet.saveStore.save();
                    }
                    // Game over always moves on to the submit screen, whether or not the table
                    // changed.
                    screenState = 1013;
                    System.out.println("--------submit--------------");
                    break;
                case 10101:
                    // drawPagedList clamps the page of 0 to 1, so help opens on its first page.
                    screenState = 1005;
                    page = 0;
                    break;
            	}
            	timer=0;
                break;
            }
        } catch (Exception e) {}
    }

    /**
     * Draws one page of items centred across the width and adds a page indicator. totalPages
     * rounds up, so 20 items at 8 per page give 3 pages. page is clamped into 1..totalPages first;
     * items are then drawn lineHeight apart from startY, in smallFont for colorType 0 and in
     * hintFont otherwise, and a null entry leaves a blank line.
     */
    private void drawPagedList(Graphics g, String[] items, int startY, int maxItemsPerPage, int lineHeight, int colorType) {
        int totalPages = 0;
        if (items.length % maxItemsPerPage == 0) {
            totalPages = items.length / maxItemsPerPage;
        } else {
            totalPages = items.length / maxItemsPerPage + 1;
        }
        if (page < 1) page = 1;    
        if (page > totalPages) page = totalPages;
        // Draws items (page-1)*max through page*max-1; on page 3 of 20 items at 8 per page, i
        // starts at 16 and each row sits at startY + (i - 16) * lineHeight.
        for (int i = page * maxItemsPerPage - maxItemsPerPage; i < page * maxItemsPerPage; i++) {
            if (items[i] != null) {
                if (colorType == 0) {
                    midlet.smallFont.drawText(g, items[i], getWidth()/2, startY+(i-page*maxItemsPerPage+maxItemsPerPage ) *lineHeight, Layout.align);
                } else {
                    midlet.hintFont.drawText(g, items[i], getWidth()/2,startY+(i-page*maxItemsPerPage+maxItemsPerPage)*lineHeight, Layout.align);
                }
            }
            // After the last item, i jumps to 100 so the loop stops before indexing past the
            // array; this ends the loop only while page * maxItemsPerPage is at most 101.
            if (i == items.length - 1) {
                i = 100;
            }
        }
        // The indicator sits just below the last row slot, at startY + lineHeight *
        // (maxItemsPerPage - 1) + 12 and 3 px left of centre: page 1 gets a downward triangle, the
        // last page an upward one, middle pages both, and a list of one page none.
        g.setColor(0xffffff);
        if (page == 1&&totalPages != 1) {
            g.drawLine(Layout.centerX-3-3,startY + (lineHeight * (maxItemsPerPage - 1)) + 12,Layout.centerX-3+3,startY + (lineHeight * (maxItemsPerPage - 1)) + 12);
            g.drawLine(Layout.centerX-3-2,startY + (lineHeight * (maxItemsPerPage - 1)) + 12+1,Layout.centerX-3+2,startY + (lineHeight * (maxItemsPerPage - 1)) + 12+1);
            g.drawLine(Layout.centerX-3-1,startY + (lineHeight * (maxItemsPerPage - 1)) + 12+2,Layout.centerX-3+1,startY + (lineHeight * (maxItemsPerPage - 1)) + 12+2);
            g.drawLine(Layout.centerX-3,startY + (lineHeight * (maxItemsPerPage - 1)) + 12+3,Layout.centerX-3,startY + (lineHeight * (maxItemsPerPage - 1)) + 12+3);
        } else {
            if (page == totalPages&&totalPages != 1) {
                g.drawLine(Layout.centerX-3,startY + (lineHeight * (maxItemsPerPage - 1)) + 12-1,Layout.centerX-3,startY + (lineHeight * (maxItemsPerPage - 1)) + 12-1);
                g.drawLine(Layout.centerX-3-1,startY + (lineHeight * (maxItemsPerPage - 1)) + 12,Layout.centerX-3+1,startY + (lineHeight * (maxItemsPerPage - 1)) + 12);
                g.drawLine(Layout.centerX-3-2,startY + (lineHeight * (maxItemsPerPage - 1)) + 12+1,Layout.centerX-3+2,startY + (lineHeight * (maxItemsPerPage - 1)) + 12+1);
                g.drawLine(Layout.centerX-3-3,startY + (lineHeight * (maxItemsPerPage - 1)) + 12+2,Layout.centerX-3+3,startY + (lineHeight * (maxItemsPerPage - 1)) + 12+2);
            } else {
                if (totalPages != 1) {
                    g.drawLine(Layout.centerX-3,startY + (lineHeight * (maxItemsPerPage - 1)) + 12-3,Layout.centerX-3,startY + (lineHeight * (maxItemsPerPage - 1)) + 12-3);
                    g.drawLine(Layout.centerX-3-1,startY + (lineHeight * (maxItemsPerPage - 1)) + 12-2,Layout.centerX-3+1,startY + (lineHeight * (maxItemsPerPage - 1)) + 12-2);
                    g.drawLine(Layout.centerX-3-2,startY + (lineHeight * (maxItemsPerPage - 1)) + 12-1,Layout.centerX-3+2,startY + (lineHeight * (maxItemsPerPage - 1)) + 12-1);
                    g.drawLine(Layout.centerX-3-3,startY + (lineHeight * (maxItemsPerPage - 1)) + 12,Layout.centerX-3+3,startY + (lineHeight * (maxItemsPerPage - 1)) + 12);
                    g.drawLine(Layout.centerX-3-3,startY + (lineHeight * (maxItemsPerPage - 1)) + 12+2,Layout.centerX-3+3,startY + (lineHeight * (maxItemsPerPage - 1)) + 12+2);
                    g.drawLine(Layout.centerX-3-2,startY + (lineHeight * (maxItemsPerPage - 1)) + 12+3,Layout.centerX-3+2,startY + (lineHeight * (maxItemsPerPage - 1)) + 12+3);
                    g.drawLine(Layout.centerX-3-1,startY + (lineHeight * (maxItemsPerPage - 1)) + 12+4,Layout.centerX-3+1,startY + (lineHeight * (maxItemsPerPage - 1)) + 12+4);
                    g.drawLine(Layout.centerX-3,startY + (lineHeight * (maxItemsPerPage - 1)) + 12+5,Layout.centerX-3,startY + (lineHeight * (maxItemsPerPage - 1)) + 12+5);
                }
            }
        }
    }

    /**
     * Looping win tune for the game-over screen; paint closes it as soon as it draws any screen
     * other than loading or game over.
     */
    private Player winPlayer;
    /**
     * Set up in the constructor with five placeholder names and five zeros; the high-score screen
     * and the game-over merge in this class read saveStore.scores instead.
     */
    public String[] scoreNames;
    public int[] scores;

    /**
     * Geometry of the high-score table, reassigned on each paint of that screen.
     */
    private int halfTableWidth;

    private int columnOffset;

    private int startY;

    private int rowHeight;
    /**
     * Rebuilds the background player when there is none, when it was closed, or when it is in the
     * PREFETCHED state that a stopped player returns to, but does not start it; the next paint's
     * call to setMusicPlaying starts it if sound is on.
     */
    protected final void showNotify() {
        if (inShowNotify) return;
        inShowNotify = true;
        try {
            if (bgPlayer == null || bgPlayer.getState() == Player.CLOSED || bgPlayer.getState() == Player.PREFETCHED) {
                stopMusic();
                bgPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/bgsound.mid"), "audio/midi");
                bgPlayer.prefetch();
                bgPlayer.setLoopCount(-1);
            }
        } catch(Exception e) {}
        inShowNotify = false;
    }
    /**
     * Leaving the screen tears the background player down completely, so showNotify or the next
     * paint has to create a new one.
     */
    protected final void hideNotify() {
        stopMusic();
    }
    /**
     * Stops, deallocates and closes the player in separate try blocks, so a failure in one step
     * still lets the later ones run, then clears the reference; being synchronized, it cannot run
     * in two callers at once.
     */
    public final synchronized void stopMusic() {
        if (bgPlayer != null) {
            try {
                bgPlayer.stop();
            } catch (Exception ignored) {
            }
            try {
                bgPlayer.deallocate();
            } catch (Exception ignored) {
            }
            try {
                bgPlayer.close();
            } catch (Exception ignored) {
            }
            bgPlayer = null;
        }
    }
    /**
     * Creates the looping background player if it is missing, then starts it when soundState is 0
     * and stops it otherwise. Paint calls this on every frame outside loading and game over; a
     * Player ignores start while already started and stop while not started, so repeated calls
     * leave playback as it is. Load errors are swallowed and leave the sound silent.
     */
    public final void setMusicPlaying(int soundState) {
        try {
            if (bgPlayer == null) {
                bgPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/bgsound.mid"), "audio/midi");
                bgPlayer.prefetch();
                bgPlayer.realize();
                bgPlayer.setLoopCount(-1);
            }
            if(bgPlayer==null){ return;}
            if(soundState==0){ bgPlayer.start();return;}
            bgPlayer.stop();
        } catch(Exception e) {}
    }
}
