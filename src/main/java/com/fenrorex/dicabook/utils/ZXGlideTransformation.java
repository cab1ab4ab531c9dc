/*
 * Glide bitmap transformation that rotates a decoded image by an angle chosen from a stored EXIF
 * orientation constant. A static method maps the same constants to clockwise degrees. The
 * orientation is also written into the disk cache key, so each orientation caches its own
 * transformed result.
 */
package com.fenrorex.dicabook.utils;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class ZXGlideTransformation extends BitmapTransformation {

    // 사진의 EXIF 방향값
    private int mExifOrientation;

    //ZXGlideTransformation의 생성자에 EXIF 방향값을 전달해줌
    public ZXGlideTransformation(int exifAngle) {
        mExifOrientation = exifAngle;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Only a rotation is applied: the flip and transpose orientations get their rotation part
        // alone, and FLIP_HORIZONTAL gets none.
        return TransformationUtils.rotateImage(toTransform, getStandOrientationDegrees(mExifOrientation));
    }

    // EXIF 방향값에 따라 사진을 바로 세우기 위한 회전 각도를 돌려줌
    private int getStandOrientationDegrees(int exifAngle) {
        // These angles are negative forms of the degrees from convertOrientationExifIntToDegree
        // and equal them modulo 360; for example, ROTATE_90 gives -270, the same turn as 90.
        // Unknown values fall through to 0.
        switch (exifAngle) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return -270;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return -180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return -90;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return -180;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return -90;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return -270;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
            case ExifInterface.ORIENTATION_NORMAL:
            default:
                return 0;
        }
    }

    public static int convertOrientationExifIntToDegree(int exifAngle) {
        switch (exifAngle) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return 270;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return 90;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
            case ExifInterface.ORIENTATION_NORMAL:
            default:
                return 0;
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key text is the class name followed by the orientation, for example the class name
        // plus 6 for ORIENTATION_ROTATE_90. Changing the angle logic without changing this text
        // would reuse bitmaps cached under the old logic.
        messageDigest.update((ZXGlideTransformation.class.getName() + mExifOrientation).getBytes(Key.CHARSET));
    }
}
