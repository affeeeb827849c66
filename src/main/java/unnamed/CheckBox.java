/*
 * A toggleable widget that draws one of two preloaded images beside a text label and flips its
 * state when it receives key code 16. The images load once, in the static initializer, from
 * /ch0.png and /ch1.png. The state field indexes that array, so it must stay 0 or 1. Painting
 * clips to the parent's origin below the theme bar, so the widget must have a parent before paint
 * is called.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CheckBox extends Widget {
    public String label;
    public boolean checked;
    /**
     * Shared by every check box; a failed load only prints a message and leaves the remaining
     * entries null.
     */
    public static Image[] checkImages;
    public int state;
    
    static {
        try {
            if (checkImages == null) {
                checkImages = new Image[2];
                for (int i = 0; i < 2; i++) {
                    checkImages[i] = Image.createImage("/ch" + i + ".png");
                }
            }
        }
        catch (Exception e) {
            System.out.println("error load checkBoxImage");
        }
    }
    
    public CheckBox() {
        super();
        this.state = 0;
    }
    
    public CheckBox(final String label, final int x, final int y, final int height) {
        this.label = label;
        this.x = x;
        this.y = y;
        this.checked = false;
        // Reserves 20 pixels beyond the label text for the image and the gap before the text.
        this.width = TextRenderer.getStringWidth(this.label) + 20;
        this.height = height + 4;
        this.linkC = new Target(LabelStrings.getSelect(), new Action() {
            public final void perform() {
            }
        });
    }
    
    public final void paint(final Graphics graphics) {
        graphics.setClip(this.parent.originX, this.parent.originY + Theme.barHeight + 1, GameCanvas.width, GameCanvas.height);
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so x and y are the image's top-left corner.
        graphics.drawImage(CheckBox.checkImages[this.state], this.x, this.y, 20);
        graphics.setColor(16777215);
        TextRenderer.drawAligned(graphics, this.label, this.x + 15, this.y, 0);
        graphics.setClip(this.parent.originX, this.parent.originY + Theme.barHeight + 1, GameCanvas.width, GameCanvas.height);
    }
    
    public final void update() {
    }
    
    /**
     * Returns false only for key 16, which it consumes by toggling; every other code returns true
     * and changes nothing.
     */
    public final boolean handleKey(final int n) {
        if (n == 16) {
            this.checked = !this.checked;
            // The modulo keeps state in 0..1, for example (1 + 1) % 2 = 0.
            this.state = (this.state + 1) % 2;
            return false;
        }
        return true;
    }
    
    public final void paintHighlight(final Graphics graphics) {
        Theme.drawGradientBox(graphics, this.x - 4, this.y - 4, this.width + 2, this.height + 1, 0, 1842204);
        graphics.setColor(6292359);
        Theme.drawFrame(graphics, this.x - 4, this.y - 4, this.width + 2, this.height + 1);
    }
}
