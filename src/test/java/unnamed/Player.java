/*
 * Acts as one more client of the game server on loopback port 2010, so tests can see what the
 * MIDlet sends and answer it. The constructor connects and starts a reader thread that splits
 * incoming frames into name and payload, queues them and keeps the session of the latest one. It
 * returns only after the frame named 11 arrives, so send has a session to insert. expect takes
 * from that queue, register signs up through the server's captcha, and login waits for the frame
 * named 21.
 */
package unnamed;

import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntBinaryOperator;

import javax.imageio.ImageIO;

/** A second player on the game server stand-in, speaking the client's protocol over a socket. */
final class Player {
    final String user;
    private final Socket socket;
    private final OutputStream out;
    /**
     * Name and payload pairs, guarded by the list's own lock; the reader thread appends and expect
     * removes.
     */
    private final List<String[]> received = new ArrayList<String[]>();
    /**
     * Written by the reader thread from every frame.
     */
    private String session;

    Player(String user) throws Exception {
        this.user = user;
        socket = new Socket("127.0.0.1", 2010);
        out = socket.getOutputStream();
        final DataInputStream in = new DataInputStream(socket.getInputStream());
        new Thread() {
            public void run() {
                try {
                    while (true) {
                        String length = field(in), name = field(in);
                        byte[] id = new byte[32];
                        in.readFully(id);
                        byte[] payload = new byte[0];
                        // The frame named 11 ends right after the session; the others go on with
                        // '#' and a payload.
                        if (!name.equals("11")) {
                            in.readByte();
                            // The length counts everything after its own '#': the name, '#', 32
                            // session bytes and '#' make name.length() + 34 before the payload.
                            payload = new byte[Integer.parseInt(length) - name.length() - 34];
                            in.readFully(payload);
                        }
                        synchronized (received) {
                            session = new String(id, StandardCharsets.US_ASCII);
                            // ISO-8859-1 maps each byte to one char, so binary payloads such as
                            // the captcha PNG survive as text.
                            received.add(new String[] {name, new String(payload, StandardCharsets.ISO_8859_1)});
                        }
                    }
                } catch (IOException e) {
                    // closed
                }
            }
        }.start();
        expect("11", "");
    }

    /**
     * Reads bytes up to the next '#', which is dropped.
     */
    private static String field(DataInputStream in) throws IOException {
        StringBuilder s = new StringBuilder();
        for (int c; (c = in.readByte()) != '#'; ) {
            s.append((char) c);
        }
        return s.toString();
    }

    void send(String request) throws IOException {
        // The session goes after the name, so "2#0#1,1," goes out as "2#", the session, "#0#1,1,",
        // with its length in characters in front.
        int split = request.indexOf('#') + 1;
        String text = request.substring(0, split) + session + "#" + request.substring(split);
        out.write((text.length() + "#" + text).getBytes(StandardCharsets.UTF_8));
    }

    /** Waits for an entry of that name whose payload contains part; later ones stay queued. */
    String expect(String name, String part) throws Exception {
        byte[] wanted = part.getBytes(StandardCharsets.UTF_8);
        // The wanted text gets the same byte-per-char form as the stored payloads, so UTF-8
        // letters still match.
        String latin = new String(wanted, StandardCharsets.ISO_8859_1);
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            synchronized (received) {
                for (int i = 0; i < received.size(); i++) {
                    String[] entry = received.get(i);
                    if (entry[0].equals(name) && entry[1].contains(latin)) {
                        // Drops the match and everything queued before it, so later calls see only
                        // newer frames.
                        received.subList(0, i + 1).clear();
                        return entry[1];
                    }
                }
            }
        }
        StringBuilder got = new StringBuilder();
        synchronized (received) {
            for (String[] entry : received) {
                // At most 40 characters of each leftover entry go into the failure message.
                got.append(' ').append(entry[0]).append(':').append(entry[1], 0, Math.min(40, entry[1].length()));
            }
        }
        fail(user + " got no entry " + name + " with " + part + ", but" + got);
        return null;
    }

    void forget() {
        synchronized (received) {
            received.clear();
        }
    }

    /** Registers through the captcha, reading its seven-segment digits. */
    static Player register(String user) throws Exception {
        Player p = new Player(user);
        p.send("13#0");
        // Asks for a captcha and decodes the PNG from the payload bytes.
        final BufferedImage image = ImageIO.read(new ByteArrayInputStream(p.expect("13", "PNG").getBytes(StandardCharsets.ISO_8859_1)));
        // The fields are name, password pass1, full name, birth date, email, phone, gender and the
        // captcha digits.
        p.send("12#" + user + ",pass1," + user + ",1-1-1990," + user + "@x.vn,0901234,Nam," + digits(image.getWidth(), (x, y) -> image.getRGB(x, y)));
        p.expect("12", "1");
        return p;
    }

    /**
     * Reads one digit per 16-pixel cell, (width - 8) / 16 cells, so a 40 px image gives 2. Each
     * cell starts at x 6 + 16d, y 4, and seven points inside it are sampled; a point whose lowest
     * colour byte is under 128 sets its bit. The bits are compared with each entry of shapes, and
     * the matching digit, if any, is appended.
     */
    static String digits(int width, IntBinaryOperator rgb) {
        int[] shapes = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
        int[][] centres = {{5, 1}, {10, 5}, {10, 15}, {5, 20}, {1, 15}, {1, 5}, {5, 10}};
        StringBuilder code = new StringBuilder();
        for (int d = 0; d < (width - 8) / 16; d++) {
            int bits = 0;
            for (int s = 0; s < 7; s++) {
                bits |= (rgb.applyAsInt(6 + d * 16 + centres[s][0], 4 + centres[s][1]) & 0xff) < 128 ? 1 << s : 0;
            }
            for (int digit = 0; digit < 10; digit++) {
                code.append(shapes[digit] == bits ? String.valueOf(digit) : "");
            }
        }
        return code.toString();
    }

    void login() throws Exception {
        // Logs in with the shared password and waits for the frame named 21 that the server sends
        // back.
        send("0#" + user + ",pass1");
        expect("21", "");
    }

    void close() throws IOException {
        socket.close();
    }
}
