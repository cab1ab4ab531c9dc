/*
 * Holds the app's shared constants in one class with no methods: storage and intent keys, login
 * and category codes, book size codes with their dimensions, editor limits and timing values, and
 * link scheme prefixes. Most members are compile-time String, int or float constants, which Java
 * copies into each class that reads them, so reading them does not run this class's initializer.
 * Reading COLOR_PICKER_ARRAY, DIRECT_ITEM_ARR, AUTORITY or any non-final static String does
 * initialize the class. That runs ZXApplication.getAppContext().getPackageName() to build
 * AUTORITY, so the application context has to be available by then or initialization fails.
 */
package com.fenrorex.dicabook.data;

import com.fenrorex.dicabook._0_root.ZXApplication;

public class AppData {
    public static final String PREFERENCE_DEVICE_ID = "device_id";
    public static final String RECEIVE_DATA = "RECEIVE_DATA";
    /**
     * These orientation codes are single letters compared as exact strings, so a lowercase "r",
     * "h" or "v" would not match any of them.
     */
    public static final String RECT = "R";
    public static final String HORIZONTAL = "H";
    public static final String VERTICAL = "V";
    public static final String APP_KIND = "2";
    public static final String APP_PART = "4";

    /**
     * DEFAULT_RECT split on SPLIT_RECT gives four parts: "0,0,0,0".split(",") yields
     * {"0","0","0","0"}.
     */
    public static final String SPLIT_RECT = ",";
    public static final String DEFAULT_RECT = "0,0,0,0";

    /**
     * Each folder path starts and ends with a slash, so a file name can be appended directly. Each
     * edit folder is FOLDER_LAYOUT_DEFAULT's text plus one more segment; for example,
     * FOLDER_EDIT_FONT is that root followed by "font/".
     */
    public static final String FOLDER_EDIT_STICKER = "/찍스디카북/sticker/";
    public static final String FOLDER_EDIT_FONT = "/찍스디카북/font/";
    public static final String FOLDER_EDIT_BACKGROUND = "/찍스디카북/background/";
    public static final String FOLDER_LAYOUT_DEFAULT = "/찍스디카북/";

    /**
     * The SNS_TYPE, LOGIN_TYPE and DATA_STATE_LOGIN groups hold identical text for the four social
     * services, so a value stored under one group equals the matching constant of the others.
     * LOGIN_TYPE adds a fifth value and DATA_STATE_LOGIN adds "default"; neither has a counterpart
     * in SNS_TYPE.
     */
    public static final String SNS_TYPE_KAKAO = "kakao";
    public static final String SNS_TYPE_FACEBOOK = "facebook";
    public static final String SNS_TYPE_NAVER = "naver";
    public static final String SNS_TYPE_GOOGLE = "google";

    public static final String LOGIN_TYPE_KAKAO = "kakao";
    public static final String LOGIN_TYPE_FACEBOOK = "facebook";
    public static final String LOGIN_TYPE_NAVER = "naver";
    public static final String LOGIN_TYPE_GOOGLE = "google";
    public static final String LOGIN_TYPE_FENROREX = "fenrorex";

    public static final String DATA_STATE_LOGIN_KAKAO = "kakao";
    public static final String DATA_STATE_LOGIN_FACEBOOK = "facebook";
    public static final String DATA_STATE_LOGIN_NAVER = "naver";
    public static final String DATA_STATE_LOGIN_GOOGLE = "google";
    public static final String DATA_STATE_LOGIN_DEFAULT = "default";

    /**
     * From here on, most DATA_* keys store text identical to the constant's name, so a stored key
     * can be traced back to its constant by name.
     */
    public static final String DATA_CHECK_LOGIN_TYPE = "DATA_CHECK_LOGIN_TYPE";

    public static final String DATA_CHECK_MEMBER_ID = "DATA_CHECK_MEMBER_ID";
    public static final String DATA_CHECK_MEMBER_NAME = "DATA_CHECK_MEMBER_NAME";
    public static final String DATA_CHECK_AUTO_LOGIN = "DATA_CHECK_AUTO_LOGIN";
    public static final String DATA_CHECK_PUSH = "DATA_CHECK_PUSH";
    public static final String DATA_CHECK_PUSH_TIME = "DATA_CHECK_PUSH_TIME";
    public static final String DATA_CHECK_OPENGALLERY_LIKE = "DATA_CHECK_OPENGALLERY_LIKE";
    public static final String DATA_CHECK_OPENGALLERY_REFRESH = "DATA_CHECK_OPENGALLERY_REFRESH";

    public static final String DATA_CHECK_KAKAO_KEY = "DATA_CHECK_KAKAO_KEY";
    public static final String DATA_CHECK_FACEBOOK_KEY = "DATA_CHECK_FACEBOOK_KEY";
    public static final String DATA_CHECK_NAVER_KEY = "DATA_CHECK_NAVER_KEY";
    public static final String DATA_CHECK_GOOGLE_KEY = "DATA_CHECK_GOOGLE_KEY";

    public static final String DATA_TEMPLATE_API = "DATA_TEMPLATE_API";
    public static final String DATA_STICKER_API = "DATA_STICKER_API";
    public static final String API_TYPE = "API_TYPE";

    public static final String DATA_PHOTO_COLUMN = "DATA_PHOTO_COLUMN";
    public static final String DATA_PHOTO_CLOUD = "DATA_PHOTO_CLOUD";
    public static final String DATA_PHOTO_SHOW_TYPE = "DATA_PHOTO_SHOW_TYPE";
    public static final String DATA_PHOTO_SORT = "DATA_PHOTO_SORT";

    public static final String DATA_BG_IMAGE = "DATA_BG_IMAGE";
    public static final String DATA_PRODUCT_LEATHER_TYPE = "DATA_PRODUCT_LEATHER_TYPE";

    public static final String DATA_LOGIN_PWD = "DATA_LOGIN_PWD";

    public static final String DATA_VERSION_CODE = "DATA_VERSION_CODE";

    public static final String DATA_IS_FIRST_INSTALL = "DATA_IS_FIRST_INSTALL";
    public static final String DATA_IS_DB_RESET_VERSION_CODE_201 = "DATA_IS_DB_RESET_VERSION_CODE_201";
    public static final String DATA_IS_BADGE = "DATA_IS_BADGE";

    /**
     * The stored key text "PREFERENCE_ALLOW_DATA" differs from the constant's name, so searches
     * over saved data need to use the value, not the name.
     */
    public static final String DATA_CHECK_LTE_DATA = "PREFERENCE_ALLOW_DATA";
    public static final String DATA_UPDATE_CHECK = "DATA_UPDATE_CHECK";
    public static final String DATA_FONTS = "DATA_FONTS";
    public static final String DATA_CLIP_ARTS = "DATA_CLIP_ARTS";

    public static final String DATA_SNS_LOGIN_PARAMS_URL = "DATA_SNS_LOGIN_PARAMS_URL";

    public static final String DATA_EVENT_TODAY_POPUP_CLOSE = "DATA_EVENT_TODAY_POPUP_CLOSE";
    public static final String DATA_EVENT_POPUP_CHECK_DATE = "DATA_EVENT_POPUP_CHECK_DATE";

    public static final String DATA_ALL_LAYOUT_TODAY_NOT_SHOW = "DATA_ALL_LAYOUT_TODAY_NOT_SHOW";
    public static final String DATA_EDIT_GUIDE_TODAY_NOT_SHOW = "DATA_EDIT_GUIDE_TODAY_NOT_SHOW";
    public static final String DATA_COACHMARK_LAYOUT = "DATA_COACHMARK_LAYOUT";

    /**
     * The stored text is lowercase and unrelated to the constant's name.
     */
    public static final String DATA_IMAGE_STORAGE_UPLOAD_PATH = "myalbum_upload_file_link";
    public static final String DATA_SIZE_PRICE_URL = "SIZE_PRICE_URL";
    /**
     * Category values differ from their names. CATEGORY_LEATHER's value starts with
     * CATEGORY_CLASSIC's value "photobook", so a startsWith or contains check against CLASSIC also
     * matches LEATHER, while equals keeps them apart.
     */
    public static final String CATEGORY_SIMPLE = "dicabook";
    public static final String CATEGORY_CLASSIC = "photobook";
    public static final String CATEGORY_LEATHER = "photobookleather";
    public static final String CATEGORY_STANDING = "standingphoto";
    public static final String CATEGORY_STORAGEBOX = "storagebox";
    public static final String CATEGORY_IMAGESTORAGE = "cloud";
    public static final String CATEGORY_CACHE = "cache";
    public static final String CATEGORY_OPENGALLERY = "opengallery";
    /**
     * This is a numeric id held as text, so it has to be compared with equals rather than parsed
     * or compared as a number.
     */
    public static final String CATEGORY_ID_PRO = "300";

    /**
     * String.equals is case-sensitive, so each size appears in an uppercase and a lowercase form,
     * for example "4X6" and "4x6". Only equalsIgnoreCase treats the two as equal.
     */
    public static final String SIZE_4X6 = "4X6";
    public static final String SIZE_4X6_SMALL = "4x6";
    public static final String SIZE_5X7_SMALL = "5x7";
    public static final String SIZE_5X7 = "5X7";
    public static final String SIZE_6X6 = "6X6";
    public static final String SIZE_68_SMALL = "6x8";
    public static final String SIZE_68 = "6X8";
    public static final String SIZE_6X6_SMALL = "6x6";
    public static final String SIZE_8X8_SMALL = "8x8";
    public static final String SIZE_8X8 = "8X8";
    public static final String SIZE_10X10_SMALL = "10x10";
    public static final String SIZE_10X10 = "10X10";
    public static final String SIZE_A4_SMALL = "a4";
    public static final String SIZE_A4 = "A4";
    public static final String SIZE_B5_SMALL = "b5";
    public static final String SIZE_B5 = "B5";

    /**
     * Most text size codes add a letter prefix to the digits, for example "Q66". The exceptions
     * are TEXT_SIZE_6X8, TEXT_SIZE_A4 and TEXT_SIZE_B5, whose values equal SIZE_68, SIZE_A4 and
     * SIZE_B5 exactly.
     */
    public static final String TEXT_SIZE_4X6 = "M46";
    public static final String TEXT_SIZE_5X7 = "L57";
    public static final String TEXT_SIZE_6X6 = "Q66";
    public static final String TEXT_SIZE_6X8 = "6X8";
    public static final String TEXT_SIZE_8X8 = "Q88";
    public static final String TEXT_SIZE_10X10 = "Q1010";
    public static final String TEXT_SIZE_A4 = "A4";
    public static final String TEXT_SIZE_B5 = "B5";

    /**
     * These are display labels paired by name with the RECT, HORIZONTAL and VERTICAL codes above;
     * they are compared as text only if callers choose to do so.
     */
    public static final String TEXT_RECT = "정사각형";

    public static final String TEXT_HORIZONTAL = "가로형";
    public static final String TEXT_VERTICAL = "세로형";

    /**
     * The array holds 15 ARGB colors, all with alpha 0xFF, which makes them fully opaque; the
     * first entry is white and the second is black. The array reference is final, but its elements
     * can still be written, and every reader shares the same array.
     */
    public static final int[] COLOR_PICKER_ARRAY = {
            0xFFFFFFFF, 0xFF000000, 0xFFFC5F5F, 0xFFE2C666, 0xFF9FC066,
            0xFF348191, 0xFF8877BD, 0xFFCC6699, 0xFF13447A, 0xFFFFC2A7,
            0xFF74B9FF, 0xFFFF5A00, 0xFFEB0D0D, 0xFF4B5F0F, 0xFF5F3670};

    public static final String DATA_PUSH_COUPON_CNT = "DATA_PUSH_COUPON_CNT";
    public static final String DATA_PUSH_COUPON_END_DATE = "DATA_PUSH_COUPON_END_DATE";
    /**
     * This key, like the other non-final static Strings here, can be reassigned at run time, and
     * reading it triggers class initialization.
     */
    public static String data_push_cart_entry = "data_push_cart_entry";
    public static final String DATA_NOTI_COUPON = "data_noti_coupon";
    public static String DATA_PINCHZOOM_ALLOW = "DATA_PINCHZOOM_ALLOW";

    public static final String DATA_SET_ALERT = "DATA_SET_ALERT";

    // 임시저장
    public static final String PREFERENCE_EDIT_TEMP = "edit_temp";

    public static final String DATA_PRICE = "DATA_PRICE";

    public static final String COLOR_ARRAY = "COLOR_ARRAY";
    public static final String COLOR_MODE = "color_mode";

    public static final String DEVICE_TOKEN = "DEVICE_TOKEN";

    /**
     * Several of these lowercase keys store their own name as text. From data_main_url on, the
     * stored text drops the "data_" prefix; for example, data_main_url is "main_url".
     */
    public static final String data_open_category_list = "data_open_category_list";
    public static final String data_open_product_list = "data_open_product_list";
    public static final String data_open_product_detail = "data_open_product_detail";
    public static final String data_category_list = "data_category_list";
    public static final String data_product_kind_list = "data_product_kind_list";
    public static final String data_product_kind_view = "data_product_kind_view";
    public static final String data_main_url = "main_url";
    public static final String data_mypage_url = "mypage_url";
    public static final String data_order_url = "order_url";
    public static final String data_picture_url = "picture_url";
    public static final String data_point_url = "point_url";
    public static final String data_coupon_url = "coupon_url";

    /// & url
    public static final String data_guide_url = "guide_url";
    public static final String data_guide_imgurl = "guide_imgurl";
    public static final String data_sizeinfo_url = "sizeinfo_url";
    public static final String data_privacy_url = "privacy_url";
    public static final String data_privacy_imgurl = "privacy_imgurl";
    public static final String data_privacy_fenrorex_url = "privacy_fenrorex_url";
    public static final String data_customer_url = "customer_url";
    public static final String data_review_url = "review_url";
    public static final String data_company_url = "company_url";
    public static final String data_setpass_find_url = "setpass_find_url";

    /**
     * The stored text is "data_noticeWebview", in camel case, which differs from the constant's
     * name.
     */
    public static final String data_notice_webview = "data_noticeWebview";
    public static final String data_notice_count = "data_notice_count";

    public static String data_show_popup__stop_order_check = "data_show_popup__stop_order_check";
    public static String data_stop_order_api = "data_stop_order_api";
    public static final String data_slide_mypage = "data_slide_mypage";
    public static final String data_delivery_back_msg = "data_delivery_back_msg";

    public static String data_simple_order_end_date = "data_simple_order_end_date";
    /**
     * The M46 keys store text without any size suffix, while the L57 keys below end in "_l57", so
     * the two sizes never share a key.
     */
    public static String data_standing_order_end_date_m46 = "data_standing_order_end_date";
    public static String data_standing_end_msg_m46 = "data_standing_end_msg";
    public static String data_standing_end_use_m46 = "data_standing_end_use";

    public static String data_standing_order_end_date_l57 = "data_standing_order_end_date_l57";
    public static String data_standing_end_msg_l57 = "data_standing_end_msg_l57";
    public static String data_standing_end_use_l57 = "data_standing_end_use_l57";

    public static String data_photobook_layout_url = "data_photobook_layout_url";
    public static String data_fold_line_value = "data_fold_line_value";

    public static String data_mask_frame_url = "data_mask_frame_url";
    public static String data_mask_frame = "data_mask_frame";

    public static String data_mask_shape_url = "data_mask_shape_url";
    public static String data_mask_shape = "data_mask_shape";

    // default
    public static final String DIR_FENROREX_INCOMING = "/fenrorex";

    /**
     * Page limits: at most 60 pages, with 16 and 2 as the minimums given by the two MIN_PAGE
     * constants.
     */
    public static final int MAX_PAGE = 60;
    public static final int MIN_PAGE_POW2 = 16;
    public static final int MIN_PAGE_STANDING = 2;
    public static final int SIZE_DATA_SCALE_10 = 10;
    public static final int SIZE_DATA_SCALE_5 = 5;

    /**
     * MAX_LAYOUT_COUNT_2 is twice MAX_LAYOUT_COUNT, at 20 against 10.
     */
    public static final int MAX_LAYOUT_COUNT = 10;
    public static final int MAX_LAYOUT_STANDING_COUNT = 10;
    public static final int MAX_LAYOUT_COUNT_2 = 20;
    public static final int ORDER_BOOK_MAX_CNT = 100;
    // 최대한 표시될 이미지 개수
    public static final int MAX_LAYOUT_COUNT_RECOMMEND = 20;

    public static final int LAYOUT_ADD_LAYOUT_DEFAULT_SIZE = 1000;
    public static final int ADDPAGE_LOCK_TIME = 300;

    /**
     * Size codes are numeric strings, and the twelve constants use "0" through "11" exactly once
     * each. Because they are text, "10" and "1" differ only by string comparison, so they must not
     * be matched by prefix.
     */
    public static final String SIZE_DATA_M46_H = "0";
    public static final String SIZE_DATA_M46_V = "1";
    public static final String SIZE_DATA_L57_H = "2";
    /**
     * The B5 horizontal code "9" and its two dimension constants are deprecated; the vertical code
     * "10" is not.
     */
    @Deprecated
    public static final String SIZE_DATA_B5_H = "9";
    public static final String SIZE_DATA_B5_V = "10";
    public static final String SIZE_DATA_68_V = "11";
    public static final String SIZE_DATA_A4_V = "7";

    public static final String SIZE_DATA_Q88 = "5";
    public static final String SIZE_DATA_Q66 = "4";
    public static final String SIZE_DATA_Q1010 = "8";
    public static final String SIZE_DATA_L57_V = "3";
    public static final String SIZE_DATA_A4_H = "6";

    /**
     * The horizontal and vertical variants of a size swap height and width: L57_H is 12 high and
     * 19 wide, while L57_V is 19 high and 12 wide. The A4 pairs do the same with 21 and 30.
     */
    public static final int SIZE_DATA_L57_H_HEIGHT = 12;
    public static final int SIZE_DATA_L57_H_WIDTH = 19;

    public static final int SIZE_DATA_68_V_HEIGHT = 21;
    public static final int SIZE_DATA_68_V_WIDTH = 15;

    public static final int SIZE_DATA_M46_V_HEIGHT = 15;
    public static final int SIZE_DATA_M46_V_WIDTH = 10;

    /**
     * Square sizes have equal height and width: Q66 is 15 by 15, Q88 is 21 by 21 and Q1010 is 25
     * by 25.
     */
    public static final int SIZE_DATA_Q66_HEIGHT = 15;
    public static final int SIZE_DATA_Q66_WIDTH = 15;

    public static final int SIZE_DATA_Q88_HEIGHT = 21;
    public static final int SIZE_DATA_Q88_WIDTH = 21;

    public static final int SIZE_DATA_Q1010_HEIGHT = 25;
    public static final int SIZE_DATA_Q1010_WIDTH = 25;

    public static final int SIZE_DATA_A4_H_HEIGHT = 21;
    public static final int SIZE_DATA_A4_H_WIDTH = 30;

    @Deprecated
    public static final int SIZE_DATA_B5_H_HEIGHT = 25;
    @Deprecated
    public static final int SIZE_DATA_B5_H_WIDTH = 19;

    public static final int SIZE_DATA_L57_V_HEIGHT = 19;
    public static final int SIZE_DATA_L57_V_WIDTH = 12;

    /**
     * Only this pair carries "CM" in its name. Its values of 10 high and 15 wide are M46_V's 15
     * and 10 swapped.
     */
    public static final int SIZE_DATA_CM_M46_H_HEIGHT = 10;
    public static final int SIZE_DATA_CM_M46_H_WIDTH = 15;

    public static final int SIZE_DATA_A4_V_HEIGHT = 30;
    public static final int SIZE_DATA_A4_V_WIDTH = 21;

    public static final int SIZE_DATA_B5_V_HEIGHT = 25;
    public static final int SIZE_DATA_B5_V_WIDTH = 19;

    /* l57 v */
    public static final int L57_V_W = 3000;
    public static final int L57_V_H = 2250;
    /* l57 h */
    public static final int L57_H_W = 4500;
    public static final int L57_H_H = 1500;

    /* 68 v */
    public static final int _68_V_H = 2480;
    public static final int _68_V_W = 3600;

    /* a4 v */
    public static final int A4_V_H = 3602;
    public static final int A4_V_W = 4960;
    /* a4 h */
    public static final int A4_H_H = 2480;
    public static final int A4_H_W = 7204;

    /* b5 v */
    public static final int B5_V_H = 3036;
    public static final int B5_V_W = 4536;
    /* b5 h */
    public static final int B5_H_H = 2268;
    public static final int B5_H_W = 6072;

    /* m46 v */
    public static final int M46_V_W = 2400;
    public static final int M46_V_H = 1800;
    /* m46 h */
    public static final int M46_H_W = 3600;
    public static final int M46_H_H = 1200;

    /* q66 */
    public static final int Q66_R_W = 3600;
    public static final int Q66_R_H = 1800;

    /* q88 */
    public static final int Q88_R_W = 4800;
    public static final int Q88_R_H = 2400;

    /* q1010 */
    public static final int Q1010_R_W = 6000;
    public static final int Q1010_R_H = 3000;

    // 각도 유지용
    public static final int GAP_ROTATION = 5;
    public static final int GAP_SIZE = 5;
    public static final int TEXT_ADD_POSITON_MARGIN_X = 160;
    public static final int TEXT_ADD_POSITON_MARGIN_Y = 150;
    public static final int TEXT_ADD_POSITON_MARGIN = 300;

    /**
     * The four tags are distinct lowercase strings, so equals tells the kinds apart.
     */
    public static final String TAG_STICKER = "sticker";
    public static final String TAG_TEXT = "text";
    public static final String TAG_LAYOUT = "layout";
    public static final String TAG_TITLE = "title";

    public static final int CUSTOM_COLOR_MAX_SIZE = 8;
    public static final int STICKER_ADD_MAX_COUNT = 100;

    public static final int PICTURE_COUNT_MAX = 500;
    public static final int CONNECTION_TIME = 40;
    public static final int CONNECTION_TIME_90 = 90;

    public static final String data_init_once_for_draw_no = "data_init_once_for_draw_no";
    /**
     * The array holds 30 numeric strings. The trailing comma after the last entry is allowed in
     * Java and adds no element, so checks against the list should compare text, for example with
     * Arrays.asList(DIRECT_ITEM_ARR).contains(id).
     */
    public static final String[] DIRECT_ITEM_ARR = {"5652061", "5652064", "5701581", "5652068", "5652073", "5701582", "7491646", "7491654", "7491652", "7491782", "26609695", "26609608", "7491641", "7491639", "7491796", "5701583", "7491661", "7491657", "7491786", "7491625", "7491608", "7491809", "7491635", "7491631", "7491803", "5701584", "26609696", "26609607", "26720514", "26720513",};

    public static final int BUTTON_LOCK_TIME = 500;
    public static final int LONG_PRESS_TIME = 180;
    public static final int ANIM_DURATION = 70;

    public static String data_cloud_title = "data_cloud_title";

    public static String data_heart_list_url = "data_heart_list_url";
    public static String data_heart_in_db = "data_heart_in_db";
    public static String data_terms_url = "data_terms_url";
    /**
     * For scale, a height-to-width ratio of 1920/1080 ≈ 1.78 is below 1.8, while 2400/1080 ≈ 2.22
     * is above it.
     */
    public static final float CHECK_LONG_DEVICE_HW_RATIO = 1.8f;

    public static String data_privacy_new_url = "data_privacy_new_url";

    /**
     * The value is built once, when the class initializes, as the package name followed by
     * ".fileprovider"; for example, package "a.b" gives "a.b.fileprovider".
     */
    public static final String AUTORITY = ZXApplication.getAppContext()
            .getPackageName() + ".fileprovider";

    public static String NOTI_CHANNEL_ID = "firemessage";

    public static String data_is_survey = "is_survey";
    public static String data_surveyUrl = "surveyUrl";

    public static String isOneItem_OpenGallery = "isOneItem_OpenGallery";

    public static String data_discontinuance_msg = "data_discontinuance_msg";
    public static String data_discontinuance_msg_use = "data_discontinuance_msg_use";
    public static String response_stop_order_api_json = "response_stop_order_api_json";

    public static String init_draw_no_sort = "init_draw_no_sort";

    /**
     * The integer literals 15 and 12 are widened to the floats 15.0f and 12.0f.
     */
    public static final float DEFAULT_SENEKA_FOLDLINE_SIZE_CLASSIC = 15;
    public static final float DEFAULT_SENEKA_FOLDLINE_SIZE_STANDING = 12;

    public static String data_webbook_make_wbid = "data_webbook_make_wbid";
    public static String data_webbook_img_upload = "data_webbook_img_upload";

    public static String doNotiDataChange = "doNotiDataChange";
    public static String dataIsCaptionAgree = "dataIsCaptionAgree";

    public static String temp_data_dto = "data_temp_data_dto";
    public static String temp_pic_lists = "data_temp_pic_lists";

    /**
     * The four prefixes are distinct, and "webview:" does not start with "web:", so a startsWith
     * check on either one never matches the other.
     */
    public static final String SCHEMA_MOVE_BOOK_TYPE = "movement:";
    public static final String SCHEMA_OPEN_APP = "app:";

    public static final String SCHEMA_OPEN_WEBVIEW = "webview:";
    public static final String SCHEMA_OPEN_WEB = "web:";
}
