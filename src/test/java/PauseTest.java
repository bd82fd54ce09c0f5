/*
 * Checks the in-game pause menu and what happens when another Displayable hides the canvas, both
 * during play and while a mode loads. Hiding is simulated by making a Form current and then the
 * canvas again. The fields screenMode, audioState and timeLeft, and the sound's lastPlayback, are
 * read through Game helpers.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.microemu.MIDletBridge;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PauseTest {

    @Test
    public void pauseMenuResumesOpensVolumeAndHelpAndQuits() throws Exception {
        Game.start(true);
        Game.mode(3);
        BlockPuzzleScreen engine = GameCanvas.engine;
        Game.key(Game.OK);
        // SOFT_LEFT moves the engine to 45 and OK brings it back to 41. Every later check starts
        // from the same pause.
        Game.key(Game.SOFT_LEFT);
        Game.waitEngine(45);
        Game.key(Game.OK);
        Game.waitEngine(41);

        Game.key(Game.SOFT_LEFT);
        Game.waitEngine(45);
        Game.keys(Game.DOWN, 2);
        Game.key(Game.OK);
        Game.waitScreen(2);
        Game.settle();
        Game.key(Game.SOFT_RIGHT);
        // Leaving the volume screen lands on screen -5 with the engine still at 45 and engine.mode
        // unchanged at 1.
        Game.waitScreen(-5);
        Game.waitEngine(45);
        assertEquals(1, engine.mode);

        Game.keys(Game.DOWN, 3);
        Game.key(Game.OK);
        Game.waitScreen(4);
        Game.key(Game.SOFT_RIGHT);
        Game.waitScreen(-5);
        Game.waitEngine(45);

        Game.key(Game.DOWN);
        Game.key(Game.OK);
        Game.waitEngine(47);
        // RIGHT then OK on the choice reached from 47 returns to 45, and OK from there resumes.
        Game.key(Game.RIGHT);
        Game.key(Game.OK);
        Game.waitEngine(45);
        Game.key(Game.OK);
        Game.waitEngine(41);
        Game.quitFromPause();
    }

    @Test
    public void hiddenGameWaitsForTheLeftSoftKey() throws Exception {
        GameCanvas canvas = Game.start(true);
        Game.mode(2);
        BlockPuzzleScreen engine = GameCanvas.engine;
        Game.key(Game.OK);
        Game.key(Game.OK);
        Game.key(Game.RIGHT);
        Piece held = Game.pieces()[0];
        int time = Game.intField(engine, "timeLeft");

        Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        display.setCurrent(new Form("call"));
        Thread.sleep(300);
        display.setCurrent(canvas);
        // After the 2.5 second wait the canvas is still at screenMode 52 and ignores RIGHT and OK.
        // The held piece keeps column 10 and state 1.
        Thread.sleep(2500);
        assertEquals(52, Game.intField(canvas, "screenMode"));
        assertEquals(2, canvas.audioState);
        Game.key(Game.RIGHT);
        Game.key(Game.OK);
        assertEquals(10, held.col);
        assertEquals(1, held.state);

        // SOFT_LEFT clears screenMode to 0 and sets audioState to 1. timeLeft may drop by at most
        // one across the hidden spell, and moving works again, from column 10 to 11.
        Game.key(Game.SOFT_LEFT);
        assertEquals(0, Game.intField(canvas, "screenMode"));
        assertEquals(1, canvas.audioState);
        assertEquals(2, GameCanvas.sound.lastPlayback[0]);
        assertTrue(Game.intField(engine, "timeLeft") >= time - 1);
        Game.key(Game.RIGHT);
        assertEquals(11, held.col);
    }

    @Test
    public void gameHiddenWhileLoadingOpensPaused() throws Exception {
        GameCanvas canvas = Game.start(true);
        Game.modeMenu();
        Game.keys(Game.DOWN, 2);
        Game.key(Game.OK);
        Game.waitScreen(11);
        Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        display.setCurrent(new Form("call"));
        Thread.sleep(300);
        display.setCurrent(canvas);
        Game.waitScreen(-5);
        assertEquals(52, Game.intField(canvas, "screenMode"));
        // After hiding during screen 11, SOFT_LEFT leaves lastPlayback as 2 and -1.
        Game.key(Game.SOFT_LEFT);
        assertEquals(0, Game.intField(canvas, "screenMode"));
        assertEquals(2, GameCanvas.sound.lastPlayback[0]);
        assertEquals(-1, GameCanvas.sound.lastPlayback[1]);
    }
}
