/*
 * Fetches the layout for a given book type in the background and hands the result to a listener.
 * The public getAddBookLayout starts a PriceAsync. Its doInBackground calls the blocking
 * getAddBookLayout(book_code), and its onPostExecute calls onFinish and then sorts the reply into
 * onSuccess or one of two onFailure calls. Request and response bodies are logged in full.
 */
package com.fenrorex.dicabook.network.presenter;

import android.os.AsyncTask;

import com.fenrorex.dicabook.network.response.ResponseAddBookLayout;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddBookLayoutPresenter {

    public static boolean getAddBookLayout(String book_type, AddBookLayoutListener listener) {
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run alongside other
        // AsyncTasks instead of waiting in the serial queue. The constant true return says nothing
        // about the outcome.
        new PriceAsync(book_type,listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return true;
    }
    public interface AddBookLayoutListener {
        void onStart();
        void onSuccess(ResponseAddBookLayout result);
        void onFinish();
        void onFailure();
        void onFailure(String rtncode, String msg);
    }

    protected static ResponseAddBookLayout getAddBookLayout(String book_code) throws IOException {
        // 로깅표시
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs the headers and full bodies of every request and response made on this
        // client.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.photo-service.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        RetrofitService service = retrofit.create(RetrofitService.class);
        Call<ResponseAddBookLayout> call = service.requestAddBookLayout(book_code);

        Response<ResponseAddBookLayout> response = call.execute();
        return response.body();
    }

    protected static class PriceAsync extends AsyncTask<Void, Void, ResponseAddBookLayout> {
        private final String booktype;
        /**
         * Receives every callback, invoked only from onPreExecute and onPostExecute.
         */
        AddBookLayoutPresenter.AddBookLayoutListener mListener;

        public PriceAsync(String book_type, AddBookLayoutPresenter.AddBookLayoutListener listener) {
            super();
            this.booktype = book_type;
            this.mListener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mListener.onStart();
        }

        @Override
        protected ResponseAddBookLayout doInBackground(Void... params) {
            ResponseAddBookLayout response = null;
            try {
                response = getAddBookLayout(booktype);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(ResponseAddBookLayout response) {
            super.onPostExecute(response);
            mListener.onFinish();
            if (response == null) {
                mListener.onFailure();
            } else {
                // Case-insensitive check against "200". On failure the raw rtncode string is
                // passed on unparsed, whereas the login and update-check presenters convert it to
                // int.
                if (!response.rtncode.equalsIgnoreCase("200")) {
                    mListener.onFailure(response.rtncode, response.msg);
                } else {
                    mListener.onSuccess(response);
                }
            }
        }
    }
}
