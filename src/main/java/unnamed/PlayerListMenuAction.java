/*
 * Handles accepting an action by showing a small list of the players seated at the owner's table,
 * each as "name score", in the bottom-left corner just above the soft-key bar. Its width grows to
 * fit the widest entry, and both the close link and the empty-labelled first link remove it from
 * the table.
 */
package unnamed;

public final class PlayerListMenuAction implements Action
{
    public final GameMenuAction owner;

    public PlayerListMenuAction(GameMenuAction owner)
    {
        this.owner = owner;
    }

    public final void perform()
    {
        GameMenuAction.getOwner(owner).chatBox = null;
        // Replaces any earlier chatBox. It is 80 pixels tall and sits directly above the bar of
        // height Theme.barHeight.
        GameMenuAction.getOwner(owner).chatBox = new ListPanel(1, GameCanvas.height - 80 - Theme.barHeight, 0, 80, 0);
        // Starts at a third of the screen width and only grows. Example: on a 240-wide screen,
        // entries measuring 60 and 95 give 95, then +10 padding gives a 105-pixel box.
        int contentWidth = GameCanvas.thirdWidth;
        for (int i = 0; i < 4; i++)
        {
            // Empty seats, null entries among the four, are skipped.
            if (GameMenuAction.getOwner(owner).seats[i] != null)
            {
                GameMenuAction.getOwner(owner).chatBox.insertItem(new StringBuffer(String.valueOf(GameMenuAction.getOwner(owner).seats[i].name)).append(" ").append(GameMenuAction.getOwner(owner).seats[i].score).toString());
                int textWidth = TextRenderer.getStringWidth(new StringBuffer(String.valueOf(GameMenuAction.getOwner(owner).seats[i].name)).append(" ").append(GameMenuAction.getOwner(owner).seats[i].score).toString());
                System.out.println(new StringBuffer(String.valueOf(contentWidth)).append(" ").append(textWidth).toString());
                if (contentWidth < textWidth)
                {
                    contentWidth = textWidth;
                }
                System.out.println(new StringBuffer(String.valueOf(contentWidth)).append(" ").append(textWidth).toString());
            }
        }
        System.out.println(new StringBuffer(String.valueOf(contentWidth)).append(" ").toString());
        // Selecting a row does nothing. The list is only for viewing.
        GameMenuAction.getOwner(owner).chatBox.onSelect = new Action()
        {
            public final void perform()
            {
            }
        };
        GameMenuAction.getOwner(owner).chatBox.highlighted = true;
        GameMenuAction.getOwner(owner).chatBox.setBounds(0, GameMenuAction.getOwner(owner).chatBox.y, contentWidth + 10, 80);
        GameMenuAction.getOwner(owner).chatBox.attachTo(GameMenuAction.getOwner(owner));
        GameMenuAction.getOwner(owner).chatBox.linkA = new Target("", new Action()
        {
            public final void perform()
            {
                GameMenuAction.getOwner(owner).removeItem(GameMenuAction.getOwner(owner).chatBox);
            }
        });
        GameMenuAction.getOwner(owner).chatBox.linkB = new Target(LabelStrings.getClose(), new Action()
        {
            public final void perform()
            {
                GameMenuAction.getOwner(owner).removeItem(GameMenuAction.getOwner(owner).chatBox);
            }
        });
        // The empty-labelled third link is a no-op.
        GameMenuAction.getOwner(owner).chatBox.linkC = new Target("", new Action()
        {
            public final void perform()
            {
            }
        });
        // Added to the table and focused so that its links handle the soft keys.
        GameMenuAction.getOwner(owner).addItem(GameMenuAction.getOwner(owner).chatBox);
        GameMenuAction.getOwner(owner).select(GameMenuAction.getOwner(owner).chatBox);
    }

    public static GameMenuAction getOwner(PlayerListMenuAction screen)
    {
        return screen.owner;
    }
}
