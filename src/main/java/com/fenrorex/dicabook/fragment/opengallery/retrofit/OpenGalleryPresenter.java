/*
 * Posts gallery comments and likes to the server off the main thread and reports each outcome
 * through a listener. Each public static method starts an AsyncTask. Its onPreExecute calls
 * onStart. Its doInBackground calls a private helper that builds a new OkHttp client and Retrofit
 * service and blocks on the call. Its onPostExecute turns the parsed body into callbacks: a null
 * body or any exception becomes onFailure(), an rtncode of "200" becomes onSuccess, and any other
 * code becomes the coded onFailure. The listener interfaces all share the onStart, onSuccess,
 * onFailure and onFinish shape.
 */
package com.fenrorex.dicabook.fragment.opengallery.retrofit;

import android.os.AsyncTask;

import com.fenrorex.dicabook.fragment.opengallery.ResponseOpenGalleryComment;
import com.fenrorex.dicabook.fragment.opengallery.ResponseOpenGalleryInfo;
import com.fenrorex.dicabook.fragment.opengallery.ResponseOpenGalleryLike;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OpenGalleryPresenter {

    /**
     * Callbacks for sendOpenGalleryComment, delivered on the main thread; the two-argument
     * onFailure receives the server's rtncode parsed to an int together with its msg text.
     */
    public interface SendOpenGalleryCommentListener {
        void onStart();
        void onSuccess(ResponseOpenGalleryComment result);
        void onFailure();
        void onFailure(int _rtnCode, String _message);
        void onFinish();
    }

    /**
     * Callbacks for sendOpenGalleryLike; unlike the comment listener, its coded onFailure gets
     * only the rtncode and not the server's message.
     */
    public interface SendOpenGalleryLikeListener {
        void onStart();
        void onSuccess(ResponseOpenGalleryLike result);
        void onFailure();
        void onFailure(int _rtnCode);
        void onFinish();
    }

    /**
     * Same callback shape, with onSuccess carrying a ResponseOpenGallery page of gallery entries.
     */
    public interface GetOpenGalleryListListener {
        void onStart();
        void onSuccess(ResponseOpenGallery result);
        void onFailure();
        void onFailure(int _rtnCode);
        void onFinish();
    }

    /**
     * Same callback shape, with onSuccess carrying the category and sort lists of a
     * ResponseOpenCategory.
     */
    public interface GetCategoryListener {
        void onStart();
        void onSuccess(ResponseOpenCategory result);
        void onFailure();
        void onFailure(int _rtnCode);
        void onFinish();
    }

    public interface GetOpenGalleryInfoListener {
        void onStart();
        void onSuccess(ResponseOpenGalleryInfo result);
        void onFailure();
        void onFailure(int _rtnCode);
        void onFinish();
    }

    /**
     * Returns true right away, before any network work, so the result says nothing about the
     * outcome; the outcome reaches only the listener. AsyncTask needs execute to be called from
     * the main thread.
     */
    public static boolean sendOpenGalleryComment(final int cover_id, final String message, final String user_no, final SendOpenGalleryCommentListener listener) {
        new AsyncTask<Object, Void, ResponseOpenGalleryComment>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                listener.onStart();
            }

            @Override
            protected ResponseOpenGalleryComment doInBackground(Object... _params) {
                // These locals shadow the outer parameters and are unpacked from execute's varargs
                // in the same order; cover_id arrives boxed as an Integer, which the (int) cast
                // unboxes.
                int cover_id = (int)_params[0];
                String message = (String)_params[1];
                String user_no = (String)_params[2];
                try {
                    ResponseOpenGalleryComment mResponse = requestOpenGalleryComment(cover_id, message, user_no);

                    return mResponse;
                } catch(Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ResponseOpenGalleryComment _result) {
                super.onPostExecute(_result);
                // onFinish runs before onSuccess or onFailure, not after them, so a listener
                // cannot count on onFinish to follow the outcome callback.
                listener.onFinish();

                if(_result == null) {
                    listener.onFailure();
                } else {
                    // rtncode must be non-null. Any code other than "200" must be a parsable
                    // integer, because it goes through Integer.parseInt; for example "401" becomes
                    // onFailure(401, msg).
                    if(_result.rtncode.equals("200")) {
                        listener.onSuccess(_result);
                    } else {
                        listener.onFailure(Integer.parseInt(_result.rtncode), _result.msg);
                    }
                }
            }
        }.execute(cover_id, message, user_no);

        return true;
    }

    /**
     * Same flow as sendOpenGalleryComment, but with cover_id and user_no only; a code other than
     * "200" is reported without the server's msg.
     */
    public static boolean sendOpenGalleryLike(final int cover_id, final String user_no, final SendOpenGalleryLikeListener listener) {
        new AsyncTask<Object, Void, ResponseOpenGalleryLike>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                listener.onStart();
            }

            @Override
            protected ResponseOpenGalleryLike doInBackground(Object... _params) {
                int cover_id = (int)_params[0];
                String user_no = (String)_params[1];

                try {
                    ResponseOpenGalleryLike mResponse = requestOpenGalleryLike(cover_id, user_no);

                    return mResponse;
                } catch(Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ResponseOpenGalleryLike _result) {
                super.onPostExecute(_result);

                listener.onFinish();

                if(_result == null) {
                listener.onFailure();
            } else {
                if(_result.rtncode.equals("200")) {
                    listener.onSuccess(_result);
                } else {
                    listener.onFailure(Integer.parseInt(_result.rtncode));
                }
            }
            }
        }.execute(cover_id, user_no);

        return true;
    }

    /**
     * Builds a new OkHttpClient and Retrofit service on every call, so requests share no
     * connection pool. Connect and read each time out after 30 seconds. The BODY-level interceptor
     * logs full request and response bodies.
     */
    private static ResponseOpenGalleryComment requestOpenGalleryComment(int _cover_id, String message, String _user_no) throws IOException {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .build();

        RetrofitService retrofitService = new Retrofit.Builder()
                .baseUrl("https://gallery.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(RetrofitService.class);

        Call<ResponseOpenGalleryComment> response = retrofitService.requestOpenGalleryCommentWrite(_cover_id, message, _user_no);
        // execute() blocks, which is why this runs only inside doInBackground; Retrofit's body()
        // is null for an unsuccessful HTTP status, and that null reaches the listener as plain
        // onFailure().
        ResponseOpenGalleryComment temp = response.execute().body();

        return temp;
    }

    /**
     * Mirrors requestOpenGalleryComment, but calls the service's like endpoint with cover_id and
     * user_no and parses the reply into a ResponseOpenGalleryLike.
     */
    private static ResponseOpenGalleryLike requestOpenGalleryLike(int _cover_id, String _user_no) throws IOException {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .build();

        RetrofitService retrofitService = new Retrofit.Builder()
                .baseUrl("https://gallery.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(RetrofitService.class);

        Call<ResponseOpenGalleryLike> response = retrofitService.requestOpenGalleryLike(_cover_id, _user_no);
        ResponseOpenGalleryLike temp = response.execute().body();

        return temp;
    }
}
