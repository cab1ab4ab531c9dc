/*
 * Works out an image's width and height as displayed after its EXIF rotation, along with the
 * orientation code and degrees. getRotateWH takes raw dimensions from a bounds-only decode and
 * orientation from EXIF; if EXIF cannot be opened it falls back to the MediaStore row's
 * ORIENTATION, WIDTH and HEIGHT columns. setImageRotateWH copies the result into a PictureDto, for
 * local pictures only.
 */
package com.fenrorex.dicabook.utils.exif;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.utils.ContentResolverUtil;
import com.fenrorex.dicabook.utils.ZXGlideTransformation;

public class RotateWH {
    /**
     * Rotation in degrees, as converted from the EXIF code or taken from MediaStore.
     */
    public int rotate;
    public int w;
    public int h;
    /**
     * Raw EXIF code; stays 0 when the tag is absent or EXIF could not be read.
     */
    public int orientationExif;

    public static RotateWH getRotateWH(String path){
        RotateWH rotateWH = new RotateWH();
        try{
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, option);

            int mWidth = option.outWidth;
            int mHeight = option.outHeight;
            try {
                ExifInterface exif = new ExifInterface(path);
                // Defaults to 0 rather than ORIENTATION_NORMAL, so a missing tag is recorded as 0.
                int orientationExif = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0); ///3=180,6=90,8=270,1=정상
                rotateWH.orientationExif = orientationExif;
                rotateWH.rotate = ZXGlideTransformation.convertOrientationExifIntToDegree(orientationExif);
            }catch(Exception e){
                try{
                    try (Cursor cursor = ContentResolverUtil.getImageCursor(ZXApplication.getAppContext(), path)) {
                        if (cursor != null) {
                            // The MediaStore ORIENTATION column already holds degrees, so it goes
                            // straight into rotate while orientationExif stays 0.
                            rotateWH.rotate = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION));
                            // MediaStore dimensions are used only when the bitmap decode returned
                            // none.
                            if(mWidth == 0 || mHeight == 0){
                                mWidth = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.WIDTH));
                                mHeight = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.HEIGHT));
                            }
                        }
                    }
                }catch(Exception e1){
                }
            }

            // 뷰의 사이즈는 exif 에 기록된 Orientation 에 따라 모두 회전된 형태로 적용되어 있음.
            if (rotateWH.rotate==90 || rotateWH.rotate==270 ||
                    rotateWH.orientationExif == ExifInterface.ORIENTATION_ROTATE_90 ||
                    rotateWH.orientationExif == ExifInterface.ORIENTATION_ROTATE_270 ||
                    rotateWH.orientationExif == ExifInterface.ORIENTATION_TRANSPOSE ||
                    rotateWH.orientationExif == ExifInterface.ORIENTATION_TRANSVERSE) {
                // Rotated by 90 or 270 degrees, by degree or by code, so width and height swap; a
                // 4000x3000 file with code 6 gives w=3000 and h=4000.
                rotateWH.w = mHeight;
                rotateWH.h = mWidth;
            } else {
                rotateWH.w = mWidth;
                rotateWH.h = mHeight;
            }
        }catch(Exception e){
            // Any other failure is sent to Crashlytics, and the object is returned with whatever
            // fields were set, possibly all zeros.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return rotateWH;
    }
    public void setImageRotateWH(PictureDto pic){
        // Cloud pictures keep their existing size and orientation.
        if(pic.isCloud) return;

        try {
            // check rotate
            RotateWH rotateWH = getRotateWH(pic.original_path);
            if(rotateWH!=null){
                pic.width = rotateWH.w;
                pic.height = rotateWH.h;
                pic.orientationExif = rotateWH.orientationExif;
                pic.orientationDegree = rotateWH.rotate;
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
