/*
 * Shows a RecyclerView of title color swatches for the title editor. Position 0 is an add button
 * that opens a color picker dialog, and each later position shows a stored custom color; tapping
 * one applies it to the activity's title item and redraws the text. Every row uses the same holder
 * layout, sized to the activity's item width. The picker dialog is created on the activity the
 * first time it is needed and reused on later taps.
 */
package com.fenrorex.dicabook.a5_title_edit.utils;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.holder.OneImageListHolder;
import com.fenrorex.dicabook._0_fragment.individual_view.event.SelectedColor;
import com.fenrorex.dicabook.a5_title_edit.TitleEditActivity;
import com.fenrorex.dicabook.utils.ResourceUtil;
import com.fenrorex.dicabook.utils.colorpicker.ColorPickerDialog;

import java.util.ArrayList;

public class TitleCustomColorListAdapter extends RecyclerView.Adapter {
    private final TitleEditActivity mActivity;
    public final int VIEW_ITEM = 1;
    private ArrayList<String> colorLists;

    public TitleCustomColorListAdapter(TitleEditActivity titleEditActivity, ArrayList<String> arrayCustomColor) {
        super();
        this.mActivity = titleEditActivity;
        this.colorLists = arrayCustomColor;
    }

    /**
     * Only swaps the list reference; the RecyclerView picks up the new size when it is next
     * notified or rebound.
     */
    public void setColorLists(ArrayList<String> arrayCustomColor) {
        this.colorLists = arrayCustomColor;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_image_border, null);
        return new OneImageListHolder(mActivity, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OneImageListHolder _holder = (OneImageListHolder) holder;
        _holder.setResize(mActivity.mItemWidth);

        if(position == 0) {
            _holder.img_item.setBackground(ResourceUtil.setDrawable(mActivity, R.drawable.btn_add_item));
            _holder.layout_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog lives on the activity, so it is shared by every bind of this
                    // button and built only once.
                    if(mActivity.colorDialog == null)
                        mActivity.colorDialog = new ColorPickerDialog(mActivity, SelectedColor.ApplyMode.TITLE);

                    mActivity.colorDialog.setInitColor();
                    mActivity.colorDialog.show();
                }
            });
        } else {
            // Stored entries are hex without the leading '#', so "FF0000" becomes "#FF0000". The
            // position-1 offset skips the add button, so position 3 reads entry 2. Colors are read
            // from the activity's arrayCustomColor while getItemCount counts colorLists, so both
            // must hold the same entries.
            int color = Color.parseColor("#" + mActivity.arrayCustomColor.get(position-1));
            _holder.img_item.setBackgroundColor(color);
            _holder.layout_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing when no title item is loaded.
                    if(mActivity.mItemDto != null) {
                        mActivity.mItemDto.setTextColor(color);
                        mActivity.updateText();
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_ITEM;
    }

    @Override
    public int getItemCount() {
        // The extra row is the add button at position 0, so an empty list still shows one item.
        return colorLists.size()+1;
    }

}
