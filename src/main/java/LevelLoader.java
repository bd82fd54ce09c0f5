import java.io.InputStream;

/**
 * Builds the target figure of a level from /levels.txt, where line n holds level n as seven
 * placements, one for each piece kind from 1 to 7: variant, column and row.
 */
public class LevelLoader {

    /**
     * The screen is not kept. The loader reads only static members of BlockPuzzleScreen.
     */
    public LevelLoader(BlockPuzzleScreen screen) {
    }

    /**
     * The board of level n (1-200): 0 empty, 1 full, 2-5 a half cell (upper-left, upper-right,
     * lower-left, lower-right). Sets BlockPuzzleScreen.targetCount to its non-empty cells.
     */
    public byte[][] load(int n) {
        int layout[] = readLayout(n);
        byte board[][] = new byte[BlockPuzzleScreen.BOARD_ROWS][BlockPuzzleScreen.BOARD_COLS];
        for (int k = 0; k < 7; k++) {
            Piece piece = new Piece(k + 1, layout[k * 3 + 1], layout[k * 3 + 2]);
            // The constructor built the variant 1 shape, so step runs again for the level's
            // variant.
            piece.variant = layout[k * 3];
            piece.step();
            for (int i = 0; i < piece.rows; i++) {
                for (int j = 0; j < piece.cols; j++) {
                    // Values are added, not assigned, so that two halves sharing a cell add up.
                    board[piece.row + i][piece.col + j] += piece.shape[i][j];
                }
            }
        }
        // A cell covered whole, by one piece or two halves, sums to 5; one half h sums to 6 - h.
        int count = 0;
        for (int i = 0; i < board.length; i++) {
            for (int j = 0; j < board[i].length; j++) {
                if (board[i][j] != 0) {
                    // For example, a lone upper-left half has shape 4 and becomes board value 2.
                    board[i][j] = (byte)(board[i][j] == 5 ? 1 : 6 - board[i][j]);
                    count++;
                }
            }
        }
        BlockPuzzleScreen.targetCount = count;
        return board;
    }

    private int[] readLayout(int n) {
        int layout[] = new int[21];
        try {
            InputStream in = getClass().getResourceAsStream("/levels.txt");
            int line = 1;
            int count = 0;
            int value = -1;
            int c;
            // Reading stops after the newline of line n or at the end of the stream. Only digits
            // on line n are counted.
            while (line <= n && (c = in.read()) != -1) {
                if (line == n && c >= '0' && c <= '9') {
                    value = (value < 0 ? 0 : value * 10) + c - '0';
                } else if (value >= 0) {
                    layout[count++] = value;
                    value = -1;
                }
                if (c == '\n') {
                    line++;
                }
            }
            in.close();
        } catch (Exception e) {
            // On a read failure the layout keeps what was read so far, and the rest stays 0.
            e.printStackTrace();
        }
        return layout;
    }
}
