/*
 * Left-button action of a LoginScreen: toggles the owner's options flag and opens a four-entry
 * options list, matched to the labels by index, whose actions log in, start registration, show the
 * credits screen, or return home.
 */
package unnamed;

public final class MainMenuAction implements Action {

    public final LoginScreen owner;

    public MainMenuAction(LoginScreen sc) {
         this.owner = sc;
    }

    public final void perform() {
        owner.optionsOpen = !owner.optionsOpen;
        String labels[] = {LabelStrings.getLogin(), LabelStrings.getRegister(),LabelStrings.getHelp(), LabelStrings.getExit()};

        Action[] actions = new Action[4];
        
        actions[0] = new Action() {

            public final void perform() {
                  owner.login();
            }
        };
        actions[1] = new Action() {

            public final void perform() {
                // Setting waiting lets LoginScreen request the code once a session exists; with a
                // session already open, the request also goes out here.
                LoginScreen.setWaiting(owner, true);
                if (!SocketClient.sessionId.equals("")) {
                    ProtocolMessages.requestCode();
                }
                owner.showMessageWithOk("Vui lòng chờ");
            }
        };

        actions[2] = new Action() {

            public final void perform() 
            {
                CreditsScreen ioScreen = new CreditsScreen();
                // The credits screen replaces everything on the canvas and takes the selection.
                GameCanvas2.getInstance().clearItems();
                GameCanvas2.getInstance().addItem(ioScreen);
                GameCanvas2.getInstance().selectItem(ioScreen);
            }
        };
        
        actions[3] = new Action() {

            public final void perform() {
                GameCanvas2.getInstance().showHome(); // thoat
            }
        };

        owner.showOptions(labels, actions, owner.createConfirmButton(LabelStrings.getSelect()), owner.createCloseButton(LabelStrings.getClose()), 0);
    }
}
