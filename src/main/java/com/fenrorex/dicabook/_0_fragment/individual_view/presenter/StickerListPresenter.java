/*
 * Loads the sticker list with a blocking Retrofit request on an AsyncTask and reports to the
 * listener on the main thread. Each fetched body is saved to ZXPreferences, and getStickerApiList
 * reads that saved value back without any network call. A null body or any exception ends in
 * onFailure.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.presenter;

import android.os.AsyncTask;

import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseStickerList;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StickerListPresenter {

    /**
     * Returns what ZXPreferences holds from the last setStickerApi call made by getStickerList.
     */
    public static ResponseStickerList getStickerApiList() {
        return ZXPreferences.getInstance().getStickerApi();
    }
    public interface StickerListListener {
        void onSuccess(ResponseStickerList data);
        void onFailure();
    }

    /**
     * Returns true as soon as the task is started; the result comes later through the listener.
     */
    public static boolean getStickerList(String stickerUrl, StickerListListener listener) {
        new AsyncTask<String, Void, ResponseStickerList>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected ResponseStickerList doInBackground(String... strings) {
                String url = strings[0];

                try {
                    // Any exception becomes null here, which onPostExecute reports as onFailure.
                    return getStickerList(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            @Override
            protected void onPostExecute(ResponseStickerList data) {
                super.onPostExecute(data);
                if(data == null) {
                    listener.onFailure();
                } else {
                    listener.onSuccess(data);
                }
            }
        }.execute(stickerUrl);
        return true;
    }

    private static ResponseStickerList getStickerList(String orderUrl) throws IOException {
        // The trailing slash is added because Retrofit rejects a base URL without one; "base"
        // becomes "base/".
        String url = orderUrl + "/";
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(40L, TimeUnit.SECONDS)//스트림을 읽어들이고 있는 도중 타임아웃 시간
                .connectTimeout(40L, TimeUnit.SECONDS)//서버와 접속하는 중 타임아웃 시간
                .build();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        RetrofitService service = retrofit.create(RetrofitService.class);
        Call<ResponseStickerList> result = service.requestStickerList();

        // Blocks until the response arrives, which is why it runs only inside doInBackground.
        Response<ResponseStickerList> response = result.execute();
        // The body is saved even when it is null, as with an unsuccessful status, before the
        // listener gets onFailure.
        ZXPreferences.getInstance().setStickerApi(response.body());
        return response.body();
    }
}
