/*
 * Creates a cloud album folder with the caller's name for the stored member id, posting to a host
 * that ZXRestService picks from the option argument. A progress indicator is shown before the post
 * and dismissed on every outcome. The callback gets success only when the parsed response has
 * return code 200, and fail otherwise.
 */
package com.fenrorex.dicabook.network.request;

import android.app.Activity;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.response.ZXResponseBase;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import cz.msebera.android.httpclient.Header;

public class RequestMakeCloudFolder {
    public interface requestMakeCloudFolder {
        void success();
        void fail(String msg);
    }

    public static void requestMakeCloudFolder(Activity mActivity, final String folderName, String option, final requestMakeCloudFolder callback) {

        RequestParams params = new RequestParams();
        params.put("member_id", ZXPreferences.getInstance().getMemberId());
        params.put("album_name", folderName);

        String url = ZXRestService.getMakeFolderHost(option);

        AndroidUtils.showProgress(mActivity);

        ZXRestService.post(url, params, new ZXTextHttpResponseHandler(mActivity,false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                // Each branch dismisses the progress itself. A parsed response returns early after
                // calling success, or fail with the server's msg. A null parse result or an
                // exception falls through to the generic failure below.
                try {
                    ZXResponseBase zxResponseBase = new Gson().fromJson(responseBody, ZXResponseBase.class);
                    if(zxResponseBase != null) {
                        if(zxResponseBase.rtncode.equals("200")) {
                            callback.success();
                        } else {
                            callback.fail(zxResponseBase.msg);
                        }
                        AndroidUtils.dismissProgress();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                callback.fail("");
                AndroidUtils.dismissProgress();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // On an HTTP failure the callback gets no server message.
                callback.fail("");
                AndroidUtils.dismissProgress();
            }
        });
    }

}
