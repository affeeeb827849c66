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

public final class TableTile
{
    public String name;
    public Vector players;
    public static int width;
    public static int height;
    public static int[] anchors;
    public static int[] offsets;
    public static Image tableImage;
    public static Image[] pieces;
    public int mode;
    
    public TableTile() {
        this.name = "";
        this.players = new Vector();
        this.mode = 0;
    }
    
    /**
     * Only name is kept; the other three strings are ignored.
     */
    public TableTile(final String name, final String s, final String s2, final String s3) {
        this.name = "";
        this.players = new Vector();
        this.mode = 0;
        this.name = name;
    }
    
    public final void paint(final Graphics graphics, final int x, final int top) {
        graphics.drawImage(TableTile.tableImage, x, top, Graphics.TOP | Graphics.LEFT);
        TextRenderer.drawText(graphics, String.valueOf(this.players.size()), x + 12, top + 3, 2);
        int y = top + 1;
        // Pieces are indexed by player position into four-entry arrays, so setPlayers must be
        // given at most four non-empty names.
        for (int i = 0; i < this.players.size(); ++i) {
            // The first two pieces go on the top row at top + 1, the others on the bottom edge at
            // top + height - 1.
            if (i > 1) {
                y = top + TableTile.height - 1;
            }
            // Paired with offsets of width - 1 or 1, the anchors place pieces 0 and 3 on the right
            // and 1 and 2 on the left.
            graphics.drawImage(TableTile.pieces[i], x + TableTile.offsets[i], y, TableTile.anchors[i]);
        }
        // Mode 0 uses drawText and any other mode drawAligned, both at x + 12 with argument 2.
        if (this.mode == 0) {
            TextRenderer.drawText(graphics, "B " + this.name, x + 12, top + TableTile.height, 2);
        }
        else {
            TextRenderer.drawAligned(graphics, "B " + this.name, x + 12, top + TableTile.height, 2);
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
        TableTile.width = 24;
        TableTile.height = 24;
        TableTile.anchors = new int[] { Graphics.TOP | Graphics.RIGHT, Graphics.TOP | Graphics.LEFT, Graphics.BOTTOM | Graphics.LEFT, Graphics.BOTTOM | Graphics.RIGHT };
        TableTile.offsets = new int[] { TableTile.width - 1, 1, 1, TableTile.width - 1 };
        try {
            if (TableTile.tableImage == null) {
                TableTile.tableImage = Image.createImage("/tb.png");
                TableTile.pieces = new Image[4];
                for (int i = 0; i < 4; ++i) {
                    TableTile.pieces[i] = Image.createImage("/p" + (i + 1) + ".png");
                }
            }
        }
        catch (Exception e) {
            System.out.println("error load img Cardtable");
        }
    }
}
