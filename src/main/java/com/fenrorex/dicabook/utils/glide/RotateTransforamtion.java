/*
 * A Glide bitmap transformation that rotates each loaded bitmap by a fixed angle in degrees, set
 * once in the constructor, and writes that angle into the disk cache key.
 */
package com.fenrorex.dicabook.utils.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

// 이미지 회전
public class RotateTransforamtion extends BitmapTransformation {
    private int rotateRotationAngle = 0;

    public RotateTransforamtion(int rotateRotationAngle) {
        this.rotateRotationAngle = rotateRotationAngle;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The pool and the requested output size are not used, so the rotated bitmap keeps the
        // source's own dimensions, swapped for quarter turns.
        return TransformationUtils.rotateImage(toTransform, this.rotateRotationAngle);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Adding the angle to the digest keeps a 90-degree and a 180-degree result of the same
        // source under separate disk cache entries.
        messageDigest.update(("rotate" + rotateRotationAngle).getBytes());
    }
}
