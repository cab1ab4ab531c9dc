/*
 * Fetches the book layout for a given book size from the server and reports the outcome to a
 * listener. The public getAddBookLayout_Sync starts an AsyncTask. That task's doInBackground calls
 * the static, blocking getAddBookLayout_Sync overload, which builds a fresh OkHttp client and
 * Retrofit service on each call and returns the parsed body or null. onPostExecute then calls one
 * of the listener's two methods on the UI thread.
 */
package com.fenrorex.dicabook.network.request;

import android.os.AsyncTask;

import com.fenrorex.dicabook.network.response.ResponseAddBookLayout;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddBookLayoutPresenter {
    public interface AddBookLayoutListener{
        void onSuccess(ResponseAddBookLayout addBookLayout);
        void onFailure(String rtnCode, String errMsg);
    }

    /**
     * THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting on the
     * default serial executor.
     */
    public void getAddBookLayout_Sync(String bookSize, AddBookLayoutListener mListener){
        new AddBookLayoutAsync(bookSize, mListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected class AddBookLayoutAsync extends AsyncTask<Void, Void, ResponseAddBookLayout>{
        private final String bookSize;
        AddBookLayoutListener mListener;
        public AddBookLayoutAsync(String bookSize, AddBookLayoutListener mListener){
            super();
            this.bookSize = bookSize;
            this.mListener = mListener;
        }

        @Override
        protected ResponseAddBookLayout doInBackground(Void... voids) {
            try{
                ResponseAddBookLayout responseAddBookLayout = getAddBookLayout_Sync(bookSize);
                // Returns null for a null body, for any rtncode other than exactly "200", and for
                // exceptions. A null rtncode throws NullPointerException here, which the catch
                // turns into null as well.
                if(responseAddBookLayout != null && responseAddBookLayout.rtncode.equals("200")){
                    return responseAddBookLayout;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ResponseAddBookLayout addBookLayout) {
            super.onPostExecute(addBookLayout);
            // Network errors, empty bodies and non-200 codes all arrive as null and are reported
            // as "-1" with a null message. Because doInBackground already filtered on "200", the
            // non-200 branch below is reached only for a response it let through.
            if(addBookLayout == null){
                mListener.onFailure("-1", null);
            }else{
                if(!addBookLayout.rtncode.equalsIgnoreCase("200")){
                    mListener.onFailure(addBookLayout.rtncode, addBookLayout.msg);
                }else{
                    mListener.onSuccess(addBookLayout);
                }
            }
        }
    }

    protected static ResponseAddBookLayout getAddBookLayout_Sync(String bookSize) throws IOException {
        // BODY level logs the full request and response bodies, not just the headers.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        // A new client with 40 second connect and read timeouts is built for every request.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(40, TimeUnit.SECONDS)
                .connectTimeout(40, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .build();
        Retrofit buildRetrofit = new Retrofit.Builder()
                .baseUrl("https://api.photobook.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        RetrofitService service = buildRetrofit.create(RetrofitService.class);
        Response<ResponseAddBookLayout> response = service.requestAddBookLayout(bookSize).execute();
        // For an unsuccessful HTTP status Retrofit leaves body() null and puts the content in
        // errorBody(), so such responses also give null.
        if(response != null && response.body() != null){
            return response.body();
        }
        return null;
    }
}
