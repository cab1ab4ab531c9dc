/*
 * Starts four independent server loads before editing and reports one combined result: upload info
 * followed by the sticker list, the price map, the mask frame followed by the mask shape, and the
 * template list. Each chain counts a shared CountDownLatch of four down once, when its last
 * callback runs, and any failure sets the shared isExistsError flag. A background thread waits for
 * all four counts, clears Glide's disk cache, then calls EndCache.fail() or success() on the UI
 * thread. The constructor returns at once, and the outcome arrives only through EndCache.
 */
package com.fenrorex.dicabook.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseStickerList;
import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseTemplateData;
import com.fenrorex.dicabook.a7_basket.presenter.RequestPriceMap;
import com.fenrorex.dicabook.a7_basket.response.ResponsePrice;
import com.fenrorex.dicabook.network.request.GetMaskFrame;
import com.fenrorex.dicabook.network.request.GetMaskShape;
import com.fenrorex.dicabook.network.request.RequestStickerLists;
import com.fenrorex.dicabook.network.request.RequestTemplateData;
import com.fenrorex.dicabook.network.response.ResponseMaskFrame;
import com.fenrorex.dicabook.network.response.ResponseMaskShape;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import java.util.concurrent.CountDownLatch;

public class EditApiManager {

    private String TAG = "EditApiManager";

    public EditApiManager(Activity mActivity, EndCache endCache){
        // One count per request chain, not per request: the two nested pairs (upload info then
        // stickers, frame then shape) each count down only at their final step, so the four
        // top-level chains add up to exactly four.
        CountDownLatch countDownLatch = new CountDownLatch(4);
        // The flag is only ever set to true after this, so a single failure anywhere makes the
        // final result fail.
        isExistsError = false;
        Log.d(TAG, "statAPI 1");

        GetUploadInfoManager.getUploadInfo(mActivity, new GetUploadInfoManager.GetUploadInfo() {
            @Override
            public void end(String errorMsg) {
                // An upload info error is recorded but does not stop the chain; the sticker list
                // is still requested, and only that request counts down.
                if (!TextUtils.isEmpty(errorMsg)) {
                    isExistsError = true;
                    Log.d(TAG, "statAPI 2 fail");
                }

                // Nested so that the clip-art URL is read from preferences only after upload
                // info's end() has run.
                RequestStickerLists.getStickerList(ZXPreferences.getInstance().getClipArtsURL(), new RequestStickerLists.StickerListListener() {
                    @Override
                    public void onSuccess(ResponseStickerList result) {
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onFailure() {
                        isExistsError = true;
                        Log.d(TAG, "statAPI 4 fail");
                        countDownLatch.countDown();
                    }
                });
            }
        });

        RequestPriceMap.getPriceApi(mActivity, new RequestPriceMap.PriceListener() {
            @Override
            public void onSuccess(ResponsePrice responsePrice) {
                Log.d(TAG, "statAPI 3 success");
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(ResponsePrice responsePrice) {
                Log.d(TAG, "statAPI 3 fail");
                isExistsError = true;
                countDownLatch.countDown();
            }
        });



        GetMaskFrame.getMaskFrame(new GetMaskFrame.GetMaskFrameInterface() {
            @Override
            public void end(ResponseMaskFrame frameResponse) {
                // A null frame ends this chain here with one count, so the mask shape is never
                // requested.
                if (frameResponse == null){
                    isExistsError = true;
                    countDownLatch.countDown();
                    return;
                }

                GetMaskShape.getMaskShape(new GetMaskShape.GetMaskShapeInterface() {
                    @Override
                    public void end(ResponseMaskShape shapeResponse) {
                        if (shapeResponse != null){
                            countDownLatch.countDown();
                        }else{
                            AndroidUtils.dismissProgress();
                            isExistsError = true;
                            countDownLatch.countDown();
                        }
                    }
                });
            }
        });

        RequestTemplateData.requestTemplateList(new RequestTemplateData.ProductKindListener() {
            @Override
            public void onSuccess(ResponseTemplateData responseTemplateData) {
                if (responseTemplateData == null){
                    isExistsError = true;
                    countDownLatch.countDown();
                }else {
                    countDownLatch.countDown();
                }
            }

            @Override
            public void onFailure() {
                Log.d(TAG, "statAPI 3 fail");
                isExistsError = true;
                countDownLatch.countDown();
            }
        });


        // Waiting happens on a separate thread because await() blocks, and Glide requires
        // clearDiskCache() to run off the main thread as well.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 네 가지 요청이 모두 끝날 때까지 대기
                    countDownLatch.await();

                    Glide.get(mActivity).clearDiskCache();

                    // Results go back to the UI thread so EndCache implementations can touch
                    // views.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(isExistsError) endCache.fail();
                            else endCache.success();
                        }
                    });

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


            }
        }).start();

    }

    boolean isExistsError;

    public interface EndCache{
        void success();
        void fail();
    }
}
