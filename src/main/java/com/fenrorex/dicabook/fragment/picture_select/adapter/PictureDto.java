/*
 * Holds one image from the device media store, with its display size, sort date and selection and
 * upload state. getPictureDtoFromPath looks up the media-store row for a file path and passes the
 * cursor to getPictureDto. getPictureDto reads that row's columns, picks a millisecond date, fills
 * in the pixel size (reading the file header when the store has none) and works out a thumbnail
 * size from a fixed target height. compareTo orders items newest first by that date string, and
 * copy builds a new instance carrying a chosen subset of fields.
 */
package com.fenrorex.dicabook.fragment.picture_select.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.fenrorex.dicabook.R;

import java.io.Serializable;

public class PictureDto implements Serializable, Comparable<PictureDto> {

    public String sessionId = "";
    public String img_path = "";
    public String img_thumb_path = "";
    /**
     * Pixel dimensions are kept as decimal strings; getPictureDto parses them back with
     * Float.parseFloat to size the thumbnail.
     */
    public String width = "0";
    public String height = "0";
    /**
     * Milliseconds as a decimal string; compareTo parses it with Long.parseLong, so it must be
     * numeric before any sort.
     */
    public String date;
    public boolean isTaken = false;
    public String thum_width = "0";
    public String thum_height = "0";
    //-------------------날짜가 들어갈때의 플레그----------
    public boolean isDateType = false;
    //--------------------기존에사용하던 변수----------------------
    public boolean isChecked = false;
    public boolean isCloud = false;
    public String photo_code = "";
    public int sortNum = 0;
    public int selectedCnt = 0;
    public String imgId = "";
    public String sFileSize = "0";
    public boolean isNotShow = false;
    public boolean isDuplicated = false;
    public int size = 0;

    public String fileName = "";
    public String ext = "";
    //-----------------업로드 프로세싱에 들어가는 녀석-------------------
    public int fileUpload = 0;
    public boolean isProcessing = false;
    public String errorCode = "";
    public int uploadedSize = 0;

    public BTN_TYPE btn_type;

    public String taken_date;
    public int orientationExif;
    /**
     * Set by getPictureDto only for quarter-turn orientations (90, 270, -90, -270); for 0 or 180
     * it stays 0.
     */
    public int orientationDegree;
    public long date_modified;
    public String mime_type;
    public int failedCount = 0;
    public int gridview_position;
    public int pos = 0;

    public static PictureDto getPictureDtoFromPath(Context context, String img_path) {
        String selection = MediaStore.Images.Media.DATA + " = ?";
        // A null projection returns every column, which getPictureDto needs; the path is matched
        // exactly against the DATA column.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selection, new String[]{String.valueOf(img_path)}, null);
        if (cursor != null) {
            try {
                // Only the first matching row is used: the return leaves the loop at once, and the
                // finally block still closes the cursor.
                while (cursor.moveToNext()) {
                    return getPictureDto(context, cursor);
                }
            } finally {
                cursor.close();
            }
        }
        // Reached when the query gives a null cursor or no rows; the caller gets a default item
        // whose date is still null.
        return new PictureDto();
    }

    public static PictureDto getPictureDto(Context context, Cursor cursor) {
        String img_id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        String img_path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        String date_add = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED));
        int w = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH));
        int h = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT));
        String date_taken = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_TAKEN));
        int rotate = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.ORIENTATION));
        String mime_type = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
        long date_modified = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED));

        PictureDto item = new PictureDto();
        item.mime_type = mime_type;
        item.date_modified = date_modified;
        item.imgId = img_id;
        item.img_path = img_path;
        if (!TextUtils.isEmpty(date_taken)) {
            item.date = date_taken;
        } else if (!TextUtils.isEmpty(date_add)) {
            // date_added is in seconds; pad to milliseconds
            item.date = date_add + "000";
        } else {
            // Thirteen zeros keep date a parseable millisecond value, so compareTo sorts such an
            // item as the oldest.
            item.date = "0000000000000";
        }
        boolean isRotated = false;
        // Only quarter turns swap which side the thumbnail scales against, so only they set
        // isRotated.
        if (rotate == 90 || rotate == 270 || rotate == -90 || rotate == -270) {
            item.orientationDegree = rotate;
            isRotated = true;
        }
        if (w != 0 && h != 0) {
            item.width = "" + w;
            item.height = "" + h;
        } else {
            // With inJustDecodeBounds set, decodeFile reads only the header and fills outWidth and
            // outHeight without loading pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(img_path, options);
            item.width = "" + options.outWidth;
            item.height = "" + options.outHeight;
        }
        // Thumbnail size fixes the on-screen height to nReqHeight. Unrotated, width is width *
        // (nReqHeight / height), so the thumbnail keeps the photo's aspect ratio. For example,
        // with nReqHeight 300, width 1600 and height 1200, f is 0.25, giving 400x300, subject
        // to float truncation.
        int nReqHeight = (int) context.getResources().getDimension(R.dimen.layout_edit_picture_height);
        // For a quarter-turned photo the scale uses nReqHeight / width, and thum_width becomes
        // nReqHeight. For example, 1600x1200 with nReqHeight 300 gives f 0.1875 and a 300x225
        // thumbnail.
        if (isRotated) {
            float f = nReqHeight / Float.parseFloat(item.width);
            item.thum_width = String.valueOf((int) (nReqHeight));
            item.thum_height = String.valueOf((int) (Float.parseFloat(item.height) * f));
        } else {
            float f = nReqHeight / Float.parseFloat(item.height);
            item.thum_width = String.valueOf((int) (Float.parseFloat(item.width) * f));
            item.thum_height = String.valueOf((int) (nReqHeight));
        }
        return item;
    }

    // newest date first
    @Override
    public int compareTo(PictureDto another) {
        // Descending order: a smaller (older) date returns 1 so it sorts after this item; a null
        // or non-numeric date on either side throws NumberFormatException.
        if (Long.parseLong(this.date) < Long.parseLong(another.date)) {
            return 1;
        } else if (Long.parseLong(this.date) == Long.parseLong(another.date)) {
            return 0;
        }
        return -1;
    }

    /**
     * The copy takes only the fields listed below. imgId, selectedCnt, mime_type, orientationExif,
     * date_modified and the upload fields start at their defaults in the new instance.
     */
    public PictureDto copy() {
        PictureDto info = new PictureDto();
        info.sessionId = this.sessionId;
        info.img_path = this.img_path;
        info.img_thumb_path = this.img_thumb_path;
        info.width = this.width;
        info.height = this.height;
        info.date = this.date;
        info.isDateType = this.isDateType;
        info.isChecked = this.isChecked;
        info.isCloud = this.isCloud;
        info.photo_code = this.photo_code;
        info.thum_width = this.thum_width;
        info.thum_height = this.thum_height;
        info.sortNum = this.sortNum;
        info.isTaken = this.isTaken;
        info.taken_date = this.taken_date;
        info.orientationDegree = orientationDegree;
        info.fileName = this.fileName;
        info.size = this.size;
        info.ext = this.ext;
        return info;
    }

    public enum BTN_TYPE {
        BTNTYPE_PICTURE,
        BTNTYPE_OPEN_GALL,
        BTNTYPE_AUTO_PUT,
        BTNTYPE_NONE
    }
}
