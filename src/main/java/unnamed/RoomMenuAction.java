/*
 * Opens the room list's option menu of six entries: join a room, coin top-up, own profile, avatar
 * shop, top ten users and a music toggle, each action stored at its label's index.
 */
package unnamed;

public final class RoomMenuAction implements Action{

		public final GameCanvas2 canvas;
		
		public RoomMenuAction(GameCanvas2 canvas) {
			this.canvas = canvas;
		}
		public final void perform() {
			GameCanvas2.roomList.optionsOpen = true;
			// The last label follows the music state, so any musicState above 0 shows
			// musicLabels[1] and 0 or below shows musicLabels[0].
			final String[] labels = new String[] {
					"Vào", "Nạp Coins",
					"Thông tin cá nhân",
					"Avatar Shop", "Top 10",
					GameCanvas2.musicLabels[GameCanvas2.musicState > 0 ? 1 : 0] };
			// Parallel to labels. The entries are filled out of order, but every index from 0 to 5
			// gets an action before showOptions runs.
			final Action[] actions = new Action[labels.length];
			actions[0] = new Action() {
				public final void perform() {
					canvas.joinRoom();
				}
			};
			// The avatar shop screen is set up for purchase before the avatar request is sent and
			// the screen is shown and focused.
			actions[3] = new Action() {
				public final void perform() {
					ProfileScreen infoScreen = new ProfileScreen("AvtShop");
					infoScreen.initMenu();
					infoScreen.initPurchase("Mua");
					ProtocolMessages.requestAvatar();
					GameCanvas2.getInstance().addItem(infoScreen);
					GameCanvas2.getInstance().selectItem(
							infoScreen);
				}
			};
			actions[1] = new Action() {
				public final void perform() {
					CoinTopUpScreen updateScreen = new CoinTopUpScreen();
					GameCanvas2.getInstance().addItem(updateScreen);
					GameCanvas2.getInstance().selectItem(
							updateScreen);
				}
			};
			actions[2] = new Action() {
				public final void perform() {
					ProtocolMessages.requestUserInfo(
							LoginScreen.lastAccount);
					ProfileScreen infoScreen = new ProfileScreen(
					"Cá nhân");
					GameCanvas2.getInstance().addItem(infoScreen);
					GameCanvas2.getInstance().selectItem(infoScreen);
				}
			};
			actions[4] = new Action() {
				public final void perform() {
					ProfileScreen infoScreen = new ProfileScreen(
					"TOP");
					// Asks for ten entries, matching the menu label.
					ProtocolMessages
							.requestTopUsers(10);
					GameCanvas2.getInstance().addItem(infoScreen);
					GameCanvas2.getInstance().selectItem(
							infoScreen);
				}
			};
			actions[5] = new Action() {
				public final void perform() {
					GameCanvas2.toggleMusic();
				}
			};
			
			GameCanvas2.roomList.showOptions(labels, actions,
					GameCanvas2.roomList.createConfirmButton(
							LabelStrings.getSelect()),
					GameCanvas2.roomList.createCloseButton(LabelStrings.getClose()),
					0);
		}
	}
