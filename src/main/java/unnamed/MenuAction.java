/*
 * Opens the options menu for a PagedListScreen: six labels are paired by index with six actions
 * and handed to showOptions together with select and close buttons. The entry actions reach the
 * list through getOwner, while the other actions open new screens on GameCanvas2 after asking the
 * server for their data.
 */
package unnamed;

public final class MenuAction implements Action {
    public final PagedListScreen owner;

    public MenuAction(PagedListScreen owner) {
        this.owner = owner;
    }

    public final void perform() {
        // Set first, so the list ignores navigation keys and taps while the options are showing.
        this.owner.optionsOpen = true;
        String[] labels = new String[] { "Vào", "Nạp Coins", "Thông tin cá nhân",
                "Avatar Shop", "Top 10", "Xem" };
        Action[] actions = new Action[labels.length];
        actions[0] = new Action() {
            private final MenuAction menu = MenuAction.this;

            public final void perform() {
                MenuAction.getOwner(menu).openSelected();
            }
        };
        actions[1] = new Action() {
            public final void perform() {
                CoinTopUpScreen coinScreen = new CoinTopUpScreen();
                GameCanvas2.getInstance().addItem(coinScreen);
                GameCanvas2.getInstance().selectItem(coinScreen);
            }
        };
        actions[2] = new Action() {
            public final void perform() {
            	ProtocolMessages.requestUserInfo(LoginScreen.lastAccount);
                ProfileScreen profile = new ProfileScreen("Cá nhân");
                GameCanvas2.getInstance().addItem(profile);
                GameCanvas2.getInstance().selectItem(profile);
            }
        };
        actions[3] = new Action() {
            public final void perform() {
            	// The shop is a ProfileScreen set up with a menu and a "Mua" purchase button
            	// before the avatar request goes out.
            	ProfileScreen shop = new ProfileScreen("AvtShop");
                shop.initMenu();
                shop.initPurchase("Mua");
                ProtocolMessages.requestAvatar();
                GameCanvas2.getInstance().addItem(shop);
                GameCanvas2.getInstance().selectItem(shop);
            }
        };
        actions[4] = new Action() {
            public final void perform() {
            	ProfileScreen top = new ProfileScreen("TOP");
                ProtocolMessages.requestTopUsers(10);
                GameCanvas2.getInstance().addItem(top);
                GameCanvas2.getInstance().selectItem(top);
            }
        };
        actions[5] = new Action() {
            private final MenuAction menu = MenuAction.this;

            public final void perform() {
            	// Works like openSelected but sends "1" as the value and sets watching; with an
            	// empty list it shows the same OK message instead.
            	if (MenuAction.getOwner(menu).tables.size() == 0) {
            		MenuAction.getOwner(menu).showMessageWithOk("Chua du thong tin");
            		return;
            	}
            	PagedListScreen.watching = true;
                MenuAction.getOwner(menu).showMessage();
                PagedListScreen.selectedName = ((TableTile)MenuAction.getOwner(menu).tables.elementAt(
                		PagedListScreen.getSelectedIndex(MenuAction.getOwner(menu)))).name;
                PagedListScreen.sendRequestFor(MenuAction.getOwner(menu), PagedListScreen.selectedName, "", "1");
                GameTable.getInstance().initButtons();
            }
        };
        this.owner.showOptions(labels, actions, this.owner.createConfirmButton(LabelStrings.getSelect()), this.owner.createCloseButton(LabelStrings.getClose()), 0);
    }

    public static PagedListScreen getOwner(MenuAction menu) {
        return menu.owner;
    }
}
