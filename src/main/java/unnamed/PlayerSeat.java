/*
 * Draws a table tile showing the count of seated players, up to four player pieces at its corners,
 * and the table name below. setPlayers rebuilds the player list from a name array, skipping empty
 * strings. paint reads static layout arrays, which the static initializer fills, along with images
 * from /tb.png and /p1.png to /p4.png.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PlayerSeat
{
    public String name;
    public Vector players;
    public static int width;
    public static int height;
    public static int[] widths;
    public static int[] offsets;
    public static Image tableImage;
    public static Image[] pieces;
    public int mode;
    
    public PlayerSeat() {
        this.name = "";
        this.players = new Vector();
        this.mode = 0;
    }
    
    /**
     * Only name is kept; the other three strings are ignored.
     */
    public PlayerSeat(final String name, final String s, final String s2, final String s3) {
        this.name = "";
        this.players = new Vector();
        this.mode = 0;
        this.name = name;
    }
    
    public final void paint(final Graphics graphics, final int n, final int n2) {
        graphics.drawImage(PlayerSeat.tableImage, n, n2, 20);
        TextRenderer.drawText(graphics, new StringBuffer().append(this.players.size()).toString(), n + 12, n2 + 3, 2);
        int y = n2 + 1;
        // Pieces are indexed by player position into four-entry arrays, so setPlayers must be
        // given at most four non-empty names.
        for (int i = 0; i < this.players.size(); ++i) {
            // The first two pieces go on the top row at n2 + 1, the others on the bottom edge at
            // n2 + height - 1.
            if (i > 1) {
                y = n2 + PlayerSeat.height - 1;
            }
            // Each widths entry is used as the drawImage anchor: 24 is TOP|RIGHT, 20 TOP|LEFT, 36
            // BOTTOM|LEFT and 40 BOTTOM|RIGHT. Paired with offsets of width - 1 or 1, this places
            // pieces 0 and 3 on the right and 1 and 2 on the left.
            graphics.drawImage(PlayerSeat.pieces[i], n + PlayerSeat.offsets[i], y, PlayerSeat.widths[i]);
        }
        // Mode 0 uses drawText and any other mode drawAligned, both at x + 12 with argument 2.
        if (this.mode == 0) {
            TextRenderer.drawText(graphics, new StringBuffer("B ").append(this.name).toString(), n + 12, n2 + PlayerSeat.height, 2);
        }
        else {
            TextRenderer.drawAligned(graphics, new StringBuffer("B ").append(this.name).toString(), n + 12, n2 + PlayerSeat.height, 2);
        }
    }
    
    public final void setPlayers(final String[] array) {
        this.players.removeAllElements();
        for (int i = 0; i < array.length; ++i) {
            if (!array[i].equals("")) {
                this.players.addElement(array[i]);
            }
        }
    }
    
    static {
        PlayerSeat.width = 24;
        PlayerSeat.height = 24;
        PlayerSeat.widths = new int[] { 24, 20, 36, 40 };
        PlayerSeat.offsets = new int[] { PlayerSeat.width - 1, 1, 1, PlayerSeat.width - 1 };
        try {
            if (PlayerSeat.tableImage == null) {
                PlayerSeat.tableImage = Image.createImage("/tb.png");
                PlayerSeat.pieces = new Image[4];
                for (int i = 0; i < 4; ++i) {
                    PlayerSeat.pieces[i] = Image.createImage("/p" + (i + 1) + ".png");
                }
            }
        }
        catch (Exception e) {
            System.out.println("error load img Cardtable");
        }
    }
}
