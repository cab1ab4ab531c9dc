/*
 * Spaces RecyclerView items with the full space at the outer edges and half the space between
 * neighbours, either along one row or across a grid of mCount columns. Every item also gets the
 * full space on top.
 */
package com.fenrorex.dicabook.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecorationWidthCountPictureSelect extends RecyclerView.ItemDecoration {
    private int space;
    private int halfSpace;
    private int mCount;
    private boolean mTypeLinear;

    public SpacesItemDecorationWidthCountPictureSelect(int space, int count, boolean typeBoolean) {
        this.space = space;
        // Integer division runs first, so an odd space rounds down: 5 gives 2.
        this.halfSpace = Math.round(space / 2);
        this.mCount = count;
        this.mTypeLinear = typeBoolean;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

        // In linear mode, position 0 gets the outer left edge and the last position gets the outer
        // right edge. A single item takes the first branch.
        if (mTypeLinear) {
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = space;
                outRect.right = halfSpace;
            } else if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.left = halfSpace;
                outRect.right = space;
            } else {
                outRect.left = halfSpace;
                outRect.right = halfSpace;
            }

            outRect.top = space;
        } else {

            // In grid mode, position modulo mCount finds the column. With mCount 3 and space 10,
            // position 4 is a middle column (5, 5) and position 5 is the last column (5, 10).
            // mCount 1 always matches the first branch, and mCount 0 throws ArithmeticException.
            if (parent.getChildLayoutPosition(view) % mCount == 0) {
                outRect.left = space;
                outRect.right = halfSpace;
            } else if (parent.getChildLayoutPosition(view) % mCount == mCount - 1) {
                outRect.left = halfSpace;
                outRect.right = space;
            } else {
                outRect.left = halfSpace;
                outRect.right = halfSpace;
            }
            outRect.top = space;
        }
    }
}
