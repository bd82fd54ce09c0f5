/**
 * The game's fixed tables.
 */
public class Tables {

    /**
     * Seconds on the challenge clock in worlds 1-10.
     */
    public static final int levelLimits[] = {300, 280, 260, 240, 220, 200, 180, 160, 140, 120};

    /**
     * The animation of each effect sprite in GameCanvas.effects: 0 a piece taken up, 1 a piece
     * placed, 2 a piece turned, 3 and 4 the panel that slides over the board between puzzles.
     */
    public static final int spriteIds[] = {0, 1, 2, 3, 4};

    /**
     * Per animation: frame count, frame width, frame height. The panel's first animation lasts
     * through a slide out and a slide back in (BlockPuzzleScreen, 15 frames each).
     */
    public static final int spriteTable[][] = {
            {6, 21, 21},
            {6, 21, 21},
            {4, 21, 21},
            {30, 175, 6},
            {15, 175, 6}};
}
