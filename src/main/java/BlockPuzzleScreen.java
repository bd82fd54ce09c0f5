/*
 * Runs the play screen of a tangram-style puzzle as a small state machine driven by its owning
 * GameCanvas. changeState applies a requested nextState by running that state's entry routine,
 * tick advances the current state once per frame, paint draws it, and the key handlers route input
 * according to the state. Play works on two 22x25 byte grids: board holds the level outline loaded
 * through LevelLoader, and placedBoard adds up the shape values of the seven pieces as they are
 * placed. A level counts as solved when all seven pieces are down and matchCount equals the static
 * targetCount. Most handlers only set nextState, so the switch happens on the next changeState
 * call. mode values 1 to 5 choose how levels are picked, which way the clock runs and how the HUD
 * is laid out.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BlockPuzzleScreen
{
    /**
     * The owning canvas supplies images, fonts, sound, random numbers, language and effects. This
     * screen also writes back to several of its fields, such as selectedItem, messageLines and
     * tutorialScrollY.
     */
    GameCanvas owner;
    LevelLoader levelLoader;
    public int bonus;
    /**
     * prevState records the state that was left. drawOptions and handleOptionKey test prevState ==
     * 45 to tell a quit confirmation opened from the pause menu apart from the dialog shown after
     * a level ends.
     */
    protected int prevState;
    /**
     * nextState is the requested state. changeState runs its entry routine once and copies it into
     * state.
     */
    protected int nextState;
    protected int state;
    /**
     * returnState says where the flow goes after the dialog and the slide-out: 48 after a timeout,
     * 52 after a completed level, 53 in the tutorial. updateSlideOut copies it into nextState, and
     * resumePlay checks it for 53.
     */
    private int returnState;
    public boolean messageVisible;
    /**
     * Tutorial step, from 1 to 13. Completing a level in mode 5 also increments it.
     */
    private int stage;
    /**
     * Counts the qualifying key presses within one tutorial stage. It is reset to 0 each time the
     * stage advances.
     */
    private int stageTicks;
    private String title;
    /**
     * A 240x320 off-screen image created in the constructor. releaseBuffer drops the reference to
     * it.
     */
    private Image buffer;
    private Graphics bufferGraphics;
    /**
     * Target outline indexed [row][col]. 0 is empty, 1 is a full cell, and 2 to 5 are half cells
     * that drawBoard draws as triangles. In mode 4 every cell is 0.
     */
    private byte[][] board;
    /**
     * Starts as a copy of board, or all zeros in mode 4, and each placed piece adds its shape
     * values to it. A cell that reaches 6 counts toward matchCount.
     */
    private byte[][] placedBoard;
    /**
     * Static target compared with matchCount once the seventh piece is placed.
     */
    public static int targetCount;
    /**
     * Number of piece cells that brought a placedBoard cell to exactly 6. placePiece raises it,
     * removePiece lowers it, and loadLevel resets it outside mode 4.
     */
    private int matchCount;
    /**
     * Set when all seven pieces are placed without the solution matching. It shows the scrolling
     * banner until 6 s after failStartTime.
     */
    private boolean failPending;
    private long failStartTime;
    /**
     * Blocks game keys outside mode 4. In mode 2, pickLevel uses it to advance to the next world.
     */
    private boolean levelCompleted;
    /**
     * Index 0..6 into pieces, slotPositions, slotWidths, arrowX and cursorPositions.
     */
    private int selectedPiece;
    private String[] menuItems;
    private int menuCount;
    /**
     * Static flag set on entering the pause menu. While it is set, tick skips updateGame in state
     * 41. resumePlay and resetLevel clear it.
     */
    private static boolean inputLocked = false;
    private int level;
    public int world;
    public int mode;
    /**
     * Levels per world. The global level index is (world - 1) * 20 + level.
     */
    private static int LEVELS_PER_WORLD = 20;
    private Piece[] pieces;
    private final int PIECE_COUNT = 7;
    /**
     * 0 means a tray piece is being chosen with left and right. 1 means the selected piece is
     * being moved on the board.
     */
    private int pieceMode;
    /**
     * Set by a confirm key when the piece fits. The placement itself happens on the next
     * updateGame, so board changes occur during tick.
     */
    private boolean pendingPlace = false;
    private int placedCount;
    public int score;
    /**
     * Seconds on the clock. In mode 2 it counts down from Tables.levelLimits for the world. In
     * other modes it counts up and stops at 5999, which shows as 99:59.
     */
    private int timeLeft;
    public long startTime;
    /**
     * Time in ms of the last one-second clock step. After a timeout it also marks the start of the
     * 3 s message.
     */
    private long lastTickTime;
    private boolean timedOut;
    /**
     * Cycles 0, 1, 2 while the pause menu is open, making the highlighted menu box pulse by that
     * many pixels.
     */
    private int animStep;
    public static final int BOARD_COLS = 25;
    public static final int BOARD_ROWS = 22;
    public static final int PIECE_WIDTH = 9;
    public static final int PIECE_HEIGHT = 8;
    /**
     * Top-left corner of each piece's tray slot. Each slot is clipped to slotWidths[i] x 40. When
     * a piece is off the tray, its image is drawn shifted left by the slot width, so the clip
     * shows the image's second frame.
     */
    private int[][] slotPositions = {
        {
            9, 260
        }, {
            56, 260
        }, {
            75, 265
        }, {
            105, 265
        }, {
            134, 265
        }, {
            148, 265
        }, {
            192, 260
        }
    };
    private int[] slotWidths = {
        40, 30, 20, 20, 20, 40, 40
    };
    /**
     * X position of the 7x10 selection arrow above each tray slot. The arrow is drawn at y 244.
     */
    private int[] arrowX = {
        29, 58, 83, 112, 140, 167, 204
    };
    /**
     * Board cell (col, row) where the tutorial's blinking hint image for each piece is drawn, at
     * 32 + col * 7, 63 + row * 7.
     */
    private byte[][] cursorPositions = {
        {
            6, 13
        }, {
            6, 9
        }, {
            18, 8
        }, {
            15, 11
        }, {
            15, 8
        }, {
            11, 18
        }, {
            10, 9
        }
    };
    /**
     * Eight offsets indexed by frameTick % 8 that trace a diamond of radius 2 around the selected
     * tray slot. For example, frameTick 10 gives index 2, which is (0, -2).
     */
    private byte[][] wiggleOffsets = {
        {
            -2, 0
        }, {
            -1, -1
        }, {
            0, -2
        }, {
            1, -1
        }, {
            2, 0
        }, {
            1, 1
        }, {
            0, 2
        }, {
            -1, 1
        }
    };
    /**
     * Piece kind for each slot. Pieces are rebuilt from this table when keys 20 and 21 return them
     * to the tray.
     */
    private int[] pieceTypes = {
        1, 4, 7, 5, 6, 3, 2
    };
    public static final int CELL_EMPTY = 0;
    public static final int CELL_BLOCK = 1;
    public static final int CELL_MARK = 2;
    /**
     * Incremented at the start of every tick and wrapped to 0 after 0xfffe. Entry routines reset
     * it to 0 so the 15-frame slide animations count from their start.
     */
    private int frameTick;
    private int sessionTicks;
    public final int DIR_UP = 0;
    public final int DIR_RIGHT = 1;
    public final int DIR_DOWN = 2;
    public static final int PANEL_TOP = 152;
    public static final int PANEL_BOTTOM = 132;
    public static int CENTER_X = 120;
    public static int MENU_Y = 88;
    private int hintCount;
    /**
     * Y of the panel bars and bottom edge of the board clip. It starts at 230 and moves 13 px per
     * tick during the panel slides.
     */
    private int panelY;
    private static int ANIM_FRAMES = 15;
    public int[][] levelGrid;
    public int[] palette = {
        0xfd3600, 0xfd4b1c, 0xfd5c31, 0xfd6f48, 0xfd7e5c, 0xfd9073
    };
    /**
     * In mode 2, a copy of owner.highScores[0] shown in the HUD.
     */
    private int highScore;
    /**
     * Indexed by mode - 1. While an entry is true, that mode's description page is shown,
     * updateGame does nothing, and keys only page through the text until 5 or 9 clears it.
     */
    public boolean[] modeIntroShown = {
        true, true, true, true, false
    };

    /**
     * Builds the seven tray pieces at size 9x8. It starts with state -1 and nextState 41, so the
     * first changeState call runs showIntro.
     */
    public BlockPuzzleScreen(GameCanvas gameCanvas)
    {
        this.owner = gameCanvas;
        prevState = -1;
        state = -1;
        nextState = 41;
        buffer = Image.createImage(240, 320);
        bufferGraphics = buffer.getGraphics();
        pieces = new Piece[PIECE_COUNT];
        for (int i = 0; i < PIECE_COUNT; i++)
            pieces[i] = new Piece(pieceTypes[i], 9, 8);
        levelLoader = new LevelLoader(this);
    }

    public void releaseBuffer()
    {
        buffer = null;
    }

    /**
     * Runs the entry routine for nextState once, then shifts state into prevState. Repeated calls
     * with no new request return immediately.
     */
    public void changeState()
    {
        if (nextState == state)
            return;
        switch (nextState)
        {
        case 41:
            showIntro();
            break;

        case 45:
            enterMenu();
            break;

        case 47:
            enterOptions();
            break;

        case 48:
            restartLevel();
            break;

        case 49:
            enterResults();
            break;

        // States 50, 51 and unknown values are entered with no entry routine.
        case 50:
        case 51:
        default:
            break;

        case 52:
            startPlay();
            break;

        case 53:
            startTutorial();
            break;
        }
        // showIntro has already written 0 into state, so after the intro prevState ends up 0
        // rather than -1.
        prevState = state;
        state = nextState;
    }

    public void tick()
    {
        frameTick++;
        // Wrapping keeps the later frameTick % 8 and / 2 % 2 arithmetic on a non-negative counter.
        if (frameTick > 0xfffe)
            frameTick = 0;
        switch (state)
        {
        case 41:
            // inputLocked is static and set on entering the pause menu. Play stays frozen until
            // resumePlay clears it.
            if (inputLocked)
                return;
            updateGame();
            break;

        // While paused, only the highlight pulse advances. The game clock is not stepped.
        case 45:
            advanceAnim();
            break;

        case 47:
            updateOptions();
            break;

        // State 48 follows a timeout and restart, and slides the panel back in.
        case 48:
            slideInPanel();
            break;

        // State 49 slides the panel out after a dialog is confirmed.
        case 49:
            updateSlideOut();
            break;

        case 50:
        case 51:
        default:
            break;

        // State 52 follows a completed level and slides the panel in for the next one.
        case 52:
            updatePlayPanel();
            break;

        case 53:
            updateTutorial();
            break;
        }
    }

    public void paint(Graphics g)
    {
        // Every play-related state draws the board first, then adds the menu, dialog or tutorial
        // text on top of it.
        switch (state)
        {
        case 41:
        case 45:
        case 47:
        case 48:
        case 49:
        case 52:
        case 53:
            drawGame(g);
            // The timeout message is drawn over the board but under any menu or dialog.
            if (timedOut)
                drawMessageLines(g);
            if (state == 45)
                drawMenu(g);
            else
            if (state == 47)
                drawOptions(g);
            else
            if (state == 53)
                drawTutorialText(g);
            break;

        case 42:
        case 43:
        case 44:
        case 46:
        case 50:
        case 51:
        default:
            break;
        }
    }

    public void onKeyPressed(int keyCode)
    {
        // Only play, pause, dialog and tutorial states take key presses. The sliding states ignore
        // input.
        switch (state)
        {
        case 41:
            handleGameKey(keyCode);
            break;

        case 45:
            handleMenuKey(keyCode);
            break;

        case 47:
            handleOptionKey(keyCode);
            break;

        case 53:
            handleTutorialKey(keyCode);
            break;
        }
    }

    public void onKeyReleased(int keyCode)
    {
        // Releasing any key during play or the tutorial calls move(0) on the selected piece.
        switch (state)
        {
        case 41:
        case 53:
            handleGameKeyRelease(keyCode);
            break;

        case 45:
            onIdleKey(keyCode);
            break;
        }
    }

    /**
     * Clears score only when owner.resumeMode is false, so a continued run keeps its points.
     */
    public void showIntro()
    {
        owner.setSoftKeys(3);
        // Both are zeroed here, and changeState then stores 0 in prevState and 41 in state.
        prevState = 0;
        state = 0;
        frameTick = 0;
        // Resets the panel to its resting position, 230, for the new session.
        panelY = 230;
        stage = 0;
        returnState = 41;
        resetLevel();
        if (!owner.resumeMode)
            score = 0;
        // If this mode's intro page is still pending, its description is loaded into the owner's
        // text screen so drawModeIntro can show it.
        if (modeIntroShown[mode - 1])
            owner.setupTextScreen(TangramStrings.modeDescriptions[owner.language - 1][mode - 1], 200, 100, 90);
    }

    /**
     * Clears the per-level counters and flags. In mode 2 it also loads the world's time limit and
     * the stored best score.
     */
    private void resetLevel()
    {
        selectedPiece = 0;
        pieceMode = 0;
        placedCount = 0;
        levelCompleted = false;
        inputLocked = false;
        sessionTicks = 0;
        if (mode == 2)
        {
            timeLeft = Tables.levelLimits[world - 1];
            highScore = owner.highScores[0];
        } else
        {
            timeLeft = 0;
        }
        // Restarting the reference time makes the first clock step happen one full second from
        // now.
        lastTickTime = System.currentTimeMillis();
    }

    public void loadLevel(int level)
    {
        // Picks a random background named back9 to back18, since abs(nextInt) % 10 + 9 falls in
        // 9..18.
        owner.backImages[8] = owner.imageLoader.load("back" + (Math.abs(owner.random.nextInt()) % 10 + 9));
        for (int j = 0; j < PIECE_COUNT; j++)
            pieces[j].setPose(0);

        // A fresh placedBoard discards every previous placement.
        placedBoard = new byte[BOARD_ROWS][BOARD_COLS];
        // Mode 4 uses a blank board and leaves level and matchCount untouched.
        if (mode == 4)
        {
            board = new byte[BOARD_ROWS][BOARD_COLS];
        } else
        {
            this.level = level;
            // For example, world 3, level 5 loads global level 45.
            board = levelLoader.load((world - 1) * LEVELS_PER_WORLD + this.level);
            matchCount = 0;
            // Copying the outline means a cell can reach 6 only when a piece's shape value is
            // added to the outline value already there.
            for (int i = 0; i < BOARD_ROWS; i++)
                for (int k = 0; k < BOARD_COLS; k++)
                    placedBoard[i][k] = board[i][k];

        }
    }

    private void placeSprite(int i)
    {
        // Starts effect i at the selected piece's reference cell (col + dx, row + dy), scaled by 7
        // px from the board origin (32, 63). For example, col 4 and dx 1 give x = 67.
        owner.effects[i].setSprite(Tables.spriteIds[i], 1, (pieces[selectedPiece].dx + pieces[selectedPiece].col) * 7 + 32, (pieces[selectedPiece].dy + pieces[selectedPiece].row) * 7 + 63);
    }

    private void pickLevel()
    {
        // Mode 1 draws one of 200 levels and splits it into world and level. For example, 157
        // gives world 156 / 20 + 1 = 8 and level 156 % 20 + 1 = 17.
        if (mode == 1)
        {
            level = Math.abs(owner.random.nextInt()) % 200 + 1;
            world = (level - 1) / LEVELS_PER_WORLD + 1;
            level = (level - 1) % LEVELS_PER_WORLD + 1;
        } else
        if (mode == 2)
        {
            // Mode 2 moves to the next world only after a completed level, up to world 10, then
            // picks a random level in that world.
            if (levelCompleted && world < 10)
                world++;
            level = Math.abs(owner.random.nextInt()) % LEVELS_PER_WORLD + 1;
        } else
        if (mode == 3)
            level = level % 10 + 1;
        resetLevel();
        loadLevel(level);
    }

    /**
     * Loads a random level 1..20 in the current world. restartLevel uses it after a timeout.
     */
    private void pickRandomLevel()
    {
        resetLevel();
        loadLevel(Math.abs(owner.random.nextInt()) % LEVELS_PER_WORLD + 1);
    }

    /**
     * Per-frame play logic. It waits out the mode intro, holds a timeout for 3 s before opening
     * the dialog with returnState 48, clears the fail banner after 6 s, steps the clock once per
     * elapsed second, and applies a pending placement.
     */
    private void updateGame()
    {
        if (modeIntroShown[mode - 1])
            return;
        if (timedOut)
        {
            // lastTickTime was last set when the timeout happened, so this measures 3 s from the
            // timeout.
            if (System.currentTimeMillis() - lastTickTime > 3000L)
            {
                timedOut = false;
                returnState = 48;
                nextState = 47;
            }
            return;
        }
        if (failPending && System.currentTimeMillis() - failStartTime > 6000L)
            failPending = false;
        // The clock advances at most one second per tick, even when more time has passed since the
        // last step.
        if (System.currentTimeMillis() - lastTickTime > 1000L)
        {
            if (mode != 2)
            {
                if (timeLeft < 5999)
                    timeLeft++;
            } else
            if (timeLeft > 0)
                timeLeft--;
            else
            {
                owner.sound.stop();
                timedOut = true;
                // The failure text is wrapped to 90 px for drawMessageLines.
                owner.messageLines = TextRenderer.wrap(TangramStrings.challengeFailedText[owner.language - 1], 90, owner.smallFont);
            }
            lastTickTime = System.currentTimeMillis();
        }
        if (pendingPlace)
        {
            // pose 2 marks the piece as placed, so drawGame draws it on the board and the next
            // confirm key lifts it off again.
            placePiece();
            pieces[selectedPiece].setPose(2);
            pieceMode = 0;
            placedCount++;
            pendingPlace = false;
            placeSprite(1);
            // Mode 4 is free play and never checks for a solution.
            if (mode == 4)
                return;
            // The solution is checked only when the seventh piece goes down, and it must be
            // matched exactly.
            if (placedCount == PIECE_COUNT)
                if (matchCount == targetCount)
                {
                    levelCompleted = true;
                    if (mode == 2)
                    {
                        // The bonus is time left times 5 per world. For example, 40 s left in
                        // world 3 adds 40 * 15 = 600.
                        score += timeLeft * (5 * world);
                        if (world == 10)
                        {
                            // Finishing world 10 ends the run by handing GameCanvas state 10 if a
                            // high score was inserted, or state 7 otherwise.
                            if (owner.insertHighScore())
                                GameCanvas.state = 10;
                            else
                                GameCanvas.state = 7;
                        } else
                        {
                            returnState = 52;
                            nextState = 47;
                        }
                    } else
                    if (mode == 5)
                    {
                        messageVisible = true;
                        startTime = System.currentTimeMillis();
                        stage++;
                    } else
                    {
                        returnState = 52;
                        nextState = 47;
                    }
                    failPending = false;
                    if (owner.volume > 0)
                    {
                        owner.sound.select(0);
                        owner.sound.play(1);
                    }
                } else
                {
                    // A wrong full board keeps all pieces in place and starts the 6 s banner.
                    failPending = true;
                    failStartTime = System.currentTimeMillis();
                }
        }
    }

    /**
     * Draws the whole play screen in overlay order: background, board outline, frame, banner,
     * tutorial hint, HUD, tray, pieces on the board, effects, selection arrow and mode intro.
     */
    public void drawGame(Graphics g)
    {
        g.drawImage(owner.backImages[8], 0, 0, 20);
        // The clip ends at panelY, so the board disappears below the panel while it slides.
        g.setClip(32, 63, 175, panelY - 63);
        drawBoard(g);
        g.setClip(0, 0, 240, 320);
        g.drawImage(owner.backImages[7], 10, 30, 20);
        if (failPending)
            drawBanner(g);
        // In the tutorial, the hint for where the moving piece belongs blinks, showing for two
        // frames and hiding for two.
        if (state == 53 && pieceMode == 1 && frameTick / 2 % 2 == 0)
            g.drawImage(owner.hintImages[selectedPiece], 32 + cursorPositions[selectedPiece][0] * 7, 63 + cursorPositions[selectedPiece][1] * 7, 20);
        drawHud(g);
        for (int i = 0; i < PIECE_COUNT; i++)
        {
            g.setClip(slotPositions[i][0], slotPositions[i][1], slotWidths[i], 40);
            // Piece state 0 means the piece is in the tray. Only the selected tray piece wiggles,
            // and only while the player is choosing.
            if (pieces[i].state == 0)
                if (pieceMode == 0 && i == selectedPiece)
                {
                    g.setClip(slotPositions[i][0] + wiggleOffsets[frameTick % 8][0], slotPositions[i][1] + wiggleOffsets[frameTick % 8][1], slotWidths[i], 40);
                    g.drawImage(owner.backImages[i], slotPositions[i][0] + wiggleOffsets[frameTick % 8][0], slotPositions[i][1] + wiggleOffsets[frameTick % 8][1], 20);
                } else
                {
                    g.drawImage(owner.backImages[i], slotPositions[i][0], slotPositions[i][1], 20);
                }
            else
                g.drawImage(owner.backImages[i], slotPositions[i][0] - slotWidths[i], slotPositions[i][1], 20);
        }

        // Pieces on the board are clipped to the board area above the panel.
        g.setClip(32, 63, 175, panelY - 63);
        int selected = -1;
        for (int j = 0; j < PIECE_COUNT; j++)
            if (pieces[j].state == 2)
                g.drawImage(owner.tileImages[pieces[j].kind - 1][pieces[j].variant - 1], 32 + pieces[j].col * 7, 63 + pieces[j].row * 7, 20);
            else
            if (pieces[j].state == 1)
                selected = j;

        // The piece being moved is drawn last so it sits on top, nudged 1 px right and up. If
        // several pieces had state 1, only the last one would be drawn this way.
        if (selected != -1)
        {
            pieces[selected].animate();
            g.drawImage(owner.tileImages[pieces[selected].kind - 1][pieces[selected].variant - 1], 32 + pieces[selected].col * 7 + 1, 63 + pieces[selected].row * 7 - 1, 20);
        }
        drawEffects(g);
        drawSelectionMarker(g);
        drawModeIntro(g);
    }

    /**
     * Effects 0 to 4 are both advanced and drawn here, during paint. An exception in one effect is
     * printed and does not stop the others.
     */
    private void drawEffects(Graphics g)
    {
        for (int i = 0; i < 5; i++)
            if (owner.effects[i].active != 0)
                try
                {
                    owner.effects[i].update();
                    owner.effects[i].paint(g, 0, 0);
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }

    }

    private void drawBanner(Graphics g)
    {
        g.setColor(0x3c4d61);
        g.fillRect(0, 30, 240, 16);
        g.setColor(0xffffff);
        // The banner text starts at x 230 and moves 10 px left every 160 ms. For example, after
        // 800 ms the offset is 5, which puts the text at x 180.
        int offset = (int)(System.currentTimeMillis() - failStartTime) / 160;
        g.drawString(TangramStrings.wrongSolutionText[owner.language - 1], 230 - offset * 10, 30, 20);
    }

    /**
     * Each cell is a 7 px square at (32 + col * 7, 63 + row * 7). Value 1 fills the square. Values
     * 2, 3, 4 and 5 fill the top-left, top-right, bottom-left and bottom-right triangular halves.
     */
    private void drawBoard(Graphics g)
    {
        g.setColor(0);
        for (int i = 0; i < BOARD_ROWS; i++)
        {
            for (int j = 0; j < BOARD_COLS; j++)
                switch (board[i][j])
                {
                case 1:
                    g.fillRect(32 + j * 7, 63 + i * 7, 7, 7);
                    break;

                case 2:
                    g.fillTriangle(32 + j * 7, 63 + i * 7, 32 + (j + 1) * 7, 63 + i * 7, 32 + j * 7, 63 + (i + 1) * 7);
                    break;

                case 3:
                    g.fillTriangle(32 + j * 7, 63 + i * 7, 32 + (j + 1) * 7, 63 + i * 7, 32 + (j + 1) * 7, 63 + (i + 1) * 7);
                    break;

                case 4:
                    g.fillTriangle(32 + j * 7, 63 + i * 7, 32 + j * 7, 63 + (i + 1) * 7, 32 + (j + 1) * 7, 63 + (i + 1) * 7);
                    break;

                case 5:
                    g.fillTriangle(32 + (j + 1) * 7, 63 + i * 7, 32 + (j + 1) * 7, 63 + (i + 1) * 7, 32 + j * 7, 63 + (i + 1) * 7);
                    break;

                default:
                    break;
                }

        }

    }

    // Keeps the selected piece inside the 25x22 board after it changes shape.
    private void clampPiece()
    {
        // Shifting by dx and dy before step() and back afterwards keeps the point (col + dx, row +
        // dy) fixed even if step() changes the offsets.
        pieces[selectedPiece].col += pieces[selectedPiece].dx;
        pieces[selectedPiece].row += pieces[selectedPiece].dy;
        pieces[selectedPiece].step();
        pieces[selectedPiece].col -= pieces[selectedPiece].dx;
        pieces[selectedPiece].row -= pieces[selectedPiece].dy;
        // If the piece overhangs, it is pulled back by the overhang. For example, col 20 with 7
        // columns reaches 27, so col becomes 18.
        if (pieces[selectedPiece].col + pieces[selectedPiece].cols > BOARD_COLS)
            pieces[selectedPiece].col -= pieces[selectedPiece].col + pieces[selectedPiece].cols - BOARD_COLS;
        else
        if (pieces[selectedPiece].col < 0)
            pieces[selectedPiece].col = 0;
        if (pieces[selectedPiece].row + pieces[selectedPiece].rows > BOARD_ROWS)
            pieces[selectedPiece].row -= pieces[selectedPiece].row + pieces[selectedPiece].rows - BOARD_ROWS;
        else
        if (pieces[selectedPiece].row < 0)
            pieces[selectedPiece].row = 0;
    }

    private void handleGameKey(int keyCode)
    {
        // After a timeout or a solved level, keys are ignored until the state changes. Mode 4 is
        // exempt.
        if ((timedOut || levelCompleted) && mode != 4)
            return;
        // While the intro page is up, keys 2, 12, 8 and 18 page through it via the owner, and 5 or
        // 9 dismisses it.
        if (modeIntroShown[mode - 1])
        {
            switch (keyCode)
            {
            case 8:
            case 18:
                owner.handleNavigationKey(keyCode);
                break;

            case 5:
            case 9:
                modeIntroShown[mode - 1] = false;
                break;

            case 2:
            case 12:
                owner.handleNavigationKey(keyCode);
                break;

            case 3:
            case 4:
            case 6:
            case 7:
            case 10:
            case 11:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 19:
            default:
                break;
            }
            return;
        }
        switch (keyCode)
        {
        case 8:
        case 18:
            if (pieceMode == 1)
                pieces[selectedPiece].move(8);
            break;

        case 2:
        case 12:
            if (pieceMode == 1)
                pieces[selectedPiece].move(2);
            break;

        case 6:
        case 16:
            if (pieceMode == 0)
            {
                selectedPiece++;
                // In choosing mode, left and right wrap through the seven slots. For example, 6 +
                // 1 becomes 0, and 0 - 1 becomes 6 once 7 is added before the modulo.
                selectedPiece = (selectedPiece + PIECE_COUNT) % PIECE_COUNT;
            } else
            {
                pieces[selectedPiece].move(6);
            }
            break;

        case 4:
        case 14:
            if (pieceMode == 0)
            {
                selectedPiece--;
                selectedPiece = (selectedPiece + PIECE_COUNT) % PIECE_COUNT;
            } else
            {
                pieces[selectedPiece].move(4);
            }
            break;

        // Key 9 opens the pause menu on the next changeState call.
        case 9:
            frameTick = 0;
            nextState = 45;
            break;

        case 5:
        case 15:
            if (pieceMode == 0)
            {
                // Picking up a tray piece resets its size. Picking up a placed piece first
                // subtracts its cells from placedBoard and lowers placedCount. Either way, the
                // piece then enters moving mode.
                if (pieces[selectedPiece].state == 0)
                    pieces[selectedPiece].resize(9, 8);
                else
                if (pieces[selectedPiece].state == 2)
                {
                    removePiece(selectedPiece);
                    placedCount--;
                    placeSprite(0);
                }
                pieces[selectedPiece].setPose(1);
                pieceMode = 1;
            } else
            if (mode != 4)
                pendingPlace = canPlacePiece();
            else
                pendingPlace = canFitSpecial();
            break;

        case 20:
            // Key 20 sends the moving piece back to the tray by replacing it with a fresh Piece.
            if (pieces[selectedPiece].state == 1)
            {
                pieces[selectedPiece] = new Piece(pieceTypes[selectedPiece], 9, 8);
                pieceMode = 0;
            }
            break;

        case 21:
            // Key 21 clears the board. Placed pieces are subtracted from placedBoard before being
            // rebuilt, so matchCount stays consistent.
            for (int i = 0; i < PIECE_COUNT; i++)
            {
                pieceMode = 0;
                if (pieces[i].state == 2)
                {
                    removePiece(i);
                    placeSprite(0);
                }
                pieces[i] = new Piece(pieceTypes[i], 9, 8);
            }

            placedCount = 0;
            break;

        case 13:
            if (pieces[selectedPiece].state == 1)
            {
                // Key 13 steps the variant forward, with a wrap size that depends on the kind: 8
                // for most kinds, 4 for kind 3 and 2 for kind 5. For example, kind 3 at variant 4
                // becomes 4 % 4 + 1 = 1.
                switch (pieces[selectedPiece].kind)
                {
                case 1:
                    pieces[selectedPiece].variant = pieces[selectedPiece].variant % 8 + 1;
                    break;

                case 2:
                    pieces[selectedPiece].variant = pieces[selectedPiece].variant % 8 + 1;
                    break;

                case 3:
                    pieces[selectedPiece].variant = pieces[selectedPiece].variant % 4 + 1;
                    break;

                case 4:
                    pieces[selectedPiece].variant = pieces[selectedPiece].variant % 8 + 1;
                    break;

                case 5:
                    pieces[selectedPiece].variant = pieces[selectedPiece].variant % 2 + 1;
                    break;

                case 6:
                case 7:
                    pieces[selectedPiece].variant = pieces[selectedPiece].variant % 8 + 1;
                    break;
                }
                // A new variant can change the piece's extent, so it is clamped back onto the
                // board and effect 2 is played.
                clampPiece();
                placeSprite(2);
            }
            break;

        case 11:
            if (pieces[selectedPiece].state == 1)
            {
                // Key 11 steps the variant backward, wrapping from 1 to the kind's top value.
                pieces[selectedPiece].variant--;
                switch (pieces[selectedPiece].kind)
                {
                case 1:
                    if (pieces[selectedPiece].variant < 1)
                        pieces[selectedPiece].variant = 8;
                    break;

                case 2:
                    if (pieces[selectedPiece].variant < 1)
                        pieces[selectedPiece].variant = 8;
                    break;

                case 3:
                    if (pieces[selectedPiece].variant < 1)
                        pieces[selectedPiece].variant = 4;
                    break;

                case 4:
                    if (pieces[selectedPiece].variant < 1)
                        pieces[selectedPiece].variant = 8;
                    break;

                case 5:
                    if (pieces[selectedPiece].variant < 1)
                        pieces[selectedPiece].variant = 2;
                    break;

                case 6:
                case 7:
                    if (pieces[selectedPiece].variant < 1)
                        pieces[selectedPiece].variant = 8;
                    break;
                }
                clampPiece();
                placeSprite(2);
            }
            break;

        case 3:
        case 7:
        case 10:
        case 17:
        case 19:
        default:
            break;
        }
    }

    private void handleGameKeyRelease(int keyCode)
    {
        pieces[selectedPiece].move(0);
    }

    private void lockInput()
    {
        inputLocked = true;
    }

    /**
     * returnState 53 makes resuming from the pause menu return to the tutorial rather than to
     * normal play.
     */
    private void startTutorial()
    {
        stage = 1;
        stageTicks = 0;
        loadTutorialStep();
        returnState = 53;
    }

    private void loadTutorialStep()
    {
        // Stages above 12 keep the text already shown. Otherwise the text for stage - 1 is wrapped
        // to 200 px and scrolling restarts at y 90.
        if (stage > 12)
        {
            return;
        } else
        {
            owner.messageLines = null;
            frameTick = 0;
            owner.messageLines = TextRenderer.wrap(TangramStrings.tutorialSteps[owner.language - 1][stage - 1], 200, owner.smallFont);
            owner.tutorialScrollY = 90;
            return;
        }
    }

    /**
     * Runs the normal game update, then advances the stages that wait on play or on time rather
     * than on a key. Stage 9 waits for one piece to be placed, stage 10 waits 12 s, and stage 13
     * leaves through the results slide after 8 s.
     */
    private void updateTutorial()
    {
        updateGame();
        if (stage == 9)
        {
            if (placedCount == 1)
            {
                stage++;
                loadTutorialStep();
                messageVisible = true;
                startTime = System.currentTimeMillis();
            }
        } else
        if (stage == 10)
        {
            if (System.currentTimeMillis() - startTime > 12000L)
            {
                stage++;
                loadTutorialStep();
            }
        } else
        if (stage == 13 && System.currentTimeMillis() - startTime > 8000L)
            nextState = 49;
        // Scroll the tutorial text upwards until its last lines are visible.
        if (owner.tutorialScrollY > -owner.messageLines.length * 15 + 60)
            owner.tutorialScrollY -= 2;
    }

    private void drawTutorialText(Graphics g)
    {
        // In choosing mode, the tray arrow alternates between two images every two frames.
        if (pieceMode == 0)
        {
            g.setClip(arrowX[selectedPiece], 244, 7, 10);
            g.drawImage(frameTick / 2 % 2 == 0 ? owner.uiImages[1] : owner.hintImages[7], arrowX[selectedPiece], 244, 20);
        }
        g.setClip(0, 0, 240, 320);
        if (messageVisible)
        {
            owner.drawColoredBox(g, 16, 1, 208, 100, 0x669090, 0);
            g.setClip(20, 1, 200, 100);
            g.setColor(0xf6f6f6);
            // Lines are drawn 15 px apart from the scroll position, clipped to the 200x100 text
            // box.
            for (int i = 0; i < owner.messageLines.length; i++)
                g.drawString(owner.messageLines[i], 20, owner.tutorialScrollY + i * 15, 20);

        }
    }

    /**
     * Each stage accepts only the keys it teaches, forwards them to handleGameKey, and advances
     * after the required count. Key 9 always pauses.
     */
    private void handleTutorialKey(int keyCode)
    {
        if (keyCode == 9)
        {
            frameTick = 0;
            nextState = 45;
            return;
        }
        switch (stage)
        {
        case 1:
            if (keyCode == 4 || keyCode == 14 || keyCode == 6 || keyCode == 16)
            {
                handleGameKey(keyCode);
                stageTicks++;
                // Stage 1 needs two presses that change the selection.
                if (stageTicks == 2)
                {
                    stageTicks = 0;
                    stage++;
                    loadTutorialStep();
                    messageVisible = true;
                }
            }
            break;

        case 2:
            if (keyCode == 4 || keyCode == 14 || keyCode == 6 || keyCode == 16)
                handleGameKey(keyCode);
            if (keyCode == 15 || keyCode == 5)
            {
                handleGameKey(keyCode);
                stage++;
                loadTutorialStep();
                messageVisible = true;
            }
            break;

        case 3:
            if (keyCode == 20)
            {
                handleGameKey(keyCode);
                stage++;
                loadTutorialStep();
                messageVisible = true;
            }
            break;

        case 4:
            if (keyCode == 4 || keyCode == 14 || keyCode == 6 || keyCode == 16)
                handleGameKey(keyCode);
            else
            if (keyCode == 15 || keyCode == 5)
            {
                handleGameKey(keyCode);
                stage++;
                loadTutorialStep();
                messageVisible = true;
            }
            break;

        case 5:
            switch (keyCode)
            {
            case 2:
            case 4:
            case 6:
            case 8:
            case 12:
            case 14:
            case 16:
            case 18:
                handleGameKey(keyCode);
                stageTicks++;
                // Stage 5 needs four movement presses.
                if (stageTicks == 4)
                {
                    stageTicks = 0;
                    stage++;
                    loadTutorialStep();
                    messageVisible = true;
                }
                break;
            }
            break;

        case 6:
            // Stage 6 needs four rotation presses with key 11 or 13.
            if (keyCode == 11 || keyCode == 13)
            {
                handleGameKey(keyCode);
                stageTicks++;
                if (stageTicks == 4)
                {
                    stageTicks = 0;
                    stage++;
                    loadTutorialStep();
                    messageVisible = true;
                }
            }
            break;

        case 7:
            switch (keyCode)
            {
            case 2:
            case 4:
            case 6:
            case 8:
            case 11:
            case 12:
            case 13:
            case 14:
            case 16:
            case 18:
                handleGameKey(keyCode);
                break;

            case 5:
            case 15:
                // Placement is checked here instead of through handleGameKey, and the stage
                // advances only if the piece fits. updateGame then performs the placement.
                pendingPlace = canPlacePiece();
                if (pendingPlace)
                {
                    stage++;
                    loadTutorialStep();
                    messageVisible = true;
                }
                break;

            case 3:
            case 7:
            case 10:
            case 17:
            case 19:
            case 20:
            default:
                break;
            }
            break;

        case 8:
            if (keyCode == 21)
            {
                handleGameKey(keyCode);
                stage++;
                loadTutorialStep();
                messageVisible = true;
            }
            break;

        case 9:
            // Stage 9 blocks clearing with key 21 until updateTutorial sees exactly one piece
            // placed.
            if (keyCode != 21)
                handleGameKey(keyCode);
            break;

        case 10:
            handleGameKey(keyCode);
            break;

        case 11:
            if (keyCode == 21)
            {
                handleGameKey(keyCode);
                stage++;
                loadTutorialStep();
                // Stage 11 clears the board again and hides the message box for the final free
                // attempt.
                messageVisible = false;
            }
            break;

        case 12:
            handleGameKey(keyCode);
            break;

        default:
            break;
        }
    }

    private void handleActionKey(int keyCode)
    {
        handleGameKeyRelease(keyCode);
    }

    /**
     * Cycles 0, 1, 2, 0 and so on, once per tick, to pulse the highlighted menu row.
     */
    private void advanceAnim()
    {
        if (animStep != 2)
            animStep++;
        else
            animStep = 0;
    }

    /**
     * Entering the pause menu freezes play, pauses sound when volume is on, and starts the
     * highlight on item 1.
     */
    private void enterMenu()
    {
        lockInput();
        if (owner.volume > 0)
            GameCanvas.sound.pause();
        owner.clearSoftKeys();
        owner.setSoftKeys(1);
        animStep = 0;
        owner.selectedItem = 1;
        menuItems = TangramStrings.pauseMenuItems[owner.language - 1];
        menuCount = menuItems.length;
        frameTick = 0;
        owner.bannerHeight = 100;
    }

    /**
     * Rows are 22 px apart. The selected box grows by animStep px on every side; for example,
     * animStep 2 gives x 61 and width 124. Labels are drawn with anchor 17, which is TOP|HCENTER,
     * at x 123.
     */
    private void drawMenu(Graphics g)
    {
        int top = 82;
        int height = 115;
        int rowHeight = 22;
        drawHeaderBar(g, top, height);
        g.drawImage(owner.uiImages[0], 65, top + 8, 20);
        for (int i = 0; i < menuCount; i++)
        {
            g.setClip(60, top + 16 + i * rowHeight, 130, rowHeight);
            if (owner.selectedItem == i + 1)
            {
                owner.drawColoredBox(g, 63 - animStep, top + 20 + i * rowHeight - animStep, 120 + animStep * 2, 18 + animStep * 2, 0x44bafe, 0xffffff);
                g.drawRect(62 - animStep, top + 18 + i * rowHeight - animStep, 122 + animStep * 2, 18 + animStep * 2 + 3);
                g.setColor(0);
            } else
            {
                owner.drawColoredBox(g, 63, top + 20 + i * rowHeight, 120, 18, 0, 0x9d9ea0);
                g.drawRect(62, top + 18 + i * rowHeight, 122, 21);
                g.setColor(0xffffff);
            }
            g.drawString(menuItems[i], 123, top + 19 + i * rowHeight, 17);
        }

    }

    /**
     * Draws a band from y to y + h: dark edges 4 px and 3 px thick, black lines inside them, and
     * an orange fill.
     */
    private void drawHeaderBar(Graphics g, int y, int h)
    {
        g.setClip(0, y, 240, h);
        g.setColor(0x404a5a);
        g.fillRect(0, y, 240, 4);
        g.fillRect(0, y + h - 4, 240, 3);
        g.setColor(0);
        g.drawLine(0, y + 4, 240, y + 4);
        g.drawLine(0, y + h - 5, 240, y + h - 5);
        g.setColor(0xfeb200);
        g.fillRect(0, y + 5, 240, h - 9);
    }

    /**
     * Sets state and nextState together so changeState runs no entry routine, which would reset
     * the level. The tutorial also reloads its current stage text.
     */
    private void resumePlay()
    {
        owner.clearSoftKeys();
        owner.setSoftKeys(3);
        inputLocked = false;
        if (returnState == 53)
        {
            state = 53;
            nextState = 53;
            loadTutorialStep();
        } else
        {
            state = 41;
            nextState = 41;
        }
        // Restarting the reference time keeps the time spent paused off the clock.
        lastTickTime = System.currentTimeMillis();
        if (owner.volume > 0)
        {
            GameCanvas.sound.select(2);
            GameCanvas.sound.play(-1);
        }
    }

    private void handleMenuKey(int keyCode)
    {
        switch (keyCode)
        {
        case 2:
        case 12:
            // Up and down wrap around the menuCount items.
            if (owner.selectedItem > 1)
                owner.selectedItem--;
            else
                owner.selectedItem = menuCount;
            break;

        case 8:
        case 18:
            if (owner.selectedItem < menuCount)
                owner.selectedItem++;
            else
                owner.selectedItem = 1;
            break;

        case 5:
        case 9:
            switch (owner.selectedItem)
            {
            // Item 1 resumes play and item 2 opens the quit confirmation (state 47 with prevState
            // 45). Items 3 and 4 hand control to GameCanvas states 2 and 4.
            case 1:
                resumePlay();
                break;

            case 2:
                nextState = 47;
                break;

            case 3:
                state = -1;
                GameCanvas.state = 2;
                break;

            case 4:
                state = -1;
                GameCanvas.state = 4;
                break;
            }
            break;

        case 3:
        case 4:
        case 6:
        case 7:
        case 10:
        case 11:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 19:
        default:
            break;
        }
    }

    private void onIdleKey(int keyCode)
    {
    }

    private void enterOptions()
    {
        // The dialog always opens with its first choice selected.
        owner.selectedItem = 1;
        owner.clearSoftKeys();
        owner.setSoftKeys(1);
    }

    private void updateOptions()
    {
    }

    private void drawOptions(Graphics g)
    {
        g.setClip(0, 0, 240, 320);
        int dx = 120;
        int dy = 118;
        // Opened from the pause menu, the dialog asks for quit confirmation. Otherwise it offers
        // OK or quit after a level ends or times out.
        if (prevState == 45)
        {
            g.drawImage(owner.dialogImages[0], dx, dy, 3);
            g.setColor(0xffffff);
            g.drawString(TangramStrings.confirmQuitText[owner.language - 1], dx, dy - 17, 17);
            // selectedItem % 2 * 0xffffff is white for item 1 and black for item 2. The next label
            // uses (selectedItem - 1), so the two labels always have opposite colours.
            g.setColor(owner.selectedItem % 2 * 0xffffff);
            g.drawString(TangramStrings.yesText[owner.language - 1], dx - 45, dy - 2, 20);
            g.setColor((owner.selectedItem - 1) % 2 * 0xffffff);
            g.drawString(TangramStrings.noText[owner.language - 1], dx + 25, dy - 2, 20);
        } else
        {
            g.drawImage(owner.dialogImages[0], dx, dy, 3);
            g.setColor(owner.selectedItem % 2 * 0xffffff);
            g.drawString(TangramStrings.okText[owner.language - 1], dx - 56, dy - 5, 20);
            g.setColor((owner.selectedItem - 1) % 2 * 0xffffff);
            g.drawString(TangramStrings.quitText[owner.language - 1], dx + 29, dy - 5, 17);
        }
    }

    private void drawModeIntro(Graphics g)
    {
        // Draws the current page of the mode description with its page arrows while the intro is
        // pending.
        if (modeIntroShown[mode - 1])
        {
            owner.drawPanel(g, 0xf49b30);
            owner.textRenderer.draw(g, 16, 120, 0x393939, owner.pageIndex);
            owner.drawPageArrows(g);
        }
    }

    private void handleOptionKey(int keyCode)
    {
        switch (keyCode)
        {
        case 4:
        case 14:
            owner.selectedItem = 1;
            break;

        case 6:
        case 16:
            owner.selectedItem = 2;
            break;

        case 5:
        case 9:
            // From the pause menu, yes saves mode-2 progress at the current world and leaves with
            // GameCanvas state -4. No reopens the menu through nextState 45.
            if (prevState == 45)
            {
                if (owner.selectedItem == 1)
                {
                    if (mode == 2)
                        owner.saveScore(world);
                    GameCanvas.gameStarted = false;
                    GameCanvas.state = -4;
                } else
                {
                    nextState = prevState;
                }
            } else
            {
                // After a solved level, mode 2 saves the next world. Mode 3 records the level and
                // sets slotSelected only when this did not complete the world.
                if (returnState == 52)
                    if (mode == 2)
                        owner.saveScore(world + 1);
                    else
                    if (mode == 3)
                        if (!checkWorldComplete())
                            owner.slotSelected = true;
                        else
                            owner.slotSelected = false;
                // OK slides the panel out toward returnState. Quit leaves with GameCanvas state
                // -4.
                if (owner.selectedItem == 1)
                    nextState = 49;
                else
                {
                    GameCanvas.gameStarted = false;
                    GameCanvas.state = -4;
                }
            }
            break;

        case 3:
        case 7:
        case 8:
        case 10:
        case 11:
        case 12:
        case 13:
        case 15:
        case 17:
        case 18:
        case 19:
        default:
            break;
        }
    }

    /**
     * Starts a new random level in the same world, with frameTick zeroed for the slide-in.
     */
    private void restartLevel()
    {
        frameTick = 0;
        pickRandomLevel();
    }

    private void slideInPanel()
    {
        // The panel and effect 3 move down 13 px per tick while frameTick is below ANIM_FRAMES.
        // Setting nextState too keeps changeState from rerunning showIntro and clearing the score.
        if (frameTick < ANIM_FRAMES)
        {
            panelY += 13;
            owner.effects[3].moveTo(120, panelY + 5);
        } else
        {
            if (owner.volume > 0)
            {
                GameCanvas.sound.select(2);
                GameCanvas.sound.play(-1);
            }
            state = 41;
            nextState = 41;
        }
    }

    private void drawMessageLines(Graphics g)
    {
        g.setClip(0, 0, 240, 320);
        g.drawImage(owner.dialogImages[1], 120, 140, 17);
        for (int i = 0; i < owner.messageLines.length; i++)
            g.drawString(owner.messageLines[i], 80, 142 + i * 15, 20);

    }

    private void enterResults()
    {
        owner.clearSoftKeys();
        owner.setSoftKeys(3);
        frameTick = 0;
        // Effect 3 follows the panel during the slide-out.
        owner.effects[3].setSprite(Tables.spriteIds[3], 1, 120, panelY + 5);
    }

    private void updateSlideOut()
    {
        // The panel rises 13 px per tick. At exactly frame 15 it leaves once: mode 3 goes to
        // GameCanvas state 6, mode 5 to state -4, and other modes go to returnState.
        if (frameTick < ANIM_FRAMES)
        {
            panelY -= 13;
            owner.effects[3].moveTo(120, panelY + 3);
        } else
        if (frameTick == ANIM_FRAMES)
            if (mode == 3)
                GameCanvas.state = 6;
            else
            if (mode == 5)
                GameCanvas.state = -4;
            else
                nextState = returnState;
    }

    /**
     * Picks the next level according to mode, and starts effect 4 to ride with the incoming panel.
     */
    private void startPlay()
    {
        frameTick = 0;
        pickLevel();
        owner.effects[4].setSprite(Tables.spriteIds[4], 1, 120, panelY + 5);
    }

    private void updatePlayPanel()
    {
        // Same slide as slideInPanel, but moving effect 4.
        if (frameTick < ANIM_FRAMES)
        {
            panelY += 13;
            owner.effects[4].moveTo(120, panelY + 5);
        } else
        {
            if (owner.volume > 0)
            {
                GameCanvas.sound.select(2);
                GameCanvas.sound.play(-1);
            }
            state = 41;
            nextState = 41;
        }
    }

    /**
     * Scans the piece's rows x cols box at (row, col). A nonzero piece cell is rejected if it lies
     * over an empty outline cell, if it lies over a half cell and does not sum with it to 6, if
     * its cell is already 6, or if another piece already covers the cell and the sum is not 6. For
     * example, outline 1 plus an earlier 2 gives 3; adding 3 is allowed, adding 2 is not.
     */
    private boolean canPlacePiece()
    {
        for (int i = 0; i < pieces[selectedPiece].rows; i++)
            for (int j = 0; j < pieces[selectedPiece].cols; j++)
            {
                if (pieces[selectedPiece].shape[i][j] != 0 && board[pieces[selectedPiece].row + i][pieces[selectedPiece].col + j] == 0)
                    return false;
                if (board[pieces[selectedPiece].row + i][pieces[selectedPiece].col + j] > 1 && pieces[selectedPiece].shape[i][j] != 0 && pieces[selectedPiece].shape[i][j] + board[pieces[selectedPiece].row + i][pieces[selectedPiece].col + j] != 6)
                    return false;
                if (pieces[selectedPiece].shape[i][j] != 0 && placedBoard[pieces[selectedPiece].row + i][pieces[selectedPiece].col + j] == 6)
                    return false;
                if (board[pieces[selectedPiece].row + i][pieces[selectedPiece].col + j] != placedBoard[pieces[selectedPiece].row + i][pieces[selectedPiece].col + j] && pieces[selectedPiece].shape[i][j] != 0 && pieces[selectedPiece].shape[i][j] + placedBoard[pieces[selectedPiece].row + i][pieces[selectedPiece].col + j] != 6)
                    return false;
            }

        return true;
    }

    /**
     * Mode 4 rule on a blank board. Any cell that is still 0 accepts the piece, and a shared cell
     * is accepted only when the values sum to exactly 5, such as 2 + 3. A cell that is already 5
     * is full.
     */
    private boolean canFitSpecial()
    {
        for (int i = 0; i < pieces[selectedPiece].rows; i++)
            for (int j = 0; j < pieces[selectedPiece].cols; j++)
            {
                if (pieces[selectedPiece].shape[i][j] != 0 && placedBoard[pieces[selectedPiece].row + i][pieces[selectedPiece].col + j] == 5)
                    return false;
                if (placedBoard[pieces[selectedPiece].row + i][pieces[selectedPiece].col + j] != 0 && pieces[selectedPiece].shape[i][j] != 0 && pieces[selectedPiece].shape[i][j] + placedBoard[pieces[selectedPiece].row + i][pieces[selectedPiece].col + j] != 5)
                    return false;
            }

        return true;
    }

    /**
     * Before subtracting, each nonzero piece cell whose total was 6 takes one off matchCount.
     * Checking first matters, because after the subtraction the cell is no longer 6.
     */
    private void removePiece(int i)
    {
        for (int j = 0; j < pieces[i].rows; j++)
            for (int k = 0; k < pieces[i].cols; k++)
            {
                if (placedBoard[pieces[i].row + j][pieces[i].col + k] == 6 && pieces[i].shape[j][k] != 0)
                    matchCount--;
                placedBoard[pieces[i].row + j][pieces[i].col + k] -= pieces[i].shape[j][k];
            }

    }

    // Adds the selected piece to the placed board; cells reaching 6 count as matched.
    private void placePiece()
    {
        for (int i = 0; i < pieces[selectedPiece].rows; i++)
            for (int j = 0; j < pieces[selectedPiece].cols; j++)
            {
                // Piece cells with value 0 add nothing and never count, even over a cell that is
                // already at 6.
                placedBoard[pieces[selectedPiece].row + i][pieces[selectedPiece].col + j] += pieces[selectedPiece].shape[i][j];
                if (placedBoard[pieces[selectedPiece].row + i][pieces[selectedPiece].col + j] == 6 && pieces[selectedPiece].shape[i][j] != 0)
                    matchCount++;
            }

    }

    /**
     * Draws the arrow over the selected tray slot every frame.
     */
    private void drawSelectionMarker(Graphics g)
    {
        g.setClip(arrowX[selectedPiece], 244, 7, 10);
        g.drawImage(owner.uiImages[1], arrowX[selectedPiece], 244, 20);
    }

    public void setWorld(int world)
    {
        this.world = world;
    }

    private boolean checkWorldComplete()
    {
        // In mode 3 it counts each level only once per world, while the world's status is 1. Every
        // tenth total, such as 20, marks the world done with status 2, unlocks the next world,
        // clears the per-level marks and returns true.
        if (owner.levelStatus[world - 1] == 1 && owner.levelExtra[level - 1] != 1)
        {
            owner.levelExtra[level - 1] = 1;
            owner.totalScore++;
            if (owner.totalScore % 10 == 0)
            {
                owner.levelStatus[world - 1] = 2;
                // levelStatus is 0-based, so index world is the following world.
                if (world < 10)
                    owner.levelStatus[world] = 1;
                owner.levelExtra = new byte[10];
                owner.saveLevelData();
                return true;
            }
            owner.saveLevelData();
        }
        return false;
    }

    private void drawHud(Graphics g)
    {
        // Draws the time label at the right edge, anchor 24 being TOP|RIGHT.
        TextRenderer.drawText(g, TangramStrings.timeText[owner.language - 1], 225, 1, 24, 0xfeb200, 0);
        // In mode 2, under 30 s left, the clock box jitters with a red outline. On odd frames it
        // is 1 px larger on each side: x 188, width 37.
        if (mode == 2 && timeLeft < 30)
            owner.drawColoredBox(g, -(frameTick % 2) + 189, -(frameTick % 2) + 19, 35 + frameTick % 2 * 2, 7 + frameTick % 2 * 2, 0x7c7d7f, 0xff0000);
        else
            owner.drawColoredBox(g, 189, 19, 35, 7, 0x7c7d7f, 0);
        g.drawImage(owner.uiImages[2], 9, panelY, 20);
        g.drawImage(owner.uiImages[3], 220, panelY, 20);
        g.setColor(0xb5fff2);
        // nextInt can be negative, so seed % 2 ranges over -1..1 and seed % 3 over -2..2. This
        // makes the two panel lines flicker randomly.
        int seed = GameCanvas.random.nextInt();
        g.drawLine(21, panelY + 5 + seed % 2, 220, panelY + 5 + seed % 2);
        g.drawLine(21, panelY + 5 + seed % 3, 220, panelY + 5 + seed % 3);
        drawTimer(g);
        g.setClip(0, 0, 240, 320);
        // Mode 4 shows only the clock and panel. Mode 2 replaces the level box with the best
        // score.
        if (mode != 4)
        {
            if (mode != 2)
            {
                TextRenderer.drawText(g, TangramStrings.levelText[owner.language - 1], 20, 1, 20, 0xfeb200, 0);
                owner.drawColoredBox(g, 18, 19, 35, 7, 0x7c7d7f, 0);
            }
            if (mode != 1 && mode != 4)
            {
                TextRenderer.drawText(g, mode == 2 ? TangramStrings.scoreText[owner.language - 1] : TangramStrings.progressText[owner.language - 1], 120, 1, 17, 0xfeb200, 0);
                owner.drawColoredBox(g, 101, 19, 38, 7, 0x7c7d7f, 0);
            }
            owner.drawColoredBox(g, 86, 304, 88, 15, 0x9fe446, 0);
            drawWorldTitle(g);
            if (mode == 2)
            {
                owner.drawColoredBox(g, 18, 19, 35, 7, 0xf69292, 0);
                g.setClip(30, 4, 7, 7);
                // The icon strip is 7 px per frame, and frameTick % 2 alternates between its two
                // frames.
                g.drawImage(owner.scoreImages[1], 30 - frameTick % 2 * 7, 4, 20);
                drawDigits(g, owner.numberImage, 47, 20, highScore, 5, 5, 0);
            } else
            {
                drawLevelNumber(g);
            }
        }
        // Mode 3 shows the total of completed levels, and mode 2 shows the current score.
        if (mode == 3)
        {
            g.setClip(101, 19, 38, 7);
            g.drawImage(owner.symbolImages[4], 128, 20, 20);
            drawDigits(g, owner.numberImage, 125, 20, owner.totalScore, 5, 5, 1);
        } else
        if (mode == 2)
            drawValue(g, score, 134, 20);
    }

    /**
     * Draws mm:ss with two 1-px dots as the colon, adding a leading zero to each part when it is
     * below 10. For example, 125 s gives 02:05: 5 ends at 219, 0 ends at 214, 2 ends at 205 and 0
     * ends at 200.
     */
    private void drawTimer(Graphics g)
    {
        g.setColor(0xffffff);
        g.fillRect(206, 20, 1, 1);
        g.fillRect(206, 23, 1, 1);
        drawDigits(g, owner.numberImage, 219, 20, timeLeft % 60, 5, 5, 1);
        if (timeLeft % 60 < 10)
            drawDigits(g, owner.numberImage, 214, 20, 0, 5, 5, 1);
        if (timeLeft / 60 < 10)
            drawDigits(g, owner.numberImage, 200, 20, 0, 5, 5, 1);
        drawDigits(g, owner.numberImage, 205, 20, timeLeft / 60, 5, 5, 1);
    }

    /**
     * Shows world and level right-aligned on either side of a short dash from x 33 to 37.
     */
    private void drawLevelNumber(Graphics g)
    {
        g.setClip(18, 19, 35, 7);
        g.setColor(0xffffff);
        g.drawLine(33, 22, 37, 22);
        drawDigits(g, owner.numberImage, 32, 20, world, 5, 5, 1);
        drawDigits(g, owner.numberImage, 48, 20, level, 5, 5, 1);
    }

    private void drawWorldTitle(Graphics g)
    {
        g.setColor(0x0);
        // The label and world number are centred at x 120 on the bottom bar, using anchor
        // TOP|HCENTER.
        g.drawString(TangramStrings.levelText[owner.language - 1] + " " + String.valueOf(world), 120, 303, 17);
    }

    private void drawValue(Graphics g, int value, int x, int y)
    {
        drawDigits(g, owner.numberImage, x, y, value, 5, 5, 1);
    }

    // Draws value right-aligned ending at x, clipping one digit at a time out of the digit strip image.
    public void drawDigits(Graphics g, Image img, int x, int baseY, int value, int digitW, int digitH, int align)
    {
        int divisor = 1;
        // Zero needs its own case because the loop below would draw no digits for it. Negative
        // values draw nothing.
        if (value == 0)
        {
            g.setClip(x - digitW, baseY, digitW, digitH);
            g.drawImage(img, x - digitW, baseY - align * digitH, 20);
        } else
        {
            int index = 0;
            while (value / divisor > 0) 
            {
                g.setClip(x - (index + 1) * digitW, baseY, digitW, digitH);
                // The strip holds digits 0 to 9 side by side, each digitW wide, and align * digitH
                // selects the row. For example, 47 at x 219 with width 5 draws the 7 with the
                // image at 214 - 35 = 179 and the 4 at 209 - 20 = 189.
                g.drawImage(img, x - (index + 1) * digitW - value / divisor % 10 * digitW, baseY - align * digitH, 20);
                divisor *= 10;
                index++;
            }
        }
    }

}
