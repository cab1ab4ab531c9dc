/*
 * Holds one sticker placed on a photobook page, keeping its rectangles, angle and draw order as
 * strings and numbers that Gson writes out as JSON. Rectangles are stored as
 * "left,top,right,bottom" text and turned into RectF on demand, then scaled to view pixels by a
 * ratio the caller passes in. Angle and draw-order setters normalize or default their input, and
 * copy and copy_undoRedo build fresh instances through those same setters. toJson_undoRedo changes
 * several fields only for the length of one Gson call and restores them before returning.
 */
package com.fenrorex.dicabook.data.edit;

import android.graphics.RectF;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.integrate.ModelWebBookData;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class StickerDto {
    private String TAG = "StickerDto";

    /**
     * Multiplier for getOriOutWidth and getOriOutHeight; being static, Gson leaves it out of the
     * JSON.
     */
    public static final transient float OUT_SIZE_RATIO = 2.5f;
    private String sSessionId = "";
    private String sPageId = "";
    private String sStickerId = "";

    public String ImageType = "4"; // 고정 '4'
    public String ClipType = "0"; // 0:이미지, 1:선,그림자, 2:테두리, 3:말풍선, 4:장식
    public String fileOriginPath = ""; // 원본 사진 파일 full 경로
    public String fileThumbPath = ""; // 썸네일 (미리보기 표시용) 사진 full 경로
    public String angle = "0.0";
    public String ImageRect = "0,0,0,0"; // "left, top, right, bottom"
    public String CropRect = "0,0,0,0";
    public String ImageRotateType = "0";
    /**
     * Layout box in the same "left,top,right,bottom" text form; getLayoutRectF parses it and
     * setLayoutRectF writes it back with float formatting.
     */
    public String mLayoutRect = "0,0,0,0";
    public float oriWidth; // 원본 이미지 가로길이
    public float oriHeight; // 원본 이미지 세로길이
    private int nDrawNo = 0;
    private int nSavedPageSize = 0;

    /**
     * Shared by every StickerDto and filled on the first getViewMinTouch call; 0 marks it as not
     * yet computed, so a zero result from getW_Size would be recomputed on each call.
     */
    private static transient int viewMinTouchSize = 0;
    public static float getViewMinTouch(EditActivity1 activity) {
        if (viewMinTouchSize == 0) viewMinTouchSize = SizeUtilsNew.getW_Size(activity, 5);
        return viewMinTouchSize;
    }

    public StickerDto() {
    }

    /**
     * Builds a new sticker under the given session, page and sticker ids and copies each content
     * field; the angle goes through setAngle, so it is normalized again on the way in.
     */
    public StickerDto copy(String sessionId, String pageId, String photoId) {
        StickerDto newOne = new StickerDto();
        newOne.setsSessionId(sessionId);
        newOne.setsPageId(pageId);
        newOne.setsStickerId(photoId);

        newOne.ImageType = this.ImageType;
        newOne.ClipType = this.ClipType;
        newOne.fileOriginPath = this.fileOriginPath;
        newOne.fileThumbPath = this.fileThumbPath;
        newOne.setAngle(this.angle);
        newOne.ImageRect = this.ImageRect;
        newOne.CropRect = this.CropRect;
        newOne.ImageRotateType = this.ImageRotateType;
        newOne.mLayoutRect = this.mLayoutRect;
        newOne.nSavedPageSize = this.nSavedPageSize;
        newOne.oriWidth = this.oriWidth;
        newOne.oriHeight = this.oriHeight;
        newOne.setnDrawNo(this.nDrawNo);
        return newOne;
    }

    /**
     * webBook 의 photo를 위해 작업
     */
    public void copy(String sessionId, String pageId, String stickerId, ModelWebBookData.Page.ClipArt clipPhoto) {
        ModelWebBookData.Page.ClipArt.Attributes attributes = clipPhoto.attributes;
    }

    /**
     * 서버 이미지 path에서 session이나 page 정보를 제외한 path만 나타내는 파일명을 얻어옴
     */
    public String getFileName() {
        if (this.fileOriginPath == null) return null;
        String[] path = this.fileOriginPath.split("/");
        // A path made only of slashes, such as "/", splits into zero parts because split drops
        // trailing empty strings, so null comes back; "a/b/c.jpg" gives "c.jpg".
        if (path.length <= 0) return null;
        return path[path.length-1];
    }

    public String getsPageId() { return sPageId; }
    public void setsPageId(String sPageId) { this.sPageId = sPageId; }
    public String getsStickerId() { return sStickerId; }
    public void setsStickerId(String sPhotoId) { this.sStickerId = sPhotoId; }
    public String getsSessionId() { return sSessionId; }
    public void setsSessionId(String sSessionId) { this.sSessionId = sSessionId; }


    public int getnSavedPageSize() {
        return nSavedPageSize;
    }

    public void setnSavedPageSize(int nSavedPageSize) {
        this.nSavedPageSize = nSavedPageSize;
    }

    public RectF getLayoutRectF() {
        String[] rectTmp = this.mLayoutRect.split(",");
        RectF rectF = null;
        // Anything other than exactly four comma-separated parts, or a part that is not a number,
        // yields a zero RectF instead of an error; "1,2,3" gives (0,0,0,0).
        if (rectTmp.length == 4) {
            try {
                float left = Float.parseFloat(rectTmp[0]);
                float top = Float.parseFloat(rectTmp[1]);
                float right = Float.parseFloat(rectTmp[2]);
                float bottom = Float.parseFloat(rectTmp[3]);
                rectF = new RectF(left, top, right, bottom);
            } catch (Exception e) {
                rectF = new RectF(0, 0, 0, 0);
            }
        } else {
            rectF = new RectF(0, 0, 0, 0);
        }
        return rectF;
    }
    /**
     * Multiplies every edge by dp_ratio, so (10,20,110,220) with a ratio of 2 becomes
     * (20,40,220,440).
     */
    public RectF getLayoutViewRectF(float dp_ratio) {
        RectF bookRectF = getLayoutRectF();
        RectF rectViewRectF = null;
        if (bookRectF != null) {
            rectViewRectF = new RectF(bookRectF.left*dp_ratio, bookRectF.top*dp_ratio, bookRectF.right*dp_ratio, bookRectF.bottom*dp_ratio);
        }
        return rectViewRectF;
    }
    /**
     * String.valueOf on floats writes each edge with a decimal point, so (10,20,110,220) is stored
     * as "10.0,20.0,110.0,220.0".
     */
    public void setLayoutRectF(RectF layoutRectF) {
        this.mLayoutRect = String.valueOf(layoutRectF.left) +
                "," + layoutRectF.top +
                "," + layoutRectF.right +
                "," + layoutRectF.bottom;
    }

    public float getAngle() {
        // The stored text is run through PhotoBookUtils.adjustAngle on read as well as on write;
        // an empty or null angle reads as 0, while a non-numeric one makes parseFloat throw.
        if (!TextUtils.isEmpty(this.angle)) return PhotoBookUtils.adjustAngle(Float.parseFloat(this.angle));
        else return 0;
    }
    public void setAngle(String angle) {
        if (!TextUtils.isEmpty(angle)) this.angle = String.valueOf(PhotoBookUtils.adjustAngle(Float.parseFloat(angle)));
        else this.angle = "0.0";
    }


    public int getnDrawNo() { return this.nDrawNo; }
    public void setnDrawNo(int nDrawNo) { this.nDrawNo = nDrawNo; }
    public void setnDrawNo(String drawNoStr) {
        // An empty or null string selects the sticker default 30001; any other non-integer text
        // makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(drawNoStr)) this.nDrawNo = Integer.parseInt(drawNoStr);
        else this.nDrawNo = 30001; // 스티커 기본 z-order
    }

    /**
     * Scales the stored original width by OUT_SIZE_RATIO, so a 400-wide image reports 1000.
     */
    public float getOriOutWidth() {
        return this.oriWidth * OUT_SIZE_RATIO;
    }
    public float getOriOutHeight() {
        return this.oriHeight * OUT_SIZE_RATIO;
    }

    // undo/redo용 JSON: drawNo와 원본 크기를 비우고 좌표를 반올림해 직렬화한 뒤 원래 값으로 되돌림
    public String toJson_undoRedo() {
        int backupDrawNo = this.getnDrawNo();
        float backupWidth = this.oriWidth;
        float backupHeight = this.oriHeight;
        this.setnDrawNo(0);
        String backupRect = this.mLayoutRect;
        RectF layoutRectF = this.getLayoutRectF();
        // Math.round gives whole numbers that are written back as floats, so
        // "10.4,20.6,110.5,220.0" serializes as "10.0,21.0,111.0,220.0"; the saved string is put
        // back afterwards.
        this.setLayoutRectF(new RectF(Math.round(layoutRectF.left), Math.round(layoutRectF.top), Math.round(layoutRectF.right), Math.round(layoutRectF.bottom)));
        this.oriWidth = 0;
        this.oriHeight = 0;
        Gson gson = new Gson();
        String ret = gson.toJson(this);
        this.setnDrawNo(backupDrawNo); // 새로 생긴 객채가 아니라, 그대로 사용하는 객체기 때문에, 다시 처리해주는 것
        this.mLayoutRect = backupRect;
        this.oriWidth = backupWidth;
        this.oriHeight = backupHeight;
        return ret;
    }

    public StickerDto copy_undoRedo() {
        // Keeps the current session, page and sticker ids, giving an independent snapshot of the
        // same sticker.
        return this.copy(this.getsSessionId(), this.getsPageId(), this.getsStickerId());
    }

    public String getFileThumbPath() {
        // When no thumbnail path is set, it is derived from fileOriginPath by splitting on
        // "/Image/" and cached in the field; "/d/Image/a.jpg" becomes "/d/Image/thum_a.jpg", while
        // a path without that segment or with it twice leaves the field empty.
        if (TextUtils.isEmpty(fileThumbPath)) {
            String[] path = this.fileOriginPath.split("/Image/");
            if (path.length == 2) {
                fileThumbPath = getThumbPath(path[0], path[1]);
            }
        }
        return fileThumbPath;
    }
    public static String getPath(String singleFolderPath, String fileName) {
        return singleFolderPath + "/Image/" + fileName;
    }
    public static String getThumbPath(String singleFolderPath, String fileName) {
        return singleFolderPath + "/Image/thum_" + fileName;
    }
}
