/*
 * Snapshots a grid child's position and size when it is built, so its bounds can be compared later
 * as a RectF. The item is looked up by the view's id, which must be a valid index into items or
 * get throws. Title rows take the full screen width and a height from DateViewHolder, while photo
 * cells are squares of the given item width.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.manager.utils_photo_grid_anim;

import android.app.Activity;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import com.fenrorex.dicabook._0_photo_select._0_1photo_select.viewholder.DateViewHolder;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.util.ArrayList;

public class ViewVO {

    private final String TAG = ViewVO.class.getSimpleName();

    private int id;

    private View view;
    private float left;
    private float top;
    private int width;
    private int height;

    public ViewVO(Activity activity, View view, ArrayList<PictureDto> items, int itemWidth) {
        this.view = view;
        // the view id holds the item's position in the list
        id = view.getId();

        PictureDto item = items.get(id);

        left = view.getLeft();
        top = view.getTop();

        if (item.isTitle) {
            width = SizeUtilsNew.getScreenSize(activity).x;

            height = DateViewHolder.getTitleHeight(activity, id);
        } else {
            width = itemWidth;
            height = itemWidth;
        }

        Log.d(TAG, "");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public View getView() {
        return view;
    }


    /**
     * Built from the stored snapshot, so later layout passes on the view don't change the result,
     * and a new RectF is made on each call.
     */
    public RectF getRectF() {
        return new RectF(left, top, left+width, top+height);
    }
}
