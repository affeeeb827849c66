/*
 * Handles accepting the invite action: for the table's owner it opens an InviteScreen listing the
 * room's names, and for anyone else it shows a message. The list is built into the table's chatBox
 * and handed to the InviteScreen, which GameCanvas2 shows and focuses. GameCanvas2 is paused until
 * the screen's invite or close action clears the flag.
 */
package unnamed;

public final class InviteAction implements Action
{
    public final GameMenuAction owner;

    public InviteAction(GameMenuAction owner)
    {
        this.owner = owner;
    }

    public final void perform()
    {
        // Only the table owner may invite other players
        if (GameMenuAction.getOwner(owner).owner.equals(LoginScreen.lastAccount))
        {
            GameMenuAction.getOwner(owner).chatBox = null;
            InviteScreen inviteMenu = new InviteScreen();
            // The list fills the space between the top slot row and two bar heights above the
            // bottom of the screen.
            GameMenuAction.getOwner(owner).chatBox = new ListPanel(0, GameCanvas2.slotHeight + 2, GameCanvas.width, GameCanvas.height - Theme.barHeight * 2 - 5, 0);
            Action dummy = new Action()
            {
                public final void perform()
                {
                }
            };
            GameMenuAction.getOwner(owner).chatBox.onSelect = dummy;
            System.out.println(new StringBuffer("danh sach nguoi choi trong room gamestart>>>> ").append(PagedListScreen.roomUsers.size()).toString());
            for (int i = 0; i < PagedListScreen.roomUsers.size(); i++)
            {
                String playerName;
                // The player's own account is left out, compared without regard to case, so only
                // others can be invited.
                if (!(playerName = (String) PagedListScreen.roomUsers.elementAt(i)).toLowerCase().equals(LoginScreen.lastAccount.toLowerCase()))
                {
                    GameMenuAction.getOwner(owner).chatBox.insertItem(playerName);
                }
            }
            inviteMenu.setList(GameMenuAction.getOwner(owner).chatBox);
            // Paused before the screen is added. InviteScreen's close action is what clears this
            // flag again.
            GameCanvas2.paused = true;
            GameCanvas2.getInstance().addItem(inviteMenu);
            GameCanvas2.getInstance().selectItem(inviteMenu);
            return;
        }
        GameMenuAction.getOwner(owner).showMessageWithOk("Bạn không được quyền mời");
    }
}
