/*
 * Runs three requests one after another and reports once through GetApiManagerInterface. First it
 * fetches the mask frames; only when that succeeds does it fetch the mask shapes. Only when both
 * succeed does it download the book JSON from a fixed URL. On success, the JSON is parsed into
 * ModelWebBookData and turned into an EditItem with one PageDto per page. Any failed step calls
 * end with a null EditItem, so the caller must check that item before use.
 */
package com.fenrorex.dicabook.integrate;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.network.request.GetMaskFrame;
import com.fenrorex.dicabook.network.request.GetMaskShape;
import com.fenrorex.dicabook.network.response.ResponseMaskFrame;
import com.fenrorex.dicabook.network.response.ResponseMaskShape;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.utils.AndroidUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class GetWebAPIManager {

    private static String TAG = "GetWebAPIManager";
    /**
     * Set by getAPIManger and read later inside the asynchronous success callback. The manager
     * keeps the Activity referenced until the next call replaces it.
     */
    private Activity mActivity;

    /**
     * Starts the chain; each branch of the chain ends in a single end call.
     */
    public void getAPIManger(Activity activity, GetApiManagerInterface getApiManagerInterface) {
        this.mActivity = activity;

        getMaskFrameAPI(getApiManagerInterface);
    }

    private void getMaskFrameAPI(GetApiManagerInterface getApiManagerInterface) {
        GetMaskFrame.getMaskFrame(new GetMaskFrame.GetMaskFrameInterface() {
            @Override
            public void end(ResponseMaskFrame responseMaskFrame) {
                // A missing frame response stops the chain, and all three end arguments are null.
                if(responseMaskFrame != null) {
                    getMaskShapeApi(getApiManagerInterface, responseMaskFrame);
                } else {
                    getApiManagerInterface.end(null,null, null);
                }
            }
        });
    }

    private void getMaskShapeApi(GetApiManagerInterface getApiManagerInterface, ResponseMaskFrame responseMaskFrame) {
        GetMaskShape.getMaskShape(new GetMaskShape.GetMaskShapeInterface() {
            @Override
            public void end(ResponseMaskShape responseMaskShape) {
                if(responseMaskShape != null) {
                    getAPI(getApiManagerInterface, responseMaskFrame, responseMaskShape);
                } else {
                    // The frame that was already fetched is dropped here as well. Only failures in
                    // the final download keep both mask responses.
                    getApiManagerInterface.end(null,null, null);
                }
            }
        });
    }


    private void getAPI(GetApiManagerInterface getApiManagerInterface, ResponseMaskFrame responseMaskFrame, ResponseMaskShape responseMaskShape) {
        String url = "https://webbook.example/wbdata/2287369/575144/575144.json";
        // Sent empty, so the request carries nothing beyond the URL.
        RequestParams params = new RequestParams();

        ZXRestService.get(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                // Passing both masks lets the caller tell a failed book download (null item,
                // non-null masks) from an earlier mask failure (all null).
                getApiManagerInterface.end(null, responseMaskFrame, responseMaskShape);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                EditItem editItem = new EditItem();

                // The catch receives several failures: malformed JSON, a null parse result from an
                // empty body, a missing pages array, and a non-numeric KindID.
                try {
                    Gson gson = new Gson();
                    ModelWebBookData webData = gson.fromJson(responseString, ModelWebBookData.class);
                    ArrayList<PageDto> mArrPageContentDto = new ArrayList<>();

                    // One clock reading serves as the session ID and as the base for page IDs.
                    long nTimetamp1 = System.currentTimeMillis();

                    String sessionId = nTimetamp1+"";
                    editItem.setmSessionId(sessionId);

                    for(int i=0; i<webData.pages.length; i++) {
                        ModelWebBookData.Page page = webData.pages[i];

                        PageDto pageDto = new PageDto();
                        // Page i gets base + i. For example, a base of 5000 and three pages give
                        // IDs 5000, 5001 and 5002, so the first page ID equals the session ID.
                        long nTime = i+nTimetamp1;
                        String pageId = nTime+"";

                        // copyWebBook receives the Activity stored by getAPIManger and the shared
                        // session ID.
                        pageDto.copyWebBook(mActivity, sessionId, pageId, page);
                        mArrPageContentDto.add(pageDto);
                    }

                    editItem.mCoverId = webData.CoverID;

                    // KindID arrives as a string and is parsed to an int to select the cover.
                    editItem.setmBookCover(AppData.getCoverAppData(Integer.parseInt(webData.KindID)));

                    editItem.mBookSize = webData.BookType;

                    editItem.setPageArray(mArrPageContentDto);

                    getApiManagerInterface.end(editItem, responseMaskFrame, responseMaskShape);

                } catch ( Exception e) {
                    Log.d(TAG, AndroidUtils.printStackError(e));

                    getApiManagerInterface.end(null,responseMaskFrame, responseMaskShape );
                }
            }
        });
    }

    /**
     * editItem is null on any failure. Both mask responses are null when either mask request
     * failed.
     */
    public interface GetApiManagerInterface {
        void end(EditItem editItem, ResponseMaskFrame responseMaskFrame, ResponseMaskShape responseMaskShape);
    }
}
