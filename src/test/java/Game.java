import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Runs the real MIDlet in MicroEmulator's Headless mode and plays it with the PC keys.
 */
class Game {

    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int OK = -5;
    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;
    static final int STAR = 42;
    static final int POUND = 35;

    /** The links the game asked the platform to open. */
    static Vector links = new Vector();
    private static RecordStoreManager records;

    /** Starts the MIDlet with a new record store, or the one of the start before, and shows its splash. */
    static void launch(boolean keepRecords) throws Exception {
        links.removeAllElements();
        // A 240x320 device, the size the game draws for.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "Main"});
        final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
        // The manager is read after the optional swap, so the next launch(true) reuses this run's
        // store.
        if (keepRecords) {
            ((Common) emulator).setRecordStoreManager(records);
        }
        records = emulator.getRecordStoreManager();
        // A proxy in front of the emulator keeps every platformRequest argument in links and
        // passes all calls on.
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(Game.class.getClassLoader(),
                new Class[] {MicroEmulator.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("platformRequest")) {
                            links.addElement(args[0]);
                        }
                        return method.invoke(emulator, args);
                    }
                }));
        for (int i = 0; !(current() instanceof SplashScreen); i++) {
            pause(i, "the splash screen");
        }
    }

    /** Starts the game, answers the sound question and waits for the main menu. */
    static GameCanvas start(boolean sound) throws Exception {
        launch(false);
        return answer(sound);
    }

    static GameCanvas answer(boolean sound) throws Exception {
        key(sound ? SOFT_LEFT : SOFT_RIGHT);
        // Screen -4 is the main menu, reached by OK from screen 8.
        waitScreen(8);
        key(OK);
        waitScreen(-4);
        settle();
        return canvas();
    }

    static Displayable current() {
        Main midlet = (Main) MIDletBridge.getCurrentMIDlet();
        return midlet == null ? null : Display.getDisplay(midlet).getCurrent();
    }

    static GameCanvas canvas() {
        return (GameCanvas) current();
    }

    /** Presses and releases a key, then lets the game take it in. */
    static void key(int code) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
        // 120 ms lets the canvas thread handle the key before the next one arrives.
        Thread.sleep(120);
    }

    /** Holds a key down for that long. */
    static void hold(int code, long millis) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        // Press and release are millis apart, so the game sees the key held.
        Thread.sleep(millis);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
        Thread.sleep(120);
    }

    static void keys(int code, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            key(code);
        }
    }

    static void waitScreen(int state) throws Exception {
        for (int i = 0; GameCanvas.previousState != state; i++) {
            pause(i, "screen " + state + ", on " + GameCanvas.previousState);
        }
    }

    static void waitEngine(int state) throws Exception {
        for (int i = 0; GameCanvas.engine.state != state; i++) {
            pause(i, "engine state " + state + ", in " + GameCanvas.engine.state);
        }
    }

    /** Lets the menu animations end. */
    static void settle() throws Exception {
        Thread.sleep(700);
    }

    private static void pause(int i, String what) throws Exception {
        // That is about 10 s of 20 ms polls before the test fails.
        if (i > 500) {
            fail("waited in vain for " + what);
        }
        Thread.sleep(20);
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared in that exact class, not inherited ones.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static int intField(Object owner, String name) throws Exception {
        // The field must be an int, which comes back boxed as an Integer.
        return ((Integer) field(owner, name)).intValue();
    }

    static Piece[] pieces() throws Exception {
        return (Piece[]) field(GameCanvas.engine, "pieces");
    }

    /** Picks the main menu item (1-7). */
    static void menu(int item) throws Exception {
        keys(DOWN, item - 1);
        key(OK);
    }

    /** From the main menu to the mode menu. */
    static void modeMenu() throws Exception {
        menu(1);
        waitScreen(5);
        settle();
    }

    /** From the main menu through the mode menu into mode item (1-4) of it, up to play. */
    static void mode(int item) throws Exception {
        modeMenu();
        keys(DOWN, item - 1);
        key(OK);
        waitScreen(-5);
        waitEngine(41);
    }

    /** From the main menu to a saved challenge's menu, and into its item (1 new game, 2 continue). */
    static void savedChallenge(int item) throws Exception {
        modeMenu();
        key(DOWN);
        key(OK);
        waitScreen(13);
        keys(DOWN, item - 1);
        key(OK);
        waitScreen(-5);
        waitEngine(41);
    }

    /** Pause menu, main menu, yes. */
    static void quitFromPause() throws Exception {
        key(SOFT_LEFT);
        waitEngine(45);
        key(DOWN);
        key(OK);
        waitEngine(47);
        key(OK);
        waitScreen(-4);
    }

    /** The placements (variant, column, row for kinds 1-7) of level n in levels.txt. */
    static int[] layout(int n) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(Game.class.getResourceAsStream("/levels.txt")));
        String line = null;
        // After n reads, line holds line n, counting from 1 as LevelLoader does.
        for (int i = 0; i < n; i++) {
            line = in.readLine();
        }
        in.close();
        // The line is split on runs of spaces and must hold at least 21 numbers.
        String parts[] = line.trim().split(" +");
        int layout[] = new int[21];
        for (int i = 0; i < 21; i++) {
            layout[i] = Integer.parseInt(parts[i]);
        }
        return layout;
    }

    /** The level on the board, numbered as in levels.txt. */
    static int level() throws Exception {
        return (GameCanvas.engine.world - 1) * 20 + intField(GameCanvas.engine, "level");
    }

    /** Slot of each kind (BlockPuzzleScreen.pieceTypes). */
    static int slot(int kind) throws Exception {
        int types[] = (int[]) field(GameCanvas.engine, "pieceTypes");
        for (int i = 0; i < types.length; i++) {
            if (types[i] == kind) {
                return i;
            }
        }
        return -1;
    }

    /** Picks up the piece of that kind, turns it to the variant, moves it to the cell and puts it down. */
    static void place(int kind, int variant, int col, int row) throws Exception {
        int slot = slot(kind);
        while (intField(GameCanvas.engine, "selectedPiece") != slot) {
            key(RIGHT);
        }
        key(OK);
        while (pieces()[slot].variant != variant) {
            // Key '3' is pressed until the held piece shows the variant.
            key('3');
        }
        Piece piece = pieces()[slot];
        // Horizontal moves come first, then vertical, one key a cell. The asserts catch a move the
        // board edge blocked.
        keys(piece.col < col ? RIGHT : LEFT, Math.abs(piece.col - col));
        keys(piece.row < row ? DOWN : UP, Math.abs(piece.row - row));
        assertEquals(col, piece.col);
        assertEquals(row, piece.row);
        key(OK);
    }

    /** Places all seven pieces as the layout says, kind 1 first. */
    static void solve(int layout[]) throws Exception {
        // Three numbers a piece, variant, column and row, in layout order.
        for (int k = 0; k < 7; k++) {
            place(k + 1, layout[k * 3], layout[k * 3 + 1], layout[k * 3 + 2]);
        }
    }
}
