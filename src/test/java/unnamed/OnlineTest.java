package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import server.GameServer;

/** The online jobs, from the MIDlet's keys to the game server stand-in on loopback and back. */
public class OnlineTest {
    private static ServerSocket server;
    private static Player alice, carol;

    @BeforeClass
    public static void startServerAndPhone() throws Exception {
        server = GameServer.start(2010);
        start();
        alice = Player.register("alice");
        alice.login();
        carol = Player.register("carol");
        carol.login();
        Player.register("bobby").close();
        press(FIRE);
        waitFor("the login screen", () -> screen() instanceof LoginScreen);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    /** Every job starts at the login screen, logged out. */
    @Before
    public void toLoginScreen() throws Exception {
        if (!(screen() instanceof LoginScreen) || SocketClient.sessionId.length() > 0 && !LoginScreen.lastAccount.isEmpty()) {
            if (GameTable.getInstance().owner.length() > 0) {
                ProtocolMessages.leaveTable(GameCanvas2.player, PagedListScreen.selectedName);
            }
            ProtocolMessages.logout();
            GameTable.getInstance().reset();
            GameCanvas2.paused = false;
            GameCanvas2.getInstance().showStart();
            LoginScreen.connecting = true;
            SocketClient.sessionId = "";
            waitFor("the logout", () -> !SocketClient.connected);
            // As at the MIDlet's start, the canvas connects before anyone logs in.
            GameCanvas.getInstance().reconnectIfNeeded();
            waitFor("a new session", () -> SocketClient.sessionId.length() > 0);
        }
    }

    private static void login(String user) throws Exception {
        LoginScreen.accountField.refresh();
        LoginScreen.passwordField.refresh();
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
        LoginScreen.passwordField.refresh();
        type("pass1");
        press(FIRE);
        waitFor("the room list", () -> "Phòng".equals(screen().subtitle));
        assertEquals(3, screen().items.size());
    }

    @Test
    public void registerChecksTheCaptchaAndTheName() throws Exception {
        press(SOFT_LEFT, DOWN, FIRE);
        waitFor("the register screen", () -> screen() instanceof RegisterScreen && RegisterScreen.captchaImage[0] != null);
        RegisterScreen form = (RegisterScreen) screen();
        type("alice");
        press(DOWN);
        type("pass1");
        press(DOWN);
        type("Dave");
        press(DOWN, DOWN, DOWN);
        type("0901234");
        press(DOWN);
        type("dave@x.vn");
        form.select(form.captcha);
        type("0");
        press(FIRE);
        waitForPrompt("Sai mã bảo mật");
        press(FIRE);
        assertEquals("", form.captcha.getText());

        final javax.microedition.lcdui.Image image = RegisterScreen.captchaImage[0];
        final int[] pixel = new int[1];
        type(Player.digits(image.getWidth(), (x, y) -> {
            image.getRGB(pixel, 0, 1, x, y, 1, 1);
            return pixel[0];
        }));
        press(FIRE);
        waitForPrompt("Tên đăng nhập đã tồn tại");
        press(FIRE);
        form.select(form.username);
        press(CLEAR, CLEAR, CLEAR, CLEAR, CLEAR);
        type("dave");
        press(FIRE);
        waitForPrompt("Bạn đã đăng ký thành công");
        press(FIRE);
        waitFor("the login screen", () -> screen() instanceof LoginScreen);
        login("dave");
    }
}
