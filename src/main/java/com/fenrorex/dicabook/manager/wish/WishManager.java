/*
 * Fetches and updates the member's hearted (wished) covers through server endpoints whose URLs are
 * read from preferences, and shows an alert popup for an insert or delete. selectWishList posts
 * the member and device ids, parses the JSON into ResponseWishList, stores the list in the static
 * wishLists field and passes it to the callback. insert_delete_WishList posts a cover id with an
 * insert or delete type and passes back the server's message and return code. insertWish makes no
 * request; it only adds a popup to a given layout. Results come back through callbacks rather than
 * return values.
 */
package com.fenrorex.dicabook.manager.wish;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook._0_root.RootActivity;
import com.fenrorex.dicabook.a3_template_preview.dialog.PopupWishAlertLayout;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.response.ResponseHeartInDB;
import com.fenrorex.dicabook.network.response.ResponseWishList;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class WishManager {

    /**
     * Receives the server's msg and rtncode; both are empty strings when the request fails or the
     * body cannot be parsed.
     */
    public interface InsertDelete {
        void result(String msg, String rtnCode);
    }

    public static String WISH_INSERT = "insert"; //하트 넣기
    public static String WISH_DELETE = "delete"; //하트 빼기
    public static String WISH_COUNT  = "getCount"; //하트 개수

    /**
     * Shared list that every successful selectWishList replaces; it is null until the first
     * success, and a failed request leaves the previous value in place.
     */
    public static ArrayList<ResponseWishList.WishItem> wishLists;
    public interface GetWishList {
        void getItems(ResponseWishList response, ArrayList<ResponseWishList.WishItem> wishLists);
    }
    public static void selectWishList(RootActivity activity, GetWishList getWishList) {
        // An empty string is used as the URL when no endpoint has been stored in preferences.
        String url = ZXPreferences.getPrefData(activity, AppData.data_heart_list_url, "");
        String member_id = ZXPreferences.getInstance().getMemberId();
        RequestParams requestParams = new RequestParams();
        requestParams.put("appkind", "2");
        requestParams.put("device_keychain", activity.getDeviceId_());
        requestParams.put("member_id", member_id);
        ZXTextHttpResponseHandler httpResponseHandler = new ZXTextHttpResponseHandler(activity, false, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String results) {
                super.onSuccess(statusCode, headers, results);
                // Reset before parsing, so a bad body leaves an empty list rather than the
                // previous one; for an empty body Gson yields null, response.result throws, and
                // the callback gets a null response with an empty list.
                wishLists = new ArrayList<>();
                ResponseWishList response = null;
                try {
                    Gson gson = new Gson();
                    response = gson.fromJson(results, ResponseWishList.class);
                    wishLists = response.result;
                } catch (Exception e) {
                    // The raw body is recorded as its own exception so it can be read next to the
                    // parse error.
                    FirebaseCrashlytics.getInstance().recordException(new Exception(results));//Crashlytics
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                // The server may omit "result", so success callers always get a non-null list.
                if (wishLists==null) {
                    wishLists = new ArrayList<>();
                }
                getWishList.getItems(response, wishLists);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String results, Throwable error) {
                super.onFailure(statusCode, headers, results, error);
                // Failure is signalled by a null list, which a success never produces.
                getWishList.getItems( null, null);
            }
        };
        ZXRestService.post(url, requestParams, httpResponseHandler);
    }

    public static void insert_delete_WishList(RootActivity activity, String productKind, String coverId, String type, String colorId_select, InsertDelete insertDelete) {
        String url = ZXPreferences.getPrefData(activity, AppData.data_heart_in_db, "");
        String member_id = ZXPreferences.getInstance().getMemberId();
        RequestParams requestParams = new RequestParams();
        requestParams.put("appkind", "2");
        requestParams.put("device_keychain", activity.getDeviceId_());
        requestParams.put("member_id", member_id);
        requestParams.put("cover_id", coverId);
        requestParams.put("type", type);

        // Only the leather photobook sends a selected color; productKind must be non-null here.
        if (productKind.equals("photobookleather")) {
            requestParams.put("colorid_select", colorId_select);
        }
        ZXTextHttpResponseHandler httpResponseHandler = new ZXTextHttpResponseHandler(activity, false, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String results) {
                super.onSuccess(statusCode, headers, results);
                String msg = "";
                String rtncode = "";
                try {
                    Gson gson = new Gson();
                    ResponseHeartInDB response = gson.fromJson(results, ResponseHeartInDB.class);
                    // If Gson returns null, this line throws and both values stay empty.
                    rtncode = response.rtncode;
                    msg = response.msg;
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception(results));//Crashlytics
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                insertDelete.result(msg, rtncode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String results, Throwable error) {
                super.onFailure(statusCode, headers, results, error);
                insertDelete.result("", "");
            }
        };
        ZXRestService.post(url, requestParams, httpResponseHandler);
    }

    public static void insertWish(Activity activity, ViewGroup mainLayout, String type) {
        if (mainLayout==null) return;
        // type must be non-null; any value other than insert or delete, including WISH_COUNT, adds
        // nothing.
        if (type.equals(WishManager.WISH_INSERT)) {
            // The boolean is true for the insert popup and false for the delete popup.
            PopupWishAlertLayout popupWishAlertLayout = new PopupWishAlertLayout(activity, mainLayout, true);
            mainLayout.addView(popupWishAlertLayout);
            popupWishAlertLayout.setLayoutParamsCenter();
        } else if (type.equals(WishManager.WISH_DELETE)) {
            PopupWishAlertLayout popupWishAlertLayout = new PopupWishAlertLayout(activity, mainLayout, false);
            mainLayout.addView(popupWishAlertLayout);
            popupWishAlertLayout.setLayoutParamsCenter();
        }
    }

}
