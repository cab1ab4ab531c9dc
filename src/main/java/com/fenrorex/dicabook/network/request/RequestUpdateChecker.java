/*
 * Runs the app's startup information request, posting device, member and version details. It fans
 * the reply out into many preference keys that other requests later read as their endpoints, such
 * as the stop-order, template-layout and webbook-ID URLs. Callers use getUpdateCheck, which either
 * forces the request or answers from a cached ResponseUpdateCheck loaded from preferences into a
 * static field. Every listener call is skipped when the listener is null or the activity is null
 * or finishing, so a closed screen receives no result.
 */
package com.fenrorex.dicabook.network.request;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.RootActivity;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.response.ResponseUpdateCheck;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import cz.msebera.android.httpclient.Header;

public class RequestUpdateChecker {

    /**
     * onFail gets the server's rtncode and msg for a non-200 reply, or a null code with the
     * weak-network string for network and parse failures.
     */
    public interface UpdateCheckInterface {
        void onFail(String rtncode, String msg);
        void updateCheck(ResponseUpdateCheck responseUpdateCheck);
    }

    private static final String TAG = "RequestUpdateChecker";

    /**
     * Static cache shared by both getUpdateCheck overloads, filled lazily from preferences by the
     * getter below.
     */
    public static ResponseUpdateCheck updateCheck;
    /**
     * Only this getter assigns the field here; getUpdateCheck_ saves replies to preferences
     * without touching it.
     */
    public static ResponseUpdateCheck getUpdateCheck() {
        if (updateCheck == null) {
            updateCheck = ZXPreferences.getInstance().getUpdateCheck();
        }
        return updateCheck;
    }

    /**
     * With isApiRequest false and a cached reply present, the listener is called synchronously on
     * the caller's thread and no request is made. Otherwise the result arrives later through the
     * HTTP handler.
     */
    public static void getUpdateCheck(RootActivity activity, boolean isApiRequest, UpdateCheckInterface listener) {
        if (isApiRequest) {
            getUpdateCheck_(activity, listener);

        } else {
            ResponseUpdateCheck updateCheck = getUpdateCheck();
            if (updateCheck != null) {
                if (listener != null) {
                    listener.updateCheck(updateCheck);
                }
            } else {
                // Nothing cached in memory or preferences, so the method falls back to a network
                // request.
                getUpdateCheck_(activity, listener);
            }
        }
    }

    /**
     * 상품, 공통 정보 API
     */
    public static void getUpdateCheck_(RootActivity activity, final UpdateCheckInterface listener) {
        RequestParams params = new RequestParams();
        params.put("member_id", ZXPreferences.getInstance().getMemberId());
        params.put("appkind", "2");
        params.put("device_keychain", AndroidUtils.getDeviceId_());
        params.put("os", "android");
        params.put("device_version", Build.VERSION.SDK_INT);
        params.put("part", "4");
        params.put("appversion", AndroidUtils.getVersionCode(activity));
        params.put("device", AndroidUtils.getDeviceName());
        // The basket count is read from the local database only while the activity is alive, so
        // requests from a closed screen omit the basket field.
        if (activity != null && !activity.isFinishing()) {
            params.put("basket", ""+ AppDB.getInstance().getBasketItemCount());
        }
        Log.d(TAG, AndroidUtils.TEST_LOG + "updateCheck request");

        // The same device token is sent under two parameter names.
        String token = ZXPreferences.getInstance().getDeviceToken();
        params.put("fcmToken", token);
        params.put("DeviceToken", token);
        params.put("rebuild_date", ZXPreferences.getInstance().getIsFirstInstall());

        // The endpoint is fixed here, unlike the preference-driven URLs used by the other
        // requests.
        ZXRestService.post("https://api.app-vendor.example/_book_v2.php", params, new ZXTextHttpResponseHandler(activity, false, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                super.onSuccess(statusCode, headers, body);

                try {
                    ResponseUpdateCheck response = new Gson().fromJson(body, ResponseUpdateCheck.class);
                    // Success requires a decoded reply with rtncode exactly "200". A null rtncode
                    // throws here and lands in the catch block.
                    if (response != null && response.rtncode.equals("200")) {
                        // The whole reply is kept for getUpdateCheck, then each field is copied
                        // under its own key. These writes run in order with no rollback, so an
                        // exception partway through, such as a null mask object, leaves the
                        // earlier keys updated while the listener is told the request failed.
                        ZXPreferences.getInstance().setUpdateCheck(response);
                        ZXPreferences.getInstance().setPrefData("myalbum_upload_file_link", response.myalbum_upload_file_link);
                        ZXPreferences.getInstance().setPrefData("SIZE_PRICE_URL", response.SIZE_PRICE_URL);
                        ZXPreferences.getInstance().setPrefData("mypage_url", response.mypage_url);
                        ZXPreferences.getInstance().setPrefData("point_url", response.point_url);
                        ZXPreferences.getInstance().setPrefData("coupon_url", response.coupon_url);
                        ZXPreferences.getInstance().setPrefData("sizeinfo_url", response.sizeinfo_url);
                        ZXPreferences.getInstance().setPrefData("order_url", response.order_url);
                        ZXPreferences.getInstance().setPrefData("customer_url", response.customer_url);
                        ZXPreferences.getInstance().setPrefData("review_url", response.review_url);
                        ZXPreferences.getInstance().setPrefData("company_url", response.company_url);
                        ZXPreferences.getInstance().setPrefData("privacy_url", response.privacy_url);
                        ZXPreferences.getInstance().setPrefData("picture_url", response.picture_url);
                        ZXPreferences.getInstance().setPrefData("guide_url", response.guide_url);
                        ZXPreferences.getInstance().setPrefData("privacy_fenrorex_url", response.privacy_fenrorex_url);
                        ZXPreferences.getInstance().setPrefData("setpass_find_url", response.setpass_find_url);
                        ZXPreferences.getInstance().setPrefData("guide_imgurl", response.guide_imgurl);
                        ZXPreferences.getInstance().setPrefData("privacy_imgurl", response.privacy_imgurl);
                        ZXPreferences.getInstance().setPrefData("main_url", response.main_url);
                        // Several keys differ from their field names, such as
                        // data_delivery_back_msg for delivery_back_msg and data_slide_mypage for
                        // side_mypage, so readers must use the key string, not the field name.
                        ZXPreferences.getInstance().setPrefData("data_delivery_back_msg", response.delivery_back_msg);
                        ZXPreferences.getInstance().setPrefData("data_open_category_list", response.open_category_list);
                        ZXPreferences.getInstance().setPrefData("data_open_product_list", response.openProductList);
                        ZXPreferences.getInstance().setPrefData("data_open_product_detail", response.openProductDetail);
                        ZXPreferences.getInstance().setPrefData("data_category_list", response.category_list);
                        ZXPreferences.getInstance().setPrefData("data_product_kind_list", response.product_kind_list);
                        ZXPreferences.getInstance().setPrefData("data_product_kind_view", response.product_kind_view);
                        ZXPreferences.getInstance().setPrefData("data_slide_mypage", response.side_mypage);
                        ZXPreferences.getInstance().setPrefData("DATA_PHOTO_CLOUD", response.photo_cloud);
                        ZXPreferences.getInstance().setPrefData(AppData.data_terms_url, response.terms_url);
                        ZXPreferences.getInstance().setPrefData(AppData.data_privacy_new_url, response.privacy_new_url);
                        ZXPreferences.getInstance().setPrefData(AppData.data_heart_list_url, response.heartListUrl);
                        ZXPreferences.getInstance().setPrefData(AppData.data_heart_in_db, response.heartIndb);
                        ZXPreferences.getInstance().setPrefData(AppData.data_cloud_title, response.getCloudTitle());
                        ZXPreferences.getInstance().setPrefData(AppData.data_simple_order_end_date, response.simple_order_end_date);
                        ZXPreferences.getInstance().setPrefData(AppData.data_standing_order_end_date_m46, response.standing_order_end_date);
                        ZXPreferences.getInstance().setPrefData(AppData.data_standing_end_msg_m46, response.standing_end_msg);
                        ZXPreferences.getInstance().setPrefData(AppData.data_standing_end_use_m46, response.standing_end_use);
                        ZXPreferences.getInstance().setPrefData(AppData.data_standing_order_end_date_l57, response.standing_order_end_l57_date);
                        ZXPreferences.getInstance().setPrefData(AppData.data_standing_end_msg_l57, response.standing_end_l57_msg);
                        ZXPreferences.getInstance().setPrefData(AppData.data_standing_end_use_l57, response.standing_end_l57_use);
                        // Read by RequestTemplateData.requestTemplateList as its download URL.
                        ZXPreferences.getInstance().setPrefData(AppData.data_photobook_layout_url, response.photobook_layout_url);
                        ZXPreferences.getInstance().setPrefData(AppData.data_fold_line_value, response.fold_line_value);
                        ZXPreferences.getInstance().setPrefData(AppData.data_show_popup__stop_order_check, response.stop_order_check);
                        // Read by RequestStopOrderApi, where an empty value makes that request
                        // fail without contacting the server.
                        ZXPreferences.getInstance().setPrefData(AppData.data_stop_order_api, response.stop_order_api);
                        ZXPreferences.getInstance().setPrefData(AppData.data_fold_line_value, response.fold_line_value);
                        // Read by RequestWebBookId as the endpoint that creates a webbook ID.
                        ZXPreferences.getInstance().setPrefData(AppData.data_webbook_make_wbid, response.webbook_make_wbid);
                        ZXPreferences.getInstance().setPrefData(AppData.data_webbook_img_upload, response.webbook_img_upload);
                        // Host and list path are joined by plain concatenation with no separator,
                        // so host "A" and shapelist "B" store "AB".
                        ZXPreferences.getInstance().setPrefData(AppData.data_mask_shape_url, response.mask.host + response.mask.shapelist);
                        ZXPreferences.getInstance().setPrefData(AppData.data_mask_frame_url, response.mask.host + response.mask.framelist);
                        ZXPreferences.getInstance().setPrefData(AppData.data_discontinuance_msg_use, response.discontinuance_msg_use);
                        ZXPreferences.getInstance().setPrefData(AppData.data_discontinuance_msg, response.discontinuance_msg);
                        ZXPreferences.getInstance().setPrefData(AppData.data_is_survey, response.is_survey);
                        ZXPreferences.getInstance().setPrefData(AppData.data_surveyUrl, response.surveyUrl);
                        // Unlike the other fields, an empty notice value does not overwrite the
                        // stored one, so the last non-empty notice stays in effect.
                        if(!TextUtils.isEmpty(response.noticeWebview)) {
                            ZXPreferences.getInstance().setPrefData("data_noticeWebview", response.noticeWebview);
                        }

                        // The listener call sits inside the try, so an exception thrown by the
                        // listener itself is caught below and followed by onFail.
                        if (activity != null && !activity.isFinishing()) {
                            if (listener != null) {
                                listener.updateCheck(response);
                            }
                        }

                    } else if (response != null) {
                        if (activity != null && !activity.isFinishing()) {
                            if (listener != null) {
                                listener.onFail(response.rtncode, response.msg);
                            }
                        }
                    } else {
                        if (activity != null && !activity.isFinishing()) {
                            if (listener != null) {
                                listener.onFail(null, activity.getResources().getString(R.string.zx_weak_network));
                            }
                        }
                    }

                } catch (Exception e) {
                    // The raw body is logged before the exception so the crash report shows what
                    // failed to decode.
                    FirebaseCrashlytics.getInstance().log(body);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    if (activity != null && !activity.isFinishing()) {
                        if (listener != null) {
                            listener.onFail(null, activity.getResources().getString(R.string.zx_weak_network));
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Transport failures and error statuses all map to the same weak-network message
                // with a null code.
                super.onFailure(statusCode, headers, responseString, throwable);
                if (activity != null && !activity.isFinishing()) {
                    if (listener != null) {
                        listener.onFail(null, activity.getResources().getString(R.string.zx_weak_network));
                    }
                }
            }
        });
    }
}
