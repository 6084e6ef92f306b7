/*
 * Static drawing helpers for a PDFBox page content stream: rectangles given by centre and size,
 * straight lines, and text with an optional rotation, plus text measurement in points. Each
 * drawing helper sets its own colour before it draws, so it does not depend on colours left by
 * earlier calls. The colour, and the width for lines, stays set on the stream afterwards.
 */
package com.privenor.pdf.core;

import java.awt.Color;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.util.Matrix;

public class Util {
    private Util() {
    }


    public static void fillRect(PDPage page, PDPageContentStream content, float centerX, float centerY, float sizeX, float sizeY, Color color) throws IOException {
        content.setNonStrokingColor(color);
        // addRect takes the lower-left corner, so half the size is subtracted from the centre;
        // centre (100, 50) with size 40 by 20 gives a rectangle starting at (80, 40).
        content.addRect(centerX - sizeX / 2, centerY - sizeY / 2, sizeX, sizeY);
        content.fill();
    }

    public static void outlineRect(PDPage page, PDPageContentStream content, float centerX, float centerY, float sizeX, float sizeY, Color color) throws IOException {
        content.setStrokingColor(color);
        content.addRect(centerX - sizeX / 2, centerY - sizeY / 2, sizeX, sizeY);
        content.stroke();
    }

    public static void line(PDPage page, PDPageContentStream content, float fromX, float fromY, float toX, float toY, float lineWidth, Color color) throws IOException {
        content.setLineWidth(lineWidth);
        content.setStrokingColor(color);
        content.moveTo(fromX, fromY);
        content.lineTo(toX, toY);
        content.closeAndStroke();
    }

    public static void write(PDPageContentStream content, String text, float x, float y, PDFont font, int fontSize) throws IOException {
        // Defaults to black, horizontal text.
        write(content, text, x, y, font, fontSize, Color.black);
    }

    public static void write(PDPageContentStream content, String text, float x, float y, PDFont font, int fontSize, Color color) throws IOException {
        write(content, text, x, y, font, fontSize, color, 0);
    }

    public static void write(PDPageContentStream content, String text, float x, float y, PDFont font, int fontSize, Color color, float angle) throws IOException {
        content.beginText();
        content.setNonStrokingColor(color);
        content.setFont(font, fontSize);
        // This one matrix rotates by angle radians about (x, y) and also moves the baseline origin
        // there, so with angle 0 the text simply starts at (x, y).
        content.setTextMatrix(Matrix.getRotateInstance(angle, x, y));
        content.showText(text);
        content.endText();
    }

    public static float getTextWidth(PDFont font, int fontSize, String message) throws IOException {
        // Glyph widths are in thousandths of the font size: a string 2500 units wide at size 12
        // measures 2500 / 1000 * 12 = 30 points.
        return font.getStringWidth(message) / 1000 * fontSize;
    }

    public static float getTextHeight(PDFont font, int fontSize, String message) throws IOException {
        // The height of the glyph L is scaled the same way as the width.
        return font.getHeight("L".codePointAt(0)) / 1000 * fontSize;
    }
}
