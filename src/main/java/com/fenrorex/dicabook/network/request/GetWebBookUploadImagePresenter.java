/*
 * Uploads each local photo of an EditItem's layouts that has no wbi_id yet, sending one multipart
 * POST per layout on a new background thread. Pages are walked in order, and layouts in order
 * within each page. Each parsed upload result is stored back on its LayoutDto. The first failure
 * stops the walk and reports fail once on the UI thread. If the walk finishes, success is
 * reported, unless the activity is finishing. A missing member id fails at once, without starting
 * the thread.
 */
package com.fenrorex.dicabook.network.request;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.network.response.ResponseWebBookUploadImage;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class GetWebBookUploadImagePresenter {
    private static String TAG = "GetWebBookUploadImagePresenter";
    public interface GetWebBookUploadImagePresenterInterface{
        void success();
        void fail(String errMsg);
    }

    public static void getWebBookUploadImagePresenter(Activity mActivity, EditItem editItem, GetWebBookUploadImagePresenterInterface mGetWebBookUploadImagePresenterInterface){
        Log.d(TAG, AndroidUtils.TEST_LOG + "getWebBookUploadImagePresenter start");
        // The upload URL comes from preferences and is empty if the preference was never set.
        String URL = ZXPreferences.getInstance().getPrefData(AppData.data_webbook_img_upload, "");
        String memberId = ZXPreferences.getInstance().getMemberId();

        // The outer return stops the method here, so no upload thread is started when the member
        // id is empty.
        if(TextUtils.isEmpty(memberId)){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGetWebBookUploadImagePresenterInterface.fail(mActivity.getResources().getString(R.string.popup_error_login));
                    return;
                }
            });
            return;
        }

        // The thread is needed because OkHttp's execute() blocks; every result is posted back
        // through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<PageDto> array = editItem.getPageArray();
                for(int pageIdx = 0; pageIdx < array.size(); pageIdx++){
                    ArrayList<LayoutDto> mLayoutDtoArray = array.get(pageIdx).getmLayoutArray();
                    for(int layoutIdx = 0; layoutIdx < mLayoutDtoArray.size(); layoutIdx++){
                        LayoutDto mLayoutDto = mLayoutDtoArray.get(layoutIdx);

                        // A layout is sent only if it has a local photo path and no wbi_id yet;
                        // all other layouts are skipped silently.
                        if(!TextUtils.isEmpty(mLayoutDto.original_path) && TextUtils.isEmpty(mLayoutDto.getWbi_id())){
                            MultipartBody.Builder mRequestBodyBuilder = new MultipartBody.Builder()
                                    .setType(MultipartBody.FORM);
                            // Cloud photos get no file part, so their request carries only the
                            // three text fields added below.
                            if(!mLayoutDto.isCloud){
                                String filePath = mLayoutDto.original_path;
                                File uploadFile = new File(filePath);
                                RequestBody bodyPart = RequestBody.create(
                                        MediaType.parse("image/*"), uploadFile);

                                // The part name encodes the photo's position; for example, page 2,
                                // layout 0 is sent as "p2k0.jpg".
                                String fileName = "p" + pageIdx + "k" + layoutIdx;
                                mRequestBodyBuilder.addPart(
                                        MultipartBody.Part.createFormData("upfile", fileName + ".jpg", bodyPart)
                                );
                            }else{
                                Log.d(TAG, "");
                            }
                            // Cloud and local photos both send these fields; image_id is the
                            // layout's photo_code.
                            mRequestBodyBuilder.addFormDataPart("member_id",memberId);
                            mRequestBodyBuilder.addFormDataPart("wbid",editItem.wbid);
                            mRequestBodyBuilder.addFormDataPart("image_id",mLayoutDto.photo_code);

                            MultipartBody mRequestBody = mRequestBodyBuilder.build();
                            Request request = new Request.Builder().url(URL).post(mRequestBody).build();
                            // Each upload gets its own client with 40 second connect and read
                            // timeouts.
                            OkHttpClient mOkHttpClient = new OkHttpClient().newBuilder()
                                    .readTimeout(40, TimeUnit.SECONDS)
                                    .connectTimeout(40, TimeUnit.SECONDS)
                                    .build();
                            try{
                                Call call = mOkHttpClient.newCall(request);
                                Response mResponse = call.execute();
                                // If the body is missing, this layout gets no stored result and
                                // the loop moves on to the next layout without reporting a
                                // failure.
                                if(mResponse != null && mResponse.body() != null){
                                    // string() reads the whole body. A non-JSON body makes
                                    // fromJson throw, and the catch below reports that as a
                                    // weak-network failure.
                                    String temp = mResponse.body().string();
                                    Gson gson = new Gson();
                                    ResponseWebBookUploadImage mResponseWebBookUploadImage = gson.fromJson(temp, ResponseWebBookUploadImage.class);
                                    // A null parse, as from an empty body, aborts every remaining
                                    // upload. The fail post is skipped if the activity is
                                    // finishing, but the thread returns either way.
                                    if(mResponseWebBookUploadImage == null){
                                        if(!mActivity.isFinishing()){
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mGetWebBookUploadImagePresenterInterface.fail(mActivity.getResources().getString(R.string.zx_weak_network));
                                                    return;
                                                }
                                            });
                                        }
                                        return;
                                    }else if(!mResponseWebBookUploadImage.rtncode.equals("200")){
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mGetWebBookUploadImagePresenterInterface.fail(mResponseWebBookUploadImage.msg + " " + mResponseWebBookUploadImage.rtncode);
                                                return;
                                            }
                                        });
                                        return;
                                    }
                                    // The server's result is stored on this layout before the walk
                                    // moves on to the next one.
                                    mLayoutDto.setResponseWebBookUploadImage(mResponseWebBookUploadImage.result);
                                }
                            }catch (Exception e) {
                                // Any exception, including a missing file, a timeout, an I/O error
                                // or bad JSON, aborts the remaining uploads with the weak-network
                                // message.
                                e.printStackTrace();
                                // This is posted to the UI thread, like the other fail paths.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mGetWebBookUploadImagePresenterInterface.fail(mActivity.getResources().getString(R.string.zx_weak_network));
                                    }
                                });
                                return;
                            }
                        }
                    }
                }
                // This point is reached only when no upload returned early.
                if(!mActivity.isFinishing()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mGetWebBookUploadImagePresenterInterface.success();
                            return;
                        }
                    });
                }
            }
        }).start();
    }
}
