// Stand-in for vudroid PDF (not served here): the PDF codec; parses documents with Apache PDFBox.
package org.vudroid.pdfdroid.codec;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PdfContext {

    /** Reads the whole stream and parses it; the caller closes the stream. */
    public PdfDocument openDocument(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[64 * 1024];
        for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
        return new PdfDocument(PDDocument.load(bytes.toByteArray()));
    }
}
