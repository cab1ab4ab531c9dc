/*
 * Collects the server addresses and endpoint paths the app calls, and wraps the loopj HTTP library
 * in static helpers that each build a fresh client per request. Constants that join a host with a
 * path are full addresses. Bare paths are resolved against a base address by whatever uses them,
 * such as the Retrofit interface that reads them in annotations. The sync helpers block the caller
 * and return a body or handle only after the handler has run. The async helpers return at once and
 * report through the caller's handler.
 */
package com.fenrorex.dicabook.network.response;

import android.os.Build;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrorex.dicabook._0_root.ZXApplication;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

public class ZXRestService {
	private static final String TAG = "ZXRestService";

	public static final String APP_KIND = "2";
	public static final String APP_PART = "4";

	/**
	 * Every host here has no trailing slash except HOST_WEBBOOK, which is why the paths appended
	 * to the other hosts start with a slash.
	 */
	public static final String HOST = "https://md.photobook.example";
	public static final String HOST_WEB = "https://www.photobook.example";
	public static final String HOST_WEBBOOK = "https://webbook.photobook.example/";
	public static final String HOST_API = "https://api.photobook.example";
	public static final String HOST_M = "https://m.photobook.example";

	public static final String API_PUSH_ON_OFF = HOST + "/api/member/push_setting.php";
	public static final String API_UPDATE_CHECK = HOST_API + "/_book_v2.php";
	public static final String LAYOUT_INFO_FULL = HOST_WEB + "/s_book4/xml2json_v2.php";
	/**
	 * Sixty seconds in milliseconds, double TIME_OUT; only post_readTimeOut applies it.
	 */
	private static final int SEND_TIME_OUT = 1000 * 60;

	/**
	 * Thirty seconds in milliseconds, applied by every helper below except post_readTimeOut.
	 */
	public static final int TIME_OUT  = 1000 * 30;

	/**
	 * When used as relative URLs, paths without a leading slash are appended to the base address's
	 * path, while those starting with a slash (URL_ADD_BOOK_LAYOUT, URL_UPLOAD_IMAGE,
	 * URL_LOGIN_SSL, URL_LOGIN_SNS_SSL) resolve from the host root and drop any base path.
	 */
	public static final String BOOK_TITLE_INFO_STD = "api/GuideLineHeight_std.json";
	public static final String BOOK_TITLE_INFO = "api/GuideLineHeight_v3.json";
	public static final String URL_FONT_LIST = "Fonts.json";
	public static final String URL_BACKGROUND_LIST = "BackgroundList.json";
	public static final String URL_STICKER_LIST = "sticker_list_app.php";
	public static final String URL_ADD_BOOK_LAYOUT ="/BookAddLayout.php";
	public static final String URL_UPLOAD_INFO = "api/uploadInfo.php";
	public static final String URL_UPLOAD_PATH = "api/uploadpath.php";
	public static final String URL_JSON2XML = "s_book4/json2xml_v2.php";
	public static final String URL_UPLOAD_IMAGE = "/s_book4/sUpload_in_mobile_v2.php";
	public static final String URL_BOOK_PUSH = "BookPush.php";

	public static final String URL_LOGIN = HOST_API +"/view/member_login.php";
	public static final String URL_LOGIN_WEB_VIEW = HOST_API +"/view/member_login_sharing.php";
	public static final String URL_JOIN = HOST_API + "/view/member_join.php";

	public static final String URL_EMAIL_AUTH = "api/member/email_check.php";
	public static final String URL_CONNECT_SNS = "api/member/member_sns_connect.php";
	public static final String URL_DISCONNECT_SNS = "api/member/member_sns_disconnect.php";
	public static final String URL_MARKETINGLIST = "api/member/marketing_list_new.php";
	public static final String URL_TERMS = "api/policy.php";

	public static final String URL_CATEGORY_PRODUCT_KIND = "book_kind.php";
	public static final String URL_CATEGORY_PRODUCT_LIST = "api/product_list_new.php";


	public static final String URL_UPLOAD_BASKET_DATA = "api/sSaved_json_v6.php";
	public static final String URL_PRICE_ = HOST + "/api/price_map.php";
	public static final String URL_JSON3XML_ = "https://webbookdev.photobook.example/api/app_save_json.photobook";

	public static final String URL_GET_UPLOAD_INFO = HOST_M + "/api/getUploadInfo.php";
	public static final String URL_USER_LOG_IN = HOST_WEB + "/api/ssl/member/photo/login.php"; //회원 로그인
	public static final String URL_USER_SET_SLEEPING = HOST_WEB + "/api/ssl/member/photo/sleepingUpdate.php"; //sleep mode 설정
	public static final String URL_OPEN_CHECK = HOST_API + "/api/push_open_chk.php"; //푸시 클릭 체크
	public static final String URL_ORDER_CHECK = HOST_API + "/api/push_order_chk.php"; //푸시 delivery 체크
	/**
	 * Unlike its neighbours this field is not final, so it can be reassigned at runtime, and
	 * because it is not a compile-time constant it cannot be used as an annotation value.
	 */
	public static String URL_DEBUG_UPLOAD_DB = HOST_API + "/api/debug_input.php";

	public static final String URL_PRODUCT_LEATHER_ = HOST + "/api/product_leather.php";

	//이미지 스토리지, 클러스터링 앨범 만들기
	public static final String URL_CLUSTER = HOST_API + "/cluster_v5/clustering.php";
	public static final String URL_CLUSTER_API_TYPE_API = "https://cluster.photobook.example/cluster_v5/ai_type_api.json";
	public static final String URL_CLUSTERING_ALBUM ="https://cluster.photobook.example/cluster_v5/clustering_album.php";
	public static final String URL_GET_IMG_INFO =HOST_M + "/api/get_img_info.php";
	/**
	 * Builds a full address on a caller-supplied host by prefixing the scheme and appending a
	 * fixed path, so host must be a bare host name with no scheme and no trailing slash, or the
	 * result gets a doubled scheme or slash.
	 */
	public static String getMakeFolderHost(String host){
		return "https://" + host + "/myalbum/app_myalbum_make.php";
	}
	public static final String URL_IMAGESTORAGE_IMAGE_CHECK = "api/check_storage_img_v2.php";
	/**
	 * If this is used as a Retrofit base address, the trailing slash matters, because Retrofit
	 * requires base addresses to end in one so that relative paths append after it.
	 */
	public static final String RETROFIT_DEFAULT = "https://md.photobook.example/";
	public static final String URL_LOGIN_SSL = "/api/ssl/member/book/sLogin.php";
	public static final String URL_JOIN_SSL = "api/ssl/member/book/sMemberjoin.php";
	public static final String URL_LOGIN_SNS_SSL = "/api/ssl/member/snsLogin.php";

	public static final String URL_RETROFIT_IMAGE_STORAGE_ALBUM_LIST = HOST_M + "/api/img_warehouse/folder_list.php";
	public static final String URL_RETROFIT_IMAGE_STORAGE_ALBUM_IMAGE_LIST = HOST_M + "/api/img_warehouse/img_list_v2.php";
	public static final String URL_RETROFIT_IMAGE_STORAGE_ALBUM_DELETE = HOST_M + "/api/img_warehouse/my_album_del_renewal_app.php";
	public static final String URL_RETROFIT_IMAGE_STORAGE_DELETE = "api/img_warehouse/img_delete.php";

	public static final String URL_CLOUDE_FOLDER_NAME_CHANGE = HOST_M + "/api/img_warehouse/archive_change.php";

	/**
	 * Performs a blocking GET and returns the response body, or an empty string on failure, with
	 * the cause logged. SyncHttpClient runs the handler callbacks on the calling thread before get
	 * returns, so out and err are already filled when read below. The caller blocks for up to
	 * TIME_OUT, and Android refuses network calls on the main thread.
	 */
	public static String getSync(String url, RequestParams params) {
		AsyncHttpClient client = new SyncHttpClient();
		client.setTimeout(TIME_OUT);
		client.setResponseTimeout(TIME_OUT);
		client.setEnableRedirects(true);

		// One-element arrays let the anonymous handler hand results back, since it can only
		// capture effectively final locals.
		final String[] out = new String[1];
		final Throwable[] err = new Throwable[1];
		client.get(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				out[0] = responseString;
				err[0] = null;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Failure yields an empty string rather than null, so the return value alone does
				// not tell an empty body from an error.
				out[0] = "";
				err[0] = throwable;
			}
		});
		if (err[0] != null) {
			Log.e(TAG, "requestPythonStepCheckSyncJson failed", err[0]);
		}
		return out[0];
	}

	/**
	 * Same as getSync, but params are sent as a POST form body; it blocks the same way and returns
	 * an empty string on failure.
	 */
	public static String postSync(String url, RequestParams params) {
		AsyncHttpClient client = new SyncHttpClient();
		client.setTimeout(TIME_OUT);
		client.setResponseTimeout(TIME_OUT);
		client.setEnableRedirects(true);
		final String[] out = new String[1];
		final Throwable[] err = new Throwable[1];
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				out[0] = responseString;
				err[0] = null;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				out[0] = "";
				err[0] = throwable;
			}
		});
		if (err[0] != null) {
			Log.e(TAG, "requestPythonStepCheckSyncJson failed", err[0]);
		}
		return out[0];
	}

	/**
	 * Starts an asynchronous GET and returns immediately, with results delivered through handler.
	 * Unlike the post helpers it sets no custom user agent and leaves redirect handling at the
	 * client default.
	 */
	public static RequestHandle get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TIME_OUT);
		return client.get(url, params, handler);
    }

	/**
	 * Posts raw bytes, such as serialized JSON, with the content type application/json and the
	 * custom user agent. This overload passes the application context from ZXApplication, so that
	 * context must already be set up when it is called.
	 */
	public static RequestHandle post(String url, ByteArrayEntity entity, AsyncHttpResponseHandler handler) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TIME_OUT);
		String userAgent = getUserAgent();
		client.setUserAgent(userAgent);
		client.addHeader("User-Agent", userAgent);
		return client.post(ZXApplication.getAppContext(), url, entity, "application/json", handler);
	}

    /**
     * Sends params as an asynchronous form POST, using the same user agent as the entity overload.
     */
    public static RequestHandle post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TIME_OUT);
		String userAgent = getUserAgent();
		client.setUserAgent(userAgent);
		client.addHeader("User-Agent", userAgent);
        return client.post(url, params, handler);
    }

	/**
	 * Example: with release "14" and model "X1", the string ends in "(Android; 14; X1)". It is
	 * package-private, so only classes in this package can call it.
	 */
	static String getUserAgent() {
		return "PhotoBook/295 (Android; " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";

	}

	/**
	 * Asynchronous form POST that follows redirects. Any exception while the request is built or
	 * started is printed and null is returned, so callers must check the handle for null before
	 * using it.
	 */
	public static RequestHandle sslPost(String url, RequestParams params, AsyncHttpResponseHandler handler) {
    	try {
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(TIME_OUT);
			client.setEnableRedirects(true);
			return client.post(url, params, handler);
		} catch (Exception e) {
    		e.printStackTrace();
		}

    	return null;
	}

	/**
	 * Blocking variant of sslPost: the handler's callbacks have already run when this returns, and
	 * null is returned if an exception escapes.
	 */
	public static RequestHandle sslPostSync(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		try {
			SyncHttpClient client = new SyncHttpClient();
			client.setTimeout(TIME_OUT);
			client.setEnableRedirects(true);
			return client.post(url, params, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Asynchronous form POST using the longer SEND_TIME_OUT instead of TIME_OUT, with redirects
	 * followed and the url and params logged at debug level before sending.
	 */
	public static RequestHandle post_readTimeOut(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		Log.d(TAG, "ZXRestService::post() - url=" + url);
		Log.d(TAG, "ZXRestService::post() - params=" + params);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(SEND_TIME_OUT);
		client.setEnableRedirects(true);
		return client.post(url, params, handler);
	}

}
