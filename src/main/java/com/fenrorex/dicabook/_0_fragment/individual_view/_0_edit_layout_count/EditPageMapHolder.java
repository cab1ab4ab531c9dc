/*
 * Holds the views of one page-map list item, finding the parent layout and image once by id and
 * keeping the given context.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count;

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

    /**
     * If the item layout lacks either id, that field stays null.
     */
    public EditPageMapHolder(Context ctx, View itemView) {
        super(itemView);

        mCtx = ctx;
        layout_parent = itemView.findViewById(R.id.layout_parent);
        img_item = itemView.findViewById(R.id.img_item);
    }

}
