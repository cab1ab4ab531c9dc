/*
 * Loads guide data for the selected basket items one book kind at a time on a background thread,
 * then reports success or failure on the UI thread. The worker collects the distinct book cover
 * values, and for each one posts a GetGuideApiManager request to the UI thread and blocks on a
 * one-count latch until that request's callback fires. The shared isError flag, set by the
 * callback, stops the loop after the first failure.
 */
package com.fenrorex.dicabook.a7_basket.manager;

import android.text.TextUtils;

import com.fenrorex.dicabook.a7_basket.StorageBasketActivity;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.manager.edit_api.GetGuideApiManager;
import com.fenrorex.dicabook.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class SetGuideDataListManager {
    /**
     * Written on the UI thread in apiEnd and read by the worker after await; the latch countdown
     * makes the write visible to the worker.
     */
    boolean isError = false;

    public SetGuideDataListManager(StorageBasketActivity mActivity, ArrayList<EditItem> selectItems, GuideDataManagerCallback guideDataManagerCallback) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // A set, so items sharing a book cover trigger only one request.
                Set<String> apiFailKind = new HashSet<>();

                for(int i=0; i<selectItems.size(); i++) {
                    EditItem editItem = selectItems.get(i);
                    String bookCover = editItem.getmBookCover();
                    apiFailKind.add(bookCover);
                }

                for (String kindId : apiFailKind) {
                    // A fresh latch per kind keeps the requests strictly one after another.
                    CountDownLatch countDownLatch = new CountDownLatch(1);

                    callGuideData(mActivity, kindId, countDownLatch);

                    // Blocks until apiEnd counts down; an interrupt ends the thread with a
                    // RuntimeException and neither callback runs.
                    try { countDownLatch.await(); } catch (InterruptedException e) { throw new RuntimeException(e); }

                    if(isError) {
                        break;
                    }
                }

                // An empty selection makes no requests and reports success.
                if(isError) {
                    fail(mActivity, guideDataManagerCallback);
                } else {
                    success(mActivity, guideDataManagerCallback);
                }
            }
        }).start();
    }

    private void callGuideData(StorageBasketActivity mActivity, String kindId, CountDownLatch countDownLatch) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new GetGuideApiManager(mActivity, kindId, new GetGuideApiManager.APICallback() {
                    @Override
                    public void apiEnd(String errorMessage) {
                        // A null or empty message counts as success for this kind.
                        if(!TextUtils.isEmpty(errorMessage)) {
                            // 에러
                            AndroidUtils.dismissProgress();
                            isError = true;
                        }
                        countDownLatch.countDown();
                    }
                });
            }
        });
    }

    public interface GuideDataManagerCallback {
        void success();
        void fail();
    }

    private void success(StorageBasketActivity activity, GuideDataManagerCallback guideDataManagerCallback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                guideDataManagerCallback.success();
            }
        });
    }

    private void fail(StorageBasketActivity activity, GuideDataManagerCallback guideDataManagerCallback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                guideDataManagerCallback.fail();
            }
        });
    }
}
