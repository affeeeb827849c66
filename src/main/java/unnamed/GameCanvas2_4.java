package unnamed;

public final class GameCanvas2_4 implements Action{

		public final GameCanvas2 canvas;
		
		public GameCanvas2_4(GameCanvas2 canvas2) {
			canvas=canvas2;
		}
		public final void perform() {
			GameCanvas2.roomList.optionsOpen = true;
			final String[] c = new String[] {
					"Vào", "Nạp Coins",
					"Thông tin cá nhân",
					"Avatar Shop", "Top 10",
					GameCanvas2.musicLabels[GameCanvas2.musicState > 0 ? 1 : 0] };
			final Action[] _cmds = new Action[c.length];
			_cmds[0] = new Action() {
				public final void perform() {
					canvas.joinRoom();
				}
			};
			final Action action = new Action() {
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
			final Action action0 = new Action() {
				public final void perform() {
					CoinTopUpScreen updateScreen = new CoinTopUpScreen();
					GameCanvas2.getInstance().addItem(updateScreen);
					GameCanvas2.getInstance().selectItem(
							updateScreen);
				}
			};
			final Action action1 = new Action() {
				public final void perform() {
					ProtocolMessages.requestUserInfo(
							LoginScreen.lastAccount);
					ProfileScreen infoScreen = new ProfileScreen(
					"Cá nhân");
					GameCanvas2.getInstance().addItem(infoScreen);
					GameCanvas2.getInstance().selectItem(infoScreen);
				}
			};
			final Action action4 = new Action() {
				public final void perform() {
					ProfileScreen infoScreen = new ProfileScreen(
					"TOP");
					ProtocolMessages
							.requestTopUsers(10);
					GameCanvas2.getInstance().addItem(infoScreen);
					GameCanvas2.getInstance().selectItem(
							infoScreen);
				}
			};
			final Action action5 = new Action() {
				public final void perform() {
					GameCanvas2.toggleMusic();
				}
			};
			_cmds[1] = action0;
			_cmds[2] = action1;
			_cmds[3] = action;
			_cmds[4] = action4;
			_cmds[5] = action5;
			
			GameCanvas2.roomList.showOptions(c, _cmds,
					GameCanvas2.roomList.createConfirmButton(
							LabelStrings.getSelect()),
					GameCanvas2.roomList.createCloseButton(LabelStrings.getClose()),
					0);
		}
	}
