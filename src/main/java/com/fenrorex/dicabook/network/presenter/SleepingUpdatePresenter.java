/*
 * Sends a sleeping-update request for one member id in the background and reports to a listener.
 * sleepingUpdate() queues an AsyncTask with the id, and doInBackground calls
 * requestSleepingUpdate, which makes a blocking Retrofit call on a new client. onPostExecute calls
 * onFinish and then exactly one of the two failure callbacks or onSuccess.
 */
package com.fenrorex.dicabook.network.presenter;

import android.os.AsyncTask;

import com.fenrorex.dicabook.network.response.ResponseSleepingUpdate;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SleepingUpdatePresenter {
    public static boolean sleepingUpdate(
            String id, SleepingUpdateListener listener) {

        // The id is sent as given, with no emptiness check before the request.
        new AsyncTask<String, Void, ResponseSleepingUpdate>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                listener.onStart();
            }

            @Override
            protected ResponseSleepingUpdate doInBackground(String... params) {
                ResponseSleepingUpdate response = null;
                String id = params[0];
                try{
                    response = requestSleepingUpdate(id);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return response;
            }

            @Override
            protected void onPostExecute(ResponseSleepingUpdate body) {
                super.onPostExecute(body);
                listener.onFinish();
                if(body==null){
                    listener.onFailure();
                }else {
                    // "200" is the only rtncode treated as success; any other code is parsed to
                    // int and passed along with msg.
                    if(!body.rtncode.equals("200")){
                        listener.onFailure(Integer.parseInt(body.rtncode), body.msg);
                    }
                    else{
                        listener.onSuccess(body);
                    }
                }
            }
        }.execute(id);

        return true;
    }

    private static ResponseSleepingUpdate requestSleepingUpdate(String id) throws IOException {

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        // Uses a host distinct from the login and update-check requests.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://m.photo-service.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        RetrofitService service = retrofit.create(RetrofitService.class);
        Call<ResponseSleepingUpdate> call = service.requestSleepingUpdate(id);

        Response<ResponseSleepingUpdate> response = call.execute();
        ResponseSleepingUpdate body = response.body();

        return body;
    }

    public interface SleepingUpdateListener {
        void onStart();
        void onSuccess(ResponseSleepingUpdate result);
        void onFinish();
        void onFailure();
        void onFailure(int rtncode, String msg);
    }
}
