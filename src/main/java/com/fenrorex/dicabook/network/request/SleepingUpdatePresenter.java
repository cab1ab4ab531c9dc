/*
 * Sends a sleeping-state value to the server on a background AsyncTask and reports the result to a
 * listener on the UI thread. sleepingUpdate starts the task and returns at once. The task's
 * doInBackground calls the blocking requestSleepingUpdate, which builds a new client and Retrofit
 * service each time. onPostExecute then picks the listener method from the response.
 */
package com.fenrorex.dicabook.network.request;

import android.os.AsyncTask;

import com.fenrorex.dicabook.network.response.ResponseSleepingUpdate;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SleepingUpdatePresenter {
    public interface SleepingUpdateListener{
        void onSuccess(ResponseSleepingUpdate sleepingUpdate);
        void onFailure(int rtnCode, String errMsg);
    }

    public static boolean sleepingUpdate(String sleepingValue, final SleepingUpdateListener listener){
        // execute() runs the task on AsyncTask's default serial executor, so it waits behind any
        // other task started the same way.
        new AsyncTask<String, Void, ResponseSleepingUpdate>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResponseSleepingUpdate doInBackground(String... strings) {

                String sleepingValue = strings[0];
                ResponseSleepingUpdate result = null;
                try{
                    // Any exception leaves result null, and that is reported as onFailure(-1, "").
                    result = requestSleepingUpdate(sleepingValue);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(ResponseSleepingUpdate response) {
                super.onPostExecute(response);
                if(response == null){
                    listener.onFailure(-1, "");
                }else {
                    // A non-200 rtncode is converted with Integer.parseInt, so it must be numeric;
                    // for example, "404" is passed on as 404.
                    if(!response.rtncode.equals("200")){
                        listener.onFailure(Integer.parseInt(response.rtncode), response.msg);
                    }else{
                        listener.onSuccess(response);
                    }
                }
            }
        }.execute(sleepingValue);
        // The return value is always true and says nothing about the outcome, which arrives later
        // through the listener.
        return true;
    }

    private static ResponseSleepingUpdate requestSleepingUpdate(String sleepingValue) throws IOException {
        // Unlike the layout request, this client adds no logging interceptor; it keeps the same 40
        // second timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(40, TimeUnit.SECONDS)
                .connectTimeout(40, TimeUnit.SECONDS)
                .build();

        Retrofit buildRetrofit = new Retrofit.Builder()
                .baseUrl("https://m.photobook.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        RetrofitService service = buildRetrofit.create(RetrofitService.class);
        Response<ResponseSleepingUpdate> res = service.requestSleepingUpdate(sleepingValue).execute();
        ResponseSleepingUpdate mResponse = null;
        // An unsuccessful HTTP status leaves body() null, so the listener gets onFailure(-1, "").
        if(res != null && res.body() != null){
            mResponse = res.body();
        }
        return mResponse;
    }
}
