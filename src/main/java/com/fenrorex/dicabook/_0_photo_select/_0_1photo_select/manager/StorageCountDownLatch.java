/*
 * Wraps a one-count CountDownLatch together with a slot for the server response, so one thread can
 * wait for a single countDown from the response handler and then read responseData_.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.manager;

import com.fenrorex.dicabook._0_photo_select._0_1photo_select.response.ResponseImageStorageImageList;

import java.util.concurrent.CountDownLatch;

public class StorageCountDownLatch {
    CountDownLatch countDownLatch = new CountDownLatch(1);
    public ResponseImageStorageImageList responseData_;

    public void await() throws InterruptedException {
        countDownLatch.await();
    }
    public void countDown() {
        countDownLatch.countDown();
    }
}
