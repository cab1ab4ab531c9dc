/*
 * Runs two startup network requests before the edit screen opens and reports one combined result.
 * The constructor starts a background thread that posts both requests to the UI thread. That
 * thread then blocks on a CountDownLatch of 2 until each request's callback has counted down once,
 * on success or on failure. Each callback writes only its own slot, index 0 for the API-type
 * request and index 1 for the guide-title request. Back on the UI thread, cb.fail is called if any
 * slot is false, otherwise cb.success with the stored intent.
 */
package com.fenrorex.dicabook.a5_edit.utils.start_manager;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.manager.ai.RequestGetApiType;
import com.fenrorex.dicabook.network.request.RequestGuideTitleData;
import com.fenrorex.dicabook.network.response.ResponseBookTitleInfo;

import java.util.concurrent.CountDownLatch;

public class StartManager {
    private final Activity mActivity;
    private final String mCover;
    private final Intent intent;
    private final StartEditActivityCallback cb;
    /**
     * Assigned in the background method, so it stays null until that thread has started running.
     */
    public boolean[] isSuccessArr;

    public StartManager(Activity mActivity, String mCover, Intent intent, StartEditActivityCallback cb) {
        this.mActivity = mActivity;
        this.mCover = mCover;
        this.intent = intent;
        this.cb = cb;

        // The work starts as soon as the object is built, and no handle to the thread is kept.
        new Thread(new Runnable() {
            @Override
            public void run() {
                startApiManager_inBackground();
            }
        }).start();
    }

    private void startApiManager_inBackground() {
        // The count of 2 matches the two requests, and each request counts down exactly once on
        // either outcome; await has no timeout, so this thread waits until both callbacks have
        // run.
        CountDownLatch countDownLatch = new CountDownLatch(2);
        isSuccessArr = new boolean[2];
        // The requests are posted to the UI thread, while this background thread goes on to block
        // on the latch.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RequestGetApiType.requestApiType(mActivity, new RequestGetApiType.RequestGetApiTypeCallback() {
                    @Override
                    public void success() {
                        isSuccessArr[0] = true;
                        countDownLatch.countDown();
                    }

                    @Override
                    public void fail() {
                        isSuccessArr[0] = false;
                        countDownLatch.countDown();
                    }
                });
                // The guide-title request takes a numeric cover code derived from the cover
                // string.
                int coverCode = RequestGuideTitleData.getCoverCode(mCover);
                RequestGuideTitleData.requestGuideTitle(coverCode, new RequestGuideTitleData.GetGuideTitleDataListener() {
                    @Override
                    public void onSuccess(ResponseBookTitleInfo mResponseBookTitleInfo) {
                        isSuccessArr[1] = true;
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onFailure() {
                        isSuccessArr[1] = false;
                        countDownLatch.countDown();
                    }
                });
            }
        });

        // If the wait is interrupted, the exception is recorded and the result is still
        // dispatched; a slot that was never written keeps the array default of false, which leads
        // to cb.fail.
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first false slot triggers fail and returns, so success needs both requests
                // to have succeeded.
                for (boolean b : isSuccessArr) {
                    if (!b) {
                        cb.fail();
                        return;
                    }
                }
                cb.success(intent);
            }
        });
    }

    public interface StartEditActivityCallback{
        void success(Intent intent);
        void fail();
    }
}
