/*
 * Runs the whole screen flow of a 240x320 full-screen MIDP canvas. run() is a frame loop that
 * drains queued key events, releases the images of the screen being left, initialises a newly
 * requested screen, advances animations, repaints and then sleeps 70 ms. Screens are integer
 * states: handlers write the static state field, initCurrentState copies it into previousState,
 * and processKeys, updateState and paint all dispatch on previousState, while returnState
 * remembers the screen to go back to. Assets load one step per frame behind progress displays.
 * Volume, high scores, level progress and a saved challenge persist as records 1 to 4 of the
 * "tangram" store, and the puzzle itself runs in the static engine, which gets ticks, paint calls
 * and forwarded keys while the game state is shown.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * run() holds the frame loop; the key callbacks only enqueue into keyQueue, and keyPressed,
 * keyReleased and processKeys are synchronized on this canvas so the callbacks and the loop never
 * touch the queue at the same time.
 */
public class GameCanvas
        extends Canvas
        implements Runnable {

    private Main midlet;
    RecordStorage recordStore;
    Display display;

    SpriteBank spriteBank;

    public Font smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * A 1-based index into every TangramStrings table, which is always read as language - 1. The
     * language menu stores 1 to 5, and the constructor starts it at 1.
     */
    public byte language;
    /**
     * Five Piece objects built at load step 7; each shares the one spriteBank and engine.
     */
    public Piece effects[];
    public static Random random;
    public boolean running;
    /**
     * Volatile because hideNotify and showNotify write it while the loop thread reads it on every
     * pass.
     */
    public volatile boolean paused;

    /**
     * Counts frames up to 2520 and then wraps to 0, and is reset to 0 on every screen change. Many
     * blinking effects use frameCounter / 2 % 2, which gives 0 for frames 0 and 1, 1 for frames 2
     * and 3, and so on, so they flip every second frame.
     */
    public static int frameCounter;
    public static int exitCounter;
    private Image backdrop;
    /**
     * state is the screen requested by handlers, previousState the screen currently initialised
     * and shown, and returnState the screen shown before it, which the back key (code 3) returns
     * to in the text and sound screens.
     */
    public static int state;
    public static int returnState;
    public static int previousState;

    /**
     * The value 52 marks the pause overlay. While it is set, updateState skips screen logic, paint
     * draws only drawTextLines, and keyPressed routes keys to resumeFromPause instead of the
     * queue.
     */
    private int screenMode;
    public static ImageLoader imageLoader;
    public static BlockPuzzleScreen engine;

    public TextRenderer textRenderer;

    public static SoundPlayer sound;
    /**
     * Set only when a saved challenge is continued from the continue menu, and cleared again by
     * initMainMenu.
     */
    public boolean resumeMode;

    public Font largeFont;
    public int progressTotal;


    public int loadStep;
    public int progressWidth;


    private int keyIndex;

    private int keyCount;

    /**
     * Five queued events of two ints each; processKeys empties it once per frame, and events
     * arriving when all five slots are full are dropped.
     */
    private int[][] keyQueue;
    public boolean needsRedraw;
    private int pendingKey;
    private int spareCounter;
    private int pendingAction;
    public boolean musicOn;
    /**
     * 0 at start, 2 after hideNotify pauses the music, and 1 once playback is running again (load
     * step 5 or resumeFromPause). startGame will not start the game track while it is 2.
     */
    public byte audioState;
    /**
     * Volume 0 to 5, stored as the single byte of record 1. A value of 0 also means music off.
     */
    public byte volume;
    /**
     * True from startGame until a menu init clears it. While true, leaving the game state keeps
     * the engine and its images, and the sound and text screens draw the game underneath.
     */
    public static boolean gameStarted;
    private static long lastFrameTime;
    private int itemCount;
    /**
     * A 1-based cursor shared by every screen, so each init resets it. In the sound menu it is set
     * to the volume, and in name entry it is the next character column, which is the name length
     * plus 1.
     */
    public int selectedItem;
    /**
     * Index into TangramStrings.alphabet for the letter under the name-entry cursor, and also the
     * frame offset (cursorIndex * 5) into the letter strip.
     */
    private int cursorIndex;
    private String menuItems[];
    /**
     * selectionPending starts the slide-out that switches between the main menu and the mode menu.
     * animatingIn marks a slide-in or panel expansion that is still running, and most key handlers
     * ignore keys while it is true.
     */
    private boolean selectionPending;
    private boolean animatingIn;
    /**
     * Size of each menu box, which grows to 125x18 during the slide-in and shrinks to 0x0 during
     * the slide-out.
     */
    private int panelWidth;
    private int panelHeight;
    public boolean centerHintVisible;
    public boolean softLeftVisible;
    public boolean softRightVisible;
    /**
     * Height of the horizontal band that drawPanel centres on y = 160.
     */
    public int bannerHeight;
    /**
     * False while the level screen shows the ten worlds, and true while it shows the grid of ten
     * challenges inside the chosen world.
     */
    public boolean slotSelected;
    public int waitTicks;
    /**
     * Status per world: 0 makes handleLevelKey refuse to open the world, any other value opens it,
     * and 2 counts 10 points and makes the grid use levelFlags. Only world 1 starts open.
     */
    public byte levelStatus[] =
            {1, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Per-world extra mark: a 1 adds 1 point to totalScore and draws the extra icon in the grid.
     */
    public byte levelExtra[] =
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public byte levelFlags[] =
            {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    /**
     * Percentage shown on the level screen, built by loadLevelData as 10 points per completed
     * world plus 1 per extra mark.
     */
    public int totalScore;
    int pageIndex;
    public long lastPaintTime;

    public Image backImages[];
    public Image tileImages[][];
    public Image symbolImages[];
    public Image uiImages[];
    public Image soundImages[];
    public Image levelImages[];
    public Image numberImage;
    public Image charImages[];
    public Image spareImage;
    public Image menuImages[];
    public Image scoreImages[];
    public Image hintImages[];
    public Image subtitleImage;
    public Image mainImage;
    public Image dialogImages[];
    private int menuOffsetY;
    private String playerName;
    private boolean hasSave;
    /**
     * Parallel to highScores; index 0 is rank 1, and both arrays hold five entries, which the save
     * and load loops assume.
     */
    private String highScoreNames[] =
            {
                " ", " ", " ", " ", " "};
    public int highScores[] =
            {
                0, 0, 0, 0, 0};

    /**
     * Colours by index: 0 for unselected box borders, 1 for the selected box, 2 for panel edges, 3
     * for the usual panel fill, 4 for volume bars, 5 for filled loading squares, 6 for the
     * high-score panel, and 7 and 8 alternate behind the high-score title.
     */
    public static int colors[] =
            {
                0x9d9ea0,
                0xbad3d9,
                0x404a5a,
                0xf49b30,
                0x84e7fc,
                0x00cacd,
                0xffd724,
                0x29f2ee,
                0xd72416,
            };

    /**
     * drawMainMenu sets it to 0 or 1 to pulse the selected box by one pixel on each side, while
     * drawBlinkingText cycles it through 0, 1 and 2.
     */
    public byte blinkFrame;
    /**
     * Challenge passed to engine.loadLevel at step 4 of loadImageGroup; it is set by the mode,
     * continue and level menus before they enter state 11.
     */
    private int challengeNumber;
    /**
     * Set when the canvas is hidden during the game loading screen, so the game opens behind the
     * pause overlay and resumeFromPause restarts the game track.
     */
    private boolean hiddenDuringGame=false;
    private boolean pendingFlag;
    private String statusText = " ";

    private int tempIndex;

    public String messageLines[];

    public int tutorialScrollY;


    Image loadingImage;

    /**
     * previousState starts at -1 and state at -3, so the first frame sees a change and initialises
     * the loading-bar screen.
     */
    public GameCanvas(Main midlet, Display display1) {
        display = display1;
        this.midlet = midlet;
        previousState = -1;
        state = -3;
        returnState = -1;
        keyCount = 0;
        keyQueue = new int[5][2];
        largeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        gameStarted = false;
        language = 1;
        imageLoader = new ImageLoader();
        textRenderer = new TextRenderer();
        random = new Random();
        recordStore = new RecordStorage();
        selectedItem = 1;
        // Full-screen mode lets the fixed 240x320 layout and the soft-key strip at y = 306 use the
        // whole display.
        setFullScreenMode(true);
        audioState = 0;
        // Sets running so that run() enters its loop once the thread starts.
        resume();
    }

    /**
     * Frees the engine only outside a running game; the exit paths call it before stopLoop and
     * destroyApp.
     */
    public void releaseEngine() {
        if (!gameStarted && engine != null) {
            engine.releaseBuffer();
            engine = null;
        }

    }

    public void resume() {
        running = true;
        paused = false;
    }

    public void stopLoop() {
        running = false;
    }

    protected void hideNotify() {
        paused = true;
        // Any screen other than the ones listed switches to the pause overlay when the canvas is
        // hidden. The loading, language, game-loading and quit-dialog screens stay as they are.
        if (previousState != -2 && previousState != 1 && previousState != -3 && previousState != 11 && previousState != 52 && previousState != -7) {
            screenMode = 52;
        }
        // Hidden during game loading: the overlay is applied later, at load step 5, rather than
        // now.
        if (previousState==11) {
            hiddenDuringGame=true;
        }

        if (musicOn && sound != null) {
            sound.pause();
            // audioState 2 tells resumeFromPause and startGame that the music was paused here.
            audioState = 2;
        }
    }

    protected void showNotify() {
        paused = false;
    }

    public void run() {
        // wait until the splash screen has finished
        while (SplashScreen.loading) {
            try {
                Thread.sleep(10);
            } catch (Exception e) {
            }
        }
        // While paused the loop keeps spinning but does no frame work; clearing running is the
        // only way to leave it.
        while (running) {
            if (!paused) {
                // Records the frame start in the static lastFrameTime.
                lastFrameTime = System.currentTimeMillis();
                processKeys();
                // Runs before initCurrentState so the images of the screen being left are released
                // before the new screen loads its own. Both steps act only when state differs from
                // previousState.
                loadStateResources();
                try {
                    initCurrentState();

                } catch (Exception e) {
                    // An exception here leaves previousState unchanged, so the same init is tried
                    // again on the next frame.
                    System.out.println("Init err ..." + state);
                }
                updateState();
                repaint();
                try {
                    // Blocks until paint has finished, so the next frame's key handling and state
                    // changes never overlap a paint in progress.
                    serviceRepaints();
                } catch (Exception e) {
                    System.out.println("serviceRepaints err ...");
                }
                try {
                    Thread.sleep(70L);
                } catch (InterruptedException e) {
                }
            }
        }

    }



    public void initCurrentState() {
        // Runs only once per screen change; on every other frame previousState already equals
        // state.
        if (state == previousState) {
            return;
        }
        frameCounter=0;
        clearSoftKeys();
        switch (state) {
        case -7:
            enterDialogState();
            break;

        case -5:
            startGame();
            break;

        case -4:
            initMainMenu();
            break;

        case -3:
            resetLoadProgress();
            break;

        case -2:
            enterLoadingState();
            break;

        case 1:
            loadLanguageImages();
            break;

        case 2:
            enterSoundMenu();
            break;

        case 3:
        // States 3 and 4 share a text screen with only the close soft key. State 4 shows
        // TangramStrings.introText and state 3 creditsText, with a 208x104 text area and a band
        // that grows from height 0.
        case 4:
            clearSoftKeys();
            setSoftKeys(2);
            animatingIn = true;
            if (state==4) {
                setupTextScreen(TangramStrings.introText[language - 1], 208, 0, 104);
                break;
            } else {
                setupTextScreen(TangramStrings.creditsText[language - 1], 208, 0, 104);
            }
            break;

        case 5:
            initModeMenu();
            break;

        case 6:
            initLevelSelect();
            break;

        case 7:
            enterHighScores();
            break;

        case 8:
            startMusic();
            break;

        case 9:
            enterSoundPrompt();
            break;

        case 10:
            initNameEntry();
            break;

        case 11:
            enterMenuTransition();
            break;

        case 12:
            showLastScreen();
            break;

        case 13:
            initContinueMenu();
            break;

        default:
            break;
        }
        // The old screen becomes returnState before previousState takes the new one, which is what
        // the back key in the text and sound screens returns to.
        returnState = previousState;
        previousState = state;
    }

    public void updateState() {
        // Example: 2520 goes back to 0 on the next frame, so the counter never grows beyond 2520.
        if (frameCounter < 2520) {
            frameCounter++;
        } else {
            frameCounter = 0;
        }
        // Under the pause overlay the frame counter still runs, but no screen logic does.
        if (screenMode == 52) {
            return;
        }
        // Dispatches on previousState, so a state just requested by a key handler in this frame
        // has already been initialised by initCurrentState.
        switch (previousState) {
        default:
            break;

        case -7:
            updateExitCountdown();
            break;
        case -5:
            updateGame();
            break;
        case -4:
        case 5:
            updateSlideAnimations();
            break;
        case -3:
            finishLoadingStep();
            break;
        case -2:
            finishLoading();
            break;
        case 2:
            updatePanelExpand(80);
            break;
        case 3:
        case 4:
            updatePanelExpand(114);
            break;
        case 11:
            loadImageGroup();
            break;
        }
    }

    protected void paint(Graphics g) {
        // Every screen draws in fixed 240x320 coordinates from a full clip, because the previous
        // frame may have left a narrow clip behind.
        g.setClip(0, 0, 240, 320);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        if(screenMode == 52)
        {
            drawTextLines(g);
            return;
        }
        try
        {
            // Several menu screens share the centred backdrop and differ only in their overlay;
            // state 6 switches between the world list and the challenge grid on slotSelected.
            switch(previousState)
            {
            default:
                break;

            case -7:
                drawDialog(g);
                break;

            case -5:
                drawGame(g);
                break;

            case -4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 13:
                if(backdrop == null)
                    return;
                // Shift binds looser than minus, so this is (240 - width) >> 1. A 200 px wide
                // image is drawn at x = 20, which centres it, and anchor 20 is TOP | LEFT.
                g.drawImage(backdrop, 240 - backdrop.getWidth() >> 1, 320 - backdrop.getHeight() >> 1, 20);
                if(previousState == 8)
                {
                    drawBlinkingText(g);
                } else
                if(previousState == 9)
                {
                    drawChoiceButtons(g);
                } else
                if(previousState == 6)
                {
                    if(slotSelected)
                        drawLevelGrid(g);
                    else
                        drawLevelInfo(g);
                } else
                {
                    drawMainMenu(g);
                }
                break;

            case -3:
                drawLoadingBar(g);
                break;

            case -2:
                drawWhiteScreen(g);
                break;

            case 1:
                drawLanguageMenu(g);
                break;

            case 2:
                drawSoundMenu(g);
                break;

            case 3:
            case 4:
                drawTextScreen(g);
                break;

            case 7:
                drawHighScores(g);
                break;

            case 10:
                drawNameInput(g);
                break;

            case 11:
                drawLoadingPanel(g);
                break;

            case 12:
                drawBlackScreen(g);
                break;
            }
        }
        catch(Exception exception)
        {
        }
        drawSoftKeys(g);
        lastPaintTime = System.currentTimeMillis();
    }

    /**
     * Code 1 shows the left soft key icon, code 2 the right one, and any other code the bobbing
     * centre hint.
     */
    public void setSoftKeys(int key) {
        if (key == 1) {
            softLeftVisible = true;
        } else if (key == 2) {
            softRightVisible = true;
        } else {
            centerHintVisible = true;
        }
    }

    public void clearSoftKeys() {
        softLeftVisible = false;
        softRightVisible = false;
        centerHintVisible = false;
    }

    public void drawSoftKeys(Graphics graphics) {
        if (screenMode == 52) {
            return;
        }
        // Soft keys live in the bottom 14 px strip, from y = 306 to 319.
        graphics.setClip(0, 306, 240, 14);
        if (softLeftVisible) {
            graphics.drawImage(symbolImages[1], 7, 306, 20);
        }
        if (softRightVisible) {
            graphics.drawImage(symbolImages[2], 222, 306, 20);
        }
        if (centerHintVisible) {
            // The hint moves between y = 308 and 307 every two frames.
            graphics.drawImage(symbolImages[0], 6, 308 - frameCounter / 2 % 2, 20);
        }
    }

    /**
     * Releases what the screen being left loaded. Leaving the game only releases images when the
     * game is not running, because unloadGame returns early while gameStarted is true.
     */
    public void loadStateResources() {
        if (state != previousState) {
            switch (previousState) {
            default:
                break;

            case -7:
                clearMainImage();
                break;

            case -5:
                unloadGame();
                break;

            case -3:
            case 1:
            case 11:
                clearTempImages();
                break;

            case 2:
                releaseSoundImages();
                break;

            case 6:
                releaseLevelImages();
                break;

            case 7:
                noOp();
                break;

            case 10:
                releaseStateImage();
                break;
            }
        }
    }

    // queued key events: [0] is 1 for pressed, 2 for released; [1] is the translated key code
    public synchronized void keyPressed(int key) {
        // Under the pause overlay, presses bypass the queue entirely and go straight to
        // resumeFromPause on the UI thread.
        if (screenMode == 52) {
            resumeFromPause(KeyMap.translate(key));
        } else
        if (keyCount < 5) {
            keyQueue[keyCount][0] = 1;
            keyQueue[keyCount++][1] = KeyMap.translate(key);
        }
    }

    public synchronized void keyReleased(int key) {
        if (keyCount < 5) {
            keyQueue[keyCount][0] = 2;
            keyQueue[keyCount++][1] = KeyMap.translate(key);
        }
    }

    /**
     * Sends each queued event to the handler of the current screen. Most screens use only press
     * events; the game state forwards presses and releases to the engine in order.
     */
    public synchronized void processKeys() {
        keyIndex = 0;
        switch (previousState) {
        default:
            break;

        case -7:
            for (; keyIndex < keyCount; keyIndex++) {
                if (keyQueue[keyIndex][0] == 1) {
                    handleConfirmKey(keyQueue[keyIndex][1]);
                }
            }

            break;

        case -5:
            for (; keyIndex < keyCount; keyIndex++) {
                if (keyQueue[keyIndex][0] == 1) {
                    forwardGameKeyPress(keyQueue[keyIndex][1]);
                    continue;
                }
                forwardGameKeyRelease(keyQueue[keyIndex][1]);
            }

            break;

        case -4:
            for (; keyIndex < keyCount; keyIndex++) {
                if (keyQueue[keyIndex][0] == 1) {
                    handleMainMenuKey(keyQueue[keyIndex][1]);
                }
            }

            break;

        case -2:
            for (; keyIndex < keyCount; keyIndex++) {
                if (keyQueue[keyIndex][0] == 1) {
                    handleBackKey(keyQueue[keyIndex][1]);
                }
            }

            break;

        case 1:
            for (; keyIndex < keyCount; keyIndex++) {
                if (keyQueue[keyIndex][0] == 1) {
                    handleLanguageKey(keyQueue[keyIndex][1]);
                }
            }

            break;

        case 2:
            for (; keyIndex < keyCount; keyIndex++) {
                if (keyQueue[keyIndex][0] == 1) {
                    handleSoundSettingKey(keyQueue[keyIndex][1]);
                }
            }

            break;

        case 3:
        case 4:
            for (; keyIndex < keyCount; keyIndex++) {
                if (keyQueue[keyIndex][0] == 1) {
                    handleNavigationKey(keyQueue[keyIndex][1]);
                }
            }

            break;

        case 5:
            for (; keyIndex < keyCount; keyIndex++) {
                if (keyQueue[keyIndex][0] == 1) {
                    handleModeMenuKey(keyQueue[keyIndex][1]);
                }
            }

            break;

        case 6:
            for (; keyIndex < keyCount; keyIndex++) {
                if (keyQueue[keyIndex][0] == 1) {
                    handleLevelKey(keyQueue[keyIndex][1]);
                }
            }

            break;

        case 7:
            for (; keyIndex < keyCount; keyIndex++) {
                if (keyQueue[keyIndex][0] == 1) {
                    handleCloseKey(keyQueue[keyIndex][1]);
                }
            }

            break;

        case 8:
            for (; keyIndex < keyCount; keyIndex++) {
                if (keyQueue[keyIndex][0] == 1) {
                    handleAnyKey(keyQueue[keyIndex][1]);
                }
            }

            break;

        case 9:
            for (; keyIndex < keyCount; keyIndex++) {
                if (keyQueue[keyIndex][0] == 1) {
                    handleSoundKey(keyQueue[keyIndex][1]);
                }
            }

            break;

        case 10:
            for (; keyIndex < keyCount; keyIndex++) {
                if (keyQueue[keyIndex][0] == 1) {
                    handleNameInputKey(keyQueue[keyIndex][1]);
                }
            }

            break;

        case 12:
            for (; keyIndex < keyCount; keyIndex++) {
                if (keyQueue[keyIndex][0] == 1) {
                    handleExitChoice(keyQueue[keyIndex][1]);
                }
            }

            break;

        case 13:
            for (; keyIndex < keyCount; keyIndex++) {
                if (keyQueue[keyIndex][0] == 1) {
                    handleContinueMenuKey(keyQueue[keyIndex][1]);
                }
            }

            break;

        }
        // The queue is emptied even for screens with no handler, such as the loading screens, so
        // keys pressed there are dropped rather than replayed later.
        keyCount = 0;
    }

    /**
     * Yes/no prompt for sound after language selection. Codes 4/14 select yes and 6/16 select no,
     * and 5/9 apply the choice, save it and go to the start screen (state 8). finishLoadingStep
     * also calls it with code 9.
     */
    private void handleSoundKey(int i) {

        switch (i) {
        case 4:
        case 14:
            selectedItem = 1;
            break;

        case 5:
        case 9:
            // Switching on with a stored volume of 0 gives volume 2 so music is audible; switching
            // off forces volume 0 and stops playback.
            if (selectedItem == 1) {
                if (volume == 0) {
                    volume = 2;
                }
                musicOn = true;
                sound.setVolume(volume);
            } else {
                volume = 0;
                musicOn = false;
                sound.stop();
            }
            // Record 1 holds exactly one byte, the volume, which load step 1 reads back.
            recordStore.save("tangram", 1, new byte[] {
                volume
            });
            state = 8;
            break;

        case 6:
        case 16:
            selectedItem = 2;
            break;
        }
    }

    /**
     * Any code other than -100 leaves the start screen for the main menu.
     */
    private void handleAnyKey(int i) {
        if (i != -100) {
            state = -4;
        }
    }

    /**
     * Codes 2/12 page back and 8/18 page forward, each clamped to 0 and pageCount() - 1, and code
     * 3 returns to returnState. Unlike the sound menu, it accepts keys while the band is still
     * expanding.
     */
    protected void handleNavigationKey(int key) {
        switch (key) {
        case 2:
        case 12:
            if (pageIndex > 0) {
                pageIndex--;
            }
            break;

        case 8:
        case 18:
            if (pageIndex < textRenderer.pageCount() - 1) {
                pageIndex++;
            }
            break;

        // returnState is the screen that was shown before this text screen.
        case 3:
            state = returnState;
            break;

        default:
            break;
        }
    }

    /**
     * Parses a hexadecimal code as a short and returns the single char with that code; "0041"
     * gives "A". Values above 7fff make Short.parseShort throw NumberFormatException.
     */
    private static final String parseHexChar(String s) {
        return String.valueOf((char)Short.parseShort(s.trim(), 16));
    }



    private void showLastScreen() {
        sound.stop();
        clearSoftKeys();
        // Leaves the previous screen's music off and loads the final screen image into backdrop,
        // which drawBlackScreen draws at the top left.
        backdrop=imageLoader.load("last");
    }
    private void handleExitChoice(int key) {
        switch (key) {
            case 9:
                try {
                    // platformRequest asks the device to open an external request; any exception
                    // from it is ignored so that the exit below still runs.
                    midlet.platformRequest("http://moregames.example");
                }
                catch (Exception exception) {
                }
            // Code 9 has no break and falls through here, so it shuts down after the request as
            // well; code 3 only shuts down.
            case 3:

                releaseEngine();
                stopLoop();
                midlet.destroyApp(true);
                break;
        }
    }

    private void drawBlackScreen(Graphics graphics) {
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        graphics.drawImage(backdrop, 0, 0, 0);
    }

    private void enterLoadingState() {
        // The "lo" image goes into loadingImage, while drawWhiteScreen for this state draws
        // backdrop.
        exitCounter=0;
        loadingImage=imageLoader.load("lo");
    }

    private void finishLoading() {
        // Drops the splash image and moves to the loading-bar screen on the first frame of this
        // state.
        midlet.splash.image = null;
        state= -3;
        exitCounter+=2;
        exitDelay--;
    }
    int exitDelay=100;
    /**
     * White screen with the centred backdrop; nothing is drawn until a backdrop is set.
     */
    private void drawWhiteScreen(Graphics graphics) {
        if(backdrop == null)
            return;
        graphics.setColor(0xffffff);
        graphics.fillRect(0, 0, 240, 320);
        graphics.drawImage(backdrop, 240 - backdrop.getWidth() >> 1, 320 - backdrop.getHeight() >> 1, 20);
    }

    private void handleBackKey(int key) {
        // Any translated code except -1 moves on to the loading-bar screen.
        if (key != -1) {
            state = -3;
        }
    }

    private void resetLoadProgress() {
        // Eleven steps make up the bar; loadAssetStep handles steps 1 to 9, and steps 10 and 11
        // only advance the bar.
        progressTotal = 11;
        loadStep = 0;
        progressWidth = 0;
    }

    public void advanceLoadProgress() {
        loadStep++;
        // Integer scaling to 212 px: step 5 gives 5 * 212 / 11 = 96, and step 11 gives the full
        // 212.
        progressWidth = loadStep * 212 / progressTotal;
    }

    /**
     * Called once per frame while the loading bar is shown, so each numbered step loads in its own
     * frame and the bar repaints between steps. The order matters: step 1 creates the engine and
     * spriteBank that steps 2, 6 and 7 use.
     */
    public void loadAssetStep() {
        advanceLoadProgress();
        switch (loadStep) {
        case 1:
            engine = new BlockPuzzleScreen(this);
            spriteBank = new SpriteBank();
            // Record 1 holds the volume byte. When it is absent, volume 3 with music on is written
            // as the default.
            byte data[]= recordStore.load("tangram", 1);
            if (data == null) {
                data=new byte[1];
                musicOn = true;
                volume = 3;
                data[0] = volume;
                recordStore.save("tangram", 1, data);
            }
            else {
                // A stored volume of 0 means music off; any positive value turns it on.
                volume = data[0];
                if (volume > 0) {
                    musicOn = true;
                }
                else {
                    musicOn = false;
                }
            }
            break;


        case 2:
            loadHighScores();
            loadLevelData();
            // loadSaveFlag writes engine.world and engine.score, which is why it must follow the
            // engine creation in step 1.
            hasSave=loadSaveFlag();
            break;

        case 3:
            charImages = new Image[2];
            numberImage = imageLoader.load("number");
            charImages[0] = imageLoader.load("charactor1");
            charImages[1] = imageLoader.load("charactor2");
            break;

        case 4:
            scoreImages = new Image[4];
            for (int i = 0; i < 4; i++) {
                scoreImages[i] = imageLoader.load((new StringBuffer()).append("score").append(i).toString());
            }

            break;

        case 5:
            hintImages = new Image[8];
            for (int i = 0; i < 8; i++) {
                hintImages[i] = imageLoader.load((new StringBuffer()).append("tishi").append(i + 1).toString());
            }

            break;

        case 6:
            // Needs the spriteBank created in step 1, and is done before step 7 builds Pieces over
            // it.
            spriteBank.init(5, Tables.spriteTable);
            break;

        case 7:
            effects = new Piece[5];
            for (int j = 0; j < 5; j++) {
                effects[j] = new Piece(spriteBank,engine);
            }

            break;

        case 8:
            symbolImages = new Image[5];
            for (int i = 0; i < 5; i++) {
                symbolImages[i] = imageLoader.load((new StringBuffer()).append("fuhao").append(i).toString());
            }

            break;
        case 9:
            // The sound player is created last, and menus that call sound must not run before this
            // step.
            sound = new SoundPlayer(1, 3);
            System.out.println("=====sound load over!=====");
            break;

        default:
            break;
        }
    }

    private void releaseImages() {
        mainImage = null;
        subtitleImage = null;
    }

    private void loadLanguageImages() {
        mainImage = imageLoader.load("language1");
        subtitleImage = imageLoader.load("language2");
        setSoftKeys(1);
    }

    private void drawLanguageMenu(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        graphics.setColor(0xc56418);
        // The highlight bar sits under row selectedItem; rows are 20 px apart starting at y = 118.
        graphics.fillRect(0, 118 + (selectedItem - 1) * 20, 240, 6);
        // Both images are vertical strips: for row l the clip shows one band, and shifting the
        // image up by l band heights puts band l inside it. Example with l = 2 for mainImage: the
        // clip spans y 153 to 161 and the image top is at 135, so image rows 18 to 26 are shown.
        for (int l = 0; l < 5; l++) {
            graphics.setClip(120, 113 + l * 20, 45, 9);
            graphics.drawImage(mainImage, 120, 113 + l * 20 - l * 9, 20);
            graphics.setClip(80, 110 + l * 20, 16, 16);
            graphics.drawImage(subtitleImage, 80, 110 + l * 20 - l * 16, 20);
        }

    }

    private void handleLanguageKey(int key) {
        switch (key) {
        case 2:
        case 12:
            // Wraps: up from item 1 goes to 5, and down from 5 goes to 1.
            selectedItem = selectedItem <= 1 ? 5 : selectedItem - 1;
            break;

        case 8:
        case 18:
            selectedItem = selectedItem >= 5 ? 1 : selectedItem + 1;
            break;

        case 5:
        case 9:
            // The 1-based item becomes the language index, and every text lookup afterwards uses
            // language - 1.
            language = (byte)selectedItem;
            state = 9;
            break;
        default:
            break;
        }
    }

    /**
     * Clears every menu image and stops the music before the per-frame asset loading in
     * loadImageGroup begins; the panel band for the loading text is fixed at 80 px.
     */
    private void enterMenuTransition() {
        clearScreenImages();
        sound.stop();
        bannerHeight=80;
        pageIndex=0;
        loadStep=0;
    }

    /**
     * Loads one group per frame while state 11 is shown, then increments loadStep.
     * drawLoadingPanel fills two squares per completed step. Step 0 loads nothing.
     */
    private void loadImageGroup() {
        // Example trace: frame 1 finds loadStep 0 and only increments it; frames 2 to 5 run cases
        // 1 to 4; frame 6 runs case 5 and requests the game state.
        switch (loadStep) {
        case 1:
            // Nine slots are allocated, but the loop fills only indices 0 to 7 from back1 to
            // back8.
            backImages = new Image[9];
            for (int i = 0; i < 8; i++) {
                backImages[i] = imageLoader.load((new StringBuffer()).append("back").append(i + 1).toString());
            }

            break;
        case 2:
            // Rows hold different numbers of frames: rows 0, 1, 3, 5 and 6 get 8 images each, row
            // 2 gets 4 and row 4 gets 2, all named with a 1-based suffix.
            tileImages = new Image[7][8];
            for (int j = 0; j < 8; j++) {
                tileImages[0][j] = imageLoader.load((new StringBuffer()).append("4ban").append(j + 1).toString());
                tileImages[1][j] = imageLoader.load((new StringBuffer()).append("5ban").append(j + 1).toString());
                tileImages[3][j] = imageLoader.load((new StringBuffer()).append("3ban").append(j + 1).toString());
                tileImages[5][j] = imageLoader.load((new StringBuffer()).append("1ban").append(j + 1).toString());
                tileImages[6][j] = imageLoader.load((new StringBuffer()).append("2ban").append(j + 1).toString());
                if (j < 4) {
                    tileImages[2][j] = imageLoader.load((new StringBuffer()).append("6ban").append(j + 1).toString());
                }

                if (j < 2) {
                    tileImages[4][j] = imageLoader.load((new StringBuffer()).append("7ban").append(j + 1).toString());
                }
            }

            break;
        case 3:
            uiImages = new Image[8];
            for (int k = 0; k < 8; k++) {
                uiImages[k] = imageLoader.load((new StringBuffer()).append("ui").append(k).toString());
            }

            break;
        case 4:
            dialogImages = new Image[2];
            dialogImages[0] = imageLoader.load("dialog1");
            dialogImages[1] = imageLoader.load("dialog2");
            // The dialog images and the level are loaded together, so challengeNumber must be
            // chosen before state 11 is entered.
            engine.loadLevel(challengeNumber);
            break;
        case 5:
            audioState = 1;
            // If the canvas was hidden during this loading, the game opens behind the pause
            // overlay with the music marked as paused.
            if (hiddenDuringGame) {
                screenMode = 52;
                audioState = 2;
            }
            state=-5;
            break;

        }
        // Incremented after the switch, so drawLoadingPanel sees the number of steps already done.
        loadStep++;
    }

    /**
     * Ten 6 px squares at x = 50 + 11 * i; square i is filled once i / 2 < loadStep, so two
     * squares fill per step. Example: loadStep 3 fills squares 0 to 5.
     */
    private void drawLoadingPanel(Graphics g) {
        drawPanel(g, colors[3]);
        g.setColor(0);
        g.drawString(TangramStrings.loadingText[language - 1], 48, 140, 0x14);
        for (int i = 0; i < 10; i++) {
            g.setColor(0);
            g.drawRect(60 + i * 11 - 10, 159, 7, 7);

            g.setColor(0xffffff);
            if (i / 2 < loadStep) {
                g.setColor(colors[5]);
            }
            g.fillRect(60 + i * 11 - 9, 160, 6, 6);
        }

    }

    private void finishLoadingStep() {
        loadAssetStep();
        // The first frame after step 11 preloads the sound-prompt images, applies
        // SplashScreen.soundEnabled through handleSoundKey(9), clears that flag and goes to the
        // start screen, so the language and sound prompts are skipped on this path.
        if (loadStep > 10) {
            backdrop = imageLoader.load("prepare1");
            subtitleImage = imageLoader.load("Title1");
            mainImage = imageLoader.load("soundprepare");
            if (SplashScreen.soundEnabled) {
                selectedItem = 1;
            } else {
                selectedItem = 2;
            }
            SplashScreen.soundEnabled = false;
            handleSoundKey(9);
            state = 8;
        }
    }
    private void drawLoadingBar(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setFont(largeFont);
        g.setColor(16777215);
        g.drawRect(12, 162, 216, 12);
        // one-pixel columns shaded in a repeating light/dark gradient
        for (int column = 0; column < progressWidth; column++) {
            // Shade runs through a 64-column cycle: column 0 gives 64 + 32 * 4 = 192, column 32
            // gives 64, and column 63 gives 64 + 31 * 4 = 188, so it stays within 64 to 192.
            int shade = 64 + (Math.abs(32 - (column & 63)) << 2);
            g.setColor(shade, shade, shade);
            g.fillRect(14 + column, 164, 1, 9);
        }

    }

    private void enterSoundPrompt() {
        selectedItem = 1;
        setSoftKeys(1);
        backdrop = imageLoader.load("prepare1");
        subtitleImage = imageLoader.load("Title1");
        mainImage = imageLoader.load("soundprepare");
    }

    private void clearTempImages() {
        subtitleImage = null;
        mainImage = null;
    }

    /**
     * Starts track 1 looping (play(-1)) only when the volume is above 0; the same select/play pair
     * is used by the main, mode and level menus.
     */
    private void startMusic() {
        if (volume > 0) {
            sound.select(1);
            sound.play(-1);
        }
    }

    /**
     * Resets the main menu to a fresh slide-in from a 0x0 box. menuImages are loaded only once and
     * survive until clearScreenImages, while the seven item labels are copied from the current
     * language's table on every entry.
     */
    private void initMainMenu() {
        gameStarted = false;
        if (volume > 0) {
            sound.select(1);
            sound.play(-1);
        }
        setSoftKeys(1);
        panelWidth = 0;
        panelHeight = 0;
        selectedItem = 1;
        animatingIn = true;
        slotSelected = false;
        if (menuImages == null) {
            menuImages = new Image[4];
            for (int i = 0; i < 4; i++) {
                menuImages[i] = imageLoader.load((new StringBuffer()).append("menu").append(i + 1).toString());
            }
        }
        menuOffsetY = 120;
        resumeMode = false;
        subtitleImage = imageLoader.load("Title1");
        backdrop = imageLoader.load("Title");
        menuItems = new String[7];
            for (int i = 0; i < 7; i++) {
                menuItems[i] = TangramStrings.menuItems[language - 1][i];
            }
             // itemCount bounds the wrap-around in handleMainMenuKey, so it must match the number
             // of labels drawn.
             itemCount = menuItems.length;
    }
    /**
     * Slide-out runs before slide-in; each is gated by its own flag, so normally only one of them
     * moves the box on a frame.
     */
    private void updateSlideAnimations() {
        updateSlideOut();
        updateSlideIn();
    }

    private void clearScreenImages() {
        backdrop = null;
        menuImages = null;
        mainImage = null;
        subtitleImage = null;
    }

    private void drawBlinkingText(Graphics g) {
        // Black and white alternate every two frames; (frameCounter / 2 % 2) * 0xffffff gives 0 or
        // 0xffffff, and 0x11 anchors the text at TOP | HCENTER.
        g.setColor((frameCounter / 2 % 2) * 0xffffff);
        g.drawString(TangramStrings.anyKeyHint[language - 1], 120, 268, 0x11);
        // Cycles blinkFrame through 0, 1 and 2; drawMainMenu resets it on its own screen.
        if (blinkFrame != 2) {
            blinkFrame++;
        } else {
            blinkFrame = 0;
        }
    }

    private void drawChoiceButtons(Graphics graphics) {
        drawColoredBox(graphics, 40, 150, 160, 45, 0xffd962, 0);
        graphics.setColor(0);
        graphics.drawString(TangramStrings.soundPromptText[language - 1], 120, 154, 0x11);
        // Selected item 1 makes yes white and no black, and item 2 the reverse, through the parity
        // of selectedItem.
        graphics.setColor((selectedItem % 2) * 0xffffff);
        graphics.drawString(TangramStrings.yesText[language - 1], 80, 175, 0x14);
        graphics.setColor(((selectedItem + 1) % 2) * 0xffffff);
        graphics.drawString(TangramStrings.noText[language - 1], 150, 175, 0x14);
    }

    // shrinks the menu boxes, then switches between the main menu and the mode menu
    private void updateSlideOut() {
        // Per frame the width drops by 10 and the height by 2, each clamped at 0. From 125x18 the
        // height reaches 0 after 9 frames, and the 10th frame switches screens.
        if (selectionPending) {
           if (panelWidth > 0) {
                panelWidth -= 10;
                panelWidth = panelWidth <= 0 ? 0 : panelWidth;
            }
            if (panelHeight > 0) {
                panelHeight -= 2;
                panelHeight = panelHeight >= 0 ? panelHeight : 0;
            }
            else {
                // Which way to switch depends on the current screen: the main menu (-4) goes to
                // the mode menu (5) and the mode menu back to the main menu.
                selectionPending = false;
                if(previousState==-4) {
                    state=5;
                }
                else if (previousState == 5) {
                    state = -4;
                }
            }
        }
    }

    private void updateSlideIn() {
        if (animatingIn) {
            // From 0 the width grows by 20 per frame and the height by 1: after 7 frames it is
            // 140x7, and the 8th frame clamps it to 125x18 and ends the slide-in, so the height
            // jumps from 7 to 18 in one frame.
            if (panelWidth < 125) {
                panelWidth += 20;
                panelHeight++;
            } else {
                panelWidth = 125;
                panelHeight = 18;
                animatingIn = false;
            }
        }
    }

    /**
     * Shared by the main (-4), mode (5) and continue (13) screens: a header, the connector lines,
     * a marker beside the selected row and one box per item of menuItems, 26 px apart from y =
     * 100.
     */
    private void drawMainMenu(Graphics graphics) {
        graphics.setFont(smallFont);
        int x=80;
        int y=100;
        int rowSpacing=26;
        drawMenuConnectors(graphics, x, y);
        graphics.drawImage(menuImages[0], x-59, y-18, 20);
        // The two marker images follow the selected row, moving 26 px per item.
        graphics.drawImage(menuImages[2],x-50, y-1  + (selectedItem-1) * rowSpacing, 20);
        graphics.drawImage(menuImages[3], x + 125, y+5  + (selectedItem-1) * rowSpacing, 20);

        // menuImages[1] is a strip of 7 px bands, one per language; the offset (language - 1) * 7
        // shows the band for the current language inside the 28x7 clip.
        graphics.setClip(x-50, y - 18, 28, 7);
        graphics.drawImage(menuImages[1], x-50, y - 18 - (language-1) * 7, 20);
        
        // Boxes and labels use x = 70, while the header above used x = 80.
        x-=10;
        if(!gameStarted) {
            for(int i=0;i<menuItems.length;i++) {
                // The pulsing highlight is drawn only once the box has stopped sliding; during an
                // animation the selected row looks like the others.
                if(i==selectedItem-1&&(!selectionPending)&&(!animatingIn)) {
                    graphics.setClip(x - blinkFrame - 1, y - blinkFrame + i * rowSpacing, panelWidth + blinkFrame * 2 + 3, panelHeight + blinkFrame * 2 + 4);
                    drawColoredBox(graphics, -blinkFrame + x, -blinkFrame + i * rowSpacing + y + 2, panelWidth + blinkFrame * 2, panelHeight + blinkFrame * 2, colors[1], 0xffffff);
                    graphics.drawRect(-blinkFrame + x - 1, -blinkFrame + i * rowSpacing + y, panelWidth + blinkFrame * 2 + 2, panelHeight + blinkFrame * 2 + 3);
                    // Labels are clipped to panelHeight * 16 / 18 + 2 px so they are revealed as
                    // the box grows. Example: a height of 9 shows 10 px, and the full height of 18
                    // shows 18 px.
                    graphics.setClip(x + 2, i * rowSpacing + y, panelWidth, (panelHeight * 16) / 18 + 2);
                    graphics.setColor(0x000000);
                    
                }
                else{
                    graphics.setClip(x - 1, i * rowSpacing + y, panelWidth + 3, panelHeight + 4);
                    drawColoredBox(graphics, x, i * rowSpacing + y + 2, panelWidth, panelHeight, 0x000000, colors[0]);
                    graphics.drawRect(x - 1, i * rowSpacing + y, panelWidth + 2, panelHeight + 3);
                    graphics.setClip(x + 2, i * rowSpacing + y, panelWidth, (panelHeight * 16) / 18 + 2);
                    graphics.setColor(0xffffff);
                }
                // A label equal to this literal is drawn in red, and every other label in white,
                // whatever colour the box branch set.
                if (menuItems[i].equals("\u66f4\u591a\u6e38\u620f")) {

                    graphics.setColor(255, 0, 0);
                }
                else {
                     graphics.setColor(0xffffff);
                }
                // The label is centred on x = 136 (70 + 66) with TOP | HCENTER.
                graphics.drawString(menuItems[i],x+66, y + i * rowSpacing,0x11);
            }
        }
        // Holding blinkFrame at 0 while sliding keeps the highlight still; afterwards it pulses
        // 0/1 every two frames.
        if (selectionPending||animatingIn) {
            blinkFrame=0;
        }
        else {
            blinkFrame = (byte)((frameCounter / 2) % 2);
        }
    }

    /**
     * A horizontal lead-in, one vertical spine down to the last row, and a marker with a short
     * stub for each row at 26 px spacing.
     */
    private void drawMenuConnectors(Graphics g, int x, int y) {
        g.setColor(0);
        g.drawLine(x - 75, y - 10, x - 20, y - 10);
        g.drawLine(x - 20, y - 10, x - 20, y + 5  + (menuItems.length - 1) * 26);
        for (int i = 0; i < menuItems.length; i++) {
            drawMarker(g, x - 21, y + 5 + i * 26);
            g.setColor(0);
            g.drawLine(x - 18, y + 6 + i * 26, x - 8, y + 6 + i * 26);
        }

    }

    private void drawMarker(Graphics graphics, int x, int y) {
        graphics.setColor(0);
        graphics.drawRect(x, y, 3, 3);
        graphics.setColor(0xffffff);
        graphics.drawRect(x + 1, y + 1, 1, 1);
    }

    private void handleMainMenuKey(int i) {
        // Keys are ignored while a box is sliding, so a selection cannot start in the middle of an
        // animation.
        if (selectionPending || animatingIn) {
            return;
        }
        switch (i) {
        case 2:
        case 12:
            blinkFrame = 0;
            if (selectedItem > 1) {
                selectedItem--;
            } else {
                selectedItem = itemCount;
            }
            break;

        case 8:
        case 18:
            blinkFrame = 0;
            if (selectedItem < itemCount) {
                selectedItem++;
            } else {
                selectedItem = 1;
            }
            break;

        default:
            break;

        case 5:
        case 9:
        case 15:
            switch (selectedItem) {
                // Item 1 only starts the slide-out; updateSlideOut changes to the mode menu once
                // the boxes have shrunk.
                case 1:
                    selectionPending = true;
                    break;
                case 2:
                        if (!gameStarted) {
                            state = 7;
                        }
                        break;
                // The request is made and the application then shuts down in the same step, as in
                // handleExitChoice.
                case 3:
                        try {
                    midlet.platformRequest("http://moregames.example");
                        }
                        catch (Exception exception) {
                        }
                        releaseEngine();
                        stopLoop();
                        midlet.destroyApp(true);
                        break;
                // initMainMenu clears gameStarted, so from this menu items 4 and 5 take their
                // false branches (states 2 and 4) unless something sets gameStarted again in
                // between.
                case 4:
                        if (gameStarted) {
                            state = 3;
                        }
                        else {
                            state = 2;
                        }
                        break;
                case 5:
                        if (gameStarted) {
                            state = -6;
                        }
                        else {
                            state = 4;
                        }
                            break;
                case 6:
                            state = 3;
                            break;
                case 7:
                        state = -7;
                            break;
                default:
                        break;

            }
            break;

        }
    }

    /**
     * Stops the music, loads the three sound images and expands the band from 0. The cursor is set
     * to the current volume, though the volume keys change volume directly.
     */
    public void enterSoundMenu() {
        if (volume > 0) {
            sound.stop();
        }
        clearSoftKeys();
        setSoftKeys(2);
        soundImages = new Image[3];
        for (int i = 0; i < 3; i++) {
            soundImages[i] = imageLoader.load((new StringBuffer()).append("sound").append(i).toString());
        }
        bannerHeight=0;
        selectionPending = false;
        animatingIn=true;
        selectedItem = volume;
    }

    private void releaseSoundImages() {
        soundImages = null;
    }

    /**
     * Grows bannerHeight by 16 per frame while it is below the limit, then ends animatingIn on the
     * next frame. With a limit of 80 it goes 0, 16, 32, 48, 64, 80; with 114 it stops at 128,
     * since 112 is still below 114.
     */
    private void updatePanelExpand(int i) {
        if (animatingIn) {
            if (bannerHeight <i) {
                bannerHeight += 16;
            }
            else {animatingIn = false;}
        }
    }

    /**
     * Draws a 240 px band centred on y = 160: 2 px edges in colors[2], a black line inside each
     * edge, and the rest filled with the given colour. It leaves the clip 5 px inside the band, so
     * callers' text is cut to the band while it expands. Example: height 80 spans y 120 to 199,
     * fills 123 to 196 and clips to 125 to 194.
     */
    public void drawPanel(Graphics graphics, int i) {
        graphics.setClip(0, 160 - bannerHeight / 2, 240, bannerHeight);
        graphics.setColor(colors[2]);
        graphics.fillRect(0, 160 - bannerHeight / 2, 240, 2);
        graphics.fillRect(0, 160 + bannerHeight / 2 - 2, 240, 2);

        graphics.setColor(0);
        graphics.drawLine(0, 160 - bannerHeight / 2 + 2, 240, 160 - bannerHeight / 2 + 2);
        graphics.drawLine(0, 160 + bannerHeight / 2 - 3, 240, 160 + bannerHeight / 2 - 3);
        graphics.setColor(i);
        graphics.fillRect(0, 160 - bannerHeight / 2 + 3, 240, bannerHeight - 6);
        // The clip is intentionally left set for the caller's drawing; paint resets it on the next
        // frame.
        graphics.setClip(0, 160 - bannerHeight / 2 + 5, 240, bannerHeight - 10);
     }

    public void drawSoundMenu(Graphics graphics) {
        if (gameStarted) {
            engine.drawGame(graphics);
        }
        else {
             graphics.drawImage(backdrop,0,0,20);
        }
        drawPanel(graphics, colors[3]);
        // Five bars, each 15 px further right, 10 px higher and 10 px taller than the previous
        // one, positioned from the band's bottom edge; bar i is filled when i < volume, so volume
        // 3 fills bars 0, 1 and 2.
        for (int i = 0; i < 5; i++) {
            graphics.setColor(0);
            graphics.drawLine(75 + i * 15, 160 + bannerHeight / 2 - 25 - i * 10, 75 + (i + 1) * 15, 160 + bannerHeight / 2 - 25 - i * 10);
            if (i < 4) {
                graphics.drawLine(90 + i * 15, 160 + bannerHeight / 2 - 35 - i * 10, 90 + i * 15, 160 + bannerHeight / 2 - 25 - i * 10);
            }
            graphics.drawRect(77 + i * 15, 160 + bannerHeight / 2 - 23 - i * 10, 10, 8 + i * 10);
            graphics.setColor(colors[4]);
            if (i < volume) {
                graphics.fillRect(78 + i * 15, 160 + bannerHeight / 2 - 22 - i * 10, 9, 7 + i * 10);
            }
        }

        graphics.setColor(0);
        graphics.drawString(TangramStrings.volumeText[language - 1], 70, 160 - bannerHeight / 2 + 10, 20);
        graphics.drawImage(soundImages[1], 60, 160 + bannerHeight / 2 - 25, 20);
        graphics.drawImage(soundImages[2], 155, 160 - bannerHeight / 2 + 15, 20);
    }

    protected void handleSoundSettingKey(int key) {
        // Keys are ignored until the band has finished expanding.
        if (animatingIn) {
            return;
        }
        switch (key) {
        default:
            break;

        case 4:
        case 14:
            if (volume > 0) {
                volume--;
            }
            break;

        case 6:
        case 16:
            if (volume < 5) {
                volume++;
            }
            break;

        // The back key stores the new volume in record 1 and applies it: a positive value sets the
        // player volume and music on, 0 stops playback. It then returns to the screen that opened
        // this menu.
        case 3:
            recordStore.save("tangram", 1, new byte[] {
                volume
            });
            if (volume > 0) {
                sound.setVolume(volume);
                musicOn = true;
            } else {
                sound.stop();
                musicOn = false;
            }
            state = returnState;
            break;
        }
    }

    /**
     * Resets the band height and page, then hands the size, text and font to the text renderer,
     * which splits the text into pages that pageCount() reports.
     */
    public void setupTextScreen(String text, int textWidth, int initialHeight, int textHeight) {
        bannerHeight = initialHeight;
        pageIndex = 0;
        textRenderer.setSize(textWidth, textHeight);
        textRenderer.setText(text);
        textRenderer.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    }

    public void drawTextScreen(Graphics graphics) {
        if (gameStarted) {
            engine.drawGame(graphics);
        }
        else {
             graphics.drawImage(backdrop,240-backdrop.getWidth()>>1,320-backdrop.getHeight()>>1,20);
        }
        drawPanel(graphics, colors[3]);
        graphics.setColor(0);
        textRenderer.draw(graphics, 16, 100, 3750201, pageIndex);
        drawPageArrows(graphics);
    }

    /**
     * Draws pulsing arrows as fans of lines: the down arrow at y 194 to 200 unless on the last
     * page, the up arrow at y 114 to 120 unless on the first page.
     */
    public void drawPageArrows(Graphics gg) {
        gg.setColor(0xffc8c8);
        if (pageIndex != textRenderer.pageCount() - 1) {
            // The fan runs from |4 - (frameCounter & 7)| to 9 minus that value: frameCounter & 7 =
            // 4 gives 9 lines (i from 0 to 8), while 0 gives a single line (i = 4), so the arrow
            // swells and shrinks over 8 frames.
            for (int i = Math.abs(4 - (frameCounter & 7)); i < 9 - Math.abs(4 - (frameCounter & 7)); i++) {
                gg.drawLine(229, 200, 225+i, 194);
            }

        }
        if (pageIndex != 0) {
            for (int j = Math.abs(4 - (frameCounter & 7)); j < 9 - Math.abs(4 - (frameCounter & 7)); j++) {
                gg.drawLine(229, 114, 225+j, 120);
            }
        }
    }

    /**
     * The Title image is loaded only if no backdrop survived from the previous screen; the band
     * height is fixed at 80 with no expansion.
     */
    private void enterHighScores() {
        clearSoftKeys();
        setSoftKeys(2);
        if (backdrop == null) {
            backdrop = imageLoader.load("Title");
        }
        bannerHeight=80;
    }

    private void noOp() {
    }

    /**
     * Title box and rows are placed from rectTop; the title alternates between colors[7] and
     * colors[8] and between black and white text every two frames.
     */
    private void drawHighScores(Graphics graphics) {
        graphics.drawImage(backdrop,0,0,20);
        int rectTop = 131;
        drawPanel(graphics, colors[6]);
        graphics.setColor(0);
        graphics.drawRect(70, rectTop - 2 , 100, 16);
        graphics.setColor(colors[7 + (frameCounter / 2) % 2]);
        graphics.fillRect(71, rectTop - 1, 99, 15);
        graphics.setColor( (frameCounter / 2) % 2 * 0xffffff);
        graphics.drawString(TangramStrings.menuItems[language - 1][1], 120, rectTop - 2, 0x11);
        rectTop += 5;
        graphics.drawImage(scoreImages[3], 64, rectTop + 11, 20);
        for (int i = 0; i < 5; i++) {
            // Only the first three ranks get an icon: scoreImages[1] is a grid of 7x7 cells, where
            // the row offset selects rank i and the -7 column shift flips between two frames every
            // two frames.
            if(i<3) {
                graphics.setClip(55, rectTop + 14 + i * 8, 7, 7);
                graphics.drawImage(scoreImages[1], 55-(frameCounter / 2) % 2 * 7, rectTop + 14 - i * 7+i*(8), 20);
            }
            // Each row draws its rank (i + 1), a label cut from scoreImages[2] in 5 px bands, the
            // score and the name in bitmap letters, 8 px apart.
            engine.drawDigits(graphics, numberImage, 75, rectTop + 15 + i * 8, i+1, 5, 5, 0);
            graphics.setClip(76, rectTop + 15 + i * 8, 11, 5);
            graphics.drawImage(scoreImages[2], 76, rectTop + 15 - i * 5 +i*(8), 20);
            engine.drawDigits(graphics, numberImage, 129, rectTop + 15 + i * 8, highScores[i], 5, 5, 0);
            drawBitmapText(graphics, highScoreNames[i], 144, rectTop + 15 + i * 8, 0);
        }
    }


    private void handleCloseKey(int key) {

        switch (key) {
        case 3:
            state=-4;
            break;
        default:
            break;


        }
    }
    private void startGame() {
        // The game track (2) starts unless the music was paused by hideNotify, in which case
        // resumeFromPause restarts it.
        if (volume > 0&&audioState!=2) {
            sound.select(2);
            sound.play(-1);
        }
        // Re-entering the game state from an overlay screen keeps the running game; only the first
        // entry resets the engine.
        if (gameStarted) {
            return;
        }
        // The engine starts from state 0 with a pending next state, and changeState applies it;
        // mode 5 also shows the message and uses a different next state.
        engine.state = 0;
        engine.nextState = 0x29;
        if(engine.mode == 5) {
            engine.messageVisible = true;
            engine.nextState = 0x35;
        }
        engine.changeState();
        gameStarted = true;
    }

    private void updateGame() {
        // Each frame applies any pending engine state change before ticking.
        engine.changeState();
        engine.tick();
    }

    private void drawGame(Graphics graphics) {
            engine.paint(graphics);
    }

    /**
     * A running game keeps its images and buffer when another screen is shown; otherwise the game
     * images are dropped and System.gc is requested.
     */
    private void unloadGame() {
        if (gameStarted) {
            return;
        }

        if (engine != null) {
            engine.releaseBuffer();
        }
        System.out.println("close game.....");
        backImages = null;
        tileImages = null;
        uiImages = null;
        dialogImages = null;
        System.gc();
    }

    private void forwardGameKeyPress(int i) {
        engine.onKeyPressed(i);
    }

    private void forwardGameKeyRelease(int i) {
        engine.onKeyReleased(i);
    }

    /**
     * The quit dialog starts on item 1 and resets exitCounter, which updateExitCountdown counts
     * down.
     */
    private void enterDialogState() {
        selectedItem = 1;
        mainImage = imageLoader.load("dialog1");
        exitCounter = 0;
    }
    /**
     * A positive exitCounter counts down one per frame; reaching 0 shuts the application down. At
     * 0 it does nothing.
     */
    private void updateExitCountdown() {
        if (exitCounter > 0) {
            exitCounter--;
            if (exitCounter == 0) {
                releaseEngine();
                stopLoop();
                midlet.destroyApp(true);
            }
        }
    }

    /**
     * Dialog image centred at (120, 160) with anchor 3 (HCENTER | VCENTER); the question sits 18
     * px above and the yes/no labels on the centre line.
     */
    private void drawDialog(Graphics g) {
         int x =120;
         int y=160;
         g.drawImage(mainImage, x, y, 3);
         g.setColor(0xffffff);
         g.drawString(TangramStrings.confirmQuitText[language - 1], x, y - 18, 0x11);
         // Item 1 draws yes white and no black, and item 2 the reverse.
         g.setColor( (selectedItem % 2) * 0xffffff);
         g.drawString(TangramStrings.yesText[language - 1], x - 50, y - 1, 0x14);
         g.setColor(((selectedItem - 1) % 2) * 0xffffff);
         g.drawString(TangramStrings.noText[language - 1], x + 20, y - 1, 0x14);
     }
    private void clearMainImage() {
        mainImage=null;
    }

    private void handleConfirmKey(int key) {
        switch (key) {
        case 4:
        case 14:
            selectedItem = 1;
            break;

        case 5:
        case 9:
        case 15:
            // Yes pauses the music and goes to the final screen (12), whose init then stops it; no
            // returns to the main menu.
            if (selectedItem == 1) {
                sound.pause();
                state = 12;
            } else {
                state = -4;
            }
            break;

        case 6:
        case 16:
            selectedItem = 2;
            break;
        }
     }

    /**
     * Same slide-in as the main menu, but with both soft keys, this language's mode names and
     * track 1 music; menuImages are reused if already loaded.
     */
    private void initModeMenu() {
        gameStarted=false;
        setSoftKeys(1);
        setSoftKeys(2);
        panelWidth = 0;
        panelHeight = 0;
        selectedItem = 1;
        animatingIn = true;
        menuItems = TangramStrings.modeNames[language - 1];

        if (menuImages == null) {
            menuImages = new Image[4];
            for (int i = 0; i < 4; i++) {
                menuImages[i] = imageLoader.load((new StringBuffer()).append("menu").append(i + 1).toString());
            }
        }
        menuOffsetY = 98;
        // itemCount comes from the first language's table, so every language's modeNames must have
        // the same length for the wrap-around to match the drawn rows.
        itemCount = TangramStrings.modeNames[0].length;
        if (volume > 0) {
            sound.select(1);
            sound.play(-1);
        }
    }

    private void handleModeMenuKey(int key) {
        switch (key) {
        case 2:
        case 12:
            if (selectedItem > 1) {
                selectedItem--;
            } else {
                selectedItem = itemCount;
            }
            break;

        // Back starts the slide-out, which updateSlideOut turns into a return to the main menu.
        case 3:
            selectionPending = true;
            break;

        case 5:
        case 9:
        case 15:
            switch (selectedItem) {
            case 1:
                // Mode 3 goes to the level select, where the player picks the world and challenge.
                engine.mode = 3;
                state = 6;
                break;

            case 2:
                // A saved challenge is offered first as New game / Continue.
                if (hasSave) {
                    state = 13;
                    break;
                }
                engine.mode = 2;
                engine.setWorld(1);
                // Example: nextInt() returning 47 gives 47 % 20 + 1 = 8 as the challenge number.
                challengeNumber = Math.abs(random.nextInt()) % 20 + 1;
                state = 11;
                break;

            // Mode 1 picks a random world and challenge: for instance nextInt() values 23 and 5
            // give world 23 % 10 + 1 = 4 and challenge 5 % 10 + 1 = 6.
            case 3:
                engine.mode = 1;
                engine.setWorld(Math.abs(random.nextInt()) % 10 + 1);
                challengeNumber = Math.abs(random.nextInt()) % 10 + 1;
                state = 11;
                break;

            // Mode 4 keeps whatever challengeNumber was last set.
            case 4:
                engine.mode = 4;
                state = 11;
                break;

            default:
                break;
            }
            break;

        case 8:
        case 18:
            if (selectedItem < itemCount) {
                selectedItem++;
            } else {
                selectedItem = 1;
            }
            break;

        default:
            break;
        }
     }

    /**
     * Boxes start at full size because updateState has no slide animation for state 13, and
     * drawMainMenu draws them with the given width and height.
     */
    private void initContinueMenu() {
        panelWidth = 125;
        panelHeight = 18;
        selectedItem = 1;
        menuItems = TangramStrings.startMenuItems[language - 1];
        itemCount = menuItems.length;
    }

    private void handleContinueMenuKey(int key) {
        switch (key) {
        case 2:
        case 12:
            if (selectedItem > 1) {
                selectedItem--;
            } else {
                selectedItem = itemCount;
            }
            break;

        case 3:
            state = 5;
            break;

        case 5:
        case 9:
        case 15:
            switch (selectedItem) {
            case 1:
                engine.mode = 2;
                engine.setWorld(1);
                challengeNumber = Math.abs(random.nextInt()) % 20 + 1;
                state = 11;
                return;

            case 2:
                // setWorld is not called here because loadSaveFlag has just read engine.world and
                // engine.score from record 3. Nothing happens while a game is running or when no
                // saved challenge exists.
                if (!gameStarted && loadSaveFlag()) {
                    engine.mode = 2;
                    challengeNumber = Math.abs(random.nextInt()) % 20 + 1;
                    resumeMode = true;
                    state = 11;
                }
                return;

            default:
                return;
            }

        case 8:
        case 18:
            if (selectedItem < itemCount) {
                selectedItem++;
            } else {
                selectedItem = 1;
            }
            break;

        default:
            break;
        }
    }

    /**
     * Starts a fresh empty name with the cursor in column 1 on letter 0, and ends the game so that
     * leaving this screen unloads it.
     */
    private void initNameEntry() {
        setSoftKeys(1);
        playerName = "";
        selectedItem = 1;
        cursorIndex = 0;
        gameStarted = false;
        mainImage = imageLoader.load("nameBG");
    }

    private void releaseStateImage() {
        mainImage=null;
    }

    private void drawNameInput(Graphics graphics) {
        int x = 60;
        int y = 129;
        graphics.drawImage(mainImage, x, y - 10, 20);
        graphics.setColor(0);
        graphics.drawString(TangramStrings.levelClearedText[language - 1], x+22, y - 2, 0x14);
        graphics.drawString(TangramStrings.enterNameText[language - 1], x + 15, y + 15, 0x14);
        graphics.setColor(0);
        // The black cursor box moves 6 px per column; column 1 sits at x + 50, where the name text
        // starts.
        graphics.fillRect(x + 44 + selectedItem * 6, y + 33, 7, 8);
        drawBitmapText(graphics, playerName, x + 50, y + 34, 1);
        graphics.setClip(x + 45 + selectedItem * 6, y + 34, 5, 5);
        // Shows the candidate letter by shifting the 5 px letter strip so that cell cursorIndex
        // falls inside the 5x5 clip.
        graphics.drawImage(charImages[1], x + 45 + selectedItem * 6 - cursorIndex * 5, y + 34, 20);
     }

    // number keys cycle through the letters assigned to them, phone-keypad style
    private void handleNameInputKey(int i) {
        switch (i) {
        // Code 4 deletes: the column moves back one and the name is cut to column - 1 characters,
        // so from "abc" in column 4 it becomes "ab" in column 3.
        case 4:
            if (selectedItem > 1) {
                selectedItem--;
                playerName = playerName.substring(0, selectedItem - 1);
            }
            cursorIndex = 0;
            break;

        case 5:
        case 9:
            playerName = (new StringBuffer()).append(playerName).append(TangramStrings.alphabet[cursorIndex]).toString();
            // The confirmed name fills the slot found by insertHighScore; the table is written to
            // record 2 before the high scores are shown.
            highScoreNames[newHighScoreIndex] = playerName;
            saveHighScores();
            state = 7;
            break;

        // Code 6 commits the current letter and moves on, allowing at most four committed letters;
        // confirming adds one more.
        case 6:
            if (selectedItem < 5) {
                playerName = (new StringBuffer()).append(playerName).append(TangramStrings.alphabet[cursorIndex]).toString();
                selectedItem = playerName.length() + 1;
                cursorIndex = 0;
            }
            break;

        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
            // Codes 12 to 16 each own three letters starting at (code - 12) * 3, and the increment
            // happens before the modulo. Example for code 13 starting from cursorIndex 0: 1 % 3 =
            // 1 gives 4, then 5 % 3 = 2 gives 5, then 6 % 3 = 0 gives 3.
            cursorIndex = (i - 12) * 3 + ++cursorIndex % 3;
            break;

        case 17:
            // Code 17 owns four letters, 15 to 18; a start outside that group gives a negative
            // remainder, which the clamp resets to 15. From 0: 1 - 15 = -14, and -14 % 4 = -2,
            // giving 13, clamped to 15.
            cursorIndex = (i - 12) * 3 + (++cursorIndex - (i - 12) * 3) % 4;
            if (cursorIndex < (i - 12) * 3) {
                cursorIndex = (i - 12) * 3;
            }
            break;

        case 18:
            // Code 18 owns the three letters 19, 20 and 21; from 19 the next presses give 20, 21
            // and back to 19.
            cursorIndex = (i - 12) * 3 + 1 + (++cursorIndex - ((i - 12) * 3 + 1)) % 3;
            if (cursorIndex < (i - 12) * 3 + 1) {
                cursorIndex = (i - 12) * 3 + 1;
            }
            break;

        default:
            break;

        case 19:
            // Code 19 owns the four letters 22 to 25, with the same clamp for a start outside the
            // group.
            cursorIndex = (i - 12) * 3 + 1 + (++cursorIndex - ((i - 12) * 3 + 1)) % 4;
            if (cursorIndex < (i - 12) * 3 + 1) {
                cursorIndex = (i - 12) * 3 + 1;
            }
            break;
        }
    }

    /**
     * The pause overlay: a black screen with this language's hint lines centred from y = 160, 15
     * px apart.
     */
    private void drawTextLines(Graphics graphics) {
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, 240, 320);
        graphics.setColor(0xffffff);
        for(int i=0;i<TangramStrings.leftSoftKeyHint[language-1].length;i++) {
             graphics.drawString(TangramStrings.leftSoftKeyHint[language-1][i],120,160+i*15,0x11);
        }
    }

    // leaves the pause screen and restarts the music that was playing before
    private void resumeFromPause(int i) {
        // Only code 9 leaves the overlay; other keys are ignored and are not queued.
        if (i == 9){
            if (hiddenDuringGame) {
                hiddenDuringGame = false;
                if (volume > 0) {
                    // After pausing during game loading, the last playback is set to track 2
                    // looping, the game music.
                    sound.lastPlayback[0]=2;
                    sound.lastPlayback[1]=-1;
                }
            }
            screenMode = 0;
            // Music resumes only if it was paused by hideNotify and the volume is positive, and
            // audioState then goes to 1.
            if (volume > 0 && audioState == 2) {
                if (sound.lastPlayback[0] != -1 && sound.lastPlayback[1] != 1) {
                    sound.select(sound.lastPlayback[0]);
                    sound.play(sound.lastPlayback[1]);
                  }
                audioState = 1;
            }
        }
    }

    /**
     * Always opens on the world list; the ten level images are loaded here and released when the
     * screen is left.
     */
    private void initLevelSelect() {
        selectedItem = 1;
        gameStarted=false;
        bannerHeight=100;
        setSoftKeys(1);
        setSoftKeys(2);
        levelImages = new Image[10];
        for (int i = 0; i < 10; i++) {
            levelImages[i] = imageLoader.load((new StringBuffer()).append("level").append(i).toString());
        }
        // Title images are reloaded only when no backdrop survived from the previous screen.
        if(backdrop==null) {
            backdrop=imageLoader.load("Title");
            subtitleImage=imageLoader.load("Title1");
        }
        if (volume > 0) {
            sound.select(1);
            sound.play(-1);
         }
    }

    private void releaseLevelImages() {
        levelImages = null;
    }

    private void drawLevelInfo(Graphics graphics) {
        drawPanel(graphics, colors[3]);
        int y=122;
        graphics.drawImage(levelImages[0], 90,y, 20);
        graphics.setColor(0);
        graphics.drawString((new StringBuffer()).append(TangramStrings.levelText[language - 1]).append("  ").append(String.valueOf(selectedItem)).toString(), 140, y-5, 0x11);
        graphics.drawImage(levelImages[5], 120, 169, 0x11);
        // The cursor icon moves 15 px per world, from x = 49 for world 1.
        graphics.drawImage(levelImages[4], 49 + (selectedItem - 1) * 15, 171, 20);
        for (int i = 0; i < 10; i++) {
            // levelStatus values 0, 1 and 2 select levelImages 1, 2 and 3; worlds sit 15 px apart
            // and alternate between y 152 and 184.
            graphics.drawImage(levelImages[levelStatus[i] + 1], 45 + i * 15, i % 2 == 0 ? 152 : 184, 20);
        }
        graphics.setColor(0xffffff);
        // totalScore is shown with a percent sign.
        graphics.drawString((new StringBuffer()).append(TangramStrings.progressText[language - 1]).append("  ").append(String.valueOf(totalScore)).append("%").toString(), 120, y+10, 0x11);
    }

    private void drawLevelGrid(Graphics graphics) {
        drawPanel(graphics, colors[3]);
        graphics.drawImage(levelImages[0], 84, 130, 20);
        graphics.setColor(0);
        graphics.drawString((new StringBuffer()).append(TangramStrings.levelText[language - 1]).append("  ").append(String.valueOf(engine.world)).toString(), 140, 126, 0x11);
        // The grid is 5 columns of 24 px by 2 rows of 21 px: item 7 gives column (6 % 5) = 1 and
        // row 6 / 5 = 1, so the highlight clip starts at (81, 167). The highlight image flips
        // between two 23 px frames every two frames.
        graphics.setClip(57 + ((selectedItem - 1) % 5) * 24, 146 + ((selectedItem - 1) / 5) * 21, 23, 17);
        graphics.drawImage(levelImages[9], 57 + ((selectedItem - 1) % 5) * 24 - (frameCounter / 2) % 2 * 23, 146 + ((selectedItem - 1) / 5) * 21, 20);
        byte data[];
        // A world with status 2 shows levelFlags for its ten cells; any other world shows
        // levelExtra.
        if (levelStatus[engine.world-1] == 2) {
            data = levelFlags;
        } else {
            data = levelExtra;
        }
        for (int i = 0; i < 10; i++) {
            graphics.setClip(57 + i % 5 * 24, 146 + (i / 5) * 21, 23, 17);
            graphics.drawImage(levelImages[6 + data[i]], 61 + (i % 5) * 24, 150 + (i / 5) * 21, 20);
            if (data[i] == 1) {
                graphics.drawImage(levelImages[8], 68 + (i % 5) * 24, 157 + (i / 5) * 21, 20);
            }
            
            // The first nine cells also get a 0 drawn 5 px left of their number; cell 10 draws
            // only its number.
            if(i<9) {
                engine.drawDigits(graphics, numberImage, 69 + (i % 5) * 24, 152 + (i / 5) * 21, 0, 5, 5, 0);
            }
            engine.drawDigits(graphics, numberImage, 74 + (i % 5) * 24, 152 + (i / 5) * 21, i + 1, 5, 5, 0);
        }
    }

    private void handleLevelKey(int key) {
        switch (key) {
        case 2:
        case 12:
            // Vertical moves exist only in the grid: up moves from row 2 to row 1, and down (8/18)
            // from row 1 to row 2.
            if (slotSelected && selectedItem > 5) {
                selectedItem -= 5;
            }
            break;

        // Back first leaves the grid for the world list, and from the world list returns to the
        // mode menu.
        case 3:
            if (slotSelected) {
                slotSelected = false;
                selectedItem = 1;
            } else {
                state = 5;
            }
            break;

        case 4:
        case 14:
            // Codes 4/14 and 6/16 step through 1 to 10 with wrap-around in both views.
            if (selectedItem > 1) {
                selectedItem--;
            } else {
                selectedItem = 10;
            }
            break;

        case 5:
        case 9:
        case 15:
            if (slotSelected) {
                challengeNumber = selectedItem;
                state=11;
            } else if (levelStatus[selectedItem - 1] != 0) {
                engine.setWorld(selectedItem);
                slotSelected = true;
                selectedItem = 1;
            }
            break;

        case 6:
        case 16:
            if (selectedItem < 10) {
                selectedItem++;
            } else {
                selectedItem = 1;
            }
            break;

        case 8:
        case 18:
            if (slotSelected && selectedItem <= 5) {
                selectedItem += 5;
            }
            break;

        default:
            break;
        }
    }


    /**
     * Draws lowercase letters from a strip of 5 px cells, where cell (char - 'a') holds the
     * letter, each in a 5x5 clip 6 px apart. Example: 'c' shifts the strip left by 10 px.
     */
    public void drawBitmapText(Graphics graphics, String str, int x, int y, int id) {
        for (int i = 0; i < str.length(); i++) {
            graphics.setClip(x + i*6, y, 5, 5);
            graphics.drawImage(charImages[id], x - (str.charAt(i) - 97) * 5+i*6, y, 20);
        }
    }

    /**
     * Fills the box in one colour, then outlines it one pixel taller, starting one pixel above.
     */
    public void drawColoredBox(Graphics graphics, int x, int y, int width, int height, int fillColor, int borderColor) {
        graphics.setColor(fillColor);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(borderColor);
        graphics.drawRect(x, y - 1, width, height + 1);
    }

    private static StringBuffer textBuffer;
    private int newHighScoreIndex;
    /**
     * Builds a 10x10 image from 100 copies of one ARGB value with alpha processing on and draws it
     * at (50, 50).
     */
    private void drawTestImage(Graphics graphics) {
        graphics.setClip(50,50,100,100);
        int pixels[]=new int[100];
        for(int i=0;i<100;i++) {
            pixels[i]=0xaa663333;
        }
        graphics.drawImage(Image.createRGBImage(pixels,10,10,true),50,50,20);
    }
    /**
     * Record 3 holds two ints: the world, which loadSaveFlag reads back as engine.world, and the
     * engine score.
     */
    public void saveScore(int world) {
        ByteArrayOutputStream bos=new ByteArrayOutputStream( );
        DataOutputStream dos=new DataOutputStream(bos);
        try {
            // Record 3 layout: world then score, the same order loadSaveFlag reads.
            dos.writeInt(world);
            dos.writeInt(engine.score);
            hasSave=true;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // The bytes are written even if a write above threw, in which case the record may be
        // shorter.
        recordStore.save("tangram",3,bos.toByteArray());
    }

    /**
     * Reads record 3 into engine.world and engine.score, so the engine must already exist. It
     * returns false when the record is missing or the stored world is 0.
     */
    public boolean loadSaveFlag() {
        byte data[] = recordStore.load("tangram", 3);
        if (data != null) {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);
            try {
                engine.world=dis.readInt();
                engine.score=dis.readInt();
            if(engine.world!=0)
                    return true;
            }
            catch(IOException e)
            {e.printStackTrace();
            return true;
            }
        }
        return false;         
    }

    /**
     * Record 2 layout: for each of the five ranks, the name as modified UTF-8 (writeUTF) followed
     * by the score as an int.
     */
    public void saveHighScores() {
        ByteArrayOutputStream bos=new ByteArrayOutputStream( );
        DataOutputStream dos=new DataOutputStream(bos);
        try {
           for(int i=0;i<5;i++) {
                dos.writeUTF(highScoreNames[i]);
                dos.writeInt(highScores[i]);
            }

           }
        catch (IOException e) {
            e.printStackTrace();
        }
        recordStore.save("tangram",2,bos.toByteArray());

    }

    /**
     * Overwrites the five names and scores in order; an error part way leaves the remaining ranks
     * as they were.
     */
    public void loadHighScores()
    {
        byte data[]=recordStore.load("tangram",2);
        if (data != null) {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);
            try {
                for (int i = 0; i < 5; i++) {
                    highScoreNames[i] = dis.readUTF();
                    highScores[i] = dis.readInt();
                }
            } catch (IOException e) {
              e.printStackTrace();
            }
        }
    }

    /**
     * Record 4 layout: totalScore as an int, then a status byte and an extra byte for each of the
     * ten worlds.
     */
    public void saveLevelData() {
        System.out.println("===========save level data=============");
        ByteArrayOutputStream bos=new ByteArrayOutputStream( );
        DataOutputStream dos=new DataOutputStream(bos);
        try {
            dos.writeInt(totalScore);
             for(int i=0;i<10;i++) {
               dos.writeByte(levelStatus[i]);
                dos.writeByte(levelExtra[i]);
            }

        }
        catch (IOException e) {
            e.printStackTrace();
        }
        recordStore.save("tangram",4,bos.toByteArray());
    }
    

    // a completed level counts 10 points, each extra mark 1 point
    public void loadLevelData() {
        System.out.println("===========load level data=============");
        byte data[] = recordStore.load("tangram", 4);
        if (data != null) {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);
            try {
                // The stored total is read and discarded, and totalScore is rebuilt from the
                // bytes. Example: two worlds with status 2 and three extra marks give 2 * 10 + 3 =
                // 23. Because it adds to the current value, it is only correct when called on a
                // zero total, as at load step 2.
                dis.readInt();
                for (int i = 0; i < 10; i++) {

                    levelStatus[i] = dis.readByte();
                    if (levelStatus[i] == 2) {
                        totalScore += 10;
                    }
                    levelExtra[i] = dis.readByte();
                    if (levelExtra[i] == 1) {
                        totalScore++;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

     }

    /**
     * Finds the first rank the engine score beats, shifts the lower entries down one place
     * dropping the fifth, and stores the score there, remembering its index for name entry.
     * Returns false when no rank is beaten.
     */
    public boolean insertHighScore() {
        int insertIndex = 0;
        for (int i = 0; i < 5; i++) {
            // A strict comparison, so a tie does not displace an existing entry.
            if (engine.score > highScores[i]) {
                insertIndex = i + 1;
                break;
            }
        }
        if (insertIndex != 0) {
            // Example with scores {50, 40, 30, 20, 10} and a score of 35: rank index 2 is beaten,
            // so insertIndex is 3, entries 3 and 4 take the old entries 2 and 3, and index 2 gets
            // 35, giving {50, 40, 35, 30, 20}.
            for (int i = 4; i >= insertIndex; i--) {
                highScoreNames[i] = highScoreNames[i - 1];
                highScores[i] = highScores[i - 1];
            }
            highScores[insertIndex - 1] = engine.score;
            newHighScoreIndex = insertIndex - 1;
            return true;
        } else {
            return false;
        }
    }
}
