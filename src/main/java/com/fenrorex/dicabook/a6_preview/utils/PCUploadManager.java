/*
 * Runs a PC upload as a chain of three asynchronous requests: it fetches a web book id, uploads
 * the images, then uploads the JSON/XML data. Each step starts only from the success callback of
 * the step before it, and the same EditItem is passed along. Any failure calls cb.fail() and ends
 * the chain. The constructor starts the chain at once through init().
 */
package com.fenrorex.dicabook.a6_preview.utils;

import android.app.Activity;
import android.util.Log;

import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.network.request.RequestWebBookId;
import com.fenrorex.dicabook.network.request.RequestWebBookUploadImage;
import com.fenrorex.dicabook.network.request.RequestWebBookUploadJsonXml;
import com.fenrorex.dicabook.network.response.ResponseWebBookId;
import com.fenrorex.dicabook.network.response.ResponseWebBookUploadJsonXml;

public class PCUploadManager {
    private final String TAG = "PCUploadManager";
    private final Activity mActivity;
    private final EditItem mEditItem;
    private final PCUploadManagerCallback cb;

    /**
     * The callback's progress and movePage_ events come only from the image upload. success is
     * sent only after the final JSON/XML step succeeds, and fail is sent at most once, because a
     * failure stops the chain.
     */
    public interface PCUploadManagerCallback{
        void progress(int progress);
        void movePage_(int position);
        void success();
        void fail();
    }

    public PCUploadManager(Activity mActivity, EditItem editItem, PCUploadManagerCallback cb) {
        this.mActivity = mActivity;
        this.mEditItem = editItem;
        this.cb = cb;
        init();
    }

    public void init(){
        RequestWebBookId.requestGetWebBookId(mEditItem, true, new RequestWebBookId.RequestGetWebBookIdCallback() {
            @Override
            public void success(ResponseWebBookId data) {
                Log.d(TAG, "webBookId: " + data.result.wbid_insertid);
                // The new id is stored on the shared EditItem before the image upload begins, so
                // the later requests that receive this item can use it.
                mEditItem.wbId = data.result.wbid_insertid;
                uploadImg_init(mEditItem);
            }

            @Override
            public void fail() {
                cb.fail();
            }
        });
    }

    public void uploadImg_init(EditItem editItem) {
        new RequestWebBookUploadImage().requestWebBookUploadImageAsync(mActivity, editItem,
                new RequestWebBookUploadImage.RequestWebBookUploadImageCallBack() {
                    @Override
                    public void percent(int percent) {
                        cb.progress(percent);
                    }

                    @Override
                    public void movePage(int position) {
                        cb.movePage_(position);
                    }

                    @Override
                    public void success() {
                        Log.d(TAG, "requestWebBookUploadImage success");
                        // The JSON/XML upload begins only after every image has been reported as
                        // uploaded.
                        uploadXml_init(editItem);
                    }

                    @Override
                    public void fail(String str) {
                        Log.d(TAG, "requestWebBookUploadImage fail: "+str);
                        cb.fail();
                    }
                });
    }

    public void uploadXml_init(EditItem editItem) {
        RequestWebBookUploadJsonXml.requestWebBookUploadJsonXml(editItem, new RequestWebBookUploadJsonXml.RequestWebBookUploadJsonXmlCallback() {
            @Override
            public void success(ResponseWebBookUploadJsonXml data) {
                Log.d(TAG, data.toString());
                // This is the only place where the whole chain is reported as successful.
                cb.success();
            }

            @Override
            public void fail(String str) {
                cb.fail();
            }
        });
    }
}
