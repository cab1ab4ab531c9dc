/*
 * RecyclerView decoration for a grid of mCount columns. Outer columns get a full gap on their
 * outer side, neighbours get half gaps between them, and every item gets a full top gap.
 */
package com.fenrorex.dicabook.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecorationWidthCount extends RecyclerView.ItemDecoration {

    private int space;
    private int halfSpace;
    private int mCount;

    public SpacesItemDecorationWidthCount(int space, int count) {
        this.space = space;
        // space / 2 is integer division done before rounding, so an odd space of 5 yields 2.
        this.halfSpace = Math.round(space / 2);
        this.mCount = count;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column = parent.getChildLayoutPosition(view) % mCount;

        if (column == 0) {
            outRect.right = halfSpace;
            outRect.left = space;
        } else if (column == mCount - 1) {
            outRect.right = space;
            outRect.left = halfSpace;
        } else {
            outRect.right = halfSpace;
            outRect.left = halfSpace;
        }
        outRect.top = space;
    }
}
