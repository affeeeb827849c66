package unnamed;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import gui.MainMidlet;
import org.microemu.app.Headless;

/** Starts gui.MainMidlet in MicroEmulator's headless mode and works its canvas as a user does. */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7, CLEAR = -8;

    static void start() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "gui.MainMidlet"});
        waitFor("the mode screen", () -> GameCanvas2.currentScreen instanceof ModeSelectScreen);
    }

    static void press(int... keys) throws Exception {
        for (int key : keys) {
            MainMidlet.gameCanvas.keyPressed(key);
            frames();
            MainMidlet.gameCanvas.keyReleased(key);
            frames();
        }
    }

    /** Touches the screen at x, y and lets go. */
    static void tap(int x, int y) throws Exception {
        MainMidlet.gameCanvas.pointerPressed(x, y);
        MainMidlet.gameCanvas.pointerReleased(x, y);
        frames();
    }

    /** Waits until the canvas has run two whole frames (GameCanvas2.count moves once a frame). */
    private static void frames() throws Exception {
        int start = GameCanvas2.count;
        waitFor("two frames", () -> (GameCanvas2.count - start + 10000) % 10000 >= 2);
    }

    static void type(String text) throws Exception {
        for (char c : text.toCharArray()) {
            press(c);
        }
    }

    static Menu screen() {
        return GameCanvas2.currentScreen;
    }

    /** The text of the open message box, or "" when none is open. */
    static String prompt() throws Exception {
        if (!screen().promptOpen) {
            return "";
        }
        Field lines = StartPrompt.class.getDeclaredField("lines");
        lines.setAccessible(true);
        return String.join(" ", (String[]) lines.get(null));
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what + "; screen " + screen().getClass().getSimpleName() + " \"" + screen().subtitle + "\", prompt \"" + prompt() + "\"");
    }

    static void waitForPrompt(String text) throws Exception {
        waitFor("the message \"" + text + "\"", () -> prompt().contains(text));
    }
}
