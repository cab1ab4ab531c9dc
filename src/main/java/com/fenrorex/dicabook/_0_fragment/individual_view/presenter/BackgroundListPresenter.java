/*
 * Loads the background list by two routes that report through the same listener. getBackGroundList
 * posts to the base URL plus "/BackgroundList.json" through ZXRestService and parses the text body
 * with Gson, recording parse errors to Crashlytics. getBackGroundList_ runs a blocking Retrofit
 * request on an AsyncTask and delivers the result on the main thread in onPostExecute. That second
 * route turns a null result and any exception into onFailure.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.presenter;

import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseBackground;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BackgroundListPresenter {

    public interface BackGroundListListener {
        void onSuccess(ResponseBackground data);
        void onFailure();
    }

    public static void getBackGroundList(String backgroundUrl, BackGroundListListener listener) {
        String url = backgroundUrl + "/BackgroundList.json";

        RequestParams params = new RequestParams();
        ZXRestService.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                listener.onFailure();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                try {
                    Gson gson = new Gson();
                    // Gson returns null for an empty body, and that null goes to onSuccess
                    // unchanged; only exceptions thrown while parsing or inside the listener lead
                    // to onFailure.
                    ResponseBackground data = gson.fromJson(body, ResponseBackground.class);
                    listener.onSuccess(data);
                } catch(Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    listener.onFailure();
                }
            }
        });
    }

    /**
     * Returns true as soon as the task is started; the real outcome arrives later through the
     * listener.
     */
    public static boolean getBackGroundList_(String orderUrl, BackGroundListListener listener) {
        new AsyncTask<String, Void, ResponseBackground>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected ResponseBackground doInBackground(String... strings) {
                String url = strings[0];

                try {
                    // Any exception, including a network IOException, becomes null, which
                    // onPostExecute reports as onFailure.
                    return getBackGroundList(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            @Override
            protected void onPostExecute(ResponseBackground data) {
                super.onPostExecute(data);
                // Null covers both a caught exception and a Retrofit response with no body, such
                // as one with a non-2xx status.
                if(data == null) {
                    listener.onFailure();
                } else {
                    listener.onSuccess(data);
                }
            }
        }.execute(orderUrl);
        return true;
    }

    private static ResponseBackground getBackGroundList(String backgroundUrl) throws IOException {
        // Retrofit rejects a base URL that does not end in "/", so the slash is appended: "base"
        // becomes "base/", and the request path resolves under it.
        String url = backgroundUrl + "/";

        // A new client and Retrofit instance are built on every call rather than shared.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(40L, TimeUnit.SECONDS)//스트림을 읽어들이고 있는 도중 타임아웃 시간
                .connectTimeout(40L, TimeUnit.SECONDS)//서버와 접속하는 중 타임아웃 시간
                .build();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        RetrofitService service = retrofit.create(RetrofitService.class);
        Call<ResponseBackground> result = service.requestBackgroundList();

        // execute() blocks until the response arrives, so this method must run off the main
        // thread, as it does inside getBackGroundList_.
        Response<ResponseBackground> response = result.execute();
        return response.body();
    }
}
