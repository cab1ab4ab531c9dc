/*
 * Cycles a set of AI notices in the edit screen's alert view, one every TIME_DELAY milliseconds.
 * startToastAnim shows the alert container and starts a Timer whose task hops to the UI thread,
 * fades the text in, schedules its fade-out and swaps its text. end stops the timer and hides the
 * container; it expects startToastAnim to have run first.
 */
package com.fenrorex.dicabook.manager.ai;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.utils.anim.ZXAnimationUtils;

import java.util.Timer;
import java.util.TimerTask;

public class AIAlertAnimManager {

    private String TAG = AIAlertAnimManager.class.getSimpleName();

    private final EditActivity1 editActivity1;

    private TimerTask timerTask;
    private Timer timer;

    /**
     * Timer period in milliseconds; DURATION is the length of each fade.
     */
    long TIME_DELAY = 5000;
    long DURATION = 300;

    /**
     * Read and written only on the UI thread, inside the timer task's runnable.
     */
    int alertIndex = 0;

    public AIAlertAnimManager(EditActivity1 editActivity1) {
        this.editActivity1 = editActivity1;
    }

    public void startToastAnim() {
        editActivity1.getViewAiAlert().setVisibility(View.VISIBLE);
        editActivity1.getTvAiAlert1().setVisibility(View.GONE);

        // Each call builds a new Timer; the first tick runs at once, then one follows every 5000
        // ms.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                editActivity1.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ticks that arrive while the activity is finishing change nothing.
                        if (editActivity1.isFinishing())
                            return;

                        showAnim(editActivity1.getTvAiAlert1());
                        hideAnim(editActivity1.getTvAiAlert1());

                        // Trace: the index goes from 0 to 1 on the first tick (smart1 text), to 2
                        // on the second (batch2) and to 3 on the third (wait3), then resets to 0,
                        // so the fourth tick shows smart1 again.
                        alertIndex++;
                        if(alertIndex == 1) {
                            Log.d(TAG, "i:" + alertIndex);
                            editActivity1.getTvAiAlert1().setText(editActivity1.getResources().getString(R.string.im_ai_smart1));
                        }
                        else if(alertIndex == 2) {
                            editActivity1.getTvAiAlert1().setText(editActivity1.getResources().getString(R.string.im_ai_batch2));
                        }
                        else if(alertIndex == 3) {
                            editActivity1.getTvAiAlert1().setText(editActivity1.getResources().getString(R.string.im_ai_wait3));
                        }


                        if(alertIndex >= 3)
                            alertIndex = 0;

                    }
                });
            }
        };

        timer.schedule(timerTask, 0, TIME_DELAY);
    }


    public void hideAnim(View view) {

        // The fade-out gets TIME_DELAY - DURATION (4700 ms) and DURATION (300 ms), which add up to
        // the 5000 ms period; when it ends, the view is GONE until the next showAnim.
        ZXAnimationUtils.alphaAnim(1.0f, 0.5f, TIME_DELAY - DURATION, DURATION, view, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void showAnim(View view) {
        // Visibility is restored first because the previous hideAnim left the view GONE.
        view.setVisibility(View.VISIBLE);
        ZXAnimationUtils.alphaAnim(0.5f, 1.0f, DURATION, view, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }



    public void end() {
        editActivity1.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the activity is finishing, only the timer is cancelled.
                if (editActivity1.isFinishing()) {
                    if (timer != null)
                        timer.cancel();
                    return;
                }

                // Cancelling the task and timer and dropping both references stops further ticks;
                // a later startToastAnim builds fresh ones.
                editActivity1.getViewAiAlert().setVisibility(View.GONE);

                timerTask.cancel();
                timer.cancel();

                timerTask = null;
                timer = null;
            }
        });
    }

}
