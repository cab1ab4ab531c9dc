/*
 * Builds a bottom dialog that hosts a WebViewLayout, sized like the caption alert: full display
 * width, h_ratio of its height, anchored to the bottom. The web view gets a reference to this
 * dialog and a dismiss callback, so page logic can close it. callbackJs forwards strings to a
 * callback set from outside.
 */
package com.fenrorex.dicabook.dialog;

import android.graphics.Point;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.RootActivity;
import com.fenrorex.dicabook.webview.WebViewLayout;

public class BottomDialogWebView extends BottomDialog {

    public interface CallbackJS {
        void callbackJS(String url);
    }

    CallbackJS callbackJS;
    public void setCallbackJS(CallbackJS callbackJS) {
        this.callbackJS = callbackJS;
    }

    public BottomDialogWebView(@NonNull RootActivity activity, String type, String url, float h_ratio) {
        super(activity, R.layout.bottom_dialog_webview);

        Window window = getWindow();
        // With no window the constructor stops here, so no web view is added and show() is not
        // reached.
        if (window == null) {
            return;
        }

        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = size.x;
        int height = size.y;
        lp.width = width;
        lp.height = (int) (height * h_ratio);
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        RelativeLayout layout_content = findViewById(R.id.layout_content);

        WebViewLayout webViewLayout;

        // Only the two popup type strings use the three-argument WebViewLayout constructor; any
        // other type, including an unknown one, uses the two-argument form.
        if (type.equals("WViewPopup") || type.equals("WViewPopupHalf")) {
            webViewLayout = new WebViewLayout(activity, url, true);
        } else {
            webViewLayout = new WebViewLayout(activity, url);
        }
        webViewLayout.setBottomDialog(this);
        webViewLayout.setCallbackDismiss(new WebViewLayout.CallbackDismiss() {
            @Override
            public void dismiss_dialog() {
                BottomDialogWebView.this.dismiss();
            }
        });

        layout_content.addView(webViewLayout);
        // init() runs after addView, so the layout is already attached to the dialog content when
        // it starts.
        webViewLayout.init();

        show();
    }

    /**
     * setCallbackJS must be called first; the field is dereferenced without a null check.
     */
    public void callbackJs(String s) {
        callbackJS.callbackJS(s);
    }
}
