/*
 * Writes a one-page letter-size sales report PDF to the given file name; every figure, label and
 * row is fixed in the code. printMonthlyReport draws a logo in the top-right corner, a title,
 * summary label/value pairs, rotated column headings, a rule, one data row with an item line
 * beneath it, and a light rule. A running baseline, height, starts near the top and drops after
 * each line, so the order of statements sets the vertical layout. The private write overloads fill
 * in defaults and end in one that draws a single text run; line and writeRow take their extents
 * from the page width and PADDING.
 */
package com.privenor.pdf;

import java.awt.Color;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.util.Matrix;

public class Report {

    public static final int PADDING = 40;
    private static final PDFont BOLD_FONT = PDType1Font.HELVETICA_BOLD;
    private static final PDFont TEXT_FONT = PDType1Font.HELVETICA;
    private static final int TEXT_SIZE = 12;
    public static final float LINE_HEIGHT = 18;

    public static void printMonthlyReport(String filename) throws IOException {

        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.LETTER);
            doc.addPage(page);

            try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                // The logo is scaled to 15% of its pixel size, so its top-right corner sits 40
                // points in from the page's top-right corner.
                ResourceImage resourceImage = new ResourceImage("quail_logo.png");

                PDImageXObject pdImage = PDImageXObject.createFromFileByExtension(resourceImage.getFile(), doc);
                float factor = 0.15f;
                content.drawImage(pdImage,
                        page.getBBox().getWidth() - PADDING - pdImage.getWidth() * factor,
                        page.getBBox().getHeight() - PADDING - pdImage.getHeight() * factor,
                        pdImage.getWidth() * factor,
                        pdImage.getHeight() * factor);

                // height starts at 792 - 40 - 10 = 742. The summary rows then fall to 715, 697 and
                // 679, leaving height at 661.
                float height = page.getBBox().getHeight() - PADDING - 10;

                write(content, "Sales Report for 7 (Casey Sample)", PADDING, height, BOLD_FONT);
                height -= 27;

                write(content, "Items Sold", PADDING, height, TEXT_FONT, TEXT_SIZE, Color.GRAY);
                // Left-column values start at x = 140 and right-column values at 612 / 2.5 + 80 =
                // 324.8; their labels start at 40 and 244.8.
                write(content, "19", 140, height, BOLD_FONT);

                write(content, "Total Sales", page.getBBox().getWidth() / 2.5f, height, TEXT_FONT, TEXT_SIZE, Color.GRAY);
                write(content, "$141.15", (page.getBBox().getWidth() / 2.5f) + 80, height, BOLD_FONT);
                height -= LINE_HEIGHT;

                write(content, "Total Card Fees", PADDING, height, TEXT_FONT, TEXT_SIZE, Color.GRAY);
                write(content, "$1.30", 140, height, BOLD_FONT);

                write(content, "Net Revenue", page.getBBox().getWidth() / 2.5f, height, TEXT_FONT, TEXT_SIZE, Color.GRAY);
                write(content, "$142.45", (page.getBBox().getWidth() / 2.5f) + 80, height, BOLD_FONT);
                height -= LINE_HEIGHT;

                write(content, "Total Sales Tax", PADDING, height, TEXT_FONT, TEXT_SIZE, Color.GRAY);
                write(content, "$10.31", 140, height, BOLD_FONT);
                height -= LINE_HEIGHT;

                height -= 50;
                // Ten equal columns across the 532 points between the margins are 53.2 points
                // each. writeRow computes the same width for a ten-value row, so headings line up
                // with values.
                float distance = (page.getBBox().getWidth() - 2f * PADDING) / 10f;
                // Headings are rotated 0.785 radians (about 45 degrees) about their start points
                // at y = 611. Most start 10 points right of their column's left edge; Date starts
                // at its column's middle.
                write(content, "Date", PADDING + (distance * 0f) + (distance / 2f), height, BOLD_FONT, TEXT_SIZE, Color.BLACK, 0.785f);
                write(content, "Quantity", PADDING + (distance * 1f), height, BOLD_FONT, TEXT_SIZE, Color.BLACK, 0.785f);
                write(content, "Price", PADDING + (distance * 2f) + 10, height, BOLD_FONT, TEXT_SIZE, Color.BLACK, 0.785f);
                write(content, "Discount", PADDING + (distance * 3f) + 10, height, BOLD_FONT, TEXT_SIZE, Color.BLACK, 0.785f);
                write(content, "Net Sale", PADDING + (distance * 4f) + 10, height, BOLD_FONT, TEXT_SIZE, Color.BLACK, 0.785f);
                write(content, "Sales Tax", PADDING + (distance * 5f) + 10, height, BOLD_FONT, TEXT_SIZE, Color.BLACK, 0.785f);
                write(content, "Total Sale", PADDING + (distance * 6f) + 10, height, BOLD_FONT, TEXT_SIZE, Color.BLACK, 0.785f);
                write(content, "Consignment Fee", PADDING + (distance * 7f) + 10, height, BOLD_FONT, TEXT_SIZE, Color.BLACK, 0.785f);
                write(content, "CC Fee", PADDING + (distance * 8f) + 10, height, BOLD_FONT, TEXT_SIZE, Color.BLACK, 0.785f);
                write(content, "Payout", PADDING + (distance * 9f) + 10, height, BOLD_FONT, TEXT_SIZE, Color.BLACK, 0.785f);

                // The heading rule goes at 602 and the first data row at 584. The item number and
                // description go one line lower, at 566.
                height -= (LINE_HEIGHT / 2f);

                line(page, content, height, Color.BLACK);

                height -= LINE_HEIGHT;
                writeRow(page, content, height, new String[]{
                        "12/03/16",
                        "1",
                        "3.99",
                        "0.00",
                        "3.99",
                        "4.32",
                        "0.33",
                        "0.00",
                        "0.00",
                        "3.99"});
                height -= LINE_HEIGHT;
                write(content, "2342", 70, height, TEXT_FONT, TEXT_SIZE);
                write(content, "Big red bag of rocks", 150, height, TEXT_FONT, TEXT_SIZE);

                height -= LINE_HEIGHT / 2f;
                line(page, content, height, Color.LIGHT_GRAY);
                height -= LINE_HEIGHT / 2f;
            }
            doc.save(filename);
        }
    }

    /**
     * Splits the usable width equally among the values and writes each one left-aligned at its
     * column start in the default font. An empty array draws nothing.
     */
    private static void writeRow(PDPage page, PDPageContentStream content, float y, String[] col) throws IOException {
        float distance = (page.getBBox().getWidth() - 2f * PADDING) / col.length;
        for (int i = 0; i < col.length; i++) {
            write(content, col[i], PADDING + (distance * i), y);
        }
    }

    /**
     * Draws a 1-point horizontal rule at y, from the left margin to the right margin (x = 40 to
     * 572).
     */
    private static void line(PDPage page, PDPageContentStream content, float y, Color color) throws IOException {
        content.setLineWidth(1);
        content.setStrokingColor(color);
        content.moveTo(PADDING, y);
        content.lineTo(page.getBBox().getWidth() - PADDING, y);
        content.closeAndStroke();
    }

    /**
     * Each overload fills in one default (Helvetica, size 12, black, no rotation) and passes on to
     * the next.
     */
    private static void write(PDPageContentStream contentStream, String message, float x, float y) throws IOException {
        write(contentStream, message, x, y, TEXT_FONT);
    }
    private static void write(PDPageContentStream contentStream, String message, float x, float y, PDFont font) throws IOException {
        write(contentStream, message, x, y, font, TEXT_SIZE, Color.black);
    }

    private static void write(PDPageContentStream contentStream, String message, float x, float y, PDFont font, int size) throws IOException {
        write(contentStream, message, x, y, font, size, Color.black);
    }

    private static void write(PDPageContentStream contentStream, String message, float x, float y, PDFont font, int size, Color color) throws IOException {
        write(contentStream, message, x, y, font, size, color, 0f);
    }

    /**
     * Each call opens and closes its own text block, so fill color and font are set every time.
     * The text matrix both moves the origin to (x, y) and rotates the text by angle radians around
     * that point.
     */
    private static void write(PDPageContentStream contentStream, String message, float x, float y, PDFont font, int size, Color color, float angle) throws IOException {
        contentStream.beginText();
        contentStream.setNonStrokingColor(color);
        contentStream.setFont(font, size);

        contentStream.setTextMatrix(Matrix.getRotateInstance(angle, x, y));
        contentStream.showText(message);
        contentStream.endText();
    }

}
