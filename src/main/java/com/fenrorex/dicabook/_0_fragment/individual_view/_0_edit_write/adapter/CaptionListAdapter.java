/*
 * Lists the captions of one page in a RecyclerView, one row per entry of the page's caption list.
 * A row tap is passed to the fragment's onClickCaption with the row index and the page. The page
 * can be set in the constructor or swapped through setPageDto; with no page the list is empty.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_write.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_write.EditWriteFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.holder.caption.CaptionListHolder;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.databinding.ItemCaptionListBinding;

public class CaptionListAdapter extends RecyclerView.Adapter<CaptionListHolder> {

    private final EditActivity1 mActivity;
    /**
     * Holds only the most recently inflated row, because each onCreateViewHolder call overwrites
     * it.
     */
    private ItemCaptionListBinding binding;

    private final EditWriteFragment editWriteFragment;
    private PageDto pageDto = null;

    /**
     * Only replaces the reference; no notify call is made here.
     */
    public void setPageDto(PageDto pageDto) {
        this.pageDto = pageDto;
    }

    public CaptionListAdapter(EditActivity1 mActivity, EditWriteFragment editWriteFragment, PageDto pageDto) {
        this.mActivity = mActivity;
        this.editWriteFragment = editWriteFragment;
        this.pageDto = pageDto;
    }

    @Override
    public CaptionListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        binding = ItemCaptionListBinding.inflate(this.mActivity.getLayoutInflater());
        return new CaptionListHolder(binding);
    }

    @Override
    public void onBindViewHolder(CaptionListHolder holder, int position) {
        holder.setSize(mActivity, pageDto);

        holder.binding.viewParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time instead of capturing the bind-time one, and skips
                // taps on a row that has already left the adapter.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                editWriteFragment.onClickCaption(adapterPosition, pageDto);
            }
        });
    }

    @Override
    public int getItemCount() {
        if(this.pageDto == null) return 0;
        return this.pageDto.getCaptionLists().size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
