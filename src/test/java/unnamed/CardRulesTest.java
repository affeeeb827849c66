/*
 * Tests the card rules shared by both games through static entry points: CardRules.classifyHand
 * for the kind of a hand, CardGameScreen.checkHand for whether a play beats the table, and
 * CardHand.pickCards for the computer's answer. Hands are passed as comma-separated card codes.
 * The table lives in the static CardGameScreen.handCards, so each check sets it first and
 * clearTable resets it after every test. Phone.start runs once before any test.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules that both games play by: card code = suit * 13 + rank, rank 12 is the two. */
public class CardRulesTest {

    /** The card classes draw with the emulator's fonts, so they need a running MIDlet. */
    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    /**
     * For example, card(3, 2) is 2 * 13 + 3 = 29.
     */
    private static int card(int rank, int suit) {
        return suit * 13 + rank;
    }

    /**
     * The comma is added only once the builder holds text, so hand(3, 16) gives "3,16" with no
     * leading separator.
     */
    private static String hand(int... cards) {
        StringBuilder s = new StringBuilder();
        for (int c : cards) {
            s.append(s.length() > 0 ? "," : "").append(c);
        }
        return s.toString();
    }

    /**
     * loadCards fills the static CardRules.cards, which classifyHand then reads, so the two calls
     * must stay in this order.
     */
    private static int kind(int... cards) {
        CardRules.loadCards(hand(cards));
        return CardRules.classifyHand(CardRules.cards);
    }

    /** Whether the cards may be played on the table, as the solo game asks. */
    private static boolean playable(int[] table, int... cards) {
        // The table is sorted on a clone, leaving the caller's array as passed. A null table means
        // nothing is on it, so any valid hand is playable and an invalid one is not.
        CardGameScreen.handCards = table == null ? null : GameCanvas2.sortCards(table.clone());
        return CardGameScreen.checkHand(hand(cards));
    }

    /**
     * pairs(3, 3) gives ranks 3, 4 and 5 in suits 0 and 1, that is codes 3, 16, 4, 17, 5, 18.
     */
    private static int[] pairs(int from, int count) {
        int[] cards = new int[count * 2];
        for (int i = 0; i < count; i++) {
            cards[2 * i] = card(from + i, 0);
            cards[2 * i + 1] = card(from + i, 1);
        }
        return cards;
    }

    @After
    public void clearTable() {
        // Without this reset, a table set by one test would carry into the next test's checks.
        CardGameScreen.handCards = null;
    }

    @Test
    public void classifiesEachKindAndRejectsNonHands() {
        // The kinds are 0 single, 1 pair, 2 triple, 3 four of a kind, 4 straight in any order but
        // never reaching rank 12, and 5 three or more consecutive pairs.
        assertEquals(0, kind(card(3, 2)));
        assertEquals(1, kind(card(3, 0), card(3, 1)));
        assertEquals(-1, kind(card(3, 0), card(4, 0)));
        assertEquals(2, kind(card(3, 0), card(3, 1), card(3, 2)));
        assertEquals(3, kind(card(3, 0), card(3, 1), card(3, 2), card(3, 3)));
        assertEquals(4, kind(card(5, 1), card(3, 0), card(4, 2)));
        assertEquals(4, kind(card(3, 0), card(4, 0), card(5, 0), card(6, 1), card(7, 0)));
        assertEquals(-1, kind(card(3, 0), card(4, 0), card(6, 0)));
        assertEquals(-1, kind(card(10, 0), card(11, 0), card(12, 0)));
        assertEquals(5, kind(pairs(3, 3)));
        assertEquals(5, kind(pairs(3, 4)));
        assertEquals(-1, kind(card(3, 0), card(3, 1), card(4, 0), card(4, 1), card(5, 0), card(9, 1)));
        assertEquals(-1, kind(card(3, 0), card(3, 1), card(5, 0), card(5, 1), card(6, 0), card(6, 1)));
    }

    @Test
    public void aHandBeatsOnlyAHigherOneOfTheSameKindAndSize() {
        assertTrue(playable(null, card(3, 0), card(3, 1)));
        assertFalse(playable(null, card(3, 0), card(5, 1)));
        assertTrue(playable(new int[] {card(5, 0)}, card(6, 0)));
        assertFalse(playable(new int[] {card(5, 0)}, card(4, 3)));
        // The same rank in a higher suit beats the table card, and a lower suit does not.
        assertTrue(playable(new int[] {card(5, 0)}, card(5, 2)));
        assertFalse(playable(new int[] {card(5, 2)}, card(5, 0)));
        assertFalse(playable(new int[] {card(5, 0)}, card(6, 0), card(6, 1)));
        assertTrue(playable(new int[] {card(3, 0), card(4, 0), card(5, 0)}, card(4, 1), card(5, 1), card(6, 1)));
        assertFalse(playable(new int[] {card(3, 0), card(4, 0), card(5, 0)}, card(4, 1), card(5, 1), card(6, 1), card(7, 1)));
        assertFalse(playable(new int[] {card(3, 0), card(4, 0), card(5, 0)}, card(6, 1), card(6, 2), card(6, 3)));
        assertFalse(playable(new int[] {card(3, 0), card(3, 1), card(3, 2)}, card(6, 1), card(7, 1), card(8, 1)));
    }

    @Test
    public void fourOfAKindAndConsecutivePairsCutTwos() {
        int[] four = {card(4, 0), card(4, 1), card(4, 2), card(4, 3)};
        int[] singleTwo = {card(12, 0)};
        int[] pairOfTwos = {card(12, 0), card(12, 1)};
        // Four of a kind cuts a single two or a pair of twos, while three consecutive pairs cut
        // only a single two and four pairs are needed for a pair of twos.
        assertTrue(playable(singleTwo, four));
        assertTrue(playable(pairOfTwos, four));
        assertTrue(playable(singleTwo, pairs(3, 3)));
        assertFalse(playable(pairOfTwos, pairs(3, 3)));
        assertTrue(playable(pairOfTwos, pairs(3, 4)));
        assertTrue(playable(pairs(3, 3), four));
        assertTrue(playable(pairs(3, 3), pairs(6, 4)));
        assertTrue(playable(pairs(3, 3), pairs(4, 3)));
        assertFalse(playable(pairs(4, 3), pairs(3, 3)));
        assertFalse(playable(singleTwo, card(3, 0), card(3, 1)));
    }

    @Test
    public void computerFindsAnswersThatBeatTheTable() {
        CardHand computer = new CardHand();
        computer.setCards(GameCanvas2.sortCards(new int[] {card(3, 0), card(4, 0), card(5, 0), card(6, 0), card(7, 2), card(7, 3),
                card(8, 0), card(8, 1), card(8, 2), card(9, 1), card(10, 0), card(11, 1), card(12, 3)}));
        // card(7, 2) is 33 and card(6, 3) is 45, so beating is decided by rank before suit, not by
        // the raw code. With no single that beats, the answer is {-1}, and with no beating pair it
        // is null.
        assertArrayEquals(new int[] {card(7, 2)}, computer.pickCards(0, card(6, 3)));
        assertArrayEquals(new int[] {-1}, computer.pickCards(0, card(12, 3)));
        int[] pair = computer.pickCards(1, card(6, 3));
        assertEquals(7, pair[0] % 13);
        assertEquals(7, pair[1] % 13);
        assertNull(computer.pickCards(1, card(8, 3)));
        int[] three = computer.pickCards(2, card(5, 0));
        assertEquals(2, kind(three));
        // The table length set here governs the straight picked, three cards to match the three on
        // the table.
        CardGameScreen.handCards = new int[] {card(3, 1), card(4, 1), card(5, 1)};
        int[] straight = computer.pickCards(4, card(5, 1));
        assertEquals(3, straight.length);
        assertEquals(4, kind(straight));
        // The jacks are the only triple in this hand, so they are the answer.
        computer.setCards(GameCanvas2.sortCards(new int[] {card(3, 0), card(11, 0), card(11, 1), card(11, 2)}));
        assertEquals(11, computer.pickCards(2, card(5, 0))[0] % 13);
    }
}
