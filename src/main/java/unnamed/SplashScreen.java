/*
 * Runs a splash sequence in which the logo falls under gravity and bounces three times with
 * shrinking speed. It then rests at mid-height and, after ten more ticks, hands control to
 * GameCanvas by setting its state. All state is static and shared between update and paint, but
 * paint reads neither logoY nor logoFrame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen {
    // ======= Fields =======
    public static Image splashImage;
    public static int logoFrame;
    public static int tickCount = 0;
    public static int bounceCount = 3;        // Số lần nảy
    public static int logoY = -40;            // Tọa độ Y của logo
    /**
     * Indexed by bounceCount after it is decremented, so the rebound speeds are 8, then 4, then 2.
     */
    public static int[] bounceSpeeds = {2, 4, 8}; // Lần nảy → tốc độ nảy

    public static int velocity;               // Vận tốc hiện tại
    public static boolean bouncing;           // Trạng thái đang nảy lên không
    public static int settleTicks;            // Số lần settle sau cùng

    // ======= Khởi tạo =======
    static {
        try {
            splashImage = Image.createImage("/splash.png");
        } catch (Exception e) {
            // Ignore nếu không tải được hình
        }
    }

    // ======= Vẽ màn hình =======
    public static void paint(Graphics graphics) {
        // Vẽ nền xanh
        graphics.setColor(0x02480A);
        graphics.fillRect(0, 0, GameCanvas.width, 400);

        // Vẽ logo ở giữa nếu có ảnh
        if (splashImage != null) {
            graphics.drawImage(
                splashImage,
                GameCanvas.halfWidth,
                GameCanvas.halfHeight,
                Graphics.HCENTER | Graphics.VCENTER
            );
        }
    }

    // ======= Cập nhật =======
    public static void update() {
        tickCount++;

        // Cập nhật frame hoạt ảnh logo
        if (tickCount % 4 == 0 && logoFrame < 3) {
            logoFrame++;
        }

        // Sau 10 tick thì mới cho logo rơi và nảy
        if (tickCount >= 10) {
            // The position moves by the old velocity before velocity changes, so each speed change
            // shows one tick later.
            logoY += velocity;

            if (bounceCount > 0) {
                if (!bouncing) {
                    // Rơi xuống
                    velocity++;
                    int stopY = GameCanvas.height >> 1;

                    // Overshoot is clamped to the centre. On the first landing bounceCount drops
                    // from 3 to 2, so velocity becomes -bounceSpeeds[2], which is -8, and the rise
                    // lasts 8 ticks.
                    if (logoY > stopY) {
                        logoY = stopY;
                        bouncing = true;

                        if (bounceCount > 0) {
                            bounceCount--;
                            velocity = -bounceSpeeds[bounceCount]; // Nảy lên
                            return;
                        }
                    }
                } else {
                    // Giảm dần vận tốc nảy lên cho tới khi bằng 0
                    velocity++;
                    // When velocity reaches zero the logo is at the top of the arc, and the next
                    // tick falls again.
                    if (velocity == 0) {
                        bouncing = false;
                        return;
                    }
                }
            } else {
                // Sau 3 lần nảy, đặt logo cố định giữa màn hình
                velocity = 0;
                logoY = GameCanvas.height >> 1;
                settleTicks++;

                // Only exactly 10 triggers, so the handoff runs once even if update keeps being
                // called.
                if (settleTicks == 10) {
                    // Chuẩn bị GameCanvas
                    GameCanvas.height = GameCanvas.getInstance().getHeight();
                    GameCanvas.updateLayout();
                    GameCanvas.clearKeyDown();

                    // Khởi tạo GameCanvas2 rồi chuyển trạng thái
                    GameCanvas2.getInstance().setup(GameCanvas.width, GameCanvas.height);
                    GameCanvas.state = 1;
                }
            }
        }
    }
}
