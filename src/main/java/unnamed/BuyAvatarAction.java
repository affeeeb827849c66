/*
 * Handles accepting the buy action by asking the shop to confirm an avatar purchase. OK sends a
 * buy request for the avatar selected in the shop and then calls its showMessage. Cancel only
 * unlocks the shop's input, and the third, empty-labelled choice does nothing.
 */
package unnamed;

public final class BuyAvatarAction implements Action
{
    public final ProfileScreen owner;

    public BuyAvatarAction(ProfileScreen owner)
    {
        this.owner = owner;
    }

    public final void perform()
    {
        owner.showPrompt("Bạn muốn mua avatar?", new Target(LabelStrings.getOk(), new Action()
        {
            public final void perform()
            {
                // The selected avatar is read when OK is pressed, not when the prompt opens.
                ProtocolMessages.buyAvatar(owner.getSelectedName());
                owner.showMessage();
            }
        }), new Target(LabelStrings.getCancel(), new Action()
        {
            public final void perform()
            {
                owner.inputLocked = false;
            }
        }), new Target("", new Action()
        {
            public final void perform()
            {
            }
        }));
    }

    public static ProfileScreen getOwner(BuyAvatarAction action)
    {
        return action.owner;
    }
}
