/*
 * Loads the font list once through Retrofit and keeps it in a static cache. getFontsList answers
 * from the cache when it is set; otherwise it runs a blocking request on an AsyncTask and reports
 * the outcome to the listener. getFontEngName looks up names in that same cache, so it needs a
 * successful load first.
 */
package com.fenrorex.dicabook.network.request;

import android.os.AsyncTask;

import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseFontsList;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FontsListPresenter {
    /**
     * Shared cache, set by each network load, including to null when the body is null.
     */
    public static ResponseFontsList fontLists;

    public interface FontsListListener {
        void onSuccess(ResponseFontsList response);

        void onFailure();
    }

    public static void getFontsList(final FontsListListener listener) {
        if (fontLists != null) {
            // A cache hit calls the listener right away on the caller's thread, before this method
            // returns.
            listener.onSuccess(fontLists);
        } else {
            new AsyncTask<String, Void, ResponseFontsList>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected ResponseFontsList doInBackground(String... params) {
                    try {
                        // Any exception is turned into null, which onPostExecute reports as
                        // onFailure.
                        return getFontsList();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(ResponseFontsList response) {
                    super.onPostExecute(response);

                    if(response == null){
                        listener.onFailure();
                    }else{
                        listener.onSuccess(response);
                    }
                }
            }.execute();
        }
    }

    private static ResponseFontsList getFontsList() throws IOException {
        String baseurl = ZXPreferences.getInstance().getFonts();

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(40, TimeUnit.SECONDS)
                .connectTimeout(40, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseurl + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        Call<ResponseFontsList> call = retrofit.create(RetrofitService.class).requestFontList();
        // The call blocks; on a non-2xx status body() is null, which clears the cache and leads to
        // onFailure.
        ResponseFontsList response = call.execute().body();
        fontLists = response;
        return response;
    }


    /**
     * 폰트이름으로 영어이름 얻기
     * @param name
     * @return
     */
    public static String getFontEngName(String name){
        // Drops everything from the first dot, so "Gothic.ttf" becomes "Gothic"; no match returns
        // "".
        name = name.split("\\.")[0];
        for(int i=0; i < fontLists.Fonts.Info.length; i++){
            if(fontLists.Fonts.Info[i].facename.equals(name)){
                return fontLists.Fonts.Info[i].facenameEng;
            }
        }
        return "";
    }
}
