/*
 * Scrollable list widget of strings, with optional extra text lines under each entry. It draws a
 * highlighted selection box and eases its vertical scroll toward a target. items holds the labels,
 * and rows, when not empty, holds one String[] per item whose length sets rowExtraHeight, making
 * each entry 20 + rowExtraHeight px tall. Every change to the contents goes through updateHeight
 * to recompute maxScrollY. handleKey only moves the selection and sets targetY, and update() must
 * be called each frame to animate scrollY toward it. paint translates by the scroll offset, then
 * restores the parent's translation and clip.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ListPanel extends Widget
{
    public int targetX;
    public int targetY;
    public int deltaX;
    public int deltaY;
    public int velocityX;
    public int velocityY;
    public int scrollX;
    public int scrollY;
    /**
     * Only read in this class, so horizontal scroll stays clamped at 0 unless this is set from
     * outside.
     */
    public int maxScrollX;
    public int maxScrollY;
    public Action onSelect;
    /**
     * Entry labels as Strings; index i is drawn at the i-th row position.
     */
    public Vector items;
    /**
     * When not empty, rows.elementAt(i) must be a String[] for every item index i, because
     * drawItems reads it for each item.
     */
    public Vector rows;
    public int selectedIndex;
    public boolean highlighted;
    /**
     * 15 px for each extra line under an entry, taken from the first row only, so all rows are
     * expected to have the same line count.
     */
    public int rowExtraHeight;
    
    public ListPanel(final int x, final int y, final int nWidth, final int nHeight, final int count) {        
        this.rows = new Vector();
        this.onSelect = null;
        this.selectedIndex = 0;
        this.highlighted = false;
        this.rowExtraHeight = 0;
        this.x = x;
        this.y = y;
        this.width = nWidth;
        this.height = nHeight;
        this.items = new Vector();
        // The panel starts with placeholder labels "Room 0" to "Room count-1".
        for (int i = 0; i < count; ++i) {
            this.items.addElement(new StringBuffer().append("Room ").append(i).toString());
        }
    }
    
    public final void clear() {
        this.items.removeAllElements();
        this.rows.removeAllElements();
        this.selectedIndex = 0;
        this.updateHeight();
    }
    
    public final void setBounds(final int x, final int y, final int width, final int height) {
        super.setBounds(x, y, width, height);
    }
    
    private void updateHeight() {
        if (this.rows.size() > 0) {
            // Example: rows whose String[] holds 2 lines give rowExtraHeight 30.
            this.rowExtraHeight = 15 * ((String[])this.rows.elementAt(0)).length;
        }
        // Example: 10 items, no rows and a height of 150 give 200 - 150 = 50 px of scroll. Each
        // entry counts 20 + rowExtraHeight px, the pitch the rows are drawn at.
        this.maxScrollY = (20 + this.rowExtraHeight) * this.items.size() - this.height;
        if (this.maxScrollY < 0) {
            this.maxScrollY = 0;
        }
    }
    
    // Eases the scroll position toward the target, clamped to the scroll range.
    private void animateScroll() {
        if (this.scrollX != this.targetX || this.scrollY != this.targetY) {
            // Same easing as the screen scroller: a quarter of the gap per frame, with the
            // remainder in 16ths kept in velocityX/velocityY.
            this.deltaX = this.targetX - this.scrollX << 2;
            this.deltaY = this.targetY - this.scrollY << 2;
            this.velocityX += this.deltaX;
            this.scrollX += this.velocityX >> 4;
            this.velocityX &= 0xF;
            this.velocityY += this.deltaY;
            this.scrollY += this.velocityY >> 4;
            this.velocityY &= 0xF;
            if (this.scrollX < 0) {
                this.scrollX = 0;
            }
            if (this.scrollX > this.maxScrollX) {
                this.scrollX = this.maxScrollX;
            }
            if (this.scrollY < 0) {
                this.scrollY = 0;
            }
            if (this.scrollY > this.maxScrollY) {
                this.scrollY = this.maxScrollY;
            }
        }
    }
    
    public final boolean handleKey(final int key) {
        // Keys are handled only while the widget is not active. Otherwise the method returns true
        // at once.
        if (!this.active) {
            if (key == 13) {
                ++this.selectedIndex;
                // At the last entry the index is clamped back and true is returned, which tells
                // the caller the key hit an edge.
                if (this.selectedIndex >= this.items.size()) {
                    this.selectedIndex = this.items.size() - 1;
                    return true;
                }
                // Centers the selected entry. Example: index 5, no extra lines and height 100 give
                // 5 * 20 - 50 = 50.
                this.targetY = this.selectedIndex * (20 + this.rowExtraHeight) - this.height / 2;
                return false;
            }
            if (key == 12) {
                --this.selectedIndex;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                    return true;
                }
                this.targetY = this.selectedIndex * (20 + this.rowExtraHeight) - this.height / 2;
                return false;
            }
            if (key == 16) {
                // Any exception from the select action is caught and printed, and the key still
                // counts as handled.
                try {
                    if (this.items.size() > 0 && this.selectedIndex >= 0) {
                        if (this.onSelect == null) {
                            // With no onSelect, the selected item itself is cast to Menu and
                            // selected on the canvas.
                            GameCanvas2.getInstance().selectItem((Menu)this.items.elementAt(this.selectedIndex));
                        }
                        else {
                            this.onSelect.perform();
                        }
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                return false;
            }
        }
        return true;
    }
    
    private void drawItems(final Graphics graphics) {
        graphics.setColor(255);
        if (this.items.isEmpty()) {
            return;
        }
        // The selection box uses the same 20 + rowExtraHeight pitch as the labels, so it lines up
        // with the drawn row.
        Theme.drawGradientBox(graphics, this.x, this.y + (20 + this.rowExtraHeight) * this.selectedIndex + 4, this.width - 2, Theme.barHeight + this.rowExtraHeight, Theme.getPaletteColor(0), Theme.getPaletteColor(1));
        graphics.setColor(Theme.getPaletteColor(2));
        Theme.drawFrame(graphics, this.x + 1, this.y + (20 + this.rowExtraHeight) * this.selectedIndex + 5, this.width - 4, Theme.barHeight - 2 + this.rowExtraHeight);
        graphics.setColor(0);
        for (int i = 0; i < this.items.size(); ++i) {
            // Base y assumes 20 px rows; rowExtraHeight * i is added where text is drawn to get
            // the full pitch.
            final int rowY = this.y + 20 * i + 5;
            // Only rows inside the visible area are drawn
            if (rowY + TextRenderer.getFontHeight() + this.rowExtraHeight * i >= this.scrollY + this.y - 20 && rowY + TextRenderer.getFontHeight() <= this.y + this.scrollY + this.height + 30) {
                TextRenderer.drawText(graphics, this.getItem(i), this.x + 5, rowY + this.rowExtraHeight * i, 0);
                if (this.rows.size() > 0) {
                    final String[] lines = (String[])this.rows.elementAt(i);
                    for (int j = 1; j <= lines.length; ++j) {
                        // Extra lines start 15 px below the label and step 15 px, indented 10 px
                        // further than the label.
                        TextRenderer.drawText(graphics, lines[j - 1], this.x + 15, rowY + i * this.rowExtraHeight + j * 15, 0);
                    }
                }
            }
        }
    }
    
    public final void paintHighlight(final Graphics graphics) {
    }
    
    public final void paint(final Graphics graphics) {
        this.applyScrollTranslate(graphics);
        // The clip rectangle is shifted by scrollY because the translation has moved the content
        // up by that much, so the clip stays on the panel's fixed screen area.
        graphics.setClip(this.x, this.y + this.scrollY, this.width, this.height);
        if (this.highlighted) {
            graphics.setColor(16641486);
            graphics.fillRect(this.x, this.y + this.scrollY, this.width, this.height);
        }
        if (this.items == null || this.items.size() <= 0) {
            // An empty list shows a centered message instead of entries.
            TextRenderer.drawAligned(graphics, "Danh sách trống", this.x + this.width / 2, this.y + 2, 1);
        }
        else {
            this.drawItems(graphics);
        }
        graphics.setColor(10398710);
        graphics.drawRect(this.x, this.y + this.scrollY, this.width - 1, this.height - 1);
        this.restoreClip(graphics);
        // After restoring the parent's translation, the clip is widened back to the full screen at
        // the parent's origin, 4 px taller than the screen.
        graphics.setClip(this.parent.originX, this.parent.originY, GameCanvas.width, GameCanvas.height + 4);
    }
    
    private void restoreClip(final Graphics graphics) {
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        // Returns to the parent's scrolled coordinate system, the same translation the owning Menu
        // uses.
        graphics.translate(-this.parent.originX, -this.parent.originY);
    }
    
    private void applyScrollTranslate(final Graphics graphics) {
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.translate(-this.scrollX, -this.scrollY);
    }
    
    public final void removeItem(final String s) {
        if (this.items.size() > 0) {
            // Removes only the first equal string and its extra lines, then always resets the
            // selection to the top.
            int index = this.items.indexOf(s);
            if (this.rows.size() > 0 && index != -1) {
                this.rows.removeElementAt(index);
            }
            this.items.removeElement(s);
        }
        this.selectedIndex = 0;
        this.updateHeight();
    }
    
    public final void insertItem(final String s) {
        if (this.items == null) {
            this.items = new Vector();
        }
        // New entries are inserted at index 0, which shifts the index of every existing entry by
        // one.
        this.items.insertElementAt(s, 0);
        this.updateHeight();
    }
    
    public final void addItem(final String s) {
        if (this.items == null) {
            this.items = new Vector();
        }
        this.items.addElement(s);
        this.updateHeight();
    }
    
    public final String getItem(final int index) {
        String s = "";
        if (this.items.size() > 0) {
            // Throws if index is out of range while the list is not empty; only an empty list
            // returns "".
            s = (String)this.items.elementAt(index);
        }
        return s;
    }
    
    public final void update() {
        this.animateScroll();
    }
}
