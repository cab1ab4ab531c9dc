/*
 * Caches the views of one image cell in a RecyclerView list: the parent layout, the image and,
 * when the layout has one, the progress spinner. Construction only looks the views up and does no
 * sizing, so the cell keeps its layout size until setResize is called.
 */
package com.fenrorex.dicabook._0_fragment.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.LockRelativeLayout;

public class OneImageListHolder extends RecyclerView.ViewHolder {

    private Context mCtx;
    public LockRelativeLayout layout_parent;
    public ImageView img_item;
    // Present only in layouts that have a loading spinner (item_one_image__); null otherwise.
    public ImageView iv_progress;

    public OneImageListHolder(Context mCtx, View v) {
        super(v);

        this.mCtx = mCtx;

        initHolder(v);
    }

    private void initHolder(View v) {
        layout_parent = v.findViewById(R.id.layout_parent);
        img_item = v.findViewById(R.id.img_item);
        iv_progress = v.findViewById(R.id.iv_progress);
    }

    /**
     * Sets width and height to the same pixel value, so the cell becomes square, e.g. 320 gives
     * 320 by 320 pixels.
     */
    public void setResize(int listWidth) {
        ViewGroup.LayoutParams layoutParams = layout_parent.getLayoutParams();
        layoutParams.width = listWidth;
        layoutParams.height = listWidth;
        layout_parent.setLayoutParams(layoutParams);
    }
}
