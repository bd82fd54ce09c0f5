import javax.microedition.lcdui.Image;

/**
 * The effect animations: one strip image a animation, its frames side by side.
 */
public class SpriteBank {

    public Image images[];
    public int table[][];

    // Loads "count" animations, /sprite0.png and up, laid out as the table says.
    public void init(int count, int table[][]) {
        this.table = table;
        images = new Image[count];
        for (int i = 0; i < count; i++) {
            // GameCanvas.imageLoader must be set first. A missing strip stays null, and
            // Piece.paint skips it.
            images[i] = GameCanvas.imageLoader.load((new StringBuffer()).append("sprite").append(i).toString());
        }
    }
}
