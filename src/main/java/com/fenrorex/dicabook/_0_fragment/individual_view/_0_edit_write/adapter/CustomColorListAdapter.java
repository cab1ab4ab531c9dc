/*
 * Shows an add button followed by the user's saved custom text colors. The row count is the size
 * of arrayCustomColor plus one. Row 0 calls the fragment's actionColorPicker, and row n shows
 * entry n-1 and applies it to the selected text item through setTextColor and updateText. With no
 * fragment or no list, not even the add button appears.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_write.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.holder.OneImageListHolder;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_write.EditWriteFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.ResourceUtil;

public class CustomColorListAdapter extends RecyclerView.Adapter {
    public final int VIEW_ITEM = 1;

    private final EditActivity1 mActivity;

    private final EditWriteFragment fragment;

    public CustomColorListAdapter(EditActivity1 mActivity, EditWriteFragment fragment) {
        this.mActivity = mActivity;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_image_border, null);
        return new OneImageListHolder(mActivity, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The adapter is declared raw, so the holder must be cast back to the type created in
        // onCreateViewHolder.
        OneImageListHolder holder = (OneImageListHolder)viewHolder;
        holder.setResize(this.fragment.mItemWidth);

        // first cell opens the color picker, the rest are saved custom colors
        if(position == 0){
            holder.img_item.setBackground(ResourceUtil.setDrawable(mActivity, R.drawable.btn_add_item));
            holder.layout_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomColorListAdapter.this.fragment.actionColorPicker();
                }
            });
        }
        else {
            // Entries are hex strings stored without the leading '#', and row 1 reads index 0; a
            // stored "FF0000" is parsed as "#FF0000". Color.parseColor throws
            // IllegalArgumentException on a malformed entry.
            int item = Color.parseColor("#" + this.fragment.arrayCustomColor.get(position -1));

            holder.img_item.setBackgroundColor(item);
            holder.layout_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while processBtnLock_(300L) returns true, or when no text
                    // item is selected.
                    if(AndroidUtils.processBtnLock_(300L)) return;

                    if(fragment.mItemDto == null) return;

                    fragment.mItemDto.setTextColor(item);
                    fragment.updateText();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if(this.fragment == null || this.fragment.arrayCustomColor == null) return 0;
        return this.fragment.arrayCustomColor.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_ITEM;
    }
}
