/*
 * Holds one page-map row's parent layout and image view, looked up once in the constructor, along
 * with the context that was passed in.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;

public class EditPageMapHolder extends RecyclerView.ViewHolder {

    public Context mCtx;
    public RelativeLayout layout_parent;
    public ImageView img_item;

    public EditPageMapHolder(Context ctx, View view) {
        super(view);
        this.mCtx = ctx;

        layout_parent = view.findViewById(R.id.layout_parent);
        img_item = view.findViewById(R.id.img_item);
    }
}
