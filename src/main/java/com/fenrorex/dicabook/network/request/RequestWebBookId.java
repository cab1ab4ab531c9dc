/*
 * Asks the server to create a webbook ID for an edited photobook, sending member, cover, size,
 * color, page count and price taken from an EditItem. It passes the decoded reply to a callback.
 * getBookTypeSmallX turns the item's numeric book-size code into the type letter and size name
 * that the request sends. The endpoint is the webbook-ID URL saved by the update check.
 */
package com.fenrorex.dicabook.network.request;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrorex.dicabook.a7_basket.Price_Ori_DIS;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.network.response.ResponseWebBookId;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RequestWebBookId {

    private static String TAG = "RequestWebBookId";

    /**
     * fail is used only for transport errors. success runs for every HTTP success and may receive
     * null when the reply fails to decode or its rtncode is not "200".
     */
    public interface RequestGetWebBookIdCallback {
        void fail();
        void success(ResponseWebBookId response);
    }

    public static void requestGetWebBookId(EditItem item, boolean is_new, RequestGetWebBookIdCallback mRequestGetWebBookIdCallback) {
        String colorId = item.getColorId();
        String bookSize = item.getBookSize();
        // getCoverId must hold an integer, because Integer.parseInt throws NumberFormatException
        // on anything else, before any request is sent.
        int coverId = Integer.parseInt(item.getCoverId());
        String kind = item.getBookCover();
        // bookSize must be one of the codes 0 to 11. Otherwise both entries are null and
        // size.toLowerCase below throws NullPointerException.
        String[] type__ = getBookTypeSmallX(bookSize);
        String type = type__[0];
        String size = type__[1];
        String url = ZXPreferences.getInstance().getPrefData(AppData.data_webbook_make_wbid, "");

        RequestParams params = new RequestParams();
        params.put("member_id", ZXPreferences.getInstance().getMemberId());
        long time = System.currentTimeMillis();
        // The title is the current local time as twelve digits (year, month, day, hour, minute),
        // so two books made in the same minute get the same title.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
        String wb_title = format.format(new Date(time));
        params.put("wb_title", wb_title);
        params.put("WB_COVER_ID", ""+coverId);
        params.put("WB_KIND_ID", ""+PhotoBookUtils.getCoverInt(kind));
        params.put("WB_TYPE", type);
        // Lower-casing changes only the a4 and b5 names; the other sizes contain just digits and
        // x.
        params.put("WB_STD", size.toLowerCase());
        params.put("WB_COLOR_ID", colorId);
        params.put("WB_PAGE", item.getInnerPageCnt_pow2());
        params.put("WB_PRICE", new Price_Ori_DIS(item).resultPrice_cnt);
        params.put("is_new", is_new);

        ZXRestService.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mRequestGetWebBookIdCallback.fail();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ResponseWebBookId response = null;
                try {
                    ResponseWebBookId res = new Gson().fromJson(responseString, ResponseWebBookId.class);
                    Log.d(TAG, "response: " + res);
                    // A null decode result makes this dereference throw, which the catch records,
                    // so that case also reaches success with null.
                    if(res.rtncode.equals("200")) {
                        response = res;
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                // Called outside the try, so each successful HTTP response produces one success
                // call, with response still null unless rtncode was "200".
                mRequestGetWebBookIdCallback.success(response);
            }
        });

    }

    /**
     * Each code maps to a type letter (H, V or R) and a size name: "3" gives {"V", "5x7"} and "8"
     * gives {"R", "10x10"}. An unlisted code returns an array of two nulls, and a null bookSize
     * throws.
     */
    public static String[] getBookTypeSmallX(String bookSize) {
        String [] result = new String[2];
        if(bookSize.equalsIgnoreCase("0")) {
            result[0] = "H";
            result[1] = "4x6";
        } else if(bookSize.equalsIgnoreCase("1")) {
            result[0] = "V";
            result[1] = "4x6";
        } else if(bookSize.equalsIgnoreCase("2")) {
            result[0] = "H";
            result[1] = "5x7";
        } else if(bookSize.equalsIgnoreCase("3")) {
            result[0] = "V";
            result[1] = "5x7";
        } else if(bookSize.equalsIgnoreCase("4")) { // 6x6 rect
            result[0] = "R";
            result[1] = "6x6";
        } else if(bookSize.equalsIgnoreCase("5")) { // 8x8 rect
            result[0] = "R";
            result[1] = "8x8";
        } else if(bookSize.equalsIgnoreCase("6")) {
            result[0] = "H";
            result[1] = "a4";
        } else if(bookSize.equalsIgnoreCase("7")) {
            result[0] = "V";
            result[1] = "a4";
        } else if(bookSize.equalsIgnoreCase("8")) {
            result[0] = "R";
            result[1] = "10x10";
        } else if(bookSize.equalsIgnoreCase("9")) {
            result[0] = "H";
            result[1] = "b5";
        } else if(bookSize.equalsIgnoreCase("10")) {
            result[0] = "V";
            result[1] = "b5";
        } else if(bookSize.equalsIgnoreCase("11")) {
            result[0] = "V";
            result[1] = "6x8";
        }
        return result;
    }


}
