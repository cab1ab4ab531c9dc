/*
 * Runs MediaStore image queries that share one projection. The bucket query lists JPEG and PNG
 * images, plus files whose names end in .heic or .bmp, newest first. The two single-image lookups
 * return a cursor already on its first row, or null when nothing matches. Callers own the returned
 * cursors and must close them.
 */
package com.fenrorex.dicabook.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ContentResolverUtil {
    /**
     * SIZE appears twice, so the cursor has 13 columns, and readers that use column indices depend
     * on this exact order.
     */
    private static String[] proj_bucket = new String[]{//for bucket
            MediaStore.Images.Media._ID// : 0
            , MediaStore.Images.Media.DATA
            , MediaStore.Images.Media.DATE_ADDED
            , MediaStore.Images.Media.DISPLAY_NAME
            , MediaStore.Images.Media.ORIENTATION
            , MediaStore.Images.Media.MIME_TYPE
            , MediaStore.Images.Media.DATE_MODIFIED
            , MediaStore.Images.Media.HEIGHT
            , MediaStore.Images.Media.WIDTH
            , MediaStore.Images.Media.SIZE
            , MediaStore.Images.Media.DATE_TAKEN
            , MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
            , MediaStore.Images.Media.SIZE
    };

    public static final String IMAGE_FORMAT_JPEG = "image/jpeg";
    public static final String IMAGE_FORMAT_PNG = "image/png";

    /**
     * 폰에 존재하는 이미지들 경로들이 들어간 커서 반환.
     */
    public static Cursor getImageCursor_bucket(Context context) {
        Cursor mCursor = null;

        String[] projection = proj_bucket;
        // JPEG and PNG are matched by mime type, while HEIC and BMP are matched by file-name
        // suffix.
        String selection =
                "mime_type='" + IMAGE_FORMAT_JPEG + "' OR "
                + "mime_type='" + IMAGE_FORMAT_PNG + "'"
                + " OR _display_name LIKE '%.heic' OR _display_name LIKE '%.bmp' OR _display_name LIKE '%.BMP'";

        // Rows with the same DATE_ADDED are ordered by DATE_TAKEN, and then by _ID, all newest
        // first.
        String sortOrder =
                MediaStore.Images.Media.DATE_ADDED + " desc "
                + "," + MediaStore.Images.Media.DATE_TAKEN + " desc "
                + "," + MediaStore.Images.Media._ID + " desc ";

        mCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, null, sortOrder);

        return mCursor;
    }

    /**
     * uri에 해당하는 이미지 커서 반환. 없으면 null.
     */
    public static Cursor getImageCursor(Context context, Uri uri) {
        Cursor mCursor = null;

        String[] projection = proj_bucket;
        String selection = null;

        mCursor = context.getContentResolver().query(uri, projection, selection, null, null);

        // A cursor with no rows is replaced by null, so a non-null result is always positioned on
        // its first row.
        if(null != mCursor)
            if(!mCursor.moveToFirst())
                mCursor = null;

        return mCursor;
    }

    /**
     * 경로에 해당하는 이미지 커서 반환. 없으면 null.
     */
    public static Cursor getImageCursor(Context context, String imgPath) {
        Cursor mCursor = null;

        String[] projection = proj_bucket;
        // The path is bound as a selection argument, so quotes in file names need no escaping. The
        // match must be exact.
        String selection = "_data=? ";

        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " desc "
                + "," + MediaStore.Images.Media.DATE_TAKEN + " desc "
                + "," + MediaStore.Images.Media._ID + " desc ";

        mCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, new String[]{imgPath}, sortOrder);

        // A new cursor starts before the first row, so moveToNext here lands on the first match,
        // just as moveToFirst would.
        if(null != mCursor)
            if(!mCursor.moveToNext())
                mCursor = null;

        return mCursor;
    }
}
