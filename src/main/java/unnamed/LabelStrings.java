/*
 * Holds user-facing text as two-element arrays, one per label, and returns the entry selected by
 * the shared language index. Index 0 picks the first string of every pair and 1 the second. Each
 * getter reads language at the moment it runs, so changing language affects every later lookup
 * without any refresh. Arrays after the accessor block keep the same paired layout but are
 * private, so only this class's own code reaches them, apart from shopItems.
 */
package unnamed;

public final class LabelStrings {
    /**
     * Public and mutable so any code can switch language. Valid values are 0 and 1 only, since
     * every indexed array has exactly two entries; any other value makes each getter throw
     * ArrayIndexOutOfBoundsException.
     */
    public static int language = 0;
    /**
     * Every label array follows the same order, with the first text at index 0 and the second at
     * index 1. A new label needs both entries in that order, or switching language will return
     * mismatched text.
     */
    private final static String[] passwordLabels = new String[]{"Mật Khẩu", "PassWord"};
    private static final String[] loginLabels = new String[]{"Đăng nhập", "Login"};
    private final static String[] registerLabels = new String[]{"Đăng ký", "Register"};
    private final static String[] remindLabels = new String[]{"Nhớ lại", "Remind"};
    private final static String[] selectLabels = new String[]{"Chọn", "Select"};
    private final static String[] backLabels = new String[]{"Quay lại", "Back"};
    private final static String[] cancelLabels = new String[]{"Huỷ", "Cancel"};
    private final static String[] closeLabels = new String[]{"Đóng", "Close"};
    private final static String[] exitLabels = new String[]{"Thoát", "Exit"};
    private final static String[] clearLabels = new String[]{"Xoá", "Clear"};
    private final static String[] okLabels = new String[]{"Đồng ý", "Ok"};
    private final static String[] sendLabels = new String[]{"Gửi", "Send"};
    private final static String[] fightLabels = new String[]{"Đánh", "Fight"};
    private final static String[] passLabels = new String[]{"Bỏ", "Pass"};
    private final static String[] maleLabels = new String[]{"Nam", "Male"};
    private final static String[] femaleLabels = new String[]{"Nữ", "Female"};
    private final static String[] helpLabels = new String[]{"Hướng dẫn", "Help"};
    /**
     * Long messages are split across source lines but remain two-element arrays, so
     * getNotEnoughInfo indexes them like the short labels.
     */
    private final static String[] notEnoughInfoLabels = new String[]{"Bạn Chưa Nhập Đủ Thông Tin",
            "Not Enough Infomation"};
    private final static String[] invalidLoginLabels = new String[]{
            "Tên đăng nhập hoặc password không đúng. Bạn vui lòng thử lại.",
            "Nick or pass is invalid, please try again"};
    private final static String[] waitLabels = new String[]{"Vui lòng chờ", "Please wait....."};
    private final static String[] exitConfirmLabels = new String[]{"Bạn muốn thoát ??",
            "Do you want exit ??"};
    private final static String[] connectionErrorLabels = new String[]{
            "GPRS có vấn đề, vui lòng thử lại sau ",
            "Have a problem connect, please try again later"};

    /**
     * Like the getters below, this is a direct array lookup with no caching and no bounds check
     * beyond the one Java applies, so its result depends only on language at call time.
     */
    public static String getHelp() {
        return helpLabels[language];
    }

    public static String getMale() {
        return maleLabels[language];
    }

    public static String getFemale() {
        return femaleLabels[language];
    }

    public static String getPass() {
        return passLabels[language];
    }

    public static String getFight() {
        return fightLabels[language];
    }

    public static String getSend() {
        return sendLabels[language];
    }

    /**
     * With language set to 1, getOk returns okLabels[1], and with 0 it returns okLabels[0]; no
     * fallback exists for other values.
     */
    public static String getOk() {
        return okLabels[language];
    }

    public static String getCancel() {
        return cancelLabels[language];
    }

    public static String getSelect() {
        return selectLabels[language];
    }

    public static String getBack() {
        return backLabels[language];
    }

    public static String getClose() {
        return closeLabels[language];
    }

    public static String getExit() {
        return exitLabels[language];
    }

    public static String getClear() {
        return clearLabels[language];
    }


    public static String getLogin() {
        return loginLabels[language];
    }

    public static String getPassword() {
        return passwordLabels[language];
    }

    public static String getRemind() {
        return remindLabels[language];
    }

    public static String getNotEnoughInfo() {
        return notEnoughInfoLabels[language];
    }

    /**
     * The returned sentence contains no placeholders, so nothing is substituted into it here.
     */
    public static String getInvalidLogin() {
        return invalidLoginLabels[language];
    }

    public static String getWait() {
        return waitLabels[language];
    }

    public static String getExitConfirm() {
        return exitConfirmLabels[language];
    }

    /**
     * Returns a shared String constant; Java Strings are immutable, so callers cannot alter the
     * stored text through the result.
     */
    public static String getConnectionError() {
        return connectionErrorLabels[language];
    }

    /**
     * Placed after the other getters but indexed the same way, through registerLabels declared
     * near the top.
     */
    public static String getRegister() {
        return registerLabels[language];
    }

    // Labels that have no accessor.
    private final static String[] availableLabels = new String[]{"Đăng nhập ẩn", "Avaliable"};
    private static final String[] logoutLabels = new String[]{"Đăng xuất", "Logout"};
    private final static String[] lostPassLabels = new String[]{"Quên mật khẩu", "Lost Pass"};
    private final static String[] otherLabels = new String[]{"Tạo Nhóm", "Other"};
    private final static String[] smileyLabels = new String[]{"Biểu tượng vui", "Smiley"};
    private final static String[] aboutLabels = new String[]{"Giới thiệu", "About"};
    private final static String[] themesLabels = new String[]{"Giao diện", "Themes"};
    private final static String[] languageLabels = new String[]{"Ngôn ngữ", "Language"};
    private final static String[] groupLabels = new String[]{"Nhóm", "Group"};
    private final static String[] addLabels = new String[]{"Thêm", "Add"};
    private final static String[] addNickLabels = new String[]{"Thêm bạn", "Add nick"};
    private final static String[] addGroupLabels = new String[]{"Thêm nhóm", "Add group"};
    private final static String[] deleteNickLabels = new String[]{"Xoá nick", "Delete nick"};
    private final static String[] deleteGroupLabels = new String[]{"Xoá group", "Delete group"};
    private final static String[] onOffIdLabels = new String[]{"Bật/tắt ID ẩn", "On/Off ID"};
    private final static String[] statusLabels = new String[]{"Trạng thái", "Status"};
    private final static String[] chatFriendLabels = new String[]{"Bạn chat", "Chat friend"};
    private final static String[] settingLabels = new String[]{"Cài đặt", "setup"};
    private final static String[] sendGroupLabels = new String[]{"Gửi nhóm", "Send group"};
    private final static String[] sendListLabels = new String[]{"Gửi hết", "Send list"};
    private final static String[] chatWithLabels = new String[]{"Chat với", "Chat with"};
    private final static String[] chatGroupLabels = new String[]{"Chat nhóm", "Chat group"};
    /**
     * Messages in this block keep the two-entry layout, so any accessor added for them can index
     * with language exactly as the getters above do.
     */
    private final static String[] errorAddNickLabels = new String[]{
            "Có lỗi khi thêm bạn", "Error add nick"};
    private final static String[] errorDeleteNickLabels = new String[]{
            "Có lỗi khi xoá nick. Vui lòng thử lại sau",
            "Error delete nick, please try again later."};
    private final static String[] deleteNickSuccessLabels = new String[]{
            "Xoá nick thành công", "Nick is deleted successful."};
    private final static String[] errorDeleteGroupLabels = new String[]{
            "Có lỗi khi xoá nhóm. Vui lòng thử lại sau",
            "Error delete group, please try again later."};
    private final static String[] deleteGroupSuccessLabels = new String[]{
            "Xoá group thành công", "Group is deleted successful."};
    private final static String[] deleteGroupFailLabels = new String[]{
            "Bạn chưa chọn nhóm", "Please choose a group"};
    private final static String[] aboutTextLabels = new String[]{
            "Chương trình eMChat được phát triển bởi cty Lumora",
            "eMChat is developed by Lumora COP"};
    private final static String[] errorExistedNickLabels = new String[]{
            "Nick đã có trong danh sách",
            "Nick existed"};
    private final static String[] placeShipLabels = new String[]{"Đặt tàu", "set board"};
    private final static String[] attackLabels = new String[]{"Bắn", "Attack"};
    private final static String[] endLabels = new String[]{"Kết thúc", "The end"};
    /**
     * Unlike the pairs, shopItems holds three entries in a single set and is never indexed by
     * language, so its text does not change when language does. Because it is public and
     * non-final, other code can read it directly or replace the whole array.
     */
    public static String[] shopItems = new String[]{"Mua", "Nạp coins", "Thông tin cá nhân"};
    /**
     * The trailing comma after the last element is legal in a Java array initializer and adds no
     * element, so this array and finnishLabels still have exactly two entries like the others.
     */
    private final static String[] noticeTextLabels = new String[]{
            "Vui lòng bố trí tất cả tàu lên trận địa"
            , "Please set full board into map",};
    private final static String[] finnishLabels = new String[]{
            "Bạn đã hoàn thành việc bố trí trận địa, vui lòng gửi thông tin lên server"
            , "All board is set, please send info to server",};

}
