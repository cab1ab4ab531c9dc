/*
 * Sticker grid adapter over a flat list of StickerListDto entries, where entries flagged isHeader
 * are category titles and the rest are stickers. A CustomAdapter callback decides each row's view
 * type and creates and binds the holders. Through StickyHeaderInterface the sticker fragment asks
 * which header sits above any position and has the category title drawn into a pinned header view.
 * setItemState makes titles span a full grid row, and two spinner helpers map between category
 * names and header positions.
 */
package com.fenrorex.dicabook.fragment.individual_view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.fragment.individual_view.EditStickerFragment;
import com.fenrorex.dicabook.fragment.individual_view.dto.StickerListDto;

import java.util.ArrayList;

public class StickerListAdapter extends RecyclerView.Adapter implements EditStickerFragment.StickyHeaderInterface {
    public static final int VIEW_ITEM = 1;
    public static final int VIEW_TITLE = 2;

    protected final CustomAdapter customAdapter;
    private ArrayList<StickerListDto> array;


    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        int headerPosition = 0;
        int position = itemPosition;
        do {
            if (this.isHeader(position)) {
                headerPosition = position;
                break;
            }
            position -= 1;
        } while (position >= 0);
        return headerPosition;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        TextView tv_header;

        tv_header = header.findViewById(R.id.text_title);
        tv_header.setText(array.get(headerPosition).category);
    }

    @Override
    public boolean isHeader(int itemPosition) {
        // Reads the entry's own flag, so positions outside the list throw
        // IndexOutOfBoundsException.
        return array.get(itemPosition).isHeader;
    }

    public void setItemState(RecyclerView mRec_album) {
        // Headers take the whole row, items take one cell
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRec_album.getLayoutManager();
        // Only a GridLayoutManager gets the span lookup; with any other manager, span sizes stay
        // as they are.
        if(mRec_album.getLayoutManager() instanceof GridLayoutManager){
            GridLayoutManager gm = (GridLayoutManager) layoutManager;

            // The span count is read once here, so if it changes later this method must be called
            // again to keep titles full width.
            int spanCount = gm.getSpanCount();
            gm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    int viewType = getItemViewType(i);
                    switch (viewType) {
                        case VIEW_ITEM:
                            return 1;
                        case VIEW_TITLE:
                            return spanCount;
                        default:
                            return -1;
                    }
                }
            });
        }
    }

    public interface CustomAdapter {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
        void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
        /**
         * Must return VIEW_ITEM or VIEW_TITLE so the span lookup can size the row.
         */
        int getItemViewType(int position);
    }

    public StickerListAdapter(ArrayList<StickerListDto> array, CustomAdapter customAdapter) {
        this.customAdapter = customAdapter;
        this.array = array;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return customAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        customAdapter.onBindViewHolder(holder, position);

    }


    @Override
    public int getItemCount() {
        return array.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Because the type comes from the callback, the span lookup and header binding both depend
        // on it agreeing with each entry's isHeader flag.
        return customAdapter.getItemViewType(position);
    }

    /**
     * Matches the exact category text, untrimmed, and only among header entries; returns -1 when
     * no header has that name.
     */
    public int getHeaderPositionForSpinner(String sticker_category) {
        for(StickerListDto dto : array){
            if(dto.isHeader && dto.category.equals(sticker_category)) {
                return array.indexOf(dto);
            }
        }
        return -1;
    }

    public String getCategoryNameForSpinner(int pos) {
        // Positions at or past the end give null; a negative position throws
        // IndexOutOfBoundsException.
        if(pos < getItemCount()) return array.get(pos).category;
        return null;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        // Every header uses the same layout, whatever its position.
        return R.layout.item_sticker_title_spinner;
    }
}
