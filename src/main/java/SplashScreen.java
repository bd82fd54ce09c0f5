import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The first screen: the splash picture and the sound question. The left soft key or OK answers
 * yes, the right soft key no; the answer is left in soundEnabled for GameCanvas, which waits on
 * loading before it starts.
 */
public class SplashScreen extends Canvas {

    public static boolean loading;
    public static boolean soundEnabled;
    public Image image;
    private Display display;
    private Canvas next;

    public SplashScreen(Display display, Canvas next) {
        this.display = display;
        this.next = next;
        // This is set before Main starts the canvas thread, so that thread always finds it true at
        // first.
        loading = true;
        setFullScreenMode(true);
        image = new ImageLoader().load("splash");
    }

    protected void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (image != null) {
            // The positions assume a 240x320 screen, whose centre is (120, 160).
            g.drawImage(image, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
        }
        g.setColor(0xffffff);
        g.drawString(TangramStrings.soundPromptText[0], 120, 250, Graphics.HCENTER | Graphics.TOP);
        g.drawString(TangramStrings.yesText[0], 4, 316, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString(TangramStrings.noText[0], 236, 316, Graphics.RIGHT | Graphics.BOTTOM);
    }

    protected void keyPressed(int keyCode) {
        int key = KeyMap.translate(keyCode);
        // Keys after the answer are ignored, so the choice is made only once.
        if (!loading || (key != 9 && key != 5 && key != 3)) {
            return;
        }
        // The answer is stored before loading clears, so the waiting thread reads it.
        soundEnabled = key != 3;
        loading = false;
        display.setCurrent(next);
    }
}
