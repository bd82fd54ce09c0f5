/*
 * Starts with Game.start(true) or Game.start(false) and checks what each leaves behind: the volume
 * byte in record 1, musicOn and lastPlayback. After true, lastPlayback holds 1 and -1 and
 * previousState is -4. After false, lastPlayback[0] is -1.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest {

    @Test
    public void yesToSoundSavesTheVolumeAndStartsTheMenuMusic() throws Exception {
        GameCanvas canvas = Game.start(true);
        assertEquals(-4, GameCanvas.previousState);
        assertEquals(3, new RecordStorage().load("tangram", 1)[0]);
        assertTrue(canvas.musicOn);
        assertEquals(1, GameCanvas.sound.lastPlayback[0]);
        assertEquals(-1, GameCanvas.sound.lastPlayback[1]);
    }

    @Test
    public void noToSoundSavesVolumeZeroAndPlaysNothing() throws Exception {
        GameCanvas canvas = Game.start(false);
        assertEquals(0, new RecordStorage().load("tangram", 1)[0]);
        assertFalse(canvas.musicOn);
        assertEquals(-1, GameCanvas.sound.lastPlayback[0]);
    }
}
