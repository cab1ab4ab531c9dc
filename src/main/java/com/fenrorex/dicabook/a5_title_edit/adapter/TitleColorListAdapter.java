/*
 * Shows one colour swatch per entry of AppData.COLOR_PICKER_ARRAY, sized from the activity's
 * mItemWidth. Tapping a swatch writes that colour to the activity's current mItemDto and calls
 * updateText to redraw the preview.
 */
package com.fenrorex.dicabook.a5_title_edit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.holder.OneImageListHolder;
import com.fenrorex.dicabook.a5_title_edit.TitleEditActivity;
import com.fenrorex.dicabook.data.AppData;

public class TitleColorListAdapter extends RecyclerView.Adapter<OneImageListHolder> {
    public final int VIEW_ITEM = 1;

    private final TitleEditActivity mActivity;

    public TitleColorListAdapter(TitleEditActivity mActivity) {

        this.mActivity = mActivity;
    }

    @NonNull
    @Override
    public OneImageListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view_item = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_one_image_border, null);
        return new OneImageListHolder(mActivity, view_item);
    }

    @Override
    public void onBindViewHolder(@NonNull OneImageListHolder holder, int position) {
        holder.setResize(mActivity.mItemWidth);

        // The array value is used directly as a colour int and captured for the click handler; a
        // tap does nothing while no mItemDto is set.
        final int item = AppData.COLOR_PICKER_ARRAY[position];
        holder.img_item.setBackgroundColor(item);

        holder.layout_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActivity.mItemDto == null) {
                    return;
                }
                mActivity.mItemDto.setTextColor(item);
                mActivity.updateText();
            }
        });
    }

    @Override
    public int getItemCount() {
        return AppData.COLOR_PICKER_ARRAY.length;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_ITEM;
    }
}
