/*
 * Scales Android bitmaps through OpenCV and evens out the brightness of one Mat against another.
 * getLoopResizedBitmap halves the image with bitmapResize until the target is within a factor of
 * two, then does one final resize to the exact target size. bitmapResize converts the Bitmap to a
 * Mat and back with the two converters, and releases each native Mat once it is no longer needed.
 */
package com.fenrorex.dicabook.utils.openCV;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class OpenCVUtils {
    public static Bitmap getLoopResizedBitmap(Bitmap src, int maxWidth, int maxHeight) {
        Bitmap returnBitmap = Bitmap.createBitmap(src, 0,0,src.getWidth(), src.getHeight());

        int imgWidth = returnBitmap.getWidth();
        int imgHeight = returnBitmap.getHeight();
        // The smaller of the two scale factors, so the side that must shrink most decides when
        // halving stops.
        float ratio = Math.min(maxWidth/(float)imgWidth,maxHeight/(float)imgHeight);
        float canvasWidth = imgWidth;
        float canvasHeight = imgHeight;
        // Halve step by step while the target is less than half the current size
        while(ratio<0.5) {
            returnBitmap = bitmapResize(returnBitmap, Math.round(canvasWidth/2f), Math.round(canvasHeight/2f));
            canvasWidth = returnBitmap.getWidth();
            canvasHeight = returnBitmap.getHeight();
            ratio = Math.min(maxWidth/canvasWidth, maxHeight/canvasHeight);
        }

        // The last resize goes to exactly maxWidth by maxHeight, so the aspect ratio is not kept;
        // the 250x200 from the example ends at 200x200.
        if(canvasWidth != maxWidth || canvasHeight != maxHeight) {
            returnBitmap = bitmapResize(returnBitmap, maxWidth, maxHeight);
        }

        return returnBitmap;
    }

    public static Bitmap bitmapResize(Bitmap src, int width, int height) {
        Mat inputMat = convertBitmapToMat(src);

        Mat outputMat = new Mat();
        Size sz = new Size();
        sz.width = width;
        sz.height = height;

        Imgproc.resize(inputMat, outputMat, sz, 0,0, Imgproc.INTER_LANCZOS4);
        inputMat.release();
        Bitmap result = convertMatToBitmap(outputMat);
        outputMat.release();
        return result;
    }

    /**
     * Brightness is the average of the first three channel means. The difference is added to every
     * pixel of targetMat in place, with saturation, and sizes are left as they are.
     */
    public static void resizeAndMatchBrightness(Mat standardMat, Mat targetMat) {
        Scalar standard = Core.mean(standardMat);
        double standardBright = (standard.val[0] + standard.val[1] + standard.val[2]) / 3;


        Scalar target = Core.mean(targetMat);
        double originBright = (target.val[0] + target.val[1] + target.val[2]) / 3;
        targetMat.convertTo(targetMat, -1, 1, standardBright - originBright);
    }

    public static Bitmap convertMatToBitmap(Mat src) {
        // The Bitmap is ARGB_8888 and sized cols by rows, which matToBitmap needs to match the
        // Mat.
        Bitmap bitmap = Bitmap.createBitmap(src.cols(), src.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(src, bitmap);
        return bitmap;
    }

    public static Mat convertBitmapToMat(Bitmap src) {
        Mat mat = new Mat();
        Utils.bitmapToMat(src, mat);
        return mat;
    }
}
