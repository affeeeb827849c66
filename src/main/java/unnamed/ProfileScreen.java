/*
 * Scrollable profile screen that stacks InfoScreen entries one below another and eases its view
 * toward a target scroll position. addEntry places each entry at cursorY and recomputes the scroll
 * limit maxScrollY. Key and pointer handlers only set the vertical target targetY, and
 * animateScroll, run at the start of every handleInput, moves originX/originY toward it.
 * Construction pauses GameCanvas2 and shows a wait message, and the close button removes the
 * screen and unpauses. initMenu and initPurchase must be called to create the left and center
 * buttons, and each builds its button only once.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ProfileScreen extends Menu {

    /**
     * Screen y where the first entry is placed, just below the title bar.
     */
    public int top = 0;
    /**
     * Y at which the next addEntry places its entry; it grows by each entry's height plus a 2 px
     * gap.
     */
    public int cursorY = 0;

    public ProfileScreen(String title) {
        subtitle = title;
        // The hint is the title truncated to a width derived from the screen, (GameCanvas.width -
        // 40) / 3.
        hint = Theme.truncate(subtitle, (GameCanvas.width - 40) / 3);
        top = Theme.barHeight + 2;
        cursorY = top;
        initCloseButton();
        resetScroll();
        // The wait message stays up until something else replaces it, and the screen stays paused
        // until the close button runs.
        showMessageWithOk(LabelStrings.getWait());
        GameCanvas2.paused = true;
    }

    private void initCloseButton() {
        rightButton = new Target(LabelStrings.getClose(), new Action() {

            public final void perform() {
                // Closing must also clear GameCanvas2.paused, because the constructor set it.
                GameCanvas2.getInstance().removeItem(ProfileScreen.this);
                GameCanvas2.paused = false;
            }
        });
    }

    public final void initMenu() {
        // The guard keeps repeated calls from replacing an existing left button.
        if (leftButton == null) {
            leftButton = new Target("Menu", new Action() {

                public final void perform() {
                    optionsOpen = true;
                    // Each Action in the array is paired by position with an entry of
                    // LabelStrings.shopItems, and the list opens with index 0 selected.
                    showOptions(LabelStrings.shopItems, (new Action[]{new BuyAvatarAction(ProfileScreen.this), new Action() {

                        public final void perform() {
                            // The top-up screen is added and then selected, so it becomes the
                            // active screen over this one.
                            CoinTopUpScreen _lcoin = new CoinTopUpScreen();
                            GameCanvas2.getInstance().addItem(_lcoin);
                            GameCanvas2.getInstance().selectItem(_lcoin);
                        }
                    }, new Action() {
                        public final void perform() {

                            // The user-info request is sent before the new profile screen opens,
                            // so that screen starts in its wait state until data arrives.
                            ProtocolMessages.requestUserInfo(LoginScreen.lastAccount);
                            final ProfileScreen _lcoin = new ProfileScreen("Cá nhân");
                            GameCanvas2.getInstance().addItem(_lcoin);
                            GameCanvas2.getInstance().selectItem(_lcoin);
                        }
                    }}), createConfirmButton(LabelStrings.getSelect()), createCloseButton(LabelStrings.getClose()), 0);
                }
            });

        }
    }

    public final void initPurchase(String str) {
        if (centerButton == null) {
            centerButton = new Target(str, new Action() {

                public final void perform() {
                    // The third Target has an empty label and a no-op action, so the prompt has
                    // only OK and Cancel choices that do anything.
                    showPrompt("Bạn muốn mua avatar?", new Target(LabelStrings.getOk(), new Action() {

                        public final void perform() {
                            // The name is read when OK is pressed, so it follows whichever entry
                            // is selected at that moment.
                            String nick = getSelectedName();
                            ProtocolMessages.buyAvatar(nick);
                            showMessage();
                        }
                    }), new Target(LabelStrings.getCancel(), new Action() {

                        public final void perform() {
                            // Cancel only unlocks input and sends nothing.
                            inputLocked = false;
                        }
                    }), new Target("", new Action() {

                        public final void perform() {
                        }
                    }));
                }
            });
        }
    }

    /**
     * Sets maxScrollY, the largest vertical scroll, so the bottom of the last entry can be scrolled
     * up to 2 lines plus 10 px above the screen bottom. It never goes below 0 when the entries fit
     * on screen.
     */
    private void clampScrollUp() {
        if (items.size() > 0) {
            Widget last = (Widget) items.elementAt(items.size() - 1);
            // Example: last entry at y 400 with height 40, screen height 320 and lineHeight 15
            // gives 400 + 40 - 320 + 30 + 10 = 160.
            maxScrollY = last.y + last.getHeight() + -GameCanvas.height + Theme.lineHeight * 2 + 10;
            if (maxScrollY < 0) {
                maxScrollY = 0;
            }
        }
    }

    /**
     * Recomputes maxScrollY like clampScrollUp, then snaps both the view origin and its target to 0.
     * Nothing changes when there are no entries.
     */
    private void resetScroll() {
        if (items.size() > 0) {
            Widget last = (Widget) items.elementAt(items.size() - 1);
            maxScrollY = last.y + last.getHeight() - GameCanvas.height + Theme.lineHeight * 2 + 10;
            if (maxScrollY < 0) {
                maxScrollY = 0;
            }

            targetX = 0;
            originX = 0;
            targetY = 0;
            originY = 0;
        }
    }

    // Eases the view origin toward the scroll target, clamped to the scroll range.
    private void animateScroll() {
        if (originX != targetX || originY != targetY) {
            // Each step takes 4 times the remaining distance into a 16ths accumulator, so the
            // origin moves about a quarter of the gap per frame.
            deltaX = targetX - originX << 2;
            deltaY = targetY - originY << 2;
            offsetX += deltaX;
            // Example: target 100, origin 0 gives 400 in the accumulator. The origin moves 400 >>
            // 4 = 25, and the masked remainder 0 is carried to the next frame.
            originX += offsetX >> 4;
            // Keeping the low 4 bits carries the fractional part forward, so small gaps still
            // close over several frames instead of stalling.
            offsetX &= 15;
            offsetY += deltaY;
            originY += offsetY >> 4;
            offsetY &= 15;
            if (originX < 0) {
                originX = 0;
            }
            if (originX > maxScrollX) {
                originX = maxScrollX;
            }
            if (originY < 0) {
                originY = 0;
            }
            if (originY > maxScrollY) {
                originY = maxScrollY;
            }
        }
    }

    public final void addEntry(InfoScreen screenI) {
        // The entry spans the full screen width at the current cursorY, and its height comes from
        // the entry itself.
        screenI.setBounds(0, cursorY, GameCanvas.width, 0);
        screenI.setSize(screenI.width, screenI.height);
        addItem(screenI);
        cursorY += screenI.getHeight() + 2;
        // The first entry added is selected automatically, so selectedIndex points at a real item
        // once there is content.
        if (items.size() == 1) {
            select(screenI);
        }
        clampScrollUp();
    }

    /**
     * Linear search that is true as soon as any entry's values[idx] equals the candidate's. Every
     * item is cast to InfoScreen, so the list must hold only InfoScreen entries.
     */
    public final boolean containsEntry(InfoScreen screenI, int idx) {
        int i = items.size();
        for (int j = 0; j < i; j++) {
            InfoScreen avatarI = (InfoScreen) items.elementAt(j);
            if (avatarI.values[idx].equals(screenI.values[idx])) {
                return true;
            }
        }

        return false;
    }

    // Returns the selected entry's second value without its four-character prefix.
    public final String getSelectedName() {
        String selectedName = "";
        if (items.size() > 0 && selectedIndex != -1) {
            InfoScreen entry = (InfoScreen) items.elementAt(selectedIndex);
            selectedName = entry.values[1];
            // Assumes values[1] is at least 4 characters; for example "abcdName" gives "Name". A
            // selectedIndex of -1 or an empty list returns "".
            selectedName = selectedName.substring(4, selectedName.length());
        }
        return selectedName;
    }

    public final void handleInput(boolean[] up, boolean[] down, int[] i) {
        // Animation runs on every input frame, even while options are open or input is locked.
        animateScroll();
        // Until an entry arrives nothing is selected, and the keys set no target.
        if ((!optionsOpen) & (!inputLocked) & (selectedIndex != -1)) {
            // Index 13 sets a target that puts the selected entry's bottom edge 10 px below
            // mid-screen. Index 12 puts its top edge 10 px above mid-screen.
            if (up[13]) {
                Widget selected = (Widget) items.elementAt(selectedIndex);
                targetY = selected.y + selected.getHeight() - GameCanvas.halfHeight + 10;
            } else {
                if (up[12]) {
                    Widget selected = (Widget) items.elementAt(selectedIndex);
                    targetY = selected.y - GameCanvas.halfHeight - 10;
                }
            }
        }
        super.handleInput(up, down, i);
    }

    public final void handlePointerPress(int x, int y) {
        // The selection is saved before the base class handles the tap, so the direction of any
        // change can be found afterward.
        int sel = selectedIndex;
        super.handlePointerPress(x, y);
        if (!optionsOpen && !inputLocked) {
            // The selection moved to an earlier entry. Example: entry y 300, height 40, halfHeight
            // 160 gives target 300 + 20 - 160 + 10 = 170.
            if (sel > selectedIndex) {
                Widget selected = (Widget) items.elementAt(selectedIndex);
                targetY = selected.y + selected.getHeight() / 2 - GameCanvas.halfHeight + 10;
            } else {
                if (sel >= selectedIndex) {
                    // The tap left the selection unchanged, so the scroll target stays as it is.
                    return;
                }
                Widget selected = (Widget) items.elementAt(selectedIndex);
                targetY = selected.y + selected.getHeight() / 2 - GameCanvas.halfHeight - 10;
            }
        }
    }

    public final void paint(Graphics g) {
        super.paint(g);
        // Adding originX/originY cancels the scrolled translation, so the number stays at a fixed
        // spot near the bottom-right corner.
        Seat.drawNumber(g, Seat.lastScore, GameCanvas.width - 5 + originX, GameCanvas.height - 28 + originY, 1);
    }

    public final void drawOverlay(Graphics g) {
        // Clears any existing translation first, so the next translate sets an absolute scroll
        // offset instead of adding to one.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.translate(-originX, -originY);
    }
}
