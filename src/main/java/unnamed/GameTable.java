/*
 * Runs the card table screen for up to four seats. Slot 0 is the local player's hand along the
 * bottom, and slots 1-3 are trays at the right, top and left; addPlayer turns a server seat index
 * into a slot relative to the local player. The last cards played are kept in selected and slid
 * toward the screen centre by startScroll and updateScroll. handleInput advances that slide and
 * every seat on each input frame. Soft keys differ for players and spectators and send turn, chat
 * and leave messages through ProtocolMessages. A single shared instance is handed out by
 * getInstance until reset clears it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameTable
        extends Menu {
    /**
     * The spacing is static and can be reduced by onLayoutChanged, which changes it for every hand
     * and played-card row laid out afterwards.
     */
    public static int cardSpacing = 5;
    public InputField chatField;
    public Seat[] seats = new Seat[4];
    public static int cardWidth = 41;
    public static int cardHeight = 50;
    public static int trayWidth = 27;
    public static int trayHeight = 33;
    public String owner = "";
    private static GameTable instance;
    /**
     * Holds the card codes on the table, or null when none are down. When set, it is drawn by
     * drawHand and beaten against in isValidMeld.
     */
    public int[] selected = null;
    public int scrollX = 0;
    public int scrollY = 0;
    /**
     * scrollMode is the slot the played cards came from (0-3) and picks the side they slide in
     * from; scrollTarget is the x that centres the row.
     */
    public int scrollMode = 0;
    public int scrollTarget = 0;
    public boolean ready = false;
    public ListPanel chatBox;

    public GameTable() {
        this.subtitle = "Game";
        this.hint = Theme.truncate(this.subtitle, GameCanvas2.textWidth);
        this.initButtons();
        // The last table constructed replaces the shared instance, even when built directly rather
        // than through getInstance.
        instance = this;
    }

    public final void setTitle(String t) {
        // The subtitle is prefixed with a fixed word, and the hint is the subtitle truncated to
        // the canvas text width.
        this.subtitle = new StringBuffer("B\u00e0n ").append(t).toString();
        this.hint = Theme.truncate(this.subtitle, GameCanvas2.textWidth);
    }

    public static GameTable getInstance() {
        if (instance == null) {
            instance = new GameTable();
        }
        return instance;
    }

    public final void placeLeader(Seat seat) {
        // promptStart runs first so the table owner sees the start label as soon as their own seat
        // is placed.
        this.promptStart();
        this.seats[0] = seat;
        this.seats[0].layout = 2;
        this.seats[0].boxX = GameCanvas.halfWidth;
        this.seats[0].boxY = GameCanvas.height - Theme.barHeight - 17;
        // The hand is centred: its width is (cards-1)*2*spacing + cardWidth, so 13 cards give
        // 12*10+41 = 161, and with a 120 px half width the first card starts at 120-80 = 40.
        int left = GameCanvas.halfWidth - ((this.seats[0].cardCount - 1) * cardSpacing * 2 + cardWidth >> 1);
        int top = GameCanvas.height - cardHeight - 22;
        this.seats[0].counterX = GameCanvas.halfWidth;
        // The counter is drawn 30 px above the cards, and the avatar sits just above the name box.
        this.seats[0].counterY = top - 30;
        this.seats[0].setPlacement(left, top, 0, true);
        this.seats[0].avatarX = GameCanvas.halfWidth;
        this.seats[0].avatarY = this.seats[0].boxY - 1;
    }

    public final void onLayoutChanged(int width, int height) {
        super.onLayoutChanged(width, height);
        // seats can be null during a layout change, and nothing is repositioned then.
        if (this.seats == null) {
            return;
        }
        if (this.seats[0] != null) {
            this.seats[0].boxX = GameCanvas.halfWidth;
            this.seats[0].boxY = GameCanvas.height - Theme.barHeight - 15;
            int left = GameCanvas.halfWidth - ((this.seats[0].cardCount - 1) * cardSpacing * 2 + cardWidth >> 1);
            // If the hand overflows the left edge, spacing shrinks by 3 px only once per call, so
            // a very large hand can still start left of the screen.
            if (left < 0) {
                cardSpacing = cardSpacing - 3;
                left = GameCanvas.halfWidth - ((this.seats[0].cardCount - 1) * cardSpacing * 2 + cardWidth >> 1);
            }
            int top = GameCanvas.height - cardHeight - 22;
            this.seats[0].counterX = GameCanvas.halfWidth;
            this.seats[0].counterY = top - 30;
            this.seats[0].reposition(left, top);
        }
        for (int i = 1; i < this.seats.length; ++i) {
            if (this.seats[i] == null) continue;
            // Opponents are placed by slot, not by array order, so a rotated layout keeps each
            // player on the same side.
            int[] pos = GameTable.seatPosition(this.seats[i].layout);
            this.seats[i].reposition(pos[0], pos[1]);
        }
        if (this.selected != null) {
            // A row already on the table snaps to its centred resting spot instead of finishing
            // its slide.
            this.scrollY = GameCanvas.halfHeight - CardRenderer.cardHeight / 2;
            this.scrollX = this.scrollTarget = GameCanvas.halfWidth - ((this.selected.length - 1) * cardSpacing * 2 + cardWidth >> 1);
        }
    }

    public final void dispatchCardTo(String name, IntHolder hand) {
        // All matching opponents get the hand, and slot 0 is never searched here.
        for (int i = 1; i < 4; ++i) {
            if (this.seats[i] == null || !this.seats[i].name.equals(name)) continue;
            this.seats[i].bindHand(hand);
        }
    }

    public final void seatPlayerAt(Seat seat, int seatIndex) {
        // seatIndex is used directly as the slot, and any seat already there is overwritten.
        int[] pos = seatPosition(seatIndex);
        seats[seatIndex] = seat;
        seats[seatIndex].setPlacement(pos[0], pos[1], seatIndex, false);
        if (this.items.size() > 0 && this.chatBox != null) {
            // The list line format "name score" must match the one removePlayer builds, or the
            // later removal cannot find it.
            this.chatBox.addItem(new StringBuffer(String.valueOf(seat.name)).append(" ").append(seat.score).toString());
        }
    }


    public final void addPlayer(Seat seat, int seatIndex) {

        System.out.println("add " + seat.name + " vao ban " + seatIndex);
        if (this.seats == null) {
            return;
        }
        int i = seat.index;
        // Seat slot relative to the local player
        int slot = i - seatIndex;
        if (slot < 0) {
            slot += 4;
        }
        // An occupied slot keeps its current seat, and the new one is dropped.
        if (this.seats[slot] != null) {
            return;
        }
        this.seats[slot] = seat;
        int[] pos = GameTable.seatPosition(slot);
        this.seats[slot].setPlacement(pos[0], pos[1], slot, false);
        if (this.items.size() > 0 && this.chatBox != null) {
            this.chatBox.addItem(new StringBuffer(String.valueOf(seat.name)).append(" ").append(seat.score).toString());
        }

    }

    /**
     * Slot 0 and any unknown slot return (0,0), since the local hand is placed by placeLeader. The
     * right tray is centred on trayWidth, while the left tray is centred on trayHeight.
     */
    private static int[] seatPosition(int slot) {
        int[] pos = new int[2];
        if (slot == 1) {
            pos[0] = GameCanvas.width - trayWidth - 4;
            pos[1] = GameCanvas.halfHeight - trayWidth / 2;
        } else if (slot == 2) {
            pos[0] = GameCanvas.halfWidth - trayWidth / 2;
            pos[1] = Theme.barHeight + 20;
        } else if (slot == 3) {
            pos[0] = 4;
            pos[1] = GameCanvas.halfHeight - trayHeight / 2;
        }
        return pos;
    }

    public final void dispatchCard(IntHolder hand) {
        this.seats[0].bindHand(hand);
    }

    public final void initButtons() {
        if (!PagedListScreen.watching) {
            // The centre label starts as the wait text. promptStart can change it to the start
            // literal compared below, which switches the button between starting the game and
            // playing cards.
            this.centerButton = new Target(LabelStrings.getWait(), new Action(){

                public final void perform()
                {
                    if(centerButton.label.equals("B\u1eaft \u0111\u1ea7u") )
                    {
                        // Only the table owner can start, and only once before ready is set.
                        if(!ready && LoginScreen.lastAccount.equals(owner))
                        {
                            ProtocolMessages.startGame(GameCanvas2.roomCode, PagedListScreen.selectedName);
                            showMessageWithOk(LabelStrings.getWait());
                        }
                    } else
                    if(seats[0] != null)
                    {
                        String s = seats[0].getSelectedCards();
                        // An empty selection or a selection isValidMeld rejects falls through to
                        // clearing the raised cards and showing the rejection text over the local
                        // seat.
                        if(!s.equals("") && isValidMeld(s))
                        {
                            ProtocolMessages.playCard(GameCanvas2.roomCode, PagedListScreen.selectedName, s);
                            System.out.println("send card");
                        } else
                        {
                            if(seats[0].countdownVisible && GameCanvas2.wait)
                            {
                                GameCanvas2.getInstance().lastPlayer = LoginScreen.lastAccount;
                                GameCanvas2.wait = false;
                            }
                            seats[0].clearItems();
                            seats[0].showWrappedMessage("Kh\u00f4ng h\u1ee3p l\u1ec7");
                        }
                    }
                }

            
            });
            // The right button is created with an empty label and acts only after its label has
            // been set to the pass text.
            this.rightButton = new Target("", new Action(){

                public final void perform()
                {
                    if(rightButton.label.equals(LabelStrings.getPass()))
                    {
                        ProtocolMessages.skipTurn(GameCanvas2.roomCode, PagedListScreen.selectedName);
                    }
                }

            });
            this.leftButton = new Target("Menu", new GameMenuAction(this));
        } else {
            // Spectators get no centre button; the left button shows the player list and the right
            // one leaves the table.
            this.centerButton = null;
            System.out.println("nguoi choi vao xem");
            this.leftButton = new Target("Ng\u01b0\u1eddi ch\u01a1i", new PlayerListAction(this));
            this.rightButton = new Target("R\u1eddi b\u00e0n", new Action(){

                public final void perform()
                {
                    // Leaving clears the global flags and seats before telling the server. reset()
                    // then drops the shared instance, so the next getInstance builds a fresh
                    // table.
                    inputLocked = false;
                    PagedListScreen.watching = false;
                    GameCanvas2.flagwait1 = false;
                    resetHand();
                    clearTable();
                    ProtocolMessages.leaveTable(GameCanvas2.roomCode, PagedListScreen.selectedName);
                    GameCanvas2.getInstance().removeItem(GameTable.this);
                    reset();
                    centerButton = null;
                    leftButton = null;
                    rightButton = null;
                }

            });
        }
    }

    public final boolean isValidMeld(String cards) {
        // loadCards fills CardRules.cards, and classifyHand returns -1 when the cards form no
        // recognised combination.
        CardRules.loadCards(cards);
        int kind = CardRules.classifyHand(CardRules.cards);
        // Once cards are on the table, the new play must be a valid kind and must beat that row
        // under canBeat. On an empty table, any valid kind is accepted.
        if (this.selected != null) {
            int tableKind = CardRules.classifyHand(this.selected);
            if (tableKind == -1 || kind == -1) {
                return false;
            }
            if (CardRules.canBeat(this.selected, tableKind, kind)) {
                return true;
            }
            return false;
        }
        if (kind == -1) {
            return false;
        }
        return true;
    }

    public final void startScroll(int[] cards, int mode) {
        // The target x centres the row the same way as the hand: 3 cards give (2*10+41)>>1 = 30
        // left of the half width.
        this.scrollTarget = GameCanvas.halfWidth - (((cards.length - 1) * cardSpacing << 1) + cardWidth >> 1);
        this.scrollMode = mode;
        // Modes 0 and 2 start the row 15 px inside the local hand or the top seat and need that
        // seat to be present. Modes 1 and 3 start the row just off the right or left screen edge,
        // level with the centre line.
        switch (this.scrollMode) {
            case 0: {
                this.scrollY = this.seats[0].startY - 15;
                this.scrollX = this.scrollTarget;
                break;
            }
            case 1: {
                this.scrollX = GameCanvas.width + (((cards.length - 1) * cardSpacing << 1) + cardWidth >> 1);
                this.scrollY = GameCanvas.halfHeight - CardRenderer.cardHeight / 2;
                break;
            }
            case 2: {
                this.scrollY = this.seats[2].startY + 15;
                this.scrollX = this.scrollTarget;
                break;
            }
            case 3: {
                this.scrollX = -(((cards.length - 1) * cardSpacing << 1) + cardWidth >> 1);
                this.scrollY = GameCanvas.halfHeight - CardRenderer.cardHeight / 2;
            }
        }
        this.selected = cards;
    }

    public final void updateScroll() {
        // Nothing moves until cards are set and the second suit strip image has loaded.
        if (this.selected == null) {
            return;
        }
        if (CardRenderer.suitStrips[1] == null) {
            return;
        }
        int centerY = GameCanvas.halfHeight - CardRenderer.cardHeight / 2;
        switch (this.scrollMode) {
            case 0: {
                // Each call closes half of the remaining gap: a row 100 px below centre moves to
                // 50, then 25, then 13 (integer halves), and lands on the centre value once it is
                // no longer beyond it.
                if (this.scrollY > centerY) {
                    this.scrollY = this.scrollY - (GameTable.absValue(-centerY + this.scrollY) / 2);
                    break;
                }
                this.scrollY = centerY;
                break;
            }
            case 1: {
                if (this.scrollX > this.scrollTarget) {
                    this.scrollX = this.scrollX - (absValue(-this.scrollTarget + this.scrollX) / 2);
                    break;
                }
                this.scrollX = this.scrollTarget;
                break;
            }
            case 2: {
                if (this.scrollY < centerY) {
                    this.scrollY = this.scrollY + (GameTable.absValue(centerY - this.scrollY) / 2);
                    break;
                }
                this.scrollY = centerY;
                break;
            }
            case 3: {
                if (this.scrollX < this.scrollTarget) {
                    this.scrollX = this.scrollX + (GameTable.absValue(this.scrollTarget - this.scrollX) / 2);
                    break;
                }
                this.scrollX = this.scrollTarget;
            }
        }
    }

    /**
     * For positive input this returns the input; for zero or negative input it returns the
     * negation.
     */
    public static int absValue(int value) {
        if (value > 0) {
            return value;
        }
        return -value;
    }

    public final void handleInput(boolean[] vkPressed, boolean[] vkRepeat, int[] charState) {

        // Only the first of keys 14, 15, 12 and 13 found is sent to the local seat, and none are
        // sent while the options menu is open. Keys 14 and 15 are then cleared so
        // super.handleInput never sees them, while 12 and 13 stay set for it.
        if (vkPressed[14]) {
            if (this.seats[0] != null && !this.optionsOpen) {
                this.seats[0].handleKey(14);
            }
            vkPressed[14] = false;
        } else if (vkPressed[15]) {
            if (this.seats[0] != null && !this.optionsOpen) {
                this.seats[0].handleKey(15);
            }
            vkPressed[15] = false;
        } else if (vkPressed[12]) {
            if (this.seats[0] != null && !this.optionsOpen) {
                this.seats[0].handleKey(12);
            }
        } else if (vkPressed[13] && this.seats[0] != null && !this.optionsOpen) {
            this.seats[0].handleKey(13);
        }
        super.handleInput(vkPressed, vkRepeat, charState);
        // The played-card slide and every seat's update run once per input frame, so they advance
        // only while input keeps being handled.
        this.updateScroll();
        this.updateSeats();
        // With nothing selected and input not locked, any pressed key outside 12-18, or a pending
        // typed character, opens the chat field.
        if (this.selectedIndex == -1 && !this.optionsOpen && !this.inputLocked) {
            int key = findFirstPressed(vkPressed);
            if ((key != 6500 || charState[0] > 0) && key != 12 && key != 13 && key != 16 && key != 14 && key != 15 && key != 17 && key != 18) {
                this.openChatField();
                return;
            }
            return;
        }
        if (this.inputLocked) {
            // A locked table throws away the typed character so it cannot reach chat later.
            charState[0] = 0;
        }
    }

    /**
     * Returns the index of the first set flag, or 6500 when none is set, which the caller treats
     * as no key.
     */
    private static int findFirstPressed(boolean[] vkPressed) {
        for (int i = 0; i < vkPressed.length; ++i) {
            if (!vkPressed[i]) continue;
            return i;
        }
        return 6500;
    }

    private void openChatField() {
        // The null check keeps at most one chat field; both buttons remove it and reset the field
        // so the next keypress can open a new one.
        if (this.chatField == null) {
            this.chatField = new InputField("", 1000, 0);
            this.chatField.setSize(GameCanvas.width - 4, Theme.barHeight);
            this.chatField.setPosition(1, GameCanvas.height - 19 - Theme.barHeight);
            this.chatField.linkC = new Target(LabelStrings.getSend(), new Action(){

                public final void perform()
                {
                    ProtocolMessages.sendChat(GameCanvas2.roomCode, PagedListScreen.selectedName, chatField.getSelected());
                    // Sent text is also shown over the local seat straight away.
                    seats[0].showWrappedMessage(chatField.getSelected());
                    removeItem(chatField);
                    chatField = null;
                }

            });
            this.chatField.linkA = new Target(LabelStrings.getClose(), new Action(){

                public final void perform()
                {
                    removeItem(chatField);
                    chatField = null;
                }

            });
            this.addItem(this.chatField);
            this.select(this.chatField);
        }
    }

    public final void drawBody(Graphics graphics) {

        graphics.setColor(0x033308);
        graphics.fillRect(this.originX, this.originY, GameCanvas.width, GameCanvas.height);
        // Anchor 40 is RIGHT|BOTTOM, so the image hugs the bottom-right corner 18 px above the
        // bar. Screens wider than 240 px also get a mirrored copy (transform 2) anchored
        // LEFT|BOTTOM at the left edge.
        graphics.drawImage(Menu.backgroundImage, this.originX + GameCanvas.width, this.originY + GameCanvas.height - 18, 40);
        if (GameCanvas.width > 240) {
            graphics.drawRegion(Menu.backgroundImage, 0, 0, Menu.backgroundImage.getWidth(),
                    Menu.backgroundImage.getHeight(), 2, this.originX, this.originY + GameCanvas.height - 18, 36);
        }
        this.drawHand(graphics);
    }

    private void drawHand(Graphics graphics) {
        if (this.selected != null) {
            for (int i = 0; i < this.selected.length; ++i) {
                // Played cards overlap at twice the spacing. splitCard gives the strip index and a
                // row within it, and each row is cardHeight tall in the strip image.
                int cx = this.scrollX + i * (GameTable.cardSpacing << 1);
                int cy = this.scrollY;
                int cs[] = Seat.splitCard(this.selected[i]);
                graphics.drawRegion(CardRenderer.suitStrips[cs[0]], 0, cs[1] * CardRenderer.cardHeight, CardRenderer.cardWidth, CardRenderer.cardHeight, 0, cx, cy, 20);
            }
        }
        for (int i = 0; i < 4; ++i) {
            if (this.seats[i] == null) continue;
            this.seats[i].paint(graphics);
        }
        // The blinking start label is shown only to the owner before the game is ready.
        if (!this.ready && this.owner.equals(LoginScreen.lastAccount)) {
            StartPrompt.paint(graphics);
        }
    }

    public final void updateSeats() {
        if (this.seats == null) {
            return;
        }
        for (int i = 0; i < 4; ++i) {
            if (this.seats[i] == null) continue;
            this.seats[i].update();
        }
    }

    // Removes the matching "name score" line from the open list panel.
    private void removeListEntry(String entry) {
        if (this.items.size() > 0 && this.chatBox != null) {
            this.chatBox.removeItem(entry);
        }
    }


    public final void removePlayer(String string) {
        for (int i = 0; i < 4; ++i) {
            if (seats[i] == null) {
                continue;
            }
            // removeBlocked runs for each occupied seat visited before the match, and only the
            // first seat with that name is cleared.
            PagedListScreen.removeRoomUser(string);
            if (this.seats[i].name.equals(string)) {
                this.removeListEntry(new StringBuffer(String.valueOf(this.seats[i].name)).append(" ").append(this.seats[i].score).toString());
                this.seats[i] = null;
                return;
            }
        }
    }

    public final int getSeatValue(String string) {
        for (int i = 0; i < 4; ++i) {
            if (this.seats[i] == null || !this.seats[i].name.equals(string)) continue;
            return this.seats[i].layout;
        }
        // Returns the seat's relative slot, or -1 when no seat has that name.
        return -1;
    }

    public final void resetHand() {
        this.selected = null;
        this.ready = false;
        if (this.seats == null) {
            return;
        }
        for (int i = 0; i < 4; ++i) {
            if (this.seats[i] == null) continue;
            this.seats[i].reset();
        }
    }

    public final void markActive(String string) {
        if (this.seats == null) {
            return;
        }
        for (int i = 0; i < 4; ++i) {
            if (this.seats[i] == null) continue;
            // Only the named seat shows its countdown; every other seat's countdown is hidden.
            if (this.seats[i].name.equals(string)) {
                this.seats[i].showCountdown();
                continue;
            }
            this.seats[i].countdownVisible = false;
        }
    }

    public final void reset() {
        // Unlike clearTable, this replaces the seat array and drops the shared instance, but
        // leaves owner and the global flags alone.
        this.seats = null;
        this.seats = new Seat[4];
        this.selected = null;
        this.ready = false;
        GameTable.instance = null;
    }

    public final void setPassed(String string) {
        if (this.seats == null) {
            return;
        }
        for (int i = 0; i < 4; ++i) {
            if (this.seats[i] == null || !this.seats[i].name.equals(string)) continue;
            this.seats[i].animating = true;
        }
    }

    public final void promptStart() {
        if (this.owner.equals(LoginScreen.lastAccount)) {
            if (!this.ready) {
                // Needs centerButton, which initButtons leaves null for spectators.
                this.centerButton.label = "B\u1eaft \u0111\u1ea7u";
            }
        }
    }

    public final void clearTable() {
        for (int i = 0; i < 4; ++i) {
            // This also requires seats to be non-null; the owner, table cards and global room
            // flags are cleared with it.
            this.seats[i] = null;
        }
        PagedListScreen.watching = false;
        this.owner = "";
        this.ready = false;
        this.selected = null;
        GameCanvas2.wait = false;
        GameCanvas2.flagwait1 = false;
    }

    public final void setSeatText(String string, String text) {
        if (this.seats == null) {
            return;
        }
        for (int i = 0; i < 4; ++i) {
            if (this.seats[i] == null || !this.seats[i].name.equals(string)) continue;
            this.seats[i].showWrappedMessage(text);
            // Only the first seat with that name shows the text.
            return;
        }
    }

    public final void handlePointerPress(int pointerX, int pointerY) {

        super.handlePointerPress(pointerX, pointerY);
        if (!this.optionsOpen) {
            // While an overlay list is open, taps are read as rows 20 px tall starting 5 px below
            // the panel's top, adjusted by its scroll. A tap on a new row selects it and centres
            // it; a tap on the row already selected injects key 16.
            if (this.items.size() > 0) {
                int row;
                if (this.chatBox != null && pointerY >= this.chatBox.y + 5 && pointerY <= this.chatBox.y + 5 + this.chatBox.height && (row = (pointerY + this.chatBox.scrollY - this.chatBox.y - 5) / 20) < this.chatBox.items.size()) {
                    if (row < 0) {
                        row = 0;
                    }
                    if (row != this.chatBox.selectedIndex) {
                        this.chatBox.selectedIndex = row;
                        this.chatBox.targetY = this.chatBox.selectedIndex * 20 - this.chatBox.height / 2 + 10;
                    } else {
                        GameCanvas.keyDown[16] = true;
                    }
                }
            } else if (!(this.seats[0] == null || this.seats[0].hand == null || this.seats[0].cardCount <= 0 || pointerY < this.originX + this.seats[0].startY || pointerY > this.seats[0].startY + CardRenderer.cardHeight - 10 || pointerX < this.seats[0].startX || pointerX > this.seats[0].totalWidth + this.seats[0].startX + CardRenderer.cardWidth)) {
                int extra = 0;
                if (pointerX == this.seats[0].totalWidth + this.seats[0].startX + CardRenderer.cardWidth) {
                    extra = CardRenderer.cardWidth;
                }
                // The column is the distance from the first card divided by the card step: with
                // startX 40 and spacing 5, x = 75 gives 35/10 = 3, clamped to the last card. The
                // extra step is used only on the exact right edge.
                int column = (pointerX - this.seats[0].startX) / ((GameTable.cardSpacing << 1) + extra);
                if (column > this.seats[0].cardCount - 1) {
                    column = this.seats[0].cardCount - 1;
                }
                if (column != this.seats[0].cursor) {
                    this.seats[0].cursor = column;
                    // The tap moves the cursor to the card and injects key 13 when that card is
                    // already raised, 12 otherwise. Tapping the current card does the same without
                    // moving the cursor.
                    if (this.seats[0].raised[this.seats[0].cursor] != 0) {
                        GameCanvas.keyDown[13] = true;
                    } else {
                        GameCanvas.keyDown[12] = true;
                    }
                } else if (this.seats[0].raised[this.seats[0].cursor] != 0) {
                    GameCanvas.keyDown[13] = true;
                } else {
                    GameCanvas.keyDown[12] = true;
                }
            }
        }
        // The injected keys are processed at once through handleInput using the canvas's shared
        // key arrays, and the pointer flag is cleared afterwards.
        this.handleInput(GameCanvas.keyDown, GameCanvas.keyPressedFlags, GameCanvas.lastChar);
        GameCanvas.pointerDown = false;
    }

}
