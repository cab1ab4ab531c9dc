/*
 * Shows the fixed palette in AppData.COLOR_PICKER_ARRAY as square swatches, one per entry in array
 * order. A tap applies that color to the fragment's selected text item and redraws it with
 * updateText.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_write.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.holder.OneImageListHolder;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_write.EditWriteFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.utils.AndroidUtils;

public class ColorListAdapter extends RecyclerView.Adapter<OneImageListHolder> {
    public final int VIEW_ITEM = 1;

    private final EditActivity1 mActivity;

    private final EditWriteFragment editWriteFragment;

    public ColorListAdapter(EditActivity1 mActivity, EditWriteFragment editWriteFragment) {
        this.mActivity = mActivity;
        this.editWriteFragment = editWriteFragment;
    }

    @Override
    public OneImageListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_image_border, null);
        return new OneImageListHolder(mActivity, view);
    }

    @Override
    public void onBindViewHolder(OneImageListHolder holder, int position) {
        // Each cell is sized from the fragment's mItemWidth, so that value must be set before
        // binding.
        holder.setResize(editWriteFragment.mItemWidth);

        // Array entries are used directly as ARGB ints, both for the swatch background and for the
        // text color.
        int item = AppData.COLOR_PICKER_ARRAY[position];

        holder.img_item.setBackgroundColor(item);
        holder.layout_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is dropped whenever processBtnLock_(300L) returns true.
                if(AndroidUtils.processBtnLock_(300L)) return;

                // With no text item selected, the tap does nothing.
                if(editWriteFragment.mItemDto == null) return;

                editWriteFragment.mItemDto.setTextColor(item);
                editWriteFragment.updateText();
            }
        });
    }

    @Override
    public int getItemCount() {
        return AppData.COLOR_PICKER_ARRAY.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same single view type.
        return VIEW_ITEM;
    }
}
