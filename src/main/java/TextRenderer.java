import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Lays texts out in lines no wider than a width ("/n" in the texts breaks a line) and shows one
 * text in pages of as many lines as fit its height.
 */
public class TextRenderer {

    private int width;
    private int height;
    private String text = "";
    private Font font = Font.getDefaultFont();
    private String lines[];

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // Any change drops the cached lines, and lines() wraps them again on next use.
        lines = null;
    }

    public void setText(String text) {
        this.text = text;
        lines = null;
    }

    public void setFont(Font font) {
        this.font = font;
        lines = null;
    }

    private String[] lines() {
        if (lines == null) {
            lines = wrap(text, width, font);
        }
        return lines;
    }

    private int linesPerPage() {
        // Every page holds at least one line, so a height below the font's still pages and
        // pageCount never divides by zero.
        return Math.max(1, height / font.getHeight());
    }

    public int pageCount() {
        // The count is rounded up: 7 lines at 3 a page give 3 pages.
        return (lines().length + linesPerPage() - 1) / linesPerPage();
    }

    // Draws page "page" (0-based) with its top-left corner at (x, y).
    public void draw(Graphics g, int x, int y, int color, int page) {
        g.setColor(color);
        g.setFont(font);
        int first = page * linesPerPage();
        for (int i = first; i < lines().length && i < first + linesPerPage(); i++) {
            // lines is filled because lines() ran in the loop test.
            g.drawString(lines[i], x, y + (i - first) * font.getHeight(), Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Chinese text may break between any two characters; other text breaks at spaces, and a word
     * wider than the line is cut where the line ends.
     */
    public static String[] wrap(String text, int width, Font font) {
        Vector out = new Vector();
        int start = 0;
        int end;
        do {
            // "/n" is the two characters slash and n, not a newline.
            end = text.indexOf("/n", start);
            String paragraph = end < 0 ? text.substring(start) : text.substring(start, end);
            int lineStart = 0;
            // An empty paragraph, as between "/n/n", still adds one empty line.
            do {
                // fit starts one past lineStart, so each line takes at least one character even if
                // that character is wider than width.
                int fit = lineStart + 1;
                while (fit < paragraph.length() && font.substringWidth(paragraph, lineStart, fit + 1 - lineStart) <= width) {
                    fit++;
                }
                int cut = Math.min(fit, paragraph.length());
                if (cut < paragraph.length()) {
                    int b = cut;
                    // This steps back to a space or to the edge of a wide character. If there is
                    // neither, the word is cut where the line ends.
                    while (b > lineStart && paragraph.charAt(b) != ' ' && !isWide(paragraph.charAt(b)) && !isWide(paragraph.charAt(b - 1))) {
                        b--;
                    }
                    if (b > lineStart) {
                        cut = b;
                    }
                }
                out.addElement(paragraph.substring(lineStart, cut));
                lineStart = cut;
                // Spaces at a break are dropped, so the next line never starts with one.
                while (lineStart < paragraph.length() && paragraph.charAt(lineStart) == ' ') {
                    lineStart++;
                }
            } while (lineStart < paragraph.length());
            // This skips the two characters of "/n". When end is -1 the outer loop ends anyway.
            start = end + 2;
        } while (end >= 0);
        String result[] = new String[out.size()];
        out.copyInto(result);
        return result;
    }

    private static boolean isWide(char c) {
        // Characters from U+2E80 up, the CJK ranges and beyond, count as wide.
        return c >= 0x2e80;
    }

    // Text with a one-pixel outline.
    public static void drawText(Graphics g, String s, int x, int y, int anchor, int color, int outlineColor) {
        g.setColor(outlineColor);
        // Nine copies in the outline colour, and the text colour is drawn over the centre one.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                g.drawString(s, x + dx, y + dy, anchor);
            }
        }
        g.setColor(color);
        g.drawString(s, x, y, anchor);
    }
}
