/*
 * Holder for one size ratio option row that looks up its checkable image view by id once, when the
 * holder is created.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.CheckableImageView;
import com.fenrorex.dicabook.view.LockRelativeLayout;

public class LayoutSizeRatioHolder extends RecyclerView.ViewHolder {

    public LockRelativeLayout layout_parent;
    public CheckableImageView iv_item;

    public LayoutSizeRatioHolder(View v) {
        super(v);
        iv_item = v.findViewById(R.id.iv_item);
    }
}
