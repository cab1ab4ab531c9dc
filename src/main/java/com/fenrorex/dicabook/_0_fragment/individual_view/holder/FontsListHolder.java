/*
 * Holder for one font list row that looks up the parent layout, image and divider line by id once,
 * so binding can reuse them without new lookups.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;

public class FontsListHolder extends RecyclerView.ViewHolder {

    public RelativeLayout layout_parent;
    public ImageView img_item;
    public View view_line;

    public FontsListHolder(View v) {
        super(v);
        layout_parent = v.findViewById(R.id.layout_parent);
        img_item = v.findViewById(R.id.img_item);
        view_line = v.findViewById(R.id.view_line);
    }
}
