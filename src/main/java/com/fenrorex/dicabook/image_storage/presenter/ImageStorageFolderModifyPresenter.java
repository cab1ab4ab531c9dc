/*
 * Renames, deletes and creates image storage album folders on the server, each as a one-shot
 * AsyncTask that reports to its own listener type. A public method hands its arguments to
 * execute(), and the background step validates them and makes a blocking Retrofit call through a
 * private request method. onPostExecute then calls onFinish followed by one failure or success
 * callback. Rename and delete go to a fixed host, while folder creation builds its base URL from a
 * caller-supplied host. Every public method returns true as soon as the task is scheduled.
 */
package com.fenrorex.dicabook.image_storage.presenter;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenrorex.dicabook.network.response.ResponseBase;
import com.fenrorex.dicabook.network.retrofit2.RetrofitService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ImageStorageFolderModifyPresenter {

    /**
     * Renames album aIds to newName; only aIds is checked, so an empty newName or fileName is
     * still sent to the server.
     */
    public static boolean setModify(final String aIds, final String newName, final String fileName, final ModifyAlbumsNameListener listener) {
        // Arguments travel as execute varargs in the order aIds, newName, fileName, and
        // doInBackground reads them back by index, so both sides must keep that order.
        new AsyncTask<String, Void, ResponseBase>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                listener.onStart();
            }

            @Override
            protected ResponseBase doInBackground(String... params) {
                // params : aIds, newName, fileName
                String aID = params[0];
                String newFolderName = params[1];
                String firstFileName = params[2];

                // An empty id returns null without any network call, which ends in onFailure()
                // with no arguments, the same as a thrown exception.
                if (TextUtils.isEmpty(aID)) return null;

                try {
                    return requestModifyFolderName(aID, newFolderName, firstFileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(ResponseBase response) {
                super.onPostExecute(response);

                // onFinish always precedes the outcome callback, so listeners that close progress
                // UI there do so before reacting to the result.
                listener.onFinish();

                // A null response covers three cases: rejected input, a caught exception, and a
                // non-2xx HTTP reply whose body Retrofit leaves null. Otherwise rtncode "200"
                // means success, and any other numeric code goes to the two-argument onFailure.
                if (response == null) {
                    // 실패
                    listener.onFailure();
                } else {
                    // 성공체크
                    if (!response.rtncode.equals("200")) {
                        // 실패
                        listener.onFailure(Integer.parseInt(response.rtncode), response.msg);
                    } else {
                        // 성공
                        listener.onSuccess(response);
                    }
                }
            }
        }.execute(aIds, newName, fileName);

        return true;
    }

    /**
     * Deletes album aIds, sending fileName along; both must be non-empty or the task fails before
     * any request.
     */
    public static boolean setDelete(final String aIds, final String fileName, final ModifyAlbumsDeleteListener listener) {
        new AsyncTask<String, Void, ResponseBase> () {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                listener.onStart();
            }

            @Override
            protected ResponseBase doInBackground(String... params) {
                String aID = params[0];
                String firstFileName = params[1];

                if (TextUtils.isEmpty(aID)) return null;
                if (TextUtils.isEmpty(firstFileName)) return null;

                try {
                    return requestDeleteAlbum(aID, firstFileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(ResponseBase response) {
                super.onPostExecute(response);

                listener.onFinish();

                if (response == null) {
                    // 실패
                    listener.onFailure();
                } else {
                    // 성공체크
                    if (!response.rtncode.equals("200")) {
                        // 실패
                        listener.onFailure(Integer.parseInt(response.rtncode), response.msg);
                    } else {
                        // 성공
                        listener.onSuccess(response);
                    }
                }
            }
        }.execute(aIds, fileName);

        return true;
    }

    /**
     * Asks the server at host to make a folder for album aIds, passing fileName as the folder
     * argument; host is not checked for emptiness, unlike the other two arguments.
     */
    public static boolean setMakeFolder(final String aIds, final String fileName, final String host, final AlbumMakeFolderListener listener) {

        new AsyncTask<String, Void, ResponseBase>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                listener.onStart();
            }

            @Override
            protected ResponseBase doInBackground(String... params) {
                String albumId = params[0];
                String rootFolder = params[1];
                String domain = params[2];

                if (TextUtils.isEmpty(albumId)) return null;
                // rootFolder must also be non-empty; only the domain may be blank at this point.
                if (TextUtils.isEmpty(rootFolder)) return null;

                try {
                    // A host that cannot form a valid URL makes Retrofit throw while building,
                    // which is caught below and reported as onFailure().
                    return requestMakeFolder(albumId, rootFolder, domain);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(ResponseBase response) {
                super.onPostExecute(response);

                listener.onFinish();

                if (response == null) {
                    // 실패
                    listener.onFailure();
                } else {
                    // 성공체크
                    if (!response.rtncode.equals("200")) {
                        // 실패
                        listener.onFailure(Integer.parseInt(response.rtncode), response.msg);
                    } else {
                        // 성공
                        listener.onSuccess(response);
                    }
                }
            }
        }.execute(aIds, fileName, host);

        return true;
    }

    /**
     * newFolderName receives the fileName given to setMakeFolder.
     */
    private static ResponseBase requestMakeFolder(String aIds, String newFolderName, String host) throws Exception {
        ResponseBase result = null;

        // Each request builds its own client and Retrofit instance with 30-second connect and read
        // timeouts; nothing is reused between calls.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

        String domain = "https://" + host + "/";

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(domain)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        // create service
        RetrofitService service = retrofit.create(RetrofitService.class);

        Call<ResponseBase> call = service.requestImageStorageAlbumMakeFolder(aIds, newFolderName);
        Response<ResponseBase> response = call.execute();
        result = response.body();

        return result;
    }

    private static ResponseBase requestModifyFolderName(String aIds, String newFolderName, String firstFileName) throws IOException {
        ResponseBase result = null;

        // Only the rename request logs at BODY level, which writes full request and response
        // bodies, including the album id and names, to the log.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).addInterceptor(loggingInterceptor).build();

        String domain = "https://m.photobook.example";

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(domain)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        // create service
        RetrofitService service = retrofit.create(RetrofitService.class);

        Call<ResponseBase> call = service.requestImageStorageAlbumsNameChange(aIds, newFolderName, firstFileName);
        // execute() blocks, so these request methods must run inside doInBackground; on the UI
        // thread Android would throw NetworkOnMainThreadException.
        Response<ResponseBase> response = call.execute();
        result = response.body();

        return result;
    }

    private static ResponseBase requestDeleteAlbum(String aIds, String firstFileName) throws Exception {
        ResponseBase result = null;

        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

        String domain = "https://m.photobook.example";

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(domain)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        // create service
        RetrofitService service = retrofit.create(RetrofitService.class);

        Call<ResponseBase> call = service.requestImageStorageAlbumDelete(aIds, firstFileName);
        Response<ResponseBase> response = call.execute();
        result = response.body();

        return result;
    }

    /**
     * Callback set for setModify. The delete and make-folder interfaces below have the same shape:
     * onStart runs on the UI thread before the request, and onFinish runs after it, followed by
     * one outcome callback.
     */
    public interface ModifyAlbumsNameListener {
        void onStart();
        void onFailure();
        void onFailure(int errCode, String errMsg);
        void onSuccess(ResponseBase response);
        void onFinish();
    }

    public interface ModifyAlbumsDeleteListener {
        void onStart();
        void onFailure();
        void onFailure(int errCode, String errMsg);
        void onSuccess(ResponseBase response);
        void onFinish();
    }

    public interface AlbumMakeFolderListener {
        void onStart();
        void onFailure();
        void onFailure(int errCode, String errMsg);
        void onSuccess(ResponseBase response);
        void onFinish();
    }
}
