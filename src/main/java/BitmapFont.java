/*
 * Draws strings from one sprite sheet by narrowing the clip to a glyph-sized cell at the pen
 * position and drawing the whole sheet shifted, so the wanted glyph lands under the clip.
 * loadFontImages must run first: it loads fontImage and sets the one-pixel spacing used by
 * lowercase letters, and until then spacing is 0. drawText walks the string left to right,
 * advancing x by each glyph's width, and restores a full-screen clip at the end.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
	/**
	 * Assigned only when both loads succeed; a failed load leaves its earlier value, which starts
	 * as null.
	 */
	public static Image fontImage;
    /**
     * Pixel widths of lowercase a to z, indexed by c - 'a'.
     */
    private static int[] glyphWidths;
    /**
     * Sheet x of each lowercase glyph; each entry is the sum of the widths before it, e.g. 'f'
     * sits at 6+6+6+6+6 = 30 with width 4, so its clip is 4 px wide and the sheet is drawn at x -
     * 30.
     */
    private static int[] glyphOffsets;
    /**
     * Extra gap added after lowercase glyphs only.
     */
    private static int spacing;

    static {
        glyphWidths = new int[] {
        		6, 6, 6, 6, 6, 6, 6, 6, 5, 3, 5, 5, 7, 5, 6, 6, 6, 6, 6, 5, 6, 6, 7, 7, 7, 7, 5, 1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5
        };
        glyphOffsets = new int[] {
	        0, 6, 12, 18, 24, 30, 34, 40, 46, 49, 52, 58, 62, 69, 74, 80, 86, 92, 96, 101, 105, 110, 116, 123, 129, 135
        };
        BitmapFont.glyphWidths = new int[] {
        		6, 6, 6, 6, 6, 4, 6, 6, 3, 3, 6, 4, 7, 5, 6, 6, 6, 4, 5, 4, 5, 6, 7, 6, 6, 6
        };
    }
    
    /**
     * Spacing is set before the try, so it takes effect even when the image load throws; a failure
     * is only printed.
     */
    public static void loadFontImages() {
    	spacing = 1;
        try {
        	// The first sheet is loaded but not kept.
        	Image.createImage("/text/gametext1.png");
        	fontImage = Image.createImage("/text/gametext2.png");
        }
	    catch (Exception ex) {
	    	System.out.println("Exception while loading font images...");
	    }
    }
    
    /**
     * Glyph rows sit at sheet y 0 for capitals, 10 for digits, 20 for punctuation and 30 for
     * lowercase; each draw offsets the sheet so the glyph's sheet position coincides with (x, y).
     */
    public static void drawText(Graphics g, String text, int x, int y, int anchor, Image image) {
        for (int i = 0; i < text.length(); i++) {
        	char c;
            // Digits are 6 px apart: '3' draws the sheet at x - 18, so sheet column 18 appears at
            // x; the 5 px clip leaves a 1 px gap before the 6 px advance.
            if ((c = text.charAt(i)) < ':' && c > '/') {
                g.setClip(x, y, 5, 9);
                g.drawImage(image, x - (c - '0') * 6, y - 10, 0);
                x += 6;
            }
            else if (c > '@' && c < '[') {
                // Capitals use the top row at the same 6 px pitch, so 'C' comes from column 12.
                g.setClip(x, y, 5, 9);
                g.drawImage(image, x - (c - 'A') * 6, y, 0);
                x += 6;
            }
            else if (c > '`' && c < '{') {
            	// Clip width, sheet offset and advance all come from the tables: 'c' clips 6 px at
            	// column 12 and advances 6 + spacing = 7 px; the 12 px clip is taller than the
            	// other rows' 9 px.
            	final int glyph = c - 'a';
                g.setClip(x, y, BitmapFont.glyphWidths[glyph], 12);
                g.drawImage(image, x - BitmapFont.glyphOffsets[glyph], y - 30, 0);
                x += BitmapFont.glyphWidths[glyph] + BitmapFont.spacing;
            }
            else {
                // Each punctuation case reads a fixed column on the row at sheet y 20, and
                // continue moves straight to the next character, so no case falls through.
                switch (c) {
                    case '!': {
                        g.setClip(x, y, 5, 9);
                        g.drawImage(image, x - 18, y - 20, 0);
                        x += 6;
                    	continue;
                    }
                    case '.': {
                        g.setClip(x, y, 5, 9);
                        g.drawImage(image, x, y - 20, 0);
                        // The period comes from column 0 and advances only 2 px, pulling the next
                        // character in close.
                        x += 2;
                    	continue;
                    }
                    case '_': {
                        g.setClip(x, y, 5, 9);
                        g.drawImage(image, x - 42, y - 20, 0);
                        x += 6;
                    	continue;
                    }
                    case '-': {
                        g.setClip(x, y, 5, 9);
                        g.drawImage(image, x - 36, y - 20, 0);
                        x += 6;
                        continue;
                    }
                    case ',': {
                        g.setClip(x, y, 5, 9);
                        g.drawImage(image, x - 6, y - 20, 0);
                        x += 6;
                        continue;
                    }
                    case ';': {
                        g.setClip(x, y, 5, 9);
                        g.drawImage(image, x - 66, y - 20, 0);
                        x += 6;
                        continue;
                    }
                    case '(': {
                        g.setClip(x, y, 5, 9);
                        g.drawImage(image, x - 48, y - 20, 0);
                        x += 6;
                        continue;
                    }
                    case ')': {
                        g.setClip(x, y, 5, 9);
                        g.drawImage(image, x - 54, y - 20, 0);
                        x += 6;
                        continue;
                    }
                    case '\'': {
                        g.setClip(x, y, 5, 9);
                        g.drawImage(image, x - 30, y - 20, 0);
                        // The apostrophe advances 4 px rather than 6.
                        x += 4;
                        continue;
                    }
                    case ':': {
                        g.setClip(x, y, 5, 9);
                        g.drawImage(image, x - 60, y - 20, 0);
                        x += 6;
                        continue;
                    }
                    case '=': {
                        g.setClip(x, y, 5, 9);
                        g.drawImage(image, x - 108, y - 20, 0);
                        x += 6;
                        continue;
                    }
                    case '?': {
                        g.setClip(x, y, 5, 9);
                        g.drawImage(image, x - 12, y - 20, 0);
                        x += 6;
                        continue;
                    }
                    case '+': {
                        g.setClip(x, y, 5, 9);
                        g.drawImage(image, x - 96, y - 20, 0);
                        x += 6;
                        continue;
                    }
                    case '*': {
                        g.setClip(x, y, 5, 9);
                        g.drawImage(image, x - 84, y - 20, 0);
                        x += 6;
                        continue;
                    }
                    case '@': {
                        g.setClip(x, y, 5, 9);
                        g.drawImage(image, x - 24, y - 20, 0);
                        x += 6;
                        continue;
                    }
                    case '<': {
                        g.setClip(x, y, 5, 9);
                        g.drawImage(image, x - 102, y - 20, 0);
                        x += 6;
                        continue;
                    }
                    case '>': {
                        g.setClip(x, y, 5, 9);
                        g.drawImage(image, x - 114, y - 20, 0);
                        x += 6;
                        continue;
                    }
                    case '&': {
                        g.setClip(x, y, 5, 9);
                        g.drawImage(image, x - 132, y - 20, 0);
                        x += 6;
                        continue;
                    }
                    case '$': {
                        g.setClip(x, y, 5, 9);
                        g.drawImage(image, x - 126, y - 20, 0);
                        x += 6;
                        continue;
                    }
                    case '^': {
                        g.setClip(x, y, 5, 9);
                        g.drawImage(image, x - 138, y - 20, 0);
                        x += 6;
                        continue;
                    }
                    case '#': {
                        g.setClip(x, y, 5, 9);
                        g.drawImage(image, x - 90, y - 20, 0);
                        x += 6;
                        continue;
                    }
                    case '|': {
                        g.setClip(x, y, 5, 9);
                        g.drawImage(image, x - 120, y - 20, 0);
                        x += 6;
                        continue;
                    }
                    case '%': {
                        g.setClip(x, y, 5, 9);
                        g.drawImage(image, x - 78, y - 20, 0);
                        x += 6;
                        continue;
                    }
                    case '/': {
                        g.setClip(x, y, 5, 9);
                        g.drawImage(image, x - 72, y - 20, 0);
                        x += 6;
                        continue;
                    }
                    // Braces use an 8 x 4 cell at column 143, '{' from sheet y 25 and '}' from y
                    // 20, wider than their 6 px advance.
                    case '{': {
                        g.setClip(x, y, 8, 4);
                        g.drawImage(image, x - 143, y - 25, 0);
                        x += 6;
                        continue;
                    }
                    case '}': {
                        g.setClip(x, y, 8, 4);
                        g.drawImage(image, x - 143, y - 20, 0);
                        x += 6;
                        continue;
                    }
                    default: {
                    	// Any other character, space included, draws nothing and only moves the
                    	// pen 5 px.
                    	x += 5;
                    	continue;
                    }
                }
            }
        }
        // Resets the clip so the caller's later drawing is not confined to the last glyph's cell.
        g.setClip(0, 0, Layout.width, Layout.height);
    }
}
