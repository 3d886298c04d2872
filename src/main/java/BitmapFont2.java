/*
 * Renders text from one resource that holds a run of 6-byte glyph records followed by a PNG atlas.
 * load reads that resource once into a 256-slot glyph table and an Image. drawText places the text
 * from its anchor, using measureWidth and the fixed lineHeight, then hands off to drawGlyphs.
 * drawGlyphs narrows the clip to each glyph's rectangle and draws the whole atlas shifted so that
 * only that glyph shows. Characters above 255 are folded to an ASCII quote or dash, or else
 * dropped. A character with no record is skipped by catching the NullPointerException from its
 * empty table slot.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont2 {
private Image image;
/**
 * Indexed by character code 0-255. Each entry is {srcX, srcY, width, height, yOffset}. A slot
 * stays null when the data has no record for that code.
 */
private int[][] glyphs;
/**
 * Added after every glyph's width, so measureWidth takes one back off to drop the gap after the
 * last glyph.
 */
private int letterSpacing = 1;
/**
 * Comes from the caller, not from the font data, and is used only for vertical anchoring.
 */
private int lineHeight;
private BitmapFont2(String path, int lineHeight) {
    try {
        int offset;
        this.lineHeight = lineHeight;
        InputStream in;
        if ((in = this.getClass().getResourceAsStream(path)) == null) {
            throw new IOException();
        }
        int length = 0;
        try {
            // The buffer is sized from available(), so the read relies on the stream reporting its
            // whole remaining length at once. An IOException here leaves length at 0.
            length = in.available();
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
        byte[] data = new byte[length];
        try {
            new DataInputStream(in).readFully(data);
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
        try {
            in.close();
        }
        catch (IOException ioe2) {
            ioe2.printStackTrace();
        }
        this.glyphs = new int[256][];
        // 6-byte glyph records (char, srcX, srcY, width, height, yOffset) precede the PNG signature
        for (offset = 0; (data[offset] & 255) != 137 || (data[offset + 1] & 255) != 80 || (data[offset + 2] & 255) != 78 || (data[offset + 3] & 255) != 71; offset += 6) {
            // If two records name the same character, the later one replaces the earlier.
            this.glyphs[data[offset] & 255] = new int[5];
            this.glyphs[data[offset] & 255][0] = data[offset + 1] & 255;
            this.glyphs[data[offset] & 255][1] = data[offset + 2] & 255;
            this.glyphs[data[offset] & 255][2] = data[offset + 3] & 255;
            this.glyphs[data[offset] & 255][3] = data[offset + 4] & 255;
            this.glyphs[data[offset] & 255][4] = data[offset + 5] & 255;
        }
        // Every byte from the signature to the end of the buffer is passed to createImage as the
        // PNG.
        byte[] imageData = new byte[length - offset];
        System.arraycopy(data, offset, imageData, 0, length - offset);
        this.image = Image.createImage(imageData, 0, imageData.length);
    }
    catch (Throwable thrown) {
        // Rethrows any failure unwrapped, including the checked IOException for a missing
        // resource, so load needs no throws clause.
        throw sneakyThrow(thrown);
    }
}

public static BitmapFont2 load(String pathname, int lineHeight) {
    return new BitmapFont2(pathname, lineHeight);
}

public final void drawText(Graphics g, String s, int x, int y, int anchor) {
    int offsetX;
    try {
        // Exactly one of RIGHT, LEFT or HCENTER must be set. None, or two of them such as
        // LEFT|RIGHT, reaches default, and that exception is swallowed below, so the call draws
        // nothing.
        switch (anchor & Graphics.RIGHT | anchor & Graphics.LEFT | anchor & Graphics.HCENTER) {
            case Graphics.HCENTER: 
            case Graphics.LEFT: 
            case Graphics.RIGHT: {
                switch (anchor & Graphics.TOP | anchor & Graphics.BOTTOM | anchor & Graphics.VCENTER) {
                    case Graphics.VCENTER: 
                    case Graphics.TOP: 
                    case Graphics.BOTTOM: {
                        // Example: for a text 40 px wide, RIGHT moves x left by 40 and HCENTER
                        // moves it left by 20.
                        int width = measureWidth(s);
                        offsetX = 0;
                        if ((anchor & Graphics.RIGHT) != 0) {
                            offsetX = -width;
                        } else if ((anchor & Graphics.HCENTER) != 0) {
                            offsetX = -(width >> 1);
                        }
                        x += offsetX;
                        int height = this.lineHeight;
                        int offsetY = 0;
                        // Example: with lineHeight 12, BOTTOM moves y up by 12 and VCENTER moves
                        // it up by 6.
                        if ((anchor & Graphics.BOTTOM) != 0) {
                            offsetY = -height;
                        } else if ((anchor & Graphics.VCENTER) != 0) {
                            offsetY = -(height >> 1);
                        }
                        y += offsetY;
                        break;
                    }
                    default: {
                        throw new IllegalArgumentException();
                    }
                }
                break;
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
        // A bad anchor draws nothing, and so does a NullPointerException from a null Graphics or
        // string, because both are caught and discarded.
        drawGlyphs(g, s, x, y, this.letterSpacing);
    }
    catch (IllegalArgumentException illegalArgumentException) {
    }
    catch (NullPointerException nullPointerException) {
    }
}

private void drawGlyphs(Graphics g, String s, int x, int y, int letterSpacing) {
    // The caller's clip is saved because every glyph narrows it, and it is restored after the
    // loop.
    int[] clip = new int[4];
    clip[0] = g.getClipX();
    clip[1] = g.getClipY();
    clip[2] = g.getClipWidth();
    clip[3] = g.getClipHeight();
    int advance = 0;
    for (int index = 0; index < s.length(); index++) {
        int ch = s.charAt(index);
        try {
            // Right single quote, en dash and both curly double quotes map to ASCII. Any other
            // character above 255 is dropped and adds no advance.
            if (ch > 255) {
                if (ch == '\u2019') {
                    ch = '\'';
                } else if (ch == '\u2013') {
                    ch = '-';
                } else if (ch == '\u201C') {
                    ch = '"';
                } else {
                    if (ch != '\u201D') {
                        continue;
                    }
                    ch = '"';
                }
            }
            // A space adds 5 px before its own glyph lookup. If the font has no space record, the
            // glyph is skipped but those 5 px remain.
            if (ch == ' ') {
                advance += 5;
            }
            int glyphX = x + advance;
            int glyphY = y + this.glyphs[ch][4];
            int glyphWidth = this.glyphs[ch][2];
            int glyphHeight = this.glyphs[ch][3];
            // intersect the saved clip with the glyph's rectangle
            int[] glyphClip = new int[4];
            // The clip is the overlap of the saved clip and the glyph box. Example: clip x 0..240
            // and a glyph at x 235 that is 10 wide gives clip x 235 with width 5.
            glyphClip[0] = clip[0] > glyphX ? clip[0] : glyphX;
            glyphClip[1] = clip[1] > glyphY ? clip[1] : glyphY;
            glyphClip[2] = (clip[0] + clip[2] < glyphX + glyphWidth ? clip[0] + clip[2] : glyphX + glyphWidth) - glyphClip[0];
            glyphClip[3] = (clip[1] + clip[3] < glyphY + glyphHeight ? clip[1] + clip[3] : glyphY + glyphHeight) - glyphClip[1];
            g.setClip(glyphClip[0], glyphClip[1], glyphClip[2], glyphClip[3]);
            // The atlas is shifted so the glyph's source pixel lands on the glyph box. Example:
            // srcX 30, srcY 10, yOffset 2, x 100, y 50 draws the image at (70, 42), putting pixel
            // (30, 10) at (100, 52).
            g.drawImage(this.image, x + advance - this.glyphs[ch][0], y - this.glyphs[ch][1] + this.glyphs[ch][4], Layout.anchor);
            // A glyph with no record throws on the line above before reaching here, so it adds no
            // advance.
            advance += this.glyphs[ch][2] + letterSpacing;
            g.drawString(String.valueOf(ch), 0, 0, Layout.anchor);
        }
        catch (NullPointerException nullPointerException) {
            // characters without a glyph are skipped
        }
    }
    // Puts back the clip saved before the loop, so later drawing is not limited to the last
    // glyph's box.
    g.setClip(clip[0], clip[1], clip[2], clip[3]);
}

private int measureWidth(String string) {
    int width = 0;
    for (int index = 0; index < string.length(); ++index) {
        try {
            // the same characters as drawGlyphs draws
            int ch = string.charAt(index);
            // Folds characters the same way drawGlyphs does, so the measured width matches what
            // gets drawn.
            ch = ch == '\u2019' ? '\'' : ch == '\u2013' ? '-' : ch == '\u201C' || ch == '\u201D' ? '"' : ch;
            if (ch > 255) continue;
            if (string.charAt(index) == ' ') {
                width += 5;
            }
            // Example: "ab" with widths 6 and 7 adds 6+1 and then 7+1, for 15 before the final
            // subtraction.
            width += this.glyphs[ch][2] + this.letterSpacing;
        }
        catch (NullPointerException nullPointerException) {
            // characters without a glyph add no width
        }
    }
    // Removes the gap after the last glyph, so "ab" measures 14. An empty or fully unprintable
    // string returns -letterSpacing, here -1.
    return width - this.letterSpacing;
}

/**
 * The cast to the type variable is unchecked, which lets a checked exception escape without being
 * declared. The RuntimeException return type exists only so callers can write throw.
 */
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
}
}
