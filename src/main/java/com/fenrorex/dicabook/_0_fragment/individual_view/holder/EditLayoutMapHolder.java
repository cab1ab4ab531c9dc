/*
 * Row holder whose layout_parent takes a fixed width and height from the caller, with one margin
 * for left and right and another for top and bottom. imgWidth and imgHeight keep those sizes for
 * later use.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;

public class EditLayoutMapHolder extends RecyclerView.ViewHolder {

    public Context mCtx;
    public RelativeLayout layout_parent;
    public ImageView img_item;

    public int imgWidth;
    public int imgHeight;

    public EditLayoutMapHolder(Context ctx, View v, int width, int height, int margin_left_right, int margin_top_bottom) {
        super(v);
        mCtx = ctx;
        imgWidth = width;
        imgHeight = height;

        layout_parent = v.findViewById(R.id.layout_parent);
        img_item = v.findViewById(R.id.img_item);

        // The cast needs layout_parent to sit inside a LinearLayout; any other parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams layout_parent_param = (LinearLayout.LayoutParams) layout_parent.getLayoutParams();
        layout_parent_param.width = imgWidth;
        layout_parent_param.height = imgHeight;
        layout_parent.setLayoutParams(layout_parent_param);

        // Left and right share one margin, and top and bottom share another: margins of 4 and 8
        // give left 4, top 8, right 4, bottom 8.
        layout_parent_param.setMargins(
                margin_left_right,
                margin_top_bottom,
                margin_left_right,
                margin_top_bottom
        );
    }
}
