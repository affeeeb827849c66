/*
 * A non-interactive widget that draws one line of text at its position plus an offset. When it is
 * locked and attached, update copies the parent's origin into the offset so the text moves with
 * the parent. paint clips to the parent area below the theme bar only when a parent exists.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextLabel extends Widget {
    public String text;
    
    public TextLabel() {
        super();
    }
    
    public TextLabel(final String text, final int x, final int y) {
        this.x = x;
        this.y = y;
        this.text = text;
    }
    
    private void syncOrigin() {
        if (this.parent != null && this.locked) {
            this.offsetX = this.parent.originX;
            this.offsetY = this.parent.originY;
        }
    }
    
    public final void paint(final Graphics graphics) {
        if (this.parent != null) {
            graphics.setClip(this.parent.originX, this.parent.originY + Theme.barHeight + 1, GameCanvas.width, GameCanvas.height);
        }
        graphics.setColor(Theme.getPaletteColor(2));
        TextRenderer.drawAligned(graphics, this.text, this.x + this.offsetX, this.y + this.offsetY, 0);
    }
    
    public final void update() {
        this.syncOrigin();
    }
    
    /**
     * The label height is the font height plus 3 pixels of padding.
     */
    public final int getHeight() {
        return TextRenderer.getFontHeight() + 3;
    }
    
    /**
     * Ignores every key and always returns false.
     */
    public final boolean handleKey(final int n) {
        return false;
    }
}
