/*
 * Static entry points that build and show PopupBase dialogs for common cases. Several overloads
 * guard against a null or finishing Activity and swallow exceptions, and others delegate to those
 * that do. Parameters named title or btn often carry the message body. One overload shows a
 * button-less popup and dismisses it after a delay on the main looper.
 */
package com.fenrorex.dicabook.utils.popup;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.utils.popup.data.MessageStrData;

public class PopupUtil {

    /**
     * Titled with app_alert and given one OK button; with no callbacks, pressing it only dismisses
     * the dialog.
     */
    public static void showBasicPopup(final Activity activity, MessageStrData msg) {
        try {
            if (activity != null && !activity.isFinishing()) {
                new PopupBase(activity
                        , activity.getResources().getString(R.string.app_alert)
                        , msg
                        , activity.getResources().getString(R.string.zx_ok)
                        , ""
                        , null
                        , null
                        , null
                        , PopupBase.UI_MODE_OPTION).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title argument becomes the message body and the real title is empty, so no title bar
     * shows. No Activity check is made here.
     */
    public static void showBasicPopup(Activity activity, String title, DialogInterface.OnClickListener listener) {
        new PopupBase(activity, "", new MessageStrData(title), activity.getResources().getString(R.string.zx_ok), null, listener, null, null, PopupBase.UI_MODE_OPTION).show();
    }

    /**
     * Resolves the string resource and hands off to the overload that runs on the UI thread.
     */
    public static void showBasicPopup(Activity activity, int title, DialogInterface.OnClickListener listener2) {
        DialogInterface.OnClickListener listener = listener2;
        showBasicPopup(activity, activity.getResources().getString(title), listener, PopupBase.UI_MODE_OPTION);
    }

    public static void showBasicPopup(Activity activity, String title) {
        showBasicPopup(activity, new MessageStrData(title));
    }

    public static void showBasicPopup(Activity activity, SpannableStringBuilder ssb) {
        showBasicPopup(activity, new MessageStrData(ssb));
    }

    /**
     * btn1 labels the right button and btn2 the left one. No cancel listener is passed, so in
     * UI_MODE_OPTION1_OPTION2 the close button only dismisses.
     */
    public static void showBasicPopup(Activity activity, String title, MessageStrData msg, String btn1, String btn2, DialogInterface.OnClickListener rightListener, DialogInterface.OnClickListener leftListener, int uiMode) {
        new PopupBase(activity, title, msg, btn1, btn2, rightListener, leftListener, null, uiMode).show();
    }

    public static void showBasicPopup(Activity activity, String title, String btn1, String btn2, DialogInterface.OnClickListener rightListener, DialogInterface.OnClickListener leftListener, int uiMode) {
        showBasicPopup(activity, "", new MessageStrData(title), btn1, btn2, rightListener, leftListener, uiMode);
    }

    /**
     * btn is the message text, shown under the app_alert title with one OK button in the given
     * mode.
     */
    public static void showBasicPopup(Activity activity,String btn, DialogInterface.OnClickListener listener, int uiMode) {
        try {
            if (activity != null && !activity.isFinishing()) {
                DialogInterface.OnClickListener clickListener = listener;
                int mode = uiMode;
                // runOnUiThread runs at once when already on the UI thread and posts otherwise.
                // The Activity is checked again inside the Runnable in case it began finishing in
                // the meantime.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null && !activity.isFinishing()) {
                            new PopupBase(activity
                                    , activity.getResources().getString(R.string.app_alert)
                                    ,new MessageStrData(btn)
                                    , activity.getResources().getString(R.string.zx_ok)
                                    , ""
                                    , clickListener
                                    , null
                                    , null
                                    , mode).show();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Top fills PopupBase's right slot and bottom its left slot, matching the upper and lower
     * vertical buttons.
     */
    public static void showBasicPopup_bottom_vertical(Activity activity, String title, String btnTop, String btnBottom, DialogInterface.OnClickListener top, DialogInterface.OnClickListener bottom) {
        try {
            if (activity != null && !activity.isFinishing()) {
                new PopupBase(activity
                        , ""
                        ,new MessageStrData(title)
                        , btnTop
                        , btnBottom
                        , top
                        , bottom
                        , null
                        , PopupBase.UI_MODE_VERTICAL).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * second is passed directly to postDelayed, which counts milliseconds, so 3000 keeps the popup
     * up for about three seconds.
     */
    public static void showBasicPopup(Activity activity, String msg, long second) {
        try {
            if (activity != null && !activity.isFinishing()) {
                PopupBase popup = new PopupBase(activity
                        , ""
                        ,new MessageStrData(msg)
                        , ""
                        , ""
                        , null
                        , null
                        , null
                        , PopupBase.UI_MODE_AUTO_CANCEL);
                popup.show();
                // The handler is bound to the main looper, so the dismiss runs on the UI thread.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // dismiss is guarded because the Activity may have finished before the
                        // delay ends.
                        try {
                            popup.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, second);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
