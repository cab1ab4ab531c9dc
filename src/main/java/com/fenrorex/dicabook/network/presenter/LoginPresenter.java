/*
 * Performs an id and password login in the background and reports the outcome to a listener.
 * login() packs its arguments as Object varargs for an anonymous AsyncTask, and doInBackground
 * unpacks them by position. It rejects an empty id or password, then calls requestLogin, which
 * sends the values through a freshly built Retrofit client. onPostExecute then calls onFinish
 * followed by a single failure or success callback.
 */
package com.fenrorex.dicabook.network.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenrorex.dicabook.network.response.ResponseLogin;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginPresenter {
    public static boolean login(String id,
                                 String password,
                                 String keychain,
                                 String device,
                                 String version,
                                 Context context,
                                 LoginListener listener) {

        // The listener parameter is captured by this anonymous task, so it must stay effectively
        // final.
        new AsyncTask<Object, Void, ResponseLogin>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                listener.onStart();
            }

            @Override
            protected ResponseLogin doInBackground(Object... params) {
                // Indices follow the argument order given to executeOnExecutor. Only the Context
                // cast at index 5 would fail loudly if that order changed; swapping two of the
                // String slots would silently send wrong values.
                String id = (String) params[0];
                String password = (String) params[1];
                String keychain = (String) params[2];
                String device = (String) params[3];
                String version = (String) params[4];
                Context context = (Context) params[5];

                // A null or empty id or password returns null with no request, which the listener
                // sees as the plain onFailure().
                if (TextUtils.isEmpty(id)) {
                    return null;
                }
                if(TextUtils.isEmpty(password)) {
                    return null;
                }

                try {
                    return requestLogin(id, password,  keychain, device, version, context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(ResponseLogin body) {
                super.onPostExecute(body);
                listener.onFinish();
                if (body == null) {
                    listener.onFailure();
                } else {
                    if (!body.rtncode.equals("200")) {
                        // Non-200 replies pass the server's code and message on, with rtncode
                        // parsed to int for this callback.
                        listener.onFailure(Integer.parseInt(body.rtncode), body.msg);
                    } else {
                        listener.onSuccess(body);
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, id, password, keychain, device, version, context);

        return true;
    }

    private static ResponseLogin requestLogin(String id,
                                              String password,
                                              String keychain,
                                              String device,
                                              String version,
                                              Context context) throws Exception {
        // Each login builds its own client with 30-second connect and read timeouts, and nothing
        // is cached between calls.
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
        Call<ResponseLogin> call = service.requestLogin(id, password, keychain, device, version);
        Response<ResponseLogin> response = call.execute();
        ResponseLogin body = response.body();

        return body;
    }

    public interface LoginListener {
        void onStart();
        void onSuccess(ResponseLogin result);
        void onFinish();
        void onFailure();
        void onFailure(int rtncode, String msg);
    }
}
