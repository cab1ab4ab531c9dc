/*
 * Checks in the background whether a URL answers a HEAD request with HTTP 200, then reports the
 * result to a callback on the UI thread; start it with execute() after construction. An empty URL,
 * any non-200 code including redirects, and any exception all yield false.
 */
package com.fenrorex.dicabook.utils.url;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

public class CheckExistsUrl extends AsyncTask<Void, Void, Boolean> {
    private String TAG = "CheckExistsUrl";
    private String mUrlName;

    public interface CheckExistsUrlCallback {
        void urlCallback(boolean isSuccess);
    }

    private final CheckExistsUrlCallback mCheckExistsUrlCallback;

    public CheckExistsUrl(String str, CheckExistsUrlCallback mCheckExistsUrlCallback) {
        this.mUrlName = str;
        this.mCheckExistsUrlCallback = mCheckExistsUrlCallback;
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            if(TextUtils.isEmpty(mUrlName)) return false;
            // This setting is static, so it turns off redirect following for every
            // HttpURLConnection in the process; a 301 or 302 therefore counts as missing.
            HttpURLConnection.setFollowRedirects(false);
            // Encode spaces so the URL can be opened
            mUrlName = mUrlName.replaceAll(" ", "%20");

            HttpURLConnection con = (HttpURLConnection) new URL(mUrlName).openConnection();
            con.setRequestMethod("HEAD");
            if(con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return true;
            }else{
                return false;
            }
        }catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "url:" + mUrlName);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        super.onPostExecute(isSuccess);
        // The callback must be non-null; it always receives true or false, because every path in
        // doInBackground returns a value.
        mCheckExistsUrlCallback.urlCallback(isSuccess);
    }
}
