/*
 * Writes a progress record straight into storage, then plays levels through key presses and checks
 * the counters after each one. The playLevel helper moves to a slot, solves it with the layout
 * from Game and comes back to screen 6. A second launch then reads the same storage.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LevelModeTest {

    /**
     * The cursor must start on the first slot, so slot 9 takes eight RIGHT presses.
     */
    private static void playLevel(int slot) throws Exception {
        Game.keys(Game.RIGHT, slot - 1);
        Game.key(Game.OK);
        Game.waitScreen(-5);
        Game.waitEngine(41);
        if (GameCanvas.engine.modeIntroShown[2]) {
            Game.key(Game.OK);
        }
        Game.solve(Game.layout(slot));
        Game.waitEngine(47);
        Game.key(Game.OK);
        Game.waitScreen(6);
    }

    @Test
    public void solvedLevelsCountAndTheTenthOpensTheNextWorld() throws Exception {
        // World 1 open with levels 1-8 solved.
        Game.launch(false);
        // Record 4 holds an int (8 here) and then ten byte pairs. The first byte is 1 only for
        // entry 0, and the second is 1 for entries 0 to 7. It is saved between launch and answer,
        // so totalScore reads back as 8.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(8);
        for (int i = 0; i < 10; i++) {
            out.writeByte(i == 0 ? 1 : 0);
            out.writeByte(i < 8 ? 1 : 0);
        }
        new RecordStorage().save("tangram", 4, bytes.toByteArray());
        GameCanvas canvas = Game.answer(true);
        assertEquals(8, canvas.totalScore);
        Game.modeMenu();
        Game.key(Game.OK);
        Game.waitScreen(6);
        assertFalse(canvas.slotSelected);

        // A locked world stays shut.
        Game.key(Game.RIGHT);
        Game.key(Game.OK);
        assertFalse(canvas.slotSelected);
        Game.key(Game.LEFT);
        Game.key(Game.OK);
        assertTrue(canvas.slotSelected);

        // Level 9 keeps the slot screen selected and adds one to totalScore. Level 10 clears the
        // selection and moves levelStatus[1] to 1.
        playLevel(9);
        assertTrue(canvas.slotSelected);
        assertEquals(1, canvas.levelExtra[8]);
        assertEquals(9, canvas.totalScore);

        playLevel(10);
        assertFalse(canvas.slotSelected);
        assertEquals(2, canvas.levelStatus[0]);
        assertEquals(1, canvas.levelStatus[1]);
        assertEquals(10, canvas.totalScore);

        // A fresh launch reloads from storage, so the values set by play must already have been
        // saved.
        Game.launch(true);
        canvas = Game.answer(true);
        assertEquals(2, canvas.levelStatus[0]);
        assertEquals(1, canvas.levelStatus[1]);
        assertEquals(0, canvas.levelStatus[2]);
        assertEquals(10, canvas.totalScore);
    }
}
