/*
 * A base screen for a MIDP (javax.microedition.lcdui) interface that keeps a Vector of Widget
 * items with one focused index, left, centre and right soft-key Targets, a pop-up option list, a
 * modal prompt drawn through StartPrompt, and a scrolling ticker. The caller runs handleInput each
 * frame with key arrays, and input goes to the prompt first, then the pop-up, then the focused
 * widget. paint draws layers in a fixed order so that the prompt, pop-up, ticker and overlay image
 * sit on top. Subclasses fill in drawOverlay, drawBody, drawExtras and afterInput. Pointer presses
 * are turned into the same key flags or focus moves, and the ticker fields are static, so every
 * Menu shares them.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Menu {

    public String title = "";
    public String subtitle = "";
    public String hint = "";

    /**
     * Soft-key Targets used when no prompt or pop-up is open; a focused widget's linkA, linkB or
     * linkC replaces the left, right or centre one for both drawing and firing.
     */
    public Target rightButton;
    public Target leftButton;
    public Target centerButton;

    /**
     * While true, handleInput sends keys only to the message buttons and returns early, and paint
     * draws StartPrompt above the screen.
     */
    public boolean promptOpen;
    /**
     * Parallel to optionActions; selectedOption indexes both, and each label takes one 20-pixel
     * row in the pop-up.
     */
    public String[] optionLabels;
    /**
     * While true, the pop-up is drawn and keys go to handleOptionKeys instead of the items.
     */
    public boolean optionsOpen;
    public int selectedOption;
    public Action[] optionActions;

    /**
     * Labels drawn in the bar while the pop-up is open; handleOptionKeys fires only the right one,
     * on key 18.
     */
    public Target popupLeftButton;
    public Target popupRightButton;

    /**
     * Loaded once by the static block and shared by every Menu; the height of barImage also
     * positions the pop-up.
     */
    public static Image backgroundImage;
    public static Image barImage;
    /**
     * Drawn last in paint when not null, horizontally centred, with its top edge 50 pixels below
     * the middle of the screen.
     */
    public static Image overlayImage;

    /**
     * Horizontal ticker position: it starts at the screen width and moves left 5 pixels per update
     * until it reaches originX.
     */
    public static int tickerX;
    public static int tickerY = 2;
    public static int tickerWidth = 0;
    /**
     * Messages waiting to scroll; the head element is the one shown as tickerText, and it is
     * removed once it has scrolled past.
     */
    public static Vector tickerQueue = new Vector();
    public static String tickerText = "";
    public static String pendingText = "";

    public int messageTimeout;
    public boolean inputLocked;

    /**
     * Fired by handleGridKeys, primaryButton on key 16 or 17 and secondaryButton on key 18.
     */
    public Target primaryButton;
    public Target secondaryButton;

    /**
     * Soft keys used only while promptOpen is true; the showX methods set them and
     * handleMessageKeys fires them.
     */
    public Target messageRightButton;
    public Target messageLeftButton;
    public Target messageCenterButton;
    /**
     * Y of the first option row, computed by layoutOptions; drawPopupOptions and the pointer hit
     * test both measure rows from it.
     */
    public int listY;

    /**
     * -1 means not captured yet; handlePointerOnItems caches the first item's y here and ignores
     * presses above it.
     */
    public int scrollStartY = -1;
    /**
     * Cell 0..24 in a 5x5 grid; gridRow is its row and gridStep counts the steps within the row.
     */
    public int gridIndex;
    public int gridRow = 0;
    public int gridStep;
    public boolean scrolling;

    /**
     * Scrolling screens ease originX/originY toward targetX/targetY, clamped to 0..maxScrollX and
     * 0..maxScrollY; deltaX and deltaY hold each easing step's scaled distance.
     */
    public int deltaX;
    public int targetX;
    public int deltaY;
    public int targetY;

    public int maxScrollY;
    public int maxScrollX;

    /**
     * When true, the grid keys are handled at the start of every update, even while a prompt is
     * open.
     */
    public boolean wrapFocus;
    public boolean needsRedraw;
    public boolean visible;

    /**
     * Offset added to every drawn coordinate; tickerX also stops scrolling once it reaches
     * originX.
     */
    public int originX;
    public int originY;
    public int offsetX;
    public int offsetY;
    public int popupX;
    public int popupY;
    public int popupWidth;
    public int popupHeight;
    /**
     * -1 means no item has focus. On each focus change the old widget gets show() and the new one
     * gets hide().
     */
    public int selectedIndex = -1;
    public Vector items = new Vector();

    static {
        try {
            if (backgroundImage == null)
                backgroundImage = Image.createImage("/bg.png");

            if (barImage == null) {
                barImage = Image.createImage("/bar.png");
            }
        } catch (Exception ex) {
            System.out.println("error load image Smiley");
        }
    }

    public Menu() {
    }

    /**
     * Empty hook for subclasses, drawn after the title and before the soft-key labels.
     */
    public void drawExtras(Graphics g) {
    }

    public void drawBody(Graphics g) {
    }

    /**
     * Empty hook drawn first in paint, so anything it draws lies under the body and the items.
     */
    public void drawOverlay(Graphics g) {
    }

    /**
     * Later calls cover earlier ones, so the prompt, pop-up, ticker and overlay image always
     * appear above the items and the soft-key labels.
     */
    public void paint(Graphics g) {
        drawOverlay(g);
        drawBody(g);
        drawItems(g);
        drawTitle(g);
        drawExtras(g);
        drawButtons(g);

        if (promptOpen) {
            StartPrompt.drawDialog(g);
        }

        if (optionsOpen) {
            drawPopup(g);
        }

        if (tickerQueue.size() > 0) {
            drawTicker(g);
        }

        if (overlayImage != null) {
            // Draw overlay on top of all UI elements.
            g.drawImage(overlayImage, GameCanvas.halfWidth, GameCanvas.halfHeight + 50, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * The box starts at tickerX - tickerWidth + 10, so its right edge sits 10 pixels right of
     * tickerX. With tickerWidth 120 and tickerX 200, the box spans x 90 to 210 before originX is
     * added.
     */
    public final void drawTicker(Graphics g) {
        Theme.drawGradientBox(g, tickerX - tickerWidth + 10 + originX, 1 + originY, tickerWidth, Theme.barHeight,
                Theme.colors[0], Theme.colors[1]);
        g.setColor(Theme.colors[2]);
        Theme.drawFrame(g, tickerX - tickerWidth + 10 + originX, 2 + originY, tickerWidth, Theme.barHeight - 2);

        TextRenderer.drawText(g, tickerText, tickerX + originX, originY + tickerY, 0 | 1);
    }

    /**
     * A small state machine driven by tickerX. At exactly the screen width it loads the head
     * message, sizes the box to text width + 20, and steps 1 pixel so this branch does not run
     * again. It then moves 5 pixels per call while still right of originX, and after that resets
     * to the width and drops the message. With width 240 and originX 0 the path is 240, 239, 234
     * ... 4, -1, then a reset.
     */
    public final void updateTicker() {
        if (tickerQueue != null && tickerQueue.size() > 0) {
            if (tickerX == GameCanvas.width) {
                tickerText = (String) tickerQueue.elementAt(0);
                tickerWidth = TextRenderer.getStringWidth(tickerText) + 20;
                tickerX--;
                return;
            } else if (tickerX > originX) {
                tickerX -= 5;
                return;
            } else {
                tickerX = GameCanvas.width;
                tickerQueue.removeElementAt(0);
            }
        } else {
            // With an empty queue the position is reset so that the next message starts at the
            // right edge.
            tickerX = GameCanvas.width;
        }
        // Reached only after a reset; the branches that move the ticker return first, so they keep
        // the text.
        tickerText = "";
    }

    /**
     * Skips items lying wholly more than 10 pixels above originY or starting below the top of the
     * bar. The focused item's highlight is painted before the item, so it sits underneath.
     */
    public final void drawItems(Graphics g) {
        if (items != null) {
            int itemCount = items.size();
            for (int i = 0; i < itemCount; i++) {
                Widget el = (Widget) items.elementAt(i);

                if ((el.y + el.getHeight() < originY - 10) ||
                        (el.y > originY + GameCanvas.height - Theme.barHeight)) {
                } else {
                    if (i == selectedIndex) {
                        el.paintHighlight(g);
                    }
                    el.paint(g);
                }
            }
        }
    }

    /**
     * Order matters: the grid goes first, then an open prompt takes all keys and ends the frame.
     * Otherwise the pop-up or the items get the keys, then the ticker advances and the afterInput
     * hook runs.
     */
    public void handleInput(boolean[] keyStates, boolean[] prevStates, int[] buffer) {
        if (wrapFocus) {
            handleGridKeys(keyStates);
        }
        if (promptOpen) {
            handleMessageKeys(keyStates);
            return;
        }
        // Any frame without a prompt clears the prompt animation flag, so showLoading's flag lasts
        // only while its prompt stays open.
        if (StartPrompt.spinnerVisible) {
            StartPrompt.spinnerVisible = false;
        }
        if (optionsOpen) {
            handleOptionKeys(keyStates);
        } else {
            handleItemKeys(keyStates, prevStates, buffer);
        }
        // The ticker advances only on frames without a prompt, because of the early return above.
        if (tickerQueue != null && tickerQueue.size() > 0) {
            updateTicker();
        }
        afterInput();
    }

    /**
     * Only one key is acted on per call, and no flag is cleared here. Key 15 moves forward through
     * 25 cells and wraps from 24 to 0; entering a cell whose index is a multiple of 5 advances the
     * row. For example, from 4 the index becomes 5 with row 1 and step 0, and from 24 it becomes 0
     * with row (4+1)%5 = 0.
     */
    public final void handleGridKeys(boolean[] k) {
        if (k[15]) {
            gridIndex = (gridIndex + 1) % 25;
            gridStep++;

            if (gridIndex % 5 == 0) {
                gridRow = (gridRow + 1) % 5;
                gridStep = 0;
            }
        } else if (k[14]) {
            // When backing out of a row's first cell, the row drops before the index moves. From 5
            // in row 1 the result is index 4, row 0, step 4. From 0 the index reaches -1 and wraps
            // to 24, row 4, step 4.
            if (gridIndex % 5 == 0 && gridRow > 0) {
                gridRow--;
            }

            gridStep = (gridStep > 0) ? (gridStep - 1) : 4;
            gridIndex--;

            if (gridIndex < 0) {
                gridIndex = 24;
                gridRow = 4;
                gridStep = 4;
            }
        } else if (k[12]) {
            if (gridRow > 0) {
                gridRow--;
                gridIndex -= 5;
            }
        } else if (k[13]) {
            if (gridRow < 4) {
                gridRow++;
                gridIndex += 5;
            }
        } else if (k[16] || k[17]) {
            if (primaryButton != null && primaryButton.listener != null) {
                primaryButton.listener.perform();
            }
        } else if (k[18]) {
            if (secondaryButton != null && secondaryButton.listener != null) {
                secondaryButton.listener.perform();
            }
        }
    }

    /**
     * One key per call, and each handled flag is cleared so the same press is not seen again on
     * the next frame. Up wraps from 0 to the last label and down wraps through the modulo; with 3
     * labels, up from 0 gives 2 and down from 2 gives 0.
     */
    public final void handleOptionKeys(boolean[] k) {
        if (k[18]) {
            if (popupRightButton != null && popupRightButton.listener != null) {
                popupRightButton.listener.perform();
            }
            k[18] = false;
        } else if (k[12]) {
            selectedOption--;
            if (selectedOption < 0) {
                selectedOption = optionLabels.length - 1;
            }
            k[12] = false;
        } else if (k[13]) {
            selectedOption = (selectedOption + 1) % optionLabels.length;
            k[13] = false;
        } else if (k[17] || k[16]) {
            System.out.println("key fire update menu");
            confirmOption();
            k[17] = false;
            k[16] = false;
        }
    }

    /**
     * A positive buffer[0] is handed to the focused widget on its own; the buffer and key-down
     * state are then cleared and the frame ends before widget updates. Otherwise codes 0..20 are
     * scanned. The focused widget's handleKey(code) decides whether a code counts: false clears it
     * unused, and true resets the widget's tag and runs focus moves or soft-key actions.
     */
    public final void handleItemKeys(boolean[] keyStates, boolean[] prevStates, int[] buffer) {
        if (selectedIndex != -1) {
            if (buffer[0] > 0) {
                ((Widget) items.elementAt(selectedIndex)).handleKey(buffer[0]);
                buffer[0] = 0;
                GameCanvas.clearKeyDown();
                return;
            } else {
                // Focus can change inside this loop, so later codes and the onCommand calls reach
                // the newly focused widget.
                for (int code = 0; code < 21; code++) {
                    Action handler = null;

                    if (keyStates[code]) {
                        if (selectedIndex != -1 && ((Widget) items.elementAt(selectedIndex)).handleKey(code)) {
                            ((Widget) items.elementAt(selectedIndex)).tag = 0;

                            if (code == 12) {
                                focusPrev(code);
                                keyStates[code] = false;
                            } else if (code == 13) {
                                focusNext(code);
                                keyStates[code] = false;
                            } else if (code == 17) {
                                if (leftButton != null) {
                                    handler = leftButton.listener;
                                }
                                if (selectedIndex != -1) {
                                    Widget selected = (Widget) items.elementAt(selectedIndex);
                                    if (selected.linkA != null) {
                                        handler = selected.linkA.listener;
                                    }
                                }
                                if (handler != null) {
                                    handler.perform();
                                }
                                keyStates[code] = false;
                            } else if (code == 18) {
                                if (rightButton != null) {
                                    handler = rightButton.listener;
                                }
                                if (selectedIndex != -1) {
                                    Widget selected = (Widget) items.elementAt(selectedIndex);
                                    if (selected.linkB != null) {
                                        handler = selected.linkB.listener;
                                    }
                                }
                                if (handler != null) {
                                    handler.perform();
                                }
                                keyStates[code] = false;
                            } else if (code == 16) {
                                if (centerButton != null) {
                                    handler = centerButton.listener;
                                }
                                if (selectedIndex != -1) {
                                    Widget selected = (Widget) items.elementAt(selectedIndex);
                                    if (selected.linkC != null) {
                                        handler = selected.linkC.listener;
                                    }
                                }
                                if (handler != null) {
                                    handler.perform();
                                }
                                keyStates[code] = false;
                            }
                        } else {
                            keyStates[code] = false;
                        }
                    }

                    // onCommand runs for every code set in prevStates, whether or not the matching
                    // key was handled above.
                    if (prevStates[code] && selectedIndex != -1) {
                        ((Widget) items.elementAt(selectedIndex)).onCommand(code);
                    }
                }
            }
        } else {
            // With no focus, only the three soft keys act, checked in the order 17, 18, 16, and
            // only the first one set is handled.
            if (keyStates[17]) {
                Action handler = null;
                if (leftButton != null) {
                    handler = leftButton.listener;
                }
                if (handler != null) {
                    handler.perform();
                }
                keyStates[17] = false;
            } else if (keyStates[18]) {
                Action handler = null;
                if (rightButton != null) {
                    handler = rightButton.listener;
                }
                if (selectedIndex != -1) {
                    Widget selected = (Widget) items.elementAt(selectedIndex);
                    if (selected.linkB != null) {
                        handler = selected.linkB.listener;
                    }
                }
                if (handler != null) {
                    handler.perform();
                }
                keyStates[18] = false;
            } else if (keyStates[16]) {
                if (centerButton != null && centerButton.listener != null) {
                    centerButton.listener.perform();
                }
                keyStates[16] = false;
            }
        }

        // Every widget's update() runs once per frame, except on frames that the
        // buffered-character branch ended early.
        int widgetCount = items.size();
        if (widgetCount > 0) {
            for (int i = 0; i < widgetCount; i++) {
                Widget w = (Widget) items.elementAt(i);
                w.update();
            }
        }
    }

    public void afterInput() {
    }

    /**
     * Clips to the bar height plus 2, draws a 1-pixel separator just below the bar, and draws the
     * title. The clip is then widened to the full width and height plus 10 so that later drawing
     * is not cut. Nothing is drawn when the title is empty.
     */
    public final void drawTitle(Graphics g) {
        if (!title.equals("")) {
            g.setClip(originX, originY, GameCanvas.width, Theme.barHeight + 2);
            g.setColor(0x600387);
            g.fillRect(originX, originY + Theme.barHeight + 1, GameCanvas.width, 1);

            TextRenderer.drawText(g, title, originX + 2, originY + 1, 0);
            g.setClip(originX, originY, GameCanvas.width, GameCanvas.height + 10);
        }
    }

    public final void drawPopup(Graphics g) {
        g.setColor(0xFDEDCE);
        g.fillRect(popupX + originX, popupY + originY, popupWidth, popupHeight);
        g.setColor(0xFFC672);
        g.drawRect(popupX + originX, popupY + originY, popupWidth, popupHeight);

        drawPopupOptions(g);
    }

    /**
     * The highlight box sits 20 * selectedOption + 6 below popupY and its frame 5 below. Labels
     * start at listY in 20-pixel steps, while popupHeight allows 21 per label, so 3 labels make a
     * 63-pixel box.
     */
    public final void drawPopupOptions(Graphics g) {
        Theme.drawGradientBox(g, popupX + 2 + originX, popupY + (20 * selectedOption) + originY + 6,
                popupWidth - 5, TextRenderer.getFontHeight() + 2, Theme.getPaletteColor(0), Theme.getPaletteColor(1));
        g.setColor(Theme.getPaletteColor(2));
        Theme.drawFrame(g, popupX + 1 + originX, popupY + 3 + (20 * selectedOption) + originY + 2,
                popupWidth - 4, TextRenderer.getFontHeight() + 3);

        int listYStart = listY;
        int rowHeight = 20;

        for (int i = 0; i < optionLabels.length; i++) {
            TextRenderer.drawText(g, optionLabels[i], popupX + 5 + originX, listYStart + (i * rowHeight) + originY, 0);
        }
    }

    /**
     * Anchored BOTTOM | LEFT, the bar's bottom edge lies 1 pixel below the screen.
     * Screens wider than 240 pixels get two more copies side by side.
     */
    public final void drawBar(Graphics g) {
        g.drawImage(barImage, originX, originY + GameCanvas.height + 1, Graphics.BOTTOM | Graphics.LEFT);

        if (GameCanvas.width > 240) {
            g.drawImage(barImage, originX + barImage.getWidth(), originY + GameCanvas.height + 1, Graphics.BOTTOM | Graphics.LEFT);
            g.drawImage(barImage, originX + (barImage.getWidth() * 2), originY + GameCanvas.height + 1, Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    /**
     * The bar is always drawn first. The labels then come from the prompt, the pop-up, or the
     * focused widget's links and the menu soft keys, in that priority.
     */
    public final void drawButtons(Graphics g) {
        drawBar(g);

        Widget activeItem = null;

        if (promptOpen) {
            drawMessageButtons(g);
        } else if (optionsOpen) {
            drawPopupButtons(g);
        } else {
            if (selectedIndex != -1) {
                activeItem = (Widget) items.elementAt(selectedIndex);
            }

            if (activeItem != null) {
                if (activeItem.linkB != null && !optionsOpen) {
                    drawItemRightButton(g, activeItem);
                } else {
                    drawRightButton(g);
                }

                if (activeItem.linkC != null && !optionsOpen) {
                    drawItemCenterButton(g, activeItem);
                } else {
                    drawCenterButton(g);
                }

                if (activeItem.linkA != null && !optionsOpen) {
                    drawItemLeftButton(g, activeItem);
                } else {
                    drawLeftButton(g);
                }
            } else {
                drawRightButton(g);
                drawCenterButton(g);
                drawLeftButton(g);
            }
        }
    }

    /**
     * Every soft-key label shares the baseline height - 9 - half the font height. Left labels sit
     * 4 pixels in with anchor 0, right labels 4 pixels from the right edge with anchor 1, and
     * centre labels at halfWidth with anchor 2.
     */
    public final void drawPopupButtons(Graphics g) {
        if (popupLeftButton != null) {
            TextRenderer.drawText(g, popupLeftButton.label, originX + 4, originY + GameCanvas.height - 9 - (TextRenderer.getFontHeight() >> 1), 0);
        }

        if (popupRightButton != null) {
            TextRenderer.drawText(g, popupRightButton.label, originX + GameCanvas.width - 4, originY + GameCanvas.height - 9 - (TextRenderer.getFontHeight() >> 1), 1);
        }
    }

    public final void drawRightButton(Graphics g) {
        if (rightButton != null) {
            TextRenderer.drawText(g, rightButton.label, originX + GameCanvas.width - 4, originY + GameCanvas.height - 9 - (TextRenderer.getFontHeight() >> 1), 1);
        }
    }

    public final void drawLeftButton(Graphics g) {
        if (leftButton != null) {
            TextRenderer.drawText(g, leftButton.label, originX + 4, originY + GameCanvas.height - 9 - (TextRenderer.getFontHeight() >> 1), 0);
        }
    }

    public final void drawCenterButton(Graphics g) {
        if (centerButton != null)
            TextRenderer.drawText(g, centerButton.label, originX + GameCanvas.halfWidth, originY + GameCanvas.height - 9 - (TextRenderer.getFontHeight() >> 1), 2);
    }

    /**
     * The caller checks that linkB is not null first; the same holds for linkA in
     * drawItemLeftButton.
     */
    public final void drawItemRightButton(Graphics g, Widget selected) {
        TextRenderer.drawText(g, selected.linkB.label, originX + GameCanvas.width - 4, originY + GameCanvas.height - 9 - (TextRenderer.getFontHeight() >> 1), 1);
    }

    public final void drawItemLeftButton(Graphics g, Widget selected) {
        TextRenderer.drawText(g, selected.linkA.label, originX + 4, originY + GameCanvas.height - 9 - (TextRenderer.getFontHeight() >> 1), 0);
    }

    public final void drawItemCenterButton(Graphics g, Widget selected) {
        if (selected.linkC != null)
            TextRenderer.drawText(g, selected.linkC.label, originX + GameCanvas.halfWidth, originY + GameCanvas.height - 9 - (TextRenderer.getFontHeight() >> 1), 2);
    }

    /**
     * Draws only the prompt's own buttons; the menu and item soft keys are hidden while promptOpen
     * is true.
     */
    public final void drawMessageButtons(Graphics g) {
        if (messageCenterButton != null)
            TextRenderer.drawText(g, messageCenterButton.label, originX + GameCanvas.halfWidth, originY + GameCanvas.height - 9 - (TextRenderer.getFontHeight() >> 1), 2);

        if (messageLeftButton != null) {
            TextRenderer.drawText(g, messageLeftButton.label, originX + 4, originY + GameCanvas.height - 9 - (TextRenderer.getFontHeight() >> 1), 0);
        }

        if (messageRightButton != null) {
            TextRenderer.drawText(g, messageRightButton.label, originX + GameCanvas.width - 4, originY + GameCanvas.height - 9 - (TextRenderer.getFontHeight() >> 1), 1);
        }
    }

    /**
     * Sets the back-reference to this menu and appends the element; focus does not change.
     */
    public final void addItem(Widget element) {
        element.parent = this;
        items.addElement(element);
    }

    /**
     * Compares by equals against the focused item, and returns false when nothing has focus.
     */
    public final boolean isSelected(Widget el) {
        if (selectedIndex != -1) {
            Widget target = (Widget) items.elementAt(selectedIndex);
            return target.equals(el);
        }
        return false;
    }

    /**
     * Focuses the first item equal to el, but only if el.active is true; the old focus gets show()
     * and the new one hide(). It returns false and leaves focus alone when the item is absent or
     * inactive.
     */
    public final boolean select(Widget el) {
        if (items == null) return false;
        int count = items.size();

        for (int i = 0; i < count; i++) {
            Widget item = (Widget) items.elementAt(i);
            if (el.equals(item) && el.active) {
                if (selectedIndex != -1) {
                    ((Widget) items.elementAt(selectedIndex)).show();
                }
                selectedIndex = i;
                ((Widget) items.elementAt(selectedIndex)).hide();
                return true;
            }
        }
        return false;
    }

    /**
     * selectedIndex drops by one when the removed item sits at or before the focus; for example,
     * focus at 3 becomes 2, and focus at 0 becomes -1, meaning none.
     */
    public final void removeItem(Widget at) {
        int index = items.indexOf(at);
        if (index != -1) {
            items.removeElementAt(index);
            if (index <= selectedIndex) {
                selectedIndex--;
            }
        }
    }

    /**
     * Runs the chosen action first, then closes, which resets selectedOption to 0 and drops the
     * actions.
     */
    public final void confirmOption() {
        optionActions[selectedOption].perform();
        closeOptions();
    }

    /**
     * Returns the first item whose span y to y + height, inclusive at both ends, contains y, or
     * -1. A y on a shared edge goes to the earlier item.
     */
    public final int indexAt(int y) {
        int count = items.size();
        for (int index = 0; index < count; index++) {
            int itemTop = ((Widget) items.elementAt(index)).y;
            int itemHeight = ((Widget) items.elementAt(index)).getHeight();
            if (y >= itemTop && y <= itemTop + itemHeight)
                return index;
        }
        return -1;
    }

    /**
     * optionLabels is kept, so onLayoutChanged can still lay out the old labels.
     */
    public final void closeOptions() {
        optionsOpen = false;
        selectedOption = 0;
        optionActions = null;
        popupRightButton = null;
        popupLeftButton = null;
    }

    /**
     * Each label gets 21 pixels of height, set before layoutOptions runs because that method reads
     * popupHeight. A slot of 1 aligns the pop-up to the right; any other value aligns it to the
     * left.
     */
    public final void showOptions(String[] labels, Action[] actions, Target left, Target right, int slot) {
        optionLabels = labels;
        popupHeight = labels.length * 21;
        layoutOptions(slot, labels);
        optionActions = actions;
        popupLeftButton = left;
        popupRightButton = right;
    }

    /**
     * The width is the widest label plus 20; labels 40 and 70 wide give 90, so a right-aligned
     * pop-up gets x = width - 91. The bottom rests on the top of barImage. With screen height 320,
     * bar 20 and 3 labels, popupY is 237 and listY is 237 + 31 - 30 + 4 = 242.
     */
    public final void layoutOptions(int alignment, String[] labels) {
        int width = 0;
        for (int i = 0; i < labels.length; i++) {
            int itemWidth = TextRenderer.getStringWidth(labels[i]) + 20;
            if (itemWidth > width) {
                width = itemWidth;
            }
        }
        popupWidth = width;
        popupX = (alignment == 1) ? (GameCanvas.width - width - 1) : 0;
        popupY = GameCanvas.height - barImage.getHeight() - popupHeight;
        listY = (popupY + popupHeight / 2) - (labels.length * 20 / 2) + 4;
    }

    /**
     * Only a right-aligned pop-up, one with non-zero popupX, needs new coordinates. The arguments
     * are ignored and GameCanvas sizes are read instead.
     */
    public void onLayoutChanged(int width, int height) {
        if (popupX != 0) {
            layoutOptions(1, optionLabels);
        }
    }

    public final Target createConfirmButton(String label) {
        return new Target(label, new Action() {
            public final void perform() {
                confirmOption();
            }
        });
    }

    /**
     * Clears the key-down and key-pressed state and the last typed character before closing, so
     * the press that closed the pop-up is not handled again by the list.
     */
    public final Target createCloseButton(String label) {
        return new Target(label, new Action() {
            public final void perform() {
                GameCanvas.clearKeyDown();
                GameCanvas.clearKeyPressed();
                GameCanvas.lastChar[0] = 0;
                closeOptions();
            }
        });
    }

    /**
     * The wait text is wrapped 20 pixels narrower than the screen. All three message buttons are
     * null, so handleMessageKeys does nothing until the prompt is closed elsewhere. The animating
     * flag stays set while the prompt is open, because handleInput returns before clearing it.
     */
    public final void showLoading() {
        promptOpen = true;
        StartPrompt.spinnerVisible = true;
        messageTimeout = 1800;
        StartPrompt.showDialog(TextRenderer.wrapText(LabelStrings.getWait(), GameCanvas.width - 20), true, 0);
        messageCenterButton = null;
        messageRightButton = null;
        messageLeftButton = null;
    }

    /**
     * The single centre button only clears promptOpen.
     */
    public final void showMessage() {
        promptOpen = true;
        StartPrompt.showDialog(TextRenderer.wrapText(LabelStrings.getWait(), GameCanvas.width - 20), true, 0);
        messageRightButton = null;
        messageLeftButton = null;
        messageCenterButton = new Target(LabelStrings.getClose(), new Action() {
            public final void perform() {
                promptOpen = false;
            }
        });
    }

    /**
     * Any null Target leaves that slot blank and makes its key do nothing.
     */
    public final void showPrompt(String message, Target left, Target right, Target center) {
        promptOpen = true;
        StartPrompt.showDialog(TextRenderer.wrapText(message, GameCanvas.width - 20), true, 0);
        messageLeftButton = left;
        messageRightButton = right;
        messageCenterButton = center;
    }

    /**
     * OK closes the prompt, stops the animation and also closes any option pop-up.
     */
    public final void showMessageWithOk(String message) {
        promptOpen = true;
        StartPrompt.showDialog(TextRenderer.wrapText(message, GameCanvas.width - 20), true, 0);
        messageRightButton = null;
        messageLeftButton = null;
        messageCenterButton = new Target(LabelStrings.getClose(), new Action() {
            public final void perform() {
                promptOpen = false;
                StartPrompt.spinnerVisible = false;
                closeOptions();
            }
        });
    }

    public final void showMessageWithButton(String message, Target button) {
        promptOpen = true;
        StartPrompt.showDialog(TextRenderer.wrapText(message, GameCanvas.width - 20), true, 0);
        messageRightButton = null;
        messageLeftButton = null;
        messageCenterButton = button;
    }

    /**
     * Only the first set key counts. Its flag is cleared even without a button, so the press does
     * not leak into the list once the prompt closes.
     */
    public final void handleMessageKeys(boolean[] k) {
        if (k[17]) {
            if (messageLeftButton != null) {
                messageLeftButton.listener.perform();
            }
            k[17] = false;
        } else if (k[18]) {
            if (messageRightButton != null) {
                messageRightButton.listener.perform();
            }
            k[18] = false;
        } else if (k[16]) {
            if (messageCenterButton != null) {
                messageCenterButton.listener.perform();
            }
            k[16] = false;
        }
    }

    /**
     * Walks backwards past widgets whose handleKey(direction) returns false. If it runs past index
     * 0, focus stays where it was, and that widget then gets show() followed by hide(). From 3, if
     * item 2 refuses and item 1 accepts, focus moves to 1.
     */
    private void focusPrev(int direction) {
        int nextIndex = selectedIndex;

        do {
            nextIndex--;
            if (nextIndex == -1) {
                nextIndex = selectedIndex;
                break;
            }
        } while (!((Widget) items.elementAt(nextIndex)).handleKey(direction));

        if (selectedIndex != -1) {
            ((Widget) items.elementAt(selectedIndex)).show();
        }
        selectedIndex = nextIndex;
        if (selectedIndex != -1) {
            ((Widget) items.elementAt(selectedIndex)).hide();
        }
    }

    /**
     * Mirrors focusPrev going forwards; running past the last item keeps the current focus.
     */
    private void focusNext(int direction) {
        int nextIndex = selectedIndex;

        do {
            nextIndex++;
            if (nextIndex == items.size()) {
                nextIndex = selectedIndex;
                break;
            }
        } while (!((Widget) items.elementAt(nextIndex)).handleKey(direction));

        if (selectedIndex != -1) {
            ((Widget) items.elementAt(selectedIndex)).show();
        }
        selectedIndex = nextIndex;
        if (selectedIndex != -1) {
            Widget target = (Widget) items.elementAt(selectedIndex);
            target.hide();
        }
    }

    /**
     * Soft-key zones and pop-up taps are checked first, and list taps count only with no prompt or
     * pop-up open and above the bar.
     */
    public void handlePointerPress(int x, int y) {
        handlePointerInOptions(x, y);
        if (optionsOpen || promptOpen) {
            return;
        }
        if (y < GameCanvas.height - Theme.barHeight - 2) {
            handlePointerOnItems(x, y);
        }
    }

    /**
     * Zones 1, 2 and 0 set key flags 17, 18 and 16, so the next update handles a tap like a
     * soft-key press. A pop-up row is (y - listY) / 20; with listY 242, y 265 gives row 1. Tapping
     * another row selects it, tapping the selected row confirms it, and a tap right of and above
     * the pop-up closes it.
     */
    public final void handlePointerInOptions(int x, int y) {
        if (Theme.getZone(x, y) == 1) {
            GameCanvas.keyDown[17] = true;
        } else if (Theme.getZone(x, y) == 2) {
            GameCanvas.keyDown[18] = true;
        } else if (Theme.getZone(x, y) == 0) {
            GameCanvas.keyDown[16] = true;
        }

        if (optionsOpen && !promptOpen) {
            if (x >= popupX && x <= popupX + popupWidth + 10 && y >= listY && y <= listY + (optionLabels.length * 20)) {
                int idx = (y - listY) / 20;

                if (idx != selectedOption && idx < optionLabels.length) {
                    selectedOption = idx;
                } else {
                    confirmOption();
                }
            }
            if (x > popupX + popupWidth && y < popupY) {
                closeOptions();
            }
        }
    }

    /**
     * Works only when something has focus, and startX is not read. Taps between the cached
     * first-item top and the last item's bottom map to a row. A row above the focus uses key 12,
     * one below uses 13, and the focused row uses 16, which moves nothing. Focus moves only when
     * both the current and the target widget accept the key.
     */
    public final void handlePointerOnItems(int startX, int startY) {
        int selectionStart = 0;
        if (selectedIndex != -1) {
            if (scrollStartY == -1) {
                scrollStartY = ((Widget) items.elementAt(selectionStart)).y;
            }

            int count = items.size();
            int limit = ((Widget) items.elementAt(count - 1)).y + ((Widget) items.elementAt(count - 1)).getHeight();

            if (startY + originY >= scrollStartY && startY + originY <= limit) {
                int idx = indexAt(startY + originY);

                if (idx != -1) {
                    if (idx >= count) {
                        idx = count - 1;
                    }

                    int key = 13;
                    if (idx < selectedIndex) {
                        key = 12;
                    } else if (idx == selectedIndex) {
                        key = 0x10;
                    }

                    if (((Widget) items.elementAt(selectedIndex)).handleKey(key)) {
                        if (key != 0x10 && ((Widget) items.elementAt(idx)).handleKey(key)) {
                            ((Widget) items.elementAt(selectedIndex)).show();
                            selectedIndex = idx;
                            ((Widget) items.elementAt(selectedIndex)).hide();
                        }
                    }
                }
            }
        }
    }

}
