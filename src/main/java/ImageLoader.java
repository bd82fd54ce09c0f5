import javax.microedition.lcdui.Image;

/**
 * Loads the game's pictures from the PNG resources by name.
 */
public class ImageLoader {

    // Answers null, with a line on the console, when the picture is missing.
    public Image load(String name) {
        // The name is looked up at the root of the jar, so "splash" becomes /splash.png.
        String path = (new StringBuffer()).append('/').append(name).append(".png").toString();
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            System.out.println((new StringBuffer()).append("image missing: ").append(path).toString());
            // Callers have to check for null before drawing.
            return null;
        }
    }
}
