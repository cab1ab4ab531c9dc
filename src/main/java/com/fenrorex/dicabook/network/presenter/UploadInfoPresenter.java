/*
 * Fetches upload information in the background and passes it to a listener.
 * getUploadInfo(listener) starts a PriceAsync on the thread pool. Its doInBackground calls the
 * blocking getUploadInfo(), which builds a logging client and a Retrofit instance on each call.
 * onPostExecute calls onFinish, then one of onFailure(), onFailure(code, msg) or onSuccess. Of the
 * two getUploadInfo overloads, the public one starts the task and the protected one performs the
 * request.
 */
package com.fenrorex.dicabook.network.presenter;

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
    public static boolean getUploadInfo(UploadInfoListener listener) {
        // Thread-pool execution lets this run alongside other AsyncTasks, and true is returned
        // regardless of outcome.
        new PriceAsync(listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return true;
    }
    public interface UploadInfoListener {
        void onStart();
        void onSuccess(ResponseUploadInfo result);
        void onFinish();
        void onFailure();
        void onFailure(String code, String msg);
    }

    protected static ResponseUploadInfo getUploadInfo() throws IOException {
        // 로깅표시
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY logging prints the full request and response bodies for every call.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://md.photo-service.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        RetrofitService service = retrofit.create(RetrofitService.class);
        Call<ResponseUploadInfo> call = service.requestUploadInfo();

        Response<ResponseUploadInfo> response = call.execute();
        return response.body();
    }
    protected static class PriceAsync extends AsyncTask<Void, Void, ResponseUploadInfo> {
        /**
         * Set once in the constructor and used by onPreExecute and onPostExecute.
         */
        UploadInfoPresenter.UploadInfoListener mListener;
        public PriceAsync(UploadInfoPresenter.UploadInfoListener listener) {
            super();
            mListener = listener;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mListener.onStart();
        }
        @Override
        protected ResponseUploadInfo doInBackground(Void... params) {
            ResponseUploadInfo response = null;
            try{
                response = getUploadInfo();

            }catch (Exception e){
                e.printStackTrace();
            }
            return response;
        }
        @Override
        protected void onPostExecute(ResponseUploadInfo response) {
            super.onPostExecute(response);
            mListener.onFinish();
            // Null covers a thrown exception and a missing body, such as the one Retrofit gives
            // for a non-2xx HTTP status.
            if(response==null){
                mListener.onFailure();
            }else {
                // Case-insensitive "200" test; any other rtncode is passed on as the raw string,
                // not parsed.
                if(!response.rtncode.equalsIgnoreCase("200")){
                    mListener.onFailure(response.rtncode, response.msg);
                }
                else{
                    mListener.onSuccess(response);
                }
            }
        }
    }

}
