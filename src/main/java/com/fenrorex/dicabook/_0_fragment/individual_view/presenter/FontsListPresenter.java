/*
 * Fetches the font list from a base URL stored in ZXPreferences and caches it in the static
 * fontLists. getFontEngName reads that cache to map a face name to its English name. getFontsList
 * answers from the cache when it is set, and otherwise runs a blocking Retrofit request on an
 * AsyncTask. getFontsList_ always posts to the base URL plus "/Fonts.json" and parses the reply
 * with Gson. Both routes write the parsed result into fontLists and report onSuccess or onFailure.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.presenter;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseFontsList;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FontsListPresenter {

    /**
     * Shared cache: it is null until a fetch succeeds, and either fetch route can overwrite it,
     * with null as well.
     */
    public static ResponseFontsList fontLists;
    public interface FontsListListener {
        void onSuccess(ResponseFontsList data);
        void onFailure();
    }

    public static void getFontsList_(FontsListListener listener) {
        String orderUrl = ZXPreferences.getInstance().getFonts();
        String url = orderUrl + "/Fonts.json";

        RequestParams params = new RequestParams();
        ZXRestService.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                listener.onFailure();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    Gson gson = new Gson();
                    // The assignment happens before the null check, so a body that parses to null
                    // clears any earlier cached list.
                    fontLists = gson.fromJson(responseString, ResponseFontsList.class);
                    if(fontLists != null) {
                        listener.onSuccess(fontLists);
                    } else {
                        listener.onFailure();
                    }
                } catch(Exception e) {
                    listener.onFailure();
                }
            }
        });
    }

    public static void getFontsList(FontsListListener listener) {
        // On a cache hit the listener is called synchronously, before this method returns;
        // otherwise it is called later on the main thread.
        if(fontLists != null) {
            listener.onSuccess(fontLists);
        } else {
            new AsyncTask<String, Void, ResponseFontsList>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }
                @Override
                protected ResponseFontsList doInBackground(String... strings) {
                    try {
                        return getFontsList();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                @Override
                protected void onPostExecute(ResponseFontsList data) {
                    super.onPostExecute(data);
                    if(data == null) {
                        listener.onFailure();
                    } else {
                        listener.onSuccess(data);
                    }
                }
            }.execute();
        }
    }

    private static ResponseFontsList getFontsList() throws IOException {
        String orderUrl = ZXPreferences.getInstance().getFonts();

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
        Call<ResponseFontsList> result = service.requestFontList();
        Response<ResponseFontsList> response = result.execute();

        // The cache is written on the background thread, and a null body resets it to null.
        fontLists = response.body();
        return response.body();
    }

    public static String getFontEngName(String typefaceNameKor) {
        // Keeps the text before the first dot, so "Gothic.ttf" becomes "Gothic"; a name without a
        // dot is kept whole.
        String specific_typefacename = typefaceNameKor.split("\\.")[0];

        // Requires a loaded fontLists: if no fetch has succeeded yet, reading fontLists.Fonts
        // throws a NullPointerException.
        for(int i = 0; i < fontLists.Fonts.Info.length; i++) {
            // The first entry whose facename matches exactly, including case, wins.
            if(fontLists.Fonts.Info[i].facename.equals(specific_typefacename)) {
                return fontLists.Fonts.Info[i].facenameEng;
            }
        }

        // Returned when no entry matches.
        return "";
    }
}
