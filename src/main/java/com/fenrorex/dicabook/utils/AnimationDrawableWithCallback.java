package com.fenrorex.dicabook.utils;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;

/**
 * A frame animation holding the frames of the given one, that tells a listener when a one-shot
 * run has shown its last frame for that frame's whole duration.
 */
public class AnimationDrawableWithCallback extends AnimationDrawable {

    public interface IAnimationFinishListener {
        void onAnimationFinished();
    }

    private IAnimationFinishListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFinished = () -> {
        if (mListener != null) mListener.onAnimationFinished();
    };

    public AnimationDrawableWithCallback(AnimationDrawable source) {
        for (int i = 0; i < source.getNumberOfFrames(); i++) {
            addFrame(source.getFrame(i), source.getDuration(i));
        }
        setOneShot(source.isOneShot());
    }

    public void setAnimationFinishListener(IAnimationFinishListener listener) {
        mListener = listener;
    }

    @Override
    public void start() {
        super.start();
        // A looping run never finishes, so no callback is scheduled for it.
        if (!isOneShot()) return;
        int total = 0;
        for (int i = 0; i < getNumberOfFrames(); i++) {
            total += getDuration(i);
        }
        // Earlier pending callbacks are removed so a restart does not fire the listener twice.
        mHandler.removeCallbacks(mFinished);
        // The timer runs for the sum of all frame durations. For example, 10 frames of 50 ms fire
        // after 500 ms.
        mHandler.postDelayed(mFinished, total);
    }

    @Override
    public void stop() {
        // A stopped run never reports that it finished.
        mHandler.removeCallbacks(mFinished);
        super.stop();
    }
}
