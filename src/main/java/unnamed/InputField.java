/*
 * A one-line text field. Typed characters arrive in handleKey as codes of 32 and up and are
 * appended while the text is shorter than maxLength; slot 19 (clear) deletes the last one. Mode 0
 * takes any character, 1 only digits, and 2 any character drawn as stars. Other slots pass on, so
 * focus moves and soft keys still work.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class InputField extends Widget {

    public static int platform;
    private final StringBuffer text;
    private final int maxLength;
    private final int mode;

    public InputField(String text, int maxLength, int mode) {
        this.text = new StringBuffer(text);
        this.maxLength = maxLength;
        this.mode = mode;
    }

    public static void setPlatform(int value) {
        platform = value;
    }

    public final String getText() {
        return text.toString();
    }

    public final String getSelected() {
        return getText();
    }

    public final void refresh() {
        text.setLength(0);
    }

    public final boolean handleKey(int code) {
        if (code >= 32) {
            if (text.length() < maxLength && (mode != 1 || (code >= '0' && code <= '9'))) {
                text.append((char) code);
            }
            return false;
        }
        if (code == 19) {
            if (text.length() > 0) {
                text.setLength(text.length() - 1);
            }
            return false;
        }
        return true;
    }

    public final void paint(Graphics g) {
        if (parent != null) {
            g.setClip(parent.originX, parent.originY + Theme.barHeight + 1, GameCanvas.width, GameCanvas.height);
        }
        g.setColor(0xffffff);
        g.fillRect(x, y, width, height);
        String shown = getText();
        if (mode == 2) {
            char[] stars = new char[shown.length()];
            for (int i = 0; i < stars.length; i++) {
                stars[i] = '*';
            }
            shown = new String(stars);
        }
        // The end of a long text stays in view, with a cursor after it while the field has focus.
        while (shown.length() > 0 && TextRenderer.getStringWidth(shown) > width - 8) {
            shown = shown.substring(1);
        }
        g.setColor(0);
        TextRenderer.drawText(g, isAttached() ? shown + "|" : shown, x + 3, y + 1, 0);
        g.setColor(Theme.getPaletteColor(2));
        Theme.drawFrame(g, x, y, width - 1, height - 1);
    }

    public final void update() {
    }
}
