/*
 * Holds a layout container and an image for an item in a top list, and sizes both to one square
 * edge passed in by the caller.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;

public class TopAdapterViewHolder extends RecyclerView.ViewHolder {

    public ViewGroup layout_parent;
    public ImageView img_item;

    public TopAdapterViewHolder(View itemView) {
        super(itemView);

        layout_parent = itemView.findViewById(R.id.layout_parent);
        img_item = itemView.findViewById(R.id.img_item);
    }

    /**
     * The container's params are changed in place without calling setLayoutParams. Only the image
     * reapplies its params, which requests a new layout.
     */
    public void initLayout(int size) {
        ViewGroup.LayoutParams params = layout_parent.getLayoutParams();
        params.width = size;
        params.height = size;

        params = img_item.getLayoutParams();
        params.width = size;
        params.height = size;
        img_item.setLayoutParams(params);
    }
}
