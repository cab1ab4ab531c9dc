/*
 * Linear layout manager whose smooth scrolls bring the target item to the middle of the list in a
 * fixed time. smoothScrollToPosition builds a new CenterSmoothScroller on each call. That scroller
 * overrides the distance calculation to align centers and the duration to SCROLL_TIME.
 */
package com.fenrorex.dicabook.a3_template_preview.middle_slidepreview;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.manager.WrapLinearLayoutManager;
import com.fenrorex.dicabook.utils.AndroidUtils;

public class SlidePreviewCenterLayoutManager extends WrapLinearLayoutManager {

    private String TAG = SlidePreviewCenterLayoutManager.class.getSimpleName();
    private final Activity activity;

    public SlidePreviewCenterLayoutManager(Activity activity, int dir, boolean revers) {
        super(activity, dir, revers);
        this.activity = activity;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        // Negative positions such as RecyclerView.NO_POSITION (-1) are ignored instead of starting
        // a scroll.
        if (position < 0) return;

        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        /**
         * snapPreference is ignored; the result is box center minus view center, e.g. box 0..1000
         * and view 800..1000 give 500 - 900 = -400, a move of 400 pixels toward the start.
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            // offset that puts the view's center on the box's center
            int value = (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            Log.d(TAG, AndroidUtils.TEST_LOG + "value:" + value);
            return value;
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            // Every distance chunk takes SCROLL_TIME (150 ms), whatever dx is.
            return SlidePreviewCenterLayoutManager.SCROLL_TIME;
        }
    }

    public static final int SCROLL_TIME = 150;

}
