/*
 * Shows a menu that lists names the player can invite, with an invite soft key and a close soft
 * key. The list is supplied by setList. Invite sends an invitation for the selected row and closes
 * the screen. Touch handling selects rows, and a tap on the already-selected row presses fire.
 */
package unnamed;

public final class InviteScreen extends Menu
{
    public ListPanel list;
    
    public InviteScreen()
    {
        subtitle = "Mời bạn";
        hint = subtitle;
        initButtons();
    }
    
    /**
     * Replaces any previous list: it is detached from the menu first, then the new one is attached
     * and focused.
     */
    public final void setList(ListPanel listPanel)
    {
        removeItem(list);
        list = listPanel;
        addItem(list);
        select(list);
    }
    
    private void initButtons()
    {
        leftButton = new Target("Mời", new Action()
        {
            public final void perform()
            {
                // An empty string at the selected index means there is no one to invite, so an OK
                // message is shown instead.
                if (!list.getItem(list.selectedIndex).equals(""))
                {
                    ProtocolMessages.sendInvite(GameCanvas2.roomCode, PagedListScreen.selectedName, list.getItem(list.selectedIndex));
                    GameCanvas2.paused = false;
                    GameCanvas2.getInstance().removeItem(InviteScreen.this);
                    return;
                }
                showMessageWithOk("Danh sách rỗng");
            }
        });
        rightButton = new Target(LabelStrings.getClose(), new Action()
        {
            public final void perform()
            {
                // Close, like invite, clears GameCanvas2.paused, which the code opening this screen
                // sets.
                GameCanvas2.paused = false;
                GameCanvas2.getInstance().removeItem(InviteScreen.this);
            }
        });
    }
    
    /**
     * Removes the given string from the list. It displays nothing.
     */
    public final void removeUser(String string)
    {
        list.removeItem(string);
    }
    
    /**
     * The base class handles the press first. Row hits are ignored while the options menu is open
     * or input is locked.
     */
    public final void handlePointerPress(int x, int y)
    {
        super.handlePointerPress(x, y);
        if (optionsOpen || inputLocked)
        {
            return;
        }
        int listY = list.y + 5;
        int rowHeight = list.rowExtraHeight;
        int listBottom = listY + list.height + rowHeight;
        if (y < listY || y > listBottom)
        {
            return;
        }
        // Rows are 20 + rowExtraHeight pixels tall, starting 5 pixels below the list top and
        // offset by scroll. Example: list.y 40, scrollY 0, rowExtraHeight 4 and a tap at y 95 give
        // (95-45)/24 = 2.
        int clickedIndex = (y + list.scrollY - list.y - 5) / (20 + rowHeight);
        if (clickedIndex >= list.items.size())
        {
            return;
        }
        if (clickedIndex < 0)
        {
            clickedIndex = 0;
        }
        // A second tap on the selected row acts like the fire key
        if (clickedIndex == list.selectedIndex)
        {
            GameCanvas.keyDown[16] = true;
        }
        else
        {
            list.selectedIndex = clickedIndex;
            // Scrolls so the chosen row sits near the middle: row 2 with rows of 24 and height 100
            // gives 48-50+10 = 8.
            list.targetY = list.selectedIndex * (20 + rowHeight) - list.height / 2 + 10;
        }
    }
    
    /**
     * After the base input handling, GameTable's scroll and seats are refreshed, which keeps the
     * table behind this screen in step.
     */
    public final void afterInput()
    {
        super.afterInput();
        GameTable.getInstance().updateScroll();
        GameTable.getInstance().updateSeats();
    }
}
