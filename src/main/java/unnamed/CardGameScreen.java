/*
 * Runs a single-player card game between the user's seat (table) and a computer hand (deck), with
 * handCards holding the cards last put on the table. The user acts through the centre and right
 * buttons; once a play or pass is accepted, handleTurn hands the turn to the computer and draws a
 * new targetValue. Each handleInput frame then ticks deck, and when deck.points equals targetValue,
 * playRound makes the computer's move and hands the turn back. All game state is static, so after
 * resetGame a new screen must be constructed before the next frame or paint.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class CardGameScreen extends Menu {
    /**
     * Cards currently on the table, kept sorted by dealHand; null means the table is empty, so the
     * next player may lead any valid hand and no pass is offered.
     */
    public static int[]               handCards;
    public static int                 baseX;
    /**
     * Current top edge of the played cards; animateCards changes it each frame and drawExtras
     * reads it.
     */
    public static int                   cardY;
    public static int            cardX;
    /**
     * Who played handCards: 0 for the user, 2 for the computer; animateCards slides upward for 0,
     * downward for 2, and ignores any other value.
     */
    public static int                    direction;
    public static Seat          table;
    public static CardHand          deck;
    /**
     * Guards the start label so that a second press during a running game does not deal again.
     */
    public static boolean             playing = false;
    /**
     * Set when the computer empties its hand; the next startNewGame then lets the computer lead.
     */
    public static boolean              lost       = false;
    /**
     * Card codes 0 to 51; splitDeck overwrites this with each shuffled order, so it always holds
     * the last deal.
     */
    public static int[] deckCards = {
        0,     1,     2,     3,     4,     5,     6,     7,     8,     9,
       10,    11,    12,    13,    14,    15,    16,    17,    18,    19,
       20,    21,    22,    23,    24,    25,    26,    27,    28,    29,
       30,    31,    32,    33,    34,    35,    36,    37,    38,    39,
       40,    41,    42,    43,    44,    45,    46,    47,    48,    49,
       50,    51
    };
    /**
     * Candidate values for targetValue, 15 to 25; handleTurn picks one each time the computer gets
     * the turn.
     */
    public static int[]         valueTable = new int[] { 15,    16,    17,    18,    19,    20,    21,    22,    23,    24,
       25
};
    /**
     * The deck.points that handleInput waits for before it calls playRound.
     */
    public static int                targetValue;

    public CardGameScreen() {
        super();
        this.subtitle = "Chơi đơn";
        this.hint = this.subtitle;
        setupLayout();
    }

    /**
     * Creates fresh deck and table objects every time a screen is built, then places the user's
     * box, counter, avatar and card row near the bottom of the screen.
     */
    private void setupLayout() {
        deck = new CardHand();
        table = new Seat("ME", "", "0");
        table.align = 2;
        table.boxX = GameCanvas.halfWidth;
        table.boxY = GameCanvas.height - Theme.barHeight - 17;
        // Centres a row of cards placed cardSpacing*2 apart; the shift applies after the addition,
        // so it is half the row width. With 13 cards, spacing 5 and width 30: (12*10+30)>>1 = 75,
        // so the row spans halfWidth-75 to halfWidth+75.
        int startX = GameCanvas.halfWidth - (
                     (table.cardCount - 1) *GameTable.cardSpacing*2
                     + GameTable.cardWidth >> 1);
        int startY = GameCanvas.height - GameTable.cardHeight - 22;
        table.counterX = GameCanvas.halfWidth;
        table.counterY = startY - 30;
        table.setPlacement(startX, startY, 0, true);
        table.avatarX = GameCanvas.halfWidth;
        table.avatarY = table.boxY - 1;
        createButtons();
    }

    private void createButtons() {
        this.centerButton = new Target("Bắt đầu", new Action() {
            private final CardGameScreen screen = CardGameScreen.this;

            public final void perform() {
                // The centre button's label doubles as its state: "Bắt đầu" means no game is
                // running, and any other label means a play attempt.
                if (screen.centerButton.label.equals("Bắt đầu")) {
                    if (!CardGameScreen.playing) {
                    	CardGameScreen.playing = true;
                        screen.startNewGame();
                        return;
                    }
                } else if (CardGameScreen.table != null) {
                    String selected;
                    // A play needs a non-empty selection, a hand that checkHand accepts against
                    // handCards, and countdownVisible, which marks the user's turn.
                    if (!(selected = CardGameScreen.table.getSelectedCards()).equals("") && CardGameScreen.checkHand(selected) && CardGameScreen.table.countdownVisible) {
                        // The selection arrives as comma-separated card codes and is parsed into
                        // ints.
                        String[] parts = StringUtils.split(selected, ",");
                        int[] values = new int[parts.length];
                        for (int i = 0; i < parts.length; i++) {
                            values[i] = Integer.parseInt(parts[i]);
                        }
                        // The play goes onto the table with direction 0 before the cards are taken
                        // out of the user's seat.
                        CardGameScreen.dealHand(GameCanvas2.sortCards(
                                values), 0);
                        CardGameScreen.table.removeCards(values);
                        // Emptying the hand wins: the computer's remaining cards are shown on the
                        // table with direction 2, and deck.count is set to 0.
                        if (CardGameScreen.table.cardCount == 0) {
                            CardGameScreen.table.showWrappedMessage("Bạn đã thắng");
                            screen.centerButton.label = "Bắt đầu";
                            screen.rightButton.label  = "";
                            CardGameScreen.lost      = false;
                            CardGameScreen.playing  = false;
                            CardGameScreen.table.countdownVisible = false;
                            CardGameScreen.dealHand(CardGameScreen.deck.cards,
                                    2);
                            CardGameScreen.deck.count = 0;
                            return;
                        }
                        // countdownVisible is still true here, so handleTurn passes the turn to
                        // the computer.
                        CardGameScreen.onTurnAction(screen);
                        return;
                    }
                    // Any rejected attempt, including one made outside the user's turn, deselects
                    // every card.
                    CardGameScreen.table.clearItems();
                    CardGameScreen.table.showWrappedMessage("Không hợp lệ");
                }
            }
        });
        this.rightButton = new Target("", new Action() {
            private final CardGameScreen screen = CardGameScreen.this;

            public final void perform() {
                // The pass label is set only by handleTurn, and only when handCards is non-null.
                if (screen.rightButton.label.equals(LabelStrings.getPass())) {
                    // handleTurn runs first, while countdownVisible is still true, so it hands the
                    // turn to the computer; clearing handCards afterwards lets the computer lead a
                    // new hand.
                    CardGameScreen.onTurnAction(screen);
                    CardGameScreen.handCards = null;
                    screen.rightButton.label = "";
                    screen.centerButton.label = LabelStrings.getWait();
                }
            }
        });
        this.leftButton = new Target(LabelStrings.getExit(), new Action() {
            public final void perform() {
                // resetGame nulls table and deck before the home screen is shown.
                CardGameScreen.resetGame();
                GameCanvas2.getInstance().showHome();
            }
        });
    }

    /**
     * Returns whether a comma-separated card list can be played now. It is loaded into
     * CardRules.cards and classified, with -1 meaning not a valid hand. With cards on the table,
     * both hands must classify and CardRules.canBeat must accept the new type against the last
     * one; on an empty table any valid hand is allowed. Used for both the user's selection and the
     * computer's pick.
     */
    public static boolean checkHand(String hand) {
        CardRules.loadCards(hand);
        int type = CardRules.classifyHand(CardRules.cards);
        if (handCards != null) {
            int lastType;
            if ((lastType = CardRules.classifyHand(
                    handCards)) != -1 && type != -1) {
                if (CardRules.canBeat(
                        handCards, lastType, type)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        if (type == -1) {
            return false;
        }
        return true;
    }

    /**
     * Paints the green background, the decoration image anchored bottom-right (anchor 40) and, on
     * screens wider than 240, a mirrored copy bottom-left (transform 2, anchor 36), then the
     * computer's hand, the user's seat and the played cards.
     */
    public final void drawExtras(Graphics graphics) {
        graphics.setColor(0x033308);
        graphics.fillRect(originX, originY, GameCanvas.width, GameCanvas.height);
        graphics.drawImage(backgroundImage, originX + GameCanvas.width, originY + GameCanvas.height - 18, 40);
        if (GameCanvas.width > 240) {
            graphics.drawRegion(backgroundImage, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), 2, originX, originY + GameCanvas.height - 18, 36);
        }
        deck.paint(graphics);
        table.paint(graphics);
        if (handCards != null) {
            for (int i = 0; i < handCards.length; i++) {
                int x = cardX + i * (GameTable.cardSpacing << 1);
                int y = cardY;
                // splitCard yields an index pair: the first selects the strip image, the second
                // the row within it, one cardHeight per row.
                int[] split = Seat.splitCard(handCards[i]);
                graphics.drawRegion(CardRenderer.suitStrips[split[0]], 0, split[1] * CardRenderer.cardHeight, CardRenderer.cardWidth, CardRenderer.cardHeight, 0, x, y, 20);
            }
            return;
        }
    }

    /**
     * Makes cards the current table hand and sets where the slide starts: just above the user's
     * row for direction 0, just below the computer's hand for 2; other directions leave cardX and
     * cardY unchanged. Example: 3 cards, spacing 6 and width 36 give (2*12+36)>>1 = 30, so baseX =
     * halfWidth - 30.
     */
    public static void dealHand(int[] cards, int dir) {
        baseX = GameCanvas.halfWidth - (
                                 (cards.length - 1) *GameTable.cardSpacing*2
                                 + GameTable.cardWidth >> 1);
        direction = dir;
        int y;
        switch (dir) {
            case 0:
                y = table.startY - 15;
                cardY = y;
                cardX  = baseX;
                break;
            case 2:
                y = deck.top + 15;
                cardY = y;
                cardX  = baseX;
                break;
            default:
                break;
        }
        handCards = GameCanvas2.sortCards(cards);
    }

    // Slides the played cards towards the vertical centre of the screen
    private static void animateCards() {
        // Nothing moves until the card images are loaded.
        if (handCards != null && CardRenderer.suitStrips[1] != null) {
            int centerY = GameCanvas.halfHeight - CardRenderer.cardHeight / 2;
            int target;
            switch (direction) {
                case 0:
                    // Each frame cardY closes half of GameTable.absValue of the remaining gap,
                    // and it is set to centerY once it has reached or passed it; case 2 mirrors
                    // this from above.
                    target = cardY > centerY ? cardY - GameTable
                            .absValue(-centerY + cardY) / 2 : centerY;
                    break;
                case 2:
                    target = cardY < centerY ? cardY + GameTable.
                            absValue(centerY - cardY) / 2 : centerY;
                    break;
                default:
                    return;
            }
            cardY = target;
        }
    }

    /**
     * Swaps the turn. While the user holds it (countdownVisible), the computer's countdown starts,
     * the buttons switch to the wait label and a new targetValue is drawn. Otherwise, if the
     * computer's countdown is running, it is stopped and the user's countdown is shown, with pass
     * offered only when there are cards to answer.
     */
    private void handleTurn() {
        if (table.countdownVisible) {
            deck.startCountdown();
            table.countdownVisible = false;
            this.centerButton.label = LabelStrings.getWait();
            this.rightButton.label  = "";
            Random random = new Random(System.currentTimeMillis());
            // The remainder of nextInt lies between -10 and 10, and it goes through
            // GameTable.absValue before it indexes valueTable.
            targetValue = valueTable[GameTable.absValue(random.nextInt() % valueTable.length)];
            return;
        }
        if (deck.countdown) {
            deck.countdown = false;
            table.showCountdown();
            rightButton.label = handCards != null ? LabelStrings.getPass() : "";
            this.centerButton.label = "Đánh";
        }
    }

    /**
     * Makes the computer's move. When answering, it looks for cards of the same kind above the top
     * card of handCards; when leading, it picks one of four kinds at random and falls back to kind
     * 0 if deck has none. A candidate that checkHand rejects, or no candidate at all, counts as a
     * pass and clears handCards. handleTurn then returns the turn, and an empty deck means the
     * user has lost.
     */
    private void playRound() {
        int[] played = null;
        if (handCards != null) {
            // Hand types 0, 1, 2 and 4 map onto pickCards kinds; any other type leaves played
            // null, which is treated as a pass below.
            switch (CardRules.classifyHand(handCards)) {
                case 0:
                    (played = new int[1])[0] = CardRules.findBeatingCard(
                            deck.cards, handCards[0]);
                    break;
                case 1:
                    // The last entry of the sorted handCards is the hand's top card, the one to
                    // beat.
                    played = deck.pickCards(1, handCards[handCards.length - 1]);
                    break;
                case 2:
                    played = deck.pickCards(2, handCards[handCards.length - 1]);
                    break;
                case 4:
                    played = deck.pickCards(4, handCards[handCards.length - 1]);
                    break;
                default:
                    break;
            }
        } else {
            Random random = new Random(System.currentTimeMillis());
            // Random choices 0 to 3 map to pickCards kinds 0, 1, 2 and 4.
            switch (GameTable.absValue(random.nextInt() % 4)) {
                case 0:
                    played = deck.pickCards(0, -1);
                    break;
                case 1:
                    if ((played = deck.pickCards(1, -1)) == null) {
                        played = deck.pickCards(0, -1);
                    }
                    break;
                case 2:
                    if ((played = deck.pickCards(2, -1)) == null) {
                        played = deck.pickCards(0, -1);
                    }
                    break;
                case 3:
                    if ((played = deck.pickCards(4, -1)) == null) {
                        played = deck.pickCards(0, -1);
                    }
                    break;
                default:
                    break;
            }
        }
        if (handCards == null) {
            // Leading skips checkHand: whatever pickCards returned is played as it is.
            dealHand(played, 2);
            deck.removeCards(played);
        } else {
            if (played != null) {
                if (played[0] != -1) {
                    // Rebuilds the comma-separated form that checkHand expects, e.g. {3, 16}
                    // becomes "3,16".
                    String joined = "";
                    for (int idx = 0; idx < played.length; idx++) {
                        joined += played[idx];
                        if (idx < played.length - 1) {
                            joined += ",";
                        }
                    }
                    if (checkHand(joined)) {
                        dealHand(played, 2);
                        deck.removeCards(played);
                    } else {
                        // A rejected candidate is a pass, and passing clears the table so the user
                        // leads next.
                        handCards = null;
                    }
                } else {
                    handCards = null;
                }
            } else {
                handCards = null;
            }
        }
        // handleInput calls this method only while deck.countdown is set, so handleTurn normally
        // takes its second branch and gives the turn back to the user.
        handleTurn();
        // The loss check runs after the turn is returned and overrides the buttons; setting lost
        // lets the computer lead the next game.
        if (deck.count == 0) {
            table.showWrappedMessage("Bạn Thua rồi");
            CardGameScreen.playing = false;
            this.centerButton.label = "Bắt đầu";
            this.rightButton.label  = "";
            CardGameScreen.lost      = true;
            table.countdownVisible = false;
        }
    }

    /**
     * Clears the table, shuffles, and gives the sorted 13-card hands split[0] to the user and
     * split[1] to the computer. The computer starts after a user loss; otherwise the user starts.
     */
    private void startNewGame() {
        CardGameScreen.handCards = null;
        table.reset();
        int[][] split = splitDeck(deckCards);
        IntHolder holder = new IntHolder();
        holder.values = GameCanvas2.sortCards(split[0]);
        table.bindHand(holder);
        deck.setCards(GameCanvas2.sortCards(split[1]));
        CardGameScreen.playing = true;
        if (!CardGameScreen.lost) {
            table.showCountdown();
            this.centerButton.label = "Đánh";
        } else {
            deck.startCountdown();
            this.centerButton.label = LabelStrings.getWait();
        }
        rightButton.label  = "";
    }

    // Shuffles the deck and cuts it into four hands of 13 cards
    private static int[][] splitDeck(int[] cards) {
        // The shuffle is stored back into deckCards, so the next shuffle starts from this order.
        deckCards = shuffleDeck(cards);
        int[][] split = new int[4][13];
        for (int s = 0; s < 4; s++) {
            // Hand s takes deck positions s*13 to s*13+12, e.g. hand 1 gets positions 13 to 25.
            System.arraycopy(deckCards, s * 13, split[s], 0, 13);
        }
        return split;
    }

    /**
     * Runs once per frame. Keys 12 to 15 go to the user's seat unless the options menu is open.
     * Then come the base handling, the slide animation and both hands' updates, and finally the
     * computer moves if its countdown is running and deck.points equals targetValue.
     */
    public final void handleInput(boolean[] pressed, boolean[] released, int[] values) {
        if (pressed[14]) {
            if (CardGameScreen.table != null && !optionsOpen) {
                table.handleKey(14);
            }
            // Keys 14 and 15 are cleared here, so super.handleInput sees them released; keys 12
            // and 13 stay set.
            pressed[14] = false;
        } else if (pressed[15]) {
            if (CardGameScreen.table != null && !optionsOpen) {
                table.handleKey(15);
            }
            pressed[15] = false;
        } else {
            if (pressed[12]) {
                if (CardGameScreen.table != null && !optionsOpen) {
                    table.handleKey(12);
                }
            } else if (pressed[13] && CardGameScreen.table != null && !optionsOpen) {
                table.handleKey(13);
            }
        }
        super.handleInput(pressed, released, values);
        animateCards();
        table.update();
        deck.tick();
        // Equality is tested, not reaching, so deck.points must land exactly on targetValue.
        if (deck.countdown && deck.points == targetValue) {
            playRound();
        }
    }

    // Draws a random card from the remaining pool for every position
    private static int[] shuffleDeck(int[] cards) {
        // cards must hold 52 entries: exactly 52 are copied and drawn.
        Random random = new Random();
        int[] result = new int[cards.length];
        System.arraycopy(cards, 0, result, 0, 52);
        random.setSeed(System.currentTimeMillis());
        int[] pool = new int[cards.length];
        System.arraycopy(result, 0, pool, 0, 52);
        for (int i = 0; i < 52; i++) {
            // pool.length is read again on each pass, so the index range follows the array that
            // removeValue returned after the previous pick.
            int picked = pool[GameTable.absValue(random.nextInt() % pool.length)];
            result[i] = picked;
            pool = CardRules.removeValue(pool, picked);
        }
        return result;
    }

    /**
     * Drops the shared hands and flags. handleInput and drawExtras dereference table and deck, so
     * a new screen, whose setupLayout recreates them, is needed before either runs again.
     */
    public static void resetGame() {
    	CardGameScreen.table      = null;
    	CardGameScreen.deck = null;
    	CardGameScreen.handCards = null;
    	CardGameScreen.lost = false;
    	CardGameScreen.playing = false;
    }

    /**
     * Static entry point that gives outside callers access to the private startNewGame.
     */
    public static void restartGame(CardGameScreen screen) {
        screen.startNewGame();
    }

    /**
     * Static entry point that the button actions use to reach the private handleTurn.
     */
    public static void onTurnAction(CardGameScreen screen) {
        screen.handleTurn();
    }
}
