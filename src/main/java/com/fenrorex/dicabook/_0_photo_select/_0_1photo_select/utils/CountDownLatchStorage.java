/*
 * Pairs a one-shot latch with a response slot: a producer stores responseData_ and then calls
 * countDown once, which releases any thread blocked in await.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.utils;

import com.fenrorex.dicabook._0_photo_select._0_1photo_select.response.ResponseImageStorageImageList;

import java.util.concurrent.CountDownLatch;

public class CountDownLatchStorage {
    CountDownLatch countDownLatch = new CountDownLatch(1);
    public ResponseImageStorageImageList responseData_;
    public void await() throws InterruptedException {
        countDownLatch.await();
    }

    public void countDown() {
        countDownLatch.countDown();
    }
}
