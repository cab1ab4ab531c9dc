/*
 * Sends an SNS login in the background and reports the outcome to a listener. snsLogin() hands six
 * strings to an anonymous AsyncTask, and doInBackground reads them back by position. It requires
 * type and id, then calls requestSnsLogin, which makes a blocking Retrofit call on a new client.
 * onPostExecute then calls onFinish and one of onFailure(), onFailure(code, msg) or onSuccess.
 */
package com.fenrorex.dicabook.network.presenter;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenrorex.dicabook.network.response.ResponseSnsLogin;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SnsLoginPresenter {
    public static boolean snsLogin(String type,
                                   String id,
                                   String email,
                                   String name,
                                   String token,
                                   String device,
                                   SnsLoginListener listener) {

        new AsyncTask<String, Void, ResponseSnsLogin>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                listener.onStart();
            }

            @Override
            protected ResponseSnsLogin doInBackground(String... params) {
                // Indices follow the execute() argument order. All six values are Strings, so a
                // reordering would send wrong values without raising any error.
                String type = params[0];
                String id = params[1];
                String email = params[2];
                String name = params[3];
                String token = params[4];
                String device = params[5];

                // Only type and id are required, and an empty one returns null without a request,
                // ending in onFailure(). Email, name and token may be empty and are still sent.
                if (TextUtils.isEmpty(type)) {
                    return null;
                }
                if (TextUtils.isEmpty(id)) {
                    return null;
                }

                try {
                    return requestSnsLogin(type, id, email, name, token, device);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(ResponseSnsLogin body) {
                super.onPostExecute(body);
                listener.onFinish();
                if (body == null) {
                    listener.onFailure();
                } else {
                    // Any rtncode other than "200" is parsed to int and passed along with msg.
                    if (!body.rtncode.equals("200")) {
                        listener.onFailure(Integer.parseInt(body.rtncode), body.msg);
                    } else {
                        listener.onSuccess(body);
                    }
                }
            }
        }.execute(type, id, email, name, token, device);

        return true;
    }

    private static ResponseSnsLogin requestSnsLogin(String type, String id, String email, String name, String token, String device) throws IOException {
        // Uses 30-second connect and read timeouts. A timeout throws, is caught in doInBackground
        // and ends in onFailure().
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.photo-service.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        RetrofitService service = retrofit.create(RetrofitService.class);
        Call<ResponseSnsLogin> call = service.requestSnsLogin(type, id, email, name, token, device);

        Response<ResponseSnsLogin> response = call.execute();
        ResponseSnsLogin body = response.body();

        return body;
    }


    public interface SnsLoginListener {
        void onStart();
        void onSuccess(ResponseSnsLogin result);
        void onFinish();
        void onFailure();
        void onFailure(int rtncode, String msg);
    }
}
