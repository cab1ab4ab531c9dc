/*
 * Keeps the checkbox of one layout-ratio cell for later binding.
 */
package com.fenrorex.dicabook.fragment.individual_view.holder;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.LockRelativeLayout;

public class LayoutSizeRatioHolder extends RecyclerView.ViewHolder {
    public CheckBox cb_item;
    public LockRelativeLayout layout_parent;

    public LayoutSizeRatioHolder(View itemView) {
        super(itemView);
        initHolder(itemView);
    }

    public void initHolder(View itemView) {
        // The checkbox is looked up under the id iv_item, so the item layout must declare a
        // CheckBox with that id.
        cb_item = (CheckBox) itemView.findViewById(R.id.iv_item);
    }
}
