/*
 * Callback for the cookie wipe that WebViewActivity starts when it is opened with the clean flag;
 * it only logs the reported Boolean under that activity's tag.
 */
package com.fenrorex.dicabook.webview;

import android.util.Log;
import android.webkit.ValueCallback;

class RemoveCookiesCallback implements ValueCallback<Boolean>
{
    final WebViewActivity owner;

    RemoveCookiesCallback(WebViewActivity activity)
    {
        owner = activity;
    }

    @Override
    public void onReceiveValue(Boolean value)
    {
        Log.d(WebViewActivity.TAG, "onReceiveValue " + value);
    }

}
