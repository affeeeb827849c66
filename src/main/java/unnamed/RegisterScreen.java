/*
 * Builds and runs a scrolling account registration form on top of Menu, and turns its input into
 * the comma-joined record that is sent to the server. The constructor stacks labels, text fields,
 * gender check boxes, day/month/year drop-downs and the captcha picture from top to bottom, and
 * then fixes how far the view can scroll. On each input pass, handleInput and handlePointerPress
 * move the scroll target so the selected widget is centred, and smoothScroll eases the view toward
 * it. afterInput keeps the two gender boxes opposite. The register button calls collectFormData,
 * which checks each field in a fixed order and returns null at the first failure.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RegisterScreen extends Menu {

    //<editor-fold defaultstate="collapsed" desc="UI components...">
    public InputField username;
    public InputField password;
    public InputField fullName;
    public InputField phone;
    public InputField email;
    public InputField captcha;
    public CheckBox male;
    public CheckBox female;
    public DropDown dayChoice;
    public DropDown monthChoice;
    public DropDown yearChoice;
    //</editor-fold>

    public static Image[] captchaImage = new Image[1];

    /**
     * Each widget goes below the previous one: topMargin grows by the widget's height plus a gap
     * of 2, 4 or 6 pixels. Fields start at a sixth of the screen width and span two thirds of it,
     * so a 240-pixel screen gives left 40 and width 160. Screens narrower than 176 pixels use a
     * 5-pixel margin on each side instead.
     */
    public RegisterScreen() {
        title = "Đăng ký";
        subtitle = title;

        int topMargin = Theme.barHeight << 1;
        int left = GameCanvas.width / 6;
        int width = GameCanvas.width * 2 / 3;

        if (GameCanvas.width < 176) {
            left = 5;
            width = GameCanvas.width - 10;
        }

        TextLabel label = new TextLabel("Tên đăng nhập:", left, topMargin);
        label.attachTo(this);
        addItem(label);

        topMargin += label.getHeight() + 2;

        username = new InputField("", 25, 0);
        username.setBounds(left, topMargin, width, Theme.barHeight);
        username.attachTo(this);
        addItem(username);

        topMargin += username.getHeight() + 2;

        label = new TextLabel("Mật khẩu:", left, topMargin);
        label.attachTo(this);
        addItem(label);

        topMargin += label.getHeight() + 2;

        password = new InputField("", 25, 2);
        password.setBounds(left, topMargin, width, Theme.barHeight);
        password.attachTo(this);
        addItem(password);

        topMargin += password.getHeight() + 2;

        label = new TextLabel("Họ tên:", left, topMargin);
        label.attachTo(this);
        addItem(label);

        topMargin += label.getHeight() + 2;

        fullName = new InputField("", 25, 0);
        fullName.setBounds(left, topMargin, width, Theme.barHeight);
        fullName.attachTo(this);
        addItem(fullName);

        topMargin += fullName.getHeight() + 6;

        male = new CheckBox(LabelStrings.getMale(), left, topMargin, Theme.barHeight);
        male.checked = true;
        male.state = 1;
        addItem(male);
        topMargin += male.getHeight() + 4;

        female = new CheckBox(LabelStrings.getFemale(), left, topMargin, Theme.barHeight);
        addItem(female);
        topMargin += male.getHeight() + 2;

        label = new TextLabel("Số điện thoại:", left, topMargin);
        label.attachTo(this);
        addItem(label);

        topMargin += label.getHeight() + 2;
        phone = new InputField("", 12, 1);
        phone.setBounds(left, topMargin, width, Theme.barHeight);
        phone.attachTo(this);
        addItem(phone);

        topMargin += phone.getHeight() + 2;

        label = new TextLabel("Email:", left, topMargin);
        label.attachTo(this);
        addItem(label);

        topMargin += label.getHeight() + 2;

        email = new InputField("", 50, 0);
        email.setBounds(left, topMargin, width, Theme.barHeight);
        email.attachTo(this);
        addItem(email);

        topMargin += email.getHeight() + 2;

        label = new TextLabel("Ngày:", left, topMargin);
        label.attachTo(this);
        addItem(label);

        topMargin += label.getHeight() + 2;

        // the same array is reused as the first entry of all three drop-downs
        String[] firstItem = {"1"};
        // Drop-downs are half the field width. The day list holds 1 to 31 and the month list 1 to
        // 12, so every entry parses as an int in collectFormData.
        dayChoice = new DropDown(left, topMargin, width >> 1, firstItem);
        for (int i = 2; i <= 31; i++) {
            dayChoice.addItem(String.valueOf(i));
        }
        addItem(dayChoice);

        topMargin += Theme.barHeight + 2;

        label = new TextLabel("Tháng:", left, topMargin);
        label.attachTo(this);
        addItem(label);

        topMargin += label.getHeight() + 2;

        monthChoice = new DropDown(left, topMargin, width >> 1, firstItem);
        for (int i = 2; i <= 12; i++) {
            monthChoice.addItem(String.valueOf(i));
        }
        addItem(monthChoice);

        topMargin += Theme.barHeight + 2;

        label = new TextLabel("Năm:", left, topMargin);
        label.attachTo(this);
        addItem(label);

        topMargin += label.getHeight() + 2;

        // The year list ends up as 1991 followed by 1990 down to 1970.
        firstItem[0] = "1991";
        yearChoice = new DropDown(left, topMargin, width >> 1, firstItem);
        for (int i = 1990; i >= 1970; i--) {
            yearChoice.addItem(String.valueOf(i));
        }
        addItem(yearChoice);
        topMargin += Theme.barHeight + 2;

        AnimatedImage animatedImage;
        label = new TextLabel("Mã bảo mật:", left, topMargin);
        label.attachTo(this);
        addItem(label);

        topMargin += label.getHeight() + 2;

        animatedImage = new AnimatedImage(captchaImage, GameCanvas.halfWidth, topMargin, 20, false);
        addItem(animatedImage);
        // The next row starts below the captcha picture's real height, not below a fixed bar
        // height.
        topMargin += captchaImage[0].getHeight() + 2;

        label = new TextLabel("Nhập mã:", left, topMargin);
        label.attachTo(this);
        addItem(label);

        topMargin += label.getHeight() + 2;

        captcha = new InputField("", 25, 0);
        captcha.setBounds(left, topMargin, width, Theme.barHeight);
        captcha.attachTo(this);
        addItem(captcha);

        // Focus starts on the username field. resetScroll must run after every item is added,
        // because it measures from the last one.
        select(username);

        createButtons();
        resetScroll();
    }

    /**
     * The scroll limit is the last widget's y minus the screen height, plus two line heights and
     * 5, with a floor of 0. For example, y 400, height 320 and lineHeight 15 give 400 - 320 + 30 +
     * 5 = 115. The view and its target are both reset to the top-left corner.
     */
    private void resetScroll() {
        Widget widget = (Widget) items.elementAt(items.size() - 1);
        maxScrollY = widget.y - GameCanvas.height + Theme.lineHeight * 2 + 5;
        if (maxScrollY < 0) {
            maxScrollY = 0;
        }
        targetY = originY = targetX = originX = 0;
    }

    /**
     * Each call moves the view a quarter of the remaining distance, and the leftover fraction is
     * kept in 1/16 steps in offsetX/offsetY. With 10 pixels to go, deltaY is 40, originY grows by
     * 40 >> 4 = 2, and 8 carries over to the next call. The result is then clamped to the range
     * 0..maxScrollX and 0..maxScrollY, which also absorbs negative targets.
     */
    private void smoothScroll() {
        if (originX != targetX || originY != targetY) {
            deltaX = (targetX - originX) << 2;
            deltaY = (targetY - originY) << 2;
            offsetX += deltaX;
            originX += offsetX >> 4;
            offsetX &= 15;
            offsetY += deltaY;
            originY += offsetY >> 4;
            offsetY &= 15;

            if (originX < 0) {
                originX = 0;
            }
            if (originX > maxScrollX) {
                originX = maxScrollX;
            }
            if (originY < 0) {
                originY = 0;
            }
            if (originY > maxScrollY) {
                originY = maxScrollY;
            }
        }
    }

    /**
     * The view eases first, using the target from earlier passes. When key slot 12 or 13 is
     * pressed, the target is set so the selected widget sits at mid-screen, and then Menu handles
     * the keys.
     */
    public void handleInput(boolean[] keyState, boolean[] lastKeyState, int[] pos) {
        smoothScroll();
        if (keyState[13] || keyState[12]) {
            Widget widget = (Widget) items.elementAt(selectedIndex);
            targetY = widget.y - GameCanvas.halfHeight;
        }
        super.handleInput(keyState, lastKeyState, pos);
    }

    private void createButtons() {
        // Back returns to the start screen. Register sends the record only when collectFormData
        // accepts the form.
        leftButton = new Target(LabelStrings.getBack(), new Action() {
            public void perform() {
                GameCanvas2
                        .getInstance()
                        .showStart();
            }
        });
        centerButton = new Target(LabelStrings.getRegister(), new Action() {
            public void perform() {
                String data = collectFormData();
                if (data != null) {
                    ProtocolMessages.sendRegister(data);
                    showMessage();
                }
            }
        });
    }

    /**
     * Uses the same left/width rule as the constructor, so every item gets a new x and width while
     * keeping its y and height. The scroll limit is recomputed with 10 added instead of 5.
     */
    public void onLayoutChanged(int oldWidth, int oldHeight) {
        super.onLayoutChanged(oldWidth, oldHeight);

        int left = GameCanvas.width / 6;
        int width = GameCanvas.width * 2 / 3;
        if (GameCanvas.width < 176) {
            left = 5;
            width = GameCanvas.width - 10;
        }
        Widget widget;
        for (int i = 0, size = items.size(); i < size; i++) {
            widget = (Widget) items.elementAt(i);
            widget.setRect(left, widget.y, width, widget.height);
        }

        widget = (Widget) items.elementAt(items.size() - 1);
        maxScrollY = widget.y - GameCanvas.height + Theme.lineHeight * 2 + 10;
        if (maxScrollY < 0) {
            maxScrollY = 0;
        }
    }

    public void paint(Graphics g) {
        super.paint(g);
    }

    /**
     * Keeps exactly one gender box set. A box that is not active pushes the opposite state onto
     * the other one. The female block runs second, so when neither box is active, female's state
     * (just set by the male block) decides the final result.
     */
    public void afterInput() {
        if (male.state == 1 && !male.active) {
            female.checked = false;
            female.state = 0;
        } else if (male.state == 0 && !male.active) {
            female.checked = true;
            female.state = 1;
        }

        if (female.state == 1 && !female.active) {
            male.checked = false;
            male.state = 0;
        } else if (female.state == 0 && !female.active) {
            male.checked = true;
            male.state = 1;
        }
    }

    /**
     * Checks run in this order: username, password, name, gender, birthday, email, phone, captcha.
     * The first failure shows a message and returns null. On success the result is
     * username,password,name,d-m-y,email,phone,gender,captcha joined by commas.
     */
    public String collectFormData() {
        String usernameValue = username.getText();
        String passwordValue = password.getText();
        String fullNameValue = fullName.getText();
        String emailValue = email.getText();
        String phoneValue = phone.getText();
        String captchaValue = captcha.getText();
        String genderValue = "";
        String birthdayValue = "";
        int day = Integer.parseInt(dayChoice.current);
        int month = Integer.parseInt(monthChoice.current);
        int year = Integer.parseInt(yearChoice.current);
        // Male sends the check box's own label as the gender value, and female sends the fixed
        // text "Nu". If neither box is set, the value stays empty and is rejected further down.
        if (male.state == 1) {
            genderValue = male.label;
        } else if (female.state
                == 1) {
            genderValue = "Nu";
        }

        // usename check
        if (usernameValue.equals("")) {
            showMessageWithOk("Vui lòng nhập 'Tên đăng nhập' ");
            return null;
        }
        if (usernameValue.length() < 4) {
            showMessageWithOk("Tên đăng nhập phải có ít nhất 4 ký tự");
            return null;
        }
        // Usernames need at least 4 characters, each an ASCII letter, digit or underscore.
        for (int i = 0; i < usernameValue.length(); i++) {
            char ch = usernameValue.charAt(i);
            if (((ch < '0') || (ch > '9')) && ((ch < 'a') || (ch > 'z')) && ((ch < 'A') || (ch > 'Z')) && (ch != '_')) {
                showMessageWithOk("Tên đăng nhập không được có ký tự đặc biệt");
                return null;
            }
        }
        // password check
        if (passwordValue.equals("")) {
            showMessageWithOk("Vui lòng nhập Mật khẩu ");
            return null;
        }
        if (passwordValue.length() < 4) {
            showMessageWithOk("Mật khẩu phải có ít nhất 4 ký tự");
            return null;
        }

        // Passwords need at least 4 characters, each an ASCII letter or digit.
        for (int i = 0; i < passwordValue.length(); i++) {
            char ch = passwordValue.charAt(i);
            if (((ch < '0') || (ch > '9')) && ((ch < 'a') || (ch > 'z')) && ((ch < 'A') || (ch > 'Z'))) {
                showMessageWithOk("Mật khẩu không được có ký tự đặc biệt");
                return null;
            }
        }
        // name check
        if (fullNameValue.equals("")) {
            showMessageWithOk("Vui lòng nhập tên ");
            return null;
        }
        // The fields are joined by commas, so the name may not hold one.
        if (fullNameValue.indexOf(',') != -1) {
            showMessageWithOk("Tên không được có dấu phẩy");
            return null;
        }
        // gender check
        System.out.println(genderValue + ">>> gio tinh");
        if (genderValue.equals("")) {
            showMessageWithOk("Vui lòng cho biết giới tính ");
            return null;
        }
        // birthday check
        System.out.println(year + " " + day + " " + month);
        // isLeapYear is true for leap years. February then allows up to 29 days, and otherwise 28,
        // so 29-2-1990 is rejected while 29-2-1988 is accepted. April, June, September and
        // November are capped at 30 days.
        if (!isLeapYear(year)) {
            if (month == 2) {
                if (day > 28) {
                    showMessageWithOk("Ngày không hợp lệ");
                    return null;
                }
            } else if ((month == 4) || (month == 6) || (month == 9) || (month == 11)) {
                if (day > 30) {
                    showMessageWithOk("Ngày không hợp lệ");
                    return null;
                }
            }
        } else {
            if (month == 2) {
                if (day > 29) {
                    showMessageWithOk("Ngày không hợp lệ");
                    return null;
                }
            } else if ((month == 4) || (month == 6) || (month == 9) || (month == 11)) {
                if (day > 30) {
                    showMessageWithOk("Ngày không hợp lệ");
                    return null;
                }
            }
        }
        // email check
        if (emailValue.equals("")) {
            showMessageWithOk("Vui lòng nhập email ");
            return null;
        }

        // The email is accepted only if it has an '@' and none of '#', space or comma. Any of
        // those three clears the flag and stops the scan, so "a@b" passes and "a@b c" fails.
        boolean emailCorrect = false;
        for (int i = 0; i < emailValue.length(); i++) {
            if ((emailValue.charAt(i) == '#') || (emailValue.charAt(i) == ' ') || (emailValue.charAt(i) == ',')) {
                emailCorrect = false;
                break;
            } else if (emailValue.charAt(i) == '@') {
                emailCorrect = true;
            }
        }

        if (!emailCorrect) {
            showMessageWithOk("Email không đúng");
            return null;
        }
        // phone check
        if (phoneValue.equals("")) {
            showMessageWithOk("Vui lòng nhập số điện thoại ");
            return null;
        }
        // Phone numbers must be ASCII digits only.
        for (int i = 0; i < phoneValue.length(); i++) {
            if ((phoneValue.charAt(i) < '0') || (phoneValue.charAt(i) > '9')) {
                showMessageWithOk("Vui lòng nhập đúng số điện thoại.");
                return null;
            }
        }
        // captcha
        if (captchaValue.equals("")) {
            showMessageWithOk("Vui lòng nhập mã bảo mật ");
            return null;
        }
        // The birthday is written as day-month-year with no zero padding, for example 5-3-1985.
        birthdayValue = birthdayValue + day + "-" + month + "-" + year;
        String result = usernameValue + "," + passwordValue + "," + fullNameValue + "," + birthdayValue + "," + emailValue + "," + phoneValue + "," + genderValue + "," + captchaValue;
        return result;

    }

    private static boolean isLeapYear(int year) {
        if (((year % 4) == 0) && ((year % 100) != 0)) {
            return true;
        } else if ((year % 400) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Re-centres the scroll target only when the tap changed the selection, so tapping the widget
     * that is already selected leaves the view where it is.
     */
    public void handlePointerPress(int x, int y) {
        int lastIndex = selectedIndex;
        super.handlePointerPress(x, y);
        if ((lastIndex > selectedIndex) || (lastIndex < selectedIndex)) {
            Widget widget = (Widget) items.elementAt(selectedIndex);
            targetY = widget.y - GameCanvas.halfHeight;
        }
    }

    /**
     * Drops whatever translation is already set, then shifts by the current scroll origin, so
     * whatever is drawn next scrolls along with the form.
     */
    public void drawOverlay(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.translate(-originX, -originY);
    }
}
