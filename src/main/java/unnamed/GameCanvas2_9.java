package unnamed;

public final class GameCanvas2_9 implements Action{

		public GameCanvas2_9(GameCanvas2 canvas){
			
		}
		public final void perform() {
			GameCanvas2.roomList.showPrompt(LabelStrings.getExitConfirm(), new Target(
					LabelStrings.getOk(), new Action() {
						public final void perform() {
							ProtocolMessages.logout();
							GameCanvas2.getInstance().showStart();
							LoginScreen.connecting = true;
							SocketClient.sessionId = "";
						}
					}), new Target(LabelStrings.getCancel(),
					new Action() {
						public final void perform() {
							GameCanvas2.roomList.promptOpen = false;
						}
					}), null);

		}
}
