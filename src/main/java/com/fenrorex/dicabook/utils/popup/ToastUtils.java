/*
 * Shows short or long toasts centred on screen, using a custom inflated layout in place of the
 * default toast view. Every public method skips a finishing activity, and string messages are also
 * skipped when empty. The work is then posted with runOnUiThread, so callers may be on any thread.
 * Only toastS stores its toast in the shared static field and cancels the previous one, so
 * repeated toastS calls replace each other; the other methods create independent toasts.
 */
package com.fenrorex.dicabook.utils.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class ToastUtils {
    private static String TAG = "ToastUtils";

    /**
     * Holds the last toast shown by toastS so the next toastS call can cancel it; it is shared
     * across activities and is read and written only inside UI-thread runnables.
     */
    static Toast toast;

    public static void showToastCenter(Activity mActivity, String str){
        if(TextUtils.isEmpty(str)){ return; }
        if(!mActivity.isFinishing()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Repeats the empty check inside the posted runnable.
                    if(TextUtils.isEmpty(str)){ return; }
                    // This local toast shadows the static field, so toastS never cancels it and it
                    // can overlap with other toasts.
                    Toast toast = Toast.makeText(mActivity,str,Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.setView(ToastUtils.getCustomView(mActivity, str));
                    toast.show();
                }
            });
        }
    }

    public static void showToastCenter(Activity mActivity, int resId){
        if(!mActivity.isFinishing()) {
            try {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The string is resolved inside run for the custom view; the surrounding
                        // try covers only the posting of the runnable, not this body.
                        String str = mActivity.getResources().getString(resId);
                        View customView = ToastUtils.getCustomView(mActivity, str);
                        Toast toast = Toast.makeText(mActivity,resId,Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.setView(customView);
                        toast.show();
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "toastError" );
            }
        }
    }

    public static void showToastCenter_long(Activity mActivity, String str){
        if(TextUtils.isEmpty(str)){ return; }
        if(!mActivity.isFinishing()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        View customView = ToastUtils.getCustomView(mActivity, str);
                        Toast toast = Toast.makeText(mActivity,str,Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.setView(customView);
                        toast.show();
                    } catch (Exception e) {
                        Log.e(TAG, "toastError" );
                    }
                }
            });
        }
    }

    public static void toastS(final Activity mActivity, int resId) {
        // Resolves the resource on the calling thread, then relies on the String overload for the
        // empty check and UI-thread posting.
        String msg = mActivity.getResources().getString(resId);
        toastS(mActivity, msg);
    }

    public static void toastS(final Activity mActivity, final String str) {
        if(TextUtils.isEmpty(str)) return;

        if(!mActivity.isFinishing()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Cancelling first makes rapid calls replace the visible message instead
                        // of queueing one toast after another.
                        if (toast != null) toast.cancel();
                        View customView = ToastUtils.getCustomView(mActivity, str);
                        toast = Toast.makeText(mActivity,str,Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.setView(customView);
                        toast.show();
                    } catch (Exception e) {
                        Log.e(TAG, "toastError" );
                    }
                }
            });
        }
    }

    private static View getCustomView(Activity mActivity, String str) {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // Inflated with no parent; the method returns the inner container rather than the root
        // LinearLayout, after passing padding 10 and text size 15 to SizeUtilsNew.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.custom_toast, null);
        View custom_toast_container = layout.findViewById(R.id.custom_toast_container);

        TextView text = layout.findViewById(R.id.text);
        text.setText(str);

        SizeUtilsNew.setPadding(mActivity, custom_toast_container, 10);
        SizeUtilsNew.setTextSizeDp(mActivity, text, 15);

        return custom_toast_container;
    }
}
