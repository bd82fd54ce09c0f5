/*
 * Plays the board through keys: picking up, moving, turning, placing and returning pieces, then
 * finishing or failing a figure and using the free mode. Pieces are read from Game.pieces() by
 * array index, and Game.slot maps a piece number to that index. States 0, 1 and 2 are the values
 * expected after putting a piece back, picking it up and placing it.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class PuzzleTest {

    @Test
    public void randomModeIsPlayedToANewPuzzle() throws Exception {
        Game.start(true);
        Game.mode(3);
        BlockPuzzleScreen engine = GameCanvas.engine;
        assertEquals(1, engine.mode);
        assertTrue(engine.modeIntroShown[0]);
        Game.key(Game.OK);
        assertFalse(engine.modeIntroShown[0]);

        // Pick up, move, turn both ways, and put back with '*'.
        Game.key(Game.RIGHT);
        Game.key(Game.OK);
        // One RIGHT from the first piece picks index 1. RIGHT and DOWN then leave it at column 10,
        // row 9.
        Piece held = Game.pieces()[1];
        assertEquals(1, held.state);
        Game.key(Game.RIGHT);
        Game.key(Game.DOWN);
        assertEquals(10, held.col);
        assertEquals(9, held.row);
        // A held key keeps the piece moving; it stops at the edge of the board.
        Game.hold(Game.LEFT, 1500);
        assertEquals(0, held.col);
        Game.keys(Game.RIGHT, 10);
        // From variant 1, '3' gives 2 and '1' turns it back to 1.
        Game.key('3');
        assertEquals(2, held.variant);
        Game.key('1');
        assertEquals(1, held.variant);
        Game.key(Game.STAR);
        assertEquals(0, Game.pieces()[1].state);

        // A piece goes down only where it fits the figure.
        int layout[] = Game.layout(Game.level());
        // At column and row 0 the piece stays held in state 1. With the same variant at the
        // layout's own column and row, it goes down.
        Game.place(1, layout[0], 0, 0);
        assertEquals(1, Game.pieces()[Game.slot(1)].state);
        Game.key(Game.STAR);
        Game.place(1, layout[0], layout[1], layout[2]);
        assertEquals(2, Game.pieces()[Game.slot(1)].state);

        // A placed piece can be taken up again; '#' takes every piece back.
        Game.key(Game.OK);
        assertEquals(1, Game.pieces()[Game.slot(1)].state);
        Game.key(Game.OK);
        assertEquals(2, Game.pieces()[Game.slot(1)].state);
        Game.key(Game.POUND);
        assertEquals(0, Game.pieces()[Game.slot(1)].state);
        assertEquals(0, Game.intField(engine, "matchCount"));

        // Once the solved figure is confirmed, the engine passes 49 and returns to 41. All seven
        // pieces are back, and the new level number is not -1.
        int solved = Game.level();
        Game.solve(Game.layout(solved));
        Game.waitEngine(47);
        Game.key(Game.OK);
        Game.waitEngine(49);
        Game.waitEngine(41);
        assertFalse(Game.field(engine, "levelCompleted").equals(Boolean.TRUE));
        for (int i = 0; i < 7; i++) {
            assertEquals(0, Game.pieces()[i].state);
        }
        assertNotEquals(-1, Game.level());
    }

    @Test
    public void sevenPiecesThatMissTheFigureShowTheBanner() throws Exception {
        Game.start(true);
        Game.modeMenu();
        Game.key(Game.OK);
        Game.waitScreen(6);
        Game.key(Game.OK);
        Game.keys(Game.RIGHT, 4);
        Game.key(Game.OK);
        Game.waitEngine(41);
        Game.key(Game.OK);
        assertEquals(5, Game.level());
        // Level 5 holds the large triangles turned 45 degrees; these smaller turns leave gaps.
        int wrong[][] = {{1, 2, 10, 3}, {2, 3, 13, 10}, {4, 4, 13, 14}, {5, 2, 10, 10}, {3, 3, 13, 6}, {6, 3, 8, 9}, {7, 3, 9, 12}};
        // Each row supplies the piece number, variant, column and row passed to place. Every piece
        // goes down, and 300 ms later failPending is set while the engine stays at 41.
        for (int i = 0; i < wrong.length; i++) {
            Game.place(wrong[i][0], wrong[i][1], wrong[i][2], wrong[i][3]);
            assertEquals(2, Game.pieces()[Game.slot(wrong[i][0])].state);
        }
        Thread.sleep(300);
        assertTrue(Game.field(GameCanvas.engine, "failPending").equals(Boolean.TRUE));
        assertEquals(41, GameCanvas.engine.state);
    }

    @Test
    public void creativeModeTakesPiecesAnywhereAndNeverEnds() throws Exception {
        Game.start(true);
        Game.mode(4);
        Game.key(Game.OK);
        // With no figure to match, piece 1 goes down at the corner. Piece 5 at column 2, row 0
        // stays held until STAR puts it back.
        Game.place(1, 1, 0, 0);
        assertEquals(2, Game.pieces()[Game.slot(1)].state);
        // Not over a piece already there, but two small triangles may share cells as halves.
        Game.place(5, 1, 2, 0);
        assertEquals(1, Game.pieces()[Game.slot(5)].state);
        Game.key(Game.STAR);
        Game.place(6, 2, 12, 12);
        Game.place(7, 6, 12, 12);
        assertEquals(2, Game.pieces()[Game.slot(7)].state);
        Game.place(2, 1, 0, 14);
        Game.place(3, 1, 14, 0);
        Game.place(4, 1, 18, 16);
        Game.place(5, 1, 20, 5);
        // With all seven down, the engine is still at 41 after 300 ms.
        Thread.sleep(300);
        for (int i = 0; i < 7; i++) {
            assertEquals(2, Game.pieces()[i].state);
        }
        assertEquals(41, GameCanvas.engine.state);
    }
}
