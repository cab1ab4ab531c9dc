/*
 * Both the constructor and handleActivityResult have empty bodies, so creating this object or
 * passing results to it has no effect.
 */
package com.fenrorex.dicabook.utils.brandpay;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

public class BrandPayManagerUtils {
    public BrandPayManagerUtils(FragmentActivity activity, WebView webView) {

    }

    public void handleActivityResult(int requestCode, int resultCode, final Intent data) {

    }
}
