/*
 * Keeps an ordered list of Menu screens, shows the current one, and can draw the others as a
 * scrolling strip of tabs above it. The same object also turns the game server's text and byte
 * messages into screen changes: the room list, the table list, the card table with its seats and
 * hands, profile, shop and top lists, registration and version prompts. Static fields hold the
 * shared state: items, currentScreen, selectedIndex and the tab metrics. Every addItem,
 * removeItem, selectItem and resize recomputes these metrics. setup must run before paint or
 * update, because both use currentScreen without a null check.
 */
package unnamed;

import gui.MainMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;

/**
 * Used as a lazily created singleton through getInstance, but most of its state is static, so all
 * instances share the screen list and selection.
 */
public final class GameCanvas2{
	/**
	 * Pixel width of one tab. updateLayout sets it for three tabs, and addItem, removeItem and
	 * resize set it again from the real tab count when tabs are shown.
	 */
	public static int tabWidth;
	public static int slotHeight; /* tung o rong  cao theo menu */
	public static int fontHeight;
	/**
	 * How many tabs fit across the screen, capped at the number of items; selectItem also uses it
	 * to choose the scroll position.
	 */
	public static int visibleCount;
	public static GameCanvas2 instance;
	/**
	 * Screens in tab order. addItem rejects a screen whose subtitle matches one already present,
	 * so subtitles act as keys; findScreen looks screens up by them.
	 */
	public static Vector items = new Vector(); // chua cac menu
	/**
	 * The screen that paint draws and update feeds input to; it is not cleared when the list
	 * empties.
	 */
	public static Menu currentScreen;
	public static int selectedIndex; /* cursor dang manh */
	public int screenWidth;
	public int screenHeight;
	/**
	 * Index of the first tab drawn; the tab strip draws items scrollOffset to scrollOffset +
	 * visibleItems - 1.
	 */
	public int scrollOffset;
	/**
	 * Number of tabs actually drawn: the item count, capped at visibleCount while tabs are shown.
	 */
	public int visibleItems;
	public static Image backgroundImage;
	public static Image roomIcon;
	public static int textWidth;
	public static boolean paused;
	public static boolean tabsVisible;
	public static ProfileScreen roomList; /* list phong */
	public static String roomCode = "";
	public static String roomName = "";
	/**
	 * Moves up and down in step with scrollOffset in removeItem and handleKeys.
	 */
	public int scrollCounter;
	/**
	 * Counts room-list replies in a row that carried one field or none; handleRoomList resets it
	 * on a good reply.
	 */
	public int loginFailures = 0;
	/**
	 * turnPlayer is the account named by the latest turn message. lastPlayer is the account that
	 * last played cards; handleSeatState copies turnPlayer into it.
	 */
	public String lastPlayer = "", turnPlayer = "";
	/**
	 * Set by handleSeatState and cleared by handleSeatList and showRoomMenu.
	 */
	public static boolean wait;
	/**
	 * Raised by handleSeatList. While watching, the next turn message lowers it and resets the
	 * table once.
	 */
	public static boolean flagwait1;
	public static int[] color;
	/**
	 * Update tick counter, wrapped into 0..9999 by update.
	 */
	public static int count;
	/**
	 * 0 when music is off and 1 when it is on; only toggleMusic changes it.
	 */
	public static int musicState;
	public static String[] musicLabels;
	static {
		// A missing or unreadable image is swallowed here and leaves the field null, so later
		// drawImage calls would get a null image.
		try {
			if (roomIcon == null)
				roomIcon = Image.createImage("/ricon.png");
			if (backgroundImage == null)
				backgroundImage = Image.createImage("/bg.png");
		} catch (Exception exception) {
		}
		wait = false; flagwait1 = false;
		color = new int[] {0xdefeff, 0xc0fbfd, 0xaefafd};
		count = 0; musicState = 0;
		musicLabels = new String[]{ "Bật âm thanh", "Tắt âm thanh" }; // music button
	}

	public GameCanvas2() { }

	/**
	 * Must run once before the first paint. It sizes the layout, starts on the first tab and loads
	 * the card graphics, then makes a mode selection screen the only, current item.
	 */
	public final void setup(int width, int height) {
		updateLayout(width, height);
		selectedIndex = 0;
		String platformUtil = System.getProperty(
				"microedition.platform");
		// Platform code passed to InputField: 1 when GameCanvas reports swapped soft keys, else 0
		// when the platform property contains "nokia", else 2. A null property falls through to 2.
		InputField.setPlatform(GameCanvas.softKeysSwapped ? 1
				: (platformUtil != null
						&& (platformUtil.toLowerCase()).indexOf("nokia") != -1) ? 0
						: 2);
		CardRenderer.loadImages();
		CardRenderer.buildStrips();
		ModeSelectScreen modeselect = new ModeSelectScreen();
		this.addItem(modeselect);
		currentScreen = modeselect;
	}

	// update screen
	private void updateLayout(int width, int height) {
		// Only stores the size and recomputes text and tab metrics; resize calls this and also
		// lets every screen relayout.
		screenWidth = width;
		screenHeight = height;
		int count;
		int width2;
		// Both branches reserve the same 40 pixels and differ only in the divisor. For width 240,
		// textWidth = 200 / 3 - 8 = 58; for width 128 it is 88 / 2 - 8 = 36.
		if (width >= 176) {
			count = width - 4 - 36;
			width2 = 3;
		} else {
			count = width - 4 - 36;
			width2 = 2;
		}
		textWidth = count / width2 - 8;
		// Card spacing is changed only for screens wider than 240 and is left as it was otherwise.
		if (width > 240)
			GameTable.cardSpacing = 10;
		// The 36 reserved pixels match the two 18-pixel arrow boxes that paintScrollArrows draws,
		// and tabs start at x = 20. With width 240, tabWidth is 200 / 3 = 66.
		tabWidth = (width - 4 - 36) / 3;
		fontHeight = TextRenderer.getFontHeight();
		// The tab height and Theme.barHeight follow the font, so both change when TextRenderer
		// reports a different font height.
		slotHeight = fontHeight + 3;
		Theme.barHeight = fontHeight + 3;
	}

	// add 1 screen vao Vector 
	public final void addItem(Menu screen) {
		// Recreated if it was set to null, so adding works even after items was dropped.
		if (items == null)
			items = new Vector();
		// A screen whose subtitle equals an existing one is ignored without any layout change.
		// Callers that then set currentScreen to the new object show a screen that is not in the
		// list.
		for (int i = 0; i < items.size(); ++i)
			if (((Menu) items.elementAt(i)).subtitle
					.equals(screen.subtitle))
				return;
		items.addElement(screen);
		// Starts from the full count and is capped below when tabs are shown.
		visibleItems = items.size();
		if (tabsVisible) {
			int minTabWidth = 60;
			if (screenWidth < 176) {
				minTabWidth = 40;
			}
			// Minimum tab width is 60 pixels, or 40 on screens narrower than 176. Width 240 gives
			// 200 / 60 = 3 tabs; width 128 gives 88 / 40 = 2. With only one item, visibleCount
			// drops to 1 and that tab takes all 200 pixels.
			visibleCount = (screenWidth - 4 - 36) / minTabWidth;
			if (visibleCount > items.size())
				visibleCount = items.size();
			tabWidth = (screenWidth - 4 - 36) / visibleCount;
			if (visibleItems > visibleCount)
				visibleItems = visibleCount;
		}
		GameCanvas.lastChar[0] = 0;
	}

	/**
	 * The selection and scroll adjustments depend only on where the selection is and how many
	 * items there are, not on which screen is being removed. Example: 3 items with tab 2 selected
	 * and scrollOffset 1 become scrollOffset 0 and selection 1, and items[1] becomes current after
	 * the removal.
	 */
	public final void removeItem(Menu screen) {
		int totalCount = items.size();

		if (selectedIndex == totalCount - 1) {
			if (scrollOffset > 0) {
				--scrollOffset;
				--scrollCounter;
			}
			if (selectedIndex > 0) {
				--selectedIndex;
			}
		} else {
			if (scrollOffset > 0) {
				--scrollOffset;
				--scrollCounter;
			}
		}
		// Removing a screen that is not in the list changes nothing in the Vector, but the index
		// and scroll changes above have already been made.
		items.removeElement(screen);
		int remaining = items.size();
		visibleItems = remaining;

		if (tabsVisible) {
			int minTabWidth = 60; /* so menu hien */

			if (screenWidth < 176)
				minTabWidth = 40;

			visibleCount = (screenWidth - 4 - 36) / minTabWidth;

			if (visibleCount > items.size())
				visibleCount = items.size();

			tabWidth = (screenWidth - 4 - 36) / visibleCount;

			if (visibleItems > visibleCount)
				visibleItems = visibleCount;
		}

		// With no items left, currentScreen still points at the last screen shown.
		if (remaining > 0) {
			currentScreen = (Menu) items.elementAt(selectedIndex);
		}

		GameCanvas.lastChar[0] = 0;
	}

	/**
	 * Leaves currentScreen untouched; each caller adds a new screen and then sets currentScreen
	 * itself.
	 */
	public final void clearItems() {
		items.removeAllElements();
		selectedIndex = 0;
		scrollOffset = 0;
		visibleItems = 0;
		tabsVisible = false;
	}

	/**
	 * Draws in layers: background first, then the current screen, then the tab strip on top of it.
	 */
	public final void paint(Graphics gr) {
		paintBackground(gr);
		currentScreen.paint(gr);
		if (tabsVisible)
			paintItems(gr);
	}

	private void paintBackground(Graphics gr) {
		// The background is filled with one colour, then the image is anchored at its bottom-right
		// corner, 18 pixels above the screen bottom.
		gr.setColor(0x33308);
		gr.fillRect(0, 0, screenWidth, screenHeight);
		gr.drawImage(backgroundImage, GameCanvas.width + 2,
				screenHeight - 18,
				Graphics.BOTTOM | Graphics.RIGHT);
		// On screens wider than 240, a second copy is drawn at the left with transform 2, which is
		// Sprite.TRANS_MIRROR in MIDP, so it appears mirrored.
		if (screenWidth > 240) {
			gr.drawRegion(backgroundImage, 0, 0,
					backgroundImage.getWidth(),
					backgroundImage.getHeight(), 2, 0,
					screenHeight - 18,
					Graphics.BOTTOM | Graphics.LEFT);
		}
	}

	private void paintItems(Graphics graphics) {
		// Nothing is drawn when there are no tabs, or when the selected screen has an empty
		// subtitle.
		if (visibleItems == 0)
			return;

		String subtitle = ((Menu) items.elementAt(selectedIndex)).subtitle;

		if (subtitle.toLowerCase().equals(""))
			return;

		int paintheight;
		graphics.setColor(0xffffff);
		// The clip is set to start at the current screen's origin, so the tabs are offset together
		// with that screen.
		graphics.setClip(currentScreen.originX, currentScreen.originY, screenWidth,
				screenHeight);

		graphics.setColor(0x9eabf6);
		graphics.drawLine(0, slotHeight + 2 + currentScreen.originY, screenWidth,
				slotHeight + 2 + currentScreen.originY);
		
		// Draws only the visible window of tabs. The selected tab is drawn one pixel higher and
		// one pixel taller so it stands out. Example: tabWidth 66 and scrollOffset 1 put tab 2 at
		// x = 20 + 66 = 86.
		for (int i = scrollOffset; i < visibleItems + scrollOffset; i++) {
			paintheight = 0;

			if (i == selectedIndex) {
				paintheight = 1;
			}
			
			Theme.drawGradientBox(graphics, 20 + (i - scrollOffset) * tabWidth, 2
					- paintheight + currentScreen.originY, tabWidth, slotHeight
					+ paintheight, 0, 0x1c1c1c);

			graphics.setColor(0x9eabf6);

			graphics.drawRect(20 + (i - scrollOffset) * tabWidth, 2
					- paintheight + currentScreen.originY, tabWidth,
					slotHeight + paintheight);

			// Tabs are labelled with each screen's hint, not its subtitle, centred at the middle
			// of the tab.
			TextRenderer.drawText(graphics, ((Menu) items.elementAt(i)).hint,
					20 + (i - scrollOffset) * tabWidth + tabWidth / 2,
					3 + currentScreen.originY, 2);
		}

		paintScrollArrows(graphics);
	}

	// draw arrows on scrollbar
	private void paintScrollArrows(Graphics graphics) {
		// The box after the last visible tab is drawn only when more tabs follow the window. The
		// box at x = 1 is drawn only when the window is scrolled past the first tab.
		final int arrowWidth = 18;

		int scrollPos;
		if (scrollOffset + visibleItems < items.size()) {
			// Example: 3 visible tabs of width 66 put this box at 20 + 198 = 218.
			scrollPos = 20 + (visibleItems * tabWidth);

			Theme.drawGradientBox(graphics, scrollPos, 2, arrowWidth, slotHeight, Theme
					.getPaletteColor(0), Theme.getPaletteColor(1));

			graphics.setColor(0x9eabf6);
			Theme.drawFrame(graphics, scrollPos, 2, arrowWidth, slotHeight);
			graphics.drawImage(ImageRes.arrows[0],
					scrollPos + (arrowWidth / 2), 2 + (slotHeight / 2), Graphics.VCENTER | Graphics.HCENTER);
		}

		if (scrollOffset > 0) {
			scrollPos = 1;

			Theme.drawGradientBox(graphics, scrollPos, 2, arrowWidth, slotHeight, Theme
					.getPaletteColor(0), Theme.getPaletteColor(1));

			graphics.setColor(0x9eabf6);

			Theme.drawFrame(graphics, scrollPos, 2, arrowWidth, slotHeight);

			graphics.drawImage(ImageRes.arrows[2],
					scrollPos + (arrowWidth / 2), 2 + (slotHeight / 2), Graphics.VCENTER | Graphics.HCENTER);
		}
	}

	/**
	 * Not synchronized; the constructor is also public, so other instances can exist, but they
	 * share the static state.
	 */
	public static GameCanvas2 getInstance() {
		if (instance == null)
			instance = new GameCanvas2();
		return instance;
	}

	/**
	 * Forwards a press only while GameCanvas.pointerDown is set, then clears the flag so one press
	 * reaches the screen once.
	 */
	public static void handlePointer(int x, int y) {
		if (GameCanvas.pointerDown)
			currentScreen.handlePointerPress(x, y);

		GameCanvas.pointerDown = false;
	}

	// custom update
	public final void update(boolean isDown[], boolean isDown1[],
			int available[]) {
		// One input step. The current screen handles raw input first. Then, unless paused, the
		// focused widget may consume the keys. If there is no focused widget, or it does not
		// consume them and the screen has wrapFocus off, the keys move between tabs.
		try {
			count = (count + 1) % 10000;
			if (currentScreen.visible)
				currentScreen.visible = false;
			currentScreen.handleInput(isDown, isDown1, available);

			if (!paused) {
				// A selectedIndex of -1 on the screen means no widget has focus, so key handling
				// goes straight to tab navigation.
				if (currentScreen.selectedIndex != -1) {
					if (!((Widget) currentScreen.items
							.elementAt(currentScreen.selectedIndex))
							.consume(isDown)) {
						if (!currentScreen.wrapFocus)
							handleKeys(isDown);
					}
				} else
					handleKeys(isDown);
			}

		} catch (Exception exception) {
			// Any exception during the step is printed and swallowed, so a bad frame does not stop
			// the loop.
			exception.printStackTrace();
			 System.out.println(exception.toString() + " loi");
		}

		// Runs after every step, including one that threw, so key presses are not replayed on the
		// next update.
		GameCanvas.clearKeyDown();
	}

	/**
	 * keyState[15] moves to the next tab and keyState[14] to the previous one, each clamped at the
	 * ends; each flag is cleared once it is handled. Example forward: scrollOffset 0 with 3
	 * visible and selection 2 going to 3 pushes scrollOffset to 1. Going back, scrollOffset snaps
	 * down to the selection.
	 */
	private void handleKeys(boolean keyState[]) {
		if (keyState[15]) {
			if (selectedIndex < items.size() - 1)
				++selectedIndex;

			if (selectedIndex > scrollOffset + visibleItems - 1) {
				++scrollOffset;
				++scrollCounter;
			}

			currentScreen = (Menu) items.elementAt(selectedIndex);

			keyState[15] = false;

			if (currentScreen.needsRedraw){
				return;
			}
		} else if (keyState[14]) {
			if (selectedIndex > 0)
				--selectedIndex;

			if (scrollOffset > selectedIndex) {
				scrollOffset = selectedIndex;
				--scrollCounter;
			}
			currentScreen = (Menu) items.elementAt(selectedIndex);
			keyState[14] = false;
		}
	}

	// enter the room
	private static void enterRoom(String code) {
		// Stores the code first, because showGameRoom and the invite reply read roomCode
		// afterwards.
		roomCode = code;
		ProtocolMessages.joinRoom(roomCode, LoginScreen.lastAccount);
	}

	// show game menu
	public final void showLobby() {
		// Replaces all tabs with a single card game screen, with the tab strip turned on.
		clearItems();
		tabsVisible = true;
		CardGameScreen _cardgame = new CardGameScreen();
		addItem(_cardgame);
		currentScreen = _cardgame;
	}

	// show online room hover lobby
	public final void showRoomMenu() {
		// Resets the waiting and watching flags. The room list is built once with its three
		// buttons and then reused until showStart sets it to null.
		clearItems();
		tabsVisible = true;
		wait = false;
		flagwait1 = false;
		PagedListScreen.watching = false;
		if (roomList == null) {
			roomList = new ProfileScreen("Phòng");
			roomList.leftButton = new Target("Menu", new RoomMenuAction(this));
			roomList.rightButton = new Target(LabelStrings.getExit(), new LogoutAction());
			roomList.centerButton = new Target(LabelStrings.getSelect(),
					new Action() { // click vao row phong
						public final void perform() {
							// A press on a room row joins only while the list has no prompt or
							// options menu open, so a press meant to close a dialog does not also
							// join.
							if(!roomList.promptOpen && !roomList.optionsOpen){ // click vao row
								joinRoom();// join phong
							}
						}
					});
		}
		addItem(roomList);
		currentScreen = roomList;
		// Runs after addItem so the list and the tab metrics are laid out with tabs turned on.
		resize(screenWidth, screenHeight);
	}

	public static void toggleMusic() {
		// From off, play starts with repeat argument -1 and the state becomes 1. From on, the
		// state is set to 0 before stopping, so it stays off even if stopAudio throws.
		if (musicState == 0) {
			AudioPlayer.play("/audio/mus0", -1);
			musicState = 1; //ON
			return;
		}
		musicState = 0; //OFF
		try {
			AudioPlayer.stopAudio();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	// join room
	public final void joinRoom() {
		// labels holds the raw comma fields stored by handleRoomList: code, name, stake, then the
		// full flag. The room is refused when the flag is exactly "1", or when its stake is above
		// Seat.lastScore, which showProfile fills in. Non-numeric text in either field throws
		// NumberFormatException.
		InfoScreen roomInfo = (InfoScreen) roomList.items
				.elementAt(roomList.selectedIndex);
		String full = roomInfo.labels[3];
		if (full .equals("1")){
			roomList.showMessageWithOk("Phòng đã hết bàn. Bạn vui lòng vào phòng khác");
			return;
		}
		int score = Integer.parseInt(roomInfo.labels[2]);
		int gameScr = Integer.parseInt(Seat.lastScore);
		if (score > gameScr){
			roomList.showMessageWithOk("Bạn không đủ tiền. Vui lòng vào phòng khác");
			return;
		}
		// The join goes ahead only while the room list is the single tab.
		if (items.size() <= 1) {
			enterRoom(roomInfo.labels[0]);
			roomName = roomInfo.labels[1];
			getInstance().showGameRoom(roomName, roomCode);
		}
	}

	private void showGameTable() {
		// The table is one shared instance. If a screen with the same subtitle is already present,
		// addItem skips it and selectItem then finds no match for the table.
		GameTable table = GameTable.getInstance();
		addItem(table);

		resize(screenWidth, screenHeight);

		selectItem(table);
	}

	private void showGameRoom(String roomName, String code) {
		// clearItems turns tabs off, so the first resize only refreshes sizes. The second resize,
		// after the table list is added with tabs on, recomputes the tab strip.
		clearItems();

		resize(screenWidth, screenHeight);
		tabsVisible = true;
		PagedListScreen paged = new PagedListScreen(roomName, code);

		addItem(paged);
		resize(screenWidth, screenHeight);

		selectItem(paged);
	}

	public final void showHome() {
		clearItems();
		tabsVisible = false;
		final ModeSelectScreen mode = new ModeSelectScreen();
		addItem(mode);
		currentScreen = mode;
	}

	/**
	 * Drops the cached room list, so the next showRoomMenu builds a new one.
	 */
	public final void showStart() {
		clearItems();
		roomList = null;
		final LoginScreen loginScreen = new LoginScreen();
		addItem(loginScreen);
		resize(screenWidth, screenHeight);
		currentScreen = loginScreen;
	}

	private void showRegister() {
		clearItems();
		final RegisterScreen rgScreen = new RegisterScreen();
		addItem(rgScreen);
		resize(screenWidth, screenHeight);
		currentScreen = rgScreen;
	}
	
	/**
	 * Compares subtitles without regard to case and returns the first match, or null; handlers use
	 * it to find screens by their titles.
	 */
	private static Menu findScreen(final String title) {
		for (int i = 0; i < items.size(); i++) {
			Menu item = (Menu) items.elementAt(i);

			if (item.subtitle.toLowerCase().equals(title.toLowerCase()))
				return item;
		}

		return null;
	}

	/**
	 * Matches by equals, then places the window so the selected tab is visible. Example: 5 items
	 * and visibleCount 3 give scrollOffset 2 for indexes 2, 3 and 4; index 1 gives 0; index 0
	 * gives -1, which is clamped to 0. With no match, the selection and current screen are left
	 * unchanged.
	 */
	public final void selectItem(final Menu screen) {
		int itemCount = items.size();

		for (int i = 0; i < itemCount; i++) {
			// This local hides the static field of the same name, which is why the assignment
			// below names the class.
			Menu currentScreen = (Menu) items.elementAt(i);
			if (currentScreen.equals(screen)) {
				selectedIndex = i;

				if (selectedIndex == itemCount - 1
						|| (selectedIndex < itemCount - 1 && selectedIndex > itemCount - visibleCount)
						|| selectedIndex == itemCount - visibleCount) {
					scrollOffset = itemCount - visibleCount;
				} else {
					scrollOffset = selectedIndex - 1;

					if (scrollOffset < 0)
						scrollOffset = 0;
				}

				GameCanvas2.currentScreen = currentScreen;
			}
		}

		GameCanvas.lastChar[0] = 0;
	}

	public final void resize(final int width, final int height) {
		// Every screen is told the new size, not only the current one, so tabs switched to later
		// are already laid out.
		updateLayout(width, height);

		if (items != null) {
			for (int screen = 0, itemCount = items.size(); screen < itemCount; screen++) {
				((Menu) items.elementAt(screen)).onLayoutChanged(width, height);
			}
		}

		if (tabsVisible) {
			int minTabWidth = 60;

			if (width < 176)
				minTabWidth = 40;

			visibleCount = (width - 4 - 36) / minTabWidth;

			if (visibleCount > items.size())
				visibleCount = items.size();

			tabWidth = (width - 4 - 36) / visibleCount;

			if (visibleItems > visibleCount)
				visibleItems = visibleCount;
		}
	}

	public final void handleRoomList(final String messages) {
		// Expects rooms separated by "|", each room as "code,name,stake,fullFlag". A reply with
		// one field or none counts as a failed login, and from the third failure in a row the
		// message changes to the register hint.
		String message[] = StringUtils.split(messages, "|");

		if (message.length <= 1) {
			loginFailures++;

			if (loginFailures >= 3)
				currentScreen.showMessageWithOk("Xin vui lòng đăng ký trước khi đăng nhập");
			else
				currentScreen.showMessageWithOk(LabelStrings
								.getInvalidLogin());

			return;
		}

		loginFailures = 0;
		int action = message.length;
		showRoomMenu();
		currentScreen.promptOpen = false;

		// Example: "A1,Room,500,0|A2,Big,1000,2" adds two rows, the second marked full because 2 >
		// 0. The raw fields are stored in labels so joinRoom and handleRoomStatus can read them
		// later.
		for (int i = 0; i < action; i++) {
			String[] rDate = StringUtils.split(message[i], ",");
			String rLabels[] = { "Tên phòng: " + rDate[1],
					"Mã phòng: " + rDate[0],
					"Tiền chơi: "  + rDate[2],
					"Trạng thái: "  + (Integer.parseInt(rDate[3]) > 0 ? "Đầy": "Còn chỗ") };
			InfoScreen info = new InfoScreen(rLabels,
					roomIcon, true);
			info.attachTo(roomList);
			info.labels = rDate;
			roomList.addEntry(info);
		}
	}
	
	public final void handleRoomUpdate(final String message) {
		// Format is "KIND:records", with records separated by "|" and fields by ";". The whole
		// message is ignored unless a screen titled with the current roomName is open.
		String rDate[] = StringUtils.split(message, ":");
		String front[] = StringUtils.split(rDate[1], "|");
		int action = front.length;
		PagedListScreen paged = (PagedListScreen) findScreen(roomName);

		if (paged == null) {
			return;
		} else {
			for (int i = 0; i < action; i++) {
				String[] rDate0 = StringUtils.split(front[i], ";");
				// INFO records carry four table fields, then a comma list of players; empty names
				// are skipped, and the tile is appended and paging recomputed.
				if (rDate[0].equals("INFO")) {
					TableTile tile = new TableTile(rDate0[0],
							rDate0[1], rDate0[2], rDate0[3]);
					String left[] = StringUtils.split(rDate0[4], ",");
					for (int m = 0; m < left.length; m++) {
						if (!left[m].equals(""))
							tile.players.addElement(left[m]);
					}
					paged.tables.addElement(tile);
					paged.updatePages();
				} else if (rDate[0].equals("UPDATE") || rDate[0].equals("REUPDATE")) {
					rDate0 = StringUtils.split(front[i], ";");
					TableTile tile = paged.findItem(rDate0[0]);
					// An unknown table in an update record stops processing of every record after
					// it.
					if (tile == null)
						return;
					tile.setPlayers(StringUtils.split(rDate0[4], ","));
					System.out.println("thong tin udate");
				}else if(rDate[0].equals("USER")){
					// USER splits the whole payload by commas, not the single record, and rebuilds
					// the room user list and the invite list from it.
					String left[] = StringUtils.split(rDate[1], ",");
					PagedListScreen.roomUsers.removeAllElements();
					InviteScreen inviteScreen = (InviteScreen) findScreen("Mời bạn");
					if(inviteScreen!=null){
						inviteScreen.list.clear();
					}
					for(int m =0;m<left.length;++m){
						if(!left[m].equals("")){
							if(inviteScreen!=null)
								inviteScreen.list.insertItem(left[m]);
							PagedListScreen.roomUsers.addElement(left[m]);						}
					}
				}
				else {
					String left[] = StringUtils.split(rDate[1], ",");
					// order 0 leave,1 enter
					InviteScreen inviteScreen = (InviteScreen) findScreen("Mời bạn");
					KickScreen kickScreen = (KickScreen)findScreen("Đuổi");
					// On "0" the names leave: they go onto the kick list and are removed from the
					// invite and room lists. On "1" they enter, and a name already in roomUsers is
					// skipped by continue names, so no one is added twice.
					names: for(int m =0;m<left.length;++m){
						if(rDate[0].equals("0")){
							if(kickScreen!=null){
								System.out.println("them "+left[m]+" vao ds duoi");
								kickScreen.list.addItem(left[m]);
							}
							if (inviteScreen != null)
								inviteScreen.removeUser(left[m]);
							PagedListScreen.removeRoomUser(left[m]);
						}else if(rDate[0].equals("1")){
							for(int n=0;n<PagedListScreen.roomUsers.size();++n){
								String name = (String) PagedListScreen.roomUsers.elementAt(n);
								if(name.equals(left[m])) continue names;
							}
							if(inviteScreen!=null)
								inviteScreen.list.addItem(left[m]);
							PagedListScreen.roomUsers.addElement(left[m]);
						}
					}
				}
			}
		}
	}

	public final void handleGameMessage(final String messages) {

		// Format is "code#payload"; a non-numeric code throws NumberFormatException.
		String message[] = StringUtils.split(messages, "#");

		switch (Integer.parseInt(message[0])) {
		case 1:
			// Code 1 carries join refusals. Each shows a message, and MISS first goes back to the
			// room list. VIEW also ends watching mode and rebuilds the table buttons.
			if (message[1].equals("LOCK")) {
				currentScreen.showMessageWithOk("Bạn chưa nhập key");
				return;
			} else if (message[1].equals("DENY")) {
				currentScreen.showMessageWithOk("Bạn bị từ chối");
				return;
			} else if (message[1].equals("FULL")) {
				currentScreen.showMessageWithOk("Hết chỗ. Vui lòng vào bàn khác ");
				return;
			} else if (message[1].equals("PLAYING")) {
				currentScreen.showMessageWithOk(
								"Không thể vào khi người chơi trong bàn đang đánh");
				return;
			} else if (message[1].equals("MISS")) {
				showRoomMenu();
				currentScreen.showMessageWithOk("Bạn không có đủ tiền");
				return;
			} else if (message[1].equals("VIEW")) {
				if (PagedListScreen.watching) {
					currentScreen.showMessageWithOk("Không thể xem khi bàn chưa chơi");
				}
				PagedListScreen.watching = false;
				GameTable.getInstance().initButtons();
				return;
			}
			break;

		case 2: {
			// Code 2 is the seat list after a join. showGameTable makes the table current, which
			// the GameTable casts of currentScreen below depend on. Payload:
			// "owner;name,a,b|name,a,b|...".
			currentScreen.promptOpen = false;
			showGameTable();
			GameTable.getInstance().setTitle(PagedListScreen.selectedName);
			String info[] = StringUtils.split(message[1], ";");
			GameTable.getInstance().owner = info[0];
			String items[] = StringUtils.split(info[1], "|");
			Seat sitems[] = new Seat[items.length];
			int playerIndex = 0;
			System.out.println("thong tin mang user trong ban " + sitems.length);
			for (int i = 0; i < items.length; i++) {
				String rDate0[] = StringUtils.split(items[i], ",");
				sitems[i] = new Seat(rDate0[0], rDate0[1],
						rDate0[2]);
				if (sitems[i].name.equals(GameTable.getInstance().owner)) {
					sitems[i].animating = true;
					if (PagedListScreen.watching) {
						if (rDate0[2].equals("0"))
							((GameTable) currentScreen)
									.placeLeader(sitems[i]);
					}
				}
				// When not watching, playerIndex records the local account's position, and every
				// other seat is added relative to it. If the account is missing from the list,
				// playerIndex stays 0.
				if (!PagedListScreen.watching) {
					if (rDate0[0].equals(LoginScreen.lastAccount)) {
						playerIndex = i;
						sitems[i].avatar = ImageRes.defaultAvatar;
						((GameTable) currentScreen)
								.placeLeader(sitems[i]);
					}
				}
			}
			for (int i = 0; i < sitems.length; i++) {
				if (!PagedListScreen.watching) {
					if (i != playerIndex) {
						GameTable.getInstance().addPlayer(sitems[i],playerIndex);
					}
				} else {
					// When watching, seats are placed by their own index field instead of relative
					// to the viewer.
					if (sitems[i].index == 0) {
						((GameTable) currentScreen)
								.placeLeader(sitems[i]);
					} else 
					{		GameTable.getInstance().seatPlayerAt(sitems[i],sitems[i].index);				
					}
				}
		}
			return;
		}

		case 3: {
			if (message[1].toLowerCase().equals("INVALID".toLowerCase())) {
				currentScreen.showMessageWithOk("Hiện tại bạn không thể mời");
				return;
			} else {
				// Invite fields: index 1 is the room code, 2 the table name, 3 the inviter.
				// Accepting replies "2#4#ACCEPT,room,table,account". Declining replies
				// "2#4#CANCEL,inviter".
				final String[] vtd = StringUtils.split(message[1], ",");
				currentScreen.showPrompt(
						vtd[3] + " mời bạn chơi game",
						new Target(LabelStrings.getOk(),
								new Action() {
									public final void perform() {
										roomCode = vtd[1];
										PagedListScreen.selectedName = vtd[2];
										GameTable.getInstance().owner = vtd[3];
										String vt = "2#4#ACCEPT,"+ roomCode
												+ "," +vtd[2]+"," 
												+ LoginScreen.lastAccount;
										// A watcher who accepts first leaves the current table.
										// The owner is saved across the reset, because the reset
										// calls may change it before the table tab is removed.
										if(PagedListScreen.watching){
											System.out.println("ok loi moi ne >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
											PagedListScreen.watching = false;
											flagwait1 = false;
											final String owner = GameTable.getInstance().owner;
											GameTable.getInstance().reset();
											GameTable.getInstance().resetHand();
											GameTable.getInstance().clearTable();
											removeItem(currentScreen);
											GameTable.getInstance().owner = owner;
											removeItem(GameTable.getInstance());
										}
										ProtocolMessages.sendInviteReply(vt);
									}
								}),
						new Target(LabelStrings.getCancel(),
								new Action() {
									public final void perform() {
										currentScreen.promptOpen = false;
										String cl;
										cl = "2#4#CANCEL," + vtd[3];
										ProtocolMessages.sendInviteReply(cl);
									}
								}), null);
				return;
			}
		}

		case 4: {
			// Code 4 handles CANCEL, KICK, "0" and SYSKICK. Any other payload is a full seat list:
			// the local account becomes leader, and every entry except the first is added relative
			// to seat 0.
			String[] s = StringUtils.split(message[1], ",");
			if (s[0].equals("CANCEL")) {
				currentScreen.showMessageWithOk(s[1]
						+ " đã từ chối chơi game với bạn");
				return;
			}
			if(s[0].equals("KICK")){
				GameTable.getInstance().resetHand();
				removeItem(GameTable.getInstance());
				GameTable.getInstance().clearTable();
				currentScreen.showMessageWithButton("Bạn đã bị đuổi khỏi bàn", new Target(LabelStrings.getClose(),	new Action() {
					public final void perform() {
						currentScreen.promptOpen = false;
					}
				}));
				return;
			}
			if(s[0].equals("0")){
				currentScreen.showMessageWithOk("Không thể đuổi trong khi đang đánh");
				return;
			}
			// SYSKICK clears the hand at once, but it waits for the close button before clearing
			// the table and returning to the room list.
			if(s[0].equals("SYSKICK")){
				GameTable.getInstance().resetHand();
				currentScreen.showMessageWithButton("Bạn không đủ tiền để tiếp tục đánh",new Target(LabelStrings.getClose(),	new Action() {
					public final void perform() {
						currentScreen.promptOpen = false;
						GameTable.getInstance().clearTable();
						PagedListScreen.roomUsers.removeAllElements();
						showRoomMenu();
					}
				}));
				return;
			}
			String entries[] = StringUtils.split(message[1], "|");
			int length = entries.length;
			Seat sitems[] = new Seat[length];
			int playerIndex = 0;
			for(int i = 0;i < length;++i){
				s = StringUtils.split(entries[i], ",");
				sitems[i] = new Seat(s[0],s[1],s[2]);
				if(sitems[i].name.equals(GameTable.getInstance().owner))
					sitems[i].animating = true;
				if(s[0].equals(LoginScreen.lastAccount)){
					GameTable.getInstance().placeLeader(sitems[i]);
				}
				
			}
			for (int i = 0; i < sitems.length; i++) {
				if(i!=0){
					GameTable.getInstance().addPlayer(sitems[i],0);
				}
			}
			return;
		}
		case 6: {
			// Code 6 deals a hand: the first 13 comma fields are parsed, so fewer than 13 throws.
			// The cards are sorted before dispatch, and the table is then marked ready.
			currentScreen.promptOpen = false;
			GameTable.getInstance().resetHand();
			String str[] = StringUtils.split(message[1], ",");
			int[] x = new int[13];
			for (int i = 0; i < 13; i++) {
				x[i] = Integer.parseInt(str[i]);
			}
			x = sortCards(x);
			IntHolder intholder = new IntHolder();
			intholder.values = x;
			GameTable.getInstance().dispatchCard(intholder);
			GameTable.getInstance().ready = true;
			return;
		}
		
		case 8:{
			// Code 8 payload is "newOwner;leaver". The owner is updated before setPassed is called
			// with it.
			String RM[] = StringUtils.split(message[1], ";");
			System.out.println(RM[1] + " >>>  user thoat khoi game");
			GameTable.getInstance().owner = RM[0];
			GameTable.getInstance().removePlayer(RM[1]);
			KickScreen kickScreen = (KickScreen)findScreen("Đuổi");
			if(kickScreen!=null){
				kickScreen.removeUser(RM[1]);
			}
			GameTable.getInstance().setPassed(GameTable.getInstance().owner);
			GameTable.getInstance().resetHand();
			break;
			}
		case 5: 
			// Any payload other than "0" reports too few players on the local seat.
			if (!message[1].equals("0")) {
				currentScreen.promptOpen = false;
				GameTable.getInstance().seats[0].showWrappedMessage("Không đủ người chơi");
				return;// chua du so nguoi
			}
			break;

		case 7: {
			if(PagedListScreen.watching){
				System.out.println("thong tin vao ban >> "+message[1]);
			}
			// Code 7 is one new player "name,a,seat". A player adds them relative to their own
			// seat index. A watcher places seat "0" as leader and any other seat by its number.
			String str[] = StringUtils.split(message[1], ",");
			Seat newPlayer = new Seat(str[0], str[1], str[2]);
			if (!PagedListScreen.watching) {
				GameTable.getInstance().addPlayer(newPlayer,GameTable.getInstance().seats[0].index);
				return;
			} else {
				if(str[2].equals("0")){
					GameTable.getInstance().placeLeader(newPlayer);
					return;
				}
				GameTable.getInstance().seatPlayerAt(newPlayer,Integer.parseInt(str[2]));
				return;
			}
		}
		default:
			break;
		}
	}
	
	public final void handleGameStatus(final String messages) {
		int i;
		// Code 0 rejects a play, code 3 clears the selection (and resets the table for a watcher),
		// code 2 names whose turn it is, and code 1 reports cards played as "account|c1,c2,...".
		String message[] = StringUtils.split(messages, "#");

		switch (Integer.parseInt(message[0])) {
		case 0:
			GameTable.getInstance().seats[0]
					.showWrappedMessage("Không hợp lệ");
			GameTable.getInstance().seats[0].clearItems();
			System.out.println("Khong hop le");
			return;

		case 3:
			if(PagedListScreen.watching)
				GameTable.getInstance().reset();
			GameTable.getInstance().selected = null;
			break;

		case 2:
			try {
				// A watcher resets the table once after handleSeatList raised flagwait1.
				if (PagedListScreen.watching && flagwait1) {
					flagwait1 = false;
					GameTable.getInstance().reset();
				}
				GameTable.getInstance().markActive(message[1]);
				if (PagedListScreen.watching)
					return;
				// Only the account whose turn it is gets the pass and send labels; everyone else
				// sees the wait label with no right label.
				if (message[1].equals(LoginScreen.lastAccount)) {
					GameTable.getInstance().rightButton.label = LabelStrings
							.getPass();
					GameTable.getInstance().centerButton.label = LabelStrings
							.getSend();
				}
				else{
					GameTable.getInstance().rightButton.label = "";
					GameTable.getInstance().centerButton.label = LabelStrings.getWait();
				}
				turnPlayer = message[1];
				// When the account that last played is also given the turn, the calling thread
				// sleeps 500 ms, then the selection and both names are cleared.
				if (!lastPlayer.equals("") && !turnPlayer.equals("")
						&& lastPlayer.equals(turnPlayer)) {
					Thread.sleep(500);
					GameTable.getInstance().selected = null;
					lastPlayer = "";
					turnPlayer = "";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;

		// quan bai da dinh,danh card
		case 1:
			GameTable.getInstance().selected = null;
			final String[] mnv = StringUtils.split(message[1], "|");
			String accountName = mnv[0];
			int seat = GameTable.getInstance().getSeatValue(accountName);
			String cardcode[] = StringUtils.split(mnv[1], ",");
			int[] ints = new int[cardcode.length];

			for (i = 0; i < ints.length; i++) {
				ints[i] = Integer.parseInt(cardcode[i]);
			}
			// Cards are sorted before the animation, and the local player's seat drops the same
			// cards from its hand.
			ints = sortCards(ints);
			GameTable.getInstance().startScroll(ints, seat);
			lastPlayer = accountName;
			if (accountName.equals(LoginScreen.lastAccount))
				GameTable.getInstance().seats[0]
						.removeCards(ints);
			return;

		default:
			break;
		}
	}
	
	public final void handleSeatState(final String messages) {
		// Payload "bubble|name". The bubble is shown over the first of the four seats whose name
		// matches; empty seats are skipped.
		lastPlayer = turnPlayer;
		wait = true;
		String message[] = StringUtils.split(messages, "|");
		for (int i = 0; i < 4; i++) {
			if (GameTable.getInstance().seats == null)
				break;
			if (null == GameTable.getInstance().seats[i])
				continue;
			if (GameTable.getInstance().seats[i].name.equals(message[1])) {
				GameTable.getInstance().seats[i].showBubble(message[0]);
				return;
			}
		}
	}

	public final void handleSeatList(final String messages) {
		// Payload "name,score,bubble|...". Matching seats get the score and bubble, and every
		// non-empty seat has its countdown hidden. The turn tracking is reset, and only the table
		// owner gets the start label.
		lastPlayer = "";
		turnPlayer = "";
		wait = false;
		flagwait1 = true;
		String message[] = StringUtils.split(messages, "|");
		for (int i = 0; i < message.length; i++) {
			String rDate[] = StringUtils.split(message[i], ",");
			for (int j = 0; j < 4; j++) {
				if (GameTable.getInstance().seats == null)
					break;
				if (null == GameTable.getInstance().seats[j])
					continue;
				if (GameTable.getInstance().seats[j].name.equals(rDate[0])) {
					GameTable.getInstance().seats[j].addScore(rDate[1]);
					GameTable.getInstance().seats[j].showBubble(rDate[2]);
				}
				GameTable.getInstance().seats[j].countdownVisible = false;
			}
		}
		GameTable.getInstance().ready = false;
		if (GameTable.getInstance().owner.equals(LoginScreen.lastAccount))
			GameTable.getInstance().centerButton.label = "Bắt đầu";
	}

	public final void handleSeatsLocked(final String messages) {
		// Marks each named seat with bubble code "5"; handleSeatsPlaying does the same with "6".
		String message[] = StringUtils.split(messages, ",");
		for (int i = 0; i < message.length; i++) {
			for (int j = 0; j < 4; j++) {
				if (GameTable.getInstance().seats == null)
					break;
				if (null == GameTable.getInstance().seats[j])
					continue;
				if (GameTable.getInstance().seats[j].name.equals(message[i]))
					GameTable.getInstance().seats[j].showBubble("5");
			}
		}
	}

	public final void handleSeatsPlaying(final String messages) {
		String message[] = StringUtils.split(messages, ",");
		for (int i = 0; i < message.length; i++) {
			for (int j = 0; j < 4; j++) {
				if (GameTable.getInstance().seats == null)
					break;
				if (null == GameTable.getInstance().seats[j])
					continue;
				if (GameTable.getInstance().seats[j].name.equals(message[i]))
					GameTable.getInstance().seats[j].showBubble("6");
			}
		}
	}

	public final void handleError(final String messages) {
		// Payload "name#text"; a message without "#" throws ArrayIndexOutOfBoundsException.
		String message[] = StringUtils.split(messages, "#");
		GameTable.getInstance().setSeatText(message[0], message[1]);
	}
	
	// ket qua dang ky
	public final void handleRegisterResult(final String messages) {
		// Codes 0 to 4. Any other text does nothing. Code 1 returns to the login screen once OK is
		// pressed. Code 3 casts currentScreen to RegisterScreen, so the register screen must be
		// current.
		if (messages.equals("0"))
			currentScreen.showMessageWithOk("Thông tin đăng ký không đúng, vui lòng kiểm tra lại");
		else if (messages.equals("1"))
			currentScreen.showMessageWithButton("Bạn đã đăng ký thành công",
					new Target(LabelStrings.getOk(), new Action() {
						public final void perform() {
							showStart();
						}
					}));
		else if (messages.equals("2"))
			currentScreen.showMessageWithOk("Tên đăng nhập đã tồn tại, vui lòng chọn tên khác");
		else if (messages.equals("3")) {
			currentScreen.showMessageWithOk("Sai mã bảo mật");
			((RegisterScreen) currentScreen).captcha.refresh();
		} else if (messages.equals("4"))
			currentScreen.showMessageWithOk("Email không hợp lệ hoặc đã được sử dụng");
	}
	
	// captcha image
	public final void handleImage(final byte imageByte[]) {
		try {
			// The slot is cleared first, so a failed decode leaves it null instead of keeping the
			// previous captcha.
			RegisterScreen.captchaImage[0] = null;
			RegisterScreen.captchaImage[0] = Image.createImage(imageByte,
					0, imageByte.length);
		} catch (Exception exception) {
			System.out.println("loi tao hinh " + exception);
		}
		// Opens the register screen only when none is open, so a refreshed captcha does not stack
		// a second one.
		RegisterScreen dj = (RegisterScreen) findScreen("Đăng ký");
		if (dj == null)
			getInstance().showRegister();
	}

	public final void handleAvatar(final byte imageByte[]) {
		// Payload is four comma fields ending with a comma, then image bytes. Example:
		// "Cat,7,1,200," is 12 bytes, so findFieldEnd returns 12, the text is bytes 0 to 10
		// "Cat,7,1,200", and the image starts at byte 12. Nothing happens unless the shop screen
		// is open. Errors show as a message ending in " avt".
		try {
			InfoScreen info = null;
			ProfileScreen infoScreen = (ProfileScreen) findScreen("AvtShop");
			if (infoScreen != null) {
				currentScreen.promptOpen = false;
				int index = findFieldEnd(imageByte, 4);
				int length = imageByte.length;
				String infoAccount = new String(imageByte, 0, index - 1);
				String infoInformation[] = StringUtils.split(infoAccount,",");
				infoInformation[0] = "Tên :"+infoInformation[0];
				infoInformation[1] = "ID :"+infoInformation[1];
				infoInformation[2] = "Style :"+infoInformation[2];
				infoInformation[3] = "Giá :"+infoInformation[3];
				info = new InfoScreen(
						infoInformation,
						Image.createImage(imageByte, index, length - index),
						true);
				info.attachTo(infoScreen);
				if (!infoScreen.containsEntry(info, 1))
					infoScreen.addEntry(info); 

			}
		} catch (Exception err) {
			currentScreen.showMessageWithOk(err.toString()+" avt");
		}
	}
	
	// thong tin nguoi dung
	public final void showProfile(final String strs) {
		InfoScreen Info = null;
		ProfileScreen infoScreen = (ProfileScreen) findScreen("Cá nhân");
		// At least seven comma fields are needed. Field 6 goes into Seat.lastScore even when the
		// profile screen is closed, because joinRoom compares room stakes against it.
		String infoInformation[] = StringUtils.split(strs, ",");
		Seat.lastScore = infoInformation[6];
		if (infoScreen != null) {
			currentScreen.promptOpen = false;
			infoInformation[0] = "Tài khoản :"+infoInformation[0];
			infoInformation[1] = "Tên :"+infoInformation[1];
			infoInformation[2] = "Ngày sinh :"+infoInformation[2];
			infoInformation[3] = "Email :"+infoInformation[3];
			infoInformation[4] = "Phone :"+infoInformation[4];
			infoInformation[5] = "Giới tính :"+infoInformation[5];
			infoInformation[6] = "Coins :"+infoInformation[6];
			Info = new InfoScreen(infoInformation,ImageRes.defaultAvatar, true);
			Info.attachTo(infoScreen);
			if (!infoScreen.containsEntry(Info, 0))
				infoScreen.addEntry(Info);
		}
	}
	
	public final void handleProfilePic(final byte data[]) {
		try{
		// Payload "name," then image bytes. The local account's picture becomes the default avatar
		// and seat 0's avatar; otherwise the first seat with the same name, ignoring case, gets
		// it. Errors are printed and dropped.
		int start = findFieldEnd(data, 1);
		int end = data.length;
		String userName = new String(data, 0, start - 1);
		if (userName.toLowerCase().equals(LoginScreen.lastAccount.toLowerCase())) {
			ImageRes.defaultAvatar = Image.createImage(data, start,end - start);
			if (GameTable.getInstance().seats == null|| GameTable.getInstance().seats[0] == null)
				return;
			GameTable.getInstance().seats[0].avatar = ImageRes.defaultAvatar;
		}else{
			if (GameTable.getInstance().seats == null)
				return;
			for(int i = 0;i < 4;++i){
				if (GameTable.getInstance().seats[i] == null)
					continue;
				if(GameTable.getInstance().seats[i].name.toLowerCase().equals(userName.toLowerCase())){
					GameTable.getInstance().seats[i].avatar = Image.createImage(data, start,end - start);
					return;
				}
			}
		}
		}catch(Exception e){
			System.out.println("error read data pro 16");
		}
	}

	public final void handleTopList(final byte imageByte[]) {
		// TopUsers
		try {
			InfoScreen info = null;
			ProfileScreen infoScreen = (ProfileScreen) findScreen("TOP"); 
			if (infoScreen != null) {
				currentScreen.promptOpen = false;
				// Same layout as handleAvatar with two fields, "name,coins,", then the image; it
				// is used only while the top list screen is open.
				int index = findFieldEnd(imageByte, 2);
				int length = imageByte.length;
				String infoAccount = new String(imageByte, 0, index - 1);
				String infoInformation[] = StringUtils.split(infoAccount, ",");
				infoInformation[0] = "Tên :"+infoInformation[0];
				infoInformation[1] = "Coins :"+infoInformation[1];
				info = new InfoScreen(
						infoInformation,
						Image.createImage(imageByte, index, length - index),
						true);
				info.attachTo(infoScreen);
				if (!infoScreen.containsEntry(info, 0))
					infoScreen.addEntry(info); // ds list top
			}
		} catch (Exception err) {
			currentScreen.showMessageWithOk(err.toString()+" top");
		}
	}
	
	public final void handleCardsLeft(final byte imageByte[]) {
		// Payload "account:c1,c2,...". Without a colon nothing is dispatched. The cards are sorted
		// before they are shown for that account.
		String messageTemp = new String(imageByte);
		String message[] = StringUtils.split(messageTemp, ":");
		System.out.println(message[0] + ">> thong tin quan bai con lai cua nhung nguoi con lai<< "+LoginScreen.lastAccount);
		if (message.length > 1) {
			System.out.println(message[1] + ">> thong tin quan bai con lai cua nhung nguoi con lai<< "+LoginScreen.lastAccount);

			String cards[] = StringUtils.split(message[1], ",");
			int[] ints = new int[cards.length];

			for (int i = 0; i < ints.length; i++)
				ints[i] = Integer.parseInt(cards[i]);

			ints = sortCards(ints);
			IntHolder intHolder = new IntHolder();
			intHolder.values = ints;
			GameTable.getInstance().dispatchCardTo(message[0], intHolder);
		}
	}
	
	// BUY AVATAR RESULT
	public final void handlePurchaseResult(final byte imageByte[]) {
		String infoStr = new String(imageByte);
		// Payload "avatarName,code". Codes 0 to 3 show a result and any other code is ignored; a
		// missing second field throws.
		String info[] = StringUtils.split(infoStr, ",");
		switch (Integer.parseInt(info[1])) {
		case 0:
			currentScreen.showMessageWithOk("Bạn đã mua được avatar "+info[0]);
			break;

		case 1:
			currentScreen.showMessageWithOk(
							"Xin lỗi, số coin bạn có không đủ để thực hiện giao dịch.");
			break;

		case 2:
			currentScreen.showMessageWithOk(
							"Xin lỗi, avatar bạn chọn hiện chưa có. Vui lòng thử lại lần sau");
			break;

		case 3:
			currentScreen.showMessageWithOk(
							"Xin lỗi, server hiện đang quá tải. Vui lòng thử lại lần sau");
			break;

		default:
			return;
		}
	}
	
	public final void handleRoomStatus(final byte imageByte[]) {
		// Payload "code,fullFlag". It updates the status line of the first room row with that code
		// and leaves the others unchanged.
		String info[] = StringUtils.split(new String(imageByte), ",");
		if (roomList != null) {
			int i;
			for (i = 0; i < roomList.items.size(); ++i) {
				InfoScreen infoA = (InfoScreen) roomList.items
				.elementAt(i);
				if (infoA.labels[0].equals(info[0])) {
					((InfoScreen) roomList.items.elementAt(i)).setEntry(info[1],
							"Trạng thái: "+ (Integer.parseInt(info[1]) > 0 ? "Đầy" : "Còn chỗ"), 3, 3);
					break;
				}
			}
		}
	}
	
	public final void handleVersion(final byte imageByte[]) { 
		// Payload "version,url". When the version differs from GameCanvas.version, the user is
		// asked. OK saves the new version and URL, hands the URL to the platform, waits a second
		// and exits the game.
		final String info[] = StringUtils.split(new String(imageByte), ",");
		System.out.println(info[0]+" "+info[1]+">>>>> thong tin version");
		if (!info[0].equals(GameCanvas.version)) {
			currentScreen.showPrompt(
							"Đã có phiên bản "+ (info[0])+ ". Bạn muốn cập nhật bản mới nhất không?",
					new Target(LabelStrings.getOk(),
							new Action() {
								public final void perform() {
									GameCanvas.version = info[0];
									GameCanvas.updateUrl = info[1];
									GameCanvas.saveConfig();
									try {
										MainMidlet.getInstance().platformRequest(info[1]);
										Thread.sleep(1000);
										MainMidlet.getInstance().exitGame();
									} catch (Exception exception) {
										exception.printStackTrace();
									}

								}
							}),
					new Target(LabelStrings.getCancel(), 
							new Action() {
								public final void perform() {
									currentScreen.promptOpen = false;
								}
							}), null);
		}
	}
	
	public final void handleDuplicateLogin() {
		// The session is closed only when the user presses the close button.
		currentScreen.showMessageWithButton(
						"Tài khoản này đã đăng nhập trên một máy khác",
				new Target(LabelStrings.getClose(), new Action() {
							public final void perform() {
								System.gc();
								SocketClient.close();
							}
				}));
	}

	// sort
	public static int[] sortCards(int[] cards) {
		// Selection sort, ascending by the second value returned by Seat.splitCard. It sorts the
		// given array in place and returns that same array, and equal keys may change order.
		// Example: keys 5, 2, 3 give swaps producing 2, 3, 5.
		int minIndex, i, j;
		int temp;

		int cardCount = cards.length;
		int arr[] = cards;

		for (i = 0; i < cardCount - 1; ++i) {
			minIndex = i;

			for (j = i + 1; j < cardCount; ++j) {
				if (Seat.splitCard(arr[j])[1] < Seat
						.splitCard(arr[minIndex])[1]) {
					minIndex = j;
				}
			}

			temp = arr[i];
			arr[i] = arr[minIndex];
			arr[minIndex] = temp;
		}

		return arr;
	}

	// position just after the count-th comma, or -1 if there is none
	private static int findFieldEnd(byte strs[], int count) {
		// Stops once count commas are passed, or at the end of the data. Example: "ab,cd,x" with
		// count 1 stops after the comma at 2 and returns 3, so callers take bytes 0 to 1 as text.
		// With no comma at all it returns -1.
		int l = strs.length;
		int commas = 0;
		int callback = 0;
		int p;

		for (p = 0; ((p < l) && (commas < count));p++) {
			if ((char) strs[p] == ',')
				++commas;
		}
		if (commas > 0) {
			callback = p;
		} else {
			callback = -1;
		}
		return callback;
	}
}
