/*
 * Loads book title guide data in the background for a book type and reports it to a listener.
 * getGuideTitleData starts a GuidTitleAsync with the type as its execute() argument.
 * doInBackground unboxes the type and calls getBookTitleInfo, which picks one of two service
 * calls. Unlike the other presenters here, there is no rtncode check: any non-null body counts as
 * success.
 */
package com.fenrorex.dicabook.network.presenter;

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

    public static boolean getGuideTitleData(int bookType, GetGuideTitleDataListener listener) {
        // bookType is autoboxed to Integer for execute(), which queues the task on AsyncTask's
        // serial executor.
        new GuidTitleAsync(listener).execute(bookType);
        return true;
    }

    public interface GetGuideTitleDataListener {
        void onStart();

        void onSuccess(ResponseBookTitleInfo result);

        void onFinish();

        void onFailure();
    }

    protected static class GuidTitleAsync extends AsyncTask<Integer, Void, ResponseBookTitleInfo> {
        GetGuideTitleDataListener mListener;

        public GuidTitleAsync(GetGuideTitleDataListener listener) {
            mListener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mListener.onStart();
        }

        @Override
        protected ResponseBookTitleInfo doInBackground(Integer... params) {
            ResponseBookTitleInfo response = null;
            int my_bookType = params[0];
            try {
                response = getBookTitleInfo(my_bookType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(ResponseBookTitleInfo response) {
            super.onPostExecute(response);
            // onFinish fires first, then exactly one of onFailure() or onSuccess.
            mListener.onFinish();
            if (response == null) {
                mListener.onFailure();
            } else {
                mListener.onSuccess(response);
            }
        }
    }

    protected static ResponseBookTitleInfo getBookTitleInfo(int bookType) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        // This base host differs from the one used for the layout, login and update-check
        // requests.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://md.photo-service.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();


        RetrofitService service = retrofit.create(RetrofitService.class);
        Call<ResponseBookTitleInfo> call = null;

        // Type 3 selects requestBookTitleInfoStd, and every other value, including 0 or a negative
        // number, uses requestBookTitleInfo.
        if (bookType == 3) {
            call = service.requestBookTitleInfoStd();
        } else {
            call = service.requestBookTitleInfo();
        }

        // A non-2xx status gives a null body, which onPostExecute reports as onFailure().
        Response<ResponseBookTitleInfo> response = call.execute();
        return response.body();
    }
}
