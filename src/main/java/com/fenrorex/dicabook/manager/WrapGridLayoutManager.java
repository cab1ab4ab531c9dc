/*
 * A GridLayoutManager that tracks whether the user is dragging the list and lets scrolling be
 * switched off per axis or entirely. Either axis scrolls only while its own flag and isScrollAble
 * are both true.
 */
package com.fenrorex.dicabook.manager;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapGridLayoutManager extends GridLayoutManager {

    private String TAG = WrapGridLayoutManager.class.getSimpleName();
    private String debugTag;

    /**
     * Public so callers can read it; true from the start of a drag until the list comes to rest.
     */
    public boolean isDragging = false;
    private boolean isScrollAble = true;
    private boolean isScrollHori = true;
    private boolean isScrollVerti = true;

    public WrapGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public WrapGridLayoutManager(FragmentActivity context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        // SETTLING matches neither flag, so a fling after a drag keeps isDragging true until IDLE.
        boolean isDraggingOn = (state == RecyclerView.SCROLL_STATE_DRAGGING) ? true : false;
        boolean isDraggingOff = (state == RecyclerView.SCROLL_STATE_IDLE) ? true : false;


        if(!isDragging && isDraggingOn)
            isDragging = true;

        if(isDragging && isDraggingOff)
            isDragging = false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException thrown during layout is swallowed silently and that layout
        // pass is abandoned.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
        }
    }

    public void setScrollAble(boolean scrollAble) {
        isScrollAble = scrollAble;
    }

    public void setScrollHori(boolean scrollHori) { isScrollHori = scrollHori; }

    public void setScrollVerti(boolean scrollVerti) {
        isScrollVerti = scrollVerti;
    }

    /**
     * The grid's orientation is not consulted, so with default flags this reports true for both
     * axes.
     */
    @Override
    public boolean canScrollVertically() {
        if(isScrollVerti) {
            return isScrollAble;
        } else {
            return false;
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        if(isScrollHori) {
            return isScrollAble;
        } else {
            return false;
        }
    }


    /**
     * Only stored; nothing here reads debugTag.
     */
    public void setDebugTag(String tag) {
        debugTag = tag;
    }


}
