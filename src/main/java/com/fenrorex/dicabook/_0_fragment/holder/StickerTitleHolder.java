/*
 * Wraps one title row view, finding its parent layout and title text once when the holder is built
 * so binding code reuses these references instead of searching again.
 */
package com.fenrorex.dicabook._0_fragment.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.LockRelativeLayout;

/**
 * Section title row in the sticker list; it sets no size.
 */
public class StickerTitleHolder extends RecyclerView.ViewHolder {

    public LockRelativeLayout layout_parent;
    public TextView text_title;

    public StickerTitleHolder(View v) {
        super(v);
        // Either field is null if the inflated layout lacks that id.
        layout_parent = v.findViewById(R.id.layout_parent);
        text_title = v.findViewById(R.id.text_title);
    }
}
