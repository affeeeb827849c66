package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class SoloGameTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        start();
    }

    @Test
    public void dealsPlaysPassesAndReturnsToTheModeScreen() throws Exception {
        assertEquals("Chọn mode", screen().title);
        press(DOWN, FIRE);
        waitFor("the solo game", () -> screen() instanceof CardGameScreen);
        press(FIRE);
        waitFor("the deal", () -> CardGameScreen.table.cardCount == 13 && CardGameScreen.deck.count == 13);

        // Two cards of different rank are no set.
        int[] hand = CardGameScreen.table.hand.values;
        int second = 1;
        while (hand[second] % 13 == hand[0] % 13) {
            second++;
        }
        press(UP);
        for (int i = 0; i < second; i++) {
            press(RIGHT);
        }
        press(UP, FIRE);
        waitFor("the refusal", () -> "Không hợp lệ".equals(String.join(" ", messageLines(CardGameScreen.table))));
        assertNull(CardGameScreen.handCards);

        press(UP, FIRE);
        waitFor("the card on the table", () -> CardGameScreen.handCards != null);
        assertEquals(12, CardGameScreen.table.cardCount);
        waitFor("the computer's answer", () -> CardGameScreen.table.countdownVisible);
        if (CardGameScreen.handCards != null) {
            assertEquals(LabelStrings.getPass(), screen().rightButton.label);
            press(SOFT_RIGHT);
            assertNull(CardGameScreen.handCards);
            waitFor("the computer's lead", () -> CardGameScreen.handCards != null);
        }
        assertNotNull(CardGameScreen.deck);
        press(SOFT_LEFT);
        waitFor("the mode screen", () -> screen() instanceof ModeSelectScreen);
        assertTrue(CardGameScreen.table == null);
    }

    private static String[] messageLines(Seat seat) throws Exception {
        java.lang.reflect.Field field = Seat.class.getDeclaredField("messageLines");
        field.setAccessible(true);
        String[] lines = (String[]) field.get(seat);
        return lines == null ? new String[0] : lines;
    }
}
