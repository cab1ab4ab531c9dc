/*
 * Static helpers for the photo-book editor: they turn an EditItem's pages into the upload JSON,
 * open the editor and basket screens after network checks, build the editor's title and price
 * header, and place, clamp and measure layouts, stickers and titles on a page. Most geometry works
 * in book units from EditItem.getBookWH and is scaled by a print or view ratio only at the end, as
 * in draw_Qr_Barcode and the background painters. Page roles are keyed by pageType: 1 is treated
 * as the cover, 2 as the prologue (안녕) page and 3 as the epilogue (마무리) page, and the bound, slash
 * and boundary helpers branch on these. Several methods read and write the static
 * EditActivity1.sEditItem and the activity's mCCPopupManager, so showChangeCoverDialog has to run
 * before actChangeCover. The launch and cover-change flows show a progress dialog first and
 * dismiss it on their failure callbacks.
 */
package com.fenrorex.dicabook.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.EditLayoutCountFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.dto.ChangeRatioData;
import com.fenrorex.dicabook._0_root.RootActivity;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook._0_send_order.model.JsonData;
import com.fenrorex.dicabook.a10wish.WishActivity;
import com.fenrorex.dicabook.a2_design_select.DesignSelectActivity;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_edit.utils.EditUtils;
import com.fenrorex.dicabook.a5_edit.utils.cover_changer.CCPopupManager;
import com.fenrorex.dicabook.a5_edit.utils.cover_changer.ChangeCoverWarningDialog;
import com.fenrorex.dicabook.a5_edit.utils.cover_changer.cover_change_popup.CoverColorSelectIndex;
import com.fenrorex.dicabook.a5_edit.utils.cover_changer.data.ChangeSizeData;
import com.fenrorex.dicabook.a5_edit.utils.cover_changer.utils.CoverChangeSaveAsync;
import com.fenrorex.dicabook.a5_edit.utils.cover_changer.utils.CoverSizeListsManager;
import com.fenrorex.dicabook.a5_edit.utils.start_manager.StartManager;
import com.fenrorex.dicabook.a7_basket.Price_Ori_DIS;
import com.fenrorex.dicabook.a7_basket.StorageBasketActivity;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.data.edit.BackgroundDto;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.data.edit.StickerDto;
import com.fenrorex.dicabook.data.edit.TextDto;
import com.fenrorex.dicabook.data.edit.TitleDto;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.enum_.EditIntroMode;
import com.fenrorex.dicabook.manager.EditApiManager;
import com.fenrorex.dicabook.manager.PopupLeatherRenewal;
import com.fenrorex.dicabook.manager.TextMeasuredManager;
import com.fenrorex.dicabook.manager.ai.GetClusteringManager;
import com.fenrorex.dicabook.manager.ai.RequestGetUrlClusterManager;
import com.fenrorex.dicabook.network.request.GetProductLeather;
import com.fenrorex.dicabook.network.request.RequestUpdateChecker;
import com.fenrorex.dicabook.network.response.ResponseGetApiType;
import com.fenrorex.dicabook.network.response.ResponseGetClustering;
import com.fenrorex.dicabook.network.response.ResponseProductLeather;
import com.fenrorex.dicabook.network.response.ResponseUpdateCheck;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.bitmap.BitmapUtils;
import com.fenrorex.dicabook.utils.facedetect.AIFaceDetectManager;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.popup.data.MessageStrData;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtil;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoBookUtils {

    private static final String TAG = PhotoBookUtils.class.getSimpleName();
    /**
     * Mode flags for removeLayoutDto_OutOfPage: only FIX_EDIT_MODE_FOR_BASKET also deletes the
     * removed layouts from AppDB, while FIX_EDIT_MODE_FOR_EDIT changes the in-memory lists alone.
     * Both are public and non-final, so the comparison there uses whatever value they hold at call
     * time.
     */
    public static int  FIX_EDIT_MODE_FOR_EDIT		= 1;
    public static int  FIX_EDIT_MODE_FOR_BASKET 	= 2;
    /**
     * Seventy mebibytes: 10 * 7 * 1024 * 1024 = 73,400,320 bytes; the long cast on the first
     * factor keeps the whole product in long arithmetic.
     */
    public static final long BIG_FILE_BYTES	= (long) 10 * 7 * 1024 * 1024; // 70MB

    // 리퀘스트 코드
    public static int REQ_CODE_PERMISSION 						= 5000;

    /**
     * Starting z-index values for the three item kinds, spaced 25,000 apart so layouts (5001),
     * stickers (30001) and texts (55001) occupy separate ascending ranges.
     */
    public static final int	START_Z_INDEX_LAYOUT				= 5001;
    public static final int	START_Z_INDEX_STICKER				= 30001;
    public static final int	START_Z_INDEX_TEXT					= 55001;

    public static final int ADD_VIEW_ALPHA 						= 1;
    public static final int MASK_SHAPE_INDEX					= 101;
    public static final int MASK_FRAME_INDEX 					= 201;

    public static final float MIN_LAYOUT_MAX_SIZE_VAL			= 100;
    public static final float MIN_LAYOUT_SIZE_VAL				= 13;
    public static final int MAX_ROTATE_VAL						= 360;
    public static final int MIN_ROTATE_VAL						= 0;
    public static final long MOVING_VIEW_PHOTO_INPUT_ANIM_DURATION = 300;

    public static String EDIT_TITLE_SPACE						= "  ";

    public static final float CHECK_LOW_LAYOUT_RATIO = 0.6f;


    /**
     * Divisor applied in getEdit2Json to the stored distance ratio, so a ratio of 0.0 to 1.0
     * becomes 0 to 50 percent in the uploaded layout_distance attribute.
     */
    public static final float DISTANCE_RATIO__LAYOUT_OF_BOOK = 2;

    public static final String BOOK_UPLOAD_VERSION = "2";

    /**
     * Leather colour id substituted in startEditActivity when the chosen leather colour is
     * reported sold out.
     */
    public static final String CAMEL_BROWN_COVER_COLOR = "9";

    /**
     * Multiplier applied to both slash sizes in checkOutSide and checkOutSide_, widening the gap
     * kept from the page edges; a 20-unit slash becomes 28.
     */
    private static final float SLASH_PADDING_RATIO = 1.4f;


    public static int MAX_OVERRIDE = 10000;


    /**
     * Result holder for text measuring: getTitleWidthOfText fills layoutW and layoutH, and
     * getMaxTextSize also sets maxTextSizePixel to the size at which its search stopped.
     */
    public static class FitTextData {
        public float layoutW;
        public float layoutH;
        public float maxTextSizePixel;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("FitTextData{");
            sb.append("layoutW=").append(layoutW);
            sb.append(", layoutH=").append(layoutH);
            sb.append(", maxTextSizePixel=").append(maxTextSizePixel);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Builds the centred crop of an imgW x imgH image that matches the layout's aspect ratio,
     * cutting equal amounts from both ends of the overlong axis. A zero imgH or layoutH makes a
     * ratio infinite or NaN rather than throwing.
     */
    public static RectF getDefaultCropRect(float imgW, float imgH, float layoutW, float layoutH) {
        float cropLeft=0, cropTop=0, cropRight=0, cropBottom=0;

        float imgRatio= imgW/ imgH;

        float layoutRatio= layoutW/ layoutH;

        // Wider image: keep the full height and a width of imgH * layoutRatio. For a 400x200 image
        // in a 100x100 layout, x_ratio = 200 and cropLeft = 100, giving (100,0,300,200). Equal
        // ratios fall to the else branch, whose crop then covers the whole image; a 200x400 image
        // there gives y_ratio = 200, cropTop = 100 and (0,100,200,300).
        if(imgRatio > layoutRatio) {
            // 이미지가 더 넓음: 좌우를 잘라냄.
            float x_ratio= imgH* layoutRatio;
            cropLeft= (imgW - x_ratio) / 2;
            cropTop=  0;

            cropRight = x_ratio + cropLeft;
            cropBottom= imgH;
        } else {
            // 이미지가 더 높음: 상하를 잘라냄.
            float y_ratio= imgW / layoutRatio;
            cropLeft= 0;
            cropTop=  (imgH - y_ratio)/ 2;

            cropRight = imgW;
            cropBottom= y_ratio + cropTop;
        }
        return new RectF(cropLeft,cropTop, cropRight,cropBottom);
    }

    public static JsonData getEdit2Json(EditItem mEditItem) {
        boolean error = false;
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("BookType", mEditItem.bookSize);

            jsonObject.put("CoverID", mEditItem.coverId);

            // BookVersion is always written, but stays an empty string unless the cover is exactly
            // photobookleather (case-sensitive).
            String coverVersion =  "";
            if(mEditItem.getBookCover().equals("photobookleather")){
                coverVersion = mEditItem.getBookVersion();
            }
            jsonObject.put("BookVersion", coverVersion);

            JSONArray page = new JSONArray();

            for (PageDto curPageDto : mEditItem.getPageDtoLists()) {
                JSONObject pageObj = new JSONObject();

                JSONObject attr_object = new JSONObject();
                attr_object.put("PageType", curPageDto.pageType);


                // DISTANCE
                float distance = curPageDto.getBookDistance();  // 실제 저장된 distance. (title unit)

                // A zero distance leaves layout_distance out entirely. Otherwise it is sent as a
                // percentage of half the page maximum: distance 30 with maxDistance 60 gives ratio
                // 0.5, hyangSangRatio 0.25 and "25.0".
                if(distance != 0) {
                    float maxDistance = curPageDto.getMaxDistance_ofTitle(mEditItem);  // 각 페이지에서 distance 최대 값. (타이틀 유닛포함된)

                    float ratio = distance / maxDistance;    // 0.0 ~ 1.0   // 사용자가 사용한 값 비율로 나옴.
                    float hyangSangRatio = ratio/DISTANCE_RATIO__LAYOUT_OF_BOOK;
                    float percentRatio = 100 * hyangSangRatio;    //  0 ~ 50

                    attr_object.put("layout_distance", ""+percentRatio);
                }


                // rounded
                float ratio = curPageDto.getRoundRatio();
                // Corner rounding is likewise sent only when non-zero, scaled to percent and
                // written as text: a ratio of 0.5 becomes "50.0".
                if(ratio != 0)
                    attr_object.put("layout_corner", "" + (ratio*100));

                // page type
                attr_object.put("PageType", curPageDto.pageType);

                pageObj.put("@attributes", attr_object);

                // set background
                BackgroundDto mBackgroundDto = curPageDto.getmBackground();

                final JSONArray bgImageArray = new JSONArray();

                JSONObject bgImageLeftObj = new JSONObject();
                JSONObject bgImageRightObj = new JSONObject();

                JSONObject bgImageLeftAttr = new JSONObject();
                JSONObject bgImageRightAttr = new JSONObject();



                // -1 is the colour used when the page has no BackgroundDto; like any other value
                // it then passes through the check below.
                int leftColor = -1;
                if (mBackgroundDto != null) {
                    leftColor = mBackgroundDto.getLeftColor();
                }
                // Color.BLACK is 0xFF000000, which is -16777216 as a signed int, so this test is
                // true for every opaque colour and every non-negative int. Subtracting it strips
                // the alpha byte from opaque colours (0xFF112233 becomes 0x112233, and the -1
                // default becomes 0xFFFFFF) before ImageUtil.convertColorReverse is applied.
                if(leftColor >= Color.BLACK) {
                    leftColor = ImageUtil.convertColorReverse(leftColor - Color.BLACK);
                }
                // LeftImage is "1" for the left half and "0" for the right; Color is always
                // present, while FileName and WrapMode are added only when that side has a
                // non-empty file name.
                bgImageLeftAttr.put("LeftImage", "" + 1);
                bgImageLeftAttr.put("Color", leftColor);
                if (mBackgroundDto != null && mBackgroundDto.getLeftName() != null && !mBackgroundDto.getLeftName().equalsIgnoreCase("")) {
                    // The stored name is flattened and prefixed: "bg/a.png" loses its slash to
                    // become "bga.png", gains the prefix to become "s_bga.png", and is written as
                    // "\s_bga.png" with one leading backslash; a name already starting with "s_"
                    // is not prefixed twice.
                    String filename = mBackgroundDto.getLeftName().replace("/", "");
                    filename = filename.replace("\\", "");
                    if(!filename.startsWith("s_")){
                        filename = "s_" + filename;
                    }
                    bgImageLeftAttr.put("FileName", "\\" + filename);

                    bgImageLeftAttr.put("WrapMode", mBackgroundDto.getLeftWrapMode());
                }

                int rightColor = -1;
                if (mBackgroundDto != null) {
                    rightColor = mBackgroundDto.getRightColor();
                }

                if(rightColor >= Color.BLACK) {
                    rightColor = ImageUtil.convertColorReverse(rightColor - Color.BLACK);
                }
                bgImageRightAttr.put("LeftImage", "" + 0);
                bgImageRightAttr.put("Color", rightColor);
                if (mBackgroundDto != null && mBackgroundDto.getRightName() != null && !mBackgroundDto.getRightName().equalsIgnoreCase("")) {
                    // Same normalization as the left half, applied to the right-side file name.
                    String filename = mBackgroundDto.getRightName().replace("/", "");
                    filename = filename.replace("\\", "");
                    if(!filename.startsWith("s_")){
                        filename = "s_" + filename;
                    }

                    bgImageRightAttr.put("FileName", "\\"+filename);
                    bgImageRightAttr.put("WrapMode", mBackgroundDto.getRightWrapMode());
                }

                bgImageLeftObj.put("@attributes", bgImageLeftAttr);
                bgImageRightObj.put("@attributes", bgImageRightAttr);
                bgImageArray.put(bgImageLeftObj);
                bgImageArray.put(bgImageRightObj);

                pageObj.put("BgImage", bgImageArray);


                // stickers -----------------------------------------------------------------------
                final JSONArray clipArtsArray = new JSONArray();

                // Stickers are written with fixed ImageType 4, ClipType 0, a zero CropRect and
                // rotate type 0; ImageRect simply repeats the sticker's layout rect string.
                for (StickerDto mStickerDto :curPageDto.getStickerDtoLists()) {
                    JSONObject clipArtObj = new JSONObject();
                    JSONObject attributeObj = new JSONObject();
                    attributeObj.put("ImageType", "4");
                    attributeObj.put("FileName", mStickerDto.getFileName());

                    attributeObj.put("Angle", mStickerDto.getAngle());
                    attributeObj.put("LayoutRect", mStickerDto.mLayoutRect);
                    attributeObj.put("ClipType",0);
                    attributeObj.put("ImageRect", mStickerDto.mLayoutRect);
                    attributeObj.put("CropRect", "0,0,0,0");
                    attributeObj.put("ImageRotateType", 0);

                    clipArtObj.put("@attributes", attributeObj);
                    clipArtsArray.put(clipArtObj);
                }

                // 1. 레이아웃---------------------------------------------------------------------------
                final JSONArray imageArray = new JSONArray();

                // One Image entry per layout, in list order, carrying its rect strings, crop,
                // rotation, colour adjustments, mask and line settings plus a nested FaceDetect
                // object.
                for (LayoutDto mLayoutDto :curPageDto.getLayoutDtoLists()) {
                    JSONObject imageObj = new JSONObject();
                    JSONObject attributeObj = new JSONObject();

                    attributeObj.put("ClipType",0);
                    attributeObj.put("ImageType", mLayoutDto.imageType);
                    attributeObj.put("LayoutRect", mLayoutDto.layoutRect);
                    attributeObj.put("ImageRect", mLayoutDto.imageRect);
                    attributeObj.put("CropRect", mLayoutDto.cropRectStr);

                    attributeObj.put("FilePath", mLayoutDto.original_path);     // 실제 물리적 위치
                    attributeObj.put("FileURL", "");                            // 비어둠
                    attributeObj.put("FileName", "");                           // 비어둠

                    attributeObj.put("Angle", mLayoutDto.angle);

                    attributeObj.put("ImageRotateType", mLayoutDto.uiImageOrientation);

                    attributeObj.put("Effect", mLayoutDto.effect);
                    attributeObj.put("ColorTemp", mLayoutDto.colorTemp);
                    attributeObj.put("Contrast", mLayoutDto.contrast);
                    attributeObj.put("Transparancy", mLayoutDto.transparency);
                    attributeObj.put("Brightness", mLayoutDto.brightness);
                    attributeObj.put("Saturation", mLayoutDto.saturation);

                    attributeObj.put("Straight", mLayoutDto.straight);
                    attributeObj.put("MaskRotateType", mLayoutDto.getMaskRotation()+"");
                    attributeObj.put("mask_img_flip_vert", mLayoutDto.mask_img_flip_verti);

                    attributeObj.put("mask_img_flip_horz", mLayoutDto.mask_img_flip_horz);

                    attributeObj.put("MaskIndex", mLayoutDto.getMaskIndex()+"");
                    attributeObj.put("MaskType", mLayoutDto.maskType);
                    attributeObj.put("MaskRect", mLayoutDto.maskBoundRectLTWH);


                    attributeObj.put("lineStyle", mLayoutDto.lineStyle);
                    attributeObj.put("linePos", mLayoutDto.linePos);
                    attributeObj.put("lineColor", mLayoutDto.lineColor);
                    attributeObj.put("lineDepth", mLayoutDto.lineDepth);
                    attributeObj.put("linePadding", mLayoutDto.linePadding);

                    imageObj.put("@attributes", attributeObj);

                    // FaceDetect carries the layout's total, alarm, error and showAlarm values
                    // under its own @attributes key.
                    JSONObject detectObj = new JSONObject();
                    JSONObject detectAttr = new JSONObject();

                    detectAttr.put("nTotal", mLayoutDto.total);
                    detectAttr.put("nAlarm", mLayoutDto.alarm);
                    detectAttr.put("Error", mLayoutDto.error);
                    detectAttr.put("ShowAlarm", mLayoutDto.showAlarm);

                    detectObj.put("@attributes", detectAttr);

                    imageObj.put("FaceDetect", detectObj);

                    imageArray.put(imageObj);
                }

                // ClipArt and Image are put on every page, as empty arrays when the page has no
                // stickers or layouts.
                pageObj.put("ClipArt", clipArtsArray);
                pageObj.put("Image", imageArray);


                page.put(pageObj);
            }

            jsonObject.put("Page", page);

        } catch (Exception e) {
            error = true;
        }

        return new JsonData(jsonObject, error);
    }

    /**
     * Entry point for opening the editor on a new product. It shows a progress dialog, resolves
     * the cover name, then branches: leather covers with leather_renew go through the leather
     * colour fetch and popup, and every other case passes the three discontinuation gates before
     * startEditActivity_. Each failure path shows a toast and dismisses the progress dialog;
     * success ends in startEditActivity2, which finishes the calling activity.
     */
    public static void startEditActivity(Activity mActivity, String sAppCoverId, int sAirBridgeCoverId, String sAppBookSize, String sColorId, String sAppCoverName, String sLeatherColor, String airLog_theme, boolean leather_renew) {
        AndroidUtils.showProgress(mActivity);

        // A non-zero sAirBridgeCoverId overrides any passed cover name through getCoverAppData; an
        // id outside 22 to 25 maps to "" and is rejected just below.
        if(sAirBridgeCoverId != 0){
            sAppCoverName = getCoverAppData(sAirBridgeCoverId);
        }

        // An empty cover name cannot be resolved to a product, so the flow stops here with the
        // progress dialog dismissed.
        if(TextUtils.isEmpty(sAppCoverName)){
            InAppToast.showCenter(mActivity, R.string.cannot_get_product);
            AndroidUtils.dismissProgress();
            return;
        }

        // Null ids and sizes become empty strings so the later equals checks and Bundle values see
        // non-null text.
        if(sAppCoverId == null) {sAppCoverId = "";}
        if(sAppBookSize == null) {sAppBookSize = "";}
        if(sColorId == null) {sColorId = "";}

        // isLeaderCover is an exact, case-sensitive match; a leather cover with leather_renew
        // false takes the non-leather branch, where none of the discontinuation checks match it.
        if(isLeaderCover(sAppCoverName) && leather_renew) {
            // 가죽 커버라면 가죽색상을 가져와서 처리함.
            String finalSAppCoverName = sAppCoverName;
            String finalSAppCoverId = sAppCoverId;
            String finalSAppBookSize = sAppBookSize;
            // The leather product list is fetched first so the popup can be given the entry
            // matching sLeatherColor.
            GetProductLeather.getProductLeatherLists(3, new GetProductLeather.ProductLeatherListener() {
                @Override
                public void onSuccess(ResponseProductLeather data) {
                    ArrayList<ResponseProductLeather.ProductResponseData> productLeatherDataList = new ArrayList<>(Arrays.asList(data.data));

                    ResponseProductLeather.ProductResponseData selectData = PopupLeatherRenewal.getColorData(productLeatherDataList, sLeatherColor);

                    PopupLeatherRenewal.popupLeatherRenewal(mActivity, finalSAppCoverName, selectData, 1, new PopupLeatherRenewal.PopupLeatherRenewalCallback() {
                        @Override
                        public void isLeather(ResponseProductLeather.ProductResponseData leatherData) {

                            String sColorStr = sLeatherColor;
                            // A sold-out selection replaces the colour with
                            // CAMEL_BROWN_COVER_COLOR. In both leather outcomes sColorId is passed
                            // as "", because startEditActivity2 takes the leather colour from
                            // sLeatherColor for photobookleather.
                            if(leatherData.isSoldOut()){ // 품절이면 9번
                                sColorStr = CAMEL_BROWN_COVER_COLOR;
                            }

                            startEditActivity2(mActivity, finalSAppCoverId, finalSAppBookSize, "", finalSAppCoverName, sColorStr, airLog_theme);
                        }

                        @Override
                        public void notLeather() {
                            // Declining leather keeps the requested colour unchanged and still
                            // opens the editor with this cover name.
                            startEditActivity2(mActivity, finalSAppCoverId, finalSAppBookSize, "", finalSAppCoverName, sLeatherColor, airLog_theme);
                        }

                        @Override
                        public void fail(String msg) {
                            InAppToast.showCenter(mActivity,R.string.zx_weak_network);
                            AndroidUtils.dismissProgress();
                        }
                    });

                }

                @Override
                public void onFailure(String code, String msg) {
                    // A server message is shown when present; otherwise the generic weak-network
                    // text.
                    if (!TextUtils.isEmpty(msg)) {
                        InAppToast.showCenter(mActivity, msg);
                    } else {
                        InAppToast.showCenter(mActivity, R.string.zx_weak_network);
                    }

                    AndroidUtils.dismissProgress();
                }
            });
        }else{ // 가죽 아닌 경우----

            // Each gate starts open and is closed only when its product matches and the update
            // check no longer allows ordering it.
            boolean isOpenDateSimple = true;
            boolean isOpenDateStanding46 = true;
            boolean isOpenDeateStanding57 = true;

            if(isSimpleCoverDelete(sAppCoverName)){
                if(!ResponseUpdateCheck.isCanOrderSimpleDate()){
                    isOpenDateSimple = false;
                }else{
                    isOpenDateSimple = true;
                }
            }

            if(isDeleteStanding46(sAppCoverName, sAppBookSize)){
                if(!ResponseUpdateCheck.isCanOrderStandingM46_V()){
                    isOpenDateStanding46 = false;
                }else{
                    isOpenDateStanding46 = true;
                }
            }
            if(isDeleteStanding57(sAppCoverName, sAppBookSize)){
                if(!ResponseUpdateCheck.isCanOrderStandingL57_V()){
                    isOpenDeateStanding57 = false;
                }else{
                    isOpenDeateStanding57 = true;
                }
            }

            // With all three gates open the editor opens directly; otherwise the warning dialog
            // comes first and the editor is opened from its end() callback with the same
            // arguments.
            if(isOpenDateSimple && isOpenDateStanding46 && isOpenDeateStanding57){
                startEditActivity_(mActivity, sAppCoverId, sAppBookSize, sColorId, sAppCoverName, sLeatherColor, airLog_theme);
            }else{

                String finalSAppCoverId1 = sAppCoverId;
                String finalSAppBookSize1 = sAppBookSize;
                String finalSColorId = sColorId;
                String finalSAppCoverName1 = sAppCoverName;
                new ChangeCoverWarningDialog(mActivity, sAppCoverName, sAppBookSize, new ChangeCoverWarningDialog.ChangeCoverWarningDialogCallback() {
                    @Override
                    public void end() {
                        startEditActivity_(mActivity, finalSAppCoverId1, finalSAppBookSize1, finalSColorId, finalSAppCoverName1, sLeatherColor, airLog_theme);
                    }
                });
            }

        }
    }

    /**
     * Fetches the leather product list as a network check before startEditActivity2; a successful
     * response simply continues, and a failure shows the weak-network toast and dismisses the
     * progress dialog.
     */
    private static void startEditActivity_(Activity mActivity, String sAppCoverId, String sAppBookSize, String sColorId, String sAppCoverName, String sLeatherColor, String airLog_theme) {
        GetProductLeather.getProductLeatherLists(3, new GetProductLeather.ProductLeatherListener() {
            @Override
            public void onSuccess(ResponseProductLeather data) {
                startEditActivity2(mActivity, sAppCoverId, sAppBookSize, sColorId, sAppCoverName, sLeatherColor, airLog_theme);
            }

            @Override
            public void onFailure(String code, String msg) {
                InAppToast.showCenter(mActivity, R.string.zx_weak_network);
                AndroidUtils.dismissProgress();
            }
        });
    }

    /**
     * Runs EditApiManager's caching step, then asks EditActivity1 for a MODE_NEW intent; only when
     * both succeed is the editor started and the calling activity finished. Either failure
     * dismisses the progress dialog and shows the weak-network toast.
     */
    private static void startEditActivity2(Activity mActivity, String sAppCoverId, String sAppBookSize, String sColorId, String sAppCoverName, String sLeatherColor, String airLog_theme) {
        new EditApiManager(mActivity, new EditApiManager.EndCache() {
            @Override
            public void success() {

                EditActivity1.getIntent(mActivity, sAppCoverName, sAppCoverId, sAppBookSize, EditIntroMode.MODE_NEW, new StartManager.StartEditActivityCallback() {
                    @Override
                    public void success(Intent intent) {

                        // Extras: an empty title, the colour id and the airLog_theme value.
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "");
                        bundle.putString("color_id", sColorId);
                        bundle.putString("airLog_theme", airLog_theme);

                        // For leather the colour id extra is overwritten with sLeatherColor; the
                        // cover name is matched case-insensitively here.
                        if(sAppCoverName.equalsIgnoreCase("photobookleather")) {
                            bundle.putString("color_id", sLeatherColor);
                        }

                        intent.putExtras(bundle);
                        mActivity.startActivity(intent);
                        mActivity.finish();
                    }

                    @Override
                    public void fail() {
                        AndroidUtils.dismissProgress();
                        InAppToast.showCenter(mActivity,R.string.zx_weak_network);
                    }
                });
            }

            @Override
            public void fail() {
                AndroidUtils.dismissProgress();
                InAppToast.showCenter(mActivity,R.string.zx_weak_network);
            }
        });
    }

    /**
     * isLeather ignores case while isLeaderCover below does not, so "PhotobookLeather" passes only
     * the first. None of these three methods accepts a null cover name, since equals is called on
     * it.
     */
    public static boolean isLeather(String coverName){
        return coverName.equalsIgnoreCase("photobookleather");
    }
    public static boolean isSimpleClassic(String coverName){
        return coverName.equals("photobook") || coverName.equals("dicabook");
    }
    public static boolean isLeaderCover(String coverName){
        return coverName.equals("photobookleather");
    }

    /**
     * Fixed QR image address drawn by draw_Qr_Barcode on standing-photo covers; the next getter
     * serves classic covers and the non-epilogue leather pages.
     */
    public static String getQRUrl_standing_lastOrCover() {
        return "https://webbook.shop.example/photobook/images/kr/pbobj/qr_25_cover.png";
    }

    public static String getQRUrl_lastOrCover() {
        return "https://webbook.shop.example/photobook/images/kr/pbobj/qr_23_cover.png";

    }

    /**
     * Per-size QR image for classic and leather epilogue pages, keyed by the book size code; any
     * code not listed returns null.
     */
    public static String getQRUrl_OnlyClassic(String bookSize) {
        if("4".equalsIgnoreCase(bookSize)){
            return "https://webbook.shop.example/photobook/images/kr/pbobj/qr_23_6x6r.png";
        } else if("5".equalsIgnoreCase(bookSize)){
            return "https://webbook.shop.example/photobook/images/kr/pbobj/qr_23_8x8r.png";
        } else if("8".equalsIgnoreCase(bookSize)){
            return "https://webbook.shop.example/photobook/images/kr/pbobj/qr_23_10x10r.png";
        } else if("11".equalsIgnoreCase(bookSize)){
            return "https://webbook.shop.example/photobook/images/kr/pbobj/qr_23_6x8v.png";
        } else if("7".equalsIgnoreCase(bookSize)){
            return "https://webbook.shop.example/photobook/images/kr/pbobj/qr_23_a4v.png";
        } else if("6".equalsIgnoreCase(bookSize)){
            return "https://webbook.shop.example/photobook/images/kr/pbobj/qr_23_a4h.png";
        } else if("10".equalsIgnoreCase(bookSize)){
            return "https://webbook.shop.example/photobook/images/kr/pbobj/qr_23_b5v.png";
        }

        return null;

    }

    /**
     * Bundled barcode that draw_Qr_Barcode decodes and scales to 395x130 for standing covers.
     */
    public static int getDrawableBarcode() {
        return R.drawable.barcode_fenrorex;
    }


    /**
     * Default size for a newly added layout: half of the shorter book side, with cover dimensions
     * when pageType is 1. A 2000x1000 page gives 500.
     */
    public static float getNewLayoutW(EditItem mEditItem, PageDto mPageDto) {
        float[] bookSize = mEditItem.getBookWH( mPageDto.pageType == 1);

        return Math.min(bookSize[0], bookSize[1]) / 2;    // 가로 size 절반.
    }

    /**
     * Each edge is truncated toward zero by the int cast, not rounded: (1.9, -1.9, 10.5, 3.99)
     * becomes (1, -1, 10, 3).
     */
    public static Rect rectFtoRect(RectF in){
        return new Rect((int)in.left, (int)in.top, (int)in.right, (int)in.bottom);
    }




    // 글자 edittext 사이즈 설정
    public static void setWriteEditView(Activity mActivity, View v) {
        // 0-1. EditText Size
        if(v instanceof  android.widget.TextView) {
            // TextViews, EditText included as a subclass, get a 16dp text size; ImageViews get a
            // height of 23; other views are left alone.
            SizeUtilsNew.setTextSizeDp(mActivity, (TextView) v, 16.0f);
        }else if(v instanceof ImageView) {
            SizeUtilsNew.setSizeH(mActivity, (ImageView) v, 23.0f);
        }
    }

    /**
     * Fills the editor header: picks the title colour, builds the bracketed cover, colour and size
     * label, wires the title tap to the cover-change popup, writes page count and price, and
     * finally measures the combined text to decide whether the header stays centred or is shrunk
     * and left-aligned beside a 58-unit inset. Nothing happens once the activity is finishing.
     */
    public static void editTitlePrice(Activity mActivity, EditActivity1 mEditActivity, EditItem mEditItem, ViewGroup parentView, View vHead, TextView tvTitle, TextView tvPrice) {

        if(mActivity == null || mActivity.isFinishing()){
            return;
        }

        // isStanding66 items get a black title; all others use the app main colour.
        if (!isStanding66(mEditItem.getBookCover(), mEditItem.getBookSize())) {
            tvTitle.setTextColor(mActivity.getResources().getColor(R.color.app_main_color));
        } else {
            tvTitle.setTextColor(mActivity.getResources().getColor(R.color.black));
        }

        tvTitle.setVisibility(View.VISIBLE);
        tvPrice.setVisibility(View.VISIBLE);

        // Title and price share one pixel text size taken from the dimen by width scaling.
        float textSize = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.edit_tv_title_size);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        String tempTitleStr = "";

        String mCover = mEditItem.getBookCover();
        String mBookSize = mEditItem.getmSizeName();
        ResponseProductLeather.ProductResponseData productResponseData = null;

        // Only the four known cover names set a label; any other leaves it empty, and only leather
        // looks up a colour.
        switch (mCover) {
            case "photobook":
                tempTitleStr = PhotoBookUtils.getClassicDesign(mActivity);
                break;
            case "dicabook":
                tempTitleStr = mActivity.getResources().getString(R.string.simple);
                break;
            case "photobookleather":
                tempTitleStr = mActivity.getResources().getString(R.string.leather);
                // The leather colour name comes from EditActivity1's cached product list, matched
                // on COLOR_ID; if no entry matches, the colour segment is left out of the title.
                ArrayList<ResponseProductLeather.ProductResponseData> productLeatherDataLists = EditActivity1.getProductLeatherDataLists_cache();
                for(int i=0; i<productLeatherDataLists.size(); i++){
                    ResponseProductLeather.ProductResponseData data = productLeatherDataLists.get(i);
                    if(data.COLOR_ID.equals(mEditItem.getColorId())){
                        productResponseData = data;
                        break;
                    }
                }
                break;
            case "standingphoto":
                tempTitleStr = mActivity.getResources().getString(R.string.standing);
                break;
        }
        // The word 커버 is stripped from the cover label before it goes into the brackets.
        String replace = tempTitleStr.replace("커버", "");

        String title = "";
        // Standing photos show only the size as "[ size ] "; the others show "[ label | size ] "
        // or, with a matched leather colour, "[ label | colour | size ] ".
        if (mCover.equals("standingphoto")) {  // 입식포토(매우 예외처리)
            title = "[ " + mBookSize + " ] ";
        } else {

            title = "[ "+ replace+" ";
            if (productResponseData != null) {
                title = title + "| " + productResponseData.getColorStr()+ " | "+ mBookSize +" ] ";
            } else {
                title = title + "| " + mBookSize + " ] ";
            }
        }

        tvTitle.setText(title);
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // processBtnLock_ drops taps within 500 ms of the last one; isStanding66 items
                // cannot change cover, so their title tap does nothing.
                if(AndroidUtils.processBtnLock_(500L)){
                    return;
                }
                if(isStanding66(mEditItem.getBookCover(), mEditItem.getBookSize())){ // 입식 6x6 은 커버 변경 불가
                    return;
                }

                PhotoBookUtils.showChangeCoverDialog(mActivity, mEditActivity, parentView, tvTitle);

            }
        });

        // ex.1 14페이지 | 48,500원
        SpannableStringBuilder priceStr = new SpannableStringBuilder();
        // The page count comes from getInnerPageCnt_pow2, followed by the localized page word.
        String pageCount = mEditItem.getInnerPageCnt_pow2() + mActivity.getString(R.string.text_page);

        Price_Ori_DIS mPrice_ori_dis = new Price_Ori_DIS(mEditItem);
        float price = mPrice_ori_dis.salePrice;
        float ori_price = mPrice_ori_dis.oriPrice;
        // A discount is shown only when the sale price differs from the original and is non-zero;
        // the text is then "count |  sale" with a doubled space before the price. Otherwise the
        // original price is shown, so a zero sale price also falls back to it.
        if (ori_price != price && price != 0) {
            String won = mActivity.getResources().getString(R.string.text_won);

            priceStr.append(pageCount).append(" | ");
            String price_str = FormatterUtil.CommaSettingFloat(String.valueOf(price));
            String _won  = price_str + won;
            priceStr.append(" ").append(_won);

            tvPrice.setText(priceStr);

        } else {

            String wonTemp = pageCount+" | "+ FormatterUtil.CommaSettingFloat(String.valueOf(ori_price)) + mActivity.getResources().getString(R.string.text_won);
            tvPrice.setText(wonTemp);
            tvPrice.setVisibility(View.VISIBLE);

        }



        // A temporary TextDto at the header font size measures title and price as one string, to
        // compare with the free width.
        TextDto priceDto = new TextDto();
        priceDto.setAndroidFontSize(SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.edit_tv_title_size));
        String textStr = tvTitle.getText().toString();
        String textStr2 = tvPrice.getText().toString();
        String textStr3 = title+priceStr;
        priceDto.setTextStr(textStr+textStr2);

        float[] textWidthHeightView = TextMeasuredManager.getTextWidthHeightView(mActivity, priceDto, 1.0f);

        // Widths are scaled: 58 units per side and two 3-unit gaps. If the text is wider than
        // screen - 2*58 - 6 it is shrunk to fit screen - 58 - 6 (never enlarged) and un-centred
        // with a left margin of 58 + 3; on a 1080-wide screen, with those values coming out as 58
        // and 3, the limit is 958.
        int with58 = SizeUtilsNew.getW_Size(mActivity, 58);
        int width = SizeUtilsNew.getScreenSize(mActivity).x;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vHead.getLayoutParams();

        int size3 = SizeUtilsNew.getW_Size(mActivity, 3.0f);
        int size3_2 = SizeUtilsNew.getW_Size(mActivity, 3.0f);

        if(textWidthHeightView[0] > (width - with58*2 - size3 - size3_2) ){
            float matchTextSizeWidthPx = SizeUtilsNew.getMatchTextSizeWidth_Px(tvTitle.getTextSize(), textStr3, (width - with58 - size3 - size3_2));
            if(matchTextSizeWidthPx < tvTitle.getTextSize()){
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, matchTextSizeWidthPx);
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, matchTextSizeWidthPx);
            }
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.setMargins(with58+size3, 0, size3_2, 0);
        }else{
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        Log.d(TAG, "");



    }

    /**
     * Builds the size lists for the current item's orientation string, stores a new
     * CoverColorSelectIndex and CCPopupManager on the activity, and shows the popup. Its
     * changeCover callback goes to EditUtils.changeCover; actChangeCover later relies on the
     * mCCPopupManager stored here.
     */
    public static void showChangeCoverDialog(Activity mActivity, EditActivity1 mEditActivity, ViewGroup parentView, TextView tvTitle) {

        HashMap<String, ArrayList<ChangeSizeData>> coverSizeLists = CoverSizeListsManager.getCoverSizeLists(EditActivity1.sEditItem.getHVRStr(), EditActivity1.sEditItem);
        mEditActivity.coverColorSelectIndex = new CoverColorSelectIndex(EditActivity1.sEditItem, coverSizeLists);
        // 팝업 윈도우 보여주기
        mEditActivity.mCCPopupManager = new CCPopupManager(mActivity, mEditActivity, coverSizeLists, parentView, tvTitle, new CCPopupManager.CoverChangeCallback() {
            @Override
            public void changeCover() {
                EditUtils.changeCover(mActivity);
            }
        });
        mEditActivity.mCCPopupManager.showWindow();
    }

    /**
     * Moves the rect in place so its centre becomes center[0], center[1] while keeping width and
     * height: a 100x40 rect centred on (500, 300) becomes (450, 280, 550, 320).
     */
    public static void rectToCenter(RectF rectF, float[] center){
        float width = rectF.width();
        float height = rectF.height();

        rectF.left = center[0] - width /2;
        rectF.top = center[1] - height /2;
        rectF.right = center[0] + width /2;
        rectF.bottom = center[1] + height /2;

    }

    /**
     * Centre and size to edges: (50, 50, 20, 10) gives (40, 45, 60, 55).
     */
    public static RectF getRectF(float x, float y, float w, float h){
        return new RectF(x-w/2, y-h/2, x+w/2, y+h/2);
    }


    /**
     * Checks the title on the first page against the title strip: its line height must stay below
     * getBookTitleSize and its bounds width below the cover height value getBookWH(true)[1]. When
     * either is exceeded it searches upward from 40 px for the largest size that still fits,
     * stores it on the TitleDto, optionally shows a toast and returns true; a missing title or
     * empty text returns false.
     */
    public static boolean isBookOutSide_bookTitle(EditActivity1 mActivity, EditItem mEditItem, boolean showToast) {
        PageDto pageDto = mEditItem.getPageDtoLists().get(0);
        TitleDto titleDto = pageDto.getTitleDto();

        if(titleDto == null){
            return false;
        }

        String titleStr = titleDto.getTextStr();
        if(TextUtils.isEmpty(titleStr)){ // 입력된 글자가 없을 때
            return false;
        }

        // Measurement uses a new TextView's default typeface, not the title's own font, at the
        // stored font size.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        float textSize = titleDto.getAndroidFontSize();

        TextView tvChangeTemp = new TextView(mActivity);
        paint.setTypeface(tvChangeTemp.getTypeface());

        paint.setTextSize(textSize);



        Rect bounds = new Rect();
        // 글씨 높이 정하기.
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Line height is font-metric bottom minus top, the value compared with the title unit.
        float textHeight = metrics.bottom - metrics.top;

        TextView tvEdit = tvChangeTemp;

        // Measured with the TextView's own paint set to the title font size, the same size the
        // height check uses.
        tvEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvEdit.getPaint().getTextBounds(titleStr, 0, titleStr.length(), bounds);

        float[] bookSizeUnitTitle = mEditItem.getBookWH(true);
        float titUnit = mEditItem.getBookTitleSize();
        if (textHeight >= titUnit || bounds.width() >= bookSizeUnitTitle[1]) { // 글자수가 넘었을경우..

                int maxSize = 200;
                int startSize = 40;

                // 넘치기 직전의 크기를 찾음.
                for (int i = startSize; i < maxSize; i ++) {
                    tvEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, i);

                    tvEdit.getPaint().getTextBounds(titleStr, 0, titleStr.length(), bounds);

                    metrics = tvEdit.getPaint().getFontMetrics();

                    textHeight = metrics.bottom - metrics.top;

                    if (textHeight >= titUnit || bounds.width() >= bookSizeUnitTitle[1]) { // 글자수가 넘었을경우..
                        break;
                    }
                    textSize = i;
                }
            titleDto.setAndroidFontSize(textSize);

            if(showToast){
                int share_content = R.string.layout_edit_text_title_over_size;
                String replaceStr = mActivity.getResources().getString(share_content);
                InAppToast.showCenter(mActivity, replaceStr);
            }
            return true;
        }
        return false;

    }

    /**
     * Applies the cover chosen in the cover-change popup: it first calls the add-cover API, runs
     * CoverChangeSaveAsync only if that succeeds, and on completion closes the popup, clears
     * mCCPopupManager, refreshes the layout-count fragment and shows a notice. The failure toasts
     * end in " (1)" for the save step and " (2)" for the API step so the two can be told apart.
     * mCCPopupManager must already be set by showChangeCoverDialog.
     */
    public static void actChangeCover(EditActivity1 mActivity) {
        // 0. Progress 띄우기
        AndroidUtils.showProgress(mActivity);

        // The listener is attached before the API call so it is in place when execute() finishes.
        CoverChangeSaveAsync mCoverChangeSaveAsync = new CoverChangeSaveAsync(mActivity, mActivity.mCCPopupManager);
        mCoverChangeSaveAsync.setListener(new CoverChangeSaveAsync.EndCallback() {
            @Override
            public void success() {
                mActivity.mCCPopupManager.mCoverChangePopupWindow.dismiss();  // 팝업 닫기
                // Cleared after dismissing, so another cover change needs showChangeCoverDialog to
                // run again.
                mActivity.mCCPopupManager = null;
                AndroidUtils.dismissProgress();

                // Refreshes the layout count for the page currently shown, when both fragments
                // exist.
                IndividualViewFragment mIndividualViewFragment = mActivity.getIndividualViewFragment();
                if (mIndividualViewFragment != null) {
                    PageDto curPageDto = mIndividualViewFragment.getCurrentPageDto();

                    EditLayoutCountFragment mLayoutCountFragment = mIndividualViewFragment.getLayoutCountFragment();
                    if (mLayoutCountFragment != null) {
                        mLayoutCountFragment.refreshLayoutCnt(curPageDto, true, true);
                    }
                }

                SpannableStringBuilder sb = new SpannableStringBuilder();
                int share_content = R.string.cover_change_warning_alert_content;
                String content = mActivity.getResources().getString(share_content);
                sb.append(content);

                // A discontinuation note is appended for at most one product: simple covers first,
                // then the two standing sizes. Each is shown only when its pref flag equals "0",
                // and the appended part, from the end of the base text to the end, is coloured
                // dark red.
                if(EditActivity1.sEditItem.getBookCover().equals("dicabook")){
                    String data_discontinuance_msg_use = ZXPreferences.getInstance().getPrefData(AppData.data_discontinuance_msg_use, "");

                    if(!TextUtils.isEmpty(data_discontinuance_msg_use) && data_discontinuance_msg_use.equals("0")){
                        String data_discontinuance_msg = ZXPreferences.getInstance().getPrefData(AppData.data_discontinuance_msg, "");

                        sb.append("\n* ").append(data_discontinuance_msg);

                        sb.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.dark_red)),
                                content.length(), // 시작 인덱스
                                sb.length(), // 끝 인덱스
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE // 스팬 설정 방식
                        );
                    }
                }else if(isDeleteStanding46(EditActivity1.sEditItem.getBookCover(), EditActivity1.sEditItem.getBookSize())){
                    String data_standing_end_use_m46 = ZXPreferences.getInstance().getPrefData(AppData.data_standing_end_use_m46, "");

                    if(!TextUtils.isEmpty(data_standing_end_use_m46) && data_standing_end_use_m46.equals("0")){
                        String data_standing_end_msg = ZXPreferences.getInstance().getPrefData(AppData.data_standing_end_msg_m46, "");

                        sb.append("\n* ").append(data_standing_end_msg);

                        sb.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.dark_red)),
                                content.length(), // 시작 인덱스
                                sb.length(), // 끝 인덱스
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE // 스팬 설정 방식
                        );
                    }
                }else if(isDeleteStanding57(EditActivity1.sEditItem.getBookCover(), EditActivity1.sEditItem.getBookSize())){
                    String data_standing_end_use_l57 = ZXPreferences.getInstance().getPrefData(AppData.data_standing_end_use_l57, "");

                    if(!TextUtils.isEmpty(data_standing_end_use_l57) && data_standing_end_use_l57.equals("0")){
                        String data_standing_end_msg = ZXPreferences.getInstance().getPrefData(AppData.data_standing_end_msg_l57, "");

                        sb.append("\n* ").append(data_standing_end_msg);

                        sb.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.dark_red)),
                                content.length(), // 시작 인덱스
                                sb.length(), // 끝 인덱스
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE // 스팬 설정 방식
                        );
                    }
                }

                MessageStrData messageStrData = new MessageStrData(sb);
                PopupUtil.showBasicPopup(mActivity, messageStrData);
            }

            @Override
            public void fail() {
                InAppToast.showCenter(mActivity, mActivity.getResources().getString(R.string.zx_weak_network)+" (1)");
                AndroidUtils.dismissProgress();
            }
        });

        mCoverChangeSaveAsync.callApiForAddCover(new CoverChangeSaveAsync.CallApiForAddCover() {
            @Override
            public void success() { // 비동기 실행
                mCoverChangeSaveAsync.execute();
            }

            @Override
            public void fail() {
                InAppToast.showCenter(mActivity, mActivity.getResources().getString(R.string.zx_weak_network)+" (2)");
                AndroidUtils.dismissProgress();
            }
        });
    }

    /**
     * Returns the same endpoint whatever cover is passed.
     */
    public static String getDeleteAlbumUrl(String cover){
        return "https://m.shop.example/api/img_warehouse/my_album_del_renewal_app.php";
    }

    /**
     * Cover name to the kind id string sent with clustering requests; the numbers match
     * getCoverInt, and an unknown cover yields "".
     */
    public static String getClusteringKindId(EditItem mEditItem) {
        String kind_id ="";

        if(mEditItem.getBookCover().equals("photobook")){ // 클래식
            kind_id = "23";
        } else if(mEditItem.getBookCover().equals("dicabook")){ // 디카북
            kind_id = "22";
        }else if(mEditItem.getBookCover().equals("standingphoto")){ // 입식포토
            kind_id = "25";
        }else if(mEditItem.getBookCover().equals("photobookleather")){ // 가죽
            kind_id = "24";
        }

        return kind_id;
    }

    /**
     * Decides which photo-count message to show after a photo pick. It gathers the newly taken
     * pictures plus at most one earlier taken photo per page, then either runs face detection and
     * server clustering (AI mode, 150 or more photos, and at least one taken photo in the pref
     * list) or goes straight to the simple threshold toast. For classic covers the earliest and
     * latest photos are set aside first as prologue and epilogue candidates.
     */
    public static void showToastClusterMsg(Activity mActivity, ResponseGetApiType.TypeInfo mTypeInfo, EditItem mEditItem, ArrayList<PictureDto> callBackPictureDtoLists, ArrayList<PictureDto> picturePrefList) {
        // takenCount counts taken entries in the pref list, which is separate from the callback
        // list that builds photoLists.
        int takenCount = 0;
        for (PictureDto data : picturePrefList) {
            if (data.isTaken) {
                takenCount++;
            }
        }

        ArrayList<GetClusteringManager.PhotoForAiUse> photoLists = new ArrayList<>();
        for (int i = 0; i < callBackPictureDtoLists.size(); i++) {
            PictureDto mPictureDto = callBackPictureDtoLists.get(i);
            if (mPictureDto.isTaken) {
                GetClusteringManager.PhotoForAiUse mPhotoForAiUse = new GetClusteringManager.PhotoForAiUse(mPictureDto);
                photoLists.add(mPhotoForAiUse);
            }
        }


        // 기존에 포진해있는 사진들 넣기 // 사용자가 넣었을 수 있는 사진들...
        for (PageDto mPageDto : mEditItem.getPageDtoLists()) {
            // Adds photos already placed on pages, skipping paths already collected; the break
            // after the first new photo on a page means each page adds at most one.
            ArrayList<LayoutDto> layoutLists = mPageDto.getLayoutDtoLists();

            for (int j = 0; j < layoutLists.size(); j++) {
                LayoutDto mLayoutDto = layoutLists.get(j);

                if (mLayoutDto.isTaken) { //사용자 초이스 사진만
                    if(!TextUtils.isEmpty(mLayoutDto.original_path)){ // 기타등으로 인해 경로가 없을 때도 있음.

                        boolean isOverLap = false;
                        for(GetClusteringManager.PhotoForAiUse mPhotoForAiUse: photoLists){
                            if(mPhotoForAiUse.original_path.equals(mLayoutDto.original_path)){
                                isOverLap = true;
                                break;
                            }
                        }

                        if(!isOverLap) {
                            PictureDto pictureDto_ = new PictureDto(mLayoutDto);
                            GetClusteringManager.PhotoForAiUse mPhotoForAiUse = new GetClusteringManager.PhotoForAiUse(pictureDto_);
                            photoLists.add(mPhotoForAiUse);
                            break; // 하나만 받아 오면됨.
                        }
                    }
                }
            }
        }

        // 150 or more collected photos in AI mode select the clustering path.
        boolean isSmartAlbum_MaxCnt = false;
        if (mEditItem.isAIMode()) {
            if (photoLists.size() >= 150) {
                isSmartAlbum_MaxCnt = true;
            }
        }

        // isAddedTakenCnt is the full collected count and oriTakenCnt that count minus the
        // pref-list taken count: 40 collected with 10 taken gives 30.
        int shareCount = mTypeInfo.getAlertImgCnt();
        int isAddedTakenCnt = photoLists.size();
        int oriTakenCnt = photoLists.size() - takenCount;

        if (isSmartAlbum_MaxCnt && takenCount > 0) { // 얼굴인식AI

            // 0. 마무리, 안녕 요소 구분하기 위해 먼저 찾음.
            int finalIsAddedTakenCnt = takenCount;
            // Sorted oldest first by takenDateTime; finalIsAddedTakenCnt carries takenCount into
            // the callback.
            Collections.sort(photoLists, new Comparator<GetClusteringManager.PhotoForAiUse>() {
                @Override
                public int compare(final GetClusteringManager.PhotoForAiUse object1, final GetClusteringManager.PhotoForAiUse object2) {
                    return Long.compare(object1.takenDateTime, object2.takenDateTime);
                }
            });

            AndroidUtils.showProgress(mActivity);

            GetClusteringManager.PhotoForAiUse prologuePicDto = null;
            GetClusteringManager.PhotoForAiUse epiloguePicDto = null;
            if(mEditItem.getBookCover().equalsIgnoreCase("photobook")){ // 클래식만
                // 0-1. ***가장 빠른 시간 〮 안녕생성
                long minValue = 9223372036854775807L;

                // Prologue candidate: the photo with the smallest takenDateTime, scanning down
                // from Long.MAX_VALUE.
                for (GetClusteringManager.PhotoForAiUse mPhotoForAiUse : photoLists) {
                    if (mPhotoForAiUse.takenDateTime < minValue) {
                        minValue = mPhotoForAiUse.takenDateTime;
                        prologuePicDto = mPhotoForAiUse;
                    }
                }
                // 0-2. ***가장 느린 시간 〮 마무리
                long maxValue = 0;
                // Epilogue candidate: the latest photo other than the prologue one. maxValue
                // starts at 0, so if no other photo has a positive time, no epilogue is chosen.
                for (GetClusteringManager.PhotoForAiUse mPhotoForAiUse : photoLists) {
                    if (mPhotoForAiUse != prologuePicDto) {
                        if (mPhotoForAiUse.takenDateTime > maxValue) {
                            maxValue = mPhotoForAiUse.takenDateTime;
                            epiloguePicDto = mPhotoForAiUse;
                        }
                    }
                }
                // 0-3. picDto 리스트에서 삭제
                Iterator<GetClusteringManager.PhotoForAiUse> iterator = photoLists.iterator();
                // Removes every entry whose path equals either candidate's path, duplicates
                // included; the iterator allows removal during the walk.
                while (iterator.hasNext()) {
                    GetClusteringManager.PhotoForAiUse item = iterator.next();

                    boolean isMatchProloguePicDto = (prologuePicDto != null) && TextUtils.equals(item.original_path, prologuePicDto.original_path);
                    boolean isMatchEpiloguePicDto = (epiloguePicDto != null) && TextUtils.equals(item.original_path, epiloguePicDto.original_path);

                    if (isMatchProloguePicDto || isMatchEpiloguePicDto) {
                        iterator.remove();
                    }
                }
            }

            // *** 클러스터링
            AIFaceDetectManager mAiManager = new AIFaceDetectManager();

            GetClusteringManager.PhotoForAiUse finalProloguePicDto = prologuePicDto;
            GetClusteringManager.PhotoForAiUse finalEpiloguePicDto = epiloguePicDto;
            // Both callbacks post to runOnUiThread, so the UI work happens on the main thread
            // whichever thread calls back; end() continues to clustering with the reduced list.
            mAiManager.getAiProcess(mActivity, photoLists, new AIFaceDetectManager.AIFaceDetectManagerCallback() {
                // error() dismisses the progress dialog shown before clustering.
                @Override
                public void error() {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AndroidUtils.dismissProgress();
                        }
                    });
                }

                @Override
                public void end() {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToastClusterMsg_(mActivity, mEditItem, photoLists, finalProloguePicDto, finalEpiloguePicDto, shareCount, finalIsAddedTakenCnt, oriTakenCnt, isAddedTakenCnt);
                        }
                    });

                }
            });

        } else{
            // Without clustering the simple threshold toast is used, and only when the pref list
            // holds at least one taken photo.
            if (takenCount > 0) {
                toastRecommendAiCnt_WithCover(mActivity, shareCount, oriTakenCnt, isAddedTakenCnt);
            }
        }

    }

    /**
     * Sends the processed photos for server clustering and compares the resulting page count with
     * the book's capacity. An empty list stops with the progress dialog dismissed and no request
     * sent.
     */
    private static void showToastClusterMsg_(Activity mActivity, EditItem mEditItem, ArrayList<GetClusteringManager.PhotoForAiUse> photoLists, GetClusteringManager.PhotoForAiUse prologuePicDto, GetClusteringManager.PhotoForAiUse epiloguePicDto, int shareCount, int finalIsAddedTakenCnt, int oriTakenCnt, int isAddedTakenCnt) {
        if(photoLists.isEmpty()){
            AndroidUtils.dismissProgress();
            return;
        }

        // *** 클러스터링
        RequestGetUrlClusterManager.getUrlClusterManager(mActivity, mEditItem.getBookSize(), mEditItem.getBookCover(), photoLists, new RequestGetUrlClusterManager.GetClusteringListener() {
            @Override
            public void getClustering(ResponseGetClustering mResponseGetClustering, String memo) {

                // A null response is treated as a failed request: weak-network toast and stop.
                if (mResponseGetClustering == null) {
                    InAppToast.showCenter(mActivity, R.string.zx_weak_network);
                    AndroidUtils.dismissProgress();
                    return;
                }

                ArrayList<ResponseGetClustering.Page> pageArrayList = mResponseGetClustering.pageArrayList;

                // 4. 1차 적으로 const 값 계산해서,,,, 알려주기.
                int maxPage = EditActivity1.sEditItem.getMaxInnerPageCnt_pow2();
                // Capacity in clustered pages is half the max inner page count, so 100 inner pages
                // allow 50.
                maxPage = maxPage/2 ;
                // More clustered pages than capacity: the toast reports how many photos fit,
                // summing images of pages 0 to maxPage - 1 and adding one each for prologue and
                // epilogue. With maxPage 50 and 60 pages, pages 0 to 49 are summed; since the
                // break test comes after the add, even maxPage 0 counts page 0.
                if (pageArrayList.size() > maxPage) {

                    int pageCount = 0;
                    for (int i = 0; i < pageArrayList.size(); i++) {
                        ResponseGetClustering.Page page = mResponseGetClustering.pageArrayList.get(i);

                        pageCount += page.imageAPILists.size();

                        if(i >= maxPage-1){
                            break;
                        }
                    }

                    if (prologuePicDto != null) { pageCount++; }
                    if (epiloguePicDto != null) { pageCount++; }
                    int share_content = R.string.alert_ai_able_cut;
                    String replaceStr = mActivity.getResources().getString(share_content, pageCount);
                    InAppToast.showCenter(mActivity, replaceStr);
                }else{
                    // Within capacity, the threshold toast is used when the pref list had taken
                    // photos.
                    if (finalIsAddedTakenCnt > 0) {
                        toastRecommendAiCnt_WithCover(mActivity, shareCount, oriTakenCnt, isAddedTakenCnt);
                    }
                }

                AndroidUtils.dismissProgress();
            }
        });


    }

    /**
     * Shows the recommended-count toast only when the count crosses the threshold from at or below
     * to above it. Classic covers raise the threshold by 2: shareCount 30 becomes 32, and
     * oriTakenCnt 20 with isAddedTakenCnt 40 shows the message with 32.
     */
    private static void toastRecommendAiCnt_WithCover(Activity mActivity, int shareCount, int oriTakenCnt, int isAddedTakenCnt) {
        boolean addCoverCount = (EditActivity1.sEditItem.getBookCover().equals("photobook"));
        int _shareCount = shareCount;

        if(addCoverCount){ // 클래식 커버면 2개 추가
            _shareCount = shareCount+2;
        }

        if(oriTakenCnt <= _shareCount && isAddedTakenCnt > _shareCount){
            int share_content = R.string.ai_alert_img;
            String replaceStr = mActivity.getResources().getString(share_content, _shareCount+"");
            InAppToast.showCenter(mActivity, replaceStr);
        }
    }

    /**
     * True when the URL contains the fixed deep-link marker text; any other URL is false, and a
     * null URL throws.
     */
    public static boolean isAirBridgeDeepLink(String url){
        if(url.contains("airbridge_deeplink=zzixxdicabook")) { // 위의 값이 있다면
            return true;
        }
        return false;
    }

    /**
     * 입식포토.
     */
    public static boolean isDeleteStanding46(String coverName, String mSizeName) {
        // Standing-photo products with size code "1"; together with the "3" check below, these
        // gate the discontinuation warnings in startEditActivity and actChangeCover.
        return coverName.equals("standingphoto") && mSizeName.equals("1");
    }

    public static boolean isDeleteStanding57(String coverName, String mSizeName) {
        return coverName.equals("standingphoto") && mSizeName.equals("3");
    }

    /**
     * Standing-photo size "4": editTitlePrice uses it for the black title and to block the
     * cover-change tap.
     */
    private static boolean isStanding66(String coverName, String mSizeName) {
        return coverName.equals("standingphoto") && mSizeName.equals("4");
    }

    /**
     * Only an exact "dicabook" matches.
     */
    public static boolean isSimpleCoverDelete(String coverName) {
        return coverName.equals("dicabook");
    }


    ////////////////////////////////
    public static Drawable getClassicDesign_Drawable(Activity mActivity) {
        return ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.product_design, null);
    }
    /**
     * Classic label text; editTitlePrice and getCoverStr both use it for "photobook".
     */
    public static String getClassicDesign(Activity mActivity) {
        return mActivity.getString(R.string.text_design);
    }



    ////////////////////////
    public static String getDesignSelectListUrl(DesignSelectActivity designSelectActivity) {
        // Reads the stored product kind list value from preferences, or "" when unset.
        return ZXPreferences.getPrefData(designSelectActivity, "data_product_kind_list", "");
    }



    /**
     * Sets the navigation next action to open the wish screen, labelled with the wish title
     * string.
     */
    public static void showWishNext(DesignSelectActivity mActivity) {
        mActivity.showNaviNext(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WishActivity.getIntent(mActivity);
            }
        }, mActivity.getResources().getString(R.string.wish_title));
    }


    /**
     * Formats the first 13 characters as epoch milliseconds with the "yyyy-MM-dd HH:mm:ss"
     * pattern. Shorter or empty input returns ""; characters past the 13th are ignored, and
     * non-digits among the first 13 make Long.parseLong throw NumberFormatException.
     */
    public static String basketTimeFormat(String milliseconds) {
        if(!TextUtils.isEmpty(milliseconds) && milliseconds.length() >= 13) {
            String time = milliseconds.substring(0, 13);
            long star_time_long = Long.parseLong(time);

            return DateUtil.timeToString(star_time_long, "yyyy-MM-dd HH:mm:ss");
        }
        return "";
    }


    /**
     * Compares the item's inner page count with the DB maximum for its cover and size; only a
     * strictly greater count is out of range.
     */
    public static boolean isOutPage(EditItem mEditItem) {
        boolean isOutPage = false;

        int maxPageCnt = AppDB.getInstance().getMaxPageCnt_pow2(mEditItem.getBookCover(), mEditItem.getBookSize());
        int innerPageCnt = mEditItem.getInnerPageCnt_pow2();
        if(innerPageCnt > maxPageCnt){
            isOutPage = true;
        }
        return isOutPage;
    }

    /**
     * Draws the QR image or barcode for the given page onto the print canvas. Positions are worked
     * out in book units from the item's size and the server-provided margins, then scaled by
     * printRatio. Standing covers, classic epilogue and cover pages, and leather pages when
     * isLeatherCanUser each have their own placement; other pages draw nothing. Remote images use
     * Glide's blocking submit().get(), so this has to run off the main thread, and any missing
     * input throws.
     */
    public static void draw_Qr_Barcode(Activity OwnedActivity, Canvas canvas, EditItem mEditItem, PageDto mPageDto, boolean isLeatherCanUser, final float printRatio) throws Exception {

        // Margins come from the update-check response, so drawing cannot go on without it.
        ResponseUpdateCheck mUpdateCheck = RequestUpdateChecker.getUpdateCheck();
        if(mUpdateCheck == null){
            throw new Exception("updatecheck null");
        }


        // 입식사진
        if(mEditItem.getBookCover().equalsIgnoreCase("standingphoto") && mPageDto.isCover()){

            float[] bookWH = mEditItem.getBookWH(mPageDto.isCover());
            // When isCanOrderStandingL57_V is false a QR image is drawn; otherwise the bundled
            // barcode drawable is used.
            if(!ResponseUpdateCheck.isCanOrderStandingL57_V()){ // 뒷면에 QR
                int buttomMargin = mUpdateCheck.qr_std_position.getQrCover_BottomMargin();
                int rightMargin = mUpdateCheck.qr_std_position.getQrCover_RightMargin();

                float editorW = bookWH[0];
                float editorH = bookWH[1];

                {
                    String url = PhotoBookUtils.getQRUrl_standing_lastOrCover();
                    // A signature from the current time gives a new cache key on each call, so the
                    // QR is fetched again rather than served from Glide's cache.
                    Bitmap bitmapThumb = Glide
                            .with(OwnedActivity)
                            .asBitmap()
                            .signature(new ObjectKey(System.currentTimeMillis())) // 캐시 방지
                            .load(url)
                            .submit()
                            .get();

                    if (bitmapThumb == null) {
                        throw new Exception("barcode null");
                    }

                    // Anchored at the right and bottom of the left half: with editorW 2000,
                    // rightMargin 50, editorH 1000, buttomMargin 40 and a 100x100 bitmap, the rect
                    // is (850, 860, 950, 960), and printRatio 0.5 halves it to (425, 430, 475,
                    // 480).
                    float right = editorW / 2 - rightMargin;
                    float bottom = editorH - buttomMargin;
                    float left = right - bitmapThumb.getWidth();
                    float top = bottom - bitmapThumb.getHeight();


                    RectF dstRect = new RectF(
                            left * printRatio,
                            top * printRatio,
                            right * printRatio,
                            bottom * printRatio);

                    BitmapUtils.drawBitmap(canvas, bitmapThumb, dstRect, null);
                }
            }else{  //옆면에 바코드
                float[] bookWHDistance = mEditItem.getBookWH(mPageDto.isCover());

                {

                    // The barcode is scaled to 395x130 and placed 200 units left of the middle and
                    // 80 above the bottom: on a 2000x1000 page, left = 1000 - 595 = 405 and top =
                    // 1000 - 210 = 790.
                    int width = 395;
                    int height = 130;

                    Bitmap drawable = BitmapFactory.decodeResource(OwnedActivity.getResources(), PhotoBookUtils.getDrawableBarcode());
                    Bitmap thumb = BitmapUtils.createScaledBitmap(drawable, width, height, true);

                    if (thumb == null) {
                        throw new Exception("memory null");
                    }
                    int margin_w = 200;
                    int margin_h = 80;

                    int left = (int) (bookWHDistance[0]/2 - (thumb.getWidth()+margin_w));
                    int top = (int) (bookWHDistance[1] - (thumb.getHeight()+margin_h));

                    int right = left + thumb.getWidth();
                    int bottom = top + thumb.getHeight();

                    RectF dstRect = new RectF(
                            left* printRatio,
                            top* printRatio,
                            right* printRatio,
                            bottom* printRatio);

                    BitmapUtils.drawBitmap(canvas, thumb, dstRect, null);
                }

            }

        }else if(mEditItem.getBookCover().equalsIgnoreCase("photobook")) { // 1. 클래식

            // 1-1. 클래식일때 --> 마무리 페이지
            if (mPageDto.pageType == 3) {
                // Classic epilogue: the size-specific QR at the bottom-right of the full spread,
                // using the title-inclusive width from getBookWH_withTitle and the inner margins.
                int buttomMargin = mUpdateCheck.qr_position.getQrInner_BottomMargin();
                int rightMargin = mUpdateCheck.qr_position.getQrInner_RightMargin();

                float[] bookWHDistance = mEditItem.getBookWH_withTitle(mPageDto);

                float editorW = bookWHDistance[0];
                float editorH = bookWHDistance[1];

                {
                    String url = getQRUrl_OnlyClassic(mEditItem.getBookSize());
                    Bitmap bitmapThumb = Glide
                            .with(OwnedActivity)
                            .asBitmap()
                            .signature(new ObjectKey(System.currentTimeMillis())) // 캐시 방지
                            .load(url)
                            .submit()
                            .get();

                    if (bitmapThumb == null) {
                        throw new Exception("barcode null");
                    }

                    float right = editorW - rightMargin;
                    float bottom = editorH - buttomMargin;

                    float left = right - bitmapThumb.getWidth();
                    float top = bottom - bitmapThumb.getHeight();


                    RectF dstRect = new RectF(
                            left * printRatio,
                            top * printRatio,
                            right * printRatio,
                            bottom * printRatio);

                    BitmapUtils.drawBitmap(canvas, bitmapThumb, dstRect, null);
                }
            }

            // 1-2. 클래식 표지
            if (mPageDto.isCover()) {
                // Classic cover: anchored at the left half's right edge like the standing QR, but
                // raised by a further 7 mm converted to pixels.
                int buttomMargin = mUpdateCheck.qr_position.getQrCover_BottomMargin();
                int rightMargin = mUpdateCheck.qr_position.getQrCover_RightMargin();

                float[] bookWH = mEditItem.getBookWH(mPageDto.isCover());

                float editorW = bookWH[0];
                float editorH = bookWH[1];

                {

                    String url = PhotoBookUtils.getQRUrl_lastOrCover();
                    Bitmap bitmapThumb = Glide
                            .with(OwnedActivity)
                            .asBitmap()
                            .signature(new ObjectKey(System.currentTimeMillis())) // 캐시 방지
                            .load(url)
                            .submit()
                            .get();

                    if (bitmapThumb == null) {
                        throw new Exception("barcode null");
                    }

                    float right = editorW / 2 - rightMargin;
                    float bottom = editorH - buttomMargin - SizeUtil.convertMMToPixel(7.0f);
                    float left = right - bitmapThumb.getWidth();
                    float top = bottom - bitmapThumb.getHeight();


                    RectF dstRect = new RectF(
                            left * printRatio,
                            top * printRatio,
                            right * printRatio,
                            bottom * printRatio);

                    BitmapUtils.drawBitmap(canvas, bitmapThumb, dstRect, null);
                }

            }

        } else if(mEditItem.getBookCover().equalsIgnoreCase("photobookleather") && isLeatherCanUser) { // 2. 가죽

            // Leather pages use the inner margins and full-width anchoring; the epilogue gets the
            // size-specific QR and every other page, the cover included, the general cover QR.
            int buttomMargin = mUpdateCheck.qr_position.getQrInner_BottomMargin();
            int rightMargin = mUpdateCheck.qr_position.getQrInner_RightMargin();

            float[] bookWHDistance = mEditItem.getBookWH(mPageDto.isCover());

            float editorW = bookWHDistance[0];
            float editorH = bookWHDistance[1];


            if (mPageDto.pageType == 3) {

                {
                    String url = PhotoBookUtils.getQRUrl_OnlyClassic(mEditItem.bookSize);
                    Bitmap bitmapThumb = Glide
                            .with(OwnedActivity)
                            .asBitmap()
                            .signature(new ObjectKey(System.currentTimeMillis())) // 캐시 방지
                            .load(url)
                            .submit()
                            .get();

                    if (bitmapThumb == null) {
                        throw new Exception("barcode null");
                    }

                    float right = editorW - rightMargin;
                    float bottom = editorH - buttomMargin;

                    float left = right - bitmapThumb.getWidth();
                    float top = bottom - bitmapThumb.getHeight();


                    RectF dstRect = new RectF(
                            left * printRatio,
                            top * printRatio,
                            right * printRatio,
                            bottom * printRatio);

                    BitmapUtils.drawBitmap(canvas, bitmapThumb, dstRect, null);
                }
            } else {

                {
                    String url = PhotoBookUtils.getQRUrl_lastOrCover();
                    Bitmap bitmapThumb = Glide
                            .with(OwnedActivity)
                            .asBitmap()
                            .signature(new ObjectKey(System.currentTimeMillis())) // 캐시 방지
                            .load(url)
                            .submit()
                            .get();

                    if (bitmapThumb == null) {
                        throw new Exception("barcode null");
                    }

                    float right = editorW - rightMargin;
                    float bottom = editorH - buttomMargin;

                    float left = right - bitmapThumb.getWidth();
                    float top = bottom - bitmapThumb.getHeight();


                    RectF dstRect = new RectF(
                            left * printRatio,
                            top * printRatio,
                            right * printRatio,
                            bottom * printRatio);

                    BitmapUtils.drawBitmap(canvas, bitmapThumb, dstRect, null);
                }
            }
        }
    }

    /**
     * Fold-line width: the stored value is in millimetres and is converted to pixels. An unset or
     * non-numeric pref, the default "" included, is recorded to Crashlytics and 15 mm is used
     * instead.
     */
    public static float getClassicFoldLineSize() {
        String fold_line_value = ZXPreferences.getInstance().getPrefData(AppData.data_fold_line_value, "");
        float value;
        try { value = Float.parseFloat(fold_line_value); } catch (Exception e) { FirebaseCrashlytics.getInstance().recordException(e); value = 15;}
        return SizeUtil.convertMMToPixel(value);
    }

    /**
     * Default rect for a layout added to a page: centred on the page, with the photo's aspect
     * ratio and a diagonal equal to getNewLayoutW. On cover pages it is then shifted or widened
     * for the title strip. Page size comes from the static EditActivity1.sEditItem, the title size
     * from mEditItem.
     */
    public static RectF getLayoutRectF_ForAddNewLayout(EditItem mEditItem, PageDto mPageDto, PictureDto addLayoutPhoto) {
        boolean isCover = mPageDto.pageType == 1;


        float[] bookWH = EditActivity1.sEditItem.getBookWH(isCover);
        // The (int) cast binds before the division, so each half is integer-truncated: 2001.6
        // becomes 2001 and then 1000.
        int bookW = (int) bookWH[0] / 2;
        int bookH = (int) bookWH[1] / 2;

        float defaultRect = 0;

        // Width over height of the added photo; a zero height gives an infinite ratio.
        float orientationRatio = (float)addLayoutPhoto.width / (float)addLayoutPhoto.height;
        float maxLayoutW = getNewLayoutW(EditActivity1.sEditItem, mPageDto);

        // Solves w² + (w/r)² = maxLayoutW² for the width w: for an 800x600 photo (r = 4/3) and
        // maxLayoutW 100, w = sqrt(10000 / 1.5625) = 80 and the height is 60, a diagonal of 100.
        float x = (float) Math.sqrt((float) Math.pow(maxLayoutW, 2) / ( (1 / Math.pow(orientationRatio, 2)) +1 )  );
        defaultRect = x;

        RectF targetRectF = new RectF(
                bookW - defaultRect / 2,
                bookH - defaultRect / orientationRatio / 2,
                bookW + defaultRect / 2,
                bookH + defaultRect / orientationRatio / 2);



        // Cover: if the rounded left edge is past half - 5, both edges shift right by titleSize;
        // otherwise, if the rounded right edge is past half + 5, only the right edge grows by
        // titleSize, so a rect spanning the middle also spans the title strip.
        if (isCover) { // 표지인 경우
            int titleSize = mEditItem.getBookTitleSize();
            float halfBookSize =  bookWH[0] / 2;

            float left = targetRectF.left;
            float right = targetRectF.right;

            int EPS = 5;
            if ( Math.round(targetRectF.left) > halfBookSize-EPS) {
                left = left + titleSize;
                right = right + titleSize;
            } else if (Math.round(targetRectF.right) > halfBookSize+EPS) {
                right = right + titleSize;
            }
            targetRectF = new RectF(left, targetRectF.top, right, targetRectF.bottom);
        }

        return targetRectF;
    }

    /**
     * Parses "left,top,right,bottom", so "10,20,110,220" gives (10, 20, 110, 220). Empty text, a
     * part count other than four, or a non-numeric part all give an empty rect at the origin.
     */
    public static RectF getLayoutRectF(String layoutRectStr) {
        if(TextUtils.isEmpty(layoutRectStr)){
            return new RectF(0,0,0,0);
        }

        String[] str = layoutRectStr.split(",");


        if(str.length == 4){
            try{
                float left = Float.parseFloat(str[0]);
                float top = Float.parseFloat(str[1]);
                float right = Float.parseFloat(str[2]);
                float bottom = Float.parseFloat(str[3]);
                return new RectF(left, top,right, bottom);
            }catch (Exception e){}
        }

        return new RectF(0,0,0,0);
    }

    // 각도 회전에 따른 최대 최소값
    public static HashSet<Double> rotateRectY(RectF mRectF, double degree){
        // Collects the vertical extent of the rect rotated about its centre. The degree value goes
        // straight into Math.sin and Math.cos, so it is read as radians. The set holds the
        // minimum, maximum and median of the four rotated corners plus the centre; being a
        // HashSet, it has no order and merges equal values.
        HashSet<Double> rotateValue = new HashSet<>();
        float width = mRectF.width();float height = mRectF.height();
        double getRotateY_leftTop = -width/2 * Math.sin(degree) + height/2 * Math.cos(degree);
        double getRotateY_rightTop = width/2 * Math.sin(degree) + height/2 * Math.cos(degree);
        double getRotateY_leftBottom = -width/2 * Math.sin(degree) + -height/2 * Math.cos(degree);
        double getRotateY_rightBottom = width/2 * Math.sin(degree) + -height/2 * Math.cos(degree);

        double top = mRectF.centerY();

        ArrayList<Double> doubles = new ArrayList<>();
        doubles.add(top+getRotateY_leftTop);
        doubles.add(top+getRotateY_rightTop);
        doubles.add(top+getRotateY_leftBottom);
        doubles.add(top+getRotateY_rightBottom);
        doubles.add(top);
        // At angle 0 a 100x50 rect from (0,0) gives the five values 0, 0, 25, 50, 50 and the set
        // {0, 25, 50}; the median is index 2 of the five sorted values.
        Collections.sort(doubles);

        double getMaxRotateY = Collections.max(doubles);
        double getMinRotateY = Collections.min(doubles);
        int size2 = doubles.size()/2;
        double values1 = doubles.get(size2);

        rotateValue.add(getMinRotateY);
        rotateValue.add(getMaxRotateY);
        rotateValue.add(values1);
        return rotateValue;
    }

    // 각도 회전에 따른 최대 최소값
    public static HashSet<Double> rotateRectX(RectF mRectF, double degree){
        // Horizontal counterpart of rotateRectY with the same radian input and min, median and max
        // set: at angle 0 a 100-wide rect from x 0 gives 0, 0, 50, 100, 100 and the set {0, 50,
        // 100}.
        HashSet<Double> rotateValue = new HashSet<>();
        float width = mRectF.width();float height = mRectF.height();

        double getRotateX_leftTop = -width/2 * Math.cos(degree) + height/2 * Math.sin(degree);
        double getRotateX_rightTop = width/2 * Math.cos(degree) + height/2 * Math.sin(degree);
        double getRotateX_leftBottom = -width/2 * Math.cos(degree) + -height/2 * Math.sin(degree);
        double getRotateX_rightBottom = width/2 * Math.cos(degree) + -height/2 * Math.sin(degree);

        double left = mRectF.centerX();

        ArrayList<Double> doubles = new ArrayList<>();
        doubles.add(left+getRotateX_leftTop);
        doubles.add(left+getRotateX_rightTop);
        doubles.add(left+getRotateX_leftBottom);
        doubles.add(left+getRotateX_rightBottom);
        doubles.add(left);
        Collections.sort(doubles);

        double getMaxRotateX = Collections.max(doubles);
        double getMinRotateX = Collections.min(doubles);
        int size2 = doubles.size()/2;
        double values1 = doubles.get(size2);

        rotateValue.add(getMinRotateX);
        rotateValue.add(getMaxRotateX);
        rotateValue.add(values1);

        return rotateValue;
    }

    /**
     * Message for all photos placed, with both counts formatted into the string.
     */
    public static String getAutoPicErrorMsg1_1(EditActivity1 editActivity, int allInPut, int powPage) {
        int share_content = R.string.auto_put__all_put_complete;
        return editActivity.getResources().getString(share_content, allInPut, powPage);
    }

    /**
     * Message for no empty page left, asking for pages to be added, with both counts formatted in.
     */
    public static String getAutoPicErrorMsg1_2(EditActivity1 editActivity, int allInPut, int powPage) {
        int share_content = R.string.auto_put__not_exist_empty_page_add_page;
        return editActivity.getResources().getString(share_content, allInPut, powPage);
    }

    /**
     * Scales a layout's image size to the available width, then caps the start image's long side
     * at maxOverride, scaling the bound rect by the same factor. When mLayoutImgW differs from
     * startImgW, the reverse pair swaps width and height. The last value in ChangeRatioData is the
     * cap factor, 1.0 when no cap applied.
     */
    public static ChangeRatioData getImgRectOfMaxOverride(RectF mLayoutRectF, float mLayoutImgW, float mLayoutImgH, float startImgW, float startImgH, float availableWidth, float availableHeight, int maxOverride) {
        // View-to-layout scale: availableWidth 1000 for a 200-wide layout rect gives 5.
        float ratio = availableWidth/mLayoutRectF.width();

        RectF boundRectF = new RectF(
                mLayoutRectF.left*ratio, mLayoutRectF.top * ratio, mLayoutRectF.right * ratio, mLayoutRectF.bottom * ratio);

        float addOverW = 0;    float addOverH = 0;
        if(startImgW > startImgH){  // 가로
            addOverW = startImgW * ratio;
            addOverH = startImgH * ratio ;
        }else{  // 세로
            addOverW = startImgW * ratio ;
            addOverH = startImgH * ratio ;
        }

        ratio = 1.0f;
        RectF rectF = null;
        // Landscape start images cap the width, others (square included) the height: a 4000x3000
        // start at ratio 5 becomes 20000x15000, and with maxOverride 10000 the factor 0.5 gives
        // 10000x7500 and a halved rect.
        if(startImgW > startImgH){
            if(addOverW > maxOverride){
                ratio = (float) maxOverride/addOverW;
                addOverW   = addOverW *ratio;
                addOverH = addOverH *ratio;

                rectF = new RectF(boundRectF.left*ratio, boundRectF.top * ratio, boundRectF.right * ratio, boundRectF.bottom * ratio);
            }else{
                rectF = new RectF(boundRectF.left, boundRectF.top, boundRectF.right, boundRectF.bottom);
            }
        }else{
            if(addOverH > maxOverride){
                ratio = (float) maxOverride/addOverH;
                addOverW   = addOverW *ratio ;
                addOverH = addOverH *ratio ;

                rectF = new RectF(boundRectF.left*ratio, boundRectF.top * ratio, boundRectF.right * ratio, boundRectF.bottom * ratio);
            }else{
                rectF = new RectF(boundRectF.left, boundRectF.top, boundRectF.right, boundRectF.bottom);
            }
        }

        float reverse_addOverW = addOverW;
        float reverse_addOverH = addOverH;
        // A differing width swaps the reverse pair, so 10000x7500 is reported as 7500x10000 there
        // while the plain pair stays as computed.
        if(mLayoutImgW != startImgW) {

            reverse_addOverW = addOverH;
            reverse_addOverH = addOverW;
        }
        Log.d(TAG, "");

        return new ChangeRatioData(reverse_addOverW, reverse_addOverH, addOverW, addOverH, rectF, ratio);
    }

    /**
     * Appends "|imgcnt|" and the page's layout count: "key" with three layouts gives
     * "key|imgcnt|3".
     */
    public static String getFileNameOfLayoutSize(PageDto mPageDto, String start) {
        start = start + "|" + "imgcnt";
        start = start + "|" + mPageDto.getLayoutDtoLists().size();

        return start;
    }

    /**
     * True when the two rects do not overlap at all; touching edges still count as inside. The
     * four tests are symmetric, so swapping the arguments gives the same answer.
     */
    public static boolean isLayoutOutOfBook(RectF transLayoutRectF, RectF bookRectF) {
        // 하나라도 해당될 경우 삭제.
        int outOfPaperL = transLayoutRectF.left > bookRectF.right ? 1 : 0;
        int outOfPaperR = transLayoutRectF.right < bookRectF.left ? 1 : 0;
        int outOfPaperT = transLayoutRectF.top > bookRectF.bottom ? 1 : 0;
        int outOfPaperB= transLayoutRectF.bottom < bookRectF.top ? 1 : 0;
        if ((outOfPaperL + outOfPaperR + outOfPaperT + outOfPaperB) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Drops layouts lying wholly off their page across the whole item; in basket mode their rows
     * are also deleted from AppDB.
     */
    public static void removeLayoutDto_OutOfPage(EditItem mEditItem, int mode) {
        ArrayList<PageDto> pageDtoLists = mEditItem.getPageDtoLists();

        for (int i = 0; i < pageDtoLists.size(); i++) {
            PageDto pageDto = pageDtoLists.get(i);

            // Page bounds come from getBookWH, cover dimensions for pageType 1, anchored at the
            // origin.
            float[] bookWH = mEditItem.getBookWH(pageDto.pageType == 1);
            RectF bookRectF = new RectF(0, 0, bookWH[0], bookWH[1]);

            ArrayList<LayoutDto> layoutDtoLists = pageDto.getLayoutDtoLists();
            // Walks backwards so removing an element does not shift the ones still to be visited.
            for (int j = layoutDtoLists.size()-1; j >=0 ; j--) { // 거꾸로
                 LayoutDto mLayoutDto = layoutDtoLists.get(j);

                boolean isRemove = isLayoutOutOfBook(bookRectF, mLayoutDto.getLayoutRectF());
                if(isRemove){
                    if(mode == FIX_EDIT_MODE_FOR_BASKET) {
                        AppDB.getInstance().deleteLayout(mEditItem.getSessionId(), pageDto.getPageId(), mLayoutDto.getLayoutId());
                    }
                    layoutDtoLists.remove(mLayoutDto);
                }
            }
        }
    }

    /**
     * Opens the basket screen when it holds at least one item: after the EditApiManager cache step
     * succeeds it starts StorageBasketActivity in basket mode with isCallbackMain and
     * FLAG_ACTIVITY_CLEAR_TOP. An empty basket returns before any progress dialog; a failed cache
     * step dismisses it and shows a toast.
     */
    public static void actBasket(Activity mActivity, boolean isCallbackMain) {

        int basketItemCount = AppDB.getInstance().getBasketItemCount();
        if(basketItemCount < 1){
            return;
        }

        AndroidUtils.showProgress(mActivity);
        new EditApiManager(mActivity, new EditApiManager.EndCache() {
            @Override
            public void success() {
                Intent in = StorageBasketActivity.getIntent(mActivity, StorageBasketActivity.BASKET_MODE_BASKET);

                in.putExtra("isCallbackMain", isCallbackMain);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.startActivity(in);

                KakaoAdUtil.kakaoAdViewContent();
            }

            @Override
            public void fail() {
                AndroidUtils.dismissProgress();
                InAppToast.showCenter(mActivity,R.string.zx_weak_network);
            }
        });
    }

    /**
     * Matches photos by source: a cloud photo never matches a local one; two cloud photos with
     * equal photo_code match; otherwise the original paths decide, and an empty path on either
     * side gives false.
     */
    public static boolean isEqualPhoto(PictureDto addLayoutPhoto, PictureDto startPictureDto) {
        if(addLayoutPhoto.isCloud != startPictureDto.isCloud){
            return false;
        }

        if(addLayoutPhoto.isCloud && addLayoutPhoto.photo_code.equals(startPictureDto.photo_code)){
            return true;
        }

        if(!TextUtils.isEmpty(addLayoutPhoto.original_path) && !TextUtils.isEmpty(startPictureDto.original_path)){
            return addLayoutPhoto.original_path.equals(startPictureDto.original_path);
        }
        return false;
    }

    /**
     * Ratios within 0.01 count as equal: 1.333 and 1.34 differ by 0.007 and match, 1.33 and 1.35
     * do not.
     */
    public static boolean isSameRatio(float optimalRatio, float startImgRatio) {
        return Math.abs(optimalRatio - startImgRatio) < 0.01;
    }

    /**
     * Membership test against AppData.DIRECT_ITEM_ARR, logging the name on every call.
     */
    public static boolean isDirectItem(String mCoverName) {
        Log.d(TAG, "isDirectItem coverId: "+mCoverName);
        return Arrays.asList(AppData.DIRECT_ITEM_ARR).contains(mCoverName);
    }

    /**
     * Height over width above 1.8: 1080x2340 (2.17) is long, 1080x1920 (1.78) is not.
     */
    public static boolean isLongDevice(Point screenSize){
        return (float)screenSize.y / screenSize.x > 1.8f;
    }

    public static boolean isLongDevice(Activity mActivity){
        Point point = SizeUtilsNew.getScreenSize(mActivity);
        return isLongDevice(point);
    }

    /**
     * Edit view height from one of two dimens, chosen by the long-device test.
     */
    public static int getEditViewHeight(Activity mActivity) {

        int nScreenH = 0;
        if(PhotoBookUtils.isLongDevice(mActivity)) {
            nScreenH = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.layout_edit_viewpager_edit_height_long);
        }else{
            nScreenH = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.layout_edit_viewpager_edit_height_short);
        }
        return nScreenH;
    }

    public static float[] getBookSize_title(EditItem mEditItem, int leftRatio) {
        // 표지는 타이틀 영역만큼 가로를 더함.
        float[] byBookSize_title = null;
        // leftRatio 0 gives the cover size with the title unit added to the width, so a 2000-wide
        // cover with title 60 gives 2060; any other value returns the plain inner-page size. The
        // add is made on the array getBookWH returned.
        if(leftRatio == 0) {
            int titleUnit = mEditItem.getBookTitleSize();
            float[] bookWH_real = mEditItem.getBookWH(true);

            bookWH_real[0] += titleUnit;
            byBookSize_title = bookWH_real;
        }else{
            float[] bookWH_real = mEditItem.getBookWH(false);
            byBookSize_title = bookWH_real;
        }
        return byBookSize_title;
    }

    /**
     * Scales every edge about the origin, so position scales along with size: (10,20,30,40) by 2
     * is (20,40,60,80).
     */
    public static RectF getScaleRectF(RectF imageLayoutRectF, float ratio) {
        return new RectF(
            imageLayoutRectF.left * ratio,
            imageLayoutRectF.top * ratio,
            imageLayoutRectF.right * ratio,
            imageLayoutRectF.bottom * ratio);
    }

    /**
     * A layout counts as horizontal when its aspect ratio exceeds the page's title-inclusive
     * ratio: a 300x100 layout (3.0) on a 2000x1000 page (2.0) is horizontal; equal ratios are not.
     */
    public static boolean isHorizontalLayout(EditItem mEditItem, PageDto mPageDto, LayoutDto mLayoutDto) {
        boolean isHorizontalLayout = false;

        float[] bookSize = mPageDto.getBookWH_Title(mEditItem);
        float ratio_book = bookSize[0]/bookSize[1];


        RectF layoutDis = mLayoutDto.getLayoutRectF();
        float ratio_layout = layoutDis.width() / layoutDis.height();

        if(ratio_layout > ratio_book){
            isHorizontalLayout = true;
        }

        return isHorizontalLayout;
    }


    /**
     * Font loaded on the first call and reused by all later calls, whichever activity asks.
     */
    static Typeface typeFace;
    public static Typeface getFontTypeFace(Activity mActivity) {
        if(typeFace == null)
            typeFace = ResourcesCompat.getFont(mActivity, R.font.pretendardvariable);


        return typeFace;
    }

    /**
     * 각도에 따른 꼭짓점 y 좌표 (정렬됨)
     */
    public static double[] getRotateY(float w, float h, double angle) {
        // Returns the four corner y offsets of a w x h rect rotated by angle radians about its
        // centre, sorted ascending, so [3] - [0] is the rotated height. Each offset is narrowed to
        // float first.
        double[] matrixY = {
                (float) ((-w / 2) * Math.sin(angle) + (h / 2) * Math.cos(angle)),
                (float) ((w / 2) * Math.sin(angle) + (h / 2) * Math.cos(angle)),
                (float) ((-w / 2) * Math.sin(angle) + (-h / 2) * Math.cos(angle)),
                (float) ((w / 2) * Math.sin(angle) + (-h / 2) * Math.cos(angle))
        };
        Arrays.sort(matrixY);
        return matrixY;
    }

    /**
     * 각도에 따른 꼭짓점 x 좌표 (정렬됨)
     */
    public static double[] getRotateX(float w, float h, double angle){
        // X counterpart, sorted ascending. For w 100 and h 50 at π/2 the values are -25, -25, 25,
        // 25, a rotated width of 50, while getRotateY gives -50 to 50, a height of 100.
        double[] matrixX = {
                (-w / 2) * Math.cos(angle) + (h / 2) * Math.sin(angle),
                (w / 2) * Math.cos(angle) + (h / 2) * Math.sin(angle),
                (-w / 2) * Math.cos(angle) + (-h / 2) * Math.sin(angle),
                (w / 2) * Math.cos(angle) + (-h / 2) * Math.sin(angle)
        };
        Arrays.sort(matrixX);
        return matrixX;
    }

    /**
     * Pulls a sticker or text back inside the editable part of the page. It takes the axis-aligned
     * box of the rotated item, clamps that box with getCheckOutSideDisDestLT against the page-type
     * bound and the padded slash size, then re-centres the unrotated rect on the clamped box's
     * centre. obj has to be a StickerDto or TextDto.
     */
    public static void checkOutSide_(EditItem mEditItem, PageDto mPageDto, Object obj, int leftRightRatio) {
        boolean isSticker = obj instanceof  StickerDto;

        RectF distanceRectF = null;
        float getObjectRotationAngle = 0;
        if (isSticker) {
            StickerDto mStickerDto = ((StickerDto) obj);
            distanceRectF = mStickerDto.getLayoutRectF();
            getObjectRotationAngle = mStickerDto.getAngle();

        }else if (obj instanceof TextDto){
            TextDto mTextDto = ((TextDto) obj);
            distanceRectF = mTextDto.getLayoutRectF();
            getObjectRotationAngle = mTextDto.getAngle();
        }

        float distanceRectW = distanceRectF.width();
        float distanceRectH = distanceRectF.height();
        float distanceRectCenterX = distanceRectF.centerX();
        float distanceRectCenterY = distanceRectF.centerY();

        double getObjectRotationAngleDegree = getObjectRotationAngle;

        // 회전된 외곽 크기
        double[] degreeX_MaxMin = getRotateX(distanceRectW, distanceRectH, Math.toRadians(getObjectRotationAngleDegree));
        float degreeX = (float) (degreeX_MaxMin[3] - degreeX_MaxMin[0]);
        double[] degreeY_MaxMin = getRotateY(distanceRectW, distanceRectH, Math.toRadians(getObjectRotationAngleDegree));
        float degreeY = (float) (degreeY_MaxMin[3] - degreeY_MaxMin[0]);
        float halfDegreeX = degreeX / 2;
        float halfDegreeY = degreeY / 2;

        // Bound and slash sizes are in the same book units as the item rect; the slash is widened
        // by SLASH_PADDING_RATIO.
        RectF boundRectF = checkBoundRectF(mEditItem, mPageDto, leftRightRatio);
        float[] slashSizePx = BookTypeSizeUtil.getSlashSizePx(mEditItem.getBookCover(), mPageDto.isCover());
        slashSizePx[0] *= SLASH_PADDING_RATIO;
        slashSizePx[1] *= SLASH_PADDING_RATIO;

        PointF destLT = getCheckOutSideDisDestLT(mPageDto, leftRightRatio, boundRectF, slashSizePx,
                distanceRectCenterX - halfDegreeX, distanceRectCenterY - halfDegreeY,
                distanceRectCenterX + halfDegreeX, distanceRectCenterY + halfDegreeY,
                degreeX, degreeY);
        float inputX = destLT.x;
        float inputY = destLT.y;

        // center 재설정
        float centerX = inputX + halfDegreeX;
        float centerY = inputY + halfDegreeY;
        // Width and height are kept; only the centre moves.
        RectF currentRectF = new RectF(centerX - distanceRectW / 2, centerY - distanceRectH / 2, centerX + distanceRectW / 2, centerY + distanceRectH / 2);

        if(isSticker) {
            StickerDto mStickerDto = (StickerDto) obj;
            mStickerDto.setLayoutRectF(currentRectF);
        }else if (obj instanceof TextDto) {
            TextDto mTextDto = (TextDto) obj;
            mTextDto.setLayoutRectF(currentRectF);
        }

        Log.d(TAG, "");
    }

    /**
     * Layout version of checkOutSide_: the rotated box comes from the layout's distance (output
     * reference) rect, the clamp runs in that coordinate space, and the resulting centre is
     * converted back to layout coordinates before the layout rect, with its own width and height,
     * is moved there.
     */
    public static void checkOutSide(EditItem mEditItem, PageDto mPageDto, LayoutDto mLayoutDto, int leftRightRatio) {

        RectF distanceRectF = mLayoutDto.getLayoutDisRectF(mEditItem, mPageDto);                // 출력기준 rect
        RectF layoutRectF = mLayoutDto.getLayoutRectF();            // 사용자 실제 rect

        float actualImageW = layoutRectF.width();
        float actualImageH = layoutRectF.height();

        float distanceRectCenterX = distanceRectF.centerX();
        float distanceRectCenterY = distanceRectF.centerY();

        double[] degreeX_MaxMin = getRotateX(distanceRectF.width(), distanceRectF.height(), Math.toRadians(mLayoutDto.getAngle()));
        float degreeX = (float) (degreeX_MaxMin[3] - degreeX_MaxMin[0]);
        double[] degreeY_MaxMin = getRotateY(distanceRectF.width(), distanceRectF.height(), Math.toRadians(mLayoutDto.getAngle()));
        float degreeY = (float) (degreeY_MaxMin[3] - degreeY_MaxMin[0]);
        float halfDegreeX = degreeX / 2;
        float halfDegreeY = degreeY / 2;

        RectF boundRectF = checkBoundRectF(mEditItem, mPageDto, leftRightRatio);
        float[] slashSizePx = BookTypeSizeUtil.getSlashSizePx(mEditItem.getBookCover(), mPageDto.isCover());
        slashSizePx[0] *= SLASH_PADDING_RATIO;
        slashSizePx[1] *= SLASH_PADDING_RATIO;

        PointF destLT = getCheckOutSideDisDestLT(mPageDto, leftRightRatio, boundRectF, slashSizePx,
                distanceRectCenterX - halfDegreeX, distanceRectCenterY - halfDegreeY,
                distanceRectCenterX + halfDegreeX, distanceRectCenterY + halfDegreeY,
                degreeX, degreeY);
        float insert_x = destLT.x;
        float insert_y = destLT.y;

        // distance 좌표계에서 레이아웃 좌표계로 center 변환
        float[] bookWH_Title = mPageDto.getBookWH_Title(mEditItem);
        float[] bookWHDistance_Title = mPageDto.getBookWHDistance_Title(mEditItem);
        float bookWidth = bookWH_Title[0];
        float distanceBookWidth = bookWHDistance_Title[0];
        float bookHeight = bookWH_Title[1];
        float distanceBookHeight = bookWHDistance_Title[1];

        // The conversion reduces to centre * distanceW / bookW + (bookW - distanceW) / 2: with
        // bookW 1000 and distanceW 900, a centre of 450 maps to 405 + 50 = 455. The vertical axis
        // works the same way.
        float centerX = bookWidth * (((insert_x + halfDegreeX) / (bookWidth / distanceBookWidth) + (bookWidth - distanceBookWidth) / 2) / bookWidth);
        float centerY = bookHeight * (((insert_y + halfDegreeY) / (bookHeight / distanceBookHeight) + (bookHeight - distanceBookHeight) / 2) / bookHeight);

        mLayoutDto.setLayoutRectF(new RectF(centerX - actualImageW / 2, centerY - actualImageH / 2, centerX + actualImageW / 2, centerY + actualImageH / 2));

        Log.d(TAG, "");
    }

    /**
     * Returns the new top-left for a rotated box, given its left, top, right and bottom plus its
     * width and height. The horizontal rule depends on page type; the vertical rule is shared, and
     * the top test runs last, so it overrides a bottom result. Boxes too big for the inset bound
     * are centred instead.
     */
    private static PointF getCheckOutSideDisDestLT(PageDto mPageDto, float leftRightRatio, RectF boundRectF, float[] slashWH, float layoutW_layoutRectF, float layoutH_layoutRectF, float layoutW2_layoutRectF, float layoutH2_layoutRectF, float layoutW_maxSize, float layoutH_maxSize) {
        Log.d(TAG, "!@# 왼쪽 OUT");

        float call_dest_x = layoutW_layoutRectF;
        float call_dest_y;

        // 각 케이스 벗어 났을 때, 다시 넣는 처리...
        if (mPageDto.pageType == 2) {    // 안녕
            // Prologue (right half): a too-wide box is centred and then nudged left by half a
            // slash; a left overflow moves the box just onto the bound; a right overflow moves it
            // one slash inside the bound.
            if (layoutW_maxSize > boundRectF.width() - slashWH[0]) {
                call_dest_x = boundRectF.centerX() - layoutW_maxSize / 2 - slashWH[0] / 2;
                Log.d(TAG, "!@# 가로 OUT");
            } else if (layoutW_layoutRectF < boundRectF.left) {
                call_dest_x = call_dest_x + (boundRectF.left - layoutW_layoutRectF);
            } else if (layoutW2_layoutRectF > boundRectF.right) {
                call_dest_x = call_dest_x + ((boundRectF.right - layoutW2_layoutRectF) - slashWH[0] * 1);
            }
        } else if (mPageDto.pageType == 3) {    // 마무리
            // Epilogue (left half) mirrors this: a left overflow keeps a slash of gap, a right
            // overflow only reaches the bound.
            if (layoutW_maxSize > boundRectF.width() - slashWH[0]) {
                call_dest_x = boundRectF.centerX() - layoutW_maxSize / 2 - slashWH[0] / 2;
            } else if (layoutW_layoutRectF < boundRectF.left) {
                call_dest_x = call_dest_x + ((boundRectF.left - layoutW_layoutRectF) + slashWH[0] * 1);
            } else if (layoutW2_layoutRectF > boundRectF.right) {
                call_dest_x = call_dest_x + (boundRectF.right - layoutW2_layoutRectF);
            }
        } else {
            // Other pages keep one slash of gap on either side: with bound 0 to 1000, slash 20 and
            // a 200-wide box at -50, the box moves to 20.
            if (layoutW_maxSize > boundRectF.width() - slashWH[0] * 2) {      // 넣을수 있는 범위보다 유닛이 클 경우...
                call_dest_x = boundRectF.centerX() - layoutW_maxSize / 2;
                Log.d(TAG, "!@# 가로 OUT");
            } else if (layoutW_layoutRectF < boundRectF.left) {
                call_dest_x = call_dest_x + ((boundRectF.left - layoutW_layoutRectF) + slashWH[0] * 1);
            } else if (layoutW2_layoutRectF > boundRectF.right) {
                call_dest_x = call_dest_x + (boundRectF.right - layoutW2_layoutRectF - slashWH[0] * 1);
                Log.d(TAG, "!@# 왼쪽 이동");
            }
        }

        // Bottom overflow puts the box's bottom one slash above the bound: with bottom 1000, slash
        // 20 and a box from 810 to 1010, the new top is 1000 - 1010 - 20 + 810 = 780.
        if (layoutH2_layoutRectF > boundRectF.bottom) {
            if (layoutH_maxSize > boundRectF.height() - slashWH[1] * 2) {
                call_dest_y = boundRectF.centerY() - layoutH_maxSize / 2;
                Log.d(TAG, "!@# 세로 OUT");
            } else {
                call_dest_y = boundRectF.bottom - layoutH2_layoutRectF - (slashWH[1] * 1) + layoutH_layoutRectF;
                Log.d(TAG, "!@# 아래 OUT");
            }
        } else {
            call_dest_y = layoutH_layoutRectF;
        }
        // Top overflow puts the new top one slash below the bound top; the two layoutH terms
        // cancel.
        if (layoutH_layoutRectF < boundRectF.top) {
            if (layoutH_maxSize > boundRectF.height() - slashWH[1] * 2) {
                call_dest_y = boundRectF.centerY() - layoutH_maxSize / 2;
                Log.d(TAG, "!@# 세로 OUT");
            } else {
                call_dest_y = boundRectF.top + (slashWH[1] * 1) - layoutH_layoutRectF + layoutH_layoutRectF;
                Log.d(TAG, "!@# 위로 OUT");
            }
        }
        return new PointF(call_dest_x, call_dest_y);
    }

    /**
     * Editable horizontal span per page type: right half for the prologue, left half for the
     * epilogue, full width otherwise; vertically always the whole title-inclusive page height.
     */
    private static RectF checkBoundRectF(EditItem mEditItem, PageDto mPageDto, int leftRightRatio) {
        float[] bookWH = mPageDto.getBookWH_Title(mEditItem);
        RectF boundRectF = new RectF();
        if(mPageDto.pageType == 2){
                boundRectF.left = bookWH[0] / 2;
                boundRectF.right = bookWH[0];
        }else if(mPageDto.pageType == 3){
                boundRectF.left = 0;
                boundRectF.right = bookWH[0] / 2;
        }else{
                boundRectF.left = 0;
                boundRectF.right = bookWH[0];
        }
        boundRectF.top = 0;
        boundRectF.bottom = bookWH[1];
        return boundRectF;
    }

    /**
     * Paints a page background onto a bitmap-sized canvas: colour fills first, then image layers
     * on top, for one side or both. The split is half the bitmap width after removing the cover's
     * title strip, so on the cover the right rect also holds the strip. Throws when no background
     * image base is stored.
     */
    public static void drawBackgroundBgBitmap(Context OwnedActivity, Canvas canvas, Bitmap bitmap, EditItem mEditItem, PageDto mPageDto, boolean isLeftOnly, boolean isRightOnly) throws Exception
    {
        String sBgImage = ZXPreferences.getInstance().getBGImage();
        if(TextUtils.isEmpty(sBgImage)){
            throw new Exception("not exists sBgImage");
        }

        int titleUnitSize = 0;
        if(mPageDto.pageType == 1) {
            int titleSize = mEditItem.getBookTitleSize();
            float[] bookWH = mEditItem.getBookWH(true);
            // Title strip converted to bitmap pixels: a 2100-pixel bitmap for a 2100-unit cover
            // with title 100 gives 100, so canvasW 2000, left 0 to 1000 and right 1000 to 2100.
            float ratio = bitmap.getWidth() / bookWH[0];
            titleUnitSize = (int) (titleSize * ratio);
        }

        int canvasW = bitmap.getWidth() - titleUnitSize;

        float originPaperW = canvasW / 2.0f;
        RectF leftRectF = new RectF(0, 0, originPaperW, bitmap.getHeight());
        RectF rightRectF = new RectF(originPaperW, 0, bitmap.getWidth(), bitmap.getHeight());

        BackgroundDto mBackgroundDto = mPageDto.getmBackground();

        // isLeftOnly wins if both flags are set; with neither, both sides are drawn.
        if (isLeftOnly) { // 왼쪽만... -- 하나의 이미지에 양면으로 그려질 때.
            drawLeftBgColor(canvas, mBackgroundDto, leftRectF);
        } else if (isRightOnly) {    // 오른쪽만...  -- 하나의 이미지에 양면으로 그려질 때.
            drawRightBgColor(canvas, mBackgroundDto, rightRectF);
        } else {
            drawLeftBgColor(canvas, mBackgroundDto, leftRectF);
            drawRightBgColor(canvas, mBackgroundDto, rightRectF);
        }

        if (isLeftOnly) { // 왼쪽만... -- 하나의 이미지에 양면으로 그려질 때.
            String path = mBackgroundDto.getLeftFilePath(sBgImage);
            drawBackgroundBgBitmap_(OwnedActivity, canvas, mEditItem, mPageDto, path, leftRectF, rightRectF, "l");
        } else if (isRightOnly) {    // 오른쪽만...  -- 하나의 이미지에 양면으로 그려질 때.
            String path = mBackgroundDto.getRightFilePath(sBgImage);
            drawBackgroundBgBitmap_(OwnedActivity, canvas, mEditItem, mPageDto, path, leftRectF, rightRectF, "r");
        } else {    // 독립된 페이지에 넣을 떄.
            String path = mBackgroundDto.getLeftFilePath(sBgImage);
            drawBackgroundBgBitmap_(OwnedActivity, canvas, mEditItem, mPageDto, path, leftRectF, rightRectF, "l");
            path = mBackgroundDto.getRightFilePath(sBgImage);
            drawBackgroundBgBitmap_(OwnedActivity, canvas, mEditItem, mPageDto, path, leftRectF, rightRectF, "r");
        }

    }

    private static void drawRightBgColor(Canvas canvas, BackgroundDto mBackgroundDto, RectF rightRectF) {
        Paint bgColorPaint = new Paint();
        bgColorPaint.setAntiAlias(true);
        int rightColor = mBackgroundDto.getRightColor();
        bgColorPaint.setColor(rightColor);
        bgColorPaint.setStyle(Paint.Style.FILL);
        bgColorPaint.setStrokeWidth(0);

        canvas.drawRect(rightRectF, bgColorPaint);
    }

    private static void drawLeftBgColor(Canvas canvas, BackgroundDto mBackgroundDto, RectF LeftRectF) {
        Paint bgColorPaint = new Paint();


        bgColorPaint.setAntiAlias(true);
        int leftColor = mBackgroundDto.getLeftColor();
        bgColorPaint.setColor(leftColor);
        bgColorPaint.setStyle(Paint.Style.FILL);
        bgColorPaint.setStrokeWidth(0);

        canvas.drawRect(LeftRectF, bgColorPaint);
    }

    /**
     * Draws one side's background image from path; blank paths draw nothing. Items using the new
     * sort tile the image, while older items stretch their side's image to the rect, reading the
     * path again from the background DTO. Load failures are logged with the path and target size
     * to Crashlytics and rethrown.
     */
    public static void drawBackgroundBgBitmap_(Context OwnedActivity, Canvas canvas, EditItem mEditItem, PageDto mPageDto, String path, RectF leftRectF, RectF rightRectF, String left_or_right) throws Exception
    {

        if (path == null || path.trim().isEmpty()) {
            return;
        }


        BackgroundDto mBackgroundDto = mPageDto.getmBackground();

        if(mEditItem.isNewBackgroundSort()){ // 새 배경 정렬 방식



            if (!path.trim().isEmpty()) {
                try {
                    // 왼쪽 배경
                    if (left_or_right.equals("l")) {
                        // Left side: tiles scaled to the left height are laid from the left rect's
                        // right edge toward 0 until the start drops below 0. A 1000x800 left rect
                        // and a 400x800 source give tile width 400, drawn at 600 to 1000, 200 to
                        // 600 and -200 to 200.
                        float ori_backgoundLeftH = leftRectF.height();
                        float ori_backgoundLeftW = leftRectF.width();

                        Bitmap sourceBackground = null;
                        try {
                            sourceBackground = Glide.with(OwnedActivity)
                                    .asBitmap()
                                    .override((int) ori_backgoundLeftW, (int) ori_backgoundLeftH)
                                    .load(path)
                                    .submit()
                                    .get();
                        } catch(Exception e) {
                            FirebaseCrashlytics.getInstance().log("bgPath: " +path + "\tbookW:" +ori_backgoundLeftW + "\t bookH:" + ori_backgoundLeftH);
                            throw e;
                        }

                        float backgroundWidth = (float) sourceBackground.getWidth() / (float) sourceBackground.getHeight() * ori_backgoundLeftH;
                        float nDrawLeft = leftRectF.right;

                        // 오른쪽 끝에서부터 왼쪽으로 반복해서 그림.
                        while (nDrawLeft >= 0) {
                            RectF dstRect = new RectF(nDrawLeft - backgroundWidth, 0, nDrawLeft, ori_backgoundLeftH);
                            BitmapUtils.drawBitmap(canvas, sourceBackground, dstRect, null);
                            nDrawLeft -= backgroundWidth;
                        }
                        return;
                    }
                    // 오른쪽 배경
                    if (left_or_right.equals("r")) {
                        // Right side: the load is sized to the left rect, and tiles run from the
                        // right rect's left edge while the start is at most leftWidth +
                        // rightWidth.
                        float ori_backgoundW = leftRectF.width();
                        float ori_backgoundH = leftRectF.height();

                        float x_draw = leftRectF.width() + rightRectF.width();

                        Bitmap sourceBackground = null;
                        try {
                            sourceBackground = Glide.with(OwnedActivity)
                                    .asBitmap()
                                    .override((int) ori_backgoundW, (int) ori_backgoundH)
                                    .load(path)
                                    .submit()
                                    .get();
                        } catch(Exception e) {
                            FirebaseCrashlytics.getInstance().log("bgPath: " +path + "\tbookW:" +ori_backgoundW + "\t bookH:" + ori_backgoundH);
                            throw e;
                        }

                        float backgroundRatio = (float) sourceBackground.getWidth() / (float) sourceBackground.getHeight();
                        float rightPageW = rightRectF.width();
                        float rightPageH = rightRectF.height();

                        float ww = 0;
                        float hh = 0;
                        // 가로가 긴경우
                        if (rightPageW / rightPageH > backgroundRatio) {
                            // If the right page is relatively wider than the image, tiles take the
                            // full page width and a height of width / ratio, which then exceeds
                            // the page height; otherwise they take the page height and a width of
                            // height * ratio, repeating sideways.
                            ww = rightPageW;
                            hh = ww / backgroundRatio;
                            float show_start_w = rightRectF.left;
                            float show_end_w = show_start_w + ww;

                            while (show_start_w <= x_draw) {
                                RectF dstRect = new RectF(show_start_w, 0, show_end_w, hh);
                                BitmapUtils.drawBitmap(canvas, sourceBackground, dstRect, null);

                                show_start_w += ww;
                                show_end_w += ww;
                            }
                        } else {
                            hh = rightPageH;
                            ww = hh * backgroundRatio;
                            float show_start_w = rightRectF.left;
                            float show_end_w = show_start_w + ww;

                            while (show_start_w <= x_draw) { // 벗어나기 순간까지..
                                RectF dstRect = new RectF(show_start_w, 0, show_end_w, hh);
                                BitmapUtils.drawBitmap(canvas, sourceBackground, dstRect, null);
                                show_start_w += ww;
                                show_end_w += ww;
                            }
                        }
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    throw e;
                }

            }
        }else{// 이전 배경 방식 ------------------------------------------

            // Older background items also need the stored base, and take the side's path from the
            // DTO rather than from path.
            String sBgImage = ZXPreferences.getInstance().getBGImage();
            if(TextUtils.isEmpty(sBgImage)){
                throw new Exception("not exists sBgImage");
            }



            if (left_or_right.equals("l")) {
                String mBgImageLeft = mBackgroundDto.getLeftFilePath(sBgImage);

                if (mBgImageLeft != null && !mBgImageLeft.trim().isEmpty()) {
                    int ori_backgoundLeftW = (int) leftRectF.width();
                    int ori_backgoundLeftH = (int) leftRectF.height();


                    Bitmap sourceBackground = null;
                    try {
                        sourceBackground = Glide.with(OwnedActivity)
                                .asBitmap()
                                .override(ori_backgoundLeftW, ori_backgoundLeftH)
                                .load(mBgImageLeft)
                                .submit()
                                .get();
                    } catch(Exception e) {
                        FirebaseCrashlytics.getInstance().log("leftBgPath: " +mBgImageLeft + "\tbookW:" +ori_backgoundLeftW + "\t bookH:" + ori_backgoundLeftH);

                        throw e;
                    }

                    // Each side's image is stretched to exactly its rect.
                    if(sourceBackground != null) {
                        BitmapUtils.drawBitmap(canvas, sourceBackground, leftRectF, null);
                    }
                }

            }

            if (left_or_right.equals("r")) {
                String mBgImageRight = mBackgroundDto.getRightFilePath(sBgImage);

                if (mBgImageRight != null && !mBgImageRight.trim().isEmpty()) {
                    int ori_backgoundW = (int) rightRectF.width();
                    int ori_backgoundH = (int) rightRectF.height();

                    Bitmap sourceBackground = null;
                    try {
                        sourceBackground = Glide.with(OwnedActivity)
                                .asBitmap()
                                .override(ori_backgoundW, ori_backgoundH)
                                .load(mBgImageRight)
                                .submit()
                                .get();
                    } catch(Exception e) {
                        FirebaseCrashlytics.getInstance().log("rightBgPath: " +mBgImageRight + "\tbookW:" +ori_backgoundW + "\t bookH:" + ori_backgoundH);

                        throw e;
                    }

                    if(sourceBackground != null) {
                        BitmapUtils.drawBitmap(canvas, sourceBackground, rightRectF, null);
                    }
                }

            }


        }

    }



    /** 프로그레스 레이아웃 사이즈... 0 ~ 100%*/
    public static int getSizeProgressLayout( float scopeSize, float minSize, float maxSize) {
        int nSize = 0;
        // Maps a scope scale onto 0 to 100 across the min to max span: scope 0.5 with min 13 and
        // max 100 gives (50 - 13) / 87 * 100 ≈ 42.5, rounded to 43. Values outside the span give
        // results below 0 or above 100.
        nSize = Math.round((scopeSize*100f - minSize) / (maxSize - minSize) * 100f);


        return nSize;
    }

    /** 스티커추가시 pageDto 에서 rect 값을 알아옴. */
    public static String getAddStickerRectStr(EditActivity1 mActivity, PageDto mPageDto, float ratio_image, int leftRightRatio, float addStickerW, float addStickerH, float halfPageW, float pageH, float titleSize, float[] slashSizePx) {
        // Finds a free spot for a new sticker by sliding along diagonals. It starts at the
        // slash-inset page rect's top-left and steps movePixel (half the edit icon size divided by
        // ratio_image) down and right; a spot is taken when the sticker-plus-margin half box stays
        // inside the rect and no sticker already starts within 1 unit of it. When a diagonal runs
        // out, the next starts one step further right along the top edge, then further down the
        // left edge. Returns "l,t,r,b", or null when no spot is left.
        String addStickerRectStr = null;

        Log.d(TAG, AndroidUtils.TEST_LOG + "addStickerTest");
        boolean changeLine = false;
        // 경사율 제거후 시작...
        float slashW = slashSizePx[0];
        float slashH = slashSizePx[1];

        // 이동할 px.
        int movePixel = (int) ((mActivity.getResources().getDimension(R.dimen.item_edit_icon_size))/2 / ratio_image);

        // Step size example: a 60 px icon dimension at ratio_image 0.5 gives 60 units per step.
        RectF pageRectF = getPageRectF_slash(mPageDto, leftRightRatio, slashSizePx, halfPageW, titleSize, pageH);

        int left = (int) pageRectF.left;
        int top = (int) pageRectF.top;
        int right = (int) pageRectF.right;
        int bottom = (int) pageRectF.bottom;

        // 중심 판정에 쓰는 (스티커 + 이동폭) 절반 크기
        float halfCheckW = (addStickerW + movePixel * 2) / 2;
        // The fit test uses half of the sticker plus two steps, measured from the top-left: a
        // 200-unit sticker with 60-unit steps gives 160.
        float halfCheckH = (addStickerH + movePixel * 2) / 2;

        int makeLeft = left;
        int lineLeft = makeLeft;

        int makeTop = top;
        int lineTop = makeTop;

        while (true) {
            // Rejects a page whose inset rect is shorter than half the sticker height.
            if (top + addStickerH / 2 > bottom) {               // 바닥에 닿는 순간.
                return null;
            }

            // 1. 입력하는 순간
            addStickerRectStr = makeLeft + "," + makeTop + "," + (makeLeft + addStickerW) + "," + (makeTop + addStickerH);
            // Right and bottom print as floats because the sticker size is a float, e.g.
            // "40,40,240.0,240.0"; getLayoutRectF parses both forms.
            float innerRight_ = makeLeft + halfCheckW;
            float innerBottom_ = makeTop + halfCheckH;
            if (innerRight_ < right && innerBottom_ < bottom && !checkExistsSticker(mPageDto, makeLeft, makeTop)) {
                Log.d(TAG, AndroidUtils.TEST_LOG+"추가 완료");
                return addStickerRectStr;
            }
            // Still within the rect plus one slash: take one diagonal step and test again.
            if (!(innerRight_ > right + slashW) && !(innerBottom_ > bottom + slashH)) { // 이동 가능영역에서의 이동.
                makeLeft = makeLeft + movePixel;
                makeTop  = makeTop  + movePixel;
                innerRight_ = makeLeft + halfCheckW;
                innerBottom_ = makeTop + halfCheckH;
                if (innerRight_ < right && innerBottom_ < bottom) {
                    if(!checkExistsSticker(mPageDto, makeLeft, makeTop)){
                        Log.d(TAG, AndroidUtils.TEST_LOG+"추가 완료");
                        return makeLeft + "," + makeTop + "," + (makeLeft + addStickerW) + "," + (makeTop + addStickerH);
                    }
                } else {
                    Log.d(TAG, "");
                }
            } else { // 코너 이탈 또는 제한 페이지 이탈일 경우.
                // Out of room on this diagonal: start the next one a step right on the top edge
                // until that passes the right edge, then drop a row at the left edge; passing the
                // bottom returns null.
                lineLeft = lineLeft + movePixel;
                makeTop = lineTop + movePixel;
                if (!changeLine && lineLeft + halfCheckW < right) { // 아직 x축이 넘지 않았을 경우에는...
                    makeTop = top;
                } else {
                    if (!(makeTop + halfCheckH < bottom)) {
                        return null;
                    }
                    lineLeft = left;
                    lineTop = makeTop;
                    changeLine = true; // 다음 줄로 이동
                }
                makeLeft = lineLeft;
            }
        }
    }

    /**
     * 경사가 반영된 최종적으로 넣을 수 있는 아이템의 위치.
     */
    public static RectF getPageRectF_slash(PageDto mPageDto, int leftRightRatio, float[] slashSizePx, float halfPageW, float titleSize, float pageH) {
        // Editable rect per page type with the slash inset. On the cover, a non-zero
        // leftRightRatio selects the left side and zero the right side past the title: with
        // halfPageW 1000, titleSize 50 and slash 20 that is 1050 to 2030. Top and bottom are inset
        // by the slash height.
        float slashW = slashSizePx[0];
        float slashH = slashSizePx[1];

        float left;
        float right;
        if (mPageDto.pageType == 2) {          // 안녕: 오른쪽 절반
            left = halfPageW;
            right = 2 * halfPageW - slashW;
        } else if (mPageDto.pageType == 3) {   // 마무리: 왼쪽 절반
            left = slashW;
            right = halfPageW;
        } else if (mPageDto.pageType == 1 && leftRightRatio != 0) {   // 표지 왼쪽
            left = slashW;
            right = halfPageW;
        } else if (mPageDto.pageType == 1) {   // 표지 오른쪽: 타이틀 영역 이후
            left = halfPageW + titleSize;
            right = halfPageW * 2 + titleSize - slashW;
        } else {
            left = slashW;
            right = halfPageW * 2 - slashW;
        }
        return new RectF(left, slashH, right, pageH - slashH);
    }

    /**
     * 해당 점이 이미 sticker 들어가 있는지 확인.
     */
    private static boolean checkExistsSticker(PageDto mPageDto, int makeLeft, int makeTop) {
        // 1-1. 해당위치에 스티커 있는지
        ArrayList<StickerDto> stickerDtoLists = mPageDto.getStickerDtoLists();

        // Only top-left corners are compared, within 1 unit; stickers overlapping at other offsets
        // do not count.
        for(int i=0; i<stickerDtoLists.size(); i++){
            StickerDto mStickerDto = stickerDtoLists.get(i);

            RectF layoutRectF = mStickerDto.getLayoutRectF();
            // 레이어 위치 비교...
            float left = layoutRectF.left;
            float top = layoutRectF.top;

            if(Math.abs(makeLeft-left) <= 1.0f && Math.abs(makeTop-top) <= 1.0f){
                return true; // 좌표 중복시 return true... 다른곳 검색 루틴 진행.
            }
        }

        return false;
    }

    /**
     * 회전을 반영한 터치 좌표가 페이지의 편집 가능한 쪽에 있는지 확인.
     */
    public static boolean isInBoundary(EditItem mEditItem, PageDto mPageDto, View mLayoutRatioLayout, float paperW, float ratio, int position, MotionEvent event) {
        // Tests whether a touch, rotated into the page view's unrotated frame, lies on the
        // editable side. The prologue needs x past half the paper width, the epilogue x before it;
        // on covers with front and back, position 0 needs x past half of paper minus title, and a
        // position equal to the page count needs x before it. Every other case returns true.
        float x = event.getX();
        float y = event.getY();

        float viewX = mLayoutRatioLayout.getX();
        float viewY = mLayoutRatioLayout.getY();
        float rotateX = getRotateCoordinates(
                viewX, viewY,
                viewX + mLayoutRatioLayout.getPivotX(), viewY + mLayoutRatioLayout.getPivotY(),
                x, y,
                mLayoutRatioLayout.getRotation()
        ).x;

        if(mPageDto.pageType == 2) { // 안녕 일경우
            Log.d(TAG, AndroidUtils.TEST_LOG + "프롤로그");
            return paperW / 2 < rotateX;
        }
        if(mPageDto.pageType == 3) { // 마무리 일경우
            return paperW / 2 > rotateX;
        }
        if(mPageDto.pageType == 1) {
            float titleW = mEditItem.getBookTitleSize() * ratio;
            if (mEditItem.hasFrontBack() && position == 0) {
                return (paperW - titleW) / 2 < rotateX;
            }
            if (mEditItem.hasFrontBack() && position == mEditItem.getPageDtoLists().size()) {
                return (paperW - titleW) / 2 > rotateX;
            }
        }
        return true;
    }

    /**
     * 터치 좌표를 뷰의 회전 중심(pivot) 기준으로 회전시킨 좌표.
     */
    private static PointF getRotateCoordinates(float viewX, float viewY, float pivotX, float pivotY, float touchX, float touchY, float angle ) {
        // Rotates the touch, offset by the view position, about the pivot by angle degrees with
        // the standard 2D rotation; at angle 0 the result is view position plus touch.
        double rotateRadian = Math.toRadians(angle);

        double dx = viewX + touchX - pivotX;
        double dy = viewY + touchY - pivotY;

        float screenCoordorSrcX = (float) (pivotX + Math.cos(rotateRadian) * dx - Math.sin(rotateRadian) * dy);
        float screenCoordorSrcY = (float) (pivotY + dx * Math.sin(rotateRadian) + dy * Math.cos(rotateRadian));

        return new PointF(screenCoordorSrcX, screenCoordorSrcY);
    }

    /////////////////////////////////////////////////////////

    // 드랍다운 텍스트 사이즈.
    public static void setDropDownText(Activity mActivity, TextView tv) {
        // Dropdown rows: height 40, text 13dp, padding 10 on each side.
        SizeUtilsNew.setSizeH(mActivity, tv, 40f);
        SizeUtilsNew.setTextSizeDp(mActivity, tv, 13f);
        SizeUtilsNew.setPadding(mActivity, tv,
                10f,
                10f,
                10f,
                10f);
    }

    /**
     * Badge sizing where the right margin shrinks as the text grows: 6, 4 or 0 for one, two or
     * more characters in a RelativeLayout, and 7, 3 or 0 in a LinearLayout. Other parent types
     * keep their margins.
     */
    public static void setTvNotiMargin(Activity mActivity, TextView tv) {
        SizeUtilsNew.setTextSizeDp(mActivity, tv, 8f);
        SizeUtilsNew.setPadding(mActivity, tv,
                3.5f,
                1f,
                3.5f,
                1f);

        if (tv.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            if (tv.length() == 1) {
                SizeUtilsNew.setMarginRelativeLayout(mActivity, tv, 0f, 5.5f, 6f, 0f);
            } else if (tv.length() == 2) {
                SizeUtilsNew.setMarginRelativeLayout(mActivity, tv, 0f, 5.5f, 4f, 0f);
            } else {
                SizeUtilsNew.setMarginRelativeLayout(mActivity, tv, 0f, 5.5f, 0f, 0f);
            }
        } else if (tv.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            if (tv.length() == 1) {
                SizeUtilsNew.setMarginLinearLayout(mActivity, tv, 0f, 5.5f, 7f, 0f);
            } else if (tv.length() == 2) {
                SizeUtilsNew.setMarginLinearLayout(mActivity, tv, 0f, 5.5f, 3f, 0f);
            } else {
                SizeUtilsNew.setMarginLinearLayout(mActivity, tv, 0f, 5.5f, 0f, 0f);
            }
        }
    }

    /**
     * Same sizing as setTvNotiMargin, with right margins 3, 1 and 0 for both parent types.
     */
    public static void setTvCartMargin(Activity mActivity, TextView tv) {
        SizeUtilsNew.setTextSizeDp(mActivity, tv, 8f);
        SizeUtilsNew.setPadding(mActivity, tv,
                3.5f,
                1f,
                3.5f,
                1f);
        if (tv.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            if (tv.length() == 1) {
                SizeUtilsNew.setMarginRelativeLayout(mActivity, tv, 0f, 5.5f, 3f, 0f);
            } else if (tv.length() == 2) {
                SizeUtilsNew.setMarginRelativeLayout(mActivity, tv, 0f, 5.5f, 1f, 0f);
            } else {
                SizeUtilsNew.setMarginRelativeLayout(mActivity, tv, 0f, 5.5f, 0f, 0f);
            }
        } else if (tv.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            if (tv.length() == 1) {
                SizeUtilsNew.setMarginLinearLayout(mActivity, tv, 0f, 5.5f, 3f, 0f);
            } else if (tv.length() == 2) {
                SizeUtilsNew.setMarginLinearLayout(mActivity, tv, 0f, 5.5f, 1f, 0f);
            } else {
                SizeUtilsNew.setMarginLinearLayout(mActivity, tv, 0f, 5.5f, 0f, 0f);
            }
        }
    }

    /**
     * 로컬/클라/백업 진행상황 파악.
     * */

    public static void setProgressData(Activity mActivity, TextView tvTotal, TextView tvBackup, TextView tvProgress, ProgressBar progressBar, int progressBar_width, int progressValue, int progressMax, String tvTotalStr, String tvBackupStr) {
        // Updates the counters, bar and percentage label; null count views are skipped, while the
        // bar and percentage view are required.
        if (tvTotal != null) tvTotal.setText(tvTotalStr);
        if (tvBackup != null) tvBackup.setText(tvBackupStr);
        progressBar.setProgress(progressValue);



        // 50 of 200 gives 0.25, shown as "25%" (truncated, not rounded).
        float percent = (float) progressValue/ (float)progressMax;
        String progressStr = ((int) (percent * 100)) +"%";
        tvProgress.setText(progressStr);

        // The label grows with progress but never below its text width plus three dp10 paddings: a
        // 600-wide bar at 25% gives 150, used when the text needs less.
        int width = (int) (progressBar_width * percent);

        LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) tvProgress.getLayoutParams());

        float tvPadding = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.dp10);
        float textWidth = tvProgress.getPaint().measureText(progressStr) + tvPadding * 3;
        if(textWidth < width){
            layoutParams.width = width;
        }else{
            layoutParams.width = (int)(textWidth);
        }

        tvProgress.setLayoutParams(layoutParams);

        tvProgress.requestLayout();

    }

    /**
     * Joins the left and right labels with "/", or returns whichever one is non-empty.
     */
    public static String getFrontBackText_SelectProductStr(int j, String mCoverName, String mSizeName, ArrayList<String> picUrlLists) {
        String[] frontBackText_selectProduct = getFrontBackText_SelectProduct(j, mCoverName, mSizeName, picUrlLists);
        if(TextUtils.isEmpty(frontBackText_selectProduct[0])){
            return frontBackText_selectProduct[1];
        }else if(TextUtils.isEmpty(frontBackText_selectProduct[1])){
            return frontBackText_selectProduct[0];
        }else{
            return frontBackText_selectProduct[0] + "/" + frontBackText_selectProduct[1];
        }
    }

    /**
     * Left and right labels for a spread in the product preview. Position 0 is the cover (back,
     * front). Classic books, and leather with size code "2", put the prologue at 1 and the
     * epilogue at the last index and number inner spreads from (position - 1) * 2; all others
     * number from position * 2.
     */
    public static String[] getFrontBackText_SelectProduct(int position, String mCoverName, String mSizeName, ArrayList<String> picUrlLists) {
        String[] leftRightText = {"",""};

        if(position == 0){ // 표지
            leftRightText[0] = ZXApplication.getAppContext().getResources().getString(R.string.text_cover_back);
            leftRightText[1] = ZXApplication.getAppContext().getResources().getString(R.string.text_cover_front);
        }else{
            if(mCoverName.equalsIgnoreCase("photobook")){
                if(position == 1){ // 안녕
                    leftRightText[0] = "";
                    leftRightText[1] = ZXApplication.getAppContext().getResources().getString(R.string.text_cover_prolog);
                }else if(position == picUrlLists.size()-1){ // 마무리
                    leftRightText[0] = ZXApplication.getAppContext().getResources().getString(R.string.text_cover_epilogue);
                    leftRightText[1] = "";
                }else{
                    // -1 로 왼쪽. 나머지로 오른쪽 페이지 렌더.
                    int i = ((position-1) * 2);
                    // Position 2 gives "1" and "2", position 3 gives "3" and "4".
                    leftRightText[0] = (i - 1) + ""; // 왼쪽 페이지
                    leftRightText[1] = (i) + "";
                }
            }else if(mCoverName.equalsIgnoreCase("photobookleather")) {
                if("2".equals(mSizeName)) {
                    if(position == 1){ // 안녕
                        leftRightText[0] = "";
                        leftRightText[1] = ZXApplication.getAppContext().getResources().getString(R.string.text_cover_prolog);
                    }else if(position == picUrlLists.size()-1){ // 마무리
                        leftRightText[0] = ZXApplication.getAppContext().getResources().getString(R.string.text_cover_epilogue);
                        leftRightText[1] = "";
                    }else{
                        // -1 로 왼쪽. 나머지로 오른쪽 페이지 렌더.
                        int i = ((position-1) * 2);
                        leftRightText[0] = (i - 1) + ""; // 왼쪽 페이지
                        leftRightText[1] = (i) + "";
                    }
                }else{
                    // Without a prologue, position 1 already gives "1" and "2".
                    int i = ((position) * 2);
                    leftRightText[0] = (i - 1) + ""; // 왼쪽 페이지
                    leftRightText[1] = (i) + "";
                }
            } else{
                int i = ((position) * 2);
                leftRightText[0] = (i - 1) + ""; // 왼쪽 페이지
                leftRightText[1] = (i) + "";
            }
        }

        return leftRightText;
    }

    /**
     * Display title for a saved or basket item: the trimmed own title; otherwise the keep-mode
     * label; otherwise, in basket mode, the piece label with " (n)" added when titleIndex is above
     * 1. Other modes without a title return "", and a non-numeric titleIndex makes parseInt throw.
     */
    public static String getTitlePreview(EditItem mEditItem, int basketMode){
        String title_index = "";
        if(!TextUtils.isEmpty(mEditItem.title)){
            title_index = mEditItem.title.trim();
        }else{
            if(basketMode == StorageBasketActivity.BASKET_MODE_KEEP){
                title_index = ZXApplication.getAppContext().getString(R.string.piece_keep);
            }else{
                if(basketMode == StorageBasketActivity.BASKET_MODE_BASKET &&
                        !TextUtils.isEmpty(mEditItem.titleIndex) && mEditItem.titleIndex != null){
                    int _titleIndex = Integer.parseInt(mEditItem.titleIndex);

                    if(_titleIndex > 1){
                        title_index = ZXApplication.getAppContext().getString(R.string.piece) + " ("+_titleIndex+")";
                    }else{
                        title_index = ZXApplication.getAppContext().getString(R.string.piece);
                    }
                }
            }
        }
        return title_index;
    }

    /**
     * True when any page-structure rule fails: prologue or epilogue placement, cover placement,
     * fewer than 16 inner pages for non-standing books, or anything other than exactly 2 inner
     * pages for standing photos.
     */
    public static boolean checkIsErrorPageTypeCnt(EditItem mEditItem) {

        boolean existProEpilogue = isErrorPrologEpilogue(mEditItem);
        boolean isErrorBackAndFront = isErrorBackAndFront(mEditItem);
        boolean isMinInnerPageClassic = false;
        boolean isMinInnerPageStanding27 = false;
        boolean isMaxInnerPageStanding211 = false;


        if(!mEditItem.getBookCover().equals("standingphoto") && mEditItem.getInnerPageCnt_pow2() < 16){
            isMinInnerPageClassic = true;
        }
        if(mEditItem.getBookCover().equals("standingphoto") && mEditItem.getInnerPageCnt_pow2() < 2){
            isMinInnerPageStanding27 = true;
        }
        if(mEditItem.getBookCover().equals("standingphoto") && mEditItem.getInnerPageCnt_pow2() > 2){
            isMaxInnerPageStanding211 = true;
        }

        return existProEpilogue || (isErrorBackAndFront) || isMinInnerPageClassic || isMinInnerPageStanding27 ||isMaxInnerPageStanding211;
    }

    /**
     * Classic books need the prologue at index 1 and the epilogue at the last index, and no other
     * index may hold either type. Leather returns false at once and other covers pass; a classic
     * list needs at least two pages for the index checks.
     */
    public static boolean isErrorPrologEpilogue(EditItem mEditItem) {
        ArrayList<PageDto> pageDtoLists = mEditItem.getPageDtoLists();

        if(mEditItem.getBookCover().equals("photobookleather")){
            return false;
        }

        if(pageDtoLists != null && mEditItem.getBookCover().equals("photobook")){

            if(!(pageDtoLists.get(1).pageType == 2 && pageDtoLists.get(pageDtoLists.size()-1).pageType == 3)){
                return true; // 안녕, 마무리 없음. 에러.
            }

            for(int i=pageDtoLists.size()-1; i>=0; i--){
                if(i != 1) { // 안녕.
                    if (pageDtoLists.get(i).pageType == 2) {
                        return true;
                    }
                }
                if(i != pageDtoLists.size()-1) {// 마무리
                    if (pageDtoLists.get(i).pageType == 3) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * For items with front and back covers, index 0 has to be a cover and no later page may be
     * one.
     */
    public static boolean isErrorBackAndFront(EditItem mEditItem) {
        ArrayList<PageDto> pageDtoLists = mEditItem.getPageDtoLists();

        if(pageDtoLists != null && mEditItem.hasFrontBack()){
            if(1 != pageDtoLists.get(0).pageType){
                return true;
            }


            for(int i=pageDtoLists.size()-1; i>=0; i--){
                if(i != 0) { // 표지 제외
                    if (1 == pageDtoLists.get(i).pageType) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Prev and next page button: 12dp text, 8 horizontal padding, height from the add-page dimen.
     */
    public static void setBtnPrevSize(RootActivity mActivity, TextView tvPrevNextPage) {
        SizeUtilsNew.setTextSizeDp(mActivity, tvPrevNextPage, 12f);
        SizeUtilsNew.setPadding(mActivity, tvPrevNextPage,
                8f,
                0f,
                8f,
                0f);
        SizeUtilsNew.setSizeH_ofDimen(mActivity, tvPrevNextPage, R.dimen.layout_edit_layout_add_page_height);
    }

    /**
     * A fixed folder inside the public DCIM directory.
     */
    public static String getIncomingDir() {
        File dcimFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        return dcimFile.getAbsolutePath()+"/fenrorex";
    }

    /**
     * Per book-size code lookup; unknown codes return 1, and that includes "9", which the height
     * and width tables below do list. For example "6" gives scale 10, height 21 and width 30.
     */
    public static int getScaleCM(String bookSize) {
        if(bookSize.equalsIgnoreCase("0")){
            return 5;
        }else if(bookSize.equalsIgnoreCase("2")){
            return 5;
        }else if(bookSize.equalsIgnoreCase("6")){
            return 10;
        }else if(bookSize.equalsIgnoreCase("1")){
            return 5;
        }else if(bookSize.equalsIgnoreCase("3")){
            return 5;
        }else if(bookSize.equalsIgnoreCase("10")){
            return 10;
        }else if(bookSize.equalsIgnoreCase("7")){
            return 10;
        }else if(bookSize.equalsIgnoreCase("11")){
            return 5;
        }else if(bookSize.equalsIgnoreCase("4")){
            return 5;
        }else if(bookSize.equalsIgnoreCase("5")){
            return 5;
        }else if(bookSize.equalsIgnoreCase("8")){
            return 10;
        }
        return 1;
    }

    /**
     * Height in centimetres per size code; unknown codes return 1.
     */
    public static int getHeightCM(String bookSize) {
        if(bookSize.equalsIgnoreCase("0")){
            return 10;
        }else if(bookSize.equalsIgnoreCase("2")){
            return 12;
        }else if(bookSize.equalsIgnoreCase("6")){
            return 21;
        }else if(bookSize.equalsIgnoreCase("1")){
            return 15;
        }else if(bookSize.equalsIgnoreCase("3")){
            return 19;
        }else if(bookSize.equalsIgnoreCase("10")){
            return 25;
        }else if(bookSize.equalsIgnoreCase("7")){
            return 30;
        }else if(bookSize.equalsIgnoreCase("11")){
            return 21;
        }else if(bookSize.equalsIgnoreCase("4")){
            return 15;
        }else if(bookSize.equalsIgnoreCase("5")){
            return 21;
        }else if(bookSize.equalsIgnoreCase("8")){
            return 25;
        }else if(bookSize.equalsIgnoreCase("9")){
            return 25;
        }
        return 1;
    }

    /**
     * Width in centimetres per size code; unknown codes return 1.
     */
    public static int getWidthCM(String bookSize) {
        if(bookSize.equalsIgnoreCase("0")){
            return 15;
        }else if(bookSize.equalsIgnoreCase("2")){
            return 19;
        }else if(bookSize.equalsIgnoreCase("6")){
            return 30;
        }else if(bookSize.equalsIgnoreCase("9")){
            return 19;
        }else if(bookSize.equalsIgnoreCase("1")){
            return 10;
        }else if(bookSize.equalsIgnoreCase("3")){
            return 12;
        }else if(bookSize.equalsIgnoreCase("10")){
            return 19;
        }else if(bookSize.equalsIgnoreCase("7")){
            return 21;
        }else if(bookSize.equalsIgnoreCase("11")){
            return 15;
        }else if(bookSize.equalsIgnoreCase("4")){
            return 15;
        }else if(bookSize.equalsIgnoreCase("5")){
            return 21;
        }else if(bookSize.equalsIgnoreCase("8")){
            return 25;
        }
        return 1;
    }

    /**
     * Localized product label for a cover name, compared case-insensitively; unknown names return
     * null.
     */
    public static String getCoverStr(Activity mActivity, String mCoverName) {
        if(mCoverName.equalsIgnoreCase("dicabook")){
            return mActivity.getString(R.string.text_dicabook);
        }else if(mCoverName.equalsIgnoreCase("photobook")){
            return PhotoBookUtils.getClassicDesign(mActivity);
        }else if(mCoverName.equalsIgnoreCase("photobookleather")){
            return mActivity.getString(R.string.text_photobook_leather);
        }else if(mCoverName.equalsIgnoreCase("standingphoto")) {
            return mActivity.getString(R.string.text_standing_photo);
        }
        return null;
    }

    //   22 디카북(dicabook)
    //   23 클래식(photobook)
    //   24 가죽(photobookleather)
    //   25 입식포토(standingphoto)
    public static String getCoverAppData(int coverId) {

        // Reverse of getCoverInt; any other id yields "".
        String cover = "";

        switch (coverId){
            case 22:
                cover = "dicabook";
                break;
            case 23:
                cover = "photobook";
                break;
            case 24:
                cover = "photobookleather";
                break;
            case 25:
                cover = "standingphoto";
                break;
        }
        return cover;
    }


    /**
     * Measures a title at its stored font size and typeface: layoutW is the widest line's bounds
     * width, layoutH one line's font-metric height times the line count, so three lines at a 40 px
     * line height give 120.
     */
    public static FitTextData getTitleWidthOfText(Activity mActivity, TitleDto mTitleDto) {
        FitTextData fitTextData = new FitTextData();

        Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        Typeface fontTypeFace = mTitleDto.getTypeFace(mActivity);
        Rect bound = new Rect();

        // 텍스트의 width값 알기 --> width 값을 알아야 각 dto의 x 값을 조정 가능.
        String[] splitLine = mTitleDto.getTextStr().split("\n");
        float maxLowWidth = 0;
        int row = splitLine.length;
        float maxLowHeight = 0;

        float textSize = mTitleDto.getAndroidFontSize();
        for (int i = 0; i < splitLine.length; i++) {
            String singleText = splitLine[i];

            mTextPaint.setTypeface(fontTypeFace);
            mTextPaint.setTextSize(textSize);

            mTextPaint.getTextBounds(singleText, 0, singleText.length(), bound);

            float width = bound.width();
            Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            float textHeight = (int) (metrics.bottom - metrics.top);
            maxLowHeight= textHeight;

            if (width > maxLowWidth) {  // 가장 큰 width..
                maxLowWidth = width;
            }
        }

        fitTextData.layoutW = maxLowWidth;
        fitTextData.layoutH = maxLowHeight * row;
        return fitTextData;
    }

    public FitTextData getMaxTextSize(int maxTitleHeight, TextView tv, String str) {
        // 높이를 넘지 않는 최대 텍스트 사이즈를 구함.

            FitTextData fitTextData = new FitTextData();

            Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            Typeface fontTypeFace = tv.getTypeface();
            Rect bound = new Rect();

            String[] splitLine = str.split("\n");
            int maxLowWidth = 0;
            int maxLowHeight = 0;

            float textSize = 0;
            int row = splitLine.length;

            for (int i = 0; i < splitLine.length; i++) {
                String singleText = splitLine[i];

                // textSize carries over between lines, so each later line starts where the
                // previous one stopped; the loop raises it by 1 px, also applying it to tv, until
                // the line height exceeds maxTitleHeight.
                while (true) {                  // 모든 줄이 같이 지정되려면.

                    textSize++;
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                    mTextPaint.setTypeface(fontTypeFace);
                    mTextPaint.setTextSize(textSize);

                    mTextPaint.getTextBounds(singleText, 0, singleText.length(), bound);

                    int width = bound.width(); // 라인의 width
                    Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
                   int textHeight = (int) (metrics.bottom - metrics.top);
                   if(textHeight > maxTitleHeight){
                       break;
                   }

                    if (width > maxLowWidth) {  // 가장 큰 width..
                        maxLowWidth = width;
                    }
                    maxLowHeight = textHeight;
                }
            }

            fitTextData.layoutW = maxLowWidth;
            fitTextData.layoutH = maxLowHeight * row;
            // maxTextSizePixel is the size that ended the last search, one step above the last
            // size whose height fitted.
            fitTextData.maxTextSizePixel = textSize ;

        return fitTextData;
    }


    /**
     * Cover name to the numeric cover id, 22 to 25 as listed above getCoverAppData; null, empty or
     * unknown names give -1.
     */
    public static int getCoverInt(String coverName) {

        int coverInt = -1;
        if(!TextUtils.isEmpty(coverName)) {
            switch (coverName){
                case "photobook":
                    coverInt = 23;
                    break;
                case "dicabook":
                    coverInt = 22;
                    break;
                case "standingphoto":
                    coverInt = 25;
                    break;
                case "photobookleather":
                    coverInt = 24;
                    break;
            }
        }
        return coverInt;
    }

    /**
     * Moves angles in [-180, 0) up by 360: -90 becomes 270 and -180 becomes 180, while -200 and
     * non-negative angles are returned unchanged.
     */
    public static float adjustAngle(float degrees) {
        return degrees < 0 && degrees>=-180 ? degrees+360 : degrees;
    }

    /**
     * orientation 변경 계산.
     */
    public static int getChangeOrientation(int i, int orientation) {
        // Table lookup of a new orientation code from an operation i of 2, 3 or 4 and a current
        // code 0 to 7; anything else returns -1. Operation 2 cycles 0→3→1→2→0 and 4→7→5→6→4, so
        // four applications return to the start; operations 3 and 4 swap codes in pairs, so
        // applying one twice restores the code.
        int cur = -1;
        switch(i){
            case 2:
                switch(orientation){
                    case 0:
                        cur = 3;
                        break;
                    case 1:
                        cur = 2;
                        break;
                    case 2:
                        cur = 0;
                        break;
                    case 3:
                        cur = 1;
                        break;
                    case 4:
                        cur = 7;
                        break;
                    case 5:
                        cur = 6;
                        break;
                    case 6:
                        cur = 4;
                        break;
                    case 7:
                        cur = 5;
                        break;
                }
                break;
            case 3:
                switch(orientation){
                    case 0:
                        cur = 4;
                        break;
                    case 1:
                        cur = 5;
                        break;
                    case 2:
                        cur = 7;
                        break;
                    case 3:
                        cur = 6;
                        break;
                    case 4:
                        cur = 0;
                        break;
                    case 5:
                        cur = 1;
                        break;
                    case 6:
                        cur = 3;
                        break;
                    case 7:
                        cur = 2;
                        break;
                }
                break;
            case 4:
                switch(orientation){
                    case 0:
                        cur = 5;
                        break;
                    case 1:
                        cur = 4;
                        break;
                    case 2:
                        cur = 6;
                        break;
                    case 3:
                        cur = 7;
                        break;
                    case 4:
                        cur = 1;
                        break;
                    case 5:
                        cur = 0;
                        break;
                    case 6:
                        cur = 2;
                        break;
                    case 7:
                        cur = 3;
                        break;
                }
                break;
        }
        return  cur;
    }

    /**
     * One fortieth of the paper height: 2000 gives 50.
     */
    public static float getProEpilogueWarningTextSize(float nPaperHeight) {
        return (nPaperHeight / 2 / 20);
    }

    /**
     * Plain sum of the raw coordinate, the offset and the paper size, with no scaling.
     */
    public static float getTouchX(float rawX, float physicalXOffset, float paperWSize) {
        return rawX + physicalXOffset + paperWSize;
    }
    public static float getTouchY(float rawY, float physicalYOffset, float paperHSize) {
        return rawY + physicalYOffset + paperHSize;
    }


}
