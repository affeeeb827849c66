/*
 * Renders a deck of playing cards into four tall off-screen images, one per suit, with that suit's
 * 13 cards stacked top to bottom. loadImages reads the source bitmaps from resources and allocates
 * the strips. buildStrips then starts a background thread that paints every card with drawCard,
 * which draws the corner art through makeFace and the pips through drawPips. All state lives in
 * shared static fields, so loadImages must run before buildStrips. Once that thread finishes, the
 * source arrays are cleared and drawCard cannot be used until loadImages runs again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CardRenderer {

    /**
     * One mutable image per suit, cardWidth wide and 13 cards tall; card v of a suit fills rows
     * v*cardHeight to (v+1)*cardHeight-1.
     */
    public static Image suitStrips[];
    /**
     * Seven images from c4 to c10: indices 0 to 3 are drawn per suit in the card corners, and
     * indices 4 to 6 are drawn as the centre image of values 8 to 10.
     */
    public static Image valueIcons[];
    /**
     * Corner art indexed [set][value]: set 0, from the f files, serves suits 0 and 1; set 1, from
     * the g files, serves suits 2 and 3.
     */
    public static Image cardFaces[][];
    /**
     * One pip image per suit, from c0 to c3; drawPips copies a numWidth by numHeight region of it,
     * so each must be at least 12 by 12 pixels or drawRegion throws.
     */
    public static Image suitIcons[];
    public static int cardWidth = 54;
    /**
     * Derived from cardWidth, so it must stay declared after it: 54 * 10 / 9 gives 60 with integer
     * division.
     */
    public static int cardHeight = cardWidth * 10 / 9;
    /**
     * Size of the region copied from each valueIcons image in drawCard.
     */
    public static int iconWidth = 8;
    public static int iconHeight = 8;
    public static int numWidth = 12;
    public static int numHeight = 12;
    /**
     * Horizontal inset that drawPips uses to place the left and right columns of pips.
     */
    public static int margin = 6;

    public static void loadImages() {
        try {
            // These null checks load the icons and faces only while the arrays are cleared;
            // buildStrips nulls them at the end, so a call after it finishes reloads everything.
            if (valueIcons == null) {
                valueIcons = new Image[7];
                for (int en = 0; en < valueIcons.length; en++) {
                    valueIcons[en] = Image.createImage("/card/c" + (en + 4) + ".png");
                }
                suitIcons = new Image[4];
                for (int en = 0; en < suitIcons.length; en++) {
                    suitIcons[en] = Image.createImage("/card/c" + en + ".png");
                }
            }
            if (cardFaces == null) {
                cardFaces = new Image[2][13];
                for (int en = 0; en < 13; en++) {
                    cardFaces[0][en] = Image.createImage("/card/f" + en + ".png");
                    cardFaces[1][en] = Image.createImage("/card/g" + en + ".png");
                }
            }
            // The strips are allocated again on every call; a new mutable image starts white, so
            // any strips painted earlier are dropped and buildStrips has to run again.
            suitStrips = new Image[4];
            for (int en = 0; en < suitStrips.length; en++) {
                suitStrips[en] = Image.createImage(cardWidth, cardHeight * 13);
            }
        } catch (Exception ex) {
            System.out.println("error load imgCard");
        }
    }

    public static void buildStrips() {
        // Returns before any drawing is done; suitStrips are filled in the background, and their
        // content is incomplete until run ends.
        new Thread() {
            public final void run() {
                for (int suit = 0; suit < 4; suit++) {
                    Graphics g = suitStrips[suit].getGraphics();
                    for (int val = 0; val < 13; val++) {
                        // Each card lands at y = val * cardHeight; for example, value 3 starts at
                        // row 180 of its suit's strip.
                        drawCard(g, suit, val, 0, val * cardHeight);
                    }
                }
                // Cleared only after all 52 cards are drawn; a call to drawCard after this point
                // throws NullPointerException until loadImages reloads the arrays.
                valueIcons = null;
                suitIcons = null;
                cardFaces = null;
            }
        }.start();
    }

    /**
     * Paints one cardWidth by cardHeight card with its top-left corner at (x, y): a white body, a
     * green border, the corner art plus the suit's value icon at top left, the same pair turned
     * upside down at bottom right, and then the pips.
     */
    public static void drawCard(Graphics g, int suit, int value, int x, int y) {
        g.setColor(0xffffff);
        g.fillRect(x, y, cardWidth, cardHeight);
        g.setColor(0x00cc00);
        g.drawRect(x, y, cardWidth - 1, cardHeight - 1);
        // Suits 0 and 1 share face set 0, and suits 2 and 3 share set 1.
        int csuit = (suit > 1 ? 1 : 0);
        // Allocates a new image on every call, so drawing all 52 cards creates 52 temporary
        // copies.
        Image face = makeFace(csuit, value);
        int w = face.getWidth();
        int h = face.getHeight();
        g.drawImage(cardFaces[csuit][value], x + 3, y + 3, Graphics.TOP | Graphics.LEFT);
        // The corner icon is centred at x + 7 with its top at y + 13, just under the corner art.
        g.drawRegion(valueIcons[suit], 0, 0, iconWidth, iconHeight, 0, x + 3 + iconWidth / 2, y + 5 + iconHeight, Graphics.TOP | Graphics.HCENTER);
        // Transform 2 mirrors the copy horizontally; because makeFace already flipped it
        // vertically, the result is rotated 180 degrees and anchored at (x + 53, y + 58).
        g.drawRegion(face, 0, 0, w, h, 2, cardWidth + x - 1, cardHeight + y - 2, Graphics.BOTTOM | Graphics.RIGHT);
        // Vertically flipped icon, placed just above the rotated art and centred on that art's
        // column.
        g.drawRegion(valueIcons[suit], 0, 0, iconWidth, iconHeight, 1, cardWidth + x - 1 - w / 2, cardHeight + y - 3 - h, Graphics.BOTTOM | Graphics.HCENTER);
        drawPips(g, x, y, suit, value);
    }

    /**
     * Returns a new opaque copy of the corner art flipped top to bottom (transform 1 is
     * TRANS_MIRROR_ROT180), with transparent pixels showing the light blue fill; the first
     * argument is the face-set index, not the suit.
     */
    private static Image makeFace(int suit, int value) {
        int w = cardFaces[suit][value].getWidth();
        int h = cardFaces[suit][value].getHeight();
        Image faceImg = Image.createImage(w, h);
        Graphics g = faceImg.getGraphics();
        g.setColor(0xB1F7F7);
        g.fillRect(0, 0, w, h);
        g.drawRegion(cardFaces[suit][value], 0, 0, w, h, 1, 0, 0, Graphics.TOP | Graphics.LEFT);
        return faceImg;
    }

    /**
     * Draws the pip layout for values 0 to 12 and draws nothing for any other value. Pips in the
     * lower half use transform 1 so they appear upside down, and those calls copy only a numWidth
     * by numHeight region.
     */
    private static void drawPips(Graphics g, int x, int y, int suit, int value) {
        switch (value) {
            case 12:
                // Two pips in the centre column; the top one is drawn whole, and the bottom one
                // copies only a 12 by 12 region.
                g.drawImage(suitIcons[suit], x + cardWidth / 2, y + 5, Graphics.TOP | Graphics.HCENTER);
                g.drawRegion(suitIcons[suit], 0, 0, numWidth, numHeight, 1, x + cardWidth / 2, cardHeight + y - 5, Graphics.BOTTOM | Graphics.HCENTER);
                break;
            case 11:
                // A single pip at the exact centre of the card.
                g.drawImage(suitIcons[suit], x + cardWidth / 2, y + cardHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 10:
            case 9:
            case 8:
                // Values 8 to 10 show valueIcons 4 to 6 in the centre, plus two pips on opposite
                // corners.
                g.drawImage(valueIcons[value - 4], x + cardWidth / 2, y + cardHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                int pp1 = 0, pp2 = 0, mx1 = 0, mx2 = 0;
                // For 8 and 9 the top pip sits at x + 38 and the flipped bottom one at x + 16 (x -
                // 6 + 54 - 4 - 6 and x + 6 + 4 + 6). For 10 the columns swap to x + 15 at the top
                // and x + 39 at the bottom, and both pips move one pixel outward vertically.
                if (value != 10) {
                    mx1 = x + margin + 4 + numWidth / 2;
                    mx2 = x - margin + cardWidth - 4 - numWidth / 2;
                    pp1 = y + 5;
                    pp2 = cardHeight + y - 4;
                } else {
                    mx2 = x + margin + 3 + numWidth / 2;
                    mx1 = x - margin + cardWidth - 3 - numWidth / 2;
                    pp1 = y + 4;
                    pp2 = cardHeight + y - 3;
                }
                g.drawImage(suitIcons[suit], mx2, pp1, Graphics.TOP | Graphics.HCENTER);
                g.drawRegion(suitIcons[suit], 0, 0, numWidth, numHeight, 1, mx1, pp2, Graphics.BOTTOM | Graphics.HCENTER);
                break;
            case 7:

                // Each pass draws four pips, two at the top and two flipped at the bottom,
                // stepping inward by numHeight + 2 = 14. The tops land at y + 3 and y + 17 and the
                // bottoms at y + 57 and y + 43; the two centre pips at quarter heights bring the
                // total to 10.
                for (int qq = 0; qq < 2; qq++) {
                    g.drawImage(suitIcons[suit], x + margin + 5, y + 3 + qq * (numHeight + 2), Graphics.TOP | Graphics.LEFT);
                    g.drawImage(suitIcons[suit], x + cardWidth - margin - 3, y + 3 + qq * (numHeight + 2), Graphics.TOP | Graphics.RIGHT);
                    g.drawRegion(suitIcons[suit], 0, 0, numWidth, numHeight, 1, x + margin + 5, cardHeight + y - 3 - qq * (numHeight + 2), Graphics.BOTTOM | Graphics.LEFT);
                    g.drawRegion(suitIcons[suit], 0, 0, numWidth, numHeight, 1, x - margin + cardWidth - 3, cardHeight + y - 3 - qq * (numHeight + 2), Graphics.BOTTOM | Graphics.RIGHT);
                }
                g.drawImage(suitIcons[suit], x + cardWidth / 2, y + cardHeight / 4 + 3, Graphics.VCENTER | Graphics.HCENTER);
                g.drawRegion(suitIcons[suit], 0, 0, numWidth, numHeight, 1, x + cardWidth / 2, cardHeight * 3 / 4 + y - 3, Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 6:
                // The same eight side pips, one pixel further out than value 7 (left edge x + 10,
                // right edge x + 46), plus one centre pip, for 9 in all.
                for (int qq = 0; qq < 2; qq++) {
                    g.drawImage(suitIcons[suit], x + margin + 4, y + 3 + qq * (numHeight + 2), Graphics.TOP | Graphics.LEFT);
                    g.drawImage(suitIcons[suit], x + cardWidth - margin - 2, y + 3 + qq * (numHeight + 2), Graphics.TOP | Graphics.RIGHT);
                    g.drawRegion(suitIcons[suit], 0, 0, numWidth, numHeight, 1, x + margin + 4, cardHeight + y - 3 - qq * (numHeight + 2), Graphics.BOTTOM | Graphics.LEFT);
                    g.drawRegion(suitIcons[suit], 0, 0, numWidth, numHeight, 1, x - margin + cardWidth - 2, cardHeight + y - 3 - qq * (numHeight + 2), Graphics.BOTTOM | Graphics.RIGHT);
                }
                g.drawImage(suitIcons[suit], x + cardWidth / 2, y + cardHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 5:
                // Only the eight side pips, with no centre pip.
                for (int qq = 0; qq < 2; qq++) {
                    g.drawImage(suitIcons[suit], x + margin + 4, y + 3 + qq * (numHeight + 2), Graphics.TOP | Graphics.LEFT);
                    g.drawImage(suitIcons[suit], x + cardWidth - margin - 2, y + 3 + qq * (numHeight + 2), Graphics.TOP | Graphics.RIGHT);
                    g.drawRegion(suitIcons[suit], 0, 0, numWidth, numHeight, 1, x + margin + 4, cardHeight + y - 3 - qq * (numHeight + 2), Graphics.BOTTOM | Graphics.LEFT);
                    g.drawRegion(suitIcons[suit], 0, 0, numWidth, numHeight, 1, x - margin + cardWidth - 2, cardHeight + y - 3 - qq * (numHeight + 2), Graphics.BOTTOM | Graphics.RIGHT);
                }
                break;
            case 4:
                // Seven pips: four corners, two at mid-height on the sides, and one centred at y +
                // 20.
                g.drawImage(suitIcons[suit], x + margin + 3, y + 5, Graphics.TOP | Graphics.LEFT);
                g.drawImage(suitIcons[suit], x + cardWidth - margin - 2, y + 5, Graphics.TOP | Graphics.RIGHT);
                g.drawImage(suitIcons[suit], x + cardWidth / 2, y + cardHeight / 4 + 5, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(suitIcons[suit], x + margin + 3, y + cardHeight / 2, Graphics.VCENTER | Graphics.LEFT);
                g.drawImage(suitIcons[suit], x + cardWidth - margin - 2, y + cardHeight / 2, Graphics.VCENTER | Graphics.RIGHT);
                g.drawRegion(suitIcons[suit], 0, 0, numWidth, numHeight, 1, x + margin + 3, cardHeight + y - 5, Graphics.BOTTOM | Graphics.LEFT);
                g.drawRegion(suitIcons[suit], 0, 0, numWidth, numHeight, 1, x - margin + cardWidth - 2, cardHeight + y - 5, Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 3:
                // Six pips: four corners and two at mid-height on the sides.
                g.drawImage(suitIcons[suit], x + margin + 3, y + 5, Graphics.TOP | Graphics.LEFT);
                g.drawImage(suitIcons[suit], x + cardWidth - margin - 2, y + 5, Graphics.TOP | Graphics.RIGHT);
                g.drawImage(suitIcons[suit], x + margin + 3, y + cardHeight / 2, Graphics.VCENTER | Graphics.LEFT);
                g.drawImage(suitIcons[suit], x + cardWidth - margin - 2, y + cardHeight / 2, Graphics.VCENTER | Graphics.RIGHT);
                g.drawRegion(suitIcons[suit], 0, 0, numWidth, numHeight, 1, x + margin + 3, cardHeight + y - 5, Graphics.BOTTOM | Graphics.LEFT);
                g.drawRegion(suitIcons[suit], 0, 0, numWidth, numHeight, 1, x - margin + cardWidth - 2, cardHeight + y - 5, Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 2:
                // Five pips: four corners and one at the centre.
                g.drawImage(suitIcons[suit], x + margin + 3, y + 5, Graphics.TOP | Graphics.LEFT);
                g.drawImage(suitIcons[suit], x + cardWidth - margin - 2, y + 5, Graphics.TOP | Graphics.RIGHT);
                g.drawImage(suitIcons[suit], x + cardWidth / 2, y + cardHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                g.drawRegion(suitIcons[suit], 0, 0, numWidth, numHeight, 1, x + margin + 3, cardHeight + y - 5, Graphics.BOTTOM | Graphics.LEFT);
                g.drawRegion(suitIcons[suit], 0, 0, numWidth, numHeight, 1, x - margin + cardWidth - 2, cardHeight + y - 5, Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 1:
                // Four pips, one in each corner.
                g.drawImage(suitIcons[suit], x + margin + 3, y + 5, Graphics.TOP | Graphics.LEFT);
                g.drawImage(suitIcons[suit], x + cardWidth - margin - 2, y + 5, Graphics.TOP | Graphics.RIGHT);
                g.drawRegion(suitIcons[suit], 0, 0, numWidth, numHeight, 1, x + margin + 3, cardHeight + y - 5, Graphics.BOTTOM | Graphics.LEFT);
                g.drawRegion(suitIcons[suit], 0, 0, numWidth, numHeight, 1, x - margin + cardWidth - 2, cardHeight + y - 5, Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 0:
                // Three pips down the centre column: top, middle, and a flipped one at the bottom.
                g.drawImage(suitIcons[suit], x + cardWidth / 2, y + 5, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(suitIcons[suit], x + cardWidth / 2, y + cardHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                g.drawRegion(suitIcons[suit], 0, 0, numWidth, numHeight, 1, x + cardWidth / 2, cardHeight + y - 5, Graphics.BOTTOM | Graphics.HCENTER);
                break;
        }
    }
}
