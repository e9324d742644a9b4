package galrerio.model;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Prints the text of a document, in the font of its text area, over as many
 * pages as it takes.
 *
 */
public class Impresora implements Printable {
    
    private final Font font;
    private final String[] lines;

    /**
     * Prepares the text to be printed.
     * 
     * @param font Font the text is printed in.
     * @param text Text to be printed.
     */
    public Impresora(Font font, String text) {
        this.font = font;
        lines = text.split("\n");
    }
    
    /**
     * Shows the print dialog and, if it is accepted, prints the text.
     */
    public void imprimir() {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(this);
        if (job.printDialog()) {
            try {
                job.print();
            } catch (PrinterException e) {
                System.err.println("Impresora: " + e.getMessage());
            }
        }
    }
    
    /**
     * Draws one page of the text.
     * 
     * @param g Graphics of the page.
     * @param pf Format of the page.
     * @param page Index of the page, starting at 0.
     * @return PAGE_EXISTS if the page was drawn; NO_SUCH_PAGE after the last.
     */
    @Override
    public int print(Graphics g, PageFormat pf, int page) {
        FontMetrics fm = g.getFontMetrics(font);
        int linesPerPage = Math.max(1, (int) (pf.getImageableHeight() / fm.getHeight()));
        int first = page * linesPerPage;
        if (first >= lines.length) {
            return NO_SUCH_PAGE;
        }
        g.setFont(font);
        g.setColor(Color.BLACK);
        int y = (int) pf.getImageableY() + fm.getAscent();
        for (int i = first; i < Math.min(first + linesPerPage, lines.length); i++) {
            g.drawString(lines[i].replace("\t", "    "), (int) pf.getImageableX(), y);
            y += fm.getHeight();
        }
        return PAGE_EXISTS;
    }
    
}
