/*
 * A selection box that shows the current item with an arrow and, when open, a list of up to three
 * 20-pixel rows drawn above the box. addItem appends items and widens the box to fit them.
 * handleKey moves the selection with codes 13 and 12 and toggles the list with code 16. paint uses
 * cursorRow for the highlight row and scrollTop for the first visible item.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class DropDown extends Widget {
    public Vector items;
    public int selected;
    public int expandedHeight;
    public int visibleCount;
    public boolean open;
    public int scrollTop;
    public String current;
    public int cursorRow;
    
    public DropDown(final int x, final int y, final int width, final String[] array) {
        this.items = new Vector();
        this.selected = 0;
        this.open = false;
        this.current = "";
        this.x = x;
        this.y = y;
        this.width = width;
        for (int i = 0; i < array.length; ++i) {
            this.addItem(array[i]);
        }
        this.height = Theme.barHeight;
        // The link's label is empty and its action does nothing.
        this.linkC = new Target("", new Action() {
            public final void perform() {
            }
        });
    }
    
    public final void paint(final Graphics graphics) {
        if (this.items.size() > 0) {
            graphics.setColor(16777215);
            graphics.fillRect(this.x, this.y, this.width, this.height);
            // The border colour shows whether the widget is attached.
            graphics.setColor(this.isAttached() ? 16771584 : 1916144);
            graphics.drawRect(this.x, this.y, this.width, this.height);
            Theme.drawGradientBox(graphics, this.x + this.width - 15, this.y + 1, 15, this.height - 2, Theme.getPaletteColor(0), Theme.getPaletteColor(0));
            graphics.drawImage(ImageRes.arrows[1], this.x + this.width - 7, this.y + this.height / 2, 3);
            TextRenderer.drawText(graphics, this.current, this.x + 2, this.y + 1, 0);
            if (this.open) {
                graphics.setColor(16777215);
                // The open list fills the 60 pixels directly above the box, three rows of 20.
                graphics.fillRect(this.x, this.y - 60, this.width, 60);
                graphics.setColor(this.isAttached() ? 16771584 : 1916144);
                graphics.drawRect(this.x, this.y - 60, this.width, 60);
                graphics.setColor(Theme.getColor(0));
                // Row r is highlighted from y - 60 + r * 20 + 1, 18 pixels tall; for example,
                // cursorRow 2 covers y - 19 to y - 2.
                graphics.fillRect(this.x + 1, this.y - 60 + this.cursorRow * 20 + 1, this.width - 2, 18);
                for (int i = 0; i < this.visibleCount; ++i) {
                    // Row i shows item scrollTop + i at y - (3 - i) * 20, so row 0 is at y - 60
                    // and row 2 at y - 20, matching the highlight rows.
                    TextRenderer.drawText(graphics, (String)this.items.elementAt(i + this.scrollTop), this.x + 2 + this.width / 2, this.y - (3 - i) * 20, 2);
                }
            }
        }
    }
    
    public final void update() {
    }
    
    /**
     * Codes 13 and 12 act only while the list is open and return false after moving. While the
     * list is closed, they and every other code return true.
     */
    public final boolean handleKey(final int n) {
        if (n == 13) {
            if (!this.open) {
                return true;
            }
            if (this.selected < this.items.size() - 1) {
                ++this.selected;
                if (this.cursorRow < 2) {
                    ++this.cursorRow;
                }
                else if (this.scrollTop < this.items.size() - 3) {
                    ++this.scrollTop;
                }
            }
            this.current = (String)this.items.elementAt(this.selected);
            return false;
        }
        else {
            if (n == 12) {
                if (!this.open) {
                    return true;
                }
                if (this.selected > 0) {
                    --this.selected;
                }
                if (this.cursorRow > 0) {
                    --this.cursorRow;
                }
                else if (this.scrollTop > 0) {
                    --this.scrollTop;
                }
                this.current = (String)this.items.elementAt(this.selected);
                return false;
            }
            if (n == 16) {
                // The assignment inside the condition toggles open; only when the list opens is
                // current refreshed from selected.
                if (this.open = !this.open) {
                    this.current = (String)this.items.elementAt(this.selected);
                }
                return true;
            }
            return true;
        }
    }
    
    public final void addItem(final String current) {
        // The first item added becomes the displayed text.
        if (this.current.equals("")) {
            this.current = current;
        }
        this.items.addElement(current);
        final int stringWidth = TextRenderer.getStringWidth(current);
        // Widens the box to the item width plus 25 pixels for the arrow area; an 80-wide box given
        // a 100-pixel item becomes 125 wide.
        if (this.width - 25 < stringWidth) {
            this.width = stringWidth + 25;
        }
        // Both values cap at three rows; five items give 60 and 3.
        this.expandedHeight = this.items.size() * 20;
        this.visibleCount = this.items.size();
        if (this.visibleCount > 3) {
            this.visibleCount = 3;
        }
        if (this.expandedHeight > 60) {
            this.expandedHeight = 60;
        }
    }
    
    public final void setRect(final int x, final int y, final int n, final int n2) {
        this.x = x;
        this.y = y;
        // Keeps half of n as the width and ignores n2.
        this.width = n >> 1;
    }
}
