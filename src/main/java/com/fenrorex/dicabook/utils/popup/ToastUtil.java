/*
 * Shows short or long toasts centred on screen, each built from the custom_toast layout with the
 * message written into its text view. Every method first does nothing when the activity is
 * finishing, then posts the building and showing to the UI thread with runOnUiThread, so callers
 * may be on any thread. The string variants return early on null or empty text. toastS keeps the
 * last toast in a shared static field and cancels it before showing the next, so rapid calls
 * replace each other instead of queueing.
 */
package com.fenrorex.dicabook.utils.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrorex.dicabook.R;

public class ToastUtil {
    private static String TAG = ToastUtil.class.getSimpleName();
    /**
     * This is the last toast shown by toastS, read and written only inside UI-thread runnables.
     * The other methods keep their toasts local and never touch it.
     */
    static Toast toast;

    public static void showToastCenter(Activity context, String message) {
        if (TextUtils.isEmpty(message))
            return;

        Activity activ = context;
        if (activ.isFinishing() == false) {
            activ.runOnUiThread(new Runnable() {
                public void run() {
                    if (TextUtils.isEmpty(message))
                        return;

                    // Passing a null root inflates the layout detached, so it is handed to the
                    // toast without any parent's layout params.
                    LinearLayout toastView = (LinearLayout) context.getLayoutInflater().inflate(R.layout.custom_toast, null);
                    Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                    toast.setView(toastView);
                    TextView textView = toast.getView().findViewById(R.id.text);
                    textView.setText(message);

                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        }
    }

    /**
     * Here message is a string resource id: both Toast.makeText and setText resolve the int
     * through the activity's resources.
     */
    public static void showToastCenter(Activity context, int message) {
        Activity activ = context;
        if (activ.isFinishing() == false) {
            try {
                activ.runOnUiThread(new Runnable() {
                    public void run() {
                        LinearLayout toastView = (LinearLayout) context.getLayoutInflater().inflate(R.layout.custom_toast, null);
                        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                        toast.setView(toastView);
                        TextView textView = toast.getView().findViewById(R.id.text);
                        textView.setText(message);

                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "toastError");
            }
        }
    }

    public static void showToastCenter_long(Activity context, String message) {
        if (TextUtils.isEmpty(message))
            return;

        Activity activ = context;
        if (activ.isFinishing() == false) {
            activ.runOnUiThread(new Runnable() {
                public void run() {
                    // Here the try sits inside the runnable, so a failure while inflating or
                    // showing is logged under the class tag instead of propagating on the UI
                    // thread.
                    try {
                        LinearLayout toastView = (LinearLayout) context.getLayoutInflater().inflate(R.layout.custom_toast, null);
                        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                        toast.setView(toastView);
                        TextView textView = toast.getView().findViewById(R.id.text);
                        textView.setText(message);

                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } catch (Exception e) {
                        Log.e(TAG, "toastError");
                    }
                }
            });
        }
    }

    public static void toastS(Activity context, String message) {
        if (TextUtils.isEmpty(message))
            return;

        Activity activ = context;
        if (activ.isFinishing() == false) {
            activ.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // Cancelling the previous toast first leaves only the newest message on
                        // screen. The field is null until the first call.
                        if (toast != null)
                            toast.cancel();

                        LinearLayout toastView = (LinearLayout) context.getLayoutInflater().inflate(R.layout.custom_toast, null);
                        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                        toast.setView(toastView);
                        TextView textView = toast.getView().findViewById(R.id.text);
                        textView.setText(message);

                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } catch (Exception e) {
                        Log.e(TAG, "toastError");
                    }
                }
            });
        }
    }
}
