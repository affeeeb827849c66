/*
 * Widget that draws a column of text rows, with an optional icon on the left, clipped to its
 * parent's area below the title bar, and sizes itself from the row count and icon height. Key 16
 * forwards to the parent's centre button action.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class InfoScreen extends Widget {

    public String[] values,  labels;
    public Image icon;
    public int alignment = 0;

    /**
     * With align true and no icon, a default avatar image is loaded; align false switches the text
     * to right alignment (code 2 for TextRenderer.drawAligned).
     */
    public InfoScreen(String[] values, Image icon, boolean align) {
        this.values = values;
        this.icon = icon;
        TextRenderer.getStringWidth(values[0]);
        if (icon == null && align ) {
            try {
                this.icon = Image.createImage("/avt/0.png");
            } catch (Exception ex) {
                System.out.println("error load img ing infoModel");
            }
        }

        if (!align) alignment = 2;
    }

    public final void paint(Graphics g) {
        
        // The clip starts one pixel below the parent's title bar so rows never paint over it.
        g.setClip(parent.originX, parent.originY + Theme.barHeight + 1, GameCanvas.width, GameCanvas.height);
        g.setColor(0x9EABF6);

        int xPos = 0, yPos = 0, offset = 0;

        // With an icon, rows start 2 pixels right of it; without one, rows are anchored at the
        // screen's horizontal centre.
        if (icon != null) {
            int w = icon.getWidth();
            xPos = 2 + w + 2;
            yPos = y + (height >> 1);
            g.drawImage(icon, 2, yPos, Graphics.VCENTER | Graphics.LEFT);
            offset = 0;
        } else {
            offset = 1;
            xPos = GameCanvas.halfWidth;
            yPos = y + 2;
            TextRenderer.drawAligned(g, values[0], xPos, yPos, alignment);
        }
        for (int i = offset; i < values.length; i++) {
            // Rows sit 20 pixels apart, matching the 20 per row that setSize uses.
            yPos = y + 2 + i * 20;
            TextRenderer.drawAligned(g, values[i], xPos, yPos, alignment);
        }

        g.drawLine(0, y + height + 2, GameCanvas.width, y + height + 2);
        g.setClip(parent.originX, parent.originY + Theme.barHeight + 1, GameCanvas.width, GameCanvas.height);
    }

    public final void update() {
    }

    public final boolean handleKey(int code) {
        // Returns false after handling key 16 and true for every other key.
        if (code == 16) {
            if (parent != null && parent.centerButton != null) {
                parent.centerButton.listener.perform();
            }
            return false;
        }
        return true;
    }

    public final void setEntry(String label, String value, int labelIndex, int infoIndex) {
        values[infoIndex] = value;
        // labels is never set in this class, so this throws unless something assigns it first.
        labels[labelIndex] = label;
    }

    public final void setSize(int w, int h) {
        width = w;
        // Height is the taller of 20 pixels per row and the icon; e.g. 3 rows give 60, raised to
        // 70 by a 70-pixel icon.
        int height2 = values.length * 20;

        if (icon != null && icon.getHeight() > height2) {
            height2 = icon.getHeight();
        }
        height = height2;
    }

    public final int getHeight() {
        return height;
    }

    public final void paintHighlight(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(x, y + 1, width, height);
    }
}
