/*
 * Holds the views of one square grid cell in the background selection list and sizes that cell.
 * The constructor looks up the cell's views only while the activity is still alive and makes the
 * check view visible. setResize then reads the item width and margin from EditBackgroundFragment,
 * so it needs the constructor to have completed its lookups.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_background.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_background.EditBackgroundFragment;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.CheckableImageView;

public class BGOneImageListHolder extends RecyclerView.ViewHolder {

    public RelativeLayout layout_parent;

    public ImageView iv_no_img;

    public CheckableImageView ca_check; // 이것이 이미지 뷰.

    public ImageView img_item; // 이 이미지를 보여주는 뷰.

    public ImageView iv_progress;

    public BGOneImageListHolder(Activity activity, View itemView) {
        super(itemView);
        // Returns before any lookup, so all five view fields stay null for this holder.
        if(activity == null || activity.isFinishing()) return;

        layout_parent = itemView.findViewById(R.id.layout_parent);
        iv_no_img = itemView.findViewById(R.id.iv_no_img);
        ca_check = itemView.findViewById(R.id.ca_check);
        ca_check.setVisibility(View.VISIBLE);
        img_item = itemView.findViewById(R.id.img_item);
        iv_progress = itemView.findViewById(R.id.iv_progress);
    }

    /**
     * Makes the check view and the parent layout squares of frag.mItemWidth. For example, a width
     * of 200 gives two 200x200 views. It then applies frag.itemMargin in pixels to both views.
     */
    public void setResize(EditBackgroundFragment frag) {
        ViewGroup.LayoutParams params = ca_check.getLayoutParams();
        params.width = frag.mItemWidth;
        params.height = frag.mItemWidth;
        ca_check.setLayoutParams(params);

        ViewGroup.LayoutParams relativeParams = layout_parent.getLayoutParams();
        relativeParams.width = frag.mItemWidth;
        relativeParams.height = frag.mItemWidth;
        SizeUtilsNew.setMarginRelativeLayoutPixel(layout_parent, frag.itemMargin);
        SizeUtilsNew.setMarginRelativeLayoutPixel(ca_check, frag.itemMargin);
        layout_parent.setLayoutParams(relativeParams);
    }
}
