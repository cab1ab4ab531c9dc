/*
 * Shows a confirmation popup for a sleeping member and acts on the user's choice. On OK, a
 * progress indicator is shown and the member id is posted to the sleepingUpdate endpoint. onOk is
 * called on HTTP success. An HTTP failure, or pressing cancel, sets the logout state through
 * LoginUtils and calls onCancel. Each button press leads to exactly one callback method.
 */
package com.fenrorex.dicabook.network.request;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.member.LoginUtils;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;

import cz.msebera.android.httpclient.Header;

public class RequestSleepLogin {
    public interface RequestSleepLoginCallback {
        void onOk();
        void onCancel();
    }


    public static void requestSleepingLogin(Activity mActivity, String msg, String memberId, final RequestSleepLoginCallback cb) {
        // Any progress indicator still showing is dismissed before the popup appears.
        AndroidUtils.dismissProgress();
        String strMsg = mActivity.getString(R.string.zx_sleeping_msg);
        // A null or empty msg falls back to the zx_sleeping_msg string resource.
        if (!TextUtils.isEmpty(msg))
            strMsg = msg;

        PopupUtil.showBasicPopup(mActivity,
                strMsg,
                mActivity.getResources().getString(R.string.zx_ok),
                mActivity.getResources().getString(R.string.zx_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // 1. 로딩바 출력
                        AndroidUtils.showProgress(mActivity);

                        // 2. sleeping 변경 요청
                        RequestParams params = new RequestParams();
                        // memberId and mActivity are captured by the listener and used only when
                        // OK is pressed, which may be long after this method returns.
                        params.put("member_id", memberId);

                        ZXRestService.sslPost("https://www.photobook.example/api/ssl/member/photo/sleepingUpdate.php", params, new ZXTextHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                                // Any HTTP success counts as OK, and the response body is not
                                // parsed.
                                super.onSuccess(statusCode, headers, responseBody);

                                AndroidUtils.dismissProgress();
                                cb.onOk();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                                super.onFailure(statusCode, headers, responseBody, error);

                                AndroidUtils.dismissProgress();

                                LoginUtils.setLogoutState();
                                cb.onCancel();
                            }
                        });
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Cancelling sends no request and goes straight to the logout state.
                        LoginUtils.setLogoutState();
                        cb.onCancel();
                    }
                },
                PopupBase.UI_MODE_CANCEL_OPTION);
    }
}
