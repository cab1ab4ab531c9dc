/*
 * Fetches the sticker list from a server URL given by the caller, on a background thread, using
 * Retrofit and Gson. It caches the decoded result in preferences and reports it to a listener on
 * the main thread. The public getStickerList starts an AsyncTask whose worker calls the private
 * overload, and getStickerApiList later reads whatever that overload last stored.
 */
package com.fenrorex.dicabook.network.request;

import android.os.AsyncTask;

import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseStickerList;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RequestStickerLists {

    public interface StickerListListener {
        void onSuccess(ResponseStickerList stickerList);
        void onFailure();
    }

    /**
     * Reads only the preference cache and makes no request, so it reflects the last body stored by
     * the private getStickerList.
     */
    public static ResponseStickerList getStickerApiList() {
        return ZXPreferences.getInstance().getStickerApi();
    }

    /**
     * Returns true as soon as the task is queued, before any result exists; the outcome arrives
     * only through the listener.
     */
    public static boolean getStickerList(final String url, final StickerListListener listener) {
        new AsyncTask<String, Void, ResponseStickerList>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResponseStickerList doInBackground(String... params) {
                String url = params[0];
                ResponseStickerList body = null;
                try {
                    // Resolves to the one-argument private overload. Any exception, timeouts
                    // included, leaves body null, which becomes onFailure.
                    body = getStickerList(url);
                } catch(Exception e) {
                    e.printStackTrace();
                }
                return body;
            }

            @Override
            protected void onPostExecute(ResponseStickerList stickerList) {
                super.onPostExecute(stickerList);
                // Runs on the main thread. Null here covers both thrown errors and a response that
                // produced no decoded body.
                if (stickerList == null) {
                    listener.onFailure();
                } else {
                    listener.onSuccess(stickerList);
                }
            }
        }.execute(url);
        return true;
    }

    private static ResponseStickerList getStickerList(String url) throws IOException {
        // A new client is built on every call, with 40-second connect and read timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(40, TimeUnit.SECONDS)
                .connectTimeout(40, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        RetrofitService service = retrofit.create(RetrofitService.class);
        Call<ResponseStickerList> call = service.requestStickerList();
        ResponseStickerList body = call.execute().body();
        // The cache write comes before any null check, so a failed or empty response is also
        // handed to setStickerApi.
        ZXPreferences.getInstance().setStickerApi(body);
        return body;
    }

}
