/*
 * Plays the server side of one MIDlet connection on loopback port 2010 to check how frames are
 * built and read, then drives the register form's field checks with no network at all. The class
 * setup starts listening before the MIDlet starts, because the MIDlet connects while starting up,
 * and keeps the one accepted socket for every test. write and read move raw UTF-8 frames over that
 * socket. A frame is its length, '#', the name, '#' and the 32-character session, then, except for
 * the session frame named 11, '#' and a payload. The length counts every byte after its own '#'.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static unnamed.Phone.*;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The MIDlet's frame reader and writer against a server played by the test, and the register form's checks. */
public class ConnectionAndFormTest {
    /**
     * Thirty-two characters, the size of the session field in every frame.
     */
    private static final String SESSION = "0123456789abcdef0123456789abcdef";
    private static ServerSocket server;
    private static Socket socket;

    @BeforeClass
    public static void startPhoneAgainstThisTest() throws Exception {
        // Listening must begin before start(), since the MIDlet connects while it starts; a
        // backlog of one is enough for the single client here.
        server = new ServerSocket(2010, 1, InetAddress.getLoopbackAddress());
        start();
        // The accepted socket stays open for the whole class and is what write and read use.
        socket = server.accept();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.close();
    }

    private static void write(String frame) throws Exception {
        OutputStream out = socket.getOutputStream();
        out.write(frame.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private static String read(int length) throws Exception {
        InputStream in = socket.getInputStream();
        byte[] bytes = new byte[length];
        // read may return fewer bytes than asked for, so n advances by each count until length
        // bytes are in.
        for (int n = 0; n < length; n += in.read(bytes, n, length - n)) {
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Test
    public void framesCarryTheSessionAndTheirLength() throws Exception {
        // The session frame comes first; the client must hold this session before the frames that
        // carry it are checked.
        write("36#11#" + SESSION);
        waitFor("the session", () -> SESSION.equals(SocketClient.sessionId));
        String rooms = "1,Phòng 1,100,0|2,Phòng 2,500,1";
        // The 35 covers the name "0", two separators and the 32 session characters; the rooms are
        // counted in UTF-8 bytes because their Vietnamese letters take more than one byte each.
        int length = 1 + 2 + 32 + rooms.getBytes(StandardCharsets.UTF_8).length;
        // This copy differs from the received session in every 0; the room list below is checked
        // only after the copy carrying the real session.
        write(length + "#0#" + SESSION.replace('0', 'x') + "#" + rooms);
        write(length + "#0#" + SESSION + "#" + rooms);
        waitFor("the room list", () -> "Phòng".equals(screen().subtitle));
        assertEquals(2, screen().items.size());
        // The trailing 1 of the second room comes out as the fourth value of its info item.
        assertEquals("Trạng thái: Đầy", ((InfoScreen) screen().items.elementAt(1)).values[3]);

        // The expected frame is "0#", the session and "#ab,cd", so sent is 40 characters and the
        // whole frame with its "40#" prefix is 43, which read takes exactly.
        ProtocolMessages.sendAuth("ab", "cd");
        String sent = "0#" + SESSION + "#ab,cd";
        assertEquals(sent.length() + "#" + sent, read(sent.length() + 3));

        // A length shorter than the name and session leaves no payload: the client hangs up and
        // goes back to the login screen.
        write("20#0#" + SESSION + "#");
        // read() returning -1 shows the client closed its side, and the login screen must be
        // showing at that point.
        waitFor("the hang-up", () -> socket.getInputStream().read() == -1 && screen() instanceof LoginScreen);
        // The dropped connection also clears the stored session.
        assertEquals("", SocketClient.sessionId);
    }

    @Test
    public void registerFormChecksEachFieldInTurn() throws Exception {
        // A blank 40 by 20 image fills the captcha slot, since no server sends one in this test.
        RegisterScreen.captchaImage[0] = javax.microedition.lcdui.Image.createImage(40, 20);
        RegisterScreen form = new RegisterScreen();
        // The form becomes the canvas's current item so that screen() and prompt() see the message
        // box it opens.
        GameCanvas2.getInstance().addItem(form);
        GameCanvas2.getInstance().selectItem(form);
        // Each row gives username, password, full name, email, phone and captcha, then the
        // expected message; each row breaks one field while the fields before it are valid, so the
        // message shows which check runs first.
        String[][] cases = {
            {"bob", "pass1", "Bob", "bob@x.vn", "0901234", "1234", "Tên đăng nhập phải có ít nhất 4 ký tự"},
            {"bob!", "pass1", "Bob", "bob@x.vn", "0901234", "1234", "Tên đăng nhập phải có ít nhất 4 ký tự"},
            {"bo_b", "pa", "Bob", "bob@x.vn", "0901234", "1234", "Mật khẩu phải có ít nhất 4 ký tự"},
            {"bo_b", "pass_1", "Bob", "bob@x.vn", "0901234", "1234", "Mật khẩu không được có ký tự đặc biệt"},
            {"bo_b", "pass1", "", "bob@x.vn", "0901234", "1234", "Vui lòng nhập tên"},
            {"bo_b", "pass1", "Bob", "bob.x.vn", "0901234", "1234", "Email không đúng"},
            {"bo_b", "pass1", "Bob", "bob@x vn", "0901234", "1234", "Email không đúng"},
            {"bo_b", "pass1", "Bob", "bob@x.vn", "", "1234", "Vui lòng nhập số điện thoại"},
            {"bo_b", "pass1", "Bob", "bob@x.vn", "0901234", "", "Vui lòng nhập mã bảo mật"},
        };
        // bob! is four characters long, so it passes the length check and must fail on its special
        // character instead.
        cases[1][6] = "Tên đăng nhập không được có ký tự đặc biệt";
        InputField[] fields = {form.username, form.password, form.fullName, form.email, form.phone, form.captcha};
        for (String[] c : cases) {
            for (int i = 0; i < fields.length; i++) {
                // refresh empties the field, so each case holds only what it types.
                fields[i].refresh();
                for (char ch : c[i].toCharArray()) {
                    fields[i].handleKey(ch);
                }
            }
            // A failed check returns null; the expected message doubles as the assertion message.
            assertNull(c[6], form.collectFormData());
            assertEquals(c[6], prompt().trim());
        }
        // The last case left the captcha empty and every other field valid, so typing the code
        // completes the form.
        for (char ch : "1234".toCharArray()) {
            form.captcha.handleKey(ch);
        }
        // 29 February 1990 is refused because 1990 is not a leap year; 1988 is one and passes.
        form.dayChoice.current = "29";
        form.monthChoice.current = "2";
        form.yearChoice.current = "1990";
        assertNull(form.collectFormData());
        assertEquals("Ngày không hợp lệ", prompt());
        form.yearChoice.current = "1988";
        // The data comes back comma-separated: username, password, name, day-month-year, email,
        // phone, gender and captcha.
        assertEquals("bo_b,pass1,Bob,29-2-1988,bob@x.vn,0901234,Nam,1234", form.collectFormData());
        // Clearing the male toggle leaves no gender chosen, which the form refuses.
        form.male.state = 0;
        assertNull(form.collectFormData());
        assertEquals("Vui lòng cho biết giới tính", prompt().trim());
    }
}
