/*
 * Fetches the category list over HTTP off the main thread and reports the result to a listener on
 * the main thread. The public getCategoryList(listener) starts an AsyncTask whose background step
 * calls the private getCategoryList(). That method builds a new OkHttp client and Retrofit
 * instance on every call and runs the request synchronously. The listener gets onStart, then
 * onFinish, then exactly one of onSuccess, onFailure(code, message) or the no-argument
 * onFailure().
 */
package com.fenrorex.dicabook.a2_design_select.presenter;

import android.os.AsyncTask;

import com.fenrorex.dicabook.a2_design_select.response.ResponseCategoryList;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CategoryListPresenter {
    /**
     * Callbacks run on the main thread: onStart before the request, then onFinish, then one
     * outcome method.
     */
    public interface CategoryListListener {
        void onStart();

        void onFinish();

        void onSuccess(ResponseCategoryList response);

        void onFailure(int code, String message);

        void onFailure();
    }

    /**
     * Always returns true; the actual outcome arrives only through the listener.
     */
    public static boolean getCategoryList(final CategoryListListener listener) {
        // Started with execute(), so it runs on AsyncTask's default serial executor and waits
        // behind other tasks queued there.
        new AsyncTask<JSONObject, Void, ResponseCategoryList>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                listener.onStart();
            }

            @Override
            protected ResponseCategoryList doInBackground(JSONObject... jsonObjects) {
                try {
                    return getCategoryList();
                } catch (Exception e) {
                    // Any exception, network or parsing, is logged here and turned into a null
                    // result.
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(ResponseCategoryList response) {
                super.onPostExecute(response);

                // onFinish fires before the outcome callback on every path, so a caller can hide
                // progress UI there.
                listener.onFinish();

                // Null covers both a thrown exception and an HTTP error response whose body
                // Retrofit leaves null.
                if (response == null) {
                    listener.onFailure();
                } else {
                    // rtncode is compared as a string. For example "500" gives onFailure(500,
                    // msg), and only exactly "200" counts as success.
                    if (!response.rtncode.equals("200")) {
                        listener.onFailure(Integer.parseInt(response.rtncode), response.msg);
                    } else {
                        listener.onSuccess(response);
                    }
                }
            }
        }.execute();

        return true;
    }

    private static ResponseCategoryList getCategoryList() throws IOException {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs headers and full bodies of both request and response.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.service.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        RetrofitService retrofitService = retrofit.create(RetrofitService.class);
        Call<ResponseCategoryList> call = retrofitService.requestCategoryList();
        // Blocking call; it is only valid here because it runs inside doInBackground.
        Response<ResponseCategoryList> response = call.execute();

        return response.body();
    }
}
