/*
 * Binds one caption row from a page's caption list and shows a refresh row after the last caption.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.holder.caption;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.databinding.ItemCaptionListBinding;

import java.util.ArrayList;

public class CaptionListHolder extends RecyclerView.ViewHolder {
    private final String TAG = CaptionListHolder.class.getSimpleName();
    public final ItemCaptionListBinding binding;

    public CaptionListHolder(ItemCaptionListBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void setSize(Activity activity, PageDto pageDto) {
        ArrayList<String> captionLists = pageDto.getCaptionLists();

        CaptionHolderUtils.setSize(activity, binding);

        // Positions inside the list show that caption and any later position shows the refresh
        // look; with 3 captions, positions 0 to 2 show text and position 3 shows refresh.
        if (getAdapterPosition() < captionLists.size()) {
            String text = captionLists.get(getAdapterPosition());
            CaptionHolderUtils.setTextUI(activity, binding, text);
        } else {
            CaptionHolderUtils.setRefresh(activity, binding);
        }
    }
}
