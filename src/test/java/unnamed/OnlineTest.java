/*
 * Runs the MIDlet against the game server on loopback port 2010 and checks each online flow end to
 * end. Keys go in through Phone, while alice and carol, two server-side players kept logged in for
 * the whole class, read the frames the MIDlet sends and answer them. The class setup registers
 * three accounts through the captcha and closes the socket of bobby, the account the MIDlet itself
 * logs into. Before each test, toLoginScreen clears tables, queued frames and any login the
 * previous test left, then reconnects and waits for a session, so each test starts from the same
 * state. Helpers such as login, enterRoom and sitAtFirstTable chain, each starting where the one
 * before it stops.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import gui.MainMidlet;
import org.microemu.cldc.sms.Connection;

import server.GameServer;

/** The online jobs, from the MIDlet's keys to the game server stand-in on loopback and back. */
public class OnlineTest {
    private static ServerSocket server;
    /**
     * Kept logged in across tests; their queues are emptied before each test so expect only sees
     * new frames.
     */
    private static Player alice, carol;

    @BeforeClass
    public static void startServerAndPhone() throws Exception {
        // The returned socket is closed after the class; the server runs in this JVM, which lets
        // newerServerVersionAsksToUpdate steer it through a system property.
        server = GameServer.start(2010);
        start();
        // alice and carol log in so they can join rooms and tables from the server side.
        alice = Player.register("alice");
        alice.login();
        carol = Player.register("carol");
        carol.login();
        // bobby only needs to exist, because the MIDlet logs in as bobby, so this socket is closed
        // at once.
        Player.register("bobby").close();
        // FIRE on the mode screen leads on to the login screen.
        press(FIRE);
        waitFor("the login screen", () -> screen() instanceof LoginScreen);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    /** Every job starts at the login screen, logged out, connected as at the MIDlet's start. */
    @Before
    public void toLoginScreen() throws Exception {
        // A logout started by the previous test must finish before its state is reset.
        waitFor("the end of a logout", () -> !LoginScreen.connecting);
        // Both leave room 1 so no table keeps them from the previous test; the pause lets the
        // server act before their queues are emptied.
        alice.send("2#4#LEAVE,1");
        carol.send("2#4#LEAVE,1");
        Thread.sleep(300);
        alice.forget();
        carol.forget();
        // A remembered account means the MIDlet is still logged in from the previous test.
        if (LoginScreen.lastAccount.length() > 0) {
            ProtocolMessages.logout();
            Thread.sleep(300);
            // Kept before close so the old reader and writer can be joined after it.
            Thread reader = SocketClient.readerThread, writer = SocketClient.writerThread;
            SocketClient.close();
            // The old threads close the connection once more on their way out.
            for (Thread old : new Thread[] {reader, writer}) {
                if (old != null) {
                    // Joining waits at most five seconds per thread so a stuck thread cannot hold
                    // up every later test.
                    old.join(5000);
                }
            }
            LoginScreen.lastAccount = "";
        }
        // A test that stopped inside a pause or while watching would otherwise leave these set for
        // the next one.
        GameCanvas2.paused = false;
        PagedListScreen.watching = false;
        // showStart brings back the login screen from wherever the last test stopped.
        if (!(screen() instanceof LoginScreen)) {
            GameCanvas2.getInstance().showStart();
        }
        // Reconnects as at startup; a non-empty session shows the connection is ready for a login.
        GameCanvas.getInstance().reconnectIfNeeded();
        waitFor("a session", () -> SocketClient.sessionId.length() > 0);
    }

    /**
     * Logs the MIDlet in with the password pass1 shared by every registered account and waits for
     * the room list; both fields are emptied first so only the typed text is sent.
     */
    private static void login(String user) throws Exception {
        LoginScreen.accountField.refresh();
        LoginScreen.passwordField.refresh();
        // Selecting the account field sends typed keys there; DOWN then moves to the password.
        screen().select(LoginScreen.accountField);
        type(user);
        press(DOWN);
        type("pass1");
        press(FIRE);
        waitFor("the room list", () -> "Phòng".equals(screen().subtitle));
    }

    @Test
    public void loginRefusesEmptyAndWrongFields() throws Exception {
        LoginScreen.accountField.refresh();
        LoginScreen.passwordField.refresh();
        // With both fields empty the MIDlet refuses the login with a message, and FIRE closes it.
        press(FIRE);
        waitForPrompt("Bạn Chưa Nhập Đủ Thông Tin");
        press(FIRE);
        assertFalse(screen().promptOpen);
        type("bobby");
        press(DOWN);
        type("wrong");
        press(FIRE);
        waitForPrompt(LabelStrings.getInvalidLogin().substring(0, 20));
        press(FIRE);
        // The account field still holds bobby, so only the password is typed again.
        LoginScreen.passwordField.refresh();
        type("pass1");
        press(FIRE);
        waitFor("the room list", () -> "Phòng".equals(screen().subtitle));
        // The server's room list holds three rooms.
        assertEquals(3, screen().items.size());
    }

    @Test
    public void registerChecksTheCaptchaAndTheName() throws Exception {
        // Menu, one DOWN and FIRE open the register screen from the login screen; the wait also
        // covers the captcha image, which comes from the server.
        press(SOFT_LEFT, DOWN, FIRE);
        waitFor("the register screen", () -> screen() instanceof RegisterScreen && RegisterScreen.captchaImage[0] != null);
        RegisterScreen form = (RegisterScreen) screen();
        // alice is already taken, so the name check fails later on; the three DOWNs skip to the
        // phone field, and the email field follows it.
        type("alice");
        press(DOWN);
        type("pass1");
        press(DOWN);
        type("Dave");
        press(DOWN, DOWN, DOWN);
        type("0901234");
        press(DOWN);
        type("dave@x.vn");
        // A wrong captcha is tried first; after the refusal the form empties the captcha field.
        form.select(form.captcha);
        type("0");
        press(FIRE);
        waitForPrompt("Sai mã bảo mật");
        press(FIRE);
        assertEquals("", form.captcha.getText());

        // Reads the captcha off the image the MIDlet shows, one pixel per getRGB call into a
        // one-element buffer, with the same digit reader the players use.
        final javax.microedition.lcdui.Image image = RegisterScreen.captchaImage[0];
        final int[] pixel = new int[1];
        type(Player.digits(image.getWidth(), (x, y) -> {
            image.getRGB(pixel, 0, 1, x, y, 1, 1);
            return pixel[0];
        }));
        press(FIRE);
        // With the right captcha the request reaches the name check, which refuses the taken name.
        waitForPrompt("Tên đăng nhập đã tồn tại");
        press(FIRE);
        form.select(form.username);
        // Five CLEAR keys erase the five letters of alice.
        press(CLEAR, CLEAR, CLEAR, CLEAR, CLEAR);
        type("dave");
        press(FIRE);
        waitForPrompt("Bạn đã đăng ký thành công");
        press(FIRE);
        waitFor("the login screen", () -> screen() instanceof LoginScreen);
        // The new account must then log in like any other.
        login("dave");
    }

    /** Opens the screen's Menu and picks the option at index. */
    private static void menu(int index) throws Exception {
        // SOFT_LEFT opens the Menu with its first option selected, and each DOWN moves one option
        // on.
        press(SOFT_LEFT);
        for (int i = 0; i < index; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    /**
     * Logs in and enters the first room, Phòng 1, waiting until all six of its tables have arrived
     * so later taps and keys find them.
     */
    private static PagedListScreen enterRoom() throws Exception {
        login("bobby");
        press(FIRE);
        waitFor("the tables of Phòng 1", () -> screen() instanceof PagedListScreen && ((PagedListScreen) screen()).tables.size() == 6);
        return (PagedListScreen) screen();
    }

    @Test
    public void tablesFollowTapsAndTheScreenWidth() throws Exception {
        PagedListScreen room = enterRoom();
        // The screen size is kept so the finally block can restore it for later tests; top is
        // where the first row of tables begins, four pixels under the bar.
        int width = GameCanvas.width, height = GameCanvas.height, top = Theme.barHeight + 4;
        try {
            // 320 px give five tables a row, starting at x 31; a tap right of the fifth picks it.
            MainMidlet.gameCanvas.sizeChanged(320, 240);
            // x is 31 + 5 * 54 + 5 = 306, and y lies 18 pixels into the first row.
            tap(31 + 5 * 54 + 5, top + 13 + 5);
            assertEquals(4, PagedListScreen.getSelectedIndex(room));
            // 120 px give two a row, so the six tables take three rows to scroll through.
            MainMidlet.gameCanvas.sizeChanged(120, 160);
            // Three rows of 54 px, less the 160 px screen, plus both bars and 17 px, gives how far
            // the list can scroll.
            assertEquals(3 * 54 - 160 + Theme.barHeight * 2 + 17, room.maxScrollY);
        } finally {
            MainMidlet.gameCanvas.sizeChanged(width, height);
        }
    }

    /**
     * Enters the room and sits at the first table, returning once seat 0, the MIDlet's own, is
     * filled.
     */
    private static GameTable sitAtFirstTable() throws Exception {
        enterRoom();
        press(FIRE);
        waitFor("the table", () -> screen() instanceof GameTable && ((GameTable) screen()).seats[0] != null);
        return (GameTable) screen();
    }

    /**
     * Finds a seat on the current table by player name, skipping empty seats; null when nobody of
     * that name sits there.
     */
    private static Seat seat(String name) {
        for (Seat seat : GameTable.getInstance().seats) {
            if (seat != null && seat.name.equals(name)) {
                return seat;
            }
        }
        return null;
    }

    private static String shown(Seat seat) throws Exception {
        // messageLines is private, so it is read by reflection; an empty string is returned when
        // the seat holds no lines.
        Field lines = Seat.class.getDeclaredField("messageLines");
        lines.setAccessible(true);
        return lines.get(seat) == null ? "" : String.join(" ", (String[]) lines.get(seat));
    }

    @Test
    public void rememberedLoginFillsTheFieldsOnTheNextStart() throws Exception {
        try {
            LoginScreen.accountField.refresh();
            LoginScreen.passwordField.refresh();
            type("bobby");
            press(DOWN);
            type("pass1");
            // DOWN and FIRE tick the remember toggle below the password, UP returns to the
            // password field and FIRE logs in.
            press(DOWN, FIRE, UP, FIRE);
            waitFor("the room list", () -> "Phòng".equals(screen().subtitle));
            // Showing the start screen again acts as the next start, so the saved account must
            // refill both fields and the toggle.
            GameCanvas2.getInstance().showStart();
            assertEquals("bobby", LoginScreen.accountField.getText());
            assertEquals("pass1", LoginScreen.passwordField.getText());
            assertEquals(1, LoginScreen.rememberToggle.state);
            assertTrue(LoginScreen.rememberToggle.checked);
        } finally {
            // Deleting the CARD store keeps the remembered login from filling the fields in later
            // tests.
            gui.MainMidlet.deleteStore("CARD");
        }
    }

    @Test
    public void logoutReturnsToTheLoginScreen() throws Exception {
        login("bobby");
        // SOFT_RIGHT asks to quit; SOFT_LEFT confirms, and the MIDlet must end on the login screen
        // with its connection closed.
        press(SOFT_RIGHT);
        waitForPrompt(LabelStrings.getExitConfirm());
        press(SOFT_LEFT);
        waitFor("the login screen", () -> screen() instanceof LoginScreen && !SocketClient.connected);
    }

    @Test
    public void helpOpensFromTheLoginMenu() throws Exception {
        // The third Menu option on the login screen is help.
        menu(2);
        waitFor("the help screen", () -> screen() instanceof CreditsScreen);
        assertEquals(LabelStrings.getHelp(), screen().title);
    }

    @Test
    public void enterRoomNeedsItsCoins() throws Exception {
        login("bobby");
        // The third room needs more coins than bobby holds; after the refusal, two UPs return to
        // the first room, which bobby can enter.
        press(DOWN, DOWN, FIRE);
        waitForPrompt("Bạn không đủ tiền");
        press(FIRE, UP, UP, FIRE);
        waitFor("Phòng 1", () -> "Phòng 1".equals(screen().subtitle));
    }

    @Test
    public void tableGameIsPlayedToTheEndWithScores() throws Exception {
        GameTable table = sitAtFirstTable();
        // alice enters room 1, sits at table 1 and waits for the seat list that names bobby.
        alice.send("1#1,alice");
        alice.send("2#0#1,1,");
        alice.expect("2", "2#bobby;");
        waitFor("alice at the table", () -> seat("alice") != null);
        // The coins before the game are kept to check the 100 won and lost at the end.
        int bobbyCoins = Integer.parseInt(table.seats[0].score), aliceCoins = Integer.parseInt(seat("alice").score);
        // FIRE starts the game; alice's deal frame begins with "6#", which substring(2) removes
        // before the cards are split.
        press(FIRE);
        String[] hand = alice.expect("2", "6#").substring(2).split(",");
        alice.expect("3", "2#bobby");
        // The centre key reads Send while it is bobby's turn.
        waitFor("bobby's turn", () -> table.centerButton.label.equals(LabelStrings.getSend()));
        // UP raises a card and FIRE plays it, so bobby's count drops to 12.
        press(UP, FIRE);
        alice.expect("3", "1#bobby|");
        waitFor("the played card", () -> table.selected != null && table.seats[0].cardCount == 12);
        // alice plays her cards in the order dealt while bobby passes each time; after each pass
        // the table must be cleared and bobby's seat must show no text. After the thirteenth card
        // the result frame follows instead of bobby's turn.
        for (int i = 0; i < 13; i++) {
            alice.expect("3", "2#alice");
            alice.send("3#1,1|" + hand[i]);
            alice.expect("3", "1#alice|" + hand[i]);
            if (i < 12) {
                alice.expect("3", "2#bobby");
                waitFor("the pass key", () -> table.rightButton.label.equals(LabelStrings.getPass()));
                press(SOFT_RIGHT);
                waitFor("the next turn on a cleared table", () -> !table.rightButton.label.equals(LabelStrings.getPass()) && table.selected == null);
                assertEquals("", shown(table.seats[0]));
            }
        }
        // In the result alice gains 100 and bobby loses 100, which the seats must show.
        alice.expect("5", "alice,100,1|bobby,-100,2");
        waitFor("the scores", () -> Integer.parseInt(table.seats[0].score) == bobbyCoins - 100 && Integer.parseInt(seat("alice").score) == aliceCoins + 100);
        // Seat.lastScore must hold bobby's new score.
        assertEquals(table.seats[0].score, Seat.lastScore);
        assertEquals("Bắt đầu", table.centerButton.label);
    }

    @Test
    public void watchOnlyARunningTable() throws Exception {
        PagedListScreen room = enterRoom();
        // alice and carol both sit at table 2, each waiting for the seat list that names alice
        // first.
        alice.send("1#1,alice");
        alice.send("2#0#1,2,");
        alice.expect("2", "2#alice;");
        carol.send("1#1,carol");
        carol.send("2#0#1,2,");
        carol.expect("2", "2#alice;");
        // Two RIGHT keys move the selection two tables along, to a table with no game running,
        // where watching is refused; LEFT then steps back one.
        press(RIGHT, RIGHT);
        menu(5);
        waitForPrompt("Không thể xem khi bàn chưa chơi");
        press(FIRE, LEFT);
        // alice starts table 2, and carol's turn frame shows the game is running, so the sixth
        // option, watch, now opens it.
        alice.send("2#4#START,1,2");
        carol.expect("3", "2#alice");
        menu(5);
        waitFor("the running table", () -> screen() instanceof GameTable && seat("alice") != null && seat("carol") != null);
        // A watcher's right key leaves the table and returns to the same room screen.
        assertEquals("Rời bàn", screen().rightButton.label);
        press(SOFT_RIGHT);
        waitFor("the room", () -> screen() == room);

        // Before the tables arrive, Xem only says so.
        PagedListScreen empty = new PagedListScreen("Phòng 2", "2");
        new MenuAction(empty).perform();
        // Picking the watch option on a room with no tables yet must leave watching off and open a
        // message instead.
        empty.selectedOption = 5;
        empty.confirmOption();
        assertFalse(PagedListScreen.watching);
        assertTrue(empty.promptOpen);
    }

    @Test
    public void chatReachesTheOthersAtTheTable() throws Exception {
        sitAtFirstTable();
        alice.send("1#1,alice");
        alice.send("2#0#1,1,");
        waitFor("alice at the table", () -> seat("alice") != null);
        // Keys typed at the table fill the chat line; FIRE sends it, and alice receives it as
        // bobby#hi.
        type("hi");
        press(FIRE);
        alice.expect("10", "bobby#hi");
        // alice's reply must show as the text of her own seat.
        alice.send("10#1#1#yo");
        waitFor("alice's words", () -> shown(seat("alice")).equals("yo"));
    }

    @Test
    public void inviteIsAcceptedOrDeclined() throws Exception {
        // alice joins room 1 first, and the USER: frame confirms it, so she is in the invite list
        // once bobby sits down.
        alice.send("1#1,alice");
        alice.expect("1", "USER:");
        GameTable table = sitAtFirstTable();
        menu(0);
        waitFor("the invite list", () -> screen() instanceof InviteScreen);
        assertEquals("alice", ((InviteScreen) screen()).list.getItem(0));
        // SOFT_LEFT invites the first name in the list; alice receives the invite for room 1,
        // table 1 from bobby.
        press(SOFT_LEFT);
        alice.expect("2", "3#INVITE,1,1,bobby");
        // Sending the invite must not leave the canvas paused.
        assertFalse(GameCanvas2.paused);
        alice.send("2#4#ACCEPT,1,1,alice");
        waitFor("alice at the table", () -> seat("alice") != null);

        // carol now enters the room; with alice seated, carol is the one the next invite list
        // offers.
        carol.send("1#1,carol");
        waitFor("carol in the room", () -> PagedListScreen.roomUsers.contains("carol"));
        // Returns to the table screen before the next invite.
        GameCanvas2.getInstance().selectItem(table);
        menu(0);
        waitFor("the invite list", () -> screen() instanceof InviteScreen);
        press(SOFT_LEFT);
        carol.expect("2", "3#INVITE,1,1,bobby");
        // carol declines, which the MIDlet reports by name.
        carol.send("2#4#CANCEL,bobby");
        waitForPrompt("carol đã từ chối chơi game với bạn");

        press(FIRE);
        // After alice leaves, her name must come back into the invite list.
        alice.send("2#4#LEAVE,1,1");
        waitFor("alice's seat emptied", () -> seat("alice") == null);
        menu(0);
        waitFor("the invite list", () -> screen() instanceof InviteScreen && ((InviteScreen) screen()).list.items.contains("alice"));
    }

    @Test
    public void invitedPlayerSitsAtTheInvitersTable() throws Exception {
        enterRoom();
        alice.send("1#1,alice");
        // alice takes table 3 and invites bobby, who is in room 1 but seated nowhere; accepting
        // seats him at her table and selects it.
        alice.send("2#0#1,3,");
        alice.expect("2", "2#alice;");
        alice.send("2#4#INVITE,1,3,bobby");
        waitForPrompt("alice mời bạn chơi game");
        press(SOFT_LEFT);
        waitFor("table 3", () -> screen() instanceof GameTable && seat("alice") != null && seat("bobby") != null);
        assertEquals("3", PagedListScreen.selectedName);
    }

    @Test
    public void ownerKicksAPlayer() throws Exception {
        sitAtFirstTable();
        alice.send("1#1,alice");
        alice.send("2#0#1,1,");
        waitFor("alice at the table", () -> seat("alice") != null);
        // The fourth option opens the kick list; SOFT_LEFT kicks its first entry, alice, who
        // receives the kick frame.
        menu(3);
        waitFor("the kick list", () -> screen() instanceof KickScreen);
        press(SOFT_LEFT);
        alice.expect("2", "4#KICK");
        waitFor("alice's seat emptied", () -> seat("alice") == null);
        assertFalse(GameCanvas2.paused);

        // A seat list of type 4 seats every player it names.
        GameCanvas2.getInstance().handleGameMessage("4#bobby,900,0|alice,1000,1");
        // alice's score is the 1000 taken from the seat list.
        assertEquals("1000", seat("alice").score);
    }

    @Test
    public void leaveTableThenLeaveRoom() throws Exception {
        // alice must be in room 1 to see bobby's table and room updates.
        alice.send("1#1,alice");
        alice.expect("1", "USER:");
        sitAtFirstTable();
        // The fifth option leaves the table after confirmation; alice sees the table update, then
        // bobby leaving the room.
        menu(4);
        waitForPrompt(LabelStrings.getExitConfirm());
        press(SOFT_LEFT);
        alice.expect("1", "UPDATE:1;0;");
        waitFor("the room", () -> screen() instanceof PagedListScreen);
        press(SOFT_RIGHT);
        alice.expect("1", "0:bobby");
        waitFor("the room list", () -> "Phòng".equals(screen().subtitle));
    }

    @Test
    public void profileShowsTheAccount() throws Exception {
        login("bobby");
        // From the room list the third option opens the profile, which fills in once the account's
        // data arrives.
        menu(2);
        waitFor("the profile", () -> "Cá nhân".equals(screen().subtitle) && screen().items.size() == 1);
        String[] values = ((InfoScreen) screen().items.elementAt(0)).values;
        assertEquals("Tài khoản :bobby", values[0]);
        assertTrue(values[6].startsWith("Coins :"));

        // Down while the profile still waits for its data moves nothing.
        ProfileScreen waiting = new ProfileScreen("Cá nhân");
        // All three key arrays are sized from GameCanvas.keyDown, and only entry 13 of the first
        // is set.
        boolean[] keys = new boolean[GameCanvas.keyDown.length];
        keys[13] = true;
        waiting.handleInput(keys, new boolean[keys.length], new int[keys.length]);
        assertEquals(0, waiting.targetY);
    }

    @Test
    public void topTenListsTheRichestFirst() throws Exception {
        login("bobby");
        menu(4);
        waitFor("the top list", () -> "TOP".equals(screen().subtitle) && screen().items.size() >= 3);
        // previous starts at Integer.MAX_VALUE so the first entry always passes; each next entry
        // must hold no more coins than the one above it.
        int previous = Integer.MAX_VALUE;
        for (int i = 0; i < screen().items.size(); i++) {
            // values[1] reads "Coins :" followed by the number.
            int coins = Integer.parseInt(((InfoScreen) screen().items.elementAt(i)).values[1].substring("Coins :".length()));
            assertTrue(coins <= previous);
            previous = coins;
        }
    }

    @Test
    public void avatarShopSellsForCoins() throws Exception {
        login("bobby");
        // The fourth option opens the avatar shop; the first avatar is bought, then the third is
        // refused for lack of coins.
        menu(3);
        waitFor("the shop", () -> "AvtShop".equals(screen().subtitle) && screen().items.size() == 3);
        press(FIRE);
        waitForPrompt("Bạn muốn mua avatar?");
        press(SOFT_LEFT);
        waitForPrompt("Bạn đã mua được avatar");
        press(FIRE, DOWN, DOWN, FIRE);
        waitForPrompt("Bạn muốn mua avatar?");
        press(SOFT_LEFT);
        waitForPrompt("số coin bạn có không đủ");
    }

    @Test
    public void coinTopUpIsRefusedUnlessPaid() throws Exception {
        login("bobby");
        // The second option opens the top-up screen; DOWN and FIRE send the second choice as an
        // SMS through the emulator's Connection, which fails while paid is false.
        menu(1);
        waitFor("the top-up screen", () -> screen() instanceof CoinTopUpScreen);
        press(DOWN, FIRE);
        waitForPrompt("Tin nhắn gửi không thành công");
        press(FIRE);
        try {
            // With paid set, the same send succeeds and Connection.sent keeps the message for the
            // checks below; the finally block resets paid for other tests.
            Connection.paid = true;
            press(FIRE);
            waitForPrompt("Gửi thành công. Vui lòng chờ phản hồi từ server");
            assertFalse(screen() instanceof CoinTopUpScreen);
            assertFalse(GameCanvas2.paused);
            assertEquals("sms://8677", Connection.sent.getAddress());
            assertEquals("CASH bobby", Connection.sent.getPayloadText());
        } finally {
            Connection.paid = false;
        }
    }

    @Test
    public void musicEntrySwitchesItsLabel() throws Exception {
        login("bobby");
        // musicLabels is indexed by musicState; the sixth option toggles sound, and its label must
        // switch.
        assertEquals("Bật âm thanh", GameCanvas2.musicLabels[GameCanvas2.musicState]);
        menu(5);
        press(SOFT_LEFT);
        assertEquals("Tắt âm thanh", screen().optionLabels[5]);
        // Five DOWNs reach the sixth option again to switch back, and SOFT_RIGHT closes the Menu.
        press(DOWN, DOWN, DOWN, DOWN, DOWN, FIRE);
        press(SOFT_LEFT);
        assertEquals("Bật âm thanh", screen().optionLabels[5]);
        press(SOFT_RIGHT);
    }

    @Test
    public void secondLoginElsewhereIsReported() throws Exception {
        login("bobby");
        // A second connection logging in as bobby makes the server tell the MIDlet that the
        // account is in use elsewhere.
        Player other = new Player("bobby");
        other.login();
        waitForPrompt("Tài khoản này đã đăng nhập trên một máy khác");
        other.close();
    }

    @Test
    public void newerServerVersionAsksToUpdate() throws Exception {
        // The server reads this property, so the login reports version 2.0; SOFT_RIGHT declines
        // the update, and the finally block clears the property.
        System.setProperty("server.version", "2.0");
        try {
            login("bobby");
            waitForPrompt("Đã có phiên bản 2.0. Bạn muốn cập nhật bản mới nhất không?");
            press(SOFT_RIGHT);
            assertFalse(screen().promptOpen);
        } finally {
            System.clearProperty("server.version");
        }
    }
}
