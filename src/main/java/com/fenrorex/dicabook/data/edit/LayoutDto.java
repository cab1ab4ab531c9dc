/*
 * Holds one photo slot of a book page (placement rectangle, source image size, crop, angle, color
 * adjustments, line style, mask settings and photo metadata), stored mostly as comma-separated or
 * numeric strings so Gson writes them as plain text. Setters turn empty input into defaults such
 * as "0,0,0,0" or "0", and getters parse the strings back into Rect, RectF, int or float on every
 * call. Geometry methods combine the stored layout rectangle with book sizes from EditItem and
 * PageDto to get display rectangles, cover spine shifts and minimum photo sizes. Mask methods map
 * the stored rotation and flip flags to UIImageOrientation codes and look the mask index up in the
 * frame and shape lists from GetMaskFrame and GetMaskShape. A linked PictureDto is kept in step by
 * setPicDtoInfo and setFaceCnt.
 */
package com.fenrorex.dicabook.data.edit;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.annotations.SerializedName;
import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseTemplateData;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.network.request.GetMaskFrame;
import com.fenrorex.dicabook.network.request.GetMaskShape;
import com.fenrorex.dicabook.network.response.ResponseGetClustering;
import com.fenrorex.dicabook.network.response.ResponseMaskFrame;
import com.fenrorex.dicabook.network.response.ResponseMaskShape;
import com.fenrorex.dicabook.network.response.ResponseWebBookUploadImage;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.ImageUtil;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.exif.ExifUtils;

import java.io.Serializable;

//레이아웃 정보(사진 + 레이아웃 정보)
public class LayoutDto implements Serializable {

    /**
     * Log tag used by setGPS(lat, lon) and setCropRectFImageFull.
     */
    private final String TAG = "LayoutDto";

    //size 4 - book Size별 Index
    @SerializedName("sessionId")
    public String sessionId;

    //size 4 - 페이지 겹치지 않게 고유값
    @SerializedName("pageId")
    public String pageId;

    //size 4 - 페이지에서 고유 아이디
    @SerializedName("layoutId")
    public String layoutId;



    //이미지 UIImageOrientation 정보
    @SerializedName("uiImageOrientation")
    public int uiImageOrientation = 0;

    /**
     * These action codes share values with the UIImageOrientation constants below (2, 3, 4), so
     * the two sets must not be mixed up when comparing against uiImageOrientation.
     */
    public static final int UI_IMAGE_ORIENTATION_TYPE_FLIP_HORI = 3;
    public static final int UI_IMAGE_ORIENTATION_TYPE_FLIP_VERTI = 4;
    public static final int UI_IMAGE_ORIENTATION_TYPE_ROTATE = 2;

    /*
     *  IOS case값과 Android 값은 다음과 같습니다.
     * Android IOS
     *    0      0
     *    1      1
     *    2      3
     *    3      2
     *    4      4
     *    5      5
     *    6      7
     *    7      6
     * */
    public static final int UIImageOrientationUp = 0;            // default orientation
    /**
     * isUpDown treats 0, 1, 4 and 5 as keeping the image's width and height, and 2, 3, 6 and 7 as
     * swapping them.
     */
    public static final int UIImageOrientationDown = 1;          // 180 deg rotation
    public static final int UIImageOrientationLeft = 2;          // 90 deg CCW
    public static final int UIImageOrientationRight = 3;         // 90 deg CW
    public static final int UIImageOrientationUpMirrored = 4;    // as above but image mirrored along other axis. horizontal flip
    public static final int UIImageOrientationDownMirrored = 5;  // horizontal flip
    public static final int UIImageOrientationLeftMirrored = 6;  // vertical flip
    public static final int UIImageOrientationRightMirrored = 7; // vertical flip


    //IOS - PhotoModel - clipType(!= 8일때 bCrop) Index 0
    @SerializedName("clipType")
    public String clipType = "0";

    //IOS - PhotoModel - imageType Index 1
    @Deprecated
    @SerializedName("imageType")
    public String imageType = "1";

    //IOS - PhotoModel - layoutRect Index 2
    @SerializedName("layoutRect")
    public String layoutRect = "";

    //IOS - PhotoModel - imageRect(원본이미지 width height) Index 3
    @SerializedName("imageRect")
    public String imageRect = "0,0,0,0";

    //IOS - PhotoModel - cropRect Index 4
    @SerializedName("cropRectStr")
    public String cropRectStr = "0,0,0,0";

    //IOS - PhotoModel - fullPathName Index 5
    @SerializedName("original_path")
    public String original_path = "";

    //미정의            Index 6
    @SerializedName("photo_id")
    public String photo_id = "";

    //미정의            Index 7
    @SerializedName("thumb_path")
    public String thumb_path = "";

    //IOS - PhotoModel - angle Index 8
    @SerializedName("angle")
    public String angle = "0";

    //IOS - PhotoModel - angle_type Index 9
    @Deprecated
    @SerializedName("imageRotateType")
    public String imageRotateType = "0";

    //미정의            Index 10
    @SerializedName("effect")
    public String effect = "0";

    /**
     * The color adjustment values are kept as strings; copy, the long constructor and setImageAPi
     * pass them through without parsing them.
     */
    @SerializedName("contrast")
    public String contrast = "100";

    @SerializedName("transparency")
    public String transparency = "100";

    @SerializedName("brightness")
    public String brightness = "100";

    @SerializedName("saturation")
    public String saturation = "100";

    @SerializedName("colorTemp")
    public String colorTemp = "0";

    /**
     * Unlike the other adjustment fields, this defaults to an empty string rather than a number.
     */
    @SerializedName("straight")
    public String straight = "";

    //IOS - PhotoModel - lineStyle Index 14
    @SerializedName("lineStyle")
    public String lineStyle = "";

    //IOS - PhotoModel - linePos Index 15
    @SerializedName("linePos")
    public String linePos = "";

    //IOS - PhotoModel - lineColor Index 16
    @SerializedName("lineColor")
    public String lineColor = "";

    //IOS - PhotoModel - lindDepth Index 17
    @SerializedName("lineDepth")
    public String lineDepth = "";

    //IOS - PhotoModel - linePadding Index 18
    @SerializedName("linePadding")
    public String linePadding = "";

    //IOS - 사용자 정보 sum Index 19
    @SerializedName("total")
    public String total = "";

    //IOS - 사용자 정보 alarm Index 20
    @SerializedName("alarm")
    public String alarm = "";

    //IOS - 사용자 정보 error Index 21
    @SerializedName("error")
    public String error = "";

    //IOS - 사용자 정보 showListIndex Index 22
    @SerializedName("showAlarm")
    public String showAlarm = "";

    //IOS - 사용자 정보 photo_code Index 23
    @SerializedName("photo_code")
    public String photo_code = "";

    //미정의            Index 24
    @SerializedName("isCloud")
    public boolean isCloud = false;

    /**
     * Still written by setnSavedPageSize and carried over by copy, despite the deprecation.
     */
    @Deprecated
    @SerializedName("savedPageSize")
    public int savedPageSize;

    /**
     * Private, but still serialized under this name; copy carries it to the new instance.
     */
    @SerializedName("drawNo")
    private int drawNo;

    //dcm.maskShapeList index
    @SerializedName("maskIndex")
    public String maskIndex = "";

    //shape, frame maskType
    @SerializedName("maskType")
    public String maskType = "";

    //maskBounDRect left, top, width/ height
    @SerializedName("maskBoundRectLTWH")
    public String maskBoundRectLTWH = "0,0,0,0";

    //Frame mask 회전값
    @SerializedName("maskRotation")
    public String maskRotation = "0";

    /**
     * Combined with maskRotation and mask_img_flip_horz in getMaskOrientationType to pick the
     * orientation used for the mask bounds.
     */
    @SerializedName("mask_img_flip_verti")
    public boolean mask_img_flip_verti = false;

    @SerializedName("mask_img_flip_horz")
    public boolean mask_img_flip_horz = false;

    /**
     * Kept as a string; getFaceCnt reads null or empty as 0, and setFaceCnt also pushes the value
     * into the linked PictureDto.
     */
    @SerializedName("faceCnt")
    public String faceCnt;

    /**
     * Either "lat,lon" as built by setGPS(lat, lon), or any string given to setGPS(String);
     * getLatLon parses it back.
     */
    @SerializedName("gps")
    public String gps;

    @SerializedName("dateAdded")
    public long dateAdded;

    @SerializedName("isTaken")
    public boolean isTaken;

    /**
     * In milliseconds once set through setTakenDate, which turns 10-digit-or-shorter values into
     * milliseconds; isTaken is true only when a positive value was given.
     */
    @SerializedName("takenDateTime")
    public long takenDateTime;

    /**
     * The picture this slot was filled from; copy does not carry it over, and setPicDto links it
     * without copying any of its fields.
     */
    @SerializedName("pictureDto")
    private PictureDto pictureDto;

    /**
     * Leaves every field at its default; copy and setLayoutRectFImageFull_AI build on this before
     * filling fields.
     */
    public LayoutDto(){}

    //화면에서 사용할 LayoutDto
    public LayoutDto(String sessionId, String pageId, String layoutId, BookTypeSizeUtil.Rect2 rect2, String isLeft) {
        // Slot built from a page template half: isLeft must be non-null, and any value other than
        // "left" or "right" leaves layoutRect as an empty string.
        setSessionId(sessionId);

        if(isLeft.equals("left")) {
            setLayoutRectF(new RectF(rect2.layRect_L));
        } else if(isLeft.equals("right")) {
            setLayoutRectF(new RectF(rect2.layRect_R));
        }

        this.pageId = pageId;
        this.uiImageOrientation = UIImageOrientationUp;
        setLayoutId(layoutId);
    }

    //photoId는 사용하지 않음
    public LayoutDto(String clipType, String imageType, String layoutRect, String imageRect, String cropRectStr,
                     String original_path, String photoId, String angle, String imageRotateType, String effect,
                     String contrast, String transparency, String brightness, String saturation, String colorTemp,
                     String straight, String maskRotation, String maskIndex, String maskType, String maskBoundRect,
                     String lineStyle, String linePos, String lineColor, String lineDepth, String linePadding,
                     String showAlarm, String error, String alarm, String total) {
        // Most values are stored as given; angle, mask bounds and rotation go through their
        // setters, and both mask flips start cleared.
        this.clipType = clipType;
        this.imageType = imageType;
        this.layoutRect = layoutRect;
        this.imageRect = imageRect;
        this.cropRectStr = cropRectStr;
        this.original_path = original_path;
        // setAngle normalizes the value through PhotoBookUtils.adjustAngle and stores "0" when it
        // is empty.
        setAngle(angle);
        this.imageRotateType = imageRotateType;
        this.effect = effect;
        this.contrast = contrast;
        this.transparency = transparency;
        this.brightness = brightness;
        this.saturation = saturation;
        this.colorTemp = colorTemp;
        this.straight = straight;
        this.lineStyle = lineStyle;
        this.linePos = linePos;
        this.lineColor = lineColor;
        this.lineDepth = lineDepth;
        this.linePadding = linePadding;

        //마스킹 적용 파라미터 값
        this.maskIndex = maskIndex;
        this.maskType = maskType;
        // An empty bound string becomes "0,0,0,0".
        setMaskBoundRect(maskBoundRect);
        setMaskRotation(maskRotation);
        setMaskFlipHori(false);
        setMaskFlipVerti(false);

        // pictureDto is still null here, so only this object's faceCnt is cleared.
        setFaceCnt("");

        this.showAlarm = showAlarm;
        this.error = error;
        this.alarm = alarm;
        this.total = total;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }


    public void setUiImageOrientation(int uiImageOrientation) {
        this.uiImageOrientation = uiImageOrientation;
    }

    public int getUiImageOrientation() {
        return uiImageOrientation;
    }


    /**
     * Fills photo_id lazily for local images and caches it, so later calls return the stored value
     * without looking it up again. For cloud images nothing is computed and the stored value,
     * possibly empty, is returned. The parameter shadows the isCloud field, and the lookup always
     * receives false because it only runs on the non-cloud path.
     */
    public String getPhotoId(String fileName, boolean isCloud) {
        if(TextUtils.isEmpty(photo_id)) {
            if(!isCloud) {
                photo_id = String.valueOf(AndroidUtils.getPhotoId(fileName, isCloud));
            }
        }

        return photo_id;
    }

    /**
     * Uses the digit count to tell seconds from milliseconds: 1234567890 has 10 digits (int of
     * log10 ≈ 9.09 + 1), so it becomes 1234567890000; a 13-digit value is kept as is. Zero or
     * negative input clears the taken date.
     */
    public void setTakenDate(long value) {
        if(value <= 0) {
            takenDateTime = 0;
            isTaken = false;
        } else {
            if((int)(Math.log10(value) + 1) <= 10) {
                takenDateTime = value * 1000L;
            } else {
                takenDateTime = value;
            }
            isTaken = true;
        }
    }

    /**
     * Builds a new slot with the given ids that shares this slot's photo, crop, adjustments,
     * orientation, mask and metadata. photo_id, pictureDto, responseWebBookUploadImage and
     * isWaitChanged are not carried over, so the copy has no linked PictureDto and finds its photo
     * id again through getPhotoId.
     */
    public LayoutDto copy(String sessionId, String pageId, String layoutId){

        LayoutDto dto = new LayoutDto();
        dto.sessionId = sessionId;
        dto.pageId = pageId;
        dto.layoutId = layoutId;

        dto.clipType = clipType;
        dto.imageType = imageType;
        dto.layoutRect = layoutRect;
        dto.imageRect = imageRect;
        dto.cropRectStr = cropRectStr;
        dto.original_path = original_path;
        dto.thumb_path = thumb_path;
        // Passing through setAngle normalizes the angle again rather than copying the raw string.
        dto.setAngle(angle);
        dto.imageRotateType = imageRotateType;
        dto.effect = effect;
        dto.contrast = contrast;
        dto.transparency = transparency;
        dto.brightness = brightness;
        dto.saturation = saturation;
        dto.colorTemp = colorTemp;
        dto.straight = straight;
        dto.savedPageSize = savedPageSize;
        dto.drawNo = drawNo;
        dto.lineStyle = lineStyle;
        dto.linePos = linePos;
        dto.lineColor = lineColor;
        dto.lineDepth = lineDepth;
        dto.linePadding = linePadding;
        dto.total = total;
        dto.alarm = alarm;
        dto.error = error;
        dto.showAlarm = showAlarm;
        dto.isCloud = isCloud;
        dto.photo_code = photo_code;

        dto.takenDateTime = takenDateTime;
        dto.dateAdded = dateAdded;
        dto.isTaken = isTaken;

        //카드쇼설 데이터 추가
        dto.uiImageOrientation = uiImageOrientation;

        //마스킹 적용 파라미터 값 추가
        dto.maskType = maskType;
        dto.maskIndex = maskIndex;
        dto.setMaskBoundRect(maskBoundRectLTWH);
        dto.setMaskRotation(maskRotation);
        dto.setMaskFlipHori(mask_img_flip_horz);
        dto.setMaskFlipVerti(mask_img_flip_verti);

        // The copy has no pictureDto, so setFaceCnt only sets its own field here.
        dto.setFaceCnt(faceCnt);
        dto.setGPS(gps);

        return dto;
    }

    public void setPicDto(PictureDto pictureDto) {
        this.pictureDto = pictureDto;
    }

    /**
     * Fills the slot's photo fields from a picture, or clears them when picDto is null. Crop is
     * reset to none, orientation to Up, and the image size comes from the picture. photo_id is
     * left unchanged in both branches.
     */
    public void setPicDtoInfo(PictureDto picDto) {
        // Assigned first so that the setFaceCnt call below also writes the value back into picDto.
        this.pictureDto = picDto;

        if(picDto != null) {
            this.original_path = picDto.original_path;
            this.thumb_path = picDto.thumb_path;
            this.isCloud = picDto.isCloud;
            this.cropRectStr = "0,0,0,0";
            this.photo_code = picDto.photo_code;
            setFaceCnt(picDto.faceCnt);

            // Stored as "0,0,width,height"; getImageRect reads the third and fourth values as
            // width and height.
            setImageRect("0,0," + picDto.width + "," + picDto.height);
            setGPS(picDto.gps);
            setTakenDate(picDto.takenDateTime);
        } else {
            this.original_path = "";
            this.thumb_path = "";
            this.isTaken = false;
            this.isCloud = false;
            this.cropRectStr = "0,0,0,0";
            this.photo_code = "";
            setFaceCnt("");

            this.imageRect = "0,0,0,0";
            setGPS("");

            setTakenDate(0);
        }
        this.uiImageOrientation = UIImageOrientationUp;
    }

    /**
     * Builds a new PictureDto from this slot's fields rather than returning the linked one.
     * imageRect must have at least four parts, because getImageRect returns null otherwise.
     * faceCnt and GPS are set after setExifInfo, so this slot's values are the ones left on the
     * result for those two fields.
     */
    public PictureDto getPicDto_this() {
        PictureDto dto = new PictureDto();
        Rect rect = getImageRect();
        dto.width = rect.width();
        dto.height = rect.height();
        dto.original_path = original_path;
        dto.thumb_path = thumb_path;
        dto.isCloud = isCloud;
        dto.photo_id = photo_id;
        dto.photo_code = photo_code;
        dto.setTakenDateTime(takenDateTime);
        dto.setDateAdded(dateAdded);

        ExifUtils exifUtils = new ExifUtils();
        exifUtils.setExifInfo(dto);

        dto.faceCnt = faceCnt;
        dto.setGPS(gps);

        return dto;
    }

    /**
     * Empty or null input becomes "0,0,0,0", so the bound string is never empty after this setter.
     */
    public void setMaskBoundRect(String str) {
        if(TextUtils.isEmpty(str)) {
            this.maskBoundRectLTWH = "0,0,0,0";
        } else {
            this.maskBoundRectLTWH = str;
        }
    }

    /**
     * Stored without any range change; getMaskRotation later truncates it to whole degrees.
     */
    public void setMaskRotation(String maskRotation) {
        this.maskRotation = maskRotation;
    }

    /**
     * Values of 360 or more are wrapped, for example 450 becomes "90.0"; negative values are
     * stored unchanged.
     */
    public void setMaskRotation(float maskRotation) {
        if(maskRotation >= 360) {
            maskRotation = maskRotation % 360;
        }

        this.maskRotation = maskRotation + "";
    }

    public PictureDto getPicDto() {
        return pictureDto;
    }

    public int getDrawNo() {
        return drawNo;
    }

    public void setDrawNo(int drawNo) {
        this.drawNo = drawNo;
    }

    @Deprecated
    public int getSavedPageSize() {
        return savedPageSize;
    }

    public void setSavedPageSize(int savedPageSize) {
        this.savedPageSize = savedPageSize;
    }

    /**
     * For cover pages, shifts the layout rectangle to make room for the spine, then records the
     * inner page count. With book width 400 (half 200) and spine 20: a rect whose left is 250 is
     * past 195, so both edges move right by 20; a rect from 100 to 300 starts left of the middle
     * but ends past 205, so only its right edge grows to 320. Each call on a cover page adds the
     * spine width again.
     */
    public void setnSavedPageSize(EditItem bookItem, PageDto pageDto) {
        RectF rectF = getLayoutRectF();

        boolean isCover = pageDto.isCover();
        float[] bookSize = bookItem.getBookWH(isCover);

        if(isCover) {
            int bookTitleSize = bookItem.getBookTitleSize();

            float half = bookSize[0] / 2f;
            float x = rectF.left;
            float x2 = rectF.right;

            if(Math.round(x) > half - 5.f) {
                x += bookTitleSize;
                x2 += bookTitleSize;
            } else if(Math.round(x2) > half + 5.f)  {
                x2 += bookTitleSize;
            }
            RectF rect = new RectF(x, rectF.top, x2, rectF.bottom);
            setLayoutRectF(rect);
        }


        int pageSize = bookItem.getInnerPageCnt_pow2();



        this.savedPageSize = pageSize;
    }

    /**
     * Stored as left,top,right,bottom; null stores "0,0,0,0", which getCropRectF reads back as no
     * crop.
     */
    public void setCropRectF(RectF cropRectF) {
        if(cropRectF==null) {
            this.cropRectStr = "0,0,0,0";
        } else {
            this.cropRectStr =cropRectF.left +  "," + cropRectF.top + "," + cropRectF.right + "," + cropRectF.bottom;
        }
    }

    public void setCropRectFStr(String str) {
        if(TextUtils.isEmpty(str)) {
            this.cropRectStr = "0,0,0,0";
        } else {
            this.cropRectStr = str;
        }
    }

    public String getCropRectStr() {
        return cropRectStr;
    }

    /**
     * Expects at least four comma-separated numbers. A zero-width crop, such as the "0,0,0,0"
     * default, is returned as null to mean no crop.
     */
    public RectF getCropRectF() {
        String[] t = cropRectStr.split(",");
        float left = Float.parseFloat(t[0]);
        float top = Float.parseFloat(t[1]);
        float right = Float.parseFloat(t[2]);
        float bottom = Float.parseFloat(t[3]);
        RectF cropRectF = new RectF(left, top, right, bottom);
        if(cropRectF.width() == 0) {
            cropRectF = null;
        }
        return cropRectF;
    }

    /**
     * layoutRect is parsed again on each call, so changes to the returned RectF do not affect the
     * stored string.
     */
    public RectF getLayoutRectF() {
        return PhotoBookUtils.getLayoutRectF(layoutRect);
    }

    //View에서 사용하는 x배율 regionSize에 맞춰 다시 계산
    public RectF getLayoutViewRectF(float x) {
        RectF rectF = getLayoutRectF();
        return new RectF(rectF.left * x, rectF.top * x, rectF.right * x, rectF.bottom * x);
    }

    /**
     * Same left,top,right,bottom string format that getLayoutRectF parses.
     */
    public void setLayoutRectF(RectF rectF) {
        this.layoutRect = rectF.left + "," + rectF.top + "," + rectF.right + "," + rectF.bottom;
    }

    public void setLayoutRectF(String str) {
        this.layoutRect = str;
    }

    public void setLayoutRectF(float x, float y, float x2, float y2) {
        this.layoutRect = x + "," + y + "," +x2 + "," + y2;
    }

    /**
     * Sets the layout from a template image according to page type. On a photobook cover (pageType
     * 1), the template rect is scaled by cover size over inner size: with inner 400 wide and cover
     * 840 wide, a left edge of 100 becomes 210. On a spread's right page (pageType 2), it is moved
     * right by half the inner width. Every other case copies the template string unchanged.
     */
    public void setLayoutRectF(EditItem bookItem, ResponseTemplateData.TemplateImage templateImage, PageDto pageDto, boolean isSpread) {

        if( pageDto.pageType == 1 && bookItem.getBookCover().equalsIgnoreCase("photobook")) {
            //커버포토북의 경우 화보영역 기준으로 하이브리드 영역으로 스케일

            //포토북 이미지 RectF (스케일값)
            RectF r1 = templateImage.getLayoutRectF();

            float[] innerBookSize = bookItem.getBookWH(false);
            float[] coverBookSize = bookItem.getBookWH(true);
            float mW = coverBookSize[0] / innerBookSize[0];
            float mH = coverBookSize[1] / innerBookSize[1];

            float x = r1.left * mW;
            float x2 = r1.right * mW;
            float y = r1.top * mH;
            float y2 = r1.bottom * mH;

            RectF rect = new RectF(x, y, x2, y2);
            setLayoutRectF(rect);
        } else if(isSpread) {
            if(pageDto.pageType == 2) {
                //오른쪽 페이지는 화보 너비의 절반만큼 이동
                float[] innerBookSize = bookItem.getBookWH(false);
                // With an inner width of 800, the right page's rect moves 400 to the right so that
                // it lands on the right half of the spread.
                float half = innerBookSize[0] / 2.f;

                RectF r2 = templateImage.getLayoutRectF();
                r2.left += half;
                r2.right += half;

                setLayoutRectF(r2);
            } else if(pageDto.pageType == 3) {
                layoutRect = templateImage.LayoutRect;
            } else {
                layoutRect = templateImage.LayoutRect;
            }
        } else {
            layoutRect = templateImage.LayoutRect;
        }
    }

    /**
     * transient, so neither Gson nor Java serialization stores this flag; it is only set through
     * isWaitChanged(boolean).
     */
    public transient boolean isWaitChanged;


    //카드 Up, Down 확인용 Get/Set
    public void isWaitChanged(boolean isWaitChanged) {
        this.isWaitChanged = isWaitChanged;
    }

    //원본 이미지 높이
    public float getImageHeight() {
        // Returns 0 when imageRect has fewer than four parts.
        Rect rect = getImageRect();
        if(rect != null) {
            return rect.height();
        }

        return 0;
    }

    public float getImageWidth() {
        Rect rect = getImageRect();
        if(rect != null) {
            return rect.width();
        }

        return 0;
    }



    /**
     * Swaps width and height when the orientation turns the image by 90 degrees: a 4000x3000 image
     * with orientation Right (3) reports a height of 4000 here.
     */
    public float getImageHeight_UIMode() {
        if(isUpDown()) {
            return getImageHeight();
        } else {
            return getImageWidth();
        }
    }

    public float getImageWidth_UIMode() {
        if(isUpDown()) {
            return getImageWidth();
        } else {
            return getImageHeight();
        }
    }

    public boolean isUpDown() {
        if(uiImageOrientation ==  UIImageOrientationUp || uiImageOrientation ==  UIImageOrientationUpMirrored || uiImageOrientation ==  UIImageOrientationDown || uiImageOrientation ==  UIImageOrientationDownMirrored) {
            return true;
        }

        return false;
    }

    /**
     * Empty input clears the taken date; any other text must parse as a long and then follows the
     * seconds-or-milliseconds rule of setTakenDate(long).
     */
    public void setTakenDate(String str) {

        if( TextUtils.isEmpty(str)) {
            this.takenDateTime = 0;
            this.isTaken = false;
        } else {
            setTakenDate(Long.parseLong(str));
        }
    }

    /**
     * Both parts must be non-empty to store "lat,lon"; otherwise gps becomes an empty string.
     */
    public void setGPS(String lat, String lon) {
        if(TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
            gps = "";
        } else {
            gps = lat + "," + lon;
        }
        Log.d(TAG, "setGps lat lon: " + gps);
    }

    /**
     * Stored as given, including null; getLatLon treats null or empty as no location.
     */
    public void setGPS(String value) {

        this.gps = value;
    }

    /**
     * Keeps the linked PictureDto's face count equal to this slot's when a picture is linked.
     */
    public void setFaceCnt(String value) {
        this.faceCnt = value;

        PictureDto dto = getPicDto();
        if(dto != null) {
            dto.setFaceCnt(value);
        }
    }

    /**
     * Loads the editing attributes and face-detect values from a clustering response.
     * image.FaceDetect must be non-null. Angle and mask bounds go through their normalizing
     * setters, and mask rotation is stored as text. Photo paths, imageRect and the mask flips are
     * left as they were.
     */
    public void setImageAPi(ResponseGetClustering.Page.Image image) {
        ResponseGetClustering.Page.Image.Attributes a = image.attributes;
        ResponseGetClustering.Page.Image.FaceDetect.Attributes f = image.FaceDetect.attributes;

        clipType = a.clipType;
        imageType = a.ImageType;
        layoutRect = a.LayoutRect;
        cropRectStr = a.CropRect;
        setAngle(a.Angle);
        imageRotateType = a.ImageRotateType;
        effect = a.Effect;
        contrast = a.Contrast;
        transparency = a.Transparancy;
        brightness = a.Brightness;
        saturation = a.Saturation;
        colorTemp = a.ColorTemp;
        straight = a.Straight;
        lineStyle = a.LineStyle;
        linePos = a.LinePos;
        lineColor = a.LineColor;
        lineDepth = a.LineDepth;
        linePadding = a.LinePadding;

        total = f.nTotal;
        alarm = f.nAlarm;
        error = f.Error;
        showAlarm = f.ShowAlarm;

        maskIndex = a.MaskIndex;
        maskType  = a.MaskType;
        setMaskBoundRect(a.MaskRect);
        setMaskRotation(a.MaskRotateType);
    }

    /**************************************벡터 마스킹 스티커 관련 추가*********************************/
    public boolean isMask() {
        // maskIndex must be empty or numeric; "0" counts as no mask, and any other number selects
        // one.
        return !TextUtils.isEmpty(maskIndex) && Integer.parseInt(maskIndex) != 0;
    }

    public int getMaskIndex() {
        if(!TextUtils.isEmpty(maskIndex)) {
            return Integer.parseInt(maskIndex);
        }

        return 0;
    }

    /**
     * Turns the stored rotation and flip flags into one orientation code. Flipping both ways is
     * the same as turning by 180 degrees, so rotation 0 with both flips gives Down, and rotation
     * 90 with only a horizontal flip gives RightMirrored (7). Rotations other than 0, 90, 180 or
     * 270, negative ones included, fall through to Up.
     */
    public int getMaskOrientationType() {
        boolean isFlipHori = isMaskFlipHori();
        boolean isFlipVerti = isMaskFlipVerti();
        int orientation = UIImageOrientationUp;
        float r = getMaskRotation() % 360;

        if(r == 0) {
            if(isFlipHori && isFlipVerti) {
                orientation = UIImageOrientationDown;
            } else if(isFlipHori){
                orientation = UIImageOrientationUpMirrored;
            } else if(isFlipVerti) {
                orientation = UIImageOrientationDownMirrored;
            } else {
                orientation = UIImageOrientationUp;
            }
        } else if(r == 90) {
            if(isFlipHori && isFlipVerti) {
                orientation = UIImageOrientationLeft;
            } else if(isFlipHori){
                orientation = UIImageOrientationRightMirrored;
            } else if(isFlipVerti) {
                orientation = UIImageOrientationLeftMirrored;
            } else {
                orientation = UIImageOrientationRight;
            }
        } else if(r == 180) {
            if(isFlipHori && isFlipVerti) {
                orientation = UIImageOrientationUp;
            } else if(isFlipHori){
                orientation = UIImageOrientationDownMirrored;
            } else if(isFlipVerti) {
                orientation = UIImageOrientationUpMirrored;
            } else {
                orientation = UIImageOrientationDown;
            }
        } else if(r == 270) {
            if(isFlipHori && isFlipVerti) {
                orientation = UIImageOrientationRight;
            } else if(isFlipHori){
                orientation = UIImageOrientationLeftMirrored;
            } else if(isFlipVerti) {
                orientation = UIImageOrientationRightMirrored;
            } else {
                orientation = UIImageOrientationLeft;
            }
        }

        return orientation;
    }

    public boolean isMaskFrame() {
        boolean isMaskFrame = false;
        if(isMask()) {
            // An index counts as a frame only when the frame list has an entry for it; isMaskShape
            // checks the shape list the same way.
            isMaskFrame = GetMaskFrame.getResponseMaskFrame().getMask(Integer.parseInt(maskIndex)) != null;
        }

        return isMaskFrame;
    }

    public boolean isMaskShape() {
        boolean isMaskShape = false;
        if(isMask()) {
            isMaskShape = GetMaskShape.getResponseMaskShape().getMask(Integer.parseInt(maskIndex)) != null;
        }

        return isMaskShape;
    }

    /**
     * transient upload result that is kept only in memory and set through
     * setResponseWebBookUploadImage.
     */
    public transient ResponseWebBookUploadImage.Result responseWebBookUploadImage;

    public void setResponseWebBookUploadImage(ResponseWebBookUploadImage.Result r) {
        responseWebBookUploadImage = r;
    }

    /**
     * Returns the text after the last slash, for example "/a/b/c.jpg" gives "c.jpg"; a path
     * without a slash is returned whole.
     */
    public String getFileName() {
        if(!TextUtils.isEmpty(original_path)) {
            return original_path.substring( original_path.lastIndexOf("/") +1);
        }

        return "";
    }

    /**
     * Null clears the mask. In both cases the flips, bound rect and rotation are reset, while
     * maskType is left unchanged.
     */
    public void setMaskShapeData(ResponseMaskShape.Result result) {
        if(result == null) {
            maskIndex = "";
        } else {
            maskIndex = result.MASK_ID;
        }

        setMaskFlipHori(false);
        setMaskFlipVerti(false);
        setMaskBoundRect("0,0,0,0");
        setMaskRotation(0);
    }

    /**
     * Unlike the shape setter, a frame brings its own bound rect from the response; null clears
     * both the index and the bounds.
     */
    public void setMaskFrameData(ResponseMaskFrame.Result result) {
        if(result == null) {
            maskIndex = "";
            setMaskBoundRect("0,0,0,0");
        } else {
            maskIndex = result.MASK_ID;
            setMaskBoundRect(result.BOUND_RECT.getBoundRectStr());
        }
        setMaskFlipHori(false);
        setMaskFlipVerti(false);
        setMaskRotation(0);
    }

    /**
     * Returns the on-page rect, grown to include the frame margins when a frame mask is set. The
     * oriented bound comes from getMaskOrientationType. With center 500,400, bound 200x100 and
     * margins left 10, top 20, right 30, bottom 40, the result is 390,330,630,490. Shape masks and
     * slots without a mask return getLayoutDisRectF unchanged.
     */
    public RectF getTotalRectF(EditItem bookItem, PageDto pageDto) {
        RectF layoutRectF = getLayoutDisRectF(bookItem, pageDto);

        if(isMask() && isMaskFrame()) {
            ResponseMaskFrame.Result.BOUND_Oriented boundRect = GetMaskFrame.getResponseMaskFrame().getMask(getMaskIndex())
                    .getBoundRectOriented(getMaskOrientationType());
            ResponseMaskFrame.Result.BOUND_Oriented.BoundOfLayout boundOfLayout = boundRect.getOfBookCropView(layoutRectF, 1.f);

            float layoutCenterX = layoutRectF.centerX();
            float layoutCenterY = layoutRectF.centerY();

            float boundRectImgWidth = boundOfLayout.maskBoundRectF.width();
            float boundRectImgHeight = boundOfLayout.maskBoundRectF.height();

            float l = layoutCenterX - (boundRectImgWidth / 2.f) - boundOfLayout.maskLeft;
            float t = layoutCenterY - (boundRectImgHeight / 2.f) - boundOfLayout.maskTop;
            float r = layoutCenterX + (boundRectImgWidth / 2.f) + boundOfLayout.maskRight;
            float b = layoutCenterY + (boundRectImgHeight / 2.f) + boundOfLayout.maskBottom;

            layoutRectF = new RectF(l, t, r, b);
        }

        return layoutRectF;
    }


    /**************************************벡터 마스킹 스티커 관련 추가*********************************/

    public float getAngle() {
        if(!TextUtils.isEmpty(angle)) {
            return PhotoBookUtils.adjustAngle(Float.parseFloat(angle));
        } else {
            return 0;
        }
    }

    public void setAngle(String angle) {
        if(!TextUtils.isEmpty(angle)) {
            this.angle = PhotoBookUtils.adjustAngle(Float.parseFloat(angle)) + "";
        } else {
            this.angle = "0";
        }
    }

    public boolean isMaskFlipHori() {
        return mask_img_flip_horz;
    }

    /**
     * Only the exact, case-sensitive text "true" sets the flag, and the argument must be non-null.
     */
    public void setMaskFlipHori(String maskFlipHori) {
        mask_img_flip_horz = maskFlipHori.equals("true");
    }

    public void setMaskFlipHori(boolean maskFlipHori) {
        mask_img_flip_horz = maskFlipHori;
    }

    public boolean isMaskFlipVerti() {
        return mask_img_flip_verti;
    }

    /**
     * Stores an orientation code as a rotation plus a horizontal flip only; the vertical flip is
     * always cleared. For codes 0 to 7 this is the inverse of getMaskOrientationType, for example
     * RightMirrored gives 90 degrees with a horizontal flip, which reads back as RightMirrored.
     * Any other code leaves the mask unchanged.
     */
    public void setMaskFlipVertiRotation(int type) {
        if(type == UIImageOrientationUp ){
            setMaskRotation(0);
            setMaskFlipVerti(false);
            setMaskFlipHori(false);
        } else if(type == UIImageOrientationUpMirrored) {
            setMaskRotation(0);
            setMaskFlipVerti(false);
            setMaskFlipHori(true);
        } else if(type == UIImageOrientationRight) {
            setMaskRotation(90);
            setMaskFlipVerti(false);
            setMaskFlipHori(false);
        } else if(type == UIImageOrientationRightMirrored) {
            setMaskRotation(90);
            setMaskFlipVerti(false);
            setMaskFlipHori(true);
        } else if(type == UIImageOrientationDown) {
            setMaskRotation(180);
            setMaskFlipVerti(false);
            setMaskFlipHori(false);
        } else if(type == UIImageOrientationDownMirrored) {
            setMaskRotation(180);
            setMaskFlipVerti(false);
            setMaskFlipHori(true);
        } else if(type == UIImageOrientationLeft) {
            setMaskRotation(270);
            setMaskFlipVerti(false);
            setMaskFlipHori(false);
        } else if(type == UIImageOrientationLeftMirrored) {
            setMaskRotation(270);
            setMaskFlipVerti(false);
            setMaskFlipHori(true);
        }
    }

    public void setMaskFlipVerti(String maskFlipVerti) {
        mask_img_flip_verti = maskFlipVerti.equals("true");
    }

    public void setMaskFlipVerti(boolean maskFlipVerti) {
        mask_img_flip_verti = maskFlipVerti;
    }

    /**
     * Truncates to whole degrees, so "90.7" returns 90, which lets the exact comparisons in
     * getMaskOrientationType match.
     */
    public float getMaskRotation() {
        if(TextUtils.isEmpty(maskRotation)) {
            return 0;
        } else {
            return (int) Float.parseFloat(maskRotation);
        }
    }

    /**
     * Uses the same "0,0,width,height" form that setPicDtoInfo writes.
     */
    public void setImageWH(int width, int height) {
        this.imageRect = "0,0," + width + "," + height;
    }

    public void setImageRect(String imageRect) {
        this.imageRect = imageRect;
    }

    /**
     * Reads the third and fourth values as width and height, unlike the crop and layout strings:
     * "10,20,300,400" gives Rect(10,20,310,420). Decimal parts are dropped, and fewer than four
     * parts gives null.
     */
    public Rect getImageRect() {
        String[] t = imageRect.split(",");

        if(t.length > 3) {
            int x1 = (int) Float.parseFloat(t[0]);
            int y1 = (int) Float.parseFloat(t[1]);
            int x2 = (int) Float.parseFloat(t[2]);
            int y2 = (int) Float.parseFloat(t[3]);
            return new Rect(x1, y1, x1 + x2, y1+y2);
        }

        return null;
    }

    public int getFaceCnt() {
        return TextUtils.isEmpty(faceCnt) ? 0 : Integer.parseInt(faceCnt);
    }

    /**
     * Sets a crop covering the whole picture, 0,0,width,height.
     */
    public void setCropRectFImageFull(PictureDto picture) {
        int pictureWidth = picture.width;
        int pictureHeight = picture.height;

        setCropRectF(new RectF(0, 0, pictureWidth, pictureHeight));
        Log.d(TAG, "");
    }

    /**
     * Resizes the layout around its current center so that it takes the picture's aspect ratio,
     * with a minimum of 13% of the given draw width or height. If the result counts as low
     * resolution, it is resized again from the picture width and given a minimum of 13% of the
     * book size. Only imageRect and layoutRect of this slot change.
     */
    public void setLayoutRectFImageFull_AI(EditItem mBookItem, PageDto mPage, PictureDto picture, float width, float height) {
        RectF rectF = getLayoutRectF();
        float pictureWidth = picture.width;
        float pictureHeight = picture.height;

        setImageWH((int) pictureWidth, (int) pictureHeight);

        float pictureRatio = pictureWidth / pictureHeight;
        float centerX = rectF.centerX();
        float centerY = rectF.centerY();

        float layoutWidth = rectF.width();
        float layoutHeight = rectF.height();
        float layoutRatio = layoutWidth / layoutHeight;

        // A picture wider than the layout keeps the layout width and reduces the height. For
        // example, a 400x400 layout with a 3000x2000 picture becomes 400x266.7 around the same
        // center.
        if(pictureRatio > layoutRatio) {
            layoutHeight = layoutWidth / pictureRatio;
        } else {
            layoutWidth = layoutHeight * pictureRatio;
        }

        layoutRatio = layoutWidth / layoutHeight;
        float drawRectRatio = width / height;

        //가로형인데 너비가 130/1000 보다 작은 경우
        if((layoutRatio > drawRectRatio)) {
            // With a draw width of 1000 the minimum width is 130; a 400-wide layout is left as it
            // is.
            if(layoutWidth < width * 0.13f) {
                layoutWidth = width * 0.13f;
                layoutHeight = layoutWidth / pictureRatio;
            }
        }

        // When the two ratios are equal, neither minimum is applied.
        if(layoutRatio < drawRectRatio) {
            if(layoutHeight < height * 0.13f) {
                layoutHeight = height * 0.13f;
                layoutWidth = layoutHeight * pictureRatio;
            }
        }

        RectF newRectF = new RectF(centerX - layoutWidth / 2f, centerY - layoutHeight / 2f,
                centerX + layoutWidth / 2f, centerY + layoutHeight / 2f);

        // A temporary slot carries the candidate rect so that the resolution and orientation
        // checks see it without changing this slot's layout before the final set.
        LayoutDto dto = new LayoutDto();
        dto.setImageWH(picture.width,picture.height);
        dto.setLayoutRectF(newRectF);

        boolean isLow = ImageUtil.isLowResolution(mBookItem, mPage, dto, false);

        //확대로 설정
        if(isLow) {
            // For a 600-pixel-wide picture the new width is 1000, with the height derived from the
            // picture ratio.
            float newWidth = picture.width / 0.6f;
            float newHeight = newWidth / pictureRatio;

            RectF cover = new RectF(centerX - newWidth / 2f, centerY - newHeight / 2f,
                    centerX + newWidth / 2f, centerY + newHeight / 2f);

            dto.setLayoutRectF(cover);

            float[] bookSize = mPage.getBookWH_Title(mBookItem);

            float newMinWidth;
            float newMinHeight;
            // The candidate rect on dto decides which axis the 13% book-size minimum applies to.
            if(PhotoBookUtils.isHorizontalLayout(mBookItem, mPage, dto)) {
                newMinWidth = (bookSize[0] * 13) / 100.f;
                newMinHeight = newMinWidth/ pictureRatio;
            } else {
                newMinHeight = (bookSize[1] * 13) / 100.f;
                newMinWidth = newMinHeight *  pictureRatio;
            }

            if(newWidth < newMinWidth) {
                newWidth = newMinWidth;
                newHeight = newWidth / pictureRatio;
            }

            if(newHeight < newMinHeight) {
                newHeight = newMinHeight;
                newWidth = newHeight *  pictureRatio;
            }

            cover = new RectF(centerX - newWidth / 2f, centerY - newHeight / 2f,
                    centerX + newWidth / 2f, centerY + newHeight / 2f);

            newRectF = cover;
        }

        setLayoutRectF(newRectF);
    }

    //화보 중심 기준으로함 (화보 -카드 간격까지 포함)
    public RectF getLayoutDisRectF(EditItem mBookItem, PageDto pageDto) {
        //레이아웃 좌표
        RectF ratioRectF = getLayoutRectF();
        float layoutWidth = ratioRectF.width();
        float layoutHeight = ratioRectF.height();

        float[] bookWH_Title = pageDto.getBookWH_Title(mBookItem); //title만 있는 화보
        float bookTitleWidth = bookWH_Title[0];
        float bookTitleHeihgt = bookWH_Title[1];
        float[] bk = pageDto.getBookWHDistance_Title(mBookItem); //distance까지 있는 화보

        float bookWidth = bk[0];
        float bookHeight = bk[1];

        //사진의 비율
        float ratio = layoutWidth / layoutHeight;
        //화보안에서 사진들의 간격
        float layoutDistance = pageDto.getLayoutDistance();

        //init - 너비에 따라 백분율 계산
        float widthPer =  bookTitleWidth /  bookWidth;
        float heightPer = bookTitleHeihgt /  bookHeight;

        float width;
        float height;
        //가로형일때
        if(ratio > 1) {
            width = (layoutWidth-layoutDistance)* widthPer;
            height = width/ratio;
        } else {     //세로형 또는 정사각형일때
            height = (layoutHeight-layoutDistance) * heightPer;
            width = height * ratio;
        }

        //영역 지정 높이 너비에 따라 백분율 계산
        float layoutLeft = ratioRectF.centerX();
        float layoutTop = ratioRectF.centerY();

        //중심좌표
        float halfWidth = bookWidth / 2f;
        float halfHeight = bookHeight / 2f;

        float halfTitleWidth = bookTitleWidth / 2f;
        float halfTitleHeight = bookTitleHeihgt / 2f;

        float x;
        float y;

        RectF rectF;
        //영역 지정 높이 너비에 따라 백분율 계산

        x = halfTitleWidth + (layoutLeft - halfTitleWidth) + ((halfWidth - halfTitleWidth));
        y = halfTitleHeight + (layoutTop - halfTitleHeight) + ((halfHeight - halfTitleHeight));

        x = bookTitleWidth * (x /bookWidth);
        y = bookTitleHeihgt * (y /bookHeight);

        rectF = new RectF(x - (width / 2.0f), y - (height / 2.0f), x + (width / 2.0f), y + (height / 2.0f));

        return rectF;
    }


    //화보 중심 기준으로함 (화보 -카드 간격까지 포함)
    public RectF getLayoutDisViewRectF(EditItem mBookItem, PageDto pageDto, float scale) {
        RectF rectF = getLayoutDisRectF(mBookItem, pageDto);
        return PhotoBookUtils.getScaleRectF(rectF, scale);
    }

    //표지에서 책등을 제외한 절반보다 오른쪽(앞표지)에 있는지 여부
    public boolean isFront(EditItem mBookItem, PageDto pageDto) {
        boolean result = false;
        if(mBookItem.hasFrontBack()) {
            if (pageDto.pageType == 1) {

                float[] bookTitleSize = pageDto.getBookWH_Title(mBookItem);
                int bookTitleHeight = mBookItem.getBookTitleSize();
                float off = (bookTitleSize[0] - bookTitleHeight) / 2.f;

                RectF rectF = getLayoutDisRectF(mBookItem, pageDto);
                if (rectF.centerX() > off) {
                    result = true;
                }
            }
        }

        return result;
    }

    //double - 위도, 경도 [위도, 경도]
    public double[] getLatLon() {
        if(TextUtils.isEmpty(gps)) {
            return null;
        }

        String[] t = gps.split(",");
        if(t.length < 2) {
            return null;
        }

        double[] latlon = new double[2];
        try {
            latlon[0] = Double.parseDouble(t[0]); //위도
            latlon[1] = Double.parseDouble(t[1]); //경도
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("gps: " + gps);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return latlon;
    }
}
