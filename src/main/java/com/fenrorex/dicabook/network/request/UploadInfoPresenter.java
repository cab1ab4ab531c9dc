/*
 * Fetches upload information from a fixed Retrofit endpoint in the background and reports it
 * through a listener on the main thread. The listener overload starts an AsyncTask on the shared
 * thread pool. Its doInBackground calls the blocking overload, and its onPostExecute sorts the
 * outcome into success or failure by the response's rtncode.
 */
package com.fenrorex.dicabook.network.request;

import android.os.AsyncTask;

import com.fenrorex.dicabook.network.response.ResponseUploadInfo;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UploadInfoPresenter {
    /**
     * Always returns true right after starting the task; the real outcome reaches mListener later.
     */
    public static boolean getUploadInfo(UploadInfoListener mListener) {
        new UploadInfoAsync(mListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return true;
    }

    /**
     * Blocking; must not run on the main thread. Retrofit's body() is null for a non-2xx response,
     * and that null is returned as is.
     */
    protected static ResponseUploadInfo getUploadInfo() throws IOException {
        // Added with its default level, which logs nothing until a level is set.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(40, TimeUnit.SECONDS)
                .connectTimeout(40, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://md.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        RetrofitService service = retrofit.create(RetrofitService.class);

        Call<ResponseUploadInfo> call = service.requestUploadInfo();

        Response<ResponseUploadInfo> response = call.execute();

        return response.body();
    }

    protected static class UploadInfoAsync extends AsyncTask<Void, Void, ResponseUploadInfo> {
        UploadInfoPresenter.UploadInfoListener mListener;

        public UploadInfoAsync(UploadInfoPresenter.UploadInfoListener listener) {
            this.mListener = listener;
        }

        @Override
        protected ResponseUploadInfo doInBackground(Void... strings) {
            try {
                ResponseUploadInfo result = getUploadInfo();

                if (result != null) {
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ResponseUploadInfo result) {
            super.onPostExecute(result);

            if (result == null) {
                // A null result, whether from an exception or an empty body, is reported with both
                // arguments null.
                mListener.onFailure(null, null);
                return;
            }

            String resultCode = result.rtncode;
            // The code is compared case-insensitively with "200"; any other value passes the
            // server's code and message to onFailure.
            if (!resultCode.equalsIgnoreCase("200")) {
                mListener.onFailure(result.rtncode, result.msg);
                return;
            }
            mListener.onSuccess(result);
        }
    }

    public interface UploadInfoListener {
        void onSuccess(ResponseUploadInfo result);

        void onFailure(String resultCode, String resultMessage);
    }
}
