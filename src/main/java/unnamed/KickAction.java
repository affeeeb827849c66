/*
 * Only when GameMenuAction.getOwner(owner).owner equals LoginScreen.lastAccount does this open a
 * list of the other seated players' names; anyone else gets a refusal message. The list screen
 * pauses GameCanvas2, and its selection action does nothing.
 */
package unnamed;

public final class KickAction implements Action {
    public final GameMenuAction owner;

    public KickAction(GameMenuAction owner) {
        this.owner = owner;
    }

    public final void perform() {
        if (GameMenuAction.getOwner(this.owner).owner.equals(LoginScreen.lastAccount)) {
            KickScreen roomList = new KickScreen();
            ListPanel list = new ListPanel(0, GameCanvas2.slotHeight + 2, GameCanvas.width, GameCanvas.height - Theme.barHeight * 2 - 5, 0);
            Action emptyAction = new Action() {
                public final void perform() {
                }
            };
            for (int i = 0; i < GameMenuAction.getOwner(this.owner).seats.length; ++i) {
                // Skips empty seats and the user's own seat.
                if (GameMenuAction.getOwner(this.owner).seats[i] != null && !GameMenuAction.getOwner(this.owner).seats[i].name.equals(LoginScreen.lastAccount)) {
                    list.insertItem(GameMenuAction.getOwner(this.owner).seats[i].name);
                }
            }
            list.onSelect = emptyAction;
            roomList.setList(list);
            GameCanvas2.paused = true;
            GameCanvas2.getInstance().addItem(roomList);
            GameCanvas2.getInstance().selectItem(roomList);
            return;
        }
        GameMenuAction.getOwner(this.owner).showMessageWithOk("Bạn không có quyền đuổi");
    }
}
