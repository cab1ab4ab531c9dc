// Stand-in for ML Kit vision (not served here): an image handed to a detector, made from a Bitmap.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {
    private final Bitmap bitmap;
    private final int rotationDegrees;

    private InputImage(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        if (bitmap == null) throw new NullPointerException("bitmap");
        // Also accepts 360 or -90, which ML Kit rejects.
        if (rotationDegrees % 90 != 0) throw new IllegalArgumentException("Invalid rotation. Only 0, 90, 180, 270 are supported.");
        return new InputImage(bitmap, rotationDegrees);
    }

    /** Width as the detector sees it, after the rotation. */
    public int getWidth() {
        return rotationDegrees % 180 == 0 ? bitmap.getWidth() : bitmap.getHeight();
    }

    public int getHeight() {
        return rotationDegrees % 180 == 0 ? bitmap.getHeight() : bitmap.getWidth();
    }
}
