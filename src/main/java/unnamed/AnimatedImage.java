/*
 * Holds an array of frame images with their cached sizes and draws one of them at a fixed anchored
 * point. It draws frame 1 while isAttached() is true and frame 0 otherwise; update does nothing
 * and handleKey only reports the looping flag.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedImage extends Widget {

    private Image[] images;
    private int anchor;
    private int[] widths;
    private int[] heights;
    private int frameIndex;
    private boolean looping;

    public AnimatedImage() {
    }

    public AnimatedImage(Image img[], int x, int y, int anchor, boolean looping) {
        // A null array or null element throws inside this try, so only the message is printed, but
        // position, anchor and looping are still set below.
        try {
            images = img;
            widths = new int[img.length];
            heights = new int[img.length];
            for (int i = 0; i < img.length; i++) {
                widths[i] = img[i].getWidth();
                heights[i] = img[i].getHeight();
            }
        } catch (Exception ex) {
            System.out.println("error load Image Item");
        }
        this.looping = looping;
        this.x = x;
        this.y = y;
        this.anchor = anchor;
    }

    public final void paint(Graphics g) {
        // Needs at least two frames when attached, since index 1 is read then.
        frameIndex = isAttached() ? 1 : 0;
        g.drawImage(images[frameIndex], x, y, anchor);
    }

    public final void update() {
    }

    public final boolean handleKey(int key) {
        return looping;
    }
}
