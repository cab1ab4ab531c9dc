/*
 * Holds one photo entry for picture lists, with Gson field names and Java serialization, built
 * from a MediaStore cursor row, a server clustering image, an edit layout or a clustering input
 * record. Every constructor and copy sends the taken time through setTakenDateTime, which turns
 * values of ten or fewer digits (seconds) into milliseconds and keeps isTaken in step with whether
 * a taken time exists. Header rows are marked by isTitle and carry a formatted day string in
 * takenDateTimeConv. Transient fields such as fileUpload, fileSize and storageRecentAddSort are
 * skipped by both Gson and Java serialization.
 */
package com.fenrorex.dicabook.data;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.manager.ai.GetClusteringManager;
import com.fenrorex.dicabook.network.response.ResponseClusteringAlbum;
import com.fenrorex.dicabook.utils.AndroidUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PictureDto implements Serializable {
    private static final String TAG = PictureDto.class.getSimpleName();

    @SerializedName("btn_type")
    public BTN_TYPE btn_type;
    /**
     * The server and clustering constructors set BTN_TYPE_PICTURE; the default, header and
     * LayoutDto constructors and copy leave btn_type null.
     */
    public enum BTN_TYPE implements Serializable {
        @SerializedName("BTN_TYPE_PICTURE")
        BTN_TYPE_PICTURE,

        @SerializedName("BTN_TYPE_LOAD_MORE")
        BTN_TYPE_LOAD_MORE,

        /** 자동 넣기 버튼 */
        @SerializedName("BTN_TYPE_AUTO_PUT")
        BTN_TYPE_AUTO_PUT,

        @SerializedName("BTN_TYPE_NONE")
        BTN_TYPE_NONE
    }



    @SerializedName("sessionId")
    public String sessionId = "";



    /** device id */
    @SerializedName("photo_id")
    public String photo_id = "";

    /**
     * Raw MediaStore column strings as read by setCursorDefaultData, kept apart from the
     * normalized millisecond dateAdded.
     */
    @SerializedName("photo_date_modified")
    public String photo_date_modified = "";

    @SerializedName("photo_date_added")
    public String photo_date_added = "";



    @SerializedName("original_path")
    public String original_path = "";

    @SerializedName("thumb_path")
    public String thumb_path = "";

    @SerializedName("width")
    public int width = 0;

    @SerializedName("height")
    public int height = 0;

    /** 추가 된 날자 */
    @SerializedName("dateAdded")
    public long dateAdded = 0;

    /** 촬영 날자 */
    @SerializedName("takenDateTime")
    public long takenDateTime = 0;

    /** 날자가 유효한지 */
    @SerializedName("isTaken")
    public boolean isTaken = false;


    @SerializedName("thum_width")
    public String thum_width = "0";

    @SerializedName("thum_height")
    public String thum_height = "0";

    @SerializedName("photo_code")
    public String photo_code = "";

    @SerializedName("sortNum")
    public int sortNum = 0;

    /** 파일 사이즈 */
    @SerializedName("size")
    public long size = 0;

    /** 파일 확장자 */
    @SerializedName("ext")
    public String ext = "";

    /** 헤더 인지 아닌지 확인하기 위해 */
    @SerializedName("isTitle")
    public boolean isTitle = false;

    /** 선택 여부 */
    @SerializedName("isChecked")
    public boolean isChecked = false;

    /** 디바이스 사진이 아니고 서버의 사진인지 아닌지 */
    @SerializedName("isCloud")
    public boolean isCloud = false;





    /**
     * 해당 타입은 사용하지 않음
     */
    @Deprecated
    @SerializedName("albumId")
    private String albumId;

    /**
     * Read and written through getFlag and setFlag, which both map null or empty to "".
     */
    @SerializedName("flag")
    private String flag;

    /** 파일 업로드 상태 */
    private transient int fileUpload;

    /** 파일 사이즈 */
    public transient long fileSize = 0;

    @SerializedName("gps")
    public String gps;

    @SerializedName("gridview_position")
    public int gridview_position;

    @SerializedName("orientationDegree")
    public int orientationDegree;

    @SerializedName("orientationExif")
    public int orientationExif;

    /** 스토어에 최근 추가 항목 설정 위해 사용 */
    transient public int storageRecentAddSort;

    // 달력 날자 지정
    @SerializedName("takenDateTimeConv")
    public String takenDateTimeConv;



    @SerializedName("faceCnt")
    public String faceCnt;

    /**
     * Leaves every field at its default; copy and getPictureDto fill the fields afterwards.
     */
    public PictureDto() {
    }

    /**
     * The time is normalized before formatting, so setTakenDateTimeConv always gets milliseconds:
     * 1700000000 (10 digits) becomes 1700000000000 first.
     */
    public PictureDto(Activity activity, long takenDateTime) {
        // 첫번째 헤더로 넣을 데이터
        setTakenDateTime(takenDateTime);
        setTakenDateTimeConv(activity, this.takenDateTime);
        isTitle = true;
        setChecked(false);
    }

    public PictureDto(Activity activity
            , ResponseClusteringAlbum.Album.Image image) {
        // 해당 데이터는 서버에서 가져왔기 때문에 무조건 isTaken = true
        isTaken = true;

        // 서버로부터 관심사 개수
        this.faceCnt = image.faceCnt;

        isCloud = false;

        this.photo_id = image.photoId;
        this.photo_code = "";
        this.isChecked = image.isChecked;

        // Stored as "lat,lon", or "" when either part is empty.
        setGPS(image.lat, image.lon);

        // 서버로부터 넘어온 Timedate
        setTakenDateTime(image.getTimeMill());
        // The assignment inside the argument copies the already normalized taken time into
        // dateAdded, so a server image has equal added and taken times in milliseconds.
        setTakenDateTimeConv(activity, this.dateAdded = this.takenDateTime);

        // 서버 버튼타입 사진
        btn_type = BTN_TYPE.BTN_TYPE_PICTURE;
    }

    public PictureDto(LayoutDto dto) {
        original_path = dto.original_path;
        thumb_path = dto.thumb_path;

        Rect rect = dto.getImageRect();
        width = rect.width();
        height = rect.height();
        photo_code = dto.photo_code;

        setTakenDateTime(dto.takenDateTime);
        setDateAdded(dto.dateAdded);
        isTaken = dto.isTaken;
        isCloud = dto.isCloud;

        // The id comes from the layout's own getPhotoId and is kept as a string.
        photo_id = dto.getPhotoId(dto.original_path, dto.isCloud) + "";

        setDateAdded(dto.dateAdded);

        setTakenDateTime(dto.takenDateTime);
        setGPS(dto.gps);

        faceCnt = dto.faceCnt;
    }

    /**
     * Clustering 에서 사용 된 데이터
     */
    public PictureDto(GetClusteringManager.PhotoForAiUse dto) {
        original_path = dto.original_path;
        thumb_path = dto.thumb_path;
        isTaken = dto.isTaken;
        isCloud = dto.isCloud;
        faceCnt = dto.faceCnt;

        width = dto.width;
        height = dto.height;
        // dateAdded is copied as is, without the seconds-to-milliseconds step that
        // setTakenDateTime applies on the next line.
        dateAdded = dto.dateAdded;
        setTakenDateTime(dto.takenDateTime);

        setGPS(dto.gps);
        photo_code = dto.photo_code;
        orientationDegree = dto.orientationDegree;
        orientationExif = dto.orientationExif;

        btn_type = BTN_TYPE.BTN_TYPE_PICTURE;
    }

    /**
     * Fills photo_id lazily for device photos when it is empty and keeps it for later calls, then
     * parses the string to a Long; a cloud entry with an empty id is never looked up.
     */
    public Long getPhotoId(String data, boolean isCloud) {
        if (TextUtils.isEmpty(photo_id) && isCloud == false) {
            photo_id = AndroidUtils.getPhotoId(data, isCloud) + "";
        }
        return AndroidUtils.strToLong(photo_id);
    }

    /**
     * Field-by-field copy through the normalizing setters; a 13-digit millisecond time passes
     * through unchanged. btn_type, orientationExif, takenDateTimeConv, flag, sessionId and the
     * transient fields are not carried over.
     */
    public PictureDto copy() {
        PictureDto dto = new PictureDto();

        dto.original_path = this.original_path;
        dto.thumb_path = this.thumb_path;
        dto.width = this.width;
        dto.height = this.height;
        dto.dateAdded = this.dateAdded;
        dto.isTitle = this.isTitle;
        dto.setChecked(this.isChecked);
        dto.isCloud = this.isCloud;
        dto.photo_id = this.photo_id;
        dto.photo_code = this.photo_code;
        dto.setTakenDateTime(this.takenDateTime);
        dto.thum_width = this.thum_width;
        dto.thum_height = this.thum_height;
        dto.sortNum = this.sortNum;
        dto.isTaken = this.isTaken;
        dto.setGPS(this.gps);
        dto.orientationDegree = this.orientationDegree;
        dto.size = this.size;
        dto.ext = this.ext;
        dto.faceCnt = this.faceCnt;
        return dto;
    }

    /**
     * The cursor must be on a row and its projection must hold _ID, DATE_MODIFIED, DATE_ADDED,
     * DATA and SIZE; a missing column throws from getColumnIndexOrThrow and is not caught here.
     */
    public void setCursorDefaultData(Cursor cursor) {
        // 고유 아이디 photoId
        photo_id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
        // 수정된 날자
        photo_date_modified = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
        // 생성 된 날자
        photo_date_added = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));

        // 사진 경로
        original_path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        // 파일 사이즈
        fileSize = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
        setCursorDate(cursor);
        faceCnt = "";
    }

    /**
     * Picks the taken time by fallback: DATE_TAKEN, then DATE_ADDED, then DATE_MODIFIED, then 0.
     * MediaStore keeps DATE_TAKEN in milliseconds and the other two in seconds, which
     * setTakenDateTime evens out: DATE_TAKEN 0 and DATE_ADDED 1700000000 give 1700000000000. All
     * column reads come before any setter, so an exception leaves both dates unchanged.
     */
    public void setCursorDate(Cursor cursor) {
        try {
            long takenDateTime = AndroidUtils.getLongCursor(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)));
            long dateModified= AndroidUtils.getLongCursor(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)));
            long dateAdded = AndroidUtils.getLongCursor(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)));
            if (takenDateTime > 0) {
                setTakenDateTime(takenDateTime);
            } else if (dateAdded > 0) {
                setTakenDateTime(dateAdded);
            } else if (dateModified > 0) {
                setTakenDateTime(dateModified);
            } else {
                setTakenDateTime(0);
            }

            setDateAdded(dateAdded);
        } catch (Exception e) {

        }
    }

    /**
     * Ignores the instance it is called on and builds a new entry from the cursor's current row.
     */
    public PictureDto getPictureDto(Cursor cursor) {
        PictureDto dto = new PictureDto();
        dto.setCursorDefaultData(cursor);
        return dto;
    }

    /**
     * One entry per server image, in list order; an empty input gives an empty list.
     */
    public static ArrayList<PictureDto> getPictureDtoLists(Activity activity, ArrayList<ResponseClusteringAlbum.Album.Image> imgList) {
        ArrayList<PictureDto> list = new ArrayList<>();

        for (int i = 0; i < imgList.size(); i++) {
            ResponseClusteringAlbum.Album.Image dto = imgList.get(i);
            PictureDto pictureDto = new PictureDto(activity, dto);
            list.add(pictureDto);
        }
        return list;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setGPS(String gps) {
        this.gps = TextUtils.isEmpty(gps) ? "" : gps;
    }

    public void setGPS(String lat, String lon) {
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
            this.gps = "";
        } else {
            this.gps = lat + "," + lon;
        }
    }

    public void setFaceCnt(String faceCnt) {
        this.faceCnt = faceCnt;
    }

    /**
     * Also repairs the field on read, because Gson or a direct assignment can store seconds: the
     * digit count is floor(log10(v)) + 1, so 1700000000 gives log10 about 9.23, 10 digits, and is
     * multiplied by 1000. A zero or negative value becomes 0 and clears isTaken.
     */
    public long getTakenDateTime() {
        if (takenDateTime <= 0) {
            takenDateTime = 0;
            isTaken = false;
        } else {
            double logVal = Math.log10(takenDateTime);
            int size = (int)( logVal+1);

            if (size <= 10) {
                takenDateTime = takenDateTime * 1000;
            }
            isTaken = true;
        }
        return takenDateTime;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    /**
     * Goes through getTakenDateTime, so asking also normalizes the stored time and the isTaken
     * field.
     */
    public boolean isTaken() {
        if (getTakenDateTime() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * An empty string, "0" or text that does not parse as a long all store 0 and clear isTaken.
     */
    public void setTakenDateTime(String takenDateTime) {
        if (TextUtils.isEmpty(takenDateTime) || takenDateTime.equals("0")) {
            setTakenDateTime(0);
        } else {
            try {
                setTakenDateTime(Long.parseLong(takenDateTime));
            } catch (Exception e) {
                setTakenDateTime(0);
            }
        }
    }

    /**
     * Values of 11 or more digits are taken as milliseconds and kept; 10 or fewer are multiplied
     * by 1000. Both branches set isTaken to true.
     */
    public void setTakenDateTime(long takenDateTime) {
        if (takenDateTime <= 0) {
            this.takenDateTime = 0;
            isTaken = false;
        } else {
            double logVal = Math.log10(takenDateTime);
            int size = (int)( logVal+1);

            if (size <= 10) {
                this.takenDateTime = takenDateTime * 1000;
            } else {
                this.takenDateTime = takenDateTime;
            }
            isTaken = true;
        }
    }

    public void setDateAdded(String dateAdded) {
        if (TextUtils.isEmpty(dateAdded) || dateAdded.equals("0")) {
            setDateAdded(0);
        } else {
            try {
                setDateAdded(Long.parseLong(dateAdded));
            } catch (Exception e) {
                setDateAdded(0);
            }
        }
    }

    /**
     * Same digit rule as setTakenDateTime, with no flag to update; zero or negative stores 0.
     */
    public void setDateAdded(long dateAdded) {
        if (dateAdded <= 0) {
            this.dateAdded = 0;
        } else {
            double logVal = Math.log10(dateAdded);
            int size = (int)( logVal+1);

            if (size <= 10) {
                this.dateAdded = dateAdded * 1000;
            } else {
                this.dateAdded = dateAdded;
            }
        }
    }


    public void setTakenDateTimeConv(String takenDateTimeConv) {
        this.takenDateTimeConv = takenDateTimeConv;
    }

    /**
     * The caller must pass milliseconds, since the value goes straight to
     * AndroidUtils.millToDateDay.
     */
    public void setTakenDateTimeConv(Context context, long takenDateTime) {
        this.takenDateTimeConv = AndroidUtils.millToDateDay(context, takenDateTime);
    }

    public int getOrientationDegree() {
        return orientationDegree;
    }

    public int getFileUpload() {
        return fileUpload;
    }

    public void setFileUpload(int fileUpload) {
        this.fileUpload = fileUpload;
    }


    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }


    /**
     * Derived from the file name of original_path and lowercased, not from the ext field.
     */
    public String getFileExt() {
        return AndroidUtils.getFileExt(getFileName()).toLowerCase();
    }

    public void setFileExt(String ext) {
        this.ext = ext;
    }


    public String getThumb_path() {
        return thumb_path;
    }

    public String getOriginal_path() {
        return original_path;
    }


    public void setFlag(String flag) {
        if (TextUtils.isEmpty(flag)) {
            this.flag = "";
        } else {
            this.flag = flag;
        }
    }

    public String getFlag() {
        if (TextUtils.isEmpty(flag)) {
            return "";
        } else {
            return flag;
        }
    }

    public String getFileName() {
        return AndroidUtils.getFileName(getOriginal_path());
    }

    /**
     * Uses the EXIF date layout "yyyy:MM:dd HH:mm:ss" and reads the field directly, so the value
     * is formatted without the digit check; no time gives "".
     */
    public String getImageDate() {
        if (takenDateTime <= 0) {
            return "";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", AndroidUtils.LOCALE);
            Date mDate = new Date();
            mDate.setTime(takenDateTime);
            return sdf.format(mDate);
        }
    }
}
