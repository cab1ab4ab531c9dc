/*
 * Snapshots a grid view's bounds when constructed. Position comes from the view's left and top,
 * and size comes from the picture the view stands for. Title entries span the screen width with a
 * title height, and photo entries are squares of gridItemWidth.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.utils.utils_photo_grid_anim;

import android.app.Activity;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import com.fenrorex.dicabook._0_photo_select._0_1photo_select.viewholder.DateViewHolder;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.util.ArrayList;

public class ViewVO {
    private View view;
    private int id;
    private float left;
    private float top;
    private int height;
    private int width;

    private final String TAG = "ViewVO";

    public ViewVO(Activity context, View view, ArrayList<PictureDto> pictureDtoArrayList, int gridItemWidth) {
        this.view = view;
        // The view's id doubles as the index into pictureDtoArrayList, so it must lie inside the
        // list or get throws.
        this.id = view.getId();
        PictureDto pictureDto = pictureDtoArrayList.get(id);

        left = view.getLeft();
        top = view.getTop();

        if(pictureDto.isTitle) {
            width = SizeUtilsNew.getScreenSize(context).x;
            height = DateViewHolder.getTitleHeight(context, id);
        } else {
            width = gridItemWidth;
            height = gridItemWidth;
        }
        Log.d(TAG, "");
    }

    public void setId(int id) { this.id = id; }
    public int getId() { return id; }
    public View getView() { return view; }
    /**
     * Builds a new rectangle on each call; for a photo with left 10, top 20 and width 100 this
     * gives (10, 20, 110, 120).
     */
    public RectF getRectF() {
        return new RectF(left, top, left + width, top + height);
    }
}
