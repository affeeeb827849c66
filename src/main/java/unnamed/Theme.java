/*
 * Holds the colour palettes and low-level drawing helpers used by buttons and other widgets.
 * Palette colours come from palettes[themeIndex], and the fixed colours come from colors. It also
 * truncates labels to a pixel width and maps bottom-bar touches to soft-key zones.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Theme
{
    /**
     * Selects the row of palettes, 0..4. The default 3 picks the fourth palette.
     */
    public static int themeIndex = 3;
    public static final int[] colors = {13959124, 11730610, 52224};
    public static final int[][] palettes = {
        {10542066, 5618661, 3057109},
        {10857471, 6055423, 3555561},
        {15183348, 13855977, 12073939},
        {16769186, 16765835, 16762482},
        {10547916, 5629347, 2603638}};
    public static int barHeight;
    public static int lineHeight;

    static
    {
        lineHeight = 18;
    }

    /**
     * Draws a two-tone fill inset by 2 pixels: the whole interior in bottomColor, then the upper
     * half again in topColor.
     */
    public static void drawGradientBox(Graphics g, int x, int y, int width, int height, int topColor, int bottomColor)
    {
        g.setColor(bottomColor);
        g.fillRect(x + 2, y + 2, width - 3, height - 3);
        g.setColor(topColor);
        g.fillRect(x + 2, y + 2, width - 3, (height >> 1) - 2);
    }

    /**
     * Draws a one-pixel outline in the current colour with cut corners. The sides stop 2 pixels
     * short of each corner, and a single diagonal pixel fills each corner. Width and height are
     * incremented first, so the outline spans width+1 by height+1 pixels.
     */
    public static void drawFrame(Graphics g, int x, int y, int width, int height)
    {
        width++;
        height++;
        g.fillRect(x + 2, y, width - 4, 1);
        g.fillRect(x + 2, y + height - 1, width - 4, 1);
        g.fillRect(x, y + 2, 1, height - 4);
        g.fillRect(x + width - 1, y + 2, 1, height - 4);
        g.fillRect(x + 1, y + 1, 1, 1);
        g.fillRect(x + 1, y + height - 2, 1, 1);
        g.fillRect(x + width - 2, y + 1, 1, 1);
        g.fillRect(x + width - 2, y + height - 2, 1, 1);
    }

    public static int getPaletteColor(int index)
    {
        return palettes[themeIndex][index];
    }

    public static int getColor(int index)
    {
        return colors[index];
    }

    /**
     * Builds the text one character at a time until Font2 measures it at maxWidth or more. It then
     * keeps the characters before index i-1 and appends "..". Example: if "abcd" (i = 3) is the
     * first prefix to reach the width, the result is "ab..", and if the first character alone
     * reaches it, "..". Text that never reaches the width is returned unchanged.
     */
    public static String truncate(String text, int maxWidth)
    {
        String label = "";
        for (int i = 0; i < text.length(); i++)
        {
            label = new StringBuffer(String.valueOf(label)).append(text.charAt(i)).toString();
            if (TextRenderer.getStringWidth(label) >= maxWidth)
            {
                label = new StringBuffer(String.valueOf(label.substring(0, Math.max(i - 1, 0)))).append("..").toString();
                return label;
            }
        }
        return text;
    }

    // Which third of the bottom bar was touched: 1 left, 0 middle, 2 right, -1 outside
    public static int getZone(int x, int y)
    {
        // Only touches within the last barHeight pixels of the screen count.
        if ((y < GameCanvas.height - barHeight) || (y > GameCanvas.height))
        {
            return -1;
        }
        else
        {            
            // Example: width 240 gives thirds at 80 and 160, so x = 100 falls in zone 0 and x =
            // 200 in zone 2.
            return x >= 0 && x < GameCanvas.thirdWidth ? 1 :
                    x >= GameCanvas.thirdWidth && x < GameCanvas.twoThirdsWidth ? 0 :
                    x >= GameCanvas.twoThirdsWidth ? 2 : -1;
        }
    }
}
