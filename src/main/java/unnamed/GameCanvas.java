/*
 * Provides a full-screen canvas that owns the game loop thread, turns raw key and pointer events
 * into shared static input state, and routes painting and updates by state. State 0 runs
 * SplashScreen and state 1 runs GameCanvas2. Key codes are first remapped for devices with unusual
 * soft-key codes, then optionally for game-key mode, then mapped to slots 0..20 of keyDown and
 * keyPressedFlags. keyDown is a latch set only on press and cleared only by clearKeyDown, while
 * keyPressedFlags follows the key's held state. Screen sizes are cached in static fields that
 * updateLayout keeps derived from width and height.
 */
package unnamed;

import gui.MainMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable
{
    /**
     * Slots: 0..9 for digits '0'..'9', 10 for '*', 11 for '#', 12..15 for directions, 16 for fire
     * or enter, 17 and 18 for the soft keys, 19 for clear, 20 for key code -11.
     */
    public static boolean[] keyDown = new boolean[21];
    public static boolean[] keyPressedFlags = new boolean[21];
    public static boolean pointerDown;
    public static int width;
    public static int halfWidth;
    public static int twoThirdsWidth;
    public static int thirdWidth;
    public static int height;
    public static int halfHeight;
    public static boolean softKeysSwapped;
    public static boolean gameKeyMode;
    public static boolean exitRequested;
    private static GameCanvas instance;
    /**
     * Single-element holder for the last printable key code, at or above 32, for text entry.
     */
    public static int[] lastChar = new int[1];
    public static int state;
    public static int pointerX;
    public static int pointerY;
    public SocketClient connection;
    public static String version = "1.0";
    public static String updateUrl;
    public static String playerName = "";
    
    /**
     * A CardRules instance is built once when the class loads, and the reference is discarded.
     */
    static
    {
        new CardRules();
    }
    
    /**
     * Sizes are measured and the instance is registered before connecting, because connect wires
     * GameCanvas2 as the listener. The loop thread starts last, so run sees the loaded config and
     * state 0.
     */
    public GameCanvas()
    {
        setFullScreenMode(true);
        width = getWidth();
        halfWidth = width >> 1;
        // Example: width 240 gives halfWidth 120, twoThirdsWidth 160 and thirdWidth 80.
        twoThirdsWidth = (width << 1) / 3;
        thirdWidth = width / 3;
        height = getHeight();
        halfHeight = height >> 1;
        instance = this;
        softKeysSwapped = getKeyCode(FIRE) == -20;
        connect();
        reconnectIfNeeded();
        resetState();
        loadConfig();
        new Thread(this).start();
    }
    
    /**
     * The store is deleted before saving so that version and player name become records 1 and 2,
     * which is what loadConfig reads.
     */
    public static void saveConfig()
    {
        KeyValue config = new KeyValue(version, playerName);
        MainMidlet.deleteStore("VS");
        MainMidlet.saveData("VS", config);
    }
    
    /**
     * With no saved config, the defaults "1.0" and an empty player name are kept.
     */
    private static void loadConfig()
    {
        KeyValue config;
        if ((config = MainMidlet.loadData("VS")) != null)
        {
            version = config.key;
            playerName = config.value;
        }
    }
    
    private void connect()
    {
        connection = new SocketClient(System.getProperty("server.host", "203.0.113.10"), 2010);
        connection.listener = GameCanvas2.getInstance();
    }
    
    /**
     * Opens a connection only when the shared SocketClient.connected flag is false, so calling it
     * repeatedly is harmless while connected.
     */
    public final void reconnectIfNeeded()
    {
        if (SocketClient.connected)
        {
            return;
        }
        connection.connect(System.getProperty("server.host", "203.0.113.10"), 2010);
    }
    
    private static void resetState()
    {
        state = 0;
    }
    
    public final void keyPressed(int key)
    {
        boolean remap = softKeysSwapped;
        int mapped;
        // Devices whose FIRE key reports -20 use their own soft and fire key codes
        if (remap)
        {
            switch (key)
            {
                case -23:
                    mapped = -8;
                    break;
                case -21:
                case 21:
                    mapped = -6;
                    break;
                case 22:
                case -22:
                    mapped = -7;
                    break;
                case -20:
                    mapped = -5;
                    break;
                case -6:
                    mapped = -2;
                    break;
                case -5:
                    mapped = -4;
                    break;
                case -2:
                    mapped = -3;
                    break;
                case -8:
                default:
                    mapped = key;
                    break;
            }
        }
        else
        {
            mapped = key;
        }
        key = mapped;
        // In game-key mode, direction, fire, soft and clear codes are rewritten to values 12..19.
        // The slot switch below has no cases for 12..19.
        boolean gameKey = gameKeyMode;
        if (gameKey)
        {
            switch (mapped)
            {
                case 1:
                case -1:
                    mapped = 12;
                    break;
                case 6:
                case -2:
                    mapped = 13;
                    break;
                case 2:
                case -3:
                    mapped = 14;
                    break;
                case 5:
                case -4:
                    mapped = 15;
                    break;
                case 10:
                case 13:
                case -5:
                    mapped = 16;
                    break;
                case -6:
                    mapped = 17;
                    break;
                case -7:
                    mapped = 18;
                    break;
                case -8:
                case 8:
                    mapped = 19;
                    break;
                case -21:
                case 21:
                case 22:
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 128:
                case -22:
                default:
                    mapped = key;
            }
        }
        else
        {
            mapped = key;
        }
        key = mapped;
        // Codes of 32 or more are recorded as characters, for example 48 for '0' or 42 for '*'.
        if (mapped >= 32)
        {
            lastChar[0] = mapped;
        }
        switch (mapped)
        {
            case 35:
                keyPressedFlags[11] = true;
                keyDown[11] = true;
                break;
            case -1:
            case -38:
                keyPressedFlags[12] = true;
                keyDown[12] = true;
                break;
            case -2:
            case -39:
                keyPressedFlags[13] = true;
                keyDown[13] = true;
                break;
            case -3:
                keyPressedFlags[14] = true;
                keyDown[14] = true;
                break;
            case -4:
                keyPressedFlags[15] = true;
                keyDown[15] = true;
                break;
            case -5:
            case 10:
            case 13:
                keyPressedFlags[16] = true;
                keyDown[16] = true;
                break;
            case 42:
                keyPressedFlags[10] = true;
                keyDown[10] = true;
                break;
            case -8:
            case 8:
                keyPressedFlags[19] = true;
                keyDown[19] = true;
                break;
            case -6:
            case -21:
                keyPressedFlags[17] = true;
                keyDown[17] = true;
                break;
            case -7:
            case -22:
                keyPressedFlags[18] = true;
                keyDown[18] = true;
                break;
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
                // Digit keys map directly to slots: '5' (53) gives slot 5.
                keyDown[key - 48] = true;
                keyPressedFlags[key - 48] = true;
                break;
            case -11:
                keyPressedFlags[20] = true;
                keyDown[20] = true;
            default:
                break;
        }
    }
    
    /**
     * Uses the same remapping as keyPressed but has no game-key step and no 21/22 cases. It clears
     * only keyPressedFlags, so keyDown stays latched until clearKeyDown runs.
     */
    public final void keyReleased(int key)
    {
        boolean remap = softKeysSwapped;
        int mapped;
        if (remap)
        {
            switch (key)
            {
                case -23:
                    mapped = -8;
                    break;
                case -21:
                    mapped = -6;
                    break;
                case -22:
                    mapped = -7;
                    break;
                case -20:
                    mapped = -5;
                    break;
                case -6:
                    mapped = -2;
                    break;
                case -5:
                    mapped = -4;
                    break;
                case -2:
                    mapped = -3;
                    break;
                default:
                    mapped = key;
            }
        }
        else
        {
            mapped = key;
        }
        key = mapped;
        switch (mapped)
        {
            case 35:
                keyPressedFlags[11] = false;
                break;
            case -1:
            case -38:
                keyPressedFlags[12] = false;
                break;
            case -2:
            case -39:
                keyPressedFlags[13] = false;
                break;
            case -3:
                keyPressedFlags[14] = false;
                break;
            case -4:
                keyPressedFlags[15] = false;
                break;
            case -5:
            case 10:
            case 13:
                keyPressedFlags[16] = false;
                break;
            case 42:
                keyPressedFlags[10] = false;
                break;
            case -8:
            case 8:
                keyPressedFlags[19] = false;
                break;
            case -6:
            case -21:
                keyPressedFlags[17] = false;
                break;
            case -7:
            case -22:
                keyPressedFlags[18] = false;
                break;
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
                keyPressedFlags[key - 48] = false;
                break;
            case -11:
                keyPressedFlags[20] = false;
            default:
                break;
        }
    }
    
    public final void pointerDragged(int x, int y)
    {
        pointerX = x;
        pointerY = y;
    }
    
    /**
     * Only a press sets pointerDown. Drag and release just update the coordinates, which run
     * forwards to GameCanvas2 every frame.
     */
    public final void pointerPressed(int x, int y)
    {
        pointerDown = true;
        pointerX = x;
        pointerY = y;
    }
    
    public final void pointerReleased(int x, int y)
    {
        pointerX = x;
        pointerY = y;
    }
    
    public final void keyRepeated(int x)
    {
    }
    
    /**
     * Derived sizes are recomputed through updateLayout. GameCanvas2 is resized only while it is
     * the active state.
     */
    public final void sizeChanged(int newWidth, int newHeight)
    {
        width = newWidth;
        height = newHeight;
        updateLayout();
        if (state == 1)
        {
            GameCanvas2.getInstance().resize(newWidth, newHeight);
        }
    }
    
    public static void updateLayout()
    {
        halfHeight = height >> 1;
        halfWidth = width >> 1;
        twoThirdsWidth = (width << 1) / 3;
        thirdWidth = width / 3;
    }
    
    public final void paint(Graphics g)
    {
        switch (state)
        {
            case 0:
                SplashScreen.paint(g);
                break;
            case 1:
                GameCanvas2.getInstance().paint(g);
                // Sets green, 0x00FF00, as the current colour for the overlay text drawn next.
                g.setColor(65280);
                break;
        }
        // Menu.pendingText is drawn on every frame in either state, left edge at mid-height, with
        // anchor TOP|LEFT (20).
        g.drawString(Menu.pendingText, 0, halfHeight, 20);
    }
    
    /**
     * Runs until exitRequested is true. Each frame updates the active state, repaints
     * synchronously through serviceRepaints, then yields until 50 ms have passed, which caps the
     * loop at about 20 frames per second.
     */
    public final void run()
    {
        while (!exitRequested)
        {
            long frameStart = System.currentTimeMillis();
            switch (state)
            {
                case 0:
                    SplashScreen.update();
                    break;
                case 1:
                    // Receives the shared input arrays directly, so GameCanvas2 sees and may clear
                    // the same key state.
                    GameCanvas2.getInstance().update(keyDown, keyPressedFlags, lastChar);
                    GameCanvas2.getInstance().handlePointer(pointerX, pointerY);
                    break;
            }
            repaint();
            serviceRepaints();
            // Hold each frame to at least 50 ms
            while (System.currentTimeMillis() - frameStart < 50)
            {
                Thread.yield();
            }
        }
    }
    
    /**
     * The constructor already stores itself as the instance. This only builds a canvas, with its
     * connection and thread, if none exists yet.
     */
    public static GameCanvas getInstance()
    {
        if (instance == null)
        {
            instance = new GameCanvas();
        }
        return instance;
    }
    
    public static void clearKeyDown()
    {
        for (int i = 0; i < 21; i++)
        {
            keyDown[i] = false;
        }
    }
    
    public static void clearKeyPressed()
    {
        for (int i = 0; i < 21; i++)
        {
            keyPressedFlags[i] = false;
        }
    }
    
    /**
     * Centres lines horizontally around x + width/2 with anchor HCENTER|BASELINE. Example: y 0,
     * height 100, line height 20 and 2 lines give startY 0+50+10-20+5 = 45, so the baselines fall
     * at 45 and 65.
     */
    public static void drawCenteredLines(Graphics g, String[] lines, int x, int y, int width, int height)
    {
        g.setColor(0);
        Font font = Font.getFont(Font.FONT_STATIC_TEXT);
        int lineHeight = font.getHeight();
        int startY = y + height / 2 + lineHeight / 2 - lines.length * lineHeight / 2 + 5;
        for (int i = 0; i < lines.length; i++)
        {
            g.drawString(lines[i], x + width / 2, startY + i * lineHeight, Graphics.BASELINE | Graphics.HCENTER);
        }
    }
    
    /**
     * Example: height 40, TextRenderer.getFontHeight() 12 and one line give startY y+20-6-3 = y+11, and the
     * line is drawn at y+13.
     */
    public static void drawTextLines(Graphics g, String[] lines, int x, int y, int width, int height)
    {
        int lineHeight = TextRenderer.getFontHeight();
        int startY = y + (height >> 1) - (lines.length * lineHeight >> 1) - 3;
        for (int i = 0; i < lines.length; i++)
        {
            TextRenderer.drawText(g, lines[i], x + width / 2, 2 + startY + i * lineHeight, 2);
        }
    }
}
