/*
 * Starts and stops a repeating PCUploadLoadingTimer that writes its rotating loading text into the
 * given TextView every 4 seconds.
 */
package com.fenrorex.dicabook.a6_preview.utils;

import android.widget.TextView;

import com.fenrorex.dicabook.a6_preview.activity.PreviewActivity;

import java.util.Timer;

/** PC 업로드 중 로딩 문구를 주기적으로 바꿔준다 */
public class PCUploadTimerManager {
    private final PreviewActivity mActivity;
    private final TextView textView;
    private Timer timer;
    private PCUploadLoadingTimer timerCount;

    public PCUploadTimerManager(PreviewActivity mActivity, TextView textView) {
        this.mActivity = mActivity;
        this.textView = textView;
    }

    public void startTimer(){
        // Cancelling first means a repeated start never leaves an earlier timer running alongside
        // the new one.
        cancel();
        timerCount = new PCUploadLoadingTimer(mActivity, new PCUploadLoadingTimer.PCUploadLoadingTimerCallback() {
            @Override
            public void setState(String str) {
                textView.setText(str);
            }
        });
        timer = new Timer();
        // With a zero delay, the first text appears at once and then changes every 4000 ms, so one
        // full four-step cycle takes 16 seconds.
        timer.schedule(timerCount, 0, 4000);
    }

    public void cancel(){
        // The timer is cancelled only when a task exists. startTimer always sets both fields
        // together.
        if (timerCount != null){
            timerCount.cancel();
            timerCount = null;
            if (timer != null){
                timer.cancel();
                timer = null;
            }
        }
    }
}
