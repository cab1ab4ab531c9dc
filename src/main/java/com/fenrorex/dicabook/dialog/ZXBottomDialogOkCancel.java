/*
 * A dialog pinned to the bottom of the screen with OK and Cancel buttons from the dialog_ok_cancel
 * layout. The constructor sets the window attributes, stores the activity and the callback, and
 * then inflates the view. OK reports BUTTON_POSITIVE to the callback and closes the dialog, while
 * Cancel only closes it.
 */
package com.fenrorex.dicabook.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class ZXBottomDialogOkCancel extends Dialog implements android.view.View.OnClickListener {

    private DialogInterface.OnClickListener mCallback;
    private Activity mActivity;
    private Button btn_ok, btn_cancel;

    public ZXBottomDialogOkCancel(Activity activity, DialogInterface.OnClickListener mCallback) {
        super(activity, R.style.Dialog_Full_100);
        android.view.Window window = getWindow();
        WindowManager.LayoutParams windowManager = window.getAttributes();
        windowManager.gravity = Gravity.BOTTOM;
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog from being dimmed.
        windowManager.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowManager);
        // setupData must run first, because setupUI inflates the layout through mActivity.
        setupData(activity, mCallback);
        setupUI();
    }

    private void setupData(Activity activity, DialogInterface.OnClickListener mCallback) {
        this.mActivity = activity;
        this.mCallback = mCallback;
    }

    private void setupUI() {
        LayoutInflater mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = mInflater.inflate(R.layout.dialog_ok_cancel, null);

        btn_ok = customView.findViewById(R.id.btn_ok);
        btn_cancel = customView.findViewById(R.id.btn_cancel);

        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        SizeUtilsNew.setTextSizeDp(mActivity, btn_ok, 20);
        SizeUtilsNew.setTextSizeDp(mActivity, btn_cancel, 20);

        setContentView(customView);
    }

    @Override public void onClick(View v) {
        // mCallback is called without a null check on OK, and Cancel never calls it.
        if(v==btn_ok) {
            mCallback.onClick(ZXBottomDialogOkCancel.this, DialogInterface.BUTTON_POSITIVE);
            dismiss();
        } else if(v==btn_cancel) {
            dismiss();
        }
    }

}
