/*
 * Plays challenge mode end to end in the emulator and checks what it keeps in record 3 of the
 * "tangram" store: the world reached, then the score, as two ints. The first test quits a running
 * challenge, starts it anew, solves a puzzle and relaunches to continue it. The second cuts the
 * clock to one second to reach the time-out path. The third seeds a save at world 10 to reach name
 * entry for the high scores. A relaunch keeps the previous record store only when launch is given
 * true.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChallengeTest {

    /**
     * Reads the save back in the order it was written: world first, then score.
     */
    private static int[] savedChallenge() throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(new RecordStorage().load("tangram", 3)));
        return new int[] {in.readInt(), in.readInt()};
    }

    @Test
    public void challengeIsSavedOnQuitAndContinuesAfterARestart() throws Exception {
        GameCanvas canvas = Game.start(true);
        Game.mode(2);
        BlockPuzzleScreen engine = GameCanvas.engine;
        assertEquals(1, engine.world);
        Game.key(Game.DOWN);
        assertEquals(1, canvas.pageIndex);
        Game.key(Game.OK);
        // 300 is Tables.levelLimits[0], the clock of world 1.
        assertEquals(300, Game.intField(engine, "timeLeft"));
        // Waits more than a second so that the clock has ticked at least once.
        Thread.sleep(1300);
        assertTrue(Game.intField(engine, "timeLeft") < 300);
        Game.quitFromPause();
        assertEquals(1, savedChallenge()[0]);

        // With a save, challenge asks first; a new game starts at world 1 with no score.
        Game.settle();
        Game.savedChallenge(1);
        assertEquals(1, GameCanvas.engine.world);
        assertEquals(0, GameCanvas.engine.score);
        Game.solve(Game.layout(Game.level()));
        Game.waitEngine(47);
        // The score is five points for each second left, so 250 seconds left would give 1250.
        int score = Game.intField(engine, "timeLeft") * 5;
        assertEquals(score, engine.score);
        Game.key(Game.RIGHT);
        Game.key(Game.OK);
        Game.waitScreen(-4);
        assertEquals(2, savedChallenge()[0]);
        assertEquals(score, savedChallenge()[1]);

        // Keeps the record store, so the save made above survives the restart.
        Game.launch(true);
        Game.answer(true);
        Game.savedChallenge(2);
        assertEquals(2, GameCanvas.engine.world);
        assertEquals(score, GameCanvas.engine.score);
    }

    @Test
    public void timeRunningOutRestartsTheWorldWithAnotherPuzzle() throws Exception {
        Game.start(true);
        int limit = Tables.levelLimits[0];
        // The one-second limit is read when the mode starts and is restored at once, so the puzzle
        // after the time-out gets the full limit again.
        Tables.levelLimits[0] = 1;
        Game.mode(2);
        Tables.levelLimits[0] = limit;
        BlockPuzzleScreen engine = GameCanvas.engine;
        Game.key(Game.OK);
        Game.waitEngine(47);
        assertEquals(TangramStrings.challengeFailedText[0], GameCanvas.engine.owner.messageLines[0]);
        Game.key(Game.OK);
        Game.waitEngine(49);
        // The sliding panel stays active until the engine is back in play, state 41.
        while (engine.state != 41) {
            assertTrue(GameCanvas.engine.owner.effects[3].active != 0);
            Thread.sleep(20);
        }
        assertEquals(1, engine.world);
        assertEquals(limit, Game.intField(engine, "timeLeft"));
    }

    @Test
    public void clearingWorldTenWithARankingScoreTakesAName() throws Exception {
        Game.launch(false);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(10);
        out.writeInt(1000);
        // Seeds a save at world 10 with 1000 points in the fresh store, before the sound answer
        // leads to the menu.
        new RecordStorage().save("tangram", 3, bytes.toByteArray());
        GameCanvas canvas = Game.answer(true);
        Game.savedChallenge(2);
        Game.key(Game.OK);
        assertEquals(10, GameCanvas.engine.world);
        Game.solve(Game.layout(Game.level()));
        Game.waitScreen(10);
        // 2 twice is c, right takes it; 2 is b, right takes it, left deletes it; 3 is e.
        Game.key('2');
        Game.key('2');
        Game.key(Game.RIGHT);
        Game.key('2');
        Game.key(Game.RIGHT);
        Game.key(Game.LEFT);
        Game.key('3');
        Game.key(Game.OK);
        Game.waitScreen(7);
        // Solving world 10 adds to the seeded 1000, so the top score is now above it.
        assertTrue(canvas.highScores[0] > 1000);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(new RecordStorage().load("tangram", 2)));
        assertEquals("ce", in.readUTF());
    }
}
