/*
 * Fetches book title guide data over HTTP with Retrofit on a background AsyncTask and hands the
 * result to a listener on the main thread. getGuideTitleData starts GuidTitleAsync, whose
 * doInBackground calls getBookTitleInfo synchronously. A new OkHttp client and Retrofit instance
 * are built for each request. Both an exception and a null response body arrive as null, which the
 * listener receives as onFailure.
 */
package com.fenrorex.dicabook.network.request;

import android.os.AsyncTask;

import com.fenrorex.dicabook.network.response.ResponseBookTitleInfo;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GuideTitleDataPresenter {

    public static boolean getGuideTitleData(int coverType, GetGuideTitleDataListener listener) {
        GuidTitleAsync async = new GuidTitleAsync(coverType, listener);
        async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Always returns true once the task has been queued, whatever the request's outcome; the
        // real result comes only through the listener.
        return true;
    }

    public static interface GetGuideTitleDataListener {
        void onSuccess(ResponseBookTitleInfo responseBookTitleInfo);
        void onFailure();
    }

    /**
     * Static nested class, so it holds no outer instance; the cover type comes in through the
     * constructor, not through the execute parameters.
     */
    protected static class GuidTitleAsync extends AsyncTask<Integer, Void, ResponseBookTitleInfo> {
        GetGuideTitleDataListener mListener;
        private final int coverType;

        public GuidTitleAsync(int coverType, GetGuideTitleDataListener listener) {
            this.coverType = coverType;
            mListener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ResponseBookTitleInfo doInBackground(Integer... voids) {
            // Any exception, IOException included, becomes null, which onPostExecute reports as
            // onFailure.
            try {
                return getBookTitleInfo(coverType);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ResponseBookTitleInfo responseBookTitleInfo) {
            super.onPostExecute(responseBookTitleInfo);

            if (responseBookTitleInfo == null) {
                mListener.onFailure();
            } else {
                mListener.onSuccess(responseBookTitleInfo);
            }
        }
    }

    protected static ResponseBookTitleInfo getBookTitleInfo(int coverType) throws IOException {
        // Allows 40 seconds each for connecting and for reading.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(40L, TimeUnit.SECONDS)
                .connectTimeout(40L, TimeUnit.SECONDS)
                .build();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://md.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient);
        Retrofit retrofit = builder.build();
        RetrofitService service = retrofit.create(RetrofitService.class);
        Call<ResponseBookTitleInfo> response;
        // Cover code 3 selects requestBookTitleInfoStd; every other code uses
        // requestBookTitleInfo_removecover.
        if (coverType == 3) {
            response = service.requestBookTitleInfoStd();
        } else {
            response = service.requestBookTitleInfo_removecover();
        }
        // execute() blocks until the response arrives, which is acceptable here only because this
        // runs inside doInBackground.
        Response<ResponseBookTitleInfo> execute = response.execute();
        // Retrofit gives a null body for non-2xx responses, so an HTTP error status also ends in
        // onFailure.
        return execute.body();
    }
}
