/*
 * Shows a dialog with one text field in which the user names a new album, and turns a confirm tap
 * into a RequestMakeCloudFolder call carrying that name and the host given at construction. The
 * constructor stores the activity and callback, inflates and sizes the layout, and focuses the
 * field; onCreate then raises the soft keyboard after a delay. The left button just dismisses,
 * while the right button checks the name and waits for the request's success or fail callback.
 * Only on success is the dialog closed and the caller's _Callback given the name; on failure it
 * stays open and shows a toast.
 */
package com.fenrorex.dicabook.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.databinding.DialogImageStorageNewAlbum2Binding;
import com.fenrorex.dicabook.network.request.RequestMakeCloudFolder;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class ZXDialogImageStorageNewAlbum extends Dialog implements View.OnClickListener {
    private final String TAG = ZXDialogImageStorageNewAlbum.class.getSimpleName();
    private Activity mActivity;
    private DialogImageStorageNewAlbum2Binding binding;
    /**
     * Holds this dialog so the anonymous request callbacks, where this means the callback object,
     * can pass it to InAppToast.
     */
    private Dialog mDialog;
    private _Callback mCallback;
    /**
     * Passed through unchanged to RequestMakeCloudFolder.
     */
    private String mHost;
    private InputMethodManager imm;

    public ZXDialogImageStorageNewAlbum(Activity activity, String host, _Callback callback) {
        super(activity, R.style.Dialog_Full_80);
        mDialog = this;
        mHost = host;
        // setupData must run before setupUI, since setupUI inflates through mActivity, which is
        // null until setupData sets it.
        setupData(activity, callback);
        setupUI();
        // Focus can only be requested after setupUI, because binding is created there.
        binding.etAlbumName.requestFocus();
        AndroidUtils.setDialog80(activity, this);
    }

    private void setupUI() {
        binding = DialogImageStorageNewAlbum2Binding.inflate(mActivity.getLayoutInflater());
        if (getWindow() != null) {
            getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        binding.btnLeft.setOnClickListener(this);
        binding.btnRight.setOnClickListener(this);

        SizeUtilsNew.setMarginLinearLayout(mActivity, binding.cv, 10, 0, 10, 0);
        SizeUtilsNew.setPadding(mActivity, binding.viewTop, 20, 20, 20, 20);
        SizeUtilsNew.setMarginLinearLayout(mActivity, binding.tvTitle, 2, 0, 2, 20);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.tvTitle, 16);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.etAlbumName, 14);
        SizeUtilsNew.setPadding(mActivity, binding.etAlbumName, 8);
        SizeUtilsNew.setMarginLinearLayout(mActivity, binding.etAlbumName, 0, 0, 0, 5);
        SizeUtilsNew.setPadding(mActivity, binding.btnLeft, 0, 10, 0, 10);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.btnLeft, 15);
        SizeUtilsNew.setPadding(mActivity, binding.btnRight, 0, 10, 0, 10);
        SizeUtilsNew.setTextSizeDp(mActivity, binding.btnRight, 15);

        setContentView(binding.getRoot());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Waits 300 ms on the main thread before asking for the keyboard for the name field;
        // SHOW_IMPLICIT makes it a soft request, not a forced one.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm = (InputMethodManager) mActivity.getSystemService(Service.INPUT_METHOD_SERVICE);
                imm.showSoftInput(binding.etAlbumName, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
    }

    private void setupData(Activity activity, _Callback callback) {
        mActivity = activity;
        mCallback = callback;
        setCancelable(true);
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference against the bound views; clicks from any other view do
        // nothing.
        if (v == binding.btnLeft) {
            dismiss();
        } else if (v == binding.btnRight) {
            actionMakeCloudFolder();
        }
    }

    private void actionMakeCloudFolder() {
        String albumName = binding.etAlbumName.getText().toString();
        // TextUtils.isEmpty rejects only a zero-length string, so a name of spaces passes; on
        // rejection a toast appears over this dialog and no request is sent.
        if (TextUtils.isEmpty(albumName)) {
            InAppToast.showCenter_Dialog(mDialog, mActivity, R.string.zx_input_album_name);
            return;
        }
        // The progress shown here is dismissed at the end of both success and fail, so each
        // outcome closes it.
        AndroidUtils.showProgress(mActivity);
        RequestMakeCloudFolder.requestMakeCloudFolder(mActivity, albumName, mHost, new RequestMakeCloudFolder.requestMakeCloudFolder() {
            @Override
            public void success() {
                // On success the keyboard goes down, the dialog closes, then onOk receives the
                // same name that was sent.
                keyboardDown();
                dismiss();
                mCallback.onOk(albumName);
                AndroidUtils.dismissProgress();
            }

            @Override
            public void fail(String msg) {
                keyboardDown();
                // A null or empty message falls back to the weak-network string resource,
                // otherwise the message is shown as is; the dialog is not dismissed, so the user
                // can edit the name and try again.
                if (TextUtils.isEmpty(msg))
                    InAppToast.showCenter_Dialog(mDialog, mActivity, R.string.zx_weak_network);
                else
                    InAppToast.showCenter_Dialog(mDialog, mActivity, msg);
                AndroidUtils.dismissProgress();
            }
        });


    }

    private void keyboardDown() {
        binding.etAlbumName.requestFocus();
        // Hides at once, while the dialog window still holds its token, and depends on imm having been set in onCreate.
        imm.hideSoftInputFromWindow(binding.etAlbumName.getWindowToken(), 0);
    }

    /**
     * Receives the album name only after the request reports success; it is not called on failure
     * or when the user cancels.
     */
    public interface _Callback {
        void onOk(String name);
    }

}
