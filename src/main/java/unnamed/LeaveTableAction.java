/*
 * Handles accepting a leave-table action by asking for confirmation on the owner's table before
 * the player leaves. OK unlocks input, clears the table, sends the leave message with the player
 * name and the selected name, removes the table from GameCanvas2 and resets it, in that order.
 * Cancel only unlocks input.
 */
package unnamed;

public final class LeaveTableAction implements Action
{
    public final GameMenuAction owner;

    public LeaveTableAction(GameMenuAction owner)
    {
        this.owner = owner;
    }

    public final void perform()
    {
        GameMenuAction.getOwner(owner).showPrompt(LabelStrings.getExitConfirm(), new Target(LabelStrings.getOk(), new Action()
        {
            public final void perform()
            {
                // Input is unlocked first so the table is usable again if it is shown later. The
                // table is cleared and the leave message sent before it is detached and reset.
                GameMenuAction.getOwner(LeaveTableAction.getOwner(LeaveTableAction.this)).inputLocked = false;
                GameMenuAction.getOwner(LeaveTableAction.getOwner(LeaveTableAction.this)).clearTable();
                ProtocolMessages.leaveTable(GameCanvas2.roomCode, PagedListScreen.selectedName);
                GameCanvas2.getInstance().removeItem(GameMenuAction.getOwner(LeaveTableAction.getOwner(LeaveTableAction.this)));
                GameMenuAction.getOwner(LeaveTableAction.getOwner(LeaveTableAction.this)).reset();
            }
        }), new Target(LabelStrings.getCancel(), new Action()
        {
            public final void perform()
            {
                GameMenuAction.getOwner(LeaveTableAction.getOwner(LeaveTableAction.this)).inputLocked = false;
            }
        }), null);
    }

    /**
     * Static accessor that lets the inner anonymous actions reach the enclosing action's owner.
     */
    public static GameMenuAction getOwner(LeaveTableAction action)
    {
        return action.owner;
    }
}
