/*
 * Fetches template data from the server on a background thread and reports the result to a
 * listener on the main thread. getTemplateData(listener) starts an AsyncTask whose background step
 * calls the private synchronous getTemplateData. That method builds a new HTTP client and Retrofit
 * service, runs the request, stores the body in ZXPreferences and returns it. A null result, from
 * an exception or an empty body, becomes onFailure.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.presenter;

import android.os.AsyncTask;
import android.util.Log;

import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseTemplateData;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TemplateDataPresenter {
    private static String TAG = TemplateDataPresenter.class.getSimpleName();

    public interface ProductKindListener {
        public void onSuccess(ResponseTemplateData data);
        public void onFailure();
    }

    /**
     * Returns true as soon as the task is queued, before any network result exists; success or
     * failure reaches the caller only through the listener.
     */
    public static boolean getTemplateData(final ProductKindListener listener) {
        AsyncTask<JSONObject, Void, ResponseTemplateData> asyncTask =
                new AsyncTask<JSONObject, Void, ResponseTemplateData>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected ResponseTemplateData doInBackground(JSONObject... jsonObjects) {
                        // Any exception, including IOException from the call, is logged and turned
                        // into null, which onPostExecute reports as onFailure.
                        try {
                            return getTemplateData();

                        } catch (Exception e) {
                            Log.e(TAG, "e" + e);
                            e.printStackTrace();

                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(ResponseTemplateData data) {
                        super.onPostExecute(data);

                        // Runs on the main thread, so the listener callbacks can touch views.
                        if (data == null) {
                            listener.onFailure();
                        } else {
                            listener.onSuccess(data);
                        }
                    }
                };
        asyncTask.execute();

        return true;
    }

    private static ResponseTemplateData getTemplateData() throws IOException {
        // HttpLoggingInterceptor
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Built on every request with 40-second read and connect timeouts; the logging interceptor
        // is added at its default level.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(40, TimeUnit.SECONDS)
                .connectTimeout(40, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        RetrofitService service = retrofit.create(RetrofitService.class);
        Call<ResponseTemplateData> productKindCall = service.requestTemplateData();
        // execute blocks the calling thread, so this method is only called from doInBackground.
        Response<ResponseTemplateData> response = productKindCall.execute();

        // body is null for a non-successful HTTP status. That null is also written to
        // ZXPreferences before the caller sees onFailure.
        ResponseTemplateData data = response.body();
        ZXPreferences.getInstance().setTemplateData(data);
        return data;
    }
}
