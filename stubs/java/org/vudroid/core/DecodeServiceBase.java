// Stand-in for vudroid PDF (not served here): opens a PDF from a file or content Uri and hands out its pages (decoded by Apache PDFBox).
package org.vudroid.core;

import android.content.ContentResolver;
import android.net.Uri;

import org.vudroid.pdfdroid.codec.PdfContext;
import org.vudroid.pdfdroid.codec.PdfDocument;
import org.vudroid.pdfdroid.codec.PdfPage;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DecodeServiceBase {
    private final PdfContext codecContext;
    private ContentResolver contentResolver;
    private PdfDocument document;

    public DecodeServiceBase(PdfContext codecContext) {
        this.codecContext = codecContext;
    }

    public void setContentResolver(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    /** Throws a RuntimeException when the file can't be read or is no PDF. */
    public void open(Uri fileUri) {
        String scheme = fileUri.getScheme();
        try (InputStream in = scheme == null || "file".equals(scheme)
                ? new FileInputStream(fileUri.getPath())
                : contentResolver.openInputStream(fileUri)) {
            document = codecContext.openDocument(in);
        } catch (IOException e) {
            throw new RuntimeException("Can't open " + fileUri + ": " + e.getMessage(), e);
        }
    }

    public int getPageCount() {
        return document.getPageCount();
    }

    public PdfPage getPage(int pageIndex) {
        return document.getPage(pageIndex);
    }
}
