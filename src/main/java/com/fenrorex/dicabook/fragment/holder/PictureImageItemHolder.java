/*
 * Caches the views of one picture thumbnail with a check mark and sizes it when built. initLayout
 * makes the cell square at listWidth pixels, then places the check mark according to bookSize;
 * because it is public, it can be called again to resize a recycled holder.
 */
package com.fenrorex.dicabook.fragment.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.CheckableImageView;

public class PictureImageItemHolder extends RecyclerView.ViewHolder {

    public ViewGroup layout_parent;
    public ImageView img_item;
    public CheckableImageView img_check;

    public PictureImageItemHolder(View v, int listWidth, int bookSize, Context mCtx) {
        super(v);

        layout_parent = (ViewGroup) v.findViewById(R.id.layout_parent);
        img_item = (ImageView) v.findViewById(R.id.img_item);
        img_check = (CheckableImageView) v.findViewById(R.id.img_check);

        initLayout(listWidth, bookSize, mCtx);
    }

    public void initLayout(int listWidth, int bookSize, Context mCtx) {

        ViewGroup.LayoutParams layoutParams = layout_parent.getLayoutParams();
        layoutParams.width = listWidth;
        layoutParams.height = listWidth;
        layout_parent.setLayoutParams(layoutParams);

        // A bookSize of 8 puts the check mark flush against the right and bottom edges; any other
        // value uses the margins from the dimen resources.
        if (bookSize == 8) {
            // The cast requires img_check to sit inside a RelativeLayout; otherwise it throws
            // ClassCastException.
            RelativeLayout.LayoutParams rllayoutParams = (RelativeLayout.LayoutParams) img_check.getLayoutParams();
            rllayoutParams.rightMargin = 0;
            rllayoutParams.bottomMargin = 0;
            img_check.setLayoutParams(rllayoutParams);
        } else {
            RelativeLayout.LayoutParams rllayoutParams = (RelativeLayout.LayoutParams) img_check.getLayoutParams();
            // getDimension returns pixels as a float, which is rounded to the nearest int, e.g.
            // 10.5 becomes 11.
            rllayoutParams.rightMargin = Math.round(mCtx.getResources().getDimension(R.dimen.picture_select_image_item_right_margin));
            rllayoutParams.bottomMargin = Math.round(mCtx.getResources().getDimension(R.dimen.picture_select_image_item_bottom_margin));
            img_check.setLayoutParams(rllayoutParams);
        }
    }
}
