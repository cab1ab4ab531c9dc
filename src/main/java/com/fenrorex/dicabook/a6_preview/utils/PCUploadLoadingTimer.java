/*
 * A timer task that cycles through three loading messages and a blank text, one on each run. It
 * passes each text to a callback on the activity's UI thread.
 */
package com.fenrorex.dicabook.a6_preview.utils;

import android.app.Activity;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.ZXApplication;

import java.util.TimerTask;

public class PCUploadLoadingTimer extends TimerTask {
    Activity mActivity;
    PCUploadLoadingTimerCallback pcUploadLoadingTimerCallback;

    public PCUploadLoadingTimer(Activity activity, PCUploadLoadingTimerCallback pcUploadLoadingTimerCallback) {
        this.mActivity = activity;
        this.pcUploadLoadingTimerCallback = pcUploadLoadingTimerCallback;
    }

    public interface PCUploadLoadingTimerCallback{
        void setState(String str);
    }

    /**
     * This counts the runs, and its value modulo 4 picks the text. Runs 0, 1 and 2 give the three
     * strings, run 3 gives an empty string, and run 4 starts over with the first string.
     */
    int timerCount = 0;

    @Override
    public void run() {
        final String finalStateText;
        if (timerCount % 4 == 0){
            finalStateText = ZXApplication.getAppContext().getString(R.string.pc_upload_loading_str1);
        }else if (timerCount % 4 == 1){
            finalStateText = ZXApplication.getAppContext().getString(R.string.pc_upload_loading_str2);
        }else if (timerCount % 4 == 2){
            finalStateText = ZXApplication.getAppContext().getString(R.string.pc_upload_loading_str3);
        }else{
            finalStateText = "";
        }
        // TimerTask runs on the Timer's own thread, so the callback, which can touch views, is
        // posted to the UI thread. The text is held in a final local so the Runnable can capture
        // it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pcUploadLoadingTimerCallback.setState(finalStateText);
            }
        });
        timerCount++;
    }
}
