/*
 * Fills a PictureDto's taken date, orientation, GPS string and size from the image file's EXIF
 * data. The date comes from DateTimeOriginal first and falls back to the XMP CreateDate packet
 * whenever that gives 0. Orientation codes are turned into degrees by
 * convertOrientationExifIntToDegree, which every method here uses. setExif_Date_RotateWH_PhotoBook
 * can first recover a missing path from the MediaStore row named by photo_id, then hands width and
 * height to RotateWH, with a bounds-only decode as fallback. Failures are caught and printed, so
 * callers get a partly filled object instead of an exception.
 */
package com.fenrorex.dicabook.utils.exif;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.FormatterUtil;
import com.fenrorex.dicabook.utils.XmlParse.XmpParse;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExifUtils {
    private static String TAG = "ExifUtils";
    /**
     * Cloud pictures skip file reading and take dateAdded as the taken time when it is positive;
     * with dateAdded <= 0, isTaken and takenDateTime are left as they were. Local pictures read
     * EXIF date and orientation from original_path.
     */
    public void setExifInfo(PictureDto pic) {
        long mill_dateTime = 0;
        try{
            // The empty-path return comes before the cloud branch, so a cloud item with no
            // original_path gets no date either.
            if(TextUtils.isEmpty(pic.original_path))return;

            if(pic.isCloud){
                if(pic.dateAdded > 0){
                    pic.isTaken = true;
                    pic.setTakenDateTime(pic.dateAdded);
                }
            }else{
                ExifInterface exif = new ExifInterface(pic.original_path);
                try {
                    if (exif.hasAttribute(ExifInterface.TAG_DATETIME_ORIGINAL)) {
                        mill_dateTime = FormatterUtil.ExifDateToMill(exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // XMP is read only while mill_dateTime is still 0, which covers a missing
                    // DateTimeOriginal tag, a conversion that gave 0, and an exception in the
                    // block above.
                    if (mill_dateTime==0 && exif.hasAttribute(ExifInterface.TAG_XMP)) {
                        byte[] xmpBytes =  exif.getAttributeBytes(ExifInterface.TAG_XMP);
                        if (xmpBytes != null) {
                            String xmpValue = XmpParse.getValue(xmpBytes, "xmp:CreateDate");
                            if (xmpValue != null) mill_dateTime = new FormatterUtil().xmpDateToMill(xmpValue);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A non-positive result clears takenDateTime and isTaken, so a value left from an
                // earlier call is not kept.
                if(mill_dateTime > 0){
                    pic.setTakenDateTime(mill_dateTime);
                    pic.isTaken = true;
                }else{
                    pic.takenDateTime = 0;
                    pic.isTaken = false;
                }

                /// Orientation
                try{
                    // A missing tag defaults to ORIENTATION_NORMAL, which maps to 0 degrees.
                    pic.orientationExif = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                    pic.orientationDegree = convertOrientationExifIntToDegree(pic.orientationExif);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns latitude and longitude joined by a comma with no space, or "" when the file has no
     * location or reading fails.
     */
    public static String getGPS(ExifInterface exif){
        String result = "";

        try{
            double[] s = exif.getLatLong();
            if(s != null && s.length >1){
                result = s[0] + "," + s[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * When bImportTime is true, nothing is read and the picture keeps its current values.
     */
    public static void setExif_Date_RotateWH_PhotoBook(PictureDto pic, boolean bImportTime){
        if(bImportTime)return;
        try {
            if (TextUtils.isEmpty(pic.original_path) && !TextUtils.isEmpty(pic.photo_id)) {
                // photo_id is parsed as a numeric MediaStore image id and appended to the external
                // images URI to look up the file path.
                Uri photo_uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(pic.photo_id));
                try (Cursor cursor = ZXApplication.getAppContext().getContentResolver().query(photo_uri,
                        new String[]{MediaStore.Images.ImageColumns.DATA},
                        null, null, null)) {
                    if (cursor != null) {
                        // Only the first row's DATA column is used; with no row the path stays
                        // empty and the method returns at the next check.
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                            pic.original_path = cursor.getString(columnIndex);
                        }
                    }
                }
            }

            if (TextUtils.isEmpty(pic.original_path)) return;
            ExifInterface exif = new ExifInterface(pic.original_path);
            pic.orientationExif = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1); ///3=180,6=90,8=270,1=정상
            pic.orientationDegree = convertOrientationExifIntToDegree(pic.orientationExif);

            pic.setGPS(getGPS(exif));
            // For non-cloud pictures RotateWH rereads the orientation and overwrites
            // orientationExif, orientationDegree, width and height, so the values set just above
            // are replaced.
            new RotateWH().setImageRotateWH(pic);
            if (pic.width == 0 || pic.height == 0){   // exif 정보로 width,height 읽지 못할 경우
                try {
                    File imgFile = new File(pic.original_path);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Bounds-only decoding fills outWidth and outHeight without allocating pixels;
                    // these are the stored dimensions, not swapped for rotation as RotateWH would
                    // do.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                    pic.width = options.outWidth;
                    pic.height = options.outHeight;
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the taken time from an already opened ExifInterface, then orientation; unlike
     * setExifInfo it does not touch isTaken.
     */
    public static void setExif_Date(ExifInterface exif, PictureDto pic) {
        long mill_dateTime = 0;
        boolean isCymera = false;

        try {
            String strSoftware = exif.getAttribute(ExifInterface.TAG_SOFTWARE);
            if(strSoftware != null && strSoftware.equalsIgnoreCase("CYMERA")){
                // Cymera 로 저장된 사진은 촬영 날짜를 0 으로 둔다
                isCymera = true;
            }
        } catch(Exception e){
            e.printStackTrace();
        }

        if(!isCymera){
            try {
                if (exif.hasAttribute(ExifInterface.TAG_DATETIME_ORIGINAL)) {
                    String dateStr = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
                    // Parses the EXIF pattern "yyyy:MM:dd HH:mm:ss" in the app's locale; a parse
                    // failure lands in the catch and leaves the time at 0.
                    SimpleDateFormat dateFormatExif = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", AndroidUtils.LOCALE);
                    if(dateStr != null){
                        Date datetime = dateFormatExif.parse(dateStr);
                        if(datetime!=null) mill_dateTime = datetime.getTime();
                    }
                }else{
                    mill_dateTime = 0;
                }
            } catch(Exception e){
                mill_dateTime = 0;
            }

            // check xmp:CreateDate
            try {
                if(mill_dateTime==0){
                    boolean bHas = exif.hasAttribute(ExifInterface.TAG_XMP);
                    if(bHas) {
                        byte[] xmpBytes =  exif.getAttributeBytes(ExifInterface.TAG_XMP);
                        if (xmpBytes != null) {
                            String xmpValue = XmpParse.getValue(xmpBytes, "xmp:CreateDate");
                            // A null xmpValue or a conversion failure ends in the empty catch with
                            // mill_dateTime still 0.
                            mill_dateTime = new FormatterUtil().xmpDateToMill(xmpValue);
                        }
                    }
                }
            } catch(Exception e){
            }
        }

        try {
            // Called even with 0, so a Cymera image or a file without a usable date overwrites any
            // previous taken time with 0.
            pic.setTakenDateTime(mill_dateTime);
        } catch(Exception e){
        }

        // Orientation is read for every image, Cymera ones included; a missing tag falls back to
        // 1.
        pic.orientationExif = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1); ///3=180,6=90,8=270,1=정상
        pic.orientationDegree = convertOrientationExifIntToDegree(pic.orientationExif);
    }

    /**
     * Maps an EXIF orientation code to its rotation in degrees, giving mirrored codes the rotation
     * of their pair: TRANSVERSE 90, FLIP_VERTICAL 180, TRANSPOSE 270. NORMAL, FLIP_HORIZONTAL and
     * any unknown code, 0 included, give 0; for example code 6 (ROTATE_90) gives 90.
     */
    public static int convertOrientationExifIntToDegree(int orientationExif){
        int degree = 0;
        switch (orientationExif) {
            case ExifInterface.ORIENTATION_NORMAL:
                degree = 0;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                degree = 270;
                break;
        }
        return degree;
    }
}
