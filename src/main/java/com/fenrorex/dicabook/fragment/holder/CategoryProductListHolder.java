/*
 * Caches the views of one category product cell and fixes its width from listWidth when built. The
 * height stays as the layout defines it until setResizeHeight is called.
 */
package com.fenrorex.dicabook.fragment.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.LockRelativeLayout;

public class CategoryProductListHolder extends RecyclerView.ViewHolder {

    private Context mCtx;
    public LockRelativeLayout layout_parent;
    public ImageView img_item;
    public TextView text_item;

    public CategoryProductListHolder(Context mCtx, View v, int listWidth) {
        super(v);
        this.mCtx = mCtx;
        initHolder(v, listWidth);
    }

    private void initHolder(View v, int listWidth) {
        layout_parent = v.findViewById(R.id.layout_parent);
        img_item = v.findViewById(R.id.img_item);
        text_item = v.findViewById(R.id.text_item);
        setResize(v, listWidth);
    }

    /**
     * Changes only the width, reusing layout_parent's existing params; the height is left
     * untouched.
     */
    private void setResize(View v, int listWidth) {
        ViewGroup.LayoutParams layoutParams = layout_parent.getLayoutParams();
        layoutParams.width = listWidth;
        layout_parent.setLayoutParams(layoutParams);
    }

    /**
     * Despite the parameter name, only the height changes; passing the value given to the
     * constructor makes the cell square, e.g. 300 gives 300 by 300 pixels.
     */
    public void setResizeHeight(int listWidth) {
        ViewGroup.LayoutParams layoutParams = layout_parent.getLayoutParams();
        layoutParams.height = listWidth;
        layout_parent.setLayoutParams(layoutParams);
    }
}
