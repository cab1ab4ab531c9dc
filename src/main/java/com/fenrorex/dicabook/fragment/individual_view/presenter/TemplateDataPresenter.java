/*
 * Downloads the template data from a fixed server set in this class rather than passed in, and
 * reports it to a ProductKindListener. getTemplateData(listener) runs the private synchronous
 * fetch inside an AsyncTask. onStart comes first and the request runs on a worker thread. Then, on
 * the main thread, onFinish is followed by onSuccess or onFailure.
 */
package com.fenrorex.dicabook.fragment.individual_view.presenter;

import android.os.AsyncTask;
import android.util.Log;

import com.fenrorex.dicabook.fragment.individual_view.response.ResponseTemplateData;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TemplateDataPresenter {
    /**
     * Log tag for the error line written when the fetch throws.
     */
    private static String TAG = TemplateDataPresenter.class.getSimpleName();

    public interface ProductKindListener {
        void onStart();
        void onFinish();
        void onSuccess(ResponseTemplateData templateResponse);
        void onFailure();
    }

    public static boolean getTemplateData(final ProductKindListener listener) {
        AsyncTask<JSONObject, Void, ResponseTemplateData> task = new AsyncTask<JSONObject, Void, ResponseTemplateData>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                listener.onStart();
            }

            @Override
            protected ResponseTemplateData doInBackground(JSONObject... params) {
                try {
                    return getTemplateData();
                } catch (Exception e) {
                    // Errors are logged under TAG as well as printed, then turned into null so
                    // onPostExecute reports failure.
                    Log.e(TAG ,"e" + e);
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(ResponseTemplateData responseObj) {
                super.onPostExecute(responseObj);

                listener.onFinish();

                if (responseObj == null) {
                    listener.onFailure();
                } else {
                    listener.onSuccess(responseObj);
                }
            }
        };

        // No URL is passed; true is returned once the task is queued.
        task.execute();
        return true;
    }

    private static ResponseTemplateData getTemplateData() throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://md.photobook.example")
                .addConverterFactory(GsonConverterFactory.create()).client(client).build();

        RetrofitService service = retrofit.create(RetrofitService.class);

        Call<ResponseTemplateData> productDataCall = service.requestTemplateData();

        // This runs synchronously on the worker thread; a non-2xx response gives a null body,
        // which is also reported as failure.
        ResponseTemplateData response = productDataCall.execute().body();

        return response;
    }
}
