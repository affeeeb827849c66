/*
 * Screen that shows a ListPanel of player names and lets the user kick the selected one. setList
 * swaps in the panel to show. The left button sends a kick request only when the current account
 * owns the GameTable, then closes the screen. While open, the screen pauses GameCanvas2 and keeps
 * updating the shared GameTable on every afterInput.
 */
package unnamed;

public final class KickScreen extends Menu
{
    public ListPanel list;
    
    public KickScreen() {
        this.subtitle = "Đuổi";
        this.hint = this.subtitle;
        GameCanvas2.paused = true;
        this.initButtons();
    }
    
    public final void setList(final ListPanel list) {
        // The previous panel is removed from the menu before the new one is added and selected, so
        // only one list is shown.
        this.removeItem(this.list);
        this.list = null;
        this.list = list;
        this.addItem(this.list);
        this.select(this.list);
    }
    
    private void initButtons() {
        this.leftButton = new Target("Đuổi", new Action() {
            public final void perform() {
                final String item = list.getItem(list.selectedIndex);
                // The kick is sent only when the table owner is the last logged-in account and the
                // selection is not empty. In every other case the message is shown.
                if (GameTable.getInstance().owner.equals(LoginScreen.lastAccount) && !item.equals("")) {
                    ProtocolMessages.kickPlayer(GameCanvas2.roomCode, PagedListScreen.selectedName, item);
                    GameCanvas2.paused = false;
                    GameCanvas2.getInstance().removeItem(KickScreen.this);
                    return;
                }
                showMessageWithOk("Danh sách rỗng");
            }
        });
        this.rightButton = new Target(LabelStrings.getClose(), new Action() {
            public final void perform() {
                GameCanvas2.paused = false;
                GameCanvas2.getInstance().removeItem(KickScreen.this);
            }
        });
    }
    
    public final void removeUser(final String str) {
        System.out.println(new StringBuffer().append("remo nick kick>>>> ").append(str).toString());
        // ListPanel.removeItem resets the selection to 0. If the list becomes empty, the clamp
        // below sets selectedIndex to -1.
        this.list.removeItem(str);
        if (this.list.selectedIndex >= this.list.items.size()) {
            this.list.selectedIndex = this.list.items.size() - 1;
        }
    }
    
    public final void handlePointerPress(final int x, final int y) {
        super.handlePointerPress(x, y);
        if (!this.optionsOpen && !this.inputLocked) {
            final int rowExtraHeight = this.list.rowExtraHeight;
            if (y >= this.list.y + 5 && y <= this.list.y + 5 + this.list.height + rowExtraHeight) {
                // Example: list.y 40, scrollY 20, no extra lines and a tap at y 95 give (95 + 20 -
                // 45) / 20 = 3.
                final int row = (y + this.list.scrollY - this.list.y - 5) / (20 + rowExtraHeight);
                if (row < this.list.items.size()) {
                    final int selectedIndex = (row >= 0) ? row : 0;
                    // A tap on the already selected row acts as the fire key
                    if (selectedIndex == this.list.selectedIndex) {
                        GameCanvas.keyDown[16] = true;
                        return;
                    }
                    this.list.selectedIndex = selectedIndex;
                    // Centers the newly selected row, with a 10 px offset.
                    this.list.targetY = this.list.selectedIndex * (20 + rowExtraHeight) - this.list.height / 2 + 10;
                }
            }
        }
    }
    
    public final void afterInput() {
        super.afterInput();
        // The GameTable keeps scrolling and updating its seats while this screen handles input.
        GameTable.getInstance().updateScroll();
        GameTable.getInstance().updateSeats();
    }
}
