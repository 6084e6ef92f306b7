/*
 * Builds a one-page letter-size PDF holding a single gift certificate card in the top third of the
 * page, then saves it under the given file name. printGiftCertificate opens the document and one
 * content stream, then draws on the card: a shaded border of thin lines, a frame, the amount, the
 * issue date, the certificate number, a watermark image, the upper-cased store name and,
 * optionally, a rotated red "Preview" mark. The helpers writeField and writeWatermark draw into
 * that same open stream, so they must run before the stream is closed and the document saved.
 * Lines and text go through Util.
 */
package com.privenor.pdf;

import java.awt.Color;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

public class Certificate {

    public static final int PADDING = 20;

    /**
     * Every argument is used directly. amount, storeName, center and preview must be non-null, or
     * unboxing or the method call throws NullPointerException. watermarkName picks the classpath
     * resource "watermark_<name>.png", and color tints only the amount.
     */
    public static void printGiftCertificate(String filename,
                                            String watermarkName,
                                            String storeName,
                                            String invoiceNumber,
                                            String issueDate,
                                            Integer amount,
                                            Colors color,
                                            Boolean center,
                                            Boolean preview) throws IOException {

        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.LETTER);
            doc.addPage(page);

            try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                // On a letter page (612 by 792 points) the card is (792 - 120) / 3 = 224 points
                // tall and 612 - 40 = 572 wide.
                final float cardHeight = (page.getBBox().getHeight() - PADDING * 6) / 3f;
                final float cardWidth = page.getBBox().getWidth() - PADDING * 2;

                // The card's corners are (x1, y1) top-left at (20, 772), (x2, y2) bottom-left at
                // (20, 548), (x3, y3) top-right at (592, 772) and (x4, y4) bottom-right at (592,
                // 548). PDF y grows upward, so the bottom edge has the smaller y.
                float x1 = PADDING;
                float y1 = page.getBBox().getHeight() - PADDING;
                float x2 = x1;
                float y2 = y1 - cardHeight;
                float x3 = x1 + cardWidth;
                float y3 = y1;
                float x4 = x3;
                float y4 = y2;

                final float lines = 40f;

                // Each of the 40 passes draws two hairlines per edge. The first starts at a point
                // that slides along the edge by i+1 forty-firsts of its length and ends at the
                // edge's far corner, pushed i points inward; the second mirrors it from the other
                // corner. With cardWidth 572, the first pass starts 572 / 41 ≈ 13.95 points from
                // the corner.
                for (float i = 0; i < lines; i++) {
                    float dx = ((i + 1f) / (lines + 1f)) * cardWidth;
                    float dy = ((i + 1f) / (lines + 1f)) * cardHeight;

                    // Brightness falls from 1 - 0.2 / 41 ≈ 0.995 at i = 0 to 1 - 0.2 * 40 / 41 ≈
                    // 0.805 at i = 39, so later lines are darker and near the 0.8 of the frame.
                    Color lightBlue = Color.getHSBColor(0.56f, 0.05f, 1f - (((i + 1f) / (lines + 1f)) * 0.2f));

                    Util.line(page, content, x1 + dx, y1, x3, y3 - i, 0.1f, lightBlue);
                    Util.line(page, content, x3 - dx, y3, x1, y1 - i, 0.1f, lightBlue);

                    Util.line(page, content, x2 + dx, y2, x4, y4 + i, 0.1f, lightBlue);
                    Util.line(page, content, x4 - dx, y4, x2, y2 + i, 0.1f, lightBlue);

                    Util.line(page, content, x1, y1 - dy, x2 + i, y2, 0.1f, lightBlue);
                    Util.line(page, content, x2, y2 + dy, x1 + i, y1, 0.1f, lightBlue);

                    Util.line(page, content, x3, y3 - dy, x4 - i, y4, 0.1f, lightBlue);
                    Util.line(page, content, x4, y4 + dy, x3 - i, y3, 0.1f, lightBlue);
                }

                Color lightBlue = Color.getHSBColor(0.56f, 0.05f, 0.8f);

                // The 1-point frame is drawn after the hairlines, so it lies on top of their ends
                // at the card edges.
                Util.line(page, content, x1, y1, x3, y3, 1f, lightBlue);
                Util.line(page, content, x1, y1, x2, y2, 1f, lightBlue);
                Util.line(page, content, x4, y4, x3, y3, 1f, lightBlue);
                Util.line(page, content, x4, y4, x2, y2, 1f, lightBlue);

                float writeIssueDateX;
                float writeInvoiceNumberX;
                float writePriceX;
                float writeWatermarkX;

                // The right-leaning layout centres the amount at 20 + 572 * 0.7 = 420.4, and the
                // centred layout at 20 + 286 = 306. The watermark always shares the amount's x.
                if (!center) {
                    writePriceX = PADDING + (cardWidth * 0.7f);
                    writeIssueDateX = x2 + (cardWidth * 0.5f);
                    writeInvoiceNumberX = x2 + (cardWidth * 0.75f);
                    writeWatermarkX = writePriceX;
                } else {
                    writePriceX = PADDING + (cardWidth * 0.5f);
                    writeIssueDateX = x2 + (cardWidth * 0.2f);
                    writeInvoiceNumberX = x2 + (cardWidth * 0.6f);
                    writeWatermarkX = writePriceX;
                }

                // 548 + 224 * 0.325 + 28 = 648.8. The amount's baseline sits 32 points lower, at
                // 616.8, and the dollar sign's 3 points higher, at 651.8.
                float writePriceY = y2 + (cardHeight * 0.325f) + 28f;

                // Subtracting half this width centres the 128-point amount on writePriceX.
                float textWidth = Util.getTextWidth(PDType1Font.TIMES_ROMAN, 128, amount.toString());
                Util.write(content, amount.toString(), writePriceX - textWidth / 2f, writePriceY - 32f, PDType1Font.TIMES_ROMAN, 128, color.getColor());

                // The dollar sign ends where the amount starts, moved 5 points right so the two
                // overlap slightly. It is always gray, whatever color is passed.
                Util.write(content, "$",
                        writePriceX - (textWidth / 2f) - Util.getTextWidth(PDType1Font.TIMES_ROMAN, 72, "$") + 5f,
                        writePriceY + 3f,
                        PDType1Font.TIMES_ROMAN,
                        72,
                        Color.gray);

                // Both fields share the baseline 548 + 40 = 588, at 50% and 75% across the card,
                // or at 20% and 60% when centred.
                float writeIssueDateY = y2 + 40f;
                writeField(content, writeIssueDateX, writeIssueDateY, "Issue Date:", issueDate);
                writeField(content, writeInvoiceNumberX, writeIssueDateY, "Certificate #:", invoiceNumber);

                // The image is drawn after the amount and fields, so it paints over them where
                // they overlap.
                writeWatermark(doc, content, cardWidth, cardHeight, writeWatermarkX, y4, watermarkName);

                // The name is upper-cased before measuring, so the width used for centring matches
                // the text drawn. The result is centred on x = 306 at y = 722.
                storeName = storeName.toUpperCase();
                float storeNameWidth = Util.getTextWidth(PDType1Font.TIMES_ROMAN, 24, storeName);
                float writeStoreNameX = PADDING + (cardWidth / 2f) - (storeNameWidth / 2f);
                float writeStoreNameY = y3 - 50f;

                Util.write(content, storeName, writeStoreNameX, writeStoreNameY, PDType1Font.TIMES_ROMAN, 24, Colors.QUAIL_BLUE.getColor());

                if (preview) {
                    // The mark sits 224 * 0.2 = 44.8 above the card bottom, at y = 592.8, and is
                    // centred on the amount's x in either layout.
                    float writePreviewY = y2 + (cardHeight * 0.2f);
                    float writePreviewX = x2 + (cardWidth * 0.5f) - Util.getTextWidth(PDType1Font.COURIER, 64, "Preview") / 2f;

                    if (!center) {
                        writePreviewX = x2 + (cardWidth * 0.7f) - Util.getTextWidth(PDType1Font.COURIER, 64, "Preview") / 2f;
                    }

                    // rotated by about 20 degrees
                    Util.write(content, "Preview", writePreviewX, writePreviewY, PDType1Font.COURIER, 64, Color.RED, 0.34906587f);
                }
            }
            // The content stream is closed above, before saving, or the page's drawing would not be
            // complete in the file. Both are closed even when drawing or saving fails.
            doc.save(filename);
        }
    }

    /**
     * Loads the image again on every call and scales it to 80% of the card height. It is centred
     * horizontally on x and vertically within the card, whose bottom edge is y.
     */
    private static void writeWatermark(PDDocument doc, PDPageContentStream content, float cardWidth, float cardHeight, float x, float y, String watermarkName) throws IOException {

        ResourceImage resourceImage = new ResourceImage("watermark_" + watermarkName + ".png");

        PDImageXObject pdImage = PDImageXObject.createFromFileByExtension(resourceImage.getFile(), doc);

        // An image 500 units tall on a 224-point card gives 224 / 500 * 0.8 = 0.3584. That makes
        // h = 179.2, offset (224 - 179.2) / 2 = 22.4 from the bottom.
        final float scale = cardHeight / pdImage.getHeight() * 0.8f;

        // Width and height use the same scale, so the image keeps its aspect ratio.
        float w = pdImage.getWidth() * scale;
        float h = pdImage.getHeight() * scale;

        content.drawImage(pdImage,
                x - (w / 2f),
                y + (cardHeight - h) * 0.5f,
                pdImage.getWidth() * scale,
                pdImage.getHeight() * scale);
    }

    /**
     * Writes a small light-gray label, then its value 17 points lower in larger dark-gray
     * monospaced text; both start at x.
     */
    private static void writeField(PDPageContentStream content, float x, float y, String label, String value) throws IOException {
        Util.write(content, label, x, y, PDType1Font.TIMES_ROMAN, 14, Color.LIGHT_GRAY);
        Util.write(content, value, x, y - 17, PDType1Font.COURIER, 21, Color.DARK_GRAY);
    }

}
