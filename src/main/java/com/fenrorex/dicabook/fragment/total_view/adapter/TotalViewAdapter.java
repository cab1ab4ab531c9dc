/*
 * Adapter over a PageDto list that is reordered by drag; creating and binding rows is handed to
 * the supplied CustomAdapter, while this class keeps the list order. TotalItemTouchHelperCallback
 * calls onItemMove at each step of a drag, which swaps two entries and renumbers every page's
 * index to match its position. When the drag ends, onItemMoved rebinds all rows so content bound
 * from positions is refreshed.
 */
package com.fenrorex.dicabook.fragment.total_view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.fragment.total_view.callback.TotalItemTouchHelperCallback;
import com.fenrorex.dicabook._0_fragment.total_view.holder.TotalViewHolder;

import java.util.ArrayList;
import java.util.Collections;

public class TotalViewAdapter extends RecyclerView.Adapter implements TotalItemTouchHelperCallback.OnItemMoveListener{

    /**
     * Holds the caller's list object itself, so swaps here reorder the caller's list too.
     */
    private ArrayList<PageDto> mItem;
    private final OnStartDragListener mStartDragListener;
    protected final CustomAdapter customAdapter;
    public final int VIEW_ITEM = 1;

    public TotalViewAdapter(Context context, ArrayList<PageDto> items, OnStartDragListener dragListener, CustomAdapter adapter) {
        customAdapter = adapter;
        mItem = items;
        mStartDragListener = dragListener;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Each call swaps only the two positions reported, so a drag across several rows arrives
        // as a series of swaps.
        Collections.swap(mItem, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);

        setSortIndex();
    }

    private void setSortIndex() {
        // Afterwards each page's index equals its list position; e.g. swapping positions 2 and 3
        // leaves the pages there with indexes 2 and 3.
        for (int i =0; i<mItem.size(); i++) mItem.get(i).setPageIndex(i);
    }

    @Override
    public void onItemMoved() {
        notifyItemRangeChanged(0, mItem.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return customAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            customAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mItem.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type is reported, so CustomAdapter always receives VIEW_ITEM.
        return VIEW_ITEM;
    }


    public interface OnStartDragListener {
        void onStartDrag(TotalViewHolder holder);
    }

    public interface CustomAdapter {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
        void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position);
    }

}
