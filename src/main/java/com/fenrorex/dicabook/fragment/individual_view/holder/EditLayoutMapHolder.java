/*
 * Holds one list cell's views and sizes the cell's outer layout to a width and height given at
 * construction.
 */
package com.fenrorex.dicabook.fragment.individual_view.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;

public class EditLayoutMapHolder extends RecyclerView.ViewHolder {
    public Context mCtx;
    public RelativeLayout layout_parent;
    public ImageView img_item;

    public int imgWidth;
    public int imgHeight;

    /**
     * randomsize needs at least two entries: index 0 is the width and index 1 the height,
     * truncated by the int cast (120.9 becomes 120).
     */
    public EditLayoutMapHolder(Context context, View itemView, float[] randomsize) {
        super(itemView);
        mCtx = context;

        imgWidth = (int) randomsize[0];
        imgHeight = (int) randomsize[1];

        // The sizes are stored first because initHolder ends in setImagesize, which reads them.
        initHolder(itemView);
    }

    public void initHolder(View itemView) {
        layout_parent = (RelativeLayout)itemView.findViewById(R.id.layout_parent);
        img_item = (ImageView) itemView.findViewById(R.id.img_item);

        setImagesize();
    }

    public void setImagesize() {
        // This edits the existing params, so layout_parent must already have them.
        ViewGroup.LayoutParams params = layout_parent.getLayoutParams();
        params.width = imgWidth;
        params.height = imgHeight;
        layout_parent.setLayoutParams(params);
    }
}
