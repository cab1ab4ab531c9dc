/*
 * Caches the two views of one font-list cell, a LockRelativeLayout container and an image, looking
 * them up once when the holder is created so binding can reuse them.
 */
package com.fenrorex.dicabook.fragment.individual_view.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.LockRelativeLayout;

public class FontsListHolder extends RecyclerView.ViewHolder {
    private Context mCtx;
    public LockRelativeLayout layout_parent;
    public ImageView img_item;

    public FontsListHolder(Context context, View itemView) {
        super(itemView);
        mCtx = context;
        initHolder(itemView);
    }

    /**
     * The casts assume the item layout declares these ids with these view types.
     */
    public void initHolder(View itemView) {
        layout_parent = (LockRelativeLayout)itemView.findViewById(R.id.layout_parent);
        img_item = (ImageView) itemView.findViewById(R.id.img_item);
    }
}
