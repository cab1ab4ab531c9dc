/*
 * Binds one caption row from the title caption adapter's view item at this holder's position. The
 * item's viewType decides whether the row shows caption text or the refresh look.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.holder.caption;

import android.app.Activity;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.a5_title_edit.adapter.TitleCaptionListAdapter;
import com.fenrorex.dicabook.databinding.ItemCaptionListBinding;

public class TitleCaptionListHolder extends RecyclerView.ViewHolder {
    private final String TAG = TitleCaptionListHolder.class.getSimpleName();

    public final ItemCaptionListBinding binding;

    public TitleCaptionListHolder(ItemCaptionListBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void setSize(Activity activity, TitleCaptionListAdapter adapter){
        final int position = getAdapterPosition();
        CaptionHolderUtils.setSize(activity, binding);
        TitleCaptionListAdapter.CaptionTitleViewData viewItem = adapter.getViewItem(position);
        Log.d(TAG, "setSize position: " + position + "\t viewData:"+viewItem);
        // With no view item only the sizes are applied, so a recycled row keeps the text and
        // visibility from its last binding.
        if(viewItem == null){
            return;
        }
        // Types 1 and 3 both show the item's text and type 2 shows refresh; any other type leaves
        // the row as it was.
        if(viewItem.viewType == 1){
            CaptionHolderUtils.setTextUI(activity, binding, viewItem.text);
        } else if(viewItem.viewType == 3){
            CaptionHolderUtils.setTextUI(activity, binding, viewItem.text);
        } else if(viewItem.viewType == 2){
            CaptionHolderUtils.setRefresh(activity, binding);
        }
    }

}
