/*
 * Links or unlinks an SNS account on the server, each through its own AsyncTask that calls
 * RetrofitService off the main thread. Both flows share SnsLoginListener and one callback order:
 * onStart before work begins, then onFinish, then exactly one outcome. The outcome is onSuccess
 * when rtncode is "200", onFailure(code, msg) for any other code, or onFailure() when no response
 * was produced. Empty arguments, thrown exceptions and an empty HTTP body all lead to onFailure()
 * without detail. Every request builds its own OkHttpClient and Retrofit with 30 second read and
 * connect timeouts.
 */
package com.fenrorex.dicabook.retrofit.present;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenrorex.dicabook.network.retrofit2.RetrofitService;
import com.fenrorex.dicabook.retrofit.response.ResponseSnsConnection;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SnsAccessPresenter {
    /**
     * The three strings travel to doInBackground through execute in this order: type, uid, token.
     */
    public static boolean snsConnect(String snsType, String snsUid, String AccessToken, SnsLoginListener listener) {
        new AsyncTask<String, Void, ResponseSnsConnection>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                listener.onStart();
            }

            @Override
            protected ResponseSnsConnection doInBackground(String... objParams) {
                String type = objParams[0];
                String uid = objParams[1];
                String accessToken = objParams[2];

                // Any empty type, uid or token skips the network call; the null result reaches the
                // listener as onFailure() with no code.
                if (TextUtils.isEmpty(type)) {
                    return null;
                }
                if (TextUtils.isEmpty(uid)) {
                    return null;
                }
                if (TextUtils.isEmpty(accessToken)) {
                    return null;
                }

                try {
                    return requestSnsConnect(type, uid, accessToken);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(ResponseSnsConnection response) {
                super.onPostExecute(response);
                listener.onFinish();
                if (response == null) {
                    listener.onFailure();
                } else {
                    // The server's rtncode must be non-null, and for failures numeric, since
                    // parseInt throws on anything else.
                    if (response.rtncode.equals("200")) {
                        listener.onSuccess(response);
                    } else {
                        // Passes the server's message along so the caller can show why linking
                        // failed.
                        listener.onFailure(Integer.parseInt(response.rtncode), response.msg);
                    }
                }
            }
        }.execute(snsType, snsUid, AccessToken);
        // Always true once queued; success or failure is reported only through the listener.
        return true;
    }

    private static ResponseSnsConnection requestSnsConnect(String snsType, String snsUid, String AccessToken) throws IOException {

        OkHttpClient clientBuilder = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://m.photobook.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(clientBuilder)
                .build();

        RetrofitService service = retrofit.create(RetrofitService.class);
        // Executes synchronously on the worker thread; a non-2xx status yields a null body and so
        // onFailure().
        return service.requestSnsConnect(snsType, snsUid, AccessToken).execute().body();
    }

    /**
     * Mirrors snsConnect but sends only type and uid, so no access token is checked or sent.
     */
    public static boolean snsDisConnect(String snsType, String snsUid, SnsLoginListener listener) {
        new AsyncTask<String, Void, ResponseSnsConnection>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                listener.onStart();
            }

            @Override
            protected ResponseSnsConnection doInBackground(String... objParams) {
                String type = objParams[0];
                String uid = objParams[1];

                // Either value being empty ends the task with null, reported as onFailure().
                if (TextUtils.isEmpty(type)) {
                    return null;
                }
                if (TextUtils.isEmpty(uid)) {
                    return null;
                }
                try {
                    return requestSnsDisConnect(type, uid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(ResponseSnsConnection response) {
                super.onPostExecute(response);
                listener.onFinish();
                if (response == null) {
                    listener.onFailure();
                } else {
                    if (response.rtncode.equals("200")) {
                        listener.onSuccess(response);
                    } else {
                        listener.onFailure(Integer.parseInt(response.rtncode), response.msg);
                    }
                }
            }
        }.execute(snsType, snsUid);
        return true;
    }

    private static ResponseSnsConnection requestSnsDisConnect(String snsType, String snsUid) throws IOException {

        OkHttpClient clientBuilder = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://m.photobook.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(clientBuilder)
                .build();

        RetrofitService service = retrofit.create(RetrofitService.class);
        return service.requestSnsDisConnect(snsType, snsUid).execute().body();
    }

    /**
     * Shared by connect and disconnect, so a listener cannot tell from the callbacks alone which
     * request finished.
     */
    public interface SnsLoginListener {
        abstract void onStart();

        abstract void onFinish();

        abstract void onFailure();

        abstract void onFailure(int errCode, String errMsg);

        abstract void onSuccess(ResponseSnsConnection result);
    }
}
