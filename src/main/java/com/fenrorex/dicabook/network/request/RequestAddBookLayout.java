/*
 * Asks the server to add a book layout for a given book type and reports the outcome to a listener
 * on the main thread. The post runs on a new background thread. Its response string is then posted
 * to the main looper, where Gson parses it and the return code is checked for 200. On every path
 * the listener's onSuccess or onFailure is called once.
 */
package com.fenrorex.dicabook.network.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook.network.response.ResponseAddBookLayout;
import com.fenrorex.dicabook.network.response.ZXRestService;

public class RequestAddBookLayout {
    private static final String TAG = "RequestAddBookLayout";


    public interface AddBookLayoutListener {
        void onSuccess(ResponseAddBookLayout response);

        void onFailure();
    }


    /**
     * mListener must be non-null, since every path calls it. It runs on the main thread, not on
     * the thread that called this method.
     */
    public void requestAddBookLayout(final String bookSize, final AddBookLayoutListener mListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://api.photobook.example/BookAddLayout.php";
                Log.d(TAG, "request url:" + url);
                RequestParams params = new RequestParams();
                params.put("booktype", bookSize);
                final String jsonStr = ZXRestService.postSync(url, params);

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ResponseAddBookLayout res = null;

                        // Gson returns null for a null response string, which also leads to
                        // onFailure. A parse exception logs the raw response, records the
                        // exception in Crashlytics and leaves res null, so the failure branch
                        // below runs.
                        try {
                            res = new Gson().fromJson(jsonStr, ResponseAddBookLayout.class);
                        } catch (Exception e) {
                            Log.e(TAG, jsonStr);
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }

                        if(res != null && res.rtncode.equals("200")) {
                            mListener.onSuccess(res);
                        } else {
                            mListener.onFailure();
                        }
                    }
                });


            }
        }).start();


    }

}
