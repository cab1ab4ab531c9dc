/*
 * Spaces a two-column RecyclerView grid. Even positions get the full space on the left and half on
 * the right, odd positions get the reverse, and every item gets the full space on top.
 */
package com.fenrorex.dicabook.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int halfSpace;

    public SpacesItemDecoration(int space) {
        this.space = space;
        // space / 2 is integer division before rounding, so 5 gives 2. With 10, two neighbours add
        // 5 + 5 between them, which matches the 10 at the outer edges.
        this.halfSpace = Math.round(space / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

        if (parent.getChildLayoutPosition(view) % 2 == 0) {

            outRect.left = space;
            outRect.right = halfSpace;
        } else {
            outRect.left = halfSpace;
            outRect.right = space;
        }

        outRect.top = space;
    }
}
