/*
 * Builds text commands for the server and passes each one to the connection held by the GameCanvas
 * singleton, so that connection must exist before any method here is called. Each command starts
 * with a numeric code and a '#', followed by fields joined with ',', '#' or '|' depending on the
 * command. Arguments are concatenated verbatim, and most methods print the command before sending
 * it.
 */
package unnamed;

public final class ProtocolMessages {

    // authentication.
    public static void sendAuth(String user, String pass) {
        // For example, sendAuth("bob", "123") sends 0#bob,123.
        String authMessage = "0#" + user + "," + pass;
        GameCanvas.getInstance().connection.send(authMessage);
    }

    // join room.
    public static void joinRoom(String roomCode, String account) {
        String joinRoomMessage = "1#" + roomCode + "," + account;
        System.out.println(joinRoomMessage + "join room thu " + roomCode);
        GameCanvas.getInstance().connection.send(joinRoomMessage);
    }

    // leave room.
    public static void leaveRoom(String roomCode) {
        // LEAVE,ROOM_CODE
        String sendLeaveRoomMsg = "2#4#LEAVE," + roomCode;
        // Shares the 2#4#LEAVE prefix with leaveTable and differs from it only by lacking the
        // table field.
        System.out.println("send msg out room " + sendLeaveRoomMsg);
        GameCanvas.getInstance().connection.send(sendLeaveRoomMsg);
    }

    // leave table.
    public static void leaveTable(String roomCode, String table) {
        String sendLeaveRoomMsg = "2#4#LEAVE," + roomCode + "," + table;
        System.out.println("send msg out table " + sendLeaveRoomMsg);
        GameCanvas.getInstance().connection.send(sendLeaveRoomMsg);
    }

    /**
     * Sends a bare command with no fields and changes no state in this class.
     */
    public static void logout() {
        String logout = "2#LOGOUT";
        System.out.println("send logout " + logout);
        GameCanvas.getInstance().connection.send(logout);
    }

    // game message.
    public static void sendMessage(String roomCode, String table, String extra, String type) {
        // Unlike the fixed 2#4# commands, the second field comes from type. For example, type
        // "4", roomCode "a", table "hi" and extra "9" give 2#4#a,hi,9.
        String sendMessage = "2#" + type + "#" + roomCode + "," + table + "," + extra;
        System.out.println("send mag " + sendMessage);
        GameCanvas.getInstance().connection.send(sendMessage);
    }

    // start game.
    public static void startGame(String roomCode, String table) {
        String sendStartGame = "2#4#START," + roomCode + "," + table;
        System.out.println("send start " + sendStartGame);
        GameCanvas.getInstance().connection.send(sendStartGame);
    }

    // play card.
    public static void playCard(String roomCode, String table, String cards) {
        // A comma separates room and table, and a '|' separates the cards string, which is
        // appended unchanged. For example, playCard("7", "u1", "3,4") sends 3#7,u1|3,4.
        String playCard = "3#" + roomCode + "," + table + "|" + cards;
        System.out.println("send card " + playCard);
        GameCanvas.getInstance().connection.send(playCard);
    }

    // SKIP.
    public static void skipTurn(String roomCode, String table) {
        // Uses the playCard layout with the literal SKIP in place of cards, so passing SKIP as the
        // cards string to playCard would send the same text.
        String skipTurn = "3#" + roomCode + "," + table + "|" + "SKIP";
        System.out.println("send skip " + skipTurn);
        GameCanvas.getInstance().connection.send(skipTurn);
    }

    // send chat message to a user.
    public static void sendChat(String roomCode, String table, String text) {
        // Fields here are separated by '#' instead of ','. For example, sendChat("a", "b", "hi")
        // sends 10#a#b#hi.
        String sendChat = "10#" + roomCode + "#" + table + "#" + text;
        System.out.println("send msg chat " + sendChat);
        GameCanvas.getInstance().connection.send(sendChat);
    }

    // send invite.
    public static void sendInvite(String roomCode, String table, String name) {
        // "2#4#INVITE,ROOM_CODE,TABLE,RECEIVER_NAME"
        String sendInviteMes = "2#4#INVITE," + roomCode + "," + table + "," + name;
        System.out.println("send msg invite " + sendInviteMes);
        GameCanvas.getInstance().connection.send(sendInviteMes);
    }

    // reply to a received invite.
    public static void sendInviteReply(String inviteReply) {
        // The reply is sent exactly as given, so the caller must supply the complete command text,
        // including its code prefix.
        System.out.println("send msg ok_cancel Invite " + inviteReply);
        GameCanvas.getInstance().connection.send(inviteReply);
    }

    // kick a player.
    public static void kickPlayer(String roomCode, String table, String name) {
        // "2#4#KICK," + roomCode + "," + table + "," + name.
        String kickPlayer = "2#4#KICK," + roomCode + "," + table + "," + name;
        System.out.println("send msg Kick " + kickPlayer);
        GameCanvas.getInstance().connection.send(kickPlayer);
    }

    public static void sendRegister(String info) {
        String send = "12#" + info;
        System.out.println("send regis " + send);
        GameCanvas.getInstance().connection.send(send);
    }

    public static void requestCode() {
        // Sends a constant field of 0; requestAvatar below follows the same pattern with code 14.
        String send = "13#0";
        System.out.println("send get code " + send);
        GameCanvas.getInstance().connection.send(send);
    }

    public static void requestUserInfo(String name) {
        String send = "15#" + name;
        System.out.println("send get info user " + send);
        GameCanvas.getInstance().connection.send(send);
    }

    public static void requestTopUsers(int count) {
        // The int is converted by string concatenation, so requestTopUsers(2) sends 17#2 and a
        // negative value keeps its minus sign.
        String send = "17#" + count;
        System.out.println("send get Top user " + send);
        GameCanvas.getInstance().connection.send(send);
    }

    public static void requestAvatar() {
        String send = "14#0";
        System.out.println("send get avatar " + send);
        GameCanvas.getInstance().connection.send(send);
    }

    public static void buyAvatar(String id) {
        String send = "19#" + id;
        System.out.println("send buy avatar " + send);
        GameCanvas.getInstance().connection.send(send);
    }
}
