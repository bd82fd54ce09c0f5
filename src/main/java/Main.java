import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. The first start shows the splash screen and starts the game canvas thread, which
 * waits until the splash question is answered.
 */
public class Main extends MIDlet {

    public SplashScreen splash;
    private GameCanvas canvas;

    protected void startApp() {
        // startApp runs again after a pause. The game is built on the first call only.
        if (canvas != null) {
            return;
        }
        Display display = Display.getDisplay(this);
        canvas = new GameCanvas(this, display);
        splash = new SplashScreen(display, canvas);
        display.setCurrent(splash);
        // The splash is made before this thread starts, so SplashScreen.loading is already true
        // when the thread first checks it.
        new Thread(canvas).start();
    }

    protected void pauseApp() {
    }

    // GameCanvas calls this to quit the game.
    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
