/*
 * A LinearLayoutManager whose scrolling can be switched off per axis or entirely. The axis flags
 * start from the layout orientation, and an IndexOutOfBoundsException during layout is logged and
 * swallowed.
 */
package com.fenrorex.dicabook.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapLinearLayoutManager extends LinearLayoutManager {
    private String TAG = WrapLinearLayoutManager.class.getSimpleName();

    /**
     * Captured at construction only; a later setOrientation changes neither this nor the axis
     * flags.
     */
    private final int orientation;
    private boolean isScrollAble;
    private boolean isScrollHori;
    private boolean isScrollVerti;

    public WrapLinearLayoutManager(Context context) {
        super(context);
        this.orientation = VERTICAL;
        init();
    }

    public WrapLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.orientation = orientation;

        init();
    }

    public WrapLinearLayoutManager(Context context, AttributeSet attrs,
                                   int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Reads the orientation declared in the XML attributes so the axis flags match it.
        Properties properties = getProperties(context, attrs, defStyleAttr, defStyleRes);

        this.orientation = properties.orientation;
        init();
    }






    private void init() {

        // Only HORIZONTAL and VERTICAL are handled; any other value leaves both axis flags false,
        // so neither axis scrolls.
        switch (orientation) {
            case HORIZONTAL:
                isScrollHori = true;
                isScrollVerti = false;
            break;

            case VERTICAL:
                isScrollHori = false;
                isScrollVerti = true;
                break;
        }

        isScrollAble = true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.d(TAG, "meet a IOOBE in RecyclerView");
        }
    }

    public void setScrollAble(boolean scrollAble) {
        isScrollAble = scrollAble;
    }

    /**
     * Despite their names, these two are setters for the per-axis flags and override what init
     * chose.
     */
    public void isScrollHori(boolean scrollHori) { isScrollHori = scrollHori; }

    public void isScrollVerti(boolean scrollVerti) {isScrollVerti = scrollVerti; }




    /**
     * True only when this axis is enabled and isScrollAble is true; for example, a horizontal list
     * after setScrollAble(false) reports false.
     */
    @Override
    public boolean canScrollHorizontally() {
        if(isScrollHori) {
            return isScrollAble;
        } else {
            return false;
        }
    }

    @Override
    public boolean canScrollVertically() {
        if(isScrollVerti) {
            return isScrollAble;
        } else {
            return false;
        }
    }
}
