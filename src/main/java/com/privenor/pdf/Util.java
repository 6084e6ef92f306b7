/*
 * Static drawing helpers used by the certificate code: a straight line with a chosen width and
 * color, text placed at a point with optional rotation, and text width measurement for centring.
 */
package com.privenor.pdf;

import java.awt.Color;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.util.Matrix;

public class Util {

    private Util() {
        // utility class
    }

    public static void line(PDPage page, PDPageContentStream content, float x1, float y1, float x2, float y2, float width, Color color) throws IOException {
        content.setLineWidth(width);
        content.setStrokingColor(color);
        content.moveTo(x1, y1);
        content.lineTo(x2, y2);
        // closeAndStroke closes the subpath back to its start; for a two-point path this retraces
        // the same segment.
        content.closeAndStroke();
    }

    public static void write(PDPageContentStream contentStream, String message, float x, float y, PDFont font, int size) throws IOException {
        write(contentStream, message, x, y, font, size, Color.black);
    }

    public static void write(PDPageContentStream contentStream, String message, float x, float y, PDFont font, int size, Color color) throws IOException {
        write(contentStream, message, x, y, font, size, color, 0f);
    }
    public static void write(PDPageContentStream contentStream, String message, float x, float y, PDFont font, int size, Color color, float angle) throws IOException {
        contentStream.beginText();
        contentStream.setNonStrokingColor(color);
        contentStream.setFont(font, size);
        contentStream.setTextMatrix(Matrix.getRotateInstance(angle, x, y));
        contentStream.showText(message);
        contentStream.endText();
    }

    public static float getTextWidth(PDFont font, int size, String message) throws IOException {
        // Font widths are in thousandths of the text size: a string 500 wide at size 24 measures
        // 500 / 1000 * 24 = 12 points.
        return (font.getStringWidth(message) / 1000f) * size;
    }


}
