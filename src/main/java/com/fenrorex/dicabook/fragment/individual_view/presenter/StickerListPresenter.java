/*
 * Requests the sticker list from a caller-supplied server without blocking the UI and hands the
 * outcome to a StickerListListener. The static entry point wraps the private synchronous fetch in
 * an AsyncTask. The listener sees onStart, then, on the main thread, onFinish and one of onSuccess
 * or onFailure.
 */
package com.fenrorex.dicabook.fragment.individual_view.presenter;

import android.os.AsyncTask;

import com.fenrorex.dicabook.fragment.individual_view.response.ResponseStickerList;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StickerListPresenter {

    public interface StickerListListener {
        void onStart();
        void onFinish();
        void onSuccess(ResponseStickerList stickerList);
        void onFailure();
    }

    public static boolean getStickerList(String requestUrl, final StickerListListener listener) {
        AsyncTask<String, Void, ResponseStickerList> task = new AsyncTask<String, Void, ResponseStickerList>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                listener.onStart();
            }

            @Override
            protected ResponseStickerList doInBackground(String... params) {
                String url = params[0];
                try {
                    return getStickerList(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(ResponseStickerList responseObj) {
                super.onPostExecute(responseObj);
                listener.onFinish();

                // A null result covers both a thrown exception and a response without a body, so
                // onFailure cannot tell which happened.
                if (responseObj == null) {
                    listener.onFailure();
                } else {
                    listener.onSuccess(responseObj);
                }
            }
        };

        task.execute(requestUrl);
        // Returns true whenever the task was queued.
        return true;
    }

    private static ResponseStickerList getStickerList(String requestUrl) throws IOException {
        // Each call builds its own client and Retrofit instance with 30-second connect and read
        // timeouts; nothing is shared between requests.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS).build();
        // Gson converts the response body into ResponseStickerList; the base URL gets a trailing
        // slash, which Retrofit requires.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(requestUrl + "/")
                .addConverterFactory(GsonConverterFactory.create()).client(client).build();

        RetrofitService service = retrofit.create(RetrofitService.class);

        Call<ResponseStickerList> call = service.requestStickerList();

        ResponseStickerList response = call.execute().body();

        return response;
    }
}
