/*
 * Loads the keep or basket items from AppDB into the activity's basketItems, drops items with no
 * pages, and computes each remaining item's errorPageData on a two-thread pool. A watcher thread
 * waits on a latch sized to the remaining items, then calls listener.end() on the UI thread. All
 * of this starts in the constructor.
 */
package com.fenrorex.dicabook.a7_basket;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.manager.layout_check.GetEmptyPagePosManager;
import com.fenrorex.dicabook.toast.InAppToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GetBasketItems_Manager {
    private final String TAG = "GetBasketItems_Manager";
    private final StorageBasketActivity mActivity;
    private final GetBasketItemListener getBasketItemListener;
    /**
     * Stays null when no items are loaded, and the watcher then skips the wait; it is shared with
     * the Runnables, which count it down.
     */
    CountDownLatch countDownLatch;

    public GetBasketItems_Manager(StorageBasketActivity activity, GetBasketItemListener listener) {
        this.mActivity = activity;
        this.getBasketItemListener = listener;
        countDownLatch = null;
        // step 1 :  장바구니 또는 보관함 아이템 가져오기.

        if (mActivity.basket_mode == StorageBasketActivity.BASKET_MODE_KEEP) {
            // 0 selects the keep list and 1 the basket list; any other mode leaves basketItems
            // unchanged.
            mActivity.basketItems = AppDB.getInstance().selectEditItemLists(0);
        } else if (mActivity.basket_mode == StorageBasketActivity.BASKET_MODE_BASKET) {
            mActivity.basketItems = AppDB.getInstance().selectEditItemLists(1);
        }

        if (mActivity.basketItems != null && !mActivity.basketItems.isEmpty()) {
            // 페이지가 없는 상품은 삭제
            for (int cnt = mActivity.basketItems.size() - 1; cnt >= 0; cnt--) {
                EditItem editItem = mActivity.basketItems.get(cnt);
                if (editItem.getPageDtoLists() == null || editItem.getPageDtoLists().isEmpty()) {
                    mActivity.basketItems.remove(cnt);
                }
            }

            // The latch is sized after the removals, so there is exactly one countDown per
            // submitted task. The two-thread pool is shut down once all tasks are submitted.
            countDownLatch = new CountDownLatch(mActivity.basketItems.size());
            ExecutorService executor = Executors.newFixedThreadPool(2);
            for (int i = 0; i < mActivity.basketItems.size(); i++) {
                Runnable runnable = getRunnable(i);
                executor.submit(runnable);
            }
            executor.shutdown();
        }

        // The watcher runs even when nothing was loaded, so end() is always posted, after every
        // submitted task has counted down.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (countDownLatch != null) {
                        countDownLatch.await();
                    }
                    Log.d(TAG, "");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getBasketItemListener.end();
                    }
                });
            }
        }).start();
    }

    /**
     * The item is taken from basketItems when the task is created, not when it runs.
     */
    private Runnable getRunnable(int i) {
        EditItem editItem = mActivity.basketItems.get(i);
        return new Runnable() {
            @Override
            public void run() {
                try {
                    //edit item error 체크를 위하여
                    editItem.errorPageData = GetEmptyPagePosManager.getEmptyPageViewPos(editItem, true);
                } catch (Exception e) {
                    // A failed scan is recorded to Crashlytics and a network message is shown; the
                    // finally block still counts down so the watcher is not left waiting.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    String errStr = mActivity.getResources().getString(R.string.zx_weak_network);
                    InAppToast.showCenter(mActivity, errStr);
                } finally {
                    countDownLatch.countDown();
                }
            }
        };
    }


    public interface GetBasketItemListener {
        void end();
    }
}
