/*
 * Loads the font list from a server address given by the caller, running the request on an
 * AsyncTask worker and delivering the result to a FontsListListener. onStart fires before the
 * request. Afterwards, on the main thread, onFinish fires and then onSuccess with the parsed list,
 * or onFailure.
 */
package com.fenrorex.dicabook.fragment.individual_view.presenter;

import android.os.AsyncTask;

import com.fenrorex.dicabook.fragment.individual_view.response.ResponseFontsList;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FontsListPresenter {

    public interface FontsListListener {
        void onStart();
        void onFinish();
        void onSuccess(ResponseFontsList fontsList);
        void onFailure();
    }

    /**
     * The url is passed as the task's single parameter and read back as params[0]; true is
     * returned as soon as the task is queued.
     */
    public static boolean getFontsList(String requestUrl, final FontsListListener listener) {
        AsyncTask<String, Void, ResponseFontsList> task = new AsyncTask<String, Void, ResponseFontsList>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                listener.onStart();
            }

            @Override
            protected ResponseFontsList doInBackground(String... params) {
                String url = params[0];
                try {
                    // Exceptions from the network or from Gson conversion are printed and mapped
                    // to null, the same value an empty body gives.
                    return getFontsList(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(ResponseFontsList responseObj) {
                super.onPostExecute(responseObj);
                listener.onFinish();

                if (responseObj == null) {
                    listener.onFailure();
                } else {
                    listener.onSuccess(responseObj);
                }
            }
        };

        task.execute(requestUrl);
        return true;
    }

    private static ResponseFontsList getFontsList(String requestUrl) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS).build();
        // A slash is appended because Retrofit rejects base URLs that do not end with one.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(requestUrl + "/")
                .addConverterFactory(GsonConverterFactory.create()).client(client).build();

        RetrofitService service = retrofit.create(RetrofitService.class);

        Call<ResponseFontsList> call = service.requestFontList();

        // A blocking execute is acceptable here because this runs on the worker thread.
        ResponseFontsList response = call.execute().body();

        return response;
    }
}
