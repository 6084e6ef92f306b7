/*
 * Builds a one-page letter-size sales report with PDFBox and saves it to a file path. A scaled
 * logo goes in the top-right corner, followed by a block of summary label and value pairs, a row
 * of rotated column headings, and table rows separated by horizontal rules. A running y coordinate
 * moves down the page after each row, and text is drawn through Util.write or a local helper that
 * fixes size and colour. The content stream must close before the document is saved.
 */
package com.privenor.pdf.documents;

import com.privenor.pdf.core.ResourceImage;
import com.privenor.pdf.core.Util;

import java.awt.Color;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

public class Report {
    /**
     * Left and right margin in points; rules and table columns span the width between them.
     */
    public static final int PADDING = 40;
    private static final PDFont BOLD_FONT = PDType1Font.HELVETICA_BOLD;
    private static final PDFont TEXT_FONT = PDType1Font.HELVETICA;
    private static final int TEXT_SIZE = 12;
    /**
     * Vertical step between rows; half steps place the rules between rows.
     */
    public static final float LINE_HEIGHT = 18f;

    public static void printMonthlyReport(String path) throws IOException {
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.LETTER);
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                // Read through ResourceImage.getFile, so quail_logo.png must be on the classpath
                // as a file that the file system can open.
                PDImageXObject ximage = PDImageXObject.createFromFileByExtension(new ResourceImage("quail_logo.png").getFile(), document);

                float scale = 0.15f;
                // Scaled to 15% of its pixel size, with its top-right corner PADDING in from the
                // page's top-right corner.
                content.drawImage(ximage, page.getBBox().getWidth() - ximage.getWidth() * scale - PADDING, page.getBBox().getHeight() - ximage.getHeight() * scale - PADDING, ximage.getWidth() * scale, ximage.getHeight() * scale);

                // Baseline of the current row: it starts at 742 on letter paper and only moves
                // down.
                float runningY = page.getBBox().getHeight() - 50;

                write(content, "Sales Report for 7 (Alex Sample)", PADDING, runningY, BOLD_FONT);
                runningY -= 27;

                Util.write(content, "Items Sold", PADDING, runningY, TEXT_FONT, TEXT_SIZE, Color.GRAY);
                write(content, "19", PADDING + 100, runningY, BOLD_FONT);

                // The second summary column starts at two fifths of the page width (244.8 points
                // on letter paper), with values 80 points further right.
                Util.write(content, "Total Sales", page.getBBox().getWidth() / 2.5f, runningY, TEXT_FONT, TEXT_SIZE, Color.GRAY);
                write(content, "$141.15", page.getBBox().getWidth() / 2.5f + 80, runningY, BOLD_FONT);
                runningY -= LINE_HEIGHT;

                Util.write(content, "Total Card Fees", PADDING, runningY, TEXT_FONT, TEXT_SIZE, Color.GRAY);
                write(content, "$1.30", PADDING + 100f, runningY, BOLD_FONT);

                Util.write(content, "Net Revenue", page.getBBox().getWidth() / 2.5f, runningY, TEXT_FONT, TEXT_SIZE, Color.GRAY);
                write(content, "$142.45", page.getBBox().getWidth() / 2.5f + 80, runningY, BOLD_FONT);

                runningY -= LINE_HEIGHT;

                Util.write(content, "Total Sales Tax", PADDING, runningY, TEXT_FONT, TEXT_SIZE, Color.GRAY);
                write(content, "$10.31", PADDING + 100f, runningY, BOLD_FONT);

                runningY -= LINE_HEIGHT;

                // Extra gap so the diagonal headings, which rise from their baseline, do not reach
                // the summary.
                runningY -= 50;

                // Ten equal columns between the margins: (612 - 80) / 10 = 53.2 points each on
                // letter paper.
                float spacing = (page.getBBox().getWidth() - PADDING * 2 ) / 10f;

                // Headings are rotated 0.785 radians (about 45 degrees) so long names fit narrow
                // columns. Most start 10 points into their column, but Date starts half a column
                // in and Quantity at its column edge.
                Util.write(content, "Date", PADDING + spacing * 0 + spacing / 2f, runningY, BOLD_FONT, TEXT_SIZE, Color.BLACK, 0.785f);
                Util.write(content, "Quantity", PADDING + spacing * 1, runningY, BOLD_FONT, TEXT_SIZE, Color.BLACK, 0.785f);
                Util.write(content, "Price", PADDING + spacing * 2 + 10f, runningY, BOLD_FONT, TEXT_SIZE, Color.BLACK, 0.785f);
                Util.write(content, "Discount", PADDING + spacing * 3 + 10f, runningY, BOLD_FONT, TEXT_SIZE, Color.BLACK, 0.785f);
                Util.write(content, "Net Sale", PADDING + spacing * 4 + 10f, runningY, BOLD_FONT, TEXT_SIZE, Color.BLACK, 0.785f);
                Util.write(content, "Sales Tax", PADDING + spacing * 5 + 10f, runningY, BOLD_FONT, TEXT_SIZE, Color.BLACK, 0.785f);
                Util.write(content, "Total Sale", PADDING + spacing * 6 + 10f, runningY, BOLD_FONT, TEXT_SIZE, Color.BLACK, 0.785f);
                Util.write(content, "Consignment Fee", PADDING + spacing * 7 + 10f, runningY, BOLD_FONT, TEXT_SIZE, Color.BLACK, 0.785f);
                Util.write(content, "CC Fee", PADDING + spacing * 8 + 10f, runningY, BOLD_FONT, TEXT_SIZE, Color.BLACK, 0.785f);
                Util.write(content, "Payout", PADDING + spacing * 9 + 10f, runningY, BOLD_FONT, TEXT_SIZE, Color.BLACK, 0.785f);

                // The heading rule sits half a row below the heading baseline.
                runningY -= LINE_HEIGHT / 2;

                line(page, content, runningY, Color.BLACK);

                runningY -= LINE_HEIGHT;

                // writeRow divides the width by the cell count, so ten cells line up with the ten
                // heading columns.
                writeRow(page, content, runningY, new String[]{"12/03/16", "1", "3.99", "0.00", "3.99", "4.32", "0.33", "0.00", "0.00", "3.99"});

                runningY -= LINE_HEIGHT;

                // Second line of the entry, indented 30 and 110 points from the margin.
                Util.write(content, "2342", PADDING + 30f, runningY, TEXT_FONT, TEXT_SIZE);
                Util.write(content, "Big red bag of rocks", PADDING + 110f, runningY, TEXT_FONT, TEXT_SIZE);

                runningY -= LINE_HEIGHT / 2;
                line(page, content, runningY, Color.LIGHT_GRAY);

                runningY -= LINE_HEIGHT / 2;
            }
            // Content is closed above, before saving, or the page would be written empty.
            document.save(path);
        }
    }

    /**
     * Left-aligns each cell at the start of an equal share of the width between the margins. An
     * empty array draws nothing: its width comes out infinite but is never used.
     */
    private static void writeRow(PDPage page, PDPageContentStream content, float y, String[] cells) throws IOException {
        float width = (page.getBBox().getWidth()- PADDING * 2) / cells.length;

        for (int x = 0; x < cells.length; x++) {
            Util.write(content, cells[x], PADDING + x * width, y, TEXT_FONT, TEXT_SIZE);
        }
    }

    /**
     * One-point rule from margin to margin at y. The width and colour set here stay in effect on
     * the stream afterwards.
     */
    private static void line(PDPage page, PDPageContentStream content, float y, Color color) throws IOException {
        content.setLineWidth(1F);
        content.setStrokingColor(color);
        content.moveTo(PADDING, y);
        content.lineTo(page.getBBox().getWidth()- PADDING, y);
        content.closeAndStroke();
    }


    /**
     * Black text at TEXT_SIZE, used for the title and the bold values.
     */
    private static void write(PDPageContentStream content, String text, float x, float y, PDFont font) throws IOException {
        Util.write(content, text, x, y, font, TEXT_SIZE, Color.black);
    }
}
