/*
 * A non-cancelable popup that shows a web page in a card and reports what happened through
 * SoldOutDialogCallback. Both constructors show the dialog themselves, and only when the stored
 * data_show_popup__stop_order_check preference equals Y, ignoring case. One constructor first
 * fetches the page URL for a uid from RequestStopOrderApi, and the other takes a URL directly.
 * Showing runs onCreate, which inflates the layout and calls init to size the card, load the URL
 * into a WebViewLayout and wire the OK button.
 */
package com.fenrorex.dicabook.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.RootActivity;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.databinding.SoldOutDialogBinding;
import com.fenrorex.dicabook.network.request.RequestStopOrderApi;
import com.fenrorex.dicabook.network.response.ResponseStopOrderApi;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.webview.WebViewLayout;

public class StopOrderDialog extends Dialog {
    private String TAG = StopOrderDialog.class.getSimpleName();

    private RootActivity mActivity;
    private SoldOutDialogBinding binding;

    protected String message;

    private boolean isBlockCancel;

    private String mUrl;

    /**
     * actConfirm follows the OK button, noPopup means nothing is shown and fail means the request
     * failed; only the uid constructor calls noPopup or fail.
     */
    public interface SoldOutDialogCallback {
        /** 확인 눌렀을 때*/
        void actConfirm();
        void noPopup();
        void fail();
    }
    private final SoldOutDialogCallback soldOutDialogCallback;
    public StopOrderDialog(RootActivity a, int uid, SoldOutDialogCallback soldOutDialogCallback) {
        super(a);
        mActivity = a;
        this.soldOutDialogCallback = soldOutDialogCallback;

        // 팝업&LMS 확인 여부
        if(!"Y".equalsIgnoreCase(ZXPreferences.getInstance().getPrefData(AppData.data_show_popup__stop_order_check, ""))) {
            // With the check off, the cached stop-order response is cleared and no request is
            // made.
            ZXPreferences.getInstance().setResponseStopOrderApi(null);
            if(soldOutDialogCallback!=null) soldOutDialogCallback.noPopup();
            return;
        }

        RequestStopOrderApi.requestStopOrderApi(mActivity, uid, new RequestStopOrderApi.GetResponseStopOrderApi() {
            @Override public void onSuccess(ResponseStopOrderApi data) {
                mUrl = data.popup_url;
                // An empty popup_url is treated like the check being off, except that the cache is
                // left as it is.
                if(TextUtils.isEmpty(mUrl)) {
                    if(soldOutDialogCallback!=null) soldOutDialogCallback.noPopup();
                } else {
                    show();
                }
            }

            @Override public void onFailure() {
                if(soldOutDialogCallback!=null) soldOutDialogCallback.fail();
            }
        });
    }

    public StopOrderDialog(RootActivity a, String injectUrl, SoldOutDialogCallback soldOutDialogCallback) {
        super(a);
        mActivity = a;
        this.soldOutDialogCallback = soldOutDialogCallback;

        // 팝업&LMS 확인 여부
        mUrl = injectUrl;
        // Without the Y flag, or with an empty URL, the dialog stays hidden and no callback runs.
        if("Y".equalsIgnoreCase(ZXPreferences.getInstance().getPrefData(AppData.data_show_popup__stop_order_check, ""))) {
            if(!TextUtils.isEmpty(mUrl)) show();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window w = getWindow();
        if(w==null) return;
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        binding = SoldOutDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        init();
    }

    protected void init()  {
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The card is 90 percent of the shorter screen side, so on a 1080 by 2340 screen it is 972
        // pixels wide in either orientation.
        int temp = Math.min(SizeUtilsNew.getScreenSize(mActivity).x, SizeUtilsNew.getScreenSize(mActivity).y);
        binding.cardView.getLayoutParams().width = ((int) (temp * 0.9f));

        SizeUtilsNew.setSizeH_ofDimen(mActivity, binding.btnOk, R.dimen.popup_btn_height);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.btnOk, 15);

        // mUrl must be set before the dialog is shown, because the web view is created with it
        // here.
        WebViewLayout viewBody = new WebViewLayout(mActivity, mUrl);
        binding.viewBody.addView(viewBody);
        viewBody.init();

        binding.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(soldOutDialogCallback !=null) soldOutDialogCallback.actConfirm();
                dismiss();
            }
        });
    }

    @Override public void onBackPressed() {
        if (!isBlockCancel) super.onBackPressed();
    }

    @Override public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        if (cancel) isBlockCancel = false;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
