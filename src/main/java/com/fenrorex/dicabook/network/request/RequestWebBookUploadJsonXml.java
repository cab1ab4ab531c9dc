/*
 * Serializes an edited book to JSON, writes it to a cache file, and posts it as a multipart form
 * together with the member id, the book's wbid and a BookVersion field, returning the parsed
 * server reply through a callback. Validation and file preparation happen on the calling thread,
 * so those fail calls arrive synchronously there. Only the HTTP call runs on a new thread, and its
 * outcome is posted to the main thread.
 */
package com.fenrorex.dicabook.network.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook._0_send_order.model.JsonData;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.integrate.PhotoBookUtils_Integrate;
import com.fenrorex.dicabook.network.response.ResponseWebBookUploadJsonXml;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestWebBookUploadJsonXml {

    private static String TAG = RequestWebBookUploadJsonXml.class.getSimpleName();

    /**
     * Must be given a non-null callback; every exit path calls exactly one of success or fail.
     */
    public static void requestWebBookUploadJsonXml(EditItem editItem, RequestWebBookUploadJsonXmlCallback cb) {

        Context context = ZXApplication.getAppContext();
        //member_id 넣는다.
        String memberIdStr = ZXPreferences.getPrefData(context, "DATA_CHECK_MEMBER_ID", "");
        // An empty stored member id fails immediately with the localized login error, before any
        // JSON is built.
        if(TextUtils.isEmpty(memberIdStr)) {
            cb.fail(context.getResources().getString(R.string.popup_error_login));
            return;
        }

        //edit3DataMake_Json
        PhotoBookUtils_Integrate photoBookUtils_integrate = new PhotoBookUtils_Integrate();
        JsonData editJsonData = photoBookUtils_integrate.getEdit3Json(editItem);
        // When building the JSON reported an error, nothing is written or sent.
        if(editJsonData.isError) {
            //json 연산에서 에러가 발생했다고 리턴
            cb.fail(("JsonPassingError"));
            return;
        }

        //네트워크
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        //file 이름 정하고
        File cacheDir = context.getCacheDir();
        // createTempFile appends its own random characters after this timestamp prefix, so the
        // file on disk has a different name from the fileName + ".json" used as the form part's
        // file name.
        String fileName = System.currentTimeMillis() + "";

        File cacheFile = null;
        try {
            cacheFile = File.createTempFile(fileName, ".json", cacheDir);
        } catch (IOException e) {
            e.printStackTrace();
            cb.fail("make cacheFile error");
            return;
        }

        // RequestBody.create with a File reads the file only when the request is written, which
        // happens after this block has closed the stream, so the whole JSON is on disk by then.
        try (FileOutputStream fos = new FileOutputStream(cacheFile)) {
            // Use JsonParser to parse the original JSON string
            com.google.gson.JsonElement jsonElement = JsonParser.parseString(editJsonData.editJsonStr);

            // Use GsonBuilder to pretty print the JSON string
            Gson prettyGson = new GsonBuilder().setPrettyPrinting().create();
            // Parsing and re-serializing only reformats the JSON; malformed JSON throws here and
            // reaches the cache-file failure below.
            String prettyJsonString = prettyGson.toJson(jsonElement);

            Log.d(TAG, "jsonStr: \n" + prettyJsonString);

            // Write the pretty printed JSON string to the file
            fos.write(prettyJsonString.getBytes());

            // The part's media type is derived from the temp file's path, which ends in .json.
            RequestBody filebody = RequestBody.create(MediaType.parse(AndroidUtils.getMimeType(cacheFile.getAbsolutePath())), cacheFile);
            multipartBuilder.addPart(MultipartBody.Part.createFormData("FILE", fileName + ".json", filebody));
        } catch (Exception e) {
            e.printStackTrace();
            cb.fail("make cacheFile error");
            return;
        }

        multipartBuilder.addFormDataPart("member_id", memberIdStr);
        multipartBuilder.addFormDataPart("wbid", editItem.wbId);

        // Only the "photobookleather" cover sends its version; every other cover sends an empty
        // BookVersion field.
        if (editItem.getBookCover().equals("photobookleather")) {
            multipartBuilder.addFormDataPart("BookVersion", editItem.getBookVersion());
        } else {
            multipartBuilder.addFormDataPart("BookVersion", "");
        }

        RequestBody body = multipartBuilder.build();

        String url = "https://webbook.example/api/app_save_json.do";


        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        OkHttpClient client = new OkHttpClient().newBuilder()
                .readTimeout(40, TimeUnit.SECONDS)
                .connectTimeout(40, TimeUnit.SECONDS)
                .build();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = client.newCall(request).execute();
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        String r = responseBody.string();
                        Log.d(TAG, "");
                        Gson gson = new Gson();

                        // Success is posted for any response with a body, whatever its HTTP status
                        // or rtncode, so the callback must inspect responseData itself; Gson also
                        // yields null for an empty body.
                        ResponseWebBookUploadJsonXml responseData = gson.fromJson(r, ResponseWebBookUploadJsonXml.class);

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                cb.success(responseData);
                            }
                        });
                        return;
                    }
                } catch (IOException | com.google.gson.JsonParseException e) {
                    e.printStackTrace();
                }
                // IOExceptions, Gson parse errors and a null body all end up here as a weak-network
                // failure.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        cb.fail(context.getResources().getString(R.string.zx_weak_network));
                    }
                });
            }
        }).start();
    }

    public interface RequestWebBookUploadJsonXmlCallback {
        void success(ResponseWebBookUploadJsonXml responseData);

        void fail(String s);
    }
}
