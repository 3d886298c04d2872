/*
 * Holds shared, mutable statics that the screens read when they draw: the screen size and its
 * centre, three Graphics anchor combinations, and the text lines of each menu and page. The arrays
 * are not final, so their entries can be rewritten while the game runs, as the sound item's label
 * is.
 */
import javax.microedition.lcdui.Graphics;

// Screen size, anchors and the menu texts that the screens draw.
public final class Layout {
    // set by GameScreen.paint; the phone's 240x320 screen until then
    public static int width = 240;
    public static int height = 320;
    /**
     * Half of the default 240x320 size.
     */
    public static int centerX = 120;
    public static int centerY = 160;

    // placed by the top-left corner
    public static final int anchor = Graphics.TOP | Graphics.LEFT;
    // centred on the point given
    public static final int align = Graphics.HCENTER | Graphics.VCENTER;
    /**
     * Centred across, with the given y as the top edge, as a title line is drawn.
     */
    public static final int titleAnchor = Graphics.HCENTER | Graphics.TOP;

    // the first item reads CONTINUE GAME while a game is kept
    public static String[] mainItems = {
        "START GAME", "INSTRUCTIONS", "SOUND ON", "HIGH SCORES", "GLOBAL SCORES", "ABOUT", "EXIT"
    };

    /**
     * The game menu, which helpItems tie to the * key.
     */
    public static String[] optionItems = {
        "SAVE AND QUIT", "RESUME", "RESTART", "MAIN MENU", "EXIT"
    };

    /**
     * The two choices after START GAME; GameTestSupport presses 5 on the first to begin a fresh
     * game.
     */
    public static String[] newGameItems = {
        "NEW GAME", "CONTINUE GAME"
    };

    /**
     * There is one string per drawn line, so a line without a key carries on the line above it.
     */
    public static String[] helpItems = {
        "4 / 6 : walk left and right",
        "2 / 8 : move up and down,",
        "climb ladders and platforms",
        "5 : fire",
        "0 : show or hide the map",
        "# : pause",
        "* : game menu"
    };

    // the instructions pages
    public static String[] instructionItems = {
        "Agent H2O has safely entered",
        "the outer perimeter of",
        "Dr Doom's underwater facility.",
        "",
        "Work through the base before",
        "the clock runs out.",
        "",
        "Dr Doom's guards chase you",
        "and fire back. Every hit",
        "costs energy.",
        "",
        "Pick up the key code to",
        "unlock the port to the",
        "next sector.",
        "",
        "If your energy runs out you",
        "are captured and put into a",
        "holding cell, and time is lost.",
        "",
        "Find Dr Doom in his hideout",
        "and defeat him. The time left",
        "is your score."
    };

    // the about pages
    public static String[] aboutItems = {
        "AQUAFORCE",
        "",
        "An underwater action game.",
        "",
        "Agent H2O against Dr Doom",
        "and his undersea base.",
        "",
        "Defeat Dr Doom before",
        "the time runs out.",
        "",
        "Submit your score online",
        "and see the global",
        "high score table."
    };

    /**
     * Shown before the global table is fetched; the tests press * here to go on to the table.
     */
    public static String[] confirmItems = {
        "Connect to the internet",
        "to see the global",
        "high scores?"
    };

    /**
     * Shown after GAME OVER; from here * opens the score form.
     */
    public static String[] submitItems = {
        "Submit your score",
        "to the global",
        "high score table?"
    };
}
