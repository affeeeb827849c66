/*
 * Coin top-up screen listing price options and sending an SMS for the chosen one. PRICES[i] is the
 * label drawn for row i, and CODES[i] is the SMS address used when row i is bought, so both arrays
 * must keep the same length and order. Rows are 20 px tall and centered vertically around listTop.
 * Keys, taps, the left and center buttons all end in purchaseSelected. Construction pauses
 * GameCanvas2, and the close button or a sent message unpauses it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CoinTopUpScreen extends Menu
{
    public static final String[] PRICES;
    public static final String[] CODES;
    public int selectedPrice;
    public int listTop;
    
    public CoinTopUpScreen() {
        GameCanvas2.paused = true;
        this.subtitle = "N\u1ea1p Coins";
        this.hint = Theme.truncate(this.subtitle, GameCanvas2.textWidth);
        // Centers the rows on screen. Example: 4 prices and halfHeight 160 give listTop 120, so
        // the rows span y 120 to 200.
        this.listTop = GameCanvas.halfHeight - PRICES.length * 10;
        this.initButtons();
    }
    
    private void initButtons() {
        this.leftButton = new Target("N\u1ea1p", new Action() {
            public final void perform() {
                CoinTopUpScreen.this.purchaseSelected();
            }
        });
        this.centerButton = new Target("", new Action() {
            public final void perform() {
                CoinTopUpScreen.this.purchaseSelected();
            }
        });
        this.rightButton = new Target(LabelStrings.getClose(), new Action() {
            public final void perform() {
                GameCanvas2.getInstance().removeItem(CoinTopUpScreen.this);
                GameCanvas2.paused = false;
            }
        });
    }
    
    public final void drawExtras(final Graphics graphics) {
        this.drawPackages(graphics);
    }
    
    private void drawPackages(final Graphics graphics) {
        for (int i = 0; i < CoinTopUpScreen.CODES.length; ++i) {
            graphics.setColor(11934384);
            if (this.selectedPrice == i) {
                // The highlight starts 2 px above the text and covers the full 20 px row.
                graphics.fillRect(0, this.listTop + i * 20 - 2, GameCanvas.width, 20);
                graphics.setColor(16777215);
            }
            TextRenderer.drawText(graphics, CoinTopUpScreen.PRICES[i], GameCanvas.halfWidth, this.listTop + i * 20, 2);
        }
    }
    
    public final void purchaseSelected() {
        // The address is set before send, so the message goes out on the code paired with the
        // selected price.
        SmsService.address = CoinTopUpScreen.CODES[this.selectedPrice];
        // The message body is "CASH " followed by the last login account. The callback closes this
        // screen, unpauses and shows a confirmation on whichever screen is current.
        SmsService.send(new StringBuffer().append("CASH ").append(LoginScreen.lastAccount).toString(), new Action() {
            public final void perform() {
                GameCanvas2.getInstance().removeItem(CoinTopUpScreen.this);
                GameCanvas2.paused = false;
                GameCanvas2.currentScreen.showMessageWithOk("Gửi thành công. Vui lòng chờ phản hồi từ server");
            }
        });
    }
    
    public final void afterInput() {
        if (GameCanvas.keyDown[12]) {
            --this.selectedPrice;
            if (this.selectedPrice < 0) {
                // Moving up from the first row wraps to the last.
                this.selectedPrice = CoinTopUpScreen.PRICES.length - 1;
            }
            // Each flag is cleared after use, so a held key moves one row per press.
            GameCanvas.keyDown[12] = false;
            return;
        }
        if (GameCanvas.keyDown[13]) {
            this.selectedPrice = (this.selectedPrice + 1) % CoinTopUpScreen.PRICES.length;
            GameCanvas.keyDown[13] = false;
            return;
        }
        if (GameCanvas.keyDown[16]) {
            this.purchaseSelected();
            GameCanvas.keyDown[16] = false;
        }
    }
    
    public final void handlePointerPress(final int x, final int y) {
        super.handlePointerPress(x, y);
        if (!this.optionsOpen && !this.inputLocked && y >= this.listTop && y < this.listTop + CoinTopUpScreen.PRICES.length * 20) {
            // Example: a tap at listTop + 45 gives row 2.
            final int row = (y - this.listTop) / 20;
            // A first tap selects the row, and a second tap on the same row buys it.
            if (row != this.selectedPrice) {
                this.selectedPrice = row;
                return;
            }
            this.purchaseSelected();
        }
    }
    
    static {
        PRICES = new String[] { "15.000", "10.000", "5.000", "3.000" };
        CODES = new String[] { "8777", "8677", "8577", "8377" };
        
    }
}
