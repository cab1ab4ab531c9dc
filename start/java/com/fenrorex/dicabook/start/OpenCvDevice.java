package com.fenrorex.dicabook.start;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's OpenCV on the JVM: Android's libopencv_java4 cannot load here, so the natives of the
 * desktop build (org.openpnp:opencv, linux x86_64 and aarch64) are loaded for the core and imgproc
 * classes, and org.opencv.android.Utils (JNI only in the Android build) copies pixels in Java.
 */
@Implements(className = "org.opencv.android.Utils", isInAndroidSdk = false)
public class OpenCvDevice {
    /**
     * Guarded by the synchronized load(). It is set only after System.load succeeds, so a failed
     * load is tried again on the next call.
     */
    private static boolean loaded;

    /** False when the desktop build is not on the test classpath (then OpenCV fails as before). */
    static synchronized boolean load() {
        if (loaded) return true;
        // Loaded from this class so that the natives bind to the sandbox's org.opencv classes.
        String arch = System.getProperty("os.arch").matches("aarch64|arm64") ? "ARMv8" : "x86_64";
        try (java.io.InputStream in = OpenCvDevice.class.getResourceAsStream("/nu/pattern/opencv/linux/" + arch + "/libopencv_java490.so")) {
            // Only Linux natives are looked up, so on another OS, or without the desktop jar, this
            // answers false.
            if (in == null) return false;
            // System.load needs a file path, not a resource inside a jar, so the library is copied
            // to a new temp file that is removed when the JVM exits.
            java.io.File so = java.io.File.createTempFile("opencv_java490", ".so");
            so.deleteOnExit();
            java.nio.file.Files.copy(in, so.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            System.load(so.getPath());
        } catch (java.io.IOException e) {
            // Once the library is found, an I/O failure is an error, not a false answer.
            throw new IllegalStateException(e);
        }
        loaded = true;
        return true;
    }

    /** OpenCVLoader.initLocal (ZXApplication) loads these natives, as on a device it loads Android's. */
    @Implements(className = "org.opencv.android.OpenCVLoader", isInAndroidSdk = false)
    public static class Loader {
        @Implementation
        protected static boolean initLocal() {
            return load();
        }
    }

    @Implementation
    protected static void bitmapToMat(Bitmap bmp, Mat mat) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        byte[] d = new byte[w * h * 4];
        // Android's packed ARGB ints become RGBA bytes for CV_8UC4, e.g. 0x80FF0000 gives FF 00 00
        // 80.
        for (int i = 0; i < px.length; i++) {
            d[4 * i] = (byte) (px[i] >> 16);
            d[4 * i + 1] = (byte) (px[i] >> 8);
            d[4 * i + 2] = (byte) px[i];
            d[4 * i + 3] = (byte) (px[i] >>> 24);
        }
        // The whole w*h*4 array is written from row 0, column 0.
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, d);
    }

    /**
     * Reads four bytes per pixel, so it expects a CV_8UC4 mat like the one bitmapToMat makes.
     * setPixels throws if the bitmap is immutable or smaller than the mat.
     */
    @Implementation
    protected static void matToBitmap(Mat mat, Bitmap bmp) {
        int w = mat.cols(), h = mat.rows();
        byte[] d = new byte[w * h * 4];
        mat.get(0, 0, d);
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            // Reverses bitmapToMat: FF 00 00 80 packs back to 0x80FF0000.
            px[i] = (d[4 * i + 3] & 0xff) << 24 | (d[4 * i] & 0xff) << 16 | (d[4 * i + 1] & 0xff) << 8 | (d[4 * i + 2] & 0xff);
        }
        bmp.setPixels(px, 0, w, 0, 0, w, h);
    }
}
