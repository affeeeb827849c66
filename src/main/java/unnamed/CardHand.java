/*
 * Tracks and draws the computer opponent's hand as a centred row of one repeated card image, under
 * an avatar captioned "COM", with an optional point countdown. setCards fills the hand with 13
 * cards and centres the row. pickCards asks CardRules for a play of a given kind, and removeCards
 * then drops the played cards and re-centres. tick must be called once per frame to run the
 * countdown that startCountdown begins, and paint shows it beside the avatar.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CardHand {
    public int[] cards;
    /**
     * Number of cards drawn; setCards and removeCards keep it equal to cards.length.
     */
    public int count;
    public int left;
    public int top;
    public static Image cardImage;
    public boolean countdown;
    public int points;
    public int frames;
    
    static {
        try {
            if (CardHand.cardImage == null) {
                CardHand.cardImage = Image.createImage("/card.png");
            }
        }
        catch (Exception e) {
            System.out.println("error load img com");
        }
    }
    
    public CardHand() {
        this.countdown = false;
        this.top = GameCanvas2.slotHeight + 15;
    }
    
    public final void paint(final Graphics graphics) {
        for (int i = 0; i < this.count; ++i) {
            // Each card sits 2 * cardSpacing to the right of the previous one, starting at left.
            graphics.drawImage(CardHand.cardImage, this.left + i * (GameTable.cardSpacing << 1), this.top, 20);
        }
        graphics.drawImage(ImageRes.defaultAvatar, GameCanvas.halfWidth, GameCanvas2.slotHeight + 2, 17);
        TextRenderer.drawAligned(graphics, "COM", GameCanvas.halfWidth, GameCanvas2.slotHeight + 4 + ImageRes.defaultAvatar.getHeight(), 2);
        if (this.countdown) {
            TextRenderer.drawAligned(graphics, new StringBuffer().append(this.points).toString(), GameCanvas.halfWidth - CardHand.cardImage.getWidth() / 2 - 2, GameCanvas2.slotHeight + ImageRes.defaultAvatar.getHeight() / 2, 1);
        }
    }
    
    /**
     * Every 20 calls the countdown loses one point, clamped at 0. Starting from 30, it reaches 0
     * after 600 ticks and stays there while countdown is true.
     */
    public final void tick() {
        if (this.countdown) {
            ++this.frames;
            if (this.frames >= 20) {
                --this.points;
                this.frames = 0;
                if (this.points < 0) {
                    this.points = 0;
                }
            }
        }
    }
    
    public final void setCards(final int[] cards) {
        this.cards = cards;
        this.count = 13;
        // Centres 13 cards: the span is 12 gaps of 2 * cardSpacing plus one card width, halved.
        // Because + binds tighter than >>, the whole sum is shifted. With spacing 5 and width 30,
        // (120 + 30) >> 1 = 75, so left = halfWidth - 75.
        this.left = GameCanvas.halfWidth - (12 * GameTable.cardSpacing * 2 + GameTable.cardWidth >> 1);
    }
    
    public final void startCountdown() {
        this.countdown = true;
        this.points = 30;
        this.frames = 0;
    }
    
    /**
     * Builds a new array of count - array.length cards, keeping every card not in array. Each card
     * in array must appear in the hand, and array must hold no duplicates. Otherwise the copy runs
     * past the new array, the exception is swallowed, and the hand stays unchanged because cards
     * is not yet reassigned.
     */
    public final void removeCards(final int[] array) {
        try {
            if (array != null) {
                final int length = array.length;
                final int[] cards = new int[this.count - length];
                int n = 0;
                for (int i = 0; i < this.count; ++i) {
                    if (!containsCard(this.cards[i], array)) {
                        cards[n++] = this.cards[i];
                    }
                }
                this.cards = cards;
                this.count -= length;
                // Same centring as setCards, but with count - 1 gaps for the remaining cards.
                this.left = GameCanvas.halfWidth - ((this.count - 1) * GameTable.cardSpacing * 2 + GameTable.cardWidth >> 1);
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Linear search; returns false for a null or empty array.
     */
    private static boolean containsCard(final int n, final int[] array) {
        if (array != null) {
            final int length = array.length;
            if (length > 0) {
                for (int i = 0; i < length; ++i) {
                    if (n == array[i]) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }
    
    /**
     * n picks the kind of play: 0 a single card, 1 a pair, 2 three of a group, 4 a straight. n2 is
     * passed unchanged to the matching CardRules finder. Any other n, or a finder returning null,
     * yields null. Case 0 always returns a one-element array holding whatever findBeatingCard
     * gives.
     */
    public final int[] pickCards(final int n, final int n2) {
        int[] array = null;
        switch (n) {
            case 0: {
                array = new int[1];
                array[0] = CardRules.findBeatingCard(this.cards, n2);
                break;
            }
            case 1: {
                final int[][] pairs = CardRules.findPairs(this.cards, n2);
                if (pairs != null) {
                    array = pairs[0];
                    break;
                }
                break;
            }
            case 2: {
                final int[][] groups = CardRules.findGroups(this.cards, n2);
                if (groups != null) {
                    array = new int[3];
                    // Copies only the first three cards of the first group found.
                    System.arraycopy(groups[0], 0, array, 0, 3);
                    break;
                }
                break;
            }
            case 4: {
                // A straight must match the length of CardGameScreen.handCards when that is set.
                // -1 means no length, and the first straight is returned whole.
                int length = -1;
                if (CardGameScreen.handCards != null) {
                    length = CardGameScreen.handCards.length;
                }
                final int[][] straights = CardRules.findStraights(this.cards, n2, length);
                if (straights != null) {
                    if (length == -1) {
                        array = straights[0];
                        break;
                    }
                    array = new int[length];
                    // Takes the first length cards of the first straight; with a four-card
                    // handCards, four cards are copied.
                    System.arraycopy(straights[0], 0, array, 0, length);
                    break;
                }
                else {
                    System.out.println("khong lay dc sanh");
                    break;
                }
            }
        }
        return array;
    }
}
