/*
 * Text response handler that subclasses extend for their own success and failure logic. Every
 * constructor ignores its arguments and calls the default parent constructor. onSuccess does
 * nothing, and onFailure only prints the throwable, so a subclass calling super gets just that
 * logging.
 */
package com.fenrorex.dicabook.network.handler;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class ZXTextHttpResponseHandler extends TextHttpResponseHandler {
    /**
     * @param context
     * @param isErrorPopup
     * @param isUploading
     */
    public ZXTextHttpResponseHandler(Context context, boolean isErrorPopup, boolean isUploading) {
        super();
    }

    /**
     * @param context
     * @param isErrorPopup
     */
    public ZXTextHttpResponseHandler(Context context, boolean isErrorPopup) {
        super();
    }

    public ZXTextHttpResponseHandler() {
        super();
    }

    /**
     * Empty on purpose for subclasses, so calling super.onSuccess has no effect.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // The throwable may be null, so it is printed only when present.
        if(throwable != null) {
            throwable.printStackTrace();
        }
    }
}
