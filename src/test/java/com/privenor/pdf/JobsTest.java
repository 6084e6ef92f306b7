/*
 * Drives the top-level classes of this package (Certificate, Report, Colors and Util, used
 * unqualified) and their counterparts under documents and core, then reopens each PDF with PDFBox.
 * Content is checked in two ways: extracted page text with whitespace stripped, and the raw page
 * operators, which expose positions and strings that text extraction loses. The watermark prefix
 * is a static field shared by every test, so setWatermarkFolder restores it before each one.
 */
package com.privenor.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each document job through its public call, read back with PDFBox.
 */
public class JobsTest {

    /**
     * JUnit makes a fresh folder before each test and deletes it afterwards, so file names can
     * repeat between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setWatermarkFolder() {
        // Runs before every test because watermarksAreFilesUnderThePathPrefix clears this static
        // field and JUnit fixes no test order. The relative path resolves against the working
        // directory, so the tests expect to run from the project root.
        com.privenor.pdf.documents.Certificate.watermarkImagePath = "src/main/resources/";
    }

    /** The text of one page (1-based) with all whitespace removed; rotated text comes in pieces. */
    private static String text(PDDocument document, int page) throws IOException {
        PDFTextStripper stripper = new PDFTextStripper();
        stripper.setStartPage(page);
        stripper.setEndPage(page);
        // Removing whitespace lets an expected string such as QUAILBOUTIQUE match however its
        // words were spaced or split.
        return stripper.getText(document).replaceAll("\\s", "");
    }

    /** The drawing operators of a page, where each showText stands as "(text) Tj". */
    private static String contents(PDPage page) throws IOException {
        // ISO-8859-1 maps each byte to one char, so binary bytes in the stream cannot break the
        // decoding, and operators can be searched as text.
        return new String(IOUtils.toByteArray(page.getContents()), StandardCharsets.ISO_8859_1);
    }

    private File certificate(Boolean center, Boolean preview) throws IOException {
        // The same name is used on every call, so a second call overwrites the first file;
        // previewAndCenterFlagsChangeTheCard closes each loaded document before the next write.
        File file = new File(folder.getRoot(), "certificate.pdf");
        Certificate.printGiftCertificate(file.getPath(), "quail", "Quail Boutique", "123", "12/03/16", 50, Colors.DOLLAR_GREEN, center, preview);
        return file;
    }

    private PDDocument documentsCertificate(String watermark, Boolean center, Boolean preview) throws IOException {
        // The whole PDF is held in memory and parsed back, and the caller owns and must close the
        // returned document.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        com.privenor.pdf.documents.Certificate.printGiftCertificate(output, watermark, "Quail Boutique", "123", "12/03/16", 50, com.privenor.pdf.core.Colors.QUAIL_ORANGE, center, preview);
        return PDDocument.load(output.toByteArray());
    }

    @Test
    public void giftCertificateToFile() throws IOException {
        try (PDDocument document = PDDocument.load(certificate(false, false))) {
            assertEquals(1, document.getNumberOfPages());
            String text = text(document, 1);
            for (String expected : new String[]{"QUAILBOUTIQUE", "$", "50", "IssueDate:", "12/03/16", "Certificate#:", "123"}) {
                assertTrue(expected, text.contains(expected));
            }
        }
    }

    @Test
    public void giftCertificateToStreamCarriesCode() throws IOException {
        try (PDDocument document = documentsCertificate("quail", false, false)) {
            assertEquals(1, document.getNumberOfPages());
            String text = text(document, 1);
            // The expected code is the certificate number 123, a hyphen, and the issue date
            // 12/03/16 with its slashes dropped.
            assertTrue(text, text.contains("123-120316"));
            assertTrue(text, text.contains("QUAILBOUTIQUE"));
        }
    }

    @Test
    public void renderedCertificatesShareOneDocument() throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (PDDocument document = new PDDocument()) {
            com.privenor.pdf.documents.Certificate.renderGiftCertificate(document, "quail", "First Store", "1", "01/02/17", 10, com.privenor.pdf.core.Colors.DOLLAR_GREEN, true, false);
            com.privenor.pdf.documents.Certificate.renderGiftCertificate(document, "quail", "Second Store", "2", "03/04/17", 20, com.privenor.pdf.core.Colors.QUAIL_BLUE, false, false);
            document.save(output);
        }
        // Reloading the saved bytes checks what was written, not the in-memory page tree. Page 2
        // must not also carry the first store's name.
        try (PDDocument document = PDDocument.load(output.toByteArray())) {
            assertEquals(2, document.getNumberOfPages());
            assertTrue(text(document, 1).contains("FIRSTSTORE"));
            assertTrue(text(document, 2).contains("SECONDSTORE"));
            assertFalse(text(document, 2).contains("FIRSTSTORE"));
        }
        try (PDDocument document = new PDDocument()) {
            try {
                com.privenor.pdf.documents.Certificate.renderGiftCertificate(document, "missing", "Third Store", "3", "05/06/17", 30, com.privenor.pdf.core.Colors.QUAIL_BLUE, false, false);
                fail("no image for the watermark name");
            } catch (IOException expected) {
            }
            // The failed page's content stream is closed, so the caller can still save the document.
            document.save(new ByteArrayOutputStream());
        }
    }

    @Test
    public void monthlyReportsToFile() throws IOException {
        File first = new File(folder.getRoot(), "report.pdf");
        File second = new File(folder.getRoot(), "documents-report.pdf");
        // Both report classes take a path and must produce the same figures. For example, 141.15
        // plus 1.30 gives the 142.45 that is also expected.
        Report.printMonthlyReport(first.getPath());
        com.privenor.pdf.documents.Report.printMonthlyReport(second.getPath());
        for (File file : new File[]{first, second}) {
            try (PDDocument document = PDDocument.load(file)) {
                String text = text(document, 1);
                for (String expected : new String[]{"SalesReportfor7", "$141.15", "$1.30", "$142.45", "$10.31", "12/03/16", "Bigredbagofrocks"}) {
                    assertTrue(file + ": " + expected, text.contains(expected));
                }
            }
        }
    }

    @Test
    public void previewAndCenterFlagsChangeTheCard() throws IOException {
        // "Issue Date:" is at x = 20 + 572 * 0.5 = 306 only in the layout that is not centered.
        try (PDDocument document = PDDocument.load(certificate(true, true))) {
            // With center and preview both true, the raw operators must show the word Preview and
            // lack the non-centered Issue Date position. The false pair is the reverse, and the
            // same two checks repeat for the documents class.
            String contents = contents(document.getPage(0));
            assertTrue(contents.contains("(Preview) Tj"));
            assertFalse(contents.contains("306 588 Tm"));
        }
        try (PDDocument document = PDDocument.load(certificate(false, false))) {
            String contents = contents(document.getPage(0));
            assertFalse(contents.contains("(Preview) Tj"));
            assertTrue(contents.contains("306 588 Tm"));
        }
        try (PDDocument document = documentsCertificate("quail", true, true)) {
            String contents = contents(document.getPage(0));
            assertTrue(contents.contains("(Preview) Tj"));
            assertFalse(contents.contains("306 588 Tm"));
        }
        try (PDDocument document = documentsCertificate("quail", false, false)) {
            String contents = contents(document.getPage(0));
            assertFalse(contents.contains("(Preview) Tj"));
            assertTrue(contents.contains("306 588 Tm"));
        }
    }

    @Test
    public void watermarksAreFilesUnderThePathPrefix() throws IOException {
        try {
            // The exception is expected from the call itself, so close is reached only if the call
            // succeeds.
            documentsCertificate("missing", false, false).close();
            fail("no image for the watermark name");
        } catch (IOException expected) {
        }
        // An empty prefix leaves the image lookup relative to the working directory, where no
        // quail image lies; the @Before method restores the prefix for later tests.
        com.privenor.pdf.documents.Certificate.watermarkImagePath = "";
        try {
            documentsCertificate("quail", false, false).close();
            fail("the image lies only under src/main/resources/");
        } catch (IOException expected) {
        }
    }

    @Test
    public void drawingHelpers() throws IOException {
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage();
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                // The helpers take x and y as the rectangle's center: 100 - 40/2 = 80 and 50 -
                // 20/2 = 40 give the corner in the re operator, then f fills it. The outline gives
                // 180 and 90 and strokes with S.
                com.privenor.pdf.core.Util.fillRect(page, content, 100, 50, 40, 20, java.awt.Color.RED);
                com.privenor.pdf.core.Util.outlineRect(page, content, 200, 100, 40, 20, java.awt.Color.BLUE);
            }
            String contents = contents(page);
            assertTrue(contents, contents.contains("80 40 40 20 re\nf"));
            assertTrue(contents, contents.contains("180 90 40 20 re\nS"));
        }
        // Every Courier glyph is 600 thousandths wide: three at size 10 make 18 points.
        assertEquals(18f, com.privenor.pdf.core.Util.getTextWidth(PDType1Font.COURIER, 10, "abc"), 1e-4f);
        // The unqualified Util is this package's own class, and it must agree with the core one.
        assertEquals(18f, Util.getTextWidth(PDType1Font.COURIER, 10, "abc"), 1e-4f);
    }
}
