/*
 * Asks the server to create a web book id for the book described by an EditItem, then hands the
 * parsed result to a callback. It reads the color, size, cover id and cover type from the item and
 * splits the size into a type part and a standard part. These are posted with the member id and a
 * timestamp title to a URL read from preferences. The callback's end receives the response only
 * when its rtncode is "200"; on HTTP failure, parse errors or other codes it receives null.
 */
package com.fenrorex.dicabook.network.request;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.network.response.ResponseWebBookId;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import cz.msebera.android.httpclient.Header;

public class GetWebBookIdPresenter {

    public interface GetWebBookIdPresenterInterface{
        void end(ResponseWebBookId responseWebBookId);
    }

    public static void getWebBookIdPresenter(EditItem editItem, boolean isNewVersion, GetWebBookIdPresenterInterface getWebBookIdPresenterInterface){

        String colorId = editItem.getmColorId();
        String webbook_bookSize = editItem.getmBookSize();
        // parseInt throws NumberFormatException for a null or non-numeric cover id; this happens
        // before any request is sent, and end is never called.
        int webbook_coverId = Integer.parseInt(editItem.getCoverId());
        String webbook_coverType = editItem.getmBookCover();

        // Index 0 is sent as WB_TYPE and index 1 as WB_STD, so the returned array must have at
        // least two elements.
        String[] temp = BookTypeSizeUtil.getBookTypeSmallX(webbook_bookSize);

        String bookTypeTemp = temp[0];
        String bookSizeTemp = temp[1];

        // An unset preference yields an empty URL.
        String url = ZXPreferences.getInstance().getPrefData(AppData.data_webbook_make_wbid, "");

        RequestParams params = new RequestParams();
        params.put("member_id", ZXPreferences.getInstance().getMemberId());
        // The title is simply the current time in milliseconds, converted to a string.
        String temp2 = "" + System.currentTimeMillis();
        params.put("wb_title",temp2);
        params.put("WB_COVER_ID", "" + webbook_coverId);
        params.put("WB_KIND_ID","" + AppData.getCoverInt(webbook_coverType));
        params.put("WB_TYPE", bookTypeTemp);
        params.put("WB_STD", bookSizeTemp);
        params.put("WB_COLOR_ID", colorId);
        params.put("is_new", isNewVersion);
        ZXRestService.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                getWebBookIdPresenterInterface.end(null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ResponseWebBookId responseWebBookId = null;
                try{
                    Gson gson = new Gson();
                    ResponseWebBookId parsedResponse = gson.fromJson(responseString, ResponseWebBookId.class);
                    // For an empty body Gson returns null, so reading rtncode throws. The catch
                    // records that exception, and end is still called with null.
                    if(parsedResponse.rtncode.equals("200")){
                        responseWebBookId = parsedResponse;
                    }
                }catch (Exception e){
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                getWebBookIdPresenterInterface.end(responseWebBookId);
            }
        });
    }
}
