/*
 * Fetches the upload host and uniqid from the upload path API off the main thread and hands the
 * result to a listener. getUploadPath runs requestUploadPath inside an AsyncTask, whose
 * onPostExecute turns the response into one of three listener calls.
 */
package com.fenrorex.dicabook.a7_basket.presenter;

import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.a7_basket.response.ResponseUploadPath;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UploadPathPresenter {
    private static final String TAG = UploadPathPresenter.class.getSimpleName();

    /**
     * UploadPath API 요청 (업로드에 필요한 host와 uniqid를 받음)
     * @param listener
     * SUCCESS : 200
     * FAIL : 응답 없음 또는 200 이외의 rtncode
     */
    public static boolean getUploadPath(UploadPathListener listener){
        Log.d(TAG, "getUploadPath: ");
        // asynctask 이용 (retrofit 이용)
        new AsyncTask<Void,Void, ResponseUploadPath>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResponseUploadPath doInBackground(Void... voids) {
                try {
                    return requestUploadPath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(ResponseUploadPath responseUploadPath) {
                super.onPostExecute(responseUploadPath);
                if(responseUploadPath == null) {
                    listener.onFailure();
                }
                else if(!responseUploadPath.rtncode.equals("200")){
                    // The rtncode string is parsed to an int for the listener, so "500" becomes
                    // 500.
                    listener.onFailure(Integer.parseInt(responseUploadPath.rtncode), responseUploadPath.msg);
                }
                else{//200
                    listener.onSuccess(responseUploadPath);
                }
            }
        }.execute();

        // Returns as soon as the task is queued, so true says nothing about whether the request
        // succeeded.
        return true;

    }


    /**
     * retrofit 이용하여 uploadPath 요청
     * @return
     * @throws IOException
     */
    private static ResponseUploadPath requestUploadPath() throws IOException {
        // A new client is built on each call, with 40 second connect and read timeouts.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(40, TimeUnit.SECONDS)
                .connectTimeout(40, TimeUnit.SECONDS).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.photobook.example") // 주소
                .addConverterFactory(GsonConverterFactory.create()) // Json 변환
                .client(okHttpClient)
                .build();   //retrofit 생성

        RetrofitService service = retrofit.create(RetrofitService.class);

        FirebaseCrashlytics.getInstance().log("upload Path request");
        // execute() blocks the calling thread. body() is null when the HTTP status is not
        // successful, which getUploadPath reports as a failure with no code.
        return service.requestUploadPath().execute().body();
    }


    /**
     * UploadPath API Callback Interface
     */
    public interface UploadPathListener{
        void onSuccess(ResponseUploadPath responseUploadPath);
        void onFailure(int rtncode, String msg);
        void onFailure();
    }



}
