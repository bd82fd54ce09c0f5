/*
 * Walks the main menu items from a started canvas: leaderboard, volume, help, about, exit and more
 * games. Each screen is opened by index with Game.menu and left with SOFT_RIGHT back to screen -4.
 * Where a value is persisted, the test reads record 1 or 2 of the tangram store directly.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Font;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MenuTest {

    @Test
    public void leaderboardShowsTheSavedScores() throws Exception {
        Game.launch(false);
        // Five UTF name and int score pairs go into record 2 before answer(true). The scores run
        // from 500 down to 100 in steps of 100 and must come back in the same order.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        String names[] = {"ann", "bob", "cy", "dee", "eve"};
        for (int i = 0; i < 5; i++) {
            out.writeUTF(names[i]);
            out.writeInt(500 - i * 100);
        }
        new RecordStorage().save("tangram", 2, bytes.toByteArray());
        GameCanvas canvas = Game.answer(true);
        Game.menu(2);
        Game.waitScreen(7);
        assertArrayEquals(names, (String[]) Game.field(canvas, "highScoreNames"));
        assertArrayEquals(new int[] {500, 400, 300, 200, 100}, canvas.highScores);
        Game.key(Game.SOFT_RIGHT);
        Game.waitScreen(-4);
    }

    @Test
    public void volumeIsSavedAndAppliedOnBack() throws Exception {
        GameCanvas canvas = Game.start(true);
        Game.menu(4);
        Game.waitScreen(2);
        Game.settle();
        // Three presses from the starting volume of 3 leave 5. The new value reaches record 1 only
        // after SOFT_RIGHT, and musicOn follows it: true at 5, false at 0.
        Game.keys(Game.RIGHT, 3);
        assertEquals(5, canvas.volume);
        Game.key(Game.SOFT_RIGHT);
        Game.waitScreen(-4);
        assertEquals(5, new RecordStorage().load("tangram", 1)[0]);
        assertTrue(canvas.musicOn);
        Game.settle();
        Game.menu(4);
        Game.waitScreen(2);
        Game.settle();
        // Six LEFT presses from 5 bring the volume down to 0.
        Game.keys(Game.LEFT, 6);
        Game.key(Game.SOFT_RIGHT);
        Game.waitScreen(-4);
        assertEquals(0, new RecordStorage().load("tangram", 1)[0]);
        assertFalse(canvas.musicOn);
    }

    @Test
    public void helpAndAboutPageTheirTextsAndGoBack() throws Exception {
        GameCanvas canvas = Game.start(true);
        Game.menu(5);
        Game.waitScreen(4);
        assertTrue(canvas.textRenderer.pageCount() > 1);
        Game.key(Game.DOWN);
        assertEquals(1, canvas.pageIndex);
        // The second UP shows that pageIndex stays at 0 rather than going below the first page.
        Game.key(Game.UP);
        Game.key(Game.UP);
        assertEquals(0, canvas.pageIndex);
        Game.key(Game.SOFT_RIGHT);
        Game.waitScreen(-4);
        // Other text breaks at spaces and "/n"; Chinese between any two characters.
        Font font = canvas.smallFont;
        // "aaa bbb" is wider than "aaa bb", so the line breaks at the space, and the doubled "/n"
        // gives an empty line. In the second call two characters fill the width and the third
        // wraps alone.
        assertArrayEquals(new String[] {"aaa", "bbb", "", "cc"}, TextRenderer.wrap("aaa bbb/n/ncc", font.stringWidth("aaa bb"), font));
        assertArrayEquals(new String[] {"\u4e03\u5de7", "\u677f"}, TextRenderer.wrap("\u4e03\u5de7\u677f", font.stringWidth("\u4e03\u5de7"), font));
        Game.settle();
        Game.menu(6);
        Game.waitScreen(3);
        Game.key(Game.SOFT_RIGHT);
        Game.waitScreen(-4);
    }

    @Test
    public void exitAsksFirstThenEndsFromTheLastScreen() throws Exception {
        GameCanvas canvas = Game.start(true);
        Game.menu(7);
        Game.waitScreen(-7);
        // RIGHT then OK on the prompt returns to the menu. OK alone leads to screen 12, where only
        // SOFT_LEFT records one link and stops the canvas.
        Game.key(Game.RIGHT);
        Game.key(Game.OK);
        Game.waitScreen(-4);
        Game.settle();
        Game.menu(7);
        Game.waitScreen(-7);
        Game.key(Game.OK);
        Game.waitScreen(12);
        assertTrue(canvas.running);
        Game.key(Game.SOFT_LEFT);
        assertEquals(1, Game.links.size());
        assertFalse(canvas.running);
    }

    @Test
    public void moreGamesOpensTheLinkAndEnds() throws Exception {
        GameCanvas canvas = Game.start(true);
        Game.menu(3);
        assertEquals(1, Game.links.size());
        assertFalse(canvas.running);
    }
}
