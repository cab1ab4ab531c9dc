/*
 * Holds one grid item's view, its data and its adapter position, together with the rectangles it
 * fills before and after a layout change, so the move between them can be animated.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.manager.utils_photo_grid_anim;

import android.graphics.RectF;
import android.view.View;

import com.fenrorex.dicabook.data.PictureDto;

public class CopyView {

    public View view;

    public PictureDto item;
    public final int itemPos;

    public RectF beforeRectF;
    public RectF afterRectF;

    public CopyView(View view, PictureDto item, int itemPos) {
        this.view = view;
        this.item = item;
        this.itemPos = itemPos;

    }

    public int getId() {
        return itemPos;
    }

    public RectF getAfterRectF() {
        return afterRectF;
    }


    public RectF getBeforeRectF() {
        return beforeRectF;
    }

}
