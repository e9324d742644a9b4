/*
 * Checks that Impresora makes exactly as many pages as its lines need, using an off-screen image's
 * graphics and the default page format in place of a printer.
 */
package galrerio.model;

import static org.junit.Assert.assertEquals;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import org.junit.Test;

public class ImpresoraTest {

    @Test
    public void aLongTextTakesAsManyPagesAsItNeedsAndNoMore() {
        Font font = new Font(Font.MONOSPACED, Font.PLAIN, 14);
        PageFormat pf = new PageFormat();
        Graphics g = new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB).getGraphics();
        // Same formula as Impresora.print, with the same graphics and font, so the count agrees.
        // The text ends with a newline, and String.split drops the trailing empty string, so there
        // are 2*perPage+1 lines. If perPage were 40, there would be 81 lines: pages 0, 1 and 2
        // start at 0, 40 and 80, and page 3 would start at 120, which is at least 81.
        int perPage = (int) (pf.getImageableHeight() / g.getFontMetrics(font).getHeight());
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 2 * perPage + 1; i++) {
            text.append("line ").append(i).append('\n');
        }
        Impresora imp = new Impresora(font, text.toString());
        for (int page = 0; page < 3; page++) {
            assertEquals(Printable.PAGE_EXISTS, imp.print(g, pf, page));
        }
        assertEquals(Printable.NO_SUCH_PAGE, imp.print(g, pf, 3));
    }
}
