/*
 * Sends form-encoded POST requests through one OkHttp client per instance, with an in-memory
 * cookie jar. connectPost turns a JSON object into form fields and queues the call. It then hands
 * the outcome to an HttpCallback on the activity's UI thread. A JSON reply counts as a success
 * only when its rtncode is 200. Each new request cancels the instance's previous call, so only the
 * latest request stays active.
 */
package com.fenrorex.dicabook.network.http;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpConnect {
    /**
     * Connect and read use 60 seconds; write gets three times that, 180 seconds, for large
     * uploads.
     */
    private final int TIME_OUT = 60;// 60초
    private final int TIME_OUT_UPLOAD = TIME_OUT * 3;// 180초
    private DialogInterface.OnClickListener popupListner = null;
    private String TAG = HttpConnect.class.getSimpleName();
    private Call call;
    private OkHttpClient httpClient;
    private Activity mActivity;

    /**
     * Cookies live only in this instance's map, so they are lost when the HttpConnect is
     * discarded.
     */
    public HttpConnect(Activity activity) {
        // 쿠키 설정
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        this.mActivity = activity;

        httpClient = builder
                .cookieJar(new CookieJar() {
                    private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // Each response replaces the whole cookie list stored for that exact URL.
                        cookieStore.put(url, cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = new ArrayList<Cookie>();
                        // Every stored list is scanned, so a cookie saved from one URL is sent to
                        // any other URL it matches by domain and path.
                        for (List<Cookie> stored : cookieStore.values()) {
                            for (Cookie cookie : stored) {
                                if (cookie.matches(url)) cookies.add(cookie);
                            }
                        }
                        return cookies;
                    }
                })
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT_UPLOAD, TimeUnit.SECONDS)
                .build();
    }

    public void connectPost(String url, JSONObject param, HttpCallback callback) {
        try {
            // Cancelling the previous call makes its own callback fire onFailure, which here
            // reports code 1.
            if (call != null) {
                try {
                    call.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            FormBody.Builder build = new FormBody.Builder();

            // A null param is sent as an empty form body.
            if (param == null) param = new JSONObject();
            Iterator<String> iterator = param.keys();
            while (iterator.hasNext()) {
                try {
                    String key = iterator.next();
                    // getString turns non-string values into text; a key whose value can't be read
                    // is logged and left out.
                    build.add(key, param.getString(key));
                } catch (JSONException jsonExc) {
                    jsonExc.printStackTrace();
                }
            }

            Request.Builder buildRequest = new Request.Builder();
            buildRequest.url(url);
            buildRequest.post(build.build());

            Request request = buildRequest.build();
            call = httpClient.newCall(request);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Callers get results on the UI thread; a cancelled call is reported the same
                    // way as any other failure, as code 1 with the exception message.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (e.getMessage() != null && e.getMessage().equalsIgnoreCase("Canceled")) {
                                callback.onFailure(1, e.getMessage());
                            } else {
                                callback.onFailure(1, e.getMessage());
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // The body is read here on OkHttp's worker thread, before switching to the
                        // UI thread.
                        final String result = response.body().string();
                        // With no activity, nothing is delivered to the callback for a successful
                        // read.
                        if (mActivity != null) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    int rtncode = 0;
                                    String msg = null;
                                    // This one endpoint skips envelope parsing and gets the raw
                                    // body with rtncode 0.
                                    if (url.equalsIgnoreCase("https://www.fenrorex.com/s_book4/xml2json_v2.php")) {
                                        callback.onResponse(rtncode, "", result);
                                    } else {
                                        try {
                                            JSONObject object = new JSONObject(result);
                                            // A missing rtncode counts as 0 and is treated as a
                                            // failure. For example, {"rtncode":200} calls
                                            // onResponse(200, "", body); {"rtncode":500,"msg":"x"}
                                            // calls onFailure(500, "x"); a non-JSON body calls
                                            // onFailure(401, parse message).
                                            rtncode = object.isNull("rtncode") ? 0 : object.getInt("rtncode");
                                            msg = object.isNull("msg") ? null : object.getString("msg");

                                            if (rtncode == 200) {
                                                callback.onResponse(rtncode, "", result);
                                            } else {
                                                callback.onFailure(rtncode, msg);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            callback.onFailure(401, e.getMessage());
                                        }
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "e1: " + e);
                        // This path calls the callback on the worker thread, not the UI thread.
                        callback.onFailure(1, e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Catches failures raised while building or queueing the request, such as a malformed
            // URL, and reports them as code 1.
            callback.onFailure(1, "network error");
        }
    }
}
