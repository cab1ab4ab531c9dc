// Stand-in for vudroid PDF (not served here): an open PDF document and its pages.
package org.vudroid.pdfdroid.codec;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PdfDocument {
    private final PDDocument document;
    private final PDFRenderer renderer;

    PdfDocument(PDDocument document) {
        this.document = document;
        this.renderer = new PDFRenderer(document);
    }

    public int getPageCount() {
        return document.getNumberOfPages();
    }

    public PdfPage getPage(int pageIndex) {
        return new PdfPage(document.getPage(pageIndex), pageIndex, renderer);
    }
}
