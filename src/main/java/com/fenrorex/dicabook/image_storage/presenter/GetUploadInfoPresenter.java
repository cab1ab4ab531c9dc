/*
 * Fetches upload information from the server off the UI thread and reports the outcome through an
 * UploadInfoListener. getGetUploadInfo runs an AsyncTask whose background step calls
 * requestGetUploadInfo, a blocking Retrofit request. The result then comes back on the UI thread,
 * where onFinish fires first and then exactly one failure or success callback.
 */
package com.fenrorex.dicabook.image_storage.presenter;

import android.os.AsyncTask;

import com.fenrorex.dicabook._0_photo_select._0_2image_storage.response.ResponseGetUploadInfo;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GetUploadInfoPresenter {

    /**
     * 이미지 업로드 정보를 요청함.
     */
    public static boolean getGetUploadInfo(final UploadInfoListener listener){
        // Runs on the shared thread pool, so this request can overlap other AsyncTasks instead of
        // waiting in the serial queue.
        new AsyncTask<Void, Void, ResponseGetUploadInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                listener.onStart();
            }

            @Override
            protected ResponseGetUploadInfo doInBackground(Void... params) {
                ResponseGetUploadInfo responseGetUploadInfo = null;

                // Any exception, such as a timeout, is swallowed here and leaves the result null,
                // which the UI side reports as onFailure() with no arguments.
                try {
                    responseGetUploadInfo = requestGetUploadInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return responseGetUploadInfo;
            }

            @Override
            protected void onPostExecute(ResponseGetUploadInfo responseGetUploadInfo) {
                super.onPostExecute(responseGetUploadInfo);

                listener.onFinish();

                // A body counts as success only when rtncode equals "200"; any other code is
                // parsed with Integer.parseInt, so rtncode must be numeric text.
                if (responseGetUploadInfo == null) {
                    // 실패
                    listener.onFailure();
                } else {
                    // 성공체크
                    if (!responseGetUploadInfo.rtncode.equals("200")) {
                        // 실패
                        listener.onFailure(Integer.parseInt(responseGetUploadInfo.rtncode), responseGetUploadInfo.msg);
                    } else {
                        // 성공
                        listener.onSuccess(responseGetUploadInfo);
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Always returns true right after scheduling; the request's outcome arrives only through
        // the listener.
        return true;
    }

    /**
     * 서버에 이미지 업로드 정보 요청
     */
    private static ResponseGetUploadInfo requestGetUploadInfo() throws IOException {
        ResponseGetUploadInfo result = null;

        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://m.photobook.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        // create service
        RetrofitService service = retrofit.create(RetrofitService.class);

        Call<ResponseGetUploadInfo> call = service.requestGetUploadInfo();
        Response<ResponseGetUploadInfo> response = call.execute();
        // Retrofit gives a null body for non-2xx HTTP replies, so those also reach onFailure()
        // rather than the coded failure.
        result = response.body();

        return result;
    }

    public interface UploadInfoListener {
        void onStart();
        void onFailure();
        void onFailure(int errCode, String errMsg);
        void onSuccess(ResponseGetUploadInfo response);
        void onFinish();
    }

}
