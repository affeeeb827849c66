package unnamed;

public final class GameCanvas2_9 implements Action{

		public GameCanvas2_9(GameCanvas2 canvas){
			
		}
		public final void onSelect() {
			GameCanvas2.roomList.showMessageWithButton(LabelStrings.getExitConfirm(), new Target(
					LabelStrings.getOk(), new Action() {
						public final void onSelect() {
							ProtocolMessages.logout();
							GameCanvas2.getInstance().showStart();
							LoginScreen.connecting = true;
							SocketClient.sessionId = "";
						}
					}), new Target(LabelStrings.getCancel(),
					new Action() {
						public final void onSelect() {
							GameCanvas2.roomList.pending = false;
						}
					}), null);

		}
}
