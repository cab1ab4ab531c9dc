/*
 * RecyclerView adapter for an image grid that mixes full-width date header rows with one-cell
 * picture rows. getItemViewType marks items whose isTitle flag is set as VIEW_DATE and all others
 * as VIEW_ITEM. The constructor installs a span lookup so headers cover the whole row. Holder
 * creation and binding go to the CustomAdapter callback, which receives the view type to choose a
 * holder.
 */
package com.fenrorex.dicabook.fragment.picture_select.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.data.PictureDto;

import java.util.ArrayList;

public class PictureSelectImageAdapter extends RecyclerView.Adapter {
    public static final int VIEW_DATE = 0;
    public static final int VIEW_ITEM = 1;
    private final CustomAdapter mCustomAdapter;
    private ArrayList<PictureDto> mItem;
    private RecyclerView mRecyclerView;

    public PictureSelectImageAdapter(RecyclerView recyclerView, ArrayList<PictureDto> item, CustomAdapter customAdapter) {
        mItem = item;
        mCustomAdapter = customAdapter;
        mRecyclerView = recyclerView;
        setItemState();
    }

    /**
     * The RecyclerView must already have a LinearLayoutManager or a subclass when the constructor
     * runs, since the cast comes first. With a GridLayoutManager, a date row spans all columns
     * (all 4 in a 4-column grid) and a picture takes 1. A plain linear manager is left unchanged.
     */
    public void setItemState() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Span count is read once here, so the lookup keeps using this value even if the
            // grid's span count changes later.
            final int spanCount = gridLayoutManager.getSpanCount();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (getItemViewType(position)) {
                        case VIEW_DATE:
                            return spanCount;
                        case VIEW_ITEM:
                            return 1;
                        default:
                            return -1;
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mCustomAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mCustomAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mItem.size();
    }

    /**
     * The type decides both the span above and which holder the callback builds for the row.
     */
    @Override
    public int getItemViewType(int position) {
        if (mItem.get(position).isTitle) {
            return VIEW_DATE;
        }
        return VIEW_ITEM;
    }

    public interface CustomAdapter {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
    }
}
