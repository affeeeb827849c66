/*
 * Mode menu with two buttons stacked and centred horizontally, the first selected at start; the
 * online button opens GameCanvas2's start screen and the solo button its lobby. The left soft key
 * forwards key 16 to the selected item, and the right one exits the game.
 */
package unnamed;

import gui.MainMidlet;

public final class ModeSelectScreen extends Menu {

    public ModeSelectScreen() {
        title = "Chọn mode";
        initMenu();
    }

    private void initMenu() {
        // Both buttons are twice the width of the online label, and the second sits 8 pixels below
        // the first.
        final int buttonWidth = TextRenderer.getStringWidth("Trực tuyến") * 2;
        int buttonY = GameCanvas.halfHeight - Theme.barHeight + 5;

        final Button btnOnline = new Button("Trực tuyến", GameCanvas.halfWidth - buttonWidth / 2, buttonY, Theme.barHeight + 5, buttonWidth, new Action() {
            public final void perform() {
                GameCanvas2.getInstance().showStart();
            }
        });
        addItem(btnOnline);
        select(btnOnline);

        Button btnSolo = new Button("Chơi đơn", GameCanvas.halfWidth - buttonWidth / 2, buttonY + btnOnline.getHeight() + 8, Theme.barHeight + 5, buttonWidth, new Action() {
            public final void perform() {
                GameCanvas2.getInstance().showLobby();
            }
        });
        addItem(btnSolo);

        leftButton = new Target(LabelStrings.getSelect(), new Action() {

            public final void perform() {
                ((Widget) ModeSelectScreen.this.items.elementAt(selectedIndex)).handleKey(16);
            }
        });
        rightButton = new Target(LabelStrings.getExit(), new Action() {

            public final void perform() {
                MainMidlet.getInstance().exitGame();
            }
        });
    }
}
