package com.fenrorex.dicabook.manager;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout manager whose smooth scroll stops with the target item centered in the visible area, not
 * aligned to the start.
 */
public class CenterLayoutManager extends WrapLinearLayoutManager {

    /**
     * Sub-Class of SmoothScroller
     */
    private static class CenterSmoothScroller extends LinearSmoothScroller {

        /**
         * Fixed duration returned for every scroll step, whatever the distance. It is static and
         * mutable, so a change affects all instances.
         */
        public static int SCROLLTIME = 150;

        CenterSmoothScroller(Context context) {
            super(context);
        }

        /**
         * Returns the offset between the box center and the view center. For example, box 0..1000
         * and view 100..300 give 500 - 200 = 300.
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
             /*
                Insted of returning boxStart - viewStart; Which will align the
                start of View to Start of the Recycler View i.e. LEFT
                Return the centered Coordinates of the RecyclerView
             */
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + ((viewEnd - viewStart) / 2));
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            // 기존 적인 처리가 아닌 로컬에서 값을 가져가도록 처리
            return SCROLLTIME;
        }
        /**
         * Returns null, so no scroll direction is given for a target that is not yet laid out.
         */
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return null;
        }
    }

    public CenterLayoutManager(Context context) {
        super(context);
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

}
