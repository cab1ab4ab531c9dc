/*
 * A RecyclerView adapter that holds only the item list and hands row creation and binding to a
 * CustomAdapter supplied by its caller, so one adapter class can serve different row layouts. The
 * list is kept by reference, so the row count follows later changes to that same list once the
 * caller notifies the adapter.
 */
package com.fenrorex.dicabook.picture_select.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.data.PictureDto;

import java.util.ArrayList;

public class PictureSelectPicAdapter extends RecyclerView.Adapter {

    private ArrayList<PictureDto> mItem;

    private final CustomAdapter mCustomAdapter;

    public PictureSelectPicAdapter(ArrayList<PictureDto> mItem, CustomAdapter mCustomAdapter) {
        this.mItem = mItem;
        this.mCustomAdapter = mCustomAdapter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mCustomAdapter.onCreateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        mCustomAdapter.onBindViewHolder(holder,position);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list; an empty list shows no rows.
        return mItem.size();
    }

    /**
     * The caller implements this to build and fill rows; the adapter adds no logic between
     * RecyclerView and these calls.
     */
    public interface CustomAdapter {
        RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);
        void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position);
    }
}
