/*
 * Fetches upload settings from the server, stores the first result's background image, clip-art
 * and font values in ZXPreferences on success, and reports through GetUploadInfo.end. An empty
 * string there means success, and any other text is the error message.
 */
package com.fenrorex.dicabook.manager;

import android.content.Context;
import android.text.TextUtils;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.network.request.UploadInfoPresenter;
import com.fenrorex.dicabook.network.response.ResponseUploadInfo;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

public class GetUploadInfoManager {
    public interface GetUploadInfo {
        void end(String errorMsg);
    }

    public static void getUploadInfo(final Context context, final GetUploadInfo getUploadInfo) {
        UploadInfoPresenter.getUploadInfo(new UploadInfoPresenter.UploadInfoListener() {
            @Override
            public void onSuccess(ResponseUploadInfo UploadInfo) {
                if (UploadInfo != null && UploadInfo.rtncode.equals("200")) {
                    ZXPreferences.getInstance().setBGImage(UploadInfo.result[0].BgImage);
                    ZXPreferences.getInstance().setClipArts(UploadInfo.result[0].ClipArts);
                    ZXPreferences.getInstance().setFonts(UploadInfo.result[0].Fonts);
                    getUploadInfo.end("");
                } else if (UploadInfo != null && !TextUtils.isEmpty(UploadInfo.msg)) {
                    getUploadInfo.end(UploadInfo.msg);
                } else {
                    getUploadInfo.end("uploadInfo error");
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // A transport failure with no message falls back to the localized connection-error
                // string, so end() never gets an empty string on failure.
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = context.getResources().getString(R.string.popup_httpconnect_error);
                }
                getUploadInfo.end(errorMsg);
            }
        });
    }
}
