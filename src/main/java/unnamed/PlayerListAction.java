/*
 * Opens a list of the seated players as an overlay panel on the table, one "name score" line per
 * occupied seat, stored in the table's chatBox field. The panel is as wide as a third of the
 * screen or the widest line, whichever is larger, plus 10 px. It becomes the selected item, which
 * routes the table's pointer handling to it, and its A and B links remove it again.
 */
package unnamed;

public final class PlayerListAction implements Action {
    public final GameTable owner;

    public PlayerListAction(GameTable gTable) {
        this.owner = gTable;
    }

    public final void perform() {
        this.owner.chatBox = null;
        // Any earlier panel is discarded; the new one starts 80 px above the bottom bar and is 80
        // px tall.
        this.owner.chatBox = new ListPanel(1, GameCanvas.height - 80 - Theme.barHeight, 0, 80, 0);
        int width = GameCanvas.thirdWidth;
        for (int i = 0; i < 4; ++i) {
            if (this.owner.seats[i] == null) continue;
            // These lines use the same "name score" format as addPlayer and removePlayer, so later
            // joins and leaves update the list.
            this.owner.chatBox.insertItem(new StringBuffer(String.valueOf(this.owner.seats[i].name)).append(" ").append(this.owner.seats[i].score).toString());
            int textWidth = TextRenderer.getStringWidth(new StringBuffer(String.valueOf(this.owner.seats[i].name)).append(" ").append(this.owner.seats[i].score).toString());
            System.out.println(new StringBuffer(String.valueOf(width)).append(" ").append(textWidth).toString());
            if (width < textWidth) {
                width = textWidth;
            }
            System.out.println(new StringBuffer(String.valueOf(width)).append(" ").append(textWidth).toString());
        }
        System.out.println(new StringBuffer(String.valueOf(width)).append(" ").toString());
        this.owner.chatBox.onSelect = new Action() {
            public final void perform() {
            }
        };
        this.owner.chatBox.highlighted = true;
        // The width is fixed only after every line is measured; with a 60 px third width and a 75
        // px widest line, the panel is 85 px wide.
        this.owner.chatBox.setBounds(0, this.owner.chatBox.y, width + 10, 80);
        this.owner.chatBox.attachTo(this.owner);
        this.owner.chatBox.linkA = new Target("", new Action() {

            public final void perform() {
                getOwner(PlayerListAction.this).removeItem(getOwner(PlayerListAction.this).chatBox);
            }
        });
        this.owner.chatBox.linkB = new Target(LabelStrings.getClose(), new Action() {

            public final void perform() {
                getOwner(PlayerListAction.this).removeItem(getOwner(PlayerListAction.this).chatBox);
            }
        });
        this.owner.chatBox.linkC = new Target("", new Action() {
            public final void perform() {
            }
        });
        // Selecting the panel makes selectedIndex non-negative, which stops GameTable.handleInput
        // from opening the chat field while the list is shown.
        this.owner.addItem(this.owner.chatBox);
        this.owner.select(this.owner.chatBox);
    }

    public static GameTable getOwner(PlayerListAction playerListAction) {
        return playerListAction.owner;
    }

}
