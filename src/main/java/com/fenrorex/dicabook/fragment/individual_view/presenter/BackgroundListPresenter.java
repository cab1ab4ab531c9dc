/*
 * Fetches the background list from a caller-given server off the main thread and reports the
 * outcome through a listener. The public method starts an AsyncTask whose worker thread calls the
 * private overload. The listener gets onStart first, then, on the main thread, onFinish followed
 * by onSuccess or onFailure.
 */
package com.fenrorex.dicabook.fragment.individual_view.presenter;

import android.os.AsyncTask;

import com.fenrorex.dicabook.fragment.individual_view.response.ResponseBackground;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BackgroundListPresenter {

    public interface BackGroundListListener {
        void onStart();
        void onFinish();
        void onSuccess(ResponseBackground responseBgInfo);
        void onFailure();
    }

    /**
     * Returns true once the task is queued; the outcome arrives only through the listener.
     */
    public static boolean getBackGroundList(String requestUrl, final BackGroundListListener listener) {
        AsyncTask<String, Void, ResponseBackground> task = new AsyncTask<String, Void, ResponseBackground>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                listener.onStart();
            }

            @Override
            protected ResponseBackground doInBackground(String... params) {
                String url = params[0];
                try {
                    return getBackGroundList(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(ResponseBackground responseObj) {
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

    private static ResponseBackground getBackGroundList(String requestUrl) throws IOException {
        // A new client with 30-second connect and read timeouts is built for every request.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS).build();
        // Retrofit requires a base URL ending in a slash, so one is appended to the caller's
        // address.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(requestUrl + "/")
                .addConverterFactory(GsonConverterFactory.create()).client(client).build();

        RetrofitService service = retrofit.create(RetrofitService.class);

        Call<ResponseBackground> call = service.requestBackgroundList();

        // execute blocks this worker thread; body() is null for a non-2xx response, which the
        // caller treats as failure.
        ResponseBackground response = call.execute().body();

        return response;
    }
}
