/*
 * Maps the app's startup configuration reply, decoded by Gson with several keys renamed through
 * SerializedName, into public fields: update prompt texts, many web addresses, notice and popup
 * flags, QR margin blocks and order cut-off settings. Getters add fallbacks so empty server values
 * become -1, an empty string, a resource string or built-in text. The three static checks do not
 * read this object at all; they compare the current time with end dates kept in ZXPreferences, so
 * a cut-off only applies once its date has been stored there.
 */
package com.fenrorex.dicabook.network.response;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.fenrorex.dicabook.MainActivity;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.data.info.OtherApps;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.DateUtil;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import java.util.Calendar;
import java.util.Date;

public class ResponseUpdateCheck {
    public String rtncode;
    public String msg;
    
    /**
     * Updatecode and Vercheck arrive as text and are read as integers through getUpdateCode and
     * getVercheck.
     */
    public String Updatecode;
    public String Vercheck;
    public String VerConfirm;
    public String VerCancel;
    public String VerTitle;
    public String Vermessage;
    public String Storeurl;
    public String user_message;
    /**
     * Still read by getSystemMessgae despite the deprecation mark.
     */
    @Deprecated public String system_message;
    public String title_user_message;
    @Deprecated public String title_system_message;
    
    public String order_url;
    public String main_url;
    public String terms_url;
    public String privacy_url;
    public String company_url;
    public String mypage_url;
    public String push_open_chk_url;
    public String point_url;
    public String photobook_layout_url;
    
    public String review_url;
    public String openProductDetail;
    public String openProductList;
    public String category_list;
    
    public String picture_url; // 사진등록기 이동
    public String product_kind_view;
    public String product_kind_list;
    
    public String heartListUrl;
    public String setpass_find_url;
    public String heartIndb;
    
    public String stop_order_api;
    public String stop_order_check;
    
    public String myalbum_upload_file_link;
    public String photo_cloud;
    public String side_mypage; // 화살표 표시 여부
    public String sizeinfo_url; // 사이즈별 기본정보
    public String SIZE_PRICE_URL; // 사이즈별 가격
    public String Priceview; // 가격제공
    public String Reviewcheck;
    public String fold_line_value; //옵션 > 폴딩 라인 이미지 버전
    
    public String customer_url;
    public String guide_url;
    public String guide_imgurl;
    public String coupon_url;
    public String privacy_imgurl;
    public String privacy_new_url;
    public String privacy_fenrorex_url;
    
    public String webbook_make_wbid;
    public String webbook_img_upload;
    
    public String is_survey;
    public String surveyUrl;
    
    public String open_category_list;
    public String open_product_detail;
    /**
     * Both QR blocks use the same inner JSON key names; only the outer key and the numbers passed
     * in the getters differ.
     */
    @SerializedName("qr_position")
    public QrPosition qr_position;
    
    @SerializedName("qr_std_position")
    public QrStdPosition qr_std_position;
    
    /**
     * Margins arrive as strings; each getter passes the raw string and a fixed number to
     * AndroidUtils.getInt, 200 and 80 for the cover margins and 100 for both inner margins.
     */
    public class QrPosition {
        @SerializedName("qr_cover_right_margin")
        private String qrCoverRightMargin;
        @SerializedName("qr_cover_bottom_margin")
        private String qrCoverBottomMargin;
        @SerializedName("qr_inner_right_margin")
        private String qrInnerRightMargin;
        /**
         * The key spells Inner with a capital I, and Gson matches key names case-sensitively, so
         * this value must stay exactly as the server sends it.
         */
        @SerializedName("qr_Inner_bottom_margin")
        private String qrInnerBottomMargin;
        
        public int getQrCover_RightMargin() {
            return AndroidUtils.getInt(qrCoverRightMargin, 200);
        }
        
        public int getQrCover_BottomMargin() {
            return AndroidUtils.getInt(qrCoverBottomMargin, 80);
        }
        
        public int getQrInner_RightMargin() {
            return AndroidUtils.getInt(qrInnerRightMargin, 100);
        }
        
        public int getQrInner_BottomMargin() {
            return AndroidUtils.getInt(qrInnerBottomMargin, 100);
        }
    }
    
    /**
     * Same layout as QrPosition; only the cover right-margin number differs, 220 instead of 200.
     */
    public class QrStdPosition {
        @SerializedName("qr_cover_right_margin")
        private String qrCoverRightMargin;
        @SerializedName("qr_cover_bottom_margin")
        private String qrCoverBottomMargin;
        @SerializedName("qr_inner_right_margin")
        private String qrInnerRightMargin;
        @SerializedName("qr_Inner_bottom_margin")
        private String qrInnerBottomMargin;
        
        public int getQrCover_RightMargin() {
            return AndroidUtils.getInt(qrCoverRightMargin, 220);
        }
        
        public int getQrCover_BottomMargin() {
            return AndroidUtils.getInt(qrCoverBottomMargin, 80);
        }
        
        public int getQrInner_RightMargin() {
            return AndroidUtils.getInt(qrInnerRightMargin, 100);
        }
        
        public int getQrInner_BottomMargin() {
            return AndroidUtils.getInt(qrInnerBottomMargin, 100);
        }
    }
    
    /**
     * The Java name differs from the JSON key, so the field can be renamed without affecting
     * decoding but the annotation value must keep matching the server key.
     */
    @SerializedName("Noticecode")
    public String notiCode;
    @SerializedName("Notimessage")
    public String notiMessage;
    
    public String agree_msg; // 적립금시스템 : 약관 동의 내용
    public String standing_end_use;
    public String standing_order_end_date;
    public String standing_end_msg; // M46 G57 주문 차단 메시지
    
    public String standing_end_l57_use;
    public String standing_order_end_l57_date;
    public String standing_end_l57_msg; // L57 주문 차단 메세지
    
    public String noticeWebview;
    public String noticeApi;
    @SerializedName("popupStatus")
    public String popupStatus;
    @SerializedName("popupUrl")
    public String popupUrl;
    @SerializedName("Eventstatus")
    public String eventstatus;
    @SerializedName("Eventmessage")
    public String eventMessage;
    public String discontinuance_msg;
    public String discontinuance_msg_use;
    public String simple_order_end_date;
    public String cloud_title;
    
    public String delivery_back_msg;
    
    /**
     * Decoded as-is: a host plus frame and shape list values, all kept as raw strings.
     */
    public class Mask {
        public String host;
        public String framelist;
        public String shapelist;
    }
    
    public Mask mask;
    public OtherApps other_apps;
    
    /**
     * Log tag for the empty-value messages written by the getters below.
     */
    private String TAG = "ResponseUpdateCheck";
    
    /**
     * Returns user_message, or, when it is null or empty, a built-in English instruction text
     * asking for one short Korean photobook caption.
     */
    public String getUserMessage() {
        if (TextUtils.isEmpty(user_message)) {
            return "Look at multiple uploaded images and write one short Korean caption that would go well under a photo in a printed photobook. The caption must reflect the shared mood or impression across all images, such as the common atmosphere or emotional tone perceived by the viewer. Make it witty, heartwarming, or styled like a Korean variety show caption. You may adapt the tone to match specific themes such as baby, pet, or travel photos. Keep it under 16 characters in Korean. Do not use emojis. Only one caption must be returned. No alternatives.";
        }
        
        return user_message;
    }
    
    /**
     * Null or empty becomes an empty string, so callers get no null back.
     */
    public String getSystemMessgae() {
        if (TextUtils.isEmpty(system_message)) {
            return "";
        }
        
        return system_message;
    }
    
    /**
     * Uses the same built-in fallback text as getUserMessage when title_user_message is null or
     * empty.
     */
    public String getTitle_user_message() {
        if (TextUtils.isEmpty(title_user_message)) {
            return "Look at multiple uploaded images and write one short Korean caption that would go well under a photo in a printed photobook. The caption must reflect the shared mood or impression across all images, such as the common atmosphere or emotional tone perceived by the viewer. Make it witty, heartwarming, or styled like a Korean variety show caption. You may adapt the tone to match specific themes such as baby, pet, or travel photos. Keep it under 16 characters in Korean. Do not use emojis. Only one caption must be returned. No alternatives.";
        }
        
        return title_user_message;
    }
    
    /**
     * Reads the stored L57 production end time; an empty value means no cut-off and returns true.
     * Otherwise the text is parsed as yyyy-MM-dd HH:mm:ss and ordering stays open only while the
     * current time is strictly before it, so an end time one minute ahead gives true and one
     * minute past gives false.
     */
    public static boolean isCanOrderStandingL57_V() {
        String date = ZXPreferences.getInstance().getPrefData(
                AppData.data_standing_order_end_date_l57, ""); // 제작종료 예정일
        if (!TextUtils.isEmpty(date)) { // 제작 종료 날짜 체크.
            Date updatedate = DateUtil
                    .parseDate(date, "yyyy-MM-dd HH:mm:ss");
            
            long ndate = updatedate.getTime();
            Calendar nowDate = Calendar
                    .getInstance();
            nowDate.setTime(updatedate);
            
            return System.currentTimeMillis() < ndate; // 주문 가능 여부 true : 주문가능
            
        } else {
            return true;
        }
    }
    
    /**
     * Same rule as isCanOrderStandingL57_V, read from the data_standing_order_end_date_m46
     * preference instead.
     */
    public static boolean isCanOrderStandingM46_V() {
        String date = ZXPreferences.getInstance().getPrefData(
                AppData.data_standing_order_end_date_m46, ""); // 제작종료 예정일
        if (!TextUtils.isEmpty(date)) { // 제작 종료 날짜 체크.
            Date updatedate = DateUtil
                    .parseDate(date, "yyyy-MM-dd HH:mm:ss");
            
            long ndate = updatedate.getTime();
            Calendar nowDate = Calendar
                    .getInstance();
            nowDate.setTime(updatedate);
            
            return System.currentTimeMillis() < ndate; // 주문 가능 여부 true : 주문가능
        } else {
            return true;
        }
    }
    
    /**
     * Same rule for simple orders, read from the data_simple_order_end_date preference.
     */
    public static boolean isCanOrderSimpleDate() {
        String date = ZXPreferences.getInstance().getPrefData(
                AppData.data_simple_order_end_date, ""); // 제작종료 예정일
        // 간편 주문
        // 마감 날짜 설정
        if (!TextUtils.isEmpty(date)) { // 제작 종료 날짜 체크.
            Date updatedate = DateUtil
                    .parseDate(date, "yyyy-MM-dd HH:mm:ss");
            
            long ndate = updatedate.getTime();
            Calendar nowDate = Calendar
                    .getInstance();
            nowDate.setTime(updatedate);
            
            return System.currentTimeMillis() < ndate; // 주문 가능 여부 true : 주문가능
        } else {
            return true;
        }
        
    }
    
    /**
     * The reply's cloud_title wins when present; otherwise the stored data_cloud_title preference
     * is used, whose own default is the zx_image_storage_default resource string. The preference
     * is read on every call, even when the reply value is returned.
     */
    public String getCloudTitle() {
        ZXPreferences pref = ZXPreferences.getInstance();
        String cloudTitle = pref.getPrefData(AppData.data_cloud_title,
                ZXApplication.getAppContext().getResources()
                        .getString(R.string.zx_image_storage_default));
        
        return TextUtils.isEmpty(cloud_title) ? cloudTitle : cloud_title;
    }
    
    /**
     * -1 signals a null or empty Updatecode; any other value must be a decimal integer, e.g. "3"
     * gives 3, because Integer.parseInt throws NumberFormatException otherwise.
     */
    public int getUpdateCode() {
        if (TextUtils.isEmpty(Updatecode)) {
            Log.d(TAG, "update_ " + "Updatecode empty ");
            return -1;
        } else {
            return Integer.parseInt(this.Updatecode);
        }
    }
    
    /**
     * Same rule as getUpdateCode, applied to Vercheck.
     */
    public int getVercheck() {
        if (TextUtils.isEmpty(Vercheck)) {
            Log.d(TAG, "update_ " + "Vercheck empty ");
            return -1;
        } else {
            return Integer.parseInt(this.Vercheck);
        }
    }
    
    /**
     * The activity is used only for the app_update_ok fallback when the server sent no button
     * text.
     */
    public String getVerConfirm(Activity activity) {
        if (!TextUtils.isEmpty(this.VerConfirm)) {
            return VerConfirm;
        } else {
            Log.d(TAG, "update_ " + "VerConfirm empty ");
            return activity.getString(R.string.app_update_ok);
        }
    }
    
    public String getVerCancel(Activity activity) {
        if (!TextUtils.isEmpty(this.VerCancel)) {
            return VerCancel;
        } else {
            Log.d(TAG, "update_ " + "VerCancel empty ");
            return activity.getString(R.string.app_update_no);
        }
    }
    
    /**
     * Takes MainActivity rather than any Activity, unlike the button getters; the activity only
     * supplies the app_update_title fallback.
     */
    public String getVerTitle(MainActivity activity) {
        if (!TextUtils.isEmpty(this.VerTitle)) {
            return this.VerTitle;
        } else {
            Log.d(TAG, "update_ " + "VerTitle empty ");
            return activity.getString(R.string.app_update_title);
        }
    }
    
    /**
     * The fallback formats app_update_message with the app_name resource as its argument.
     */
    public String getVerMessage(MainActivity activity) {
        if (!TextUtils.isEmpty(this.Vermessage)) {
            return this.Vermessage;
        } else {
            Log.d(TAG, "update_ " + "Vermessage empty ");
            String appName = activity.getResources().getString(
                    R.string.app_name);
            return activity.getString(R.string.app_update_message, appName);
        }
    }
}
