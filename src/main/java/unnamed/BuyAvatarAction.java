/*
 * Handles accepting the buy action by asking the shop to confirm an avatar purchase. OK sends a
 * buy request for the avatar selected in the shop and then calls its showMessage. Cancel only
 * unlocks the shop's input, and the third, empty-labelled choice does nothing.
 */
package unnamed;

public final class BuyAvatarAction implements Action
{
    public final ShopHost owner;

    public BuyAvatarAction(ShopHost owner)
    {
        this.owner = owner;
    }

    public final void onAccept()
    {
        ShopHost.getShop(owner).showPrompt("Bạn muốn mua avatar?", new Target(LabelStrings.getOk(), new Action()
        {
            public final void onAccept()
            {
                String selectedAvatar;
                // The selected avatar is read when OK is pressed, not when the prompt opens.
                ProtocolMessages.buyAvatar(selectedAvatar = ShopHost.getShop(owner).getSelectedAvatar());
                ShopHost.getShop(owner).showMessage();
            }
        }), new Target(LabelStrings.getCancel(), new Action()
        {
            public final void onAccept()
            {
                ShopHost.getShop(owner).inputLocked = false;
            }
        }), new Target("", new Action()
        {
            public final void onAccept()
            {
            }
        }));
    }

    public static ShopHost getOwner(BuyAvatarAction action)
    {
        return action.owner;
    }
}
