// Stand-in for vudroid PDF (not served here): one PDF page, sized in points and rendered to a Bitmap with Apache PDFBox.
package org.vudroid.pdfdroid.codec;

import android.graphics.Bitmap;
import android.graphics.RectF;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;

public class PdfPage {
    private final int pageIndex;
    private final PDFRenderer renderer;
    private final float width;
    private final float height;

    PdfPage(PDPage page, int pageIndex, PDFRenderer renderer) {
        this.pageIndex = pageIndex;
        this.renderer = renderer;
        PDRectangle box = page.getCropBox();
        boolean turned = page.getRotation() % 180 != 0;
        width = turned ? box.getHeight() : box.getWidth();
        height = turned ? box.getWidth() : box.getHeight();
    }

    /** Width of the page as shown (after its rotation), in points. */
    public int getWidth() {
        return Math.round(width);
    }

    public int getHeight() {
        return Math.round(height);
    }

    /**
     * Renders the part of the page given by pageSliceBounds (fractions of the page, (0,0,1,1) for
     * all of it) into a width x height bitmap on white.
     */
    public Bitmap renderBitmap(int width, int height, RectF pageSliceBounds) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setBackground(Color.WHITE);
            g.clearRect(0, 0, width, height);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.scale(width / (this.width * pageSliceBounds.width()), height / (this.height * pageSliceBounds.height()));
            g.translate(-pageSliceBounds.left * this.width, -pageSliceBounds.top * this.height);
            renderer.renderPageToGraphics(pageIndex, g);
        } catch (IOException e) {
            throw new RuntimeException("Can't render page " + pageIndex + ": " + e.getMessage(), e);
        } finally {
            g.dispose();
        }
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
