/*
 * Holds static state for two overlays drawn on top of the current screen. The first is a framed
 * message box with an optional four-frame spinner: showDialog sets its text and geometry, and
 * drawDialog paints it. The second is a blinking start label that paint shows over the player's
 * hand. The box and spinner are drawn relative to the current screen's origin, so they stay fixed
 * on the display while that screen scrolls.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StartPrompt
{

    private static String[] lines;
    private static boolean leftAligned;
    private static int boxX;
    private static int boxY;
    private static int boxWidth;
    private static int boxHeight;
    /**
     * Filled by the static initializer; entries stay null if an image fails to load.
     */
    public static Image[] spinnerFrames;
    public static boolean spinnerVisible;
    public static int spinnerFrame;
    public static boolean blinkHidden;

    /**
     * Any load failure is swallowed, leaving the remaining frames unloaded without stopping class
     * initialisation.
     */
    static
    {
        try
        {
            if(spinnerFrames == null)
                spinnerFrames = new Image[4];
            for(int i = 0; i < 4; i++)
                spinnerFrames[i] = Image.createImage(new StringBuffer("/w").append(i).append(".png").toString());

        }
        catch(Exception exception) { }
        // blinkHidden starts false, so the label is visible on the first paint.
        blinkHidden = false;
    }

    // Lays out a message box spanning the screen width, centered vertically
    public static void showDialog(String text[], boolean alignLeft, int mode)
    {
        lines = text;
        boxX = 0;
        leftAligned = alignLeft;
        boxWidth = GameCanvas.width;
        // Two lines or fewer get a fixed height of four font lines; otherwise each line takes its
        // height plus 10 px, so with 12 px lines, 3 lines give 66.
        boxHeight = text.length <= 2 ? TextRenderer.getFontHeight() << 2 : text.length * (TextRenderer.getFontHeight() + 10);
        // boxY centres the box vertically; for the 66 px example it sits 33 px above the screen
        // midline.
        boxY = GameCanvas.halfHeight - (boxHeight >> 1);
    }

    public static void drawDialog(Graphics graphics)
    {
        // Adding the current screen's origin cancels the scroll translation set up in drawOverlay,
        // so the box stays put on the display.
        Theme.drawGradientBox(graphics, GameCanvas2.currentScreen.originX + boxX, GameCanvas2.currentScreen.originY + boxY, boxWidth, boxHeight, Theme.getPaletteColor(0), Theme.getPaletteColor(1));
        graphics.setColor(Theme.getPaletteColor(2));
        Theme.drawFrame(graphics, GameCanvas2.currentScreen.originX + boxX + 1, GameCanvas2.currentScreen.originY + boxY + 1, boxWidth - 2, boxHeight - 2);
        if(leftAligned)
        {
            // The text layout is reset before either text mode draws the stored lines.
            GameCanvas.updateLayout();
            GameCanvas.drawTextLines(graphics, lines, GameCanvas2.currentScreen.originX + boxX, GameCanvas2.currentScreen.originY + boxY, boxWidth, boxHeight);
        } else
        {
            GameCanvas.updateLayout();
            GameCanvas.drawCenteredLines(graphics, lines, GameCanvas2.currentScreen.originX + boxX, GameCanvas2.currentScreen.originY + boxY, boxWidth, boxHeight);
        }
        if(spinnerVisible)
        {
            // Each paint advances the spinner one frame, so its speed follows the frame rate.
            spinnerFrame = (spinnerFrame + 1) % 4;
            // Anchor 17 is HCENTER|TOP, so the spinner is centred on the screen and sits 2 px
            // inside the box's top edge.
            graphics.drawImage(spinnerFrames[spinnerFrame], GameCanvas2.currentScreen.originX + GameCanvas.halfWidth, GameCanvas2.currentScreen.originY + boxY + 2, 17);
        }
    }

    // Draws the blinking "press start" label above the player's hand
    public static void paint(Graphics g)
    {
        // The flag flips on every fourth frame counter value, so the label shows for four frames
        // and then hides for four when painted each frame.
        if(GameCanvas2.count % 4 == 0)
            blinkHidden = !blinkHidden;
        if(!blinkHidden)
        {
            String labels[] = {
                "Nh\u1ea5n b\u1eaft \u0111\u1ea7u", "Press Start.."
            };
            // LabelStrings.language selects one of the two label variants, so it must be 0 or 1.
            int halfText = TextRenderer.getStringWidth(labels[LabelStrings.language])>>1;
            int x = GameCanvas.halfWidth - halfText;
            // The label sits 30 px above where the local hand's cards start.
            int y = GameCanvas.height-GameTable.cardHeight-30;
            g.setColor(0xb1f7f7);
            // The backing box is the text width plus 2 px of padding on each side and one line
            // plus 2 px tall; the outline is drawn over it.
            g.fillRect(x-2, y-1, (halfText<<1)+4, (TextRenderer.getFontHeight()+2));
            g.setColor(0xcc00);
            g.drawRect(x-2, y-1, (halfText<<1)+4, (TextRenderer.getFontHeight()+2));
            TextRenderer.drawText(g, labels[LabelStrings.language], GameCanvas.halfWidth, y, 2);
        }
    }

}
