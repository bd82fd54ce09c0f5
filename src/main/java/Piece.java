import javax.microedition.lcdui.Graphics;

/**
 * Either one of the seven tangram pieces on the 25x22 board, or an effect sprite that plays one
 * animation of a SpriteBank.
 *
 * A piece's shape is one byte a cell: 0 empty, 5 full, and a half cell as 6 less the board value
 * of that half (upper-left 4, upper-right 3, lower-left 2, lower-right 1).
 */
public class Piece {

    /**
     * Outlines per kind (1-2 large triangles, 3 parallelogram, 4 medium triangle, 5 square, 6-7
     * small triangles) as corner points in cells, clockwise: first the piece as it comes from its
     * slot, then the same piece turned 45 degrees clockwise. Turned by 45 degrees its sides do not
     * fall on the grid, so that outline is the nearest one that does.
     */
    private static final int OUTLINES[][][] = {
        {{0, 4, 4, 0, 8, 4}, {0, 0, 6, 0, 6, 6}},
        {{0, 4, 4, 0, 8, 4}, {0, 0, 6, 0, 6, 6}},
        {{2, 0, 6, 0, 4, 2, 0, 2}, {0, 0, 3, 0, 6, 3, 3, 3}},
        {{0, 3, 3, 0, 6, 3}, {0, 0, 4, 0, 4, 4}},
        {{2, 0, 4, 2, 2, 4, 0, 2}, {0, 0, 3, 0, 3, 3, 0, 3}},
        {{0, 2, 2, 0, 4, 2}, {0, 0, 3, 0, 3, 3}},
        {{0, 2, 2, 0, 4, 2}, {0, 0, 3, 0, 3, 3}}};

    /**
     * Shape value of a cell by which of its four edge midpoints (top 1, right 2, bottom 4, left 8)
     * lie inside the outline.
     */
    private static final byte CELL_VALUES[] = {0, 0, 0, 3, 0, 0, 1, 0, 0, 4, 0, 0, 2, 0, 0, 5};

    public int kind;
    public int variant;
    public int col;
    public int row;
    public int cols;
    public int rows;
    public byte shape[][];
    public int dx;
    public int dy;
    /**
     * 0 in its slot, 1 held, 2 placed.
     */
    public int state;
    private int direction;
    private int heldFrames;

    private SpriteBank bank;
    public int active;
    private int animation;
    private int frame;
    private int x;
    private int y;

    /**
     * col and row are the top-left cell of the shape's box. Variant 1 is the outline as it comes
     * from its slot.
     */
    public Piece(int kind, int col, int row) {
        this.kind = kind;
        this.col = col;
        this.row = row;
        variant = 1;
        step();
    }

    /**
     * Kind and shape stay unset on a sprite, so step must not be called on one.
     */
    public Piece(SpriteBank bank, BlockPuzzleScreen engine) {
        this.bank = bank;
    }

    public void setPose(int state) {
        this.state = state;
    }

    /**
     * Rebuilds shape, cols, rows, dx and dy for the current variant: odd variants are the outline
     * from the slot, even ones the 45-degree outline, each turned a quarter more every two
     * variants.
     */
    public void step() {
        // (variant - 1) % 2 picks the outline and (variant - 1) / 2 counts quarter turns. Variant
        // 4 is the 45-degree outline turned once, and variants 1-8 cover all four turns of both
        // outlines.
        int outline[] = OUTLINES[kind - 1][(variant - 1) % 2];
        int points[] = new int[outline.length];
        // 99 is above every coordinate. After turning, coordinates stay within -8..8.
        int minX = 99;
        int minY = 99;
        for (int i = 0; i < outline.length; i += 2) {
            int px = outline[i];
            int py = outline[i + 1];
            for (int turn = 0; turn < (variant - 1) / 2; turn++) {
                int t = px;
                // (x, y) becomes (-y, x), a quarter turn clockwise with y pointing down.
                px = -py;
                py = t;
            }
            points[i] = px;
            points[i + 1] = py;
            minX = Math.min(minX, px);
            minY = Math.min(minY, py);
        }
        cols = 0;
        rows = 0;
        for (int i = 0; i < points.length; i += 2) {
            // The shift puts the box's top-left at (0, 0), so cols and rows are the largest x and
            // y. A large triangle in variant 1 gives cols 8 and rows 4.
            points[i] -= minX;
            points[i + 1] -= minY;
            cols = Math.max(cols, points[i]);
            rows = Math.max(rows, points[i + 1]);
        }
        shape = new byte[rows][cols];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                int mask = 0;
                // A cell is 20 units wide. Each test point sits 3 units in from the middle of an
                // edge, so a diagonal through the cell's corners leaves exactly two of the points
                // on each side.
                if (inside(points, j * 20 + 10, i * 20 + 3)) {
                    mask |= 1;
                }
                if (inside(points, j * 20 + 17, i * 20 + 10)) {
                    mask |= 2;
                }
                if (inside(points, j * 20 + 10, i * 20 + 17)) {
                    mask |= 4;
                }
                if (inside(points, j * 20 + 3, i * 20 + 10)) {
                    mask |= 8;
                }
                shape[i][j] = CELL_VALUES[mask];
            }
        }
        // Half the box, rounded down: an 8x4 box gives dx 4 and dy 2.
        dx = cols / 2;
        dy = rows / 2;
    }

    // Whether (px, py), in twentieths of a cell, lies inside the clockwise outline.
    private static boolean inside(int points[], int px, int py) {
        for (int i = 0; i < points.length; i += 2) {
            int x1 = points[i] * 20;
            int y1 = points[i + 1] * 20;
            // The modulo wraps from the last corner back to the first, which closes the outline.
            int x2 = points[(i + 2) % points.length] * 20;
            int y2 = points[(i + 3) % points.length] * 20;
            // A positive cross product puts the point to the right of the edge on screen, which is
            // inside a clockwise outline. A point on an edge counts as outside. The test holds
            // only for convex outlines, and all seven are convex.
            if ((x2 - x1) * (py - y1) - (y2 - y1) * (px - x1) <= 0) {
                return false;
            }
        }
        return true;
    }

    // Puts a piece taken from its slot at that cell.
    public void resize(int col, int row) {
        this.col = col;
        this.row = row;
    }

    /**
     * Moves one cell (2 up, 8 down, 4 left, 6 right) and keeps moving through animate while the key
     * is held; 0 stops.
     */
    public void move(int direction) {
        this.direction = direction;
        heldFrames = 0;
        // The first cell is moved at once. Further moves come from animate.
        moveOnce();
    }

    public void animate() {
        // Repeats begin on the fourth animate call after the press and then come every frame.
        if (direction != 0 && ++heldFrames > 3) {
            moveOnce();
        }
    }

    // The piece never leaves the board.
    private void moveOnce() {
        if (direction == 2 && row > 0) {
            row--;
        } else if (direction == 8 && row + rows < BlockPuzzleScreen.BOARD_ROWS) {
            row++;
        } else if (direction == 4 && col > 0) {
            col--;
        } else if (direction == 6 && col + cols < BlockPuzzleScreen.BOARD_COLS) {
            col++;
        }
    }

    // Starts animation "id" at (x, y).
    public void setSprite(int id, int active, int x, int y) {
        animation = id;
        frame = 0;
        this.active = active;
        moveTo(x, y);
    }

    public void moveTo(int x, int y) {
        this.x = x;
        this.y = y;
    }

    // One frame on; the sprite goes inactive after its last frame.
    public void update() {
        // Entry 0 of the table row is the frame count. Once frame reaches it the sprite stops, so
        // frame never points past the strip.
        if (++frame >= bank.table[animation][0]) {
            active = 0;
        }
    }

    // Draws the current frame centred on the sprite's point.
    public void paint(Graphics g, int offsetX, int offsetY) {
        int width = bank.table[animation][1];
        int height = bank.table[animation][2];
        // A 21x21 frame at (100, 50) with no offset starts at (90, 40).
        int left = x - offsetX - width / 2;
        int top = y - offsetY - height / 2;
        // The caller's clip is saved because clipRect can only narrow it.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.clipRect(left, top, width, height);
        if (bank.images[animation] != null) {
            // The strip is shifted left by whole frames behind a one-frame clip. Frame 2 of a
            // 21-wide strip is drawn at left - 42.
            g.drawImage(bank.images[animation], left - frame * width, top, Graphics.LEFT | Graphics.TOP);
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
