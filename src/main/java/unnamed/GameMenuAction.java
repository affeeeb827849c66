/*
 * Acts as the table's Menu soft key. It flips the table's optionsOpen flag and opens a five-entry
 * option list on the table; four entries are handled by separate action classes, and the coin
 * entry pushes a top-up screen onto the canvas and selects it. Each action receives this object so
 * it can reach the table through getOwner.
 */
package unnamed;

public final class GameMenuAction
        implements Action {
    public final GameTable owner;

    public GameMenuAction(GameTable gTable) {
        this.owner = gTable;
    }

    public final void perform() {
        // The flag is toggled before the list is shown; the entry labels and actions are paired by
        // array position, so both arrays must keep the same order.
        this.owner.optionsOpen = !this.owner.optionsOpen;
        String[] labels = new String[]{"M\u1eddi ch\u01a1i game", "Ng\u01b0\u1eddi ch\u01a1i", "N\u1ea1p coins", "\u0110u\u1ed5i", "R\u1eddi b\u00e0n"};
        Action[] actions = new Action[5];
        actions[0] = new InviteAction(this);
        actions[1] = new PlayerListMenuAction(this);
        actions[2] = new Action() {

            public final void perform() {
                CoinTopUpScreen topUpScreen = new CoinTopUpScreen();
                GameCanvas2.getInstance().addItem(topUpScreen);
                GameCanvas2.getInstance().selectItem(topUpScreen);
            }
        };
        actions[3] = new KickAction(this);
        actions[4] = new LeaveTableAction(this);
        this.owner.showOptions(labels, actions, this.owner.createConfirmButton(LabelStrings.getSelect()), this.owner.createCloseButton(LabelStrings.getClose()), 0);
    }

    /**
     * Gives the action classes built with this object access to the table.
     */
    public static GameTable getOwner(GameMenuAction gameMenuAction) {
        return gameMenuAction.owner;
    }

}
