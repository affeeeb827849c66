package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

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
        if (align == 0) {
            flags = Graphics.TOP | Graphics.LEFT;
        } else if (align == 1) {
            flags = Graphics.TOP | Graphics.HCENTER;
        } else if (align == 2) {
            flags = Graphics.TOP | Graphics.RIGHT;
        }
        g.drawString(text, x, y, flags);
    }

    static {
        font = Font.getFont(0, 0, Font.SIZE_SMALL);
    }
}
