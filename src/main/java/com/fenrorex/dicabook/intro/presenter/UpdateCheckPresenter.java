/*
 * Runs an update check off the main thread and reports the outcome through a listener. The public
 * getUpdateCheck reads six string fields from the JSON and passes them to the private overload,
 * which sends them through Retrofit on a fresh OkHttp client. onPostExecute then maps the reply to
 * a listener outcome. Callbacks arrive in this order: onStart, then onFinish, then exactly one of
 * onFailure(), onFailure(code, msg) or onSuccess.
 */
package com.fenrorex.dicabook.intro.presenter;

import android.os.AsyncTask;
import android.util.Log;

import com.fenrorex.dicabook.intro.response.ResponseUpdateCheck;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpdateCheckPresenter {


    /**
     * The boolean result is the constant true, so nothing about the check is known when it
     * returns. execute() queues the task on AsyncTask's shared serial executor.
     */
    public static boolean getUpdateCheck(JSONObject param, final GetUpdateCheckListener listener) {
        new AsyncTask<JSONObject, Void, ResponseUpdateCheck>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                listener.onStart();
            }

            @Override
            protected ResponseUpdateCheck doInBackground(JSONObject... params) {
                ResponseUpdateCheck body = null;
                try{
                    // getString throws if a key is absent, so a missing field skips the request.
                    // The exception is logged and the null body becomes onFailure().
                    String my_kind = params[0].getString("appkind");
                    String my_keyChain = params[0].getString("device_keychain");
                    String my_id = params[0].getString("member_id");
                    String my_version = params[0].getString("appversion");
                    String my_device = params[0].getString("device");
                    String my_device_version = params[0].getString("device_version");

                    body = getUpdateCheck(my_kind, my_keyChain, my_id, my_version, my_device, my_device_version);
                }catch (Exception e){
                    Log.e(TAG, e.toString());
                    e.printStackTrace();
                }
                return body;
            }

            @Override
            protected void onPostExecute(ResponseUpdateCheck body) {
                super.onPostExecute(body);
                listener.onFinish();
                // Null means the request threw or Retrofit produced no body, as it does for a
                // non-2xx HTTP status.
                if(body==null){
                    listener.onFailure();
                }else {
                    // rtncode is compared as text and is parsed to int only on this non-200 path.
                    if(!body.rtncode.equals("200")){
                        listener.onFailure(Integer.parseInt(body.rtncode), body.msg);
                    }
                    else{
                        listener.onSuccess(body);
                    }
                }
            }
        }.execute(param);

        return true;
    }

    /**
     * Log tag for the failure message written in doInBackground.
     */
    private static String TAG = UpdateCheckPresenter.class.getSimpleName();
    private static ResponseUpdateCheck getUpdateCheck(String my_kind, String my_keyChain, String my_id, String my_version, String my_device, String my_device_version) throws IOException {
        // A new client and Retrofit instance are built on every call, each with 30-second connect
        // and read limits.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.photo-service.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        RetrofitService service = retrofit.create(RetrofitService.class);
        Call<ResponseUpdateCheck> call = service.requestUpdateCheck(my_kind, my_keyChain, my_id,
                my_version, my_device, my_device_version);

        // call.execute() blocks the calling thread until a reply or a timeout, and it is reached
        // only from doInBackground.
        Response<ResponseUpdateCheck> response = call.execute();
        ResponseUpdateCheck body = response.body();
        return body;
    }

    public interface GetUpdateCheckListener {
        void onStart();
        void onSuccess(ResponseUpdateCheck result);
        void onFinish();
        void onFailure();
        void onFailure(int code, String msg);
    }


}
