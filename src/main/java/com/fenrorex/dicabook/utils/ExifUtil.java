/*
 * Fills a PictureDto's capture date and rotation from its image file. The capture time comes from
 * the EXIF original date-time, with a fallback to the XMP xmp:CreateDate entry when that yields 0.
 * The orientation tag becomes a rotation in degrees. setExifInfo stores the time as millisecond
 * text and setExifInfoUpload as a formatted date, and any exception is printed, leaving the dto
 * with whatever fields were set before it.
 */
package com.fenrorex.dicabook.utils;

import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import com.fenrorex.dicabook.fragment.picture_select.adapter.PictureDto;
import com.fenrorex.dicabook.utils.XmlParse.XmpParse;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ExifUtil {

    public static void setExifInfo(PictureDto dto) {
        try {
            // A cloud picture that has a date uses it as the capture date and skips reading the
            // file, so orientationDegree keeps its previous value.
            if (dto.isCloud && !TextUtils.isEmpty(dto.date)) {
                dto.isTaken = true;
                dto.taken_date = dto.date;
                return;
            }

            // An empty path has no file to read, so the method returns with the dto unchanged.
            if (TextUtils.isEmpty(dto.img_path)) return;

            ExifInterface exif = new ExifInterface(dto.img_path);
            // 0 means no date was found; it gates both the XMP fallback and the final assignment.
            long millis = 0;
            if (exif.hasAttribute(ExifInterface.TAG_DATETIME_ORIGINAL)) {
                String timeStamp = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
                millis = FormatterUtil.ExifDateToMill(timeStamp);
            }

            if (millis == 0 && exif.hasAttribute(ExifInterface.TAG_XMP)) {
                byte[] xmlData = exif.getAttributeBytes(ExifInterface.TAG_XMP);
                if (xmlData != null) {
                    String timeStamp = XmpParse.getValue(xmlData, "xmp:CreateDate");
                    millis = FormatterUtil.XmpDateToMill(timeStamp);
                }
            }

            if (millis != 0) {
                // Stored as the millisecond count in decimal text, unlike the formatted string
                // that setExifInfoUpload writes.
                dto.taken_date = millis + "";
                dto.isTaken = true;
            }

            // A missing orientation tag reads as ORIENTATION_NORMAL, which gives 0 degrees.
            dto.orientationDegree = convertOrientationExifIntToDegree(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same lookup as setExifInfo, but without the cloud and empty-path checks. It writes
     * taken_date with the pattern "yyyy:MM:dd HH:mm:ss" in the default locale.
     */
    public static void setExifInfoUpload(PictureDto dto) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.getDefault());
            ExifInterface exif = new ExifInterface(dto.img_path);

            long millis = 0;
            if (exif.hasAttribute(ExifInterface.TAG_DATETIME_ORIGINAL)) {
                String timeStamp = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
                millis = FormatterUtil.ExifDateToMill(timeStamp);
            }

            if (millis == 0 && exif.hasAttribute(ExifInterface.TAG_XMP)) {
                byte[] xmlData = exif.getAttributeBytes(ExifInterface.TAG_XMP);
                if (xmlData != null) {
                    String timeStamp = XmpParse.getValue(xmlData, "xmp:CreateDate");
                    millis = FormatterUtil.XmpDateToMill(timeStamp);
                }
            }

            if (millis != 0) {
                dto.taken_date = formatter.format(FormatterUtil.MillToDate(millis));
                dto.isTaken = true;
            }

            dto.orientationDegree = convertOrientationExifIntToDegree(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only the rotation of each EXIF orientation and drops any mirroring. A horizontal flip
     * counts as 0, a vertical flip as 180, transpose as 270 and transverse as 90; undefined or
     * unknown values give 0.
     */
    public static int convertOrientationExifIntToDegree(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                return 0;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                return 0;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return 270;
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            case ExifInterface.ORIENTATION_UNDEFINED:
            default:
                return 0;
        }
    }
}
