/*
 * Gates the start of editing on two network calls made in sequence. Building a StartManager fires
 * the API-type request at once. Only when that succeeds is the guide-title request made for the
 * cover's code. A non-null title result hands the intent given at construction back through
 * StartEditActivityCallback.success. An error from either step, or a null result, ends in fail().
 */
package com.fenrorex.dicabook.a5_edit.start_manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fenrorex.dicabook.manager.ai.RequestGetApiTypeManager;
import com.fenrorex.dicabook.network.request.RequestGuideTitleData;
import com.fenrorex.dicabook.network.response.ResponseBookTitleInfo;
import com.fenrorex.dicabook.network.response.ResponseGetApiType;

public class StartManager {
    private final Activity mActivity;
    private final String mCover;
    private final Intent intent;
    private final StartEditActivityCallback startEditActivityCallback;
    /**
     * No separate start call exists; the constructor begins the request chain, so the callback
     * must be ready before construction.
     */
    public StartManager(Activity activity, String cover, Intent intent, StartEditActivityCallback startEditActivityCallback){
        mActivity = activity;
        mCover = cover;
        this.intent = intent;
        this.startEditActivityCallback = startEditActivityCallback;
        startApiManager();
    }

    private void startApiManager(){
        RequestGetApiTypeManager.getApiType(mActivity, new RequestGetApiTypeManager.GetApiTypeListener() {
            @Override
            public void getApiTypeEnd(ResponseGetApiType responseGetApiType, String error) {
                // An empty or null error string counts as success; any text goes to fail() without
                // trying the guide request.
                if (TextUtils.isEmpty(error)) {
                    //SUCCESS
                    getGuidApi();
                } else {
                    //fail
                    startEditActivityCallback.fail();
                }
            }

        });
    }

    private  void getGuidApi(){
        // The cover is turned into a request code here; the response arrives only through the
        // listener below.
        new RequestGuideTitleData(RequestGuideTitleData.getCoverCode(mCover),
            new RequestGuideTitleData.GetGuideTitleDataListener() {
                @Override
                public void onSuccess(ResponseBookTitleInfo result) {
                    // A null result is routed into this listener's own onFailure, so the caller
                    // sees the same fail() as for a network failure.
                    if(result != null){
                        startEditActivityCallback.success(intent);
                    }else{
                        onFailure();
                    }
                }

                @Override
                public void onFailure() {
                    startEditActivityCallback.fail();
                }
            });
    }

    public interface StartEditActivityCallback{
        public void success(Intent intent);
        public void fail();
    }

}
