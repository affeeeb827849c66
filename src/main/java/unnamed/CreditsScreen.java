/*
 * Shows a scrollable credits and help page. The constructor stacks one InfoScreen block per
 * CREDITS row down the screen, selects the first block and computes how far the page can scroll.
 * Every input frame, handleInput eases the view origin toward a target line, and key or pointer
 * moves retarget that line on the selected block. drawOverlay then shifts the Graphics origin by
 * that scroll offset. The centre soft key returns to the start screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CreditsScreen
extends Menu {
    /**
     * Each inner array is passed whole to one InfoScreen, so the row count sets the number of
     * blocks on the page.
     */
    public static final String[][] CREDITS = new String[][]{{"Gi\u1edbi thi\u1ec7u chung", "Ti\u1ebfn l\u00ean tr\u1ef1c tuy\u1ebfn", "Ch\u01a1i t\u1eeb 2-4 ng\u01b0\u1eddi", "Phi\u00ean b\u1ea3n 1.0"}, {"Mobile", "Do Quang Huy"}, {"Flash", "Ly Thanh Long"}, {"Server", "Ly Thanh Long", "Vu Duc Khang"}, {"\u0110\u1ed3 h\u1ecda", "Truong Gia Khoi"}, {"Tester", "Mai Thu Trang", "Dinh Huu Tai", "Phan Ngoc Lan"}, {"Lu\u1eadt ch\u01a1i", "Ti\u1ebfn l\u00ean mi\u1ec1n nam"}, {"X\u1eed thua", "R\u1eddi b\u00e0n khi \u0111ang d\u00e1nh"}, {"Chat", "Nh\u1ea5n ph\u00edm b\u1ea5t k\u1ef3"}, {"B\u1ea3n quy\u1ec1n", "Sample Studio"}};

    public CreditsScreen()
    {
        this.title = LabelStrings.getHelp();
        // Stacking starts just below the top slot; top is the running y coordinate of the next
        // block.
        int top = GameCanvas2.slotHeight + 5;
        for (int i = 0; i < CreditsScreen.CREDITS.length; ++i) {
            InfoScreen info;
            info = new InfoScreen(CreditsScreen.CREDITS[i], null, false);
            // The height is passed as zero, and the spacing step below reads the block's height
            // back from getHeight instead.
            info.setBounds(0, top, GameCanvas.width, 0);
            info.setSize(GameCanvas.width, 0);
            this.addItem(info);
            // The first block starts selected, so selectedIndex is valid before any key is
            // handled.
            if (i == 0) {
                this.select(info);
            }
            // Each block sits 2 px below the previous one; with blocks 40 px high starting at 25,
            // they land at 25, 67 and 109.
            top = top + info.getHeight() + 2;
        }
        // initScrollBounds reads the last block's y and height, so it must run after every block
        // has been added and placed.
        this.initMenu();
        this.initScrollBounds();
    }

    private void initMenu()
    {
        this.centerButton = new Target(LabelStrings.getClose(), new Action(){

            public final void perform()
            {
                GameCanvas2.getInstance().showStart();
            }
        });
    }

    private void initScrollBounds()
    {
        // With no items, the scroll limits and origin keep their previous values.
        if (this.items.size() > 0) {
            Widget last = (Widget)this.items.elementAt(this.items.size() - 1);
            // maxScrollY is the deepest scroll allowed: the last block's bottom edge minus the
            // screen height, plus two theme lines and 10 px of margin; a bottom at 430 on a 320 px
            // screen with 15 px lines gives 430-320+30+10 = 150.
            this.maxScrollY = last.y + last.getHeight() - GameCanvas.height + Theme.lineHeight * 2 + 10;
            if (this.maxScrollY < 0) {
                this.maxScrollY = 0;
            }
            // Both the target (targetX/targetY) and the current origin start at the top-left,
            // so the first easing step has nothing to move.
            this.targetX = 0;
            this.originX = 0;
            this.targetY = 0;
            this.originY = 0;
        }
    }

    // Eases the view origin towards the scroll target using 4-bit fixed point
    private void updateScrollPhysics()
    {
        // Each call moves the origin by a quarter of the remaining distance and carries the
        // fraction in offsetX/offsetY. Going from 0 toward 100 gives 400 quarter-sixteenths, so
        // the origin moves 25; the next step is 75<<2 = 300, which moves 18 and keeps 12 for
        // later.
        if (this.originX != this.targetX || this.originY != this.targetY) {
            // The shift binds looser than the subtraction, so the whole difference is scaled by 4.
            this.deltaX = this.targetX - this.originX << 2;
            this.deltaY = this.targetY - this.originY << 2;
            this.offsetX = this.offsetX + this.deltaX;
            this.originX = this.originX + (this.offsetX >> 4);
            this.offsetX = this.offsetX & 15;
            this.offsetY = this.offsetY + this.deltaY;
            this.originY = this.originY + (this.offsetY >> 4);
            this.offsetY = this.offsetY & 15;
            // The origin is always clamped into [0, maxScrollX] and [0, maxScrollY], so a target
            // beyond either end stops at the edge.
            if (this.originX < 0) {
                this.originX = 0;
            }
            if (this.originX > this.maxScrollX) {
                this.originX = this.maxScrollX;
            }
            if (this.originY < 0) {
                this.originY = 0;
            }
            if (this.originY > this.maxScrollY) {
                this.originY = this.maxScrollY;
            }
        }
    }

    public final void handleInput(boolean[] keyDown, boolean[] keyRepeat, int[] charState)
    {
        // Easing runs once per input frame, so scrolling advances only while handleInput keeps
        // being called.
        this.updateScrollPhysics();
        // On key 12 or 13 the target centres the block selected before super.handleInput processes
        // that same key.
        if (keyDown[13] || keyDown[12]) {
            Widget item = (Widget)this.items.elementAt(this.selectedIndex);
            this.targetY = item.y + item.getHeight() / 2 - GameCanvas.halfHeight;
        }
        super.handleInput(keyDown, keyRepeat, charState);
    }

    public final void handlePointerPress(int pointerX, int pointerY)
    {
        int previous = this.selectedIndex;
        super.handlePointerPress(pointerX, pointerY);
        // The two comparisons together mean the tap changed the selection.
        if (previous > this.selectedIndex || previous < this.selectedIndex) {
            Widget item = (Widget)this.items.elementAt(this.selectedIndex);
            // Unlike the key path, this aligns the block's bottom edge, not its middle, with the
            // screen's vertical centre.
            this.targetY = item.y + item.getHeight() - GameCanvas.halfHeight;
        }
    }

    public final void drawOverlay(Graphics graphics)
    {
        // The first translate cancels any existing translation, so the net offset afterwards is
        // exactly the negative scroll origin.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.translate(-this.originX, -this.originY);
    }

}
