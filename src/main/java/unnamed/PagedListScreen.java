/*
 * Shows TableTile entries from tables as a vertically scrolling grid, with a highlight box that
 * follows selectedTable through key presses and taps. Each row holds columns - 1 entries,
 * itemHeight serves as both cell width and row height, and pageCount is really the row count,
 * which sets the scroll limit maxScrollY. The key and pointer handlers move highlightX, highlightY
 * and targetY together, and animateScroll eases originX and originY toward the target each
 * frame. Choosing an entry stores its name in selectedName and sends a request through
 * ProtocolMessages, with roomCode as the first argument.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PagedListScreen extends Menu {
    public String roomCode;
    /**
     * Must hold TableTile objects; after changing it, call updatePages so that pageCount and the
     * scroll limit follow.
     */
    public Vector tables = new Vector();
    private int                     highlightX;
    private int				highlightY;
    /**
     * Cell pitch in both directions, e.g. neighbouring columns start 54 px apart, and so do
     * neighbouring rows.
     */
    private int				itemHeight = 54;
    /**
     * Index into tables of the highlighted entry.
     */
    private int				selectedTable = 0;
    /**
     * One more than the number of entries per row; every layout formula uses columns - 1.
     */
    public int                     columns = 0;
    /**
     * Number of grid rows, not screens.
     */
    public int                     pageCount = 0;
    public int                     itemStartX;
    public static String                 selectedName = "";
    /**
     * Shared by all instances: the leave button empties it, and removeRoomUser drops one name.
     */
    public static Vector roomUsers = new Vector();
    public static boolean 			watching = false;

    public PagedListScreen(String title, String roomCode) {
        this.subtitle = title;
        this.hint = Theme.truncate(subtitle, (GameCanvas.width - 40) / 3);
        this.roomCode              = roomCode;
        // For a width of 240: columns = 240/54 + 1 = 5, so 4 entries per row, and itemStartX =
        // 240/5 - 22 = 26.
        this.columns          = GameCanvas.width / this.itemHeight + 1;
        this.itemStartX        = GameCanvas.width / this.columns - 22;
        this.highlightX   = this.itemStartX;
        // Top of row 0's highlight: barHeight + 4 is the list top, plus the 13 px row offset that
        // drawBody uses.
        this.highlightY   = Theme.barHeight + 17;
        this.updatePages();
        this.createMenuButtons();
    }

    public final void updatePages() {
        // Ceiling division: 10 entries at 4 per row give 2 full rows plus 1 for the remainder, so
        // 3 rows.
        this.pageCount = this.tables.size() / (this.columns - 1);
        if (this.tables.size() % (this.columns - 1) != 0) {
            ++this.pageCount;
        }
        this.resetScroll();
    }

    public final void onLayoutChanged(int width, int height) {
        super.onLayoutChanged(width, height);
        this.hint = Theme.truncate(subtitle, (GameCanvas.width - 40) / 3);
        // Columns and itemStartX follow the new width; highlightX and selectedTable keep their
        // previous values.
        this.columns          = GameCanvas.width / this.itemHeight + 1;
        this.itemStartX        = GameCanvas.width / this.columns - 22;
        this.pageCount = this.tables.size() / (this.columns - 1);
        if (this.tables.size() % (this.columns - 1) != 0) {
            ++this.pageCount;
        }
        maxScrollY = this.pageCount * this.itemHeight - GameCanvas.height + Theme.barHeight * 2 + 17;
        if (maxScrollY < 0) {
            maxScrollY = 0;
        }
    }

    private void createMenuButtons() {
        // The left button opens the MenuAction options list.
        this.leftButton = new Target("Menu", new MenuAction(this));
        this.centerButton = new Target("Vào", new Action() {
            private final PagedListScreen screen = PagedListScreen.this;

            public final void perform() {
                screen.openSelected();
            }

        });
        // Leaving notifies the server with GameCanvas2.roomCode, empties roomUsers and
        // returns to the room menu.
        this.rightButton = new Target("Thoát", new Action() {
            public final void perform() {
            	ProtocolMessages.leaveRoom(GameCanvas2.roomCode);
            	PagedListScreen.roomUsers.removeAllElements();
            	GameCanvas2.getInstance().showRoomMenu();
            }
        });
    }

    /**
     * Shows a message, records the selected entry's name in selectedName and sends a request with
     * value "0"; with an empty list it shows an OK message instead.
     */
    public final void openSelected() {
        if (this.tables.size() > 0) {
            this.showMessage();
            PagedListScreen.selectedName = ((TableTile)this.tables.elementAt(this.selectedTable)).name;
            this.sendRequest(selectedName, "", "0");
        } else {
            this.showMessageWithOk("Chua du thong tin");
        }
    }

    /**
     * Jumps both the view and its target back to the top-left, then recomputes maxScrollY as total
     * row height minus the visible band between the bars, never below 0. Example: 3 rows, height
     * 320, barHeight 20 give 162 - 320 + 40 + 17 = -101, which is clamped to 0.
     */
    private void resetScroll() {
        this.targetX = 0;
        originX    = 0;
        this.targetY = 0;
        originY    = 0;
        maxScrollY = this.pageCount * this.itemHeight - GameCanvas.height + Theme.barHeight * 2 + 17;
        if (maxScrollY < 0) {
            maxScrollY = 0;
        }
    }
    // Eases the view origin towards the scroll target using 4-bit fixed point
    private void animateScroll() {
        if (originX != this.targetX || originY != this.targetY) {
            // The shift binds after the subtraction, so this is four times the remaining distance.
            // offsetX and offsetY keep sixteenths, so each frame covers a quarter of the gap and
            // the low 4 bits carry the fraction. From 0 toward 100: +25 on the first frame, then
            // 75*4 = 300 gives +18 with 12 left over.
            this.deltaX = this.targetX - originX << 2;
            this.deltaY = this.targetY - originY << 2;
            offsetX += this.deltaX;
            originX  += offsetX >> 4;
            offsetX &= 0xF;
            offsetY += this.deltaY;
            originY  += offsetY >> 4;
            offsetY &= 0xF;
            // The eased origin is clamped to the scroll range 0..maxScrollX and 0..maxScrollY.
            if (originX < 0) {
                originX = 0;
            }
            if (originX > maxScrollX) {
                originX = maxScrollX;
            }
            if (originY < 0) {
                originY = 0;
            }
            if (originY > maxScrollY) {
                originY = maxScrollY;
            }
        }
    }

    public final void drawBody(Graphics graphics) {
        // Clips to the band between the top and bottom bars, so scrolled rows do not draw over
        // them.
        graphics.setClip(originX, originY + Theme.barHeight + 4, GameCanvas.width, GameCanvas.height - Theme.barHeight * 2 - 2);
        if (this.tables.size() > 0) {
            int index = 0;
            int row = 0;
            int perPage = this.columns - 1;
            int top = Theme.barHeight + 4;
            // The first row holds at most columns - 1 entries; later rows take what remains,
            // capped the same way at the end of the loop.
            if (perPage > this.tables.size()) {
                perPage =  this.tables.size();
            }
            Theme.drawGradientBox(graphics, this.highlightX - 1, this.highlightY - 1, TableTile.width + 2, TableTile.height + 2, Theme.getPaletteColor(0), Theme.getPaletteColor(1));
            graphics.setColor(Theme.getPaletteColor(2));
            Theme.drawFrame(graphics, this.highlightX, this.highlightY, TableTile.width, TableTile.height);
            while (index < this.tables.size()) {
                for (int col = 0; col < perPage; ++col) {
                    int y;
                    // Only rows at least partly inside the visible band are painted, but every
                    // entry's mode is still updated.
                    if ((y = top + row * this.itemHeight + 13) + TableTile.height >= originY + top && y + TableTile.height < top + originY + GameCanvas.height) {
                        ((TableTile)this.tables.elementAt(col + index)).paint(graphics, this.itemStartX + col * this.itemHeight, y);
                    }
                    // The selected entry gets mode 1 and all others mode 0.
                    ((TableTile)this.tables.elementAt(col + index)).mode = this.selectedTable == col + index ? 1 : 0;
                }
                ++row;
                index += perPage;
                if ((perPage = this.tables.size() - index) > this.columns - 1) {
                    perPage = this.columns - 1;
                }
            }
        } else {
            // 65280 is 0x00FF00, pure green, for the placeholder shown while the list is empty.
            graphics.setColor(65280);
            TextRenderer.drawAligned(graphics, "Vui lòng chờ", GameCanvas.halfWidth, GameCanvas2.slotHeight + 5, 1);
        }
        graphics.setClip(originX, originY, GameCanvas.width, GameCanvas.height);
        // The full clip is restored so the score fits in the bottom-right corner of the current
        // view.
        Seat.drawNumber(graphics, Seat.lastScore, GameCanvas.width - 5 + originX, GameCanvas.height - 28 + originY, 1);
    }
    public final void handleInput(boolean[] pressed, boolean[] released, int[] values) {
        this.animateScroll();
        if (!optionsOpen) {
            if (pressed[13]) {
                // Moving down a row adds columns - 1 to the index; past the end it snaps to the
                // last entry and moves the highlight to that entry's column. Example: 10 entries
                // at 4 per row, index 7 goes to 11, then to 9, which is column 1.
                if (this.highlightY < this.pageCount * this.itemHeight - Theme.barHeight - 17) {
                    this.selectedTable += this.columns - 1;
                    this.highlightY += this.itemHeight;
                    // targetY keeps the highlighted row near mid-screen; animateScroll clamps
                    // the actual scroll.
                    this.targetY = this.highlightY - GameCanvas.halfHeight;
                    if (this.selectedTable >= this.tables.size()) {
                        this.selectedTable = this.tables.size() - 1;
                        this.highlightX = this.itemStartX + this.selectedTable % (this.columns - 1) * this.itemHeight;
                    }
                }
            } else if (pressed[12]) {
                if (this.highlightY > Theme.barHeight + 17) {
                    this.selectedTable -= this.columns - 1;
                    this.highlightY -= this.itemHeight;
                    this.targetY = this.highlightY - GameCanvas.halfHeight;
                    System.out.println("len");
                }
            } else if (pressed[14]) {
                if (this.selectedTable > 0) {
                    // On the first column, stepping left wraps to the end of the previous row: the
                    // highlight moves up, and its x goes to column columns - 2.
                    if (this.selectedTable % (this.columns - 1) == 0 && this.highlightY > Theme.barHeight - 17) {
                        this.highlightY -= this.itemHeight;
                        this.targetY = this.highlightY - GameCanvas.halfHeight;
                    }
                    if (this.highlightX > this.itemStartX) {
                        this.highlightX -= this.itemHeight;
                    } else {
                        this.highlightX = this.itemStartX + (this.columns - 2) * this.itemHeight;
                    }
                    --this.selectedTable;
                    // Keys 14 and 15 are consumed here; keys 12 and 13 are left set for
                    // super.handleInput.
                    pressed[14] = false;
                }
            } else if (pressed[15] && this.selectedTable < this.tables.size() - 1) {
                ++this.selectedTable;
                this.highlightX += this.itemHeight;
                // Stepping past a row's last column moves the highlight to the start of the next
                // row.
                if (this.selectedTable % (this.columns - 1) == 0) {
                    this.highlightY += this.itemHeight;
                    this.highlightX = this.itemStartX;
                    this.targetY = this.highlightY - GameCanvas.halfHeight;
                }
                pressed[15] = false;
            }
        }
        super.handleInput(pressed, released, values);
    }

    /**
     * Maps a tap in the list band to a cell, adding originY for the scroll, and selects that
     * entry. Tapping the already selected entry sets GameCanvas.keyDown[16] instead, so it acts
     * like that key press.
     */
    public final void handlePointerPress(int x, int y) {
        this.handlePointerInOptions(x, y);
        if (!optionsOpen && !inputLocked) {
            int top;
            if (y >= (top = Theme.barHeight + 4) && y < GameCanvas.height - Theme.barHeight - 2) {
                int col = (x - this.itemStartX) / this.itemHeight;
                int row = (y + originY - top - 13) / this.itemHeight;
                if (col >= this.columns - 1) {
                    col = this.columns - 2;
                }
                if (row > this.pageCount) {
                    row = this.pageCount;
                }
                if (col < 0) {
                    col = 0;
                }
                if (row < 0) {
                    row = 0;
                }
                int index;
                // A tap past the last entry pulls col back but leaves index unchanged, so the
                // check below skips it and the selection stays the same.
                if ((index = row * (this.columns - 1) + col) >= this.tables.size() && (col -= index - this.tables.size() + 1) < 0) {
                    col = 0;
                }
                if (index < this.tables.size()) {
                    if (this.selectedTable == index) {
                        GameCanvas.keyDown[16] = true;
                    } else {
                        this.selectedTable = index;
                    }
                    this.highlightY = row * this.itemHeight + top + 13;
                    this.highlightX = col * this.itemHeight + this.itemStartX;
                    this.targetY = this.highlightY - GameCanvas.halfHeight;
                }
            }
        }
    }

    /**
     * Linear search of tables by exact name; returns null when the name is absent or the list is
     * empty.
     */
    public final TableTile findItem(String name) {
        int size;
        if ((size = this.tables.size()) > 0) {
            for (int i = 0; i < size; ++i) {
                TableTile item;
                if ((item = (TableTile)this.tables.elementAt(i)).name.equals(name)) {
                    return item;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * roomCode goes as the first argument of every request sent from this list.
     */
    private void sendRequest(String name, String mode, String value) {
        ProtocolMessages.sendMessage(this.roomCode, name, mode, value);
    }
    public static void removeRoomUser(String name) {
        PagedListScreen.roomUsers.removeElement(name);
    }
    /**
     * Cancels whatever translation is in effect, then shifts by -originX and -originY, so the
     * point at the view origin lands at the screen's top-left.
     */
    public final void drawOverlay(Graphics graphics) {
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.translate(-originX, -originY);
    }

    /**
     * Static accessor so MenuAction can read the private selection index.
     */
    public static int getSelectedIndex(PagedListScreen screen) {
        return screen.selectedTable;
    }

    public static void sendRequestFor(PagedListScreen screen, String name, String mode, String value) {
        screen.sendRequest(name, mode, value);
    }
}
