/*
 * Login menu with account and password fields and a remember checkbox, pre-filled from the record
 * stored under "CARD". login checks the fields, sends the credentials at once if SocketClient
 * already holds a session id, and arms active and a long timeout. From then on handleInput counts
 * the timeout down each tick and calls handleLoginState, which reconnects once, sends the
 * credentials when a session id appears, or requests a registration code when waiting was set.
 * afterInput closes the connection and clears the session id once connecting has waited 15 ticks.
 * The fields and checkbox are static so saveCredentials and other classes can read them.
 */
package unnamed;

import gui.MainMidlet;

public final class LoginScreen extends Menu {

    public static boolean connecting;
    public static InputField accountField,  passwordField;
    private int attempts = 0;
    private boolean loginSent = false,  waiting = false;
    private boolean active;
    public static CheckBox rememberToggle;
    public static String lastAccount = "";

    public LoginScreen() {
        title = "Tiến Lên";
        // Fields span the middle two thirds of the screen; below 176 pixels wide they use a
        // 5-pixel margin instead, e.g. width 240 gives x 40, w 160, while width 128 gives x 5, w
        // 118.
        int x = GameCanvas.width / 6;
        int w = GameCanvas.width * 2 / 3;
        if (GameCanvas.width < 176) {
            x = 5;
            w = GameCanvas.width - 10;
        }
        loginSent = false;
        waiting = false;

        MainMidlet.savedData = MainMidlet.loadData("CARD");

        String passText = "";
        String accText = "";
        if (MainMidlet.savedData != null) {
            // The stored record's key holds the account and its value the password.
            passText = MainMidlet.savedData.value;
            accText = MainMidlet.savedData.key;
        }

        int y = GameCanvas.halfHeight - 40;
        
        TextLabel item = new TextLabel("Tài khoản :", x, y);
        addItem(item);
        y += item.getHeight();
        
        accountField = new InputField(accText, 8000, 0);
        accountField.setBounds(x, y + 2, w, Theme.barHeight);
        addItem(accountField);
        y += accountField.getHeight();
        item = new TextLabel(LabelStrings.getPassword() + ":", x, y + 8);
        addItem(item);
        y += item.getHeight();

        passwordField = new InputField(passText, 8000, 2);
        passwordField.setBounds(x, y + 8, w, Theme.barHeight);
        addItem(passwordField);
        y += passwordField.getHeight();

        rememberToggle = new CheckBox(LabelStrings.getRemind(), x, y + 20, Theme.barHeight);
        if(MainMidlet.savedData != null) {
        	// When a record exists, the checkbox's initial checked flag is inverted and its state
        	// set to 1.
        	rememberToggle.checked  = !rememberToggle.checked;
    		rememberToggle.state    = 1;
        }
          
        addItem(rememberToggle);

        select(accountField);

        createButtons();
    }

    public final void onLayoutChanged(int oldW, int oldH) {
        super.onLayoutChanged(oldW, oldH);
        int x = GameCanvas.width / 6;
        int w = GameCanvas.width * 2 / 3;
        if (GameCanvas.width < 176) {
            x = 5;
            w = GameCanvas.width - 10;
        }
        // Only x and width change on resize; each item keeps its y and height.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            Widget wg = (Widget) items.elementAt(i);
            wg.setRect(x, wg.y, w, wg.height);
        }
    }

    private void createButtons() {
        // The left button is made only once, while the centre button is rebuilt on every call.
        if (leftButton == null) {
            leftButton = new Target("Menu", new MainMenuAction(this));
        }
        centerButton = new Target(LabelStrings.getLogin(), new Action() {

            public final void perform() {
                login();
                GameCanvas.keyDown[16] = false;
            }
        });
    }

    private static void saveCredentials() {
        // The old record is always deleted first, so an empty account or an unchecked box leaves
        // no credentials stored.
        MainMidlet.deleteStore("CARD");
        if (!accountField.getText().equals("") && rememberToggle.checked) {
            MainMidlet.saveData("CARD", new KeyValue(accountField.getText(), passwordField.getText()));
        }
    }

    public final void handleInput(boolean[] keyHold, boolean[] keyPress, int[] keyState) {
        if (active) {
            // login sets the timeout to 1800 ticks; when it runs out with the spinner still
            // showing, the attempt is treated as a connection error and the socket closed.
            if (messageTimeout > 0) {
                messageTimeout--;
            } else if (StartPrompt.spinnerVisible) {
                showMessageWithOk(LabelStrings.getConnectionError());
                SocketClient.close();
                StartPrompt.spinnerVisible = false;
            }
            handleLoginState();
        }

        super.handleInput(keyHold, keyPress, keyState);
    }

    private void handleLoginState() {
        // attempts is reset by login, so each login tries at most one reconnect before waiting for
        // a session id.
        if (SocketClient.sessionId.equals("") && attempts < 1) {
            attempts++;
            GameCanvas.getInstance().reconnectIfNeeded();
        } else if (!SocketClient.sessionId.equals("") && !loginSent && attempts > 0 && !waiting) {
            ProtocolMessages.sendAuth(accountField.getText(), passwordField.getText());
            loginSent = true;
        } else if (!SocketClient.sessionId.equals("") && waiting && attempts > 0) {
            // register
            ProtocolMessages.requestCode();
            waiting = false;
            loginSent = true;
        }
    }

    public final void handlePointerPress(int x, int y) {
        super.handlePointerPress(x, y);
    }

    public final void afterInput() {
        if (connecting) {
            // messageTimeout is shared with handleInput; here it counts up to 15 before the
            // connection is dropped and both flags reset.
            if (messageTimeout < 15) {
                messageTimeout++;
                return;
            }
            connecting = false;
            SocketClient.close();
            SocketClient.sessionId = "";
            loginSent = false;
            waiting = false;
        }
    }

    public final void login() {
        attempts = 0;
        active = true;
        String accountName = lastAccount = accountField.getText();
        String password = passwordField.getText();
        // Both fields must be nonempty; otherwise only a prompt is shown, and its close action
        // turns active off so handleInput stops driving the handshake.
        if (!password.equals("") && !accountName.equals("")) {
            showLoading();
            if (!SocketClient.sessionId.equals("")) {
                ProtocolMessages.sendAuth(accountName, password);
                loginSent = true;
            }

            active = true;
            messageTimeout = 1800;
            closeOptions();
            // Credentials are saved (or forgotten) as soon as the request starts, before any
            // reply.
            saveCredentials();
        } else {
            Target actionButton = new Target(LabelStrings.getClose(), new Action() {

                public final void perform() {
                    active = false;
                    promptOpen = false;
                }
            });
            showPrompt(LabelStrings.getNotEnoughInfo(), null, null, actionButton);
        }
        GameCanvas.clearKeyDown();
    }

    /**
     * Static setter because waiting is private; MainMenuAction's register entry uses it.
     */
    public static void setWaiting(LoginScreen screen, boolean waiting) {
        screen.waiting = waiting;
    }
}
