/*
 * Static text helpers around one shared small plain system font, created in the static
 * initializer: measuring, aligned drawing and word wrapping all use that font. drawText only
 * remaps its anchor codes onto drawAligned's.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import java.util.Vector;

public final class TextRenderer {

    public static Font font;

    public static int getStringWidth(String text) {
        return font.stringWidth(text);
    }

    public static int getFontHeight() {
        return font.getHeight();
    }

    public static void drawAligned(Graphics g, String text, int x, int y, int align) {
        g.setFont(font);
        int flags = 0;
        // Codes 0, 1 and 2 mean left, centre and right, all anchored at the top of the text.
        if (align == 0) {
            flags = Graphics.TOP | Graphics.LEFT;
        } else if (align == 1) {
            flags = Graphics.TOP | Graphics.HCENTER;
        } else if (align == 2) {
            flags = Graphics.TOP | Graphics.RIGHT;
        }
        g.drawString(text, x, y, flags);
    }

    /**
     * Draws with the small font; anchor 0 puts x at the left edge, 1 at the right edge and 2 at
     * the centre of the text.
     */
    public static void drawText(Graphics g, String text, int x, int y, int anchor) {
        drawAligned(g, text, x, y, anchor == 0 ? 0 : 3 - anchor);
    }

    /**
     * Splits text at spaces into lines no wider than width; a word wider than width alone is cut
     * between characters.
     */
    public static String[] wrapText(String text, int width) {
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        // Using <= lets the text after the last space become the final word; start then moves past
        // the end and the loop stops.
        while (start <= text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            String word = text.substring(start, end);
            // Example: for "aa bb cc" where only "aa bb" fits, "cc" fails the width test, "aa bb"
            // is emitted and "cc" starts the next line.
            String joined = line.length() == 0 ? word : line + " " + word;
            if (getStringWidth(joined) <= width) {
                line = joined;
            } else {
                if (line.length() > 0) {
                    lines.addElement(line);
                }
                // An overlong word is cut at the longest prefix that fits; cut never drops below
                // 1, so each piece has at least one character and the loop always progresses, even
                // when one character alone is too wide.
                while (word.length() > 1 && getStringWidth(word) > width) {
                    int cut = word.length() - 1;
                    while (cut > 1 && getStringWidth(word.substring(0, cut)) > width) {
                        cut--;
                    }
                    lines.addElement(word.substring(0, cut));
                    word = word.substring(cut);
                }
                // The leftover end of a cut word starts the next line so later words can join it.
                line = word;
            }
            start = end + 1;
        }
        // The open line is always added, so empty text yields one empty string.
        lines.addElement(line);
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    static {
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }
}
