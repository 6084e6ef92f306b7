/*
 * Writes sample PDFs into the folder named by the first command-line argument, one for each public
 * job. The two top-level classes write straight to a file path. documents.Certificate either
 * writes one card to an open stream or adds pages to a PDDocument that the caller owns, and
 * documents.Report writes to a path. The watermark prefix is a static field, so it is set before
 * the first documents.Certificate call. Each file's path is printed after its call returns.
 */
import com.privenor.pdf.core.Colors;
import com.privenor.pdf.documents.Certificate;
import com.privenor.pdf.documents.Report;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * Writes each document of the library into the folder named on the command line.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // args[0] is required: with no arguments this throws ArrayIndexOutOfBoundsException. The
        // result of mkdirs is ignored, so an existing folder is fine.
        File folder = new File(args[0]);
        folder.mkdirs();

        File file = new File(folder, "certificate.pdf");
        com.privenor.pdf.Certificate.printGiftCertificate(file.getPath(), "quail", "Quail Boutique", "123", "12/03/16", 50, com.privenor.pdf.Colors.DOLLAR_GREEN, false, true);
        System.out.println(file);

        file = new File(folder, "report.pdf");
        com.privenor.pdf.Report.printMonthlyReport(file.getPath());
        System.out.println(file);

        // documents.Certificate reads watermarks as files under this folder, not from the classpath.
        Certificate.watermarkImagePath = "src/main/resources" + File.separator;
        file = new File(folder, "documents-certificate.pdf");
        try (OutputStream output = new FileOutputStream(file)) {
            Certificate.printGiftCertificate(output, "quail", "Quail Boutique", "124", "12/04/16", 25, Colors.QUAIL_ORANGE, true, false);
        }
        System.out.println(file);

        file = new File(folder, "documents-certificates.pdf");
        // Both calls add a page to this one document, so the saved file has two pages;
        // try-with-resources closes the document after the save.
        try (PDDocument document = new PDDocument()) {
            Certificate.renderGiftCertificate(document, "quail", "Quail Boutique", "125", "12/05/16", 100, Colors.DOLLAR_GREEN, false, false);
            Certificate.renderGiftCertificate(document, "quail", "Second Store", "126", "12/06/16", 10, Colors.QUAIL_BLUE, true, true);
            document.save(file);
        }
        System.out.println(file);

        file = new File(folder, "documents-report.pdf");
        Report.printMonthlyReport(file.getPath());
        System.out.println(file);
    }
}
