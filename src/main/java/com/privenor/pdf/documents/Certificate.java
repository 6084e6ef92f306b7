/*
 * Draws a gift certificate on a new letter-size page of a PDFBox document, and
 * printGiftCertificate also saves that document to a stream. The certificate fills the top one of
 * three equal rows on the page. It holds a faint line pattern, a border, watermark images, the
 * amount in large type, date and number fields, a rotated code, the store name, a corner badge and
 * an optional red preview stamp. Watermark files are found through the static watermarkImagePath,
 * which must be set before rendering. Order matters, since each mark paints over the ones drawn
 * before it.
 */
package com.privenor.pdf.documents;

import com.privenor.pdf.core.Colors;
import com.privenor.pdf.core.Util;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

public class Certificate {

    /**
     * Margin in points; the height formula reserves it twice for each of three certificate rows.
     */
    public static final int PADDING = 20;

    /**
     * Joined straight in front of "watermark_" with no separator added, so a directory prefix must
     * end with one.
     */
    public static String watermarkImagePath = "";

    public static void printGiftCertificate(OutputStream output, String watermark,
                                            String storeName,
                                            String issueNumber,
                                            String dateNumber,
                                            Integer amount,
                                            Colors valueColor,
                                            Boolean center,
                                            Boolean isPreview) throws IOException {
        // The document is closed when this block ends, after saving or on failure.
        try (PDDocument document = new PDDocument()) {
            renderGiftCertificate(document, watermark, storeName, issueNumber, dateNumber, amount, valueColor, center, isPreview);

            document.save(output);
        }
    }

    /**
     * Adds one page to the given document and draws on it, without saving. A null amount,
     * storeName, valueColor, center or isPreview fails with a NullPointerException, from unboxing
     * or from a method call.
     */
    public static void renderGiftCertificate(PDDocument document, String watermark,
                                             String storeName,
                                             String issueNumber,
                                             String dateNumber,
                                             Integer amount,
                                             Colors valueColor,
                                             Boolean center,
                                             Boolean isPreview) throws IOException {
        PDPage page = new PDPage(PDRectangle.LETTER);
        document.addPage(page);
        // The stream is closed when the block ends, even on failure. Page content is written only on
        // close, so this happens before the document is saved.
        try (PDPageContentStream content = new PDPageContentStream(document, page)) {
            // On a 612 by 792 letter page this gives (792 - 120) / 3 = 224 points of height.
            float certificateHeight = (page.getBBox().getHeight() - PADDING * 2 * 3) / 3f;
            // 572 points on letter paper.
            float certificateWidth = page.getBBox().getWidth() - PADDING * 2;

            // Corners in PDF space, where y grows upward: top-left (20, 772) and bottom-right
            // (592, 548) on letter paper.
            float tlX = PADDING;
            float tlY = page.getBBox().getHeight() - PADDING;
            float blX = tlX;
            float blY = tlY - certificateHeight;
            float trX = tlX + certificateWidth;
            float trY = tlY;
            float brX = trX;
            float brY = blY;

            // A small watermark is placed near the bottom-right corner before the pattern, so the
            // lines are drawn over it.
            writeWatermark(document, content, certificateWidth, certificateHeight / 6f, brX - 10, blY - 3, "quail");

            float lineCount = 25;
            // Four fans of near-white hairlines, each running from a corner to points climbing the
            // opposite side. The offsets are 0, 8.96, 17.92 and so on up to 215 on letter paper.
            for (float i = 0; i < lineCount; i++) {
                Color lineColor = Color.getHSBColor(0f, 0f, 0.98f);

                float offset = certificateHeight * (i / lineCount);

                Util.line(page, content, tlX, tlY, brX, blY + offset, 0.1f, lineColor);
                Util.line(page, content, trX, blY, tlX, tlY - offset, 0.1f, lineColor);

                Util.line(page, content, blX, blY, trX, blY + offset, 0.1f, lineColor);
                Util.line(page, content, brX, trY, blX, tlY - offset, 0.1f, lineColor);
            }


            lineCount = 40;
            // The inclusive bound gives 41 steps. (i + 1) / 41 spreads the start points along each
            // edge without reaching the corners, and brightness falls from about 0.995 to 0.80.
            for (float i = 0; i <= lineCount; i++) {
                float xOffset = (i + 1) / (lineCount + 1) * certificateWidth;
                float yOffset = (i + 1) / (lineCount + 1) * certificateHeight;
                Color lineColor = Color.getHSBColor(0.560f, 0.05f, 1f - (i + 1) / (lineCount + 1) * 0.20f);

                // Each line joins a point on one edge to a point i points from a corner along the
                // adjacent edge. Here i is a length in points, so those ends stay within 40 points
                // of the corners.
                Util.line(page, content, tlX + xOffset, tlY, trX, trY - i, 0.1f, lineColor);
                Util.line(page, content, trX - xOffset, trY, tlX, tlY - i, 0.1f, lineColor);
                Util.line(page, content, blX + xOffset, blY, brX, brY + i, 0.1f, lineColor);
                Util.line(page, content, brX - xOffset, brY, blX, blY + i, 0.1f, lineColor);

                Util.line(page, content, tlX, tlY - yOffset, blX + i, blY, 0.1f, lineColor);
                Util.line(page, content, blX, blY + yOffset, tlX + i, tlY, 0.1f, lineColor);
                Util.line(page, content, trX, trY - yOffset, brX - i, brY, 0.1f, lineColor);
                Util.line(page, content, brX, brY + yOffset, trX - i, trY, 0.1f, lineColor);
            }

            // Border colour, reused below for the code shadow and the badge outline.
            Color lineColor = Color.getHSBColor(0.560f, 0.05f, 0.80f);

            Util.line(page, content, tlX, tlY, trX, trY, 1f, lineColor);
            Util.line(page, content, tlX, tlY, blX, blY, 1f, lineColor);
            Util.line(page, content, brX, brY, trX, trY, 1f, lineColor);
            Util.line(page, content, brX, brY, blX, blY, 1f, lineColor);

            float amountX;
            float dateX;
            float issueX;
            float watermarkX;

            // Without centring, the amount and watermark sit at 70% of the width and the fields at
            // 50% and 75%. Centred, the amount is in the middle and the fields move to 20% and
            // 60%.
            if (!center) {
                amountX = PADDING + certificateWidth * 0.7f;

                dateX = blX + certificateWidth * 0.5f;
                issueX = blX + certificateWidth * 0.75f;

                watermarkX = amountX;
            } else {
                amountX = PADDING + certificateWidth * 0.5f;

                dateX = blX + certificateWidth * 0.2f;
                issueX = blX + certificateWidth * 0.6f;

                watermarkX = amountX;
            }

            // On letter paper: 548 + 72.8 + 28 = 648.8.
            float amountY = blY + certificateHeight * 0.325f + 28f;

            // Centres the 128-point amount on amountX with its baseline 32 points below amountY.
            // The grey 72-point dollar sign ends 5 points inside the amount's left edge and is
            // raised to amountY + 3.
            float amountWidth = Util.getTextWidth(PDType1Font.TIMES_ROMAN, 128, amount.toString());
            Util.write(content, amount.toString(), amountX - amountWidth / 2f, amountY - 32f, PDType1Font.TIMES_ROMAN, 128, valueColor.getColor());
            Util.write(content, "$", amountX - amountWidth / 2f - Util.getTextWidth(PDType1Font.TIMES_ROMAN, 72, "$") + 5f, amountY + 3f, PDType1Font.TIMES_ROMAN, 72, Color.gray);

            // Labels sit 40 points above the bottom edge, and writeField puts each value 17 points
            // lower.
            float labelY = blY + 40;

            writeField(content, dateX, labelY, "Issue Date:", dateNumber);

            writeField(content, issueX, labelY, "Certificate #:", issueNumber);

            // Slashes are removed, so issue 7 dated 12/03/16 gives 7-120316.
            final String certificateCode = (issueNumber + "-" + dateNumber).replaceAll("/", "");
            // Turned a quarter turn counterclockwise to read up the left edge. This
            // border-coloured pass is one point right of and above the white pass drawn next,
            // which leaves a shadow.
            Util.write(content, certificateCode,
                    blX + Util.getTextHeight(PDType1Font.TIMES_ROMAN, 12, certificateCode) * 1.5f + 1f,
                    blY + 6f, PDType1Font.TIMES_ROMAN, 12, lineColor, (float) Math.PI / 2f);
            Util.write(content, certificateCode,
                    blX + Util.getTextHeight(PDType1Font.TIMES_ROMAN, 12, certificateCode) * 1.5f,
                    blY + 5f, PDType1Font.TIMES_ROMAN, 12, Color.WHITE, (float) Math.PI / 2f);

            // The main watermark is drawn after the amount and fields, so it is painted above
            // them.
            writeWatermark(document, content, certificateWidth, certificateHeight, watermarkX, brY, watermark);

            // Upper-cased and centred across the width, 50 points below the top edge.
            storeName = storeName.toUpperCase();
            float width = Util.getTextWidth(PDType1Font.TIMES_ROMAN, 24, storeName);
            float x = tlX + certificateWidth / 2 - width / 2;
            Util.write(content, storeName, x, trY - 50, PDType1Font.TIMES_ROMAN, 24, Colors.QUAIL_BLUE.getColor());

            float badgeX = tlX + 30f;
            float badgeY = tlY - 20f;
            int amountFontSize = 40;
            // Draws the amount nine times, shifted by -1, 0 and +1 points each way, in the border
            // colour. The white copy after the loop then sits on top as an outline. Both are
            // centred on (badgeX, badgeY) using the text width and the height of L.
            for (int xOffset = -1; xOffset <= 1; xOffset++) {
                for (int yOffset = -1; yOffset <= 1; yOffset++) {
                    Util.write(content, amount.toString(), xOffset + badgeX - Util.getTextWidth(PDType1Font.HELVETICA_BOLD, amountFontSize, amount.toString()) / 2, yOffset + badgeY - Util.getTextHeight(PDType1Font.HELVETICA_BOLD, amountFontSize, amount.toString()) / 2, PDType1Font.HELVETICA_BOLD, amountFontSize, lineColor);
                }
            }
            Util.write(content, amount.toString(), badgeX - Util.getTextWidth(PDType1Font.HELVETICA_BOLD, amountFontSize, amount.toString()) / 2, badgeY - Util.getTextHeight(PDType1Font.HELVETICA_BOLD, amountFontSize, amount.toString()) / 2, PDType1Font.HELVETICA_BOLD, amountFontSize, Color.WHITE);

            if (isPreview) {
                // Red Courier placed 20% up the certificate and tilted 0.349 radians (20 degrees).
                // It is centred on the same x as the amount in both layouts.
                float previewY = blY + certificateHeight * 0.2f;
                float previewX = blX + certificateWidth * 0.5f - Util.getTextWidth(PDType1Font.COURIER, 64, "Preview") / 2f;

                if (!center) {
                    previewX = blX + certificateWidth * 0.7f - Util.getTextWidth(PDType1Font.COURIER, 64, "Preview") / 2f;
                }
                Util.write(content, "Preview", previewX, previewY, PDType1Font.COURIER, 64, Color.RED, 0.34906587f);
            }
        }
    }

    /**
     * Loads watermark_<name>.png and scales it evenly so its height is 80% of certificateHeight.
     * It is centred on centerX and centred vertically in the band from baseY to baseY +
     * certificateHeight. A 500-pixel-high image in a 224-point band gets scale 0.3584, so it is
     * 80.3 points high and sits 71.8 points above baseY. Each call reads the file again and adds a
     * new image to the document.
     */
    private static void writeWatermark(PDDocument document, PDPageContentStream content, float certificateWidth, float certificateHeight, float centerX, float baseY, String watermark) throws IOException {
        File file = new File(watermarkImagePath + "watermark_" + watermark + ".png");
        PDImageXObject watermarkImage = PDImageXObject.createFromFileByExtension(file, document);

        float scale = certificateHeight / watermarkImage.getHeight() * 0.8f;
        float watermarkWidth = watermarkImage.getWidth() * scale;
        float watermarkHeight = watermarkImage.getHeight() * scale;
        content.drawImage(watermarkImage, centerX - watermarkWidth / 2f, baseY + (certificateHeight - watermarkHeight) * 0.5f, watermarkImage.getWidth() * scale, watermarkImage.getHeight() * scale);
    }

    /**
     * Light grey 14-point label, with its value in 21-point Courier 17 points below.
     */
    private static void writeField(PDPageContentStream content, float x, float y, String label, String value) throws IOException {
        Util.write(content, label, x, y, PDType1Font.TIMES_ROMAN, 14, Color.LIGHT_GRAY);
        Util.write(content, value, x, y - 17f, PDType1Font.COURIER, 21, Color.DARK_GRAY);
    }

}
