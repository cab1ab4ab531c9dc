/*
 * Shows page thumbnails in a RecyclerView. The adapter holds only the PageDto list, which sets the
 * item count and ids. Creating and binding the view holders are passed to the caller's
 * CustomAdapter with the same arguments. There is a single view type, and the list must be
 * non-null because getItemCount reads its size directly.
 */
package com.fenrorex.dicabook.a6_preview.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.data.edit.PageDto;

import java.util.ArrayList;

public class PreviewThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The only view type getItemViewType returns, so CustomAdapter.onCreateViewHolder always
     * receives 1.
     */
    public final int VIEW_ITEM = 1;
    protected final CustomAdapter customAdapter;
    private ArrayList<PageDto> mItem;

    public PreviewThumbAdapter(Context context, ArrayList<PageDto> mItem, CustomAdapter customAdapter) {
        this.customAdapter = customAdapter;
        this.mItem = mItem;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return customAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        customAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_ITEM;
    }

    @Override
    public int getItemCount() {
        return mItem.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the page object's hashCode. RecyclerView uses it only when stable ids are
        // enabled.
        return mItem.get(position).hashCode();
    }

    /**
     * The callback gets the adapter position, which indexes the same list passed to the
     * constructor.
     */
    public interface CustomAdapter {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
    }
}
