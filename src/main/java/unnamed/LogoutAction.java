/*
 * Asks the room list to confirm exiting; OK logs out, returns to the start screen and clears the
 * session id, while Cancel only closes the prompt.
 */
package unnamed;

public final class LogoutAction implements Action{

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
