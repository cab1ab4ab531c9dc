/*
 * Requests guide title data for each distinct book cover among the selected basket items and
 * reports one overall result. A worker thread collects the unique cover codes. For each code it
 * posts the request to the UI thread and blocks on a latch until a callback releases it. A failure
 * sets the shared isError flag, which stops the loop, and the final success or fail callback is
 * posted back to the UI thread.
 */
package com.fenrorex.dicabook.a7_basket.manager;

import com.fenrorex.dicabook.a7_basket.StorageBasketActivity;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.network.request.RequestGuideTitleData;
import com.fenrorex.dicabook.network.response.ResponseBookTitleInfo;
import com.fenrorex.dicabook.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class SetBasketGuideDataListManager {
    /**
     * Set by the request's failure callback on the UI thread and read by the worker thread after
     * each latch wait.
     */
    boolean isError = false;
    public SetBasketGuideDataListManager(StorageBasketActivity mActivity, ArrayList<EditItem> selectItems, GuideDataManagerCallback guideDataManagerCallback){

        new Thread(new Runnable() {
            @Override
            public void run() {

                // The set keeps one request per cover code, so covers mapping to codes 3, 3 and 5
                // give two requests. An empty selection gives an empty set, so success is reported
                // without any request.
                Set<Integer> set = new HashSet<>();
                for(int i=0; i<selectItems.size(); i++){
                    set.add(RequestGuideTitleData.getCoverCode(selectItems.get(i).getBookCover()));
                }

                // 커버 코드별로 순서대로 요청하고 응답이 올 때까지 대기
                Iterator<Integer> it = set.iterator();
                while(it.hasNext()){
                    int b = it.next();

                    // A fresh latch of count one per code, released by either listener callback.
                    // Codes are requested in the set's iteration order, not in item order.
                    final CountDownLatch latch = new CountDownLatch(1);
                    callGuideData(mActivity, b, latch);
                    try {
                        latch.await();
                    } catch (InterruptedException e) {
                        // Interruption ends the worker thread here, so neither success nor fail is
                        // posted.
                        throw new RuntimeException(e);
                    }

                    if(isError){
                        break;
                    }
                }

                if(isError){
                    fail(mActivity, guideDataManagerCallback);
                }else{
                    success(mActivity, guideDataManagerCallback);
                }
            }
        }).start();
    }


    private void callGuideData(StorageBasketActivity activity, int coverCode, CountDownLatch countDownLatch) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The response body is not used; success only releases the latch so the next code
                // can be requested.
                RequestGuideTitleData.requestGuideTitle(coverCode, new RequestGuideTitleData.GetGuideTitleDataListener() {
                    @Override
                    public void onSuccess(ResponseBookTitleInfo responseBookTitleInfo) {
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onFailure() {
                        isError = true;
                        countDownLatch.countDown();
                        AndroidUtils.dismissProgress();
                    }
                });
            }
        });
    }

    private void success(StorageBasketActivity activity, GuideDataManagerCallback guideDataManagerCallback){

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                guideDataManagerCallback.success();
            }
        });
    }

    private void fail(StorageBasketActivity activity, GuideDataManagerCallback guideDataManagerCallback){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                guideDataManagerCallback.fail();
            }
        });
    }


    public interface GuideDataManagerCallback{
        void success();
        void fail();
    }

}
