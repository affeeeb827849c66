/*
 * Manages one TCP connection to the game server through static state shared with SocketWriter and
 * the reader thread. connect opens the socket on a background thread, retrying once, and open
 * starts the writer and reader threads. send adds the session id and a length prefix to each
 * outgoing string and queues it. dispatch routes received entries by name to the GameCanvas2
 * listener. close tears everything down and resets the UI. A constructor call must come before
 * connect or send, because it creates the shared writer.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class SocketClient {
    public static String sessionId;
    private static SocketConnection socket;
    public static DataOutputStream output;
    public static InputStream input;
    public static Thread connectThread;
    public static Thread writerThread;
    public static Thread readerThread;
    /**
     * Raised when a connect attempt starts and cleared only by close. connect does nothing while
     * it is true, and the writer loop runs only while it is true.
     */
    public static boolean connected;
    private static SocketWriter writer;
    public GameCanvas2 listener;
    
    public final void connect(final String s, final int n) {
        if (!SocketClient.connected) {
            SocketClient.socket = null;
            final String host = s;
            // The port becomes a decimal string; both attempts use the same host and port.
            final String portText = new StringBuffer().append(n).toString();
            new Thread() {
                @Override
                public final void run() {
                    // Raising the flag before opening makes any further connect call during the
                    // attempt a no-op.
                    SocketClient.connected = true;
                    try {
                        System.out.println(new StringBuffer("Try to connect: ").append(host).toString());
                        SocketClient.open(host, portText);
                        System.out.println("ok connect 1");
                    }
                    catch (Exception ex) {
                        try {
                            System.out.println(new StringBuffer("Try to connect: ").append(host).toString());
                            SocketClient.open(host, portText);
                            System.out.println("ok connect 2");
                        }
                        catch (Exception ex2) {
                            System.out.println("FAIL connect");
                            // After two failures, close resets state and the UI and clears
                            // connected, so connect can be tried again.
                            SocketClient.close();
                        }
                    }
                }
            }.start();
        }
    }
    
    public static void open(final String s, final String s2) throws IOException {
        SocketClient.socket = (SocketConnection)Connector.open("socket://" + s + ":" + s2);
        SocketClient.output = SocketClient.socket.openDataOutputStream();
        SocketClient.input = SocketClient.socket.openInputStream();
        (SocketClient.writerThread = new Thread(SocketClient.writer)).start();
        (SocketClient.readerThread = new Thread(new MessageReceiver())).start();
    }
    
    /**
     * Clears connected first so the writer loop exits. It then closes output, input and socket,
     * nulling each so a repeated call skips them, and drops queued messages. It resets sessionId
     * so dispatch ignores traffic until a new "11" entry, then resets the UI. Any exception stops
     * the remaining steps and is only printed.
     */
    public static void close() {
        try {
            SocketClient.connected = false;
            if (SocketClient.output != null) {
                SocketClient.output.close();
                SocketClient.output = null;
            }
            if (SocketClient.input != null) {
                SocketClient.input.close();
                SocketClient.input = null;
            }
            if (SocketClient.socket != null) {
                SocketClient.socket.close();
                SocketClient.socket = null;
            }
            // Needs the writer created by the constructor.
            SocketClient.writer.clear();
            SocketClient.writerThread = null;
            SocketClient.readerThread = null;
            if (SocketClient.connectThread != null && SocketClient.connectThread.isAlive()) {
                SocketClient.connectThread.interrupt();
                SocketClient.connectThread = null;
            }
            SocketClient.sessionId = "";
            System.gc();
            onDisconnected();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    private static void onDisconnected() {
        GameTable.getInstance().reset();
        GameCanvas2.getInstance().clearItems();
        GameCanvas2.getInstance().showStart();
        Menu.tickerQueue.addElement("K\u1ebft n\u1ed1i \u0111\u00e3 \u0111\u00f3ng");
        // Restarts the ticker from the right edge only when it is at or past the left edge.
        if (Menu.tickerX <= 0) {
            Menu.tickerX = GameCanvas.width;
        }
    }
    
    /**
     * Both arguments are ignored; the constructor only replaces the shared writer.
     */
    public SocketClient(final String s, final int n) {
        SocketClient.writer = new SocketWriter();
    }
    
    /**
     * Adds the session id first and then the length prefix. With sessionId "S1", "5#abc" becomes
     * "5#S1#abc" and then "8#5#S1#abc".
     */
    public final void send(final String s) {
        SocketClient.writer.enqueue(frame(insertSession(s)));
    }
    
    // Prefixes the message with its length and a '#' separator.
    private static String frame(final String s) {
        // The length is s.length(), the character count; for example, "abc" becomes "3#abc".
        return new StringBuffer(String.valueOf(s.length())).append("#").append(s).toString();
    }
    
    // Inserts the session id after the first '#'-terminated field.
    private static String insertSession(final String s) {
        // Without any '#', indexOf gives -1, so the prefix is empty and "abc" becomes "S1#abc".
        final String substring = s.substring(0, s.indexOf("#") + 1);
        final String substring2 = s.substring(substring.length(), s.length());
        return new StringBuffer(String.valueOf(substring)).append(SocketClient.sessionId).append("#").append(substring2).toString();
    }
    
    /**
     * The entry's name picks the handler, and its type must carry the current session id. Name
     * "11" stores type as the new session id, whatever the current one. Every other entry is
     * dropped while no session is set or when the ids differ. Text payloads decode with the
     * default charset, except name "15", which decodes as UTF-8. Names 13, 14 and 16 to 21 pass
     * raw bytes.
     */
    public final void dispatch(final FileEntry fileEntry) throws UnsupportedEncodingException {
        if (fileEntry.name.equals("11")) {
            SocketClient.sessionId = fileEntry.type;
            return;
        }
        if (SocketClient.sessionId.length() == 0) {
            return;
        }
        if (!SocketClient.sessionId.equals(fileEntry.type)) {
            return;
        }
        if (fileEntry.name.equals("0")) {
            this.listener.handleRoomList(new String(fileEntry.data));
            return;
        }
        if (fileEntry.name.equals("1")) {
            this.listener.handleRoomUpdate(new String(fileEntry.data));
            return;
        }
        if (fileEntry.name.equals("2")) {
            this.listener.handleGameMessage(new String(fileEntry.data));
            return;
        }
        if (fileEntry.name.equals("3")) {
            this.listener.handleGameStatus(new String(fileEntry.data));
            return;
        }
        if (fileEntry.name.equals("4")) {
            this.listener.handleSeatState(new String(fileEntry.data));
            return;
        }
        if (fileEntry.name.equals("5")) {
            this.listener.handleSeatList(new String(fileEntry.data));
            return;
        }
        if (fileEntry.name.equals("6")) {
            this.listener.handleSeatsLocked(new String(fileEntry.data));
            return;
        }
        if (fileEntry.name.equals("7")) {
            this.listener.handleSeatsPlaying(new String(fileEntry.data));
            return;
        }
        if (fileEntry.name.equals("8")) {
            // Names 8 and 9 are accepted and decoded, but no handler is called.
            new String(fileEntry.data);
            return;
        }
        if (fileEntry.name.equals("9")) {
            new String(fileEntry.data);
            return;
        }
        if (fileEntry.name.equals("10")) {
            this.listener.handleError(new String(fileEntry.data));
            return;
        }
        if (fileEntry.name.equals("12")) {
            this.listener.handleRegisterResult(new String(fileEntry.data));
            return;
        }
        if (fileEntry.name.equals("13")) {
            this.listener.handleImage(fileEntry.data);
            return;
        }
        if (fileEntry.name.equals("14")) {
            this.listener.handleAvatar(fileEntry.data);
            return;
        }
        if (fileEntry.name.equals("15")) {
            this.listener.showProfile(new String(fileEntry.data, "UTF-8"));
            return;
        }
        if (fileEntry.name.equals("16")) {
            this.listener.handleProfilePic(fileEntry.data);
            return;
        }
        if (fileEntry.name.equals("17")) {
            this.listener.handleTopList(fileEntry.data);
            return;
        }
        if (fileEntry.name.equals("18")) {
            this.listener.handleCardsLeft(fileEntry.data);
            return;
        }
        if (fileEntry.name.equals("19")) {
            this.listener.handlePurchaseResult(fileEntry.data);
            return;
        }
        if (fileEntry.name.equals("20")) {
            this.listener.handleRoomStatus(fileEntry.data);
            return;
        }
        if (fileEntry.name.equals("21")) {
            this.listener.handleVersion(fileEntry.data);
            return;
        }
        // Name 22 passes no payload to its handler.
        if (fileEntry.name.equals("22")) {
            this.listener.handleDuplicateLogin();
        }
    }
    
    static {
        // An empty session id means no session, so dispatch drops everything except "11" until the
        // server sends one.
        SocketClient.sessionId = "";
        SocketClient.connected = false;
    }
}
