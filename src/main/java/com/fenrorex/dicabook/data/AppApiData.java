/*
 * Holds the server endpoints the app calls and two static helpers that send asynchronous form
 * POSTs through android-async-http. Absolute URLs are built at class load from a few host roots,
 * while relative paths carry no host and must be joined to a base by the caller. Each helper
 * builds a new AsyncHttpClient per call with the same timeout and redirect settings and returns at
 * once with a RequestHandle; the response reaches the caller only through the supplied handler's
 * callbacks. Apart from constants, nothing is shared between calls.
 */
package com.fenrorex.dicabook.data;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook._0_root.ZXApplication;

/**
 * 서버를 통해서 가져오는 주요 데이타
 * 서버 구분용 클래스
 */
public class AppApiData {
    /**
     * Milliseconds: 20 * 1000 = 20000, i.e. 20 seconds, handed to setTimeout in both helpers.
     */
    private static final int TIME_OUT = 20 * 1000;
    private static String TAG;
    /**
     * The values match HTTP status codes 200 (OK) and 401 (Unauthorized).
     */
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_FAIL = 401;
    /**
     * Relative path with no host or leading slash, so the code that uses it must supply both the
     * base and the separating slash.
     */
    public static final String BOOK_TITLE_INFO = "api/GuideLineHeight_v2.json";
    public static final String BOOK_TITLE_INFO_STD = "api/GuideLineHeight_std.json";
    public static final String API_BOOK_TITLE = "https://md.albumservice.example/api/GuideLineHeight.json";
    public static final String API_PUSH_ONOFF = "https://md.albumservice.example/api/member/push_setting.php";
    public static final String API_UPDATE_CHECK = "_book_v2.php";

    /**
     * RETROFIT_DEFAULT holds the same string as HOST, and URL_SSL_DEFAULT holds the same string as
     * HOST_WEB, so each pair always points at one root.
     */
    public static final String HOST = "https://md.albumservice.example";
    public static final String RETROFIT_DEFAULT = HOST;
    public static final String HOST_M = "https://m.albumservice.example";
    public static final String HOST_API = "https://api.albumservice.example";
    public static final String HOST_WEB = "https://www.albumservice.example";
    public static final String URL_SSL_DEFAULT = HOST_WEB;

    // 네트워크 서비스..
    public static final String URL_STICKER_LIST = "ClipArts.json";
    public static final String URL_FONT_LIST = "Fonts.json";
    public static final String URL_BACKGROUND_LIST = "BackgroundList.json";
    public static final String URL_TEMPLATE_DATA = "api/TemplateList_v2.json";
    public static final String URL_UPLOAD_INFO = "api/uploadInfo.php";
    public static final String URL_JSON2XML = "s_book4/json2xml_v2.php";
    public static final String URL_UPLOAD_PATH = "api/uploadpath.php";
    public static final String URL_CATEGORY_LIST = "api/category_list_v2.php";
    public static final String URL_BOOK_PUSH = "BookPush.php";
    /**
     * Unlike most relative paths here, this one starts with a slash, so it can be appended
     * directly to a host root such as HOST_WEB without adding another.
     */
    public static final String URL_UPLOAD_IMAGE = "/s_book4/sUpload_in_mobile_v2.php";
    /**
     * Concatenating two constant strings yields a compile-time constant, so this full URL is fixed
     * and follows any change to HOST_API.
     */
    public static final String URL_JOIN = HOST_API + "/view/member_join.php";
    public static final String URL_JOIN_SSL = "api/ssl/member/book/sMemberjoin.php";
    public static final String URL_LOGIN = HOST_API + "/view/member_login.php";
    public static final String URL_LOGIN_SSL = "api/ssl/member/book/sLogin.php";
    public static final String URL_EMAIL_AUTH = "api/member/email_check.php";
    public static final String URL_CONNECT_SNS = "api/member/member_sns_connect.php";
    /**
     * The trailing-underscore name marks the same path as the entry above, already prefixed with a
     * host; the pairs at 66/67, 68/69 and 71/72 follow the same pattern.
     */
    public static final String URL_CONNECT_SNS_ = HOST_M + "/api/member/member_sns_connect.php";
    public static final String URL_DISCONNECT_SNS = "api/member/member_sns_disconnect.php";
    public static final String URL_LOGIN_SNS = HOST_API + "/view/member_login_connect.php";
    public static final String URL_SNS_IDENTIFY = HOST_M + "/api/snsLoginForApp.php";
    public static final String URL_MARKETINGLIST = "api/member/marketing_list_new.php";
    public static final String URL_PRODUCT_KIND_LIST_ST = "product_kind_list_st.php";  // 판매용 책 정보(상품용)
    public static final String URL_CATEGORY_PRODUCT_LIST = "api/product_list_new.php";  // 판매용 책 정보(상품용)
    public static final String URL_CATEGORY_PRODUCT_ITEM_LIST = "api/product_kind_list_v3.php";
    public static final String URL_CATEGORY_PRODUCT_VIEW2 = "api/product_kind_view_v2.php";
    public static final String URL_CATEGORY_PRODUCT_KIND = "book_kind.php";

    public static final String URL_HELP = "https://md.albumservice.example/api/good_detail/advice.php";
    public static final String URL_TERMS = "api/policy.php";

    public static final String URL_PRICE = "api/price_map.php";
    public static final String URL_LOGIN_SNS_SSL = "api/ssl/member/snsLogin.php";    // WebUser login - sns login
    public static final String URL_LOGIN_SNS_SSL_ = HOST_WEB + "/api/ssl/member/snsLogin.php";    // WebUser login - sns login
    public static final String URL_SLEEPING_UPDATE = "api/member/sleepingUpdate.php";
    public static final String URL_SLEEPING_UPDATE_ = HOST_M + "/api/member/sleepingUpdate.php";
    public static final String URL_GET_UPLOAD_INFO = "api/getUploadInfo.php";
    public static final String LAYOUT_INFO_FULL_ = "/s_book4/xml2json_v2.php";
    public static final String LAYOUT_INFO_FULL = HOST_WEB + "/s_book4/xml2json_v2.php";
    // 이미지 보관함 관련
    public static final String URL_RETROFIT_IMAGE_STORAGE_ALBUM_MAKE_FOLDER = "myalbum/app_myalbum_make.php";
    public static final String URL_RETROFIT_IMAGE_STORAGE_ALBUM_IMAGE_LIST = "api/img_warehouse/img_list_v1.php";
    public static final String URL_RETROFIT_IMAGE_STORAGE_ALBUM_NAME_CHANGE = "api/img_warehouse/archive_change.php";
    public static final String URL_RETROFIT_IMAGE_STORAGE_ALBUM_DELETE = "api/img_warehouse/my_album_del_renewal_app.php";
    public static final String URL_RETROFIT_IMAGE_STORAGE_ALBUM_LIST = "api/img_warehouse/folder_list.php";
    public static final String URL_RETROFIT_IMAGE_STORAGE_DELETE = "api/img_warehouse/img_delete.php";
    public static final String URL_ADD_BOOK_LAYOUT = "BookAddLayout.php";
    public static final String URL_TEST_JSON2XML = "test/photobook_json.php";
    public static final String URL_UPLOAD_BASKET_DATA = "api/sSaved_json_v3.php";
    public static final String URL_OPENGALLERY_LikE = "api/open_product_recommend_exec.php";
    public static final String URL_OPENGALLERY_CATEGORY_LIST = "api/open_category_list_v3.php";
    public static final String URL_OPENGALLERY_LIST = "api/open_product_list_v3.php";
    public static final String URL_OPENGALLERY_INFO = "api/open_product_detail.php";
    public static final String URL_OPENGALLERY_COMMENT_WRITE = "api/open_product_comment_write.php";

    public static final String URL_IMAGESTORAGE_IMAGE_CHECK = "api/check_storage_img_v2.php";
    public static final String URL_USER_LOG_IN = HOST_WEB + "/api/ssl/member/photo/login.php";
    public static final String URL_USER_SET_SLEEPING = HOST_WEB + "/api/ssl/member/photo/sleepingUpdate.php";
    public static final String URL_OPEN_CLOUD_LIST = "api/get_img_shotting.php";
    public static final String URL_PRODUCT_LEATHER = "api/product_leather.php";


    /**
     * Logs the URL and the params' string form, then starts the request and returns without
     * waiting; exceptions thrown while building or sending the request reach the caller.
     */
    public static RequestHandle post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        Log.d(ZXApplication.TAG, "ZXRestService::post() - url=" + url);
        Log.d(ZXApplication.TAG, "ZXRestService::post() - params=" + params);
        // A new client per call means no client state, headers or settings carry over between
        // requests made through this helper.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(TIME_OUT);
        // With redirects enabled, a 3xx reply is followed to its target, so the handler sees the
        // final response rather than the redirect.
        client.setEnableRedirects(true);
        // The returned RequestHandle lets the caller cancel or check the request while it is in
        // flight.
        return client.post(url, params, responseHandler);
    }


    /**
     * Same request setup as post, except that params are not logged and any exception is caught,
     * printed and turned into a null return.
     */
    public static RequestHandle sslPost(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        try {
            // Building the client inside the try means a failure there also ends in the null
            // return instead of propagating.
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(TIME_OUT);
            client.setEnableRedirects(true);
            Log.d(ZXApplication.TAG, "ZXRestService::post() - url=" + url);
            return client.post(url, params, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers that keep the handle must check for null
        // before using it.
        return null;
    }
}
