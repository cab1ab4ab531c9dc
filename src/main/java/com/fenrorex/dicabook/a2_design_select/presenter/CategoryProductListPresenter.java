/*
 * Fetches the products of a category over HTTP off the main thread, sending the caller's map as
 * request parameters. getGetCategoryProductList passes the map into an AsyncTask, whose background
 * step builds a new OkHttp client and Retrofit instance and runs the call synchronously. On the
 * main thread the listener gets onStart, then onFinish, then one of onSuccess, onFailure(code,
 * message) or onFailure().
 */
package com.fenrorex.dicabook.a2_design_select.presenter;

import android.os.AsyncTask;

import com.fenrorex.dicabook.a2_design_select.response.ResponseCategoryProductList;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CategoryProductListPresenter {
    /**
     * All callbacks arrive on the main thread, with onStart first and onFinish just before the
     * single outcome callback.
     */
    public interface CategoryProductListListener {
        void onStart();

        void onFinish();

        void onSuccess(ResponseCategoryProductList response);

        void onFailure(int code, String message);

        void onFailure();
    }

    /**
     * Always returns true; success or failure is reported only via the listener.
     */
    public static boolean getGetCategoryProductList(final HashMap map,
                                                    final CategoryProductListListener listener) {

        // Run on THREAD_POOL_EXECUTOR, so several such requests can proceed in parallel instead of
        // waiting in the serial queue.
        new AsyncTask<HashMap, Void, ResponseCategoryProductList>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                listener.onStart();
            }

            @Override
            protected ResponseCategoryProductList doInBackground(HashMap... params) {
                try {
                    // params[0] is the map handed to executeOnExecutor.
                    return requestGetCategoryProductList(params[0]);
                } catch (IOException e) {
                    // An IOException (timeout, no connection) is logged and mapped to null, which
                    // onPostExecute reports as onFailure().
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(ResponseCategoryProductList response) {
                super.onPostExecute(response);

                listener.onFinish();

                if (response == null) {
                    listener.onFailure();
                } else {
                    // A non-"200" rtncode such as "404" yields onFailure(404, msg); rtncode must
                    // be numeric text for this parse.
                    if (!response.rtncode.equals("200")) {
                        listener.onFailure(Integer.parseInt(response.rtncode), response.msg);
                    } else {
                        listener.onSuccess(response);
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);

        return true;
    }

    private static ResponseCategoryProductList requestGetCategoryProductList(HashMap map) throws IOException {
        // Both read and connect timeouts are 30 seconds, so a dead server delays onFinish by up to
        // that long per phase.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.service.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        RetrofitService retrofitService = retrofit.create(RetrofitService.class);
        Call<ResponseCategoryProductList> call = retrofitService.requestCategoryProductList(map);
        Response<ResponseCategoryProductList> response = call.execute();

        // Null for a non-2xx HTTP status, because Retrofit leaves the body empty for error
        // responses.
        return response.body();
    }
}
