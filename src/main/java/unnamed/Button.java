/*
 * Provides a push button widget that draws a framed two-tone box with a centred label and runs its
 * Action shortly after the fire slot (16) is pressed. handleKey starts a two-frame countdown and
 * shifts the drawing down one pixel. update counts the frames down, fires the action, and on a
 * later frame restores the normal position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Button extends Widget
{
    public Action action;
    private int timer;
    private String label;
    /**
     * Pixel offset, 0 or 1, applied to the drawing while pressed.
     */
    private int pressFrames;

    public Button()
    {
    }

    public Button(String text, int x, int y, int height, int width, Action action)
    {
        this.x = x;
        this.y = y;
        label = text;
        this.height = height;
        this.width = width;
        this.action = action;
    }

    public final void paint(Graphics g)
    {
        String[] lines = {label};
        int topColor = Theme.getPaletteColor(0) ;
        int bottomColor = Theme.getPaletteColor(1);
        int textColor = Theme.getPaletteColor(2);
        // An attached button uses the fixed Theme.colors instead of the current palette.
        if (isAttached())
        {
            topColor = Theme.getColor(0);
            bottomColor = Theme.getColor(1);
            textColor = Theme.getColor(2);
        }
        Theme.drawGradientBox(g, x, y + pressFrames, width, height, topColor, bottomColor);
        g.setColor(textColor);
        Theme.drawFrame(g, x + 1, y + 1 + pressFrames, width - 2, height - 2);
        GameCanvas.drawTextLines(g, lines, x, y + pressFrames, width, height);
    }

    /**
     * With timer 2 set by a press, the first update leaves 1 and the second fires the action. The
     * early return leaves pressFrames at 1 until the next update.
     */
    public final void update()
    {
        // The action fires a couple of frames after the press so the pressed look shows
        if (timer > 0)
        {
            timer--;
            if (timer <= 0 && action != null)
            {
                action.perform();
                return;
            }
        }
        else if (pressFrames != 0)
        {
            pressFrames = 0;
        }
    }

    /**
     * Returns false when the key was consumed (the fire slot) and true to let other keys pass on.
     */
    public final boolean handleKey(int keyCode)
    {
        if (keyCode == 16)
        {
            timer = 2;
            pressFrames = 1;
            return false;
        }
        return true;
    }

    public final void paintHighlight(Graphics g)
    {
    }
}
