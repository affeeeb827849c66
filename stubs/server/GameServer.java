/*
 * Stand-in for the game's server, which cannot be had here: a plain Java SE program that lets the
 * MIDlet's online jobs run. It listens on 127.0.0.1, port 2010 unless another is given, and speaks
 * the protocol that the client code reads and writes (SocketClient, MessageReceiver,
 * ProtocolMessages, GameCanvas2). Accounts, rooms, tables and games live in memory; every answer is
 * computed from the requests. The version that login reports comes from the setting
 * server.version, "1.0" by default.
 */
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public final class GameServer {

    static final int START_COINS = 1000;
    static final Object LOCK = new Object();
    static final Map<String, Account> ACCOUNTS = new LinkedHashMap<String, Account>();
    static final List<Room> ROOMS = new ArrayList<Room>();
    static final String[][] AVATARS = {{"Mèo", "1", "Vui", "100"}, {"Cáo", "2", "Tinh", "300"}, {"Rồng", "3", "Vip", "5000"}};
    static final Random RANDOM = new SecureRandom();

    static {
        ROOMS.add(new Room("1", "Phòng 1", 100));
        ROOMS.add(new Room("2", "Phòng 2", 500));
        ROOMS.add(new Room("3", "Phòng VIP", 5000));
    }

    public static void main(String[] args) throws IOException {
        ServerSocket server = start(args.length > 0 ? Integer.parseInt(args[0]) : 2010);
        System.out.println("game server stand-in on " + server.getLocalSocketAddress());
    }

    public static ServerSocket start(int port) throws IOException {
        final ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread() {
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Client client = new Client(server.accept());
                        new Thread() {
                            public void run() {
                                client.serve();
                            }
                        }.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        };
        acceptor.start();
        return server;
    }

    static final class Account {
        String user, pass, name, birthday, email, phone, gender;
        int coins = START_COINS;
        Client client;
        Room room;
        Table table;

        String profile() {
            return join(",", user, name, birthday, email, phone, gender, String.valueOf(coins));
        }
    }

    static final class Room {
        final String code, name;
        final int minCoins;
        final List<Table> tables = new ArrayList<Table>();
        final List<Account> people = new ArrayList<Account>();
        boolean full;

        Room(String code, String name, int minCoins) {
            this.code = code;
            this.name = name;
            this.minCoins = minCoins;
            for (int i = 1; i <= 6; i++) {
                tables.add(new Table(this, String.valueOf(i)));
            }
        }

        Table table(String id) {
            for (Table t : tables) {
                if (t.id.equals(id)) {
                    return t;
                }
            }
            return null;
        }

        boolean allTablesFull() {
            for (Table t : tables) {
                if (t.count() < 4) {
                    return false;
                }
            }
            return true;
        }

        void sendAll(String name, String text, Account except) {
            for (Account a : people) {
                if (a != except) {
                    a.client.send(name, text);
                }
            }
        }
    }

    static final class Table {
        final Room room;
        final String id;
        final Account[] seats = new Account[4];
        final List<Account> watchers = new ArrayList<Account>();
        Account owner;
        boolean playing;
        List<Integer>[] hands;
        boolean[] passed = new boolean[4];
        int turn = -1;
        int lastPlayer = -1;

        Table(Room room, String id) {
            this.room = room;
            this.id = id;
        }

        int count() {
            int n = 0;
            for (Account a : seats) {
                if (a != null) {
                    n++;
                }
            }
            return n;
        }

        int seatOf(Account a) {
            for (int i = 0; i < 4; i++) {
                if (seats[i] == a) {
                    return i;
                }
            }
            return -1;
        }

        String info() {
            StringBuilder names = new StringBuilder();
            for (Account a : seats) {
                if (a != null) {
                    names.append(names.length() > 0 ? "," : "").append(a.user);
                }
            }
            return id + ";" + count() + ";" + room.minCoins + ";" + (playing ? 1 : 0) + ";" + names;
        }

        String seatList() {
            StringBuilder list = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                if (seats[i] != null) {
                    list.append(list.length() > 0 ? "|" : "").append(seats[i].user).append(',').append(seats[i].coins).append(',').append(i);
                }
            }
            return (owner == null ? "" : owner.user) + ";" + list;
        }

        /** Everyone who sees the table: the seated players and the watchers, less one. */
        void sendAll(String name, String text, Account except) {
            for (Account a : seats) {
                if (a != null && a != except) {
                    a.client.send(name, text);
                }
            }
            for (Account a : watchers) {
                if (a != except) {
                    a.client.send(name, text);
                }
            }
        }
    }

    static final class Client {
        final Socket socket;
        final OutputStream out;
        final String session;
        Account account;
        String captcha = "";

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
            StringBuilder id = new StringBuilder();
            while (id.length() < 32) {
                id.append(Integer.toHexString(RANDOM.nextInt(16)));
            }
            session = id.toString();
        }

        /** Frame: length#name# then the 32-byte session and, but for "11", a separator and the payload. */
        void send(String name, byte[] payload) {
            try {
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                int length = name.length() + 2 + 32 + (payload == null ? 0 : payload.length);
                frame.write((length + "#" + name + "#" + session).getBytes(StandardCharsets.UTF_8));
                if (payload != null) {
                    frame.write('#');
                    frame.write(payload);
                }
                synchronized (out) {
                    out.write(frame.toByteArray());
                    out.flush();
                }
            } catch (IOException e) {
                close();
            }
        }

        void send(String name, String text) {
            send(name, text.getBytes(StandardCharsets.UTF_8));
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }

        void serve() {
            send("11", (byte[]) null);
            try {
                Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
                String request;
                while ((request = readFrame(in)) != null) {
                    synchronized (LOCK) {
                        try {
                            handle(request);
                        } catch (RuntimeException e) {
                            System.out.println("server stand-in refused " + request + ": " + e);
                        }
                    }
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                synchronized (LOCK) {
                    if (account != null && account.client == this) {
                        logout(account);
                    }
                }
                close();
            }
        }

        /** Reads "length#text", where length counts the characters of text. */
        static String readFrame(Reader in) throws IOException {
            StringBuilder length = new StringBuilder();
            int c;
            while ((c = in.read()) != '#') {
                if (c < 0) {
                    return null;
                }
                length.append((char) c);
            }
            int n = Integer.parseInt(length.toString().trim());
            char[] text = new char[n];
            for (int read = 0; read < n; ) {
                int r = in.read(text, read, n - read);
                if (r < 0) {
                    return null;
                }
                read += r;
            }
            return new String(text);
        }

        /** A request is code#session#fields. */
        void handle(String request) {
        String[] head = request.split("#", 3);
            String code = head[0];
            String body = head.length > 2 ? head[2] : "";
            if (code.equals("0")) {
                login(body.split(",", -1));
            } else if (code.equals("12")) {
                register(body.split(",", -1));
            } else if (code.equals("13")) {
                captcha = String.valueOf(1000 + RANDOM.nextInt(9000));
                send("13", digitsPng(captcha));
            } else if (account == null) {
                return;
            } else if (code.equals("1")) {
                enterRoom(room(body.split(",")[0]));
            } else if (code.equals("2")) {
                table(body);
            } else if (code.equals("3")) {
                String[] parts = body.split("\\|", 2);
                play(account, parts.length > 1 ? parts[1] : "");
            } else if (code.equals("10")) {
                String[] parts = body.split("#", 3);
                if (account.table != null && parts.length == 3) {
                    account.table.sendAll("10", account.user + "#" + parts[2], account);
                }
            } else if (code.equals("15")) {
                Account a = ACCOUNTS.get(body);
                send("15", (a == null ? account : a).profile());
            } else if (code.equals("17")) {
                List<Account> top = new ArrayList<Account>(ACCOUNTS.values());
                Collections.sort(top, (a, b) -> b.coins - a.coins);
                for (int i = 0; i < top.size() && i < Integer.parseInt(body); i++) {
                    send("17", withPicture(top.get(i).user + "," + top.get(i).coins + ",", top.get(i).user));
                }
            } else if (code.equals("14")) {
                for (String[] avatar : AVATARS) {
                    send("14", withPicture(join(",", avatar) + ",", avatar[0]));
                }
            } else if (code.equals("19")) {
                buy(body);
            }
        }

        void login(String[] fields) {
            Account a = fields.length == 2 ? ACCOUNTS.get(fields[0]) : null;
            if (a == null || !a.pass.equals(fields[1])) {
                send("0", "");
                return;
            }
            if (a.client != null && a.client != this) {
                Client old = a.client;
                logout(a);
                old.account = null;
                old.send("22", "");
            }
            account = a;
            a.client = this;
            StringBuilder rooms = new StringBuilder();
            for (Room r : ROOMS) {
                rooms.append(rooms.length() > 0 ? "|" : "").append(join(",", r.code, r.name, String.valueOf(r.minCoins), r.full ? "1" : "0"));
            }
            send("0", rooms.toString());
            send("15", a.profile());
            send("21", System.getProperty("server.version", "1.0") + ",http://127.0.0.1/program.jad");
        }

        /** Answers 0 bad data, 3 wrong captcha, 2 name taken, 4 bad or used email, 1 done. */
        void register(String[] f) {
            String answer;
            if (f.length != 8 || f[0].length() < 4 || f[1].length() < 4 || f[2].isEmpty() || f[6].isEmpty()) {
                answer = "0";
            } else if (captcha.isEmpty() || !captcha.equals(f[7])) {
                answer = "3";
            } else if (ACCOUNTS.containsKey(f[0])) {
                answer = "2";
            } else if (f[4].indexOf('@') < 1 || emailUsed(f[4])) {
                answer = "4";
            } else {
                Account a = new Account();
                a.user = f[0];
                a.pass = f[1];
                a.name = f[2];
                a.birthday = f[3];
                a.email = f[4];
                a.phone = f[5];
                a.gender = f[6];
                ACCOUNTS.put(a.user, a);
                answer = "1";
            }
            send("12", answer);
        }

        void buy(String id) {
            String[] avatar = null;
            for (String[] a : AVATARS) {
                if (a[1].equals(id)) {
                    avatar = a;
                }
            }
            if (avatar == null) {
                send("19", id + ",2");
            } else if (account.coins < Integer.parseInt(avatar[3])) {
                send("19", avatar[0] + ",1");
            } else {
                account.coins -= Integer.parseInt(avatar[3]);
                send("19", avatar[0] + ",0");
            }
        }

        void enterRoom(Room r) {
            if (r == null) {
                return;
            }
            leaveRoom(account);
            account.room = r;
            r.people.add(account);
            StringBuilder tables = new StringBuilder();
            for (Table t : r.tables) {
                tables.append(tables.length() > 0 ? "|" : "").append(t.info());
            }
            send("1", "INFO:" + tables);
            StringBuilder names = new StringBuilder();
            for (Account a : r.people) {
                names.append(names.length() > 0 ? "," : "").append(a.user);
            }
            send("1", "USER:" + names);
            r.sendAll("1", "1:" + account.user, account);
        }

        void table(String body) {
            String[] parts = body.split("#", 2);
            String[] f = (parts.length > 1 ? parts[1] : "").split(",", -1);
            Room r = account.room;
            if (parts[0].equals("LOGOUT")) {
                logout(account);
                account.client = null;
                account = null;
            } else if (parts[0].equals("0") || parts[0].equals("1")) {
                Table t = r == null ? null : r.table(f.length > 1 ? f[1] : "");
                if (t != null && parts[0].equals("0")) {
                    sit(account, t);
                } else if (t != null && !t.playing) {
                    send("2", "1#VIEW");
                } else if (t != null) {
                    t.watchers.add(account);
                    account.table = t;
                    send("2", "2#" + t.seatList());
                }
            } else if (f[0].equals("START") && account.table != null && account.table.owner == account) {
                start(account.table);
            } else if (f[0].equals("INVITE") && f.length == 4) {
                Account invitee = ACCOUNTS.get(f[3]);
                if (account.table == null || invitee == null || invitee.client == null || invitee.room != r || invitee.table != null) {
                    send("2", "3#INVALID");
                } else {
                    invitee.client.send("2", "3#INVITE," + r.code + "," + account.table.id + "," + account.user);
                }
            } else if (f[0].equals("ACCEPT") && f.length == 4 && r != null && r.table(f[2]) != null) {
                sit(account, r.table(f[2]));
            } else if (f[0].equals("CANCEL") && f.length == 2) {
                Account inviter = ACCOUNTS.get(f[1]);
                if (inviter != null && inviter.client != null) {
                    inviter.client.send("2", "4#CANCEL," + account.user);
                }
            } else if (f[0].equals("KICK") && f.length == 4 && account.table != null && account.table.owner == account) {
                Account kicked = ACCOUNTS.get(f[3]);
                if (account.table.playing) {
                    send("2", "4#0");
                } else if (kicked != null && kicked != account && account.table.seatOf(kicked) >= 0) {
                    kicked.client.send("2", "4#KICK");
                    leaveTable(kicked);
                    r.sendAll("1", "1:" + kicked.user, kicked);
                }
            } else if (f[0].equals("LEAVE")) {
                leaveTable(account);
                if (f.length == 2) {
                    leaveRoom(account);
                } else if (r != null) {
                    r.sendAll("1", "1:" + account.user, account);
                }
            }
        }
    }

    static Room room(String code) {
        for (Room r : ROOMS) {
            if (r.code.equals(code)) {
                return r;
            }
        }
        return null;
    }

    static boolean emailUsed(String email) {
        for (Account a : ACCOUNTS.values()) {
            if (email.equalsIgnoreCase(a.email)) {
                return true;
            }
        }
        return false;
    }

    static void sit(Account a, Table t) {
        if (t.seatOf(a) >= 0) {
            return;
        }
        int free = t.seatOf(null);
        if (t.playing) {
            a.client.send("2", "1#PLAYING");
        } else if (free < 0) {
            a.client.send("2", "1#FULL");
        } else if (a.coins < t.room.minCoins) {
            a.client.send("2", "1#MISS");
        } else {
            leaveTable(a);
            t.seats[free] = a;
            a.table = t;
            if (t.owner == null) {
                t.owner = a;
            }
            a.client.send("2", "2#" + t.seatList());
            t.sendAll("2", "7#" + a.user + "," + a.coins + "," + free, a);
            for (Account seated : t.seats) {
                if (seated != null) {
                    a.client.send("16", withPicture(seated.user + ",", seated.user));
                    if (seated != a) {
                        seated.client.send("16", withPicture(a.user + ",", a.user));
                    }
                }
            }
            tableChanged(t);
        }
    }

    /** Tells the room about the table, and everyone logged in when the room's status changes. */
    static void tableChanged(Table t) {
        t.room.sendAll("1", "UPDATE:" + t.info(), null);
        if (t.room.full != t.room.allTablesFull()) {
            t.room.full = !t.room.full;
            for (Account a : ACCOUNTS.values()) {
                if (a.client != null) {
                    a.client.send("20", t.room.code + "," + (t.room.full ? 1 : 0));
                }
            }
        }
    }

    static void leaveTable(Account a) {
        Table t = a.table;
        if (t == null) {
            return;
        }
        a.table = null;
        if (t.watchers.remove(a)) {
            return;
        }
        int seat = t.seatOf(a);
        t.seats[seat] = null;
        if (t.owner == a) {
            t.owner = null;
            for (Account other : t.seats) {
                if (other != null && t.owner == null) {
                    t.owner = other;
                }
            }
        }
        if (t.playing) {
            t.hands[seat] = null;
            if (t.count() < 2) {
                for (int i = 0; i < 4; i++) {
                    if (t.seats[i] != null) {
                        finish(t, i);
                    }
                }
            } else if (t.turn == seat) {
                nextTurn(t, seat);
            }
        }
        t.sendAll("2", "8#" + (t.owner == null ? "" : t.owner.user) + ";" + a.user, a);
        tableChanged(t);
    }

    static void leaveRoom(Account a) {
        leaveTable(a);
        if (a.room != null) {
            a.room.people.remove(a);
            a.room.sendAll("1", "0:" + a.user, a);
            a.room = null;
        }
    }

    static void logout(Account a) {
        leaveRoom(a);
        a.client = null;
    }

    @SuppressWarnings("unchecked")
    static void start(Table t) {
        if (t.playing) {
            return;
        }
        if (t.count() < 2) {
            t.owner.client.send("2", "5#1");
            return;
        }
        List<Integer> deck = new ArrayList<Integer>();
        for (int c = 0; c < 52; c++) {
            deck.add(c);
        }
        Collections.shuffle(deck, RANDOM);
        t.hands = new List[4];
        t.passed = new boolean[4];
        t.lastPlayer = -1;
        t.playing = true;
        int dealt = 0;
        for (int i = 0; i < 4; i++) {
            if (t.seats[i] != null) {
                t.hands[i] = new ArrayList<Integer>(deck.subList(dealt * 13, dealt * 13 + 13));
                dealt++;
                t.seats[i].client.send("2", "6#" + joinCards(t.hands[i]));
            }
        }
        t.turn = t.seatOf(t.owner);
        t.sendAll("3", "2#" + t.owner.user, null);
        tableChanged(t);
    }

    /** Plays the cards "c1,c2" or passes with "SKIP", for the player whose turn it is. */
    static void play(Account a, String cards) {
        Table t = a.table;
        int seat = t == null ? -1 : t.seatOf(a);
        if (seat < 0 || !t.playing || t.turn != seat) {
            a.client.send("3", "0#" + cards);
            return;
        }
        if (cards.equals("SKIP")) {
            if (t.lastPlayer < 0 || t.lastPlayer == seat) {
                a.client.send("3", "0#" + cards);
                return;
            }
            t.passed[seat] = true;
            nextTurn(t, seat);
            return;
        }
        List<Integer> played = new ArrayList<Integer>();
        try {
            for (String c : cards.split(",")) {
                played.add(Integer.valueOf(c.trim()));
            }
        } catch (NumberFormatException e) {
            played.add(-1);
        }
        if (!t.hands[seat].containsAll(played)) {
            a.client.send("3", "0#" + cards);
            return;
        }
        t.hands[seat].removeAll(played);
        t.lastPlayer = seat;
        t.sendAll("3", "1#" + a.user + "|" + joinCards(played), null);
        if (t.hands[seat].isEmpty()) {
            finish(t, seat);
        } else {
            nextTurn(t, seat);
        }
    }

    /** The next seat in order that still plays this round; back at the last player, a new round. */
    static void nextTurn(Table t, int from) {
        for (int step = 1; step <= 4; step++) {
            int seat = (from + step) % 4;
            if (t.hands[seat] == null || t.seats[seat] == null) {
                continue;
            }
            if (seat == t.lastPlayer || t.lastPlayer < 0 || t.seats[t.lastPlayer] == null) {
                t.passed = new boolean[4];
                t.lastPlayer = -1;
            } else if (t.passed[seat]) {
                continue;
            }
            t.turn = seat;
            t.sendAll("3", "2#" + t.seats[seat].user, null);
            return;
        }
    }

    /** Ends the game: places by cards left, each loser pays the room's stake to the winner. */
    static void finish(Table t, int winner) {
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < 4; i++) {
            if (t.seats[i] != null && i != winner) {
                order.add(i);
            }
        }
        Collections.sort(order, (x, y) -> t.hands[x].size() - t.hands[y].size());
        order.add(0, winner);
        int stake = Math.max(t.room.minCoins, 10);
        int won = 0;
        StringBuilder results = new StringBuilder();
        for (int place = 1; place < order.size(); place++) {
            Account loser = t.seats[order.get(place)];
            int paid = Math.min(stake, loser.coins);
            loser.coins -= paid;
            won += paid;
            results.append('|').append(loser.user).append(',').append(-paid).append(',').append(place + 1);
        }
        t.seats[winner].coins += won;
        t.sendAll("5", t.seats[winner].user + "," + won + ",1" + results, null);
        for (int place = 1; place < order.size(); place++) {
            int seat = order.get(place);
            t.sendAll("18", t.seats[seat].user + ":" + joinCards(t.hands[seat]), null);
        }
        t.playing = false;
        t.turn = -1;
        tableChanged(t);
    }

    static String joinCards(List<Integer> cards) {
        StringBuilder s = new StringBuilder();
        for (Integer c : cards) {
            s.append(s.length() > 0 ? "," : "").append(c);
        }
        return s.toString();
    }

    static String join(String separator, String... parts) {
        StringBuilder s = new StringBuilder();
        for (String p : parts) {
            s.append(s.length() > 0 ? separator : "").append(p);
        }
        return s.toString();
    }

    /** Text, then a small picture coloured from the key. */
    static byte[] withPicture(String text, String key) {
        BufferedImage image = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
        int colour = 0x404040 | (key.hashCode() & 0xbfbfbf);
        for (int y = 0; y < 24; y++) {
            for (int x = 0; x < 24; x++) {
                image.setRGB(x, y, x == 0 || y == 0 || x == 23 || y == 23 ? 0xffffff : colour);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            bytes.write(text.getBytes(StandardCharsets.UTF_8));
            ImageIO.write(image, "png", bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** A PNG showing the digits as seven-segment figures, black on white. */
    static byte[] digitsPng(String digits) {
        // Segments a..g of each digit, as bits 0..6.
        int[] shapes = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
        int[][] segments = {{1, 0, 8, 2}, {9, 1, 2, 9}, {9, 11, 2, 9}, {1, 19, 8, 2}, {0, 11, 2, 9}, {0, 1, 2, 9}, {1, 9, 8, 2}};
        BufferedImage image = new BufferedImage(digits.length() * 16 + 8, 29, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, 0xffffff);
            }
        }
        for (int i = 0; i < digits.length(); i++) {
            int shape = shapes[digits.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((shape >> s & 1) == 0) {
                    continue;
                }
                int[] r = segments[s];
                for (int y = r[1]; y < r[1] + r[3]; y++) {
                    for (int x = r[0]; x < r[0] + r[2]; x++) {
                        image.setRGB(4 + i * 16 + x + 2, 4 + y, 0);
                    }
                }
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
