/*
 * Adapter for a list of PictureDto entries in which a CustomAdapter callback creates and binds
 * every holder. The adapter keeps the list only to report its size and gives all rows the same
 * view type.
 */
package com.fenrorex.dicabook.fragment.individual_view.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.fragment.picture_select.adapter.PictureDto;

import java.util.ArrayList;

public class EditPictureListAdapter extends RecyclerView.Adapter {
    public final int VIEW_ITEM = 1;
    protected final CustomAdapter customAdapter;
    private ArrayList<PictureDto> array;
    private int MAX_CNT_IN_LAYOUT;

    public interface CustomAdapter {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
        void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
    }


    public EditPictureListAdapter(ArrayList<PictureDto> array, CustomAdapter customAdapter) {
        this.customAdapter = customAdapter;
        this.array = array;
    }
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Only the default recycling runs here; nothing on the holder is released before it is
        // reused.
        super.onViewRecycled(holder);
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
        // The count is read live from the list, so the list must be non-null whenever RecyclerView
        // lays out.
        return array.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single type lets any holder be recycled for any row.
        return VIEW_ITEM;
    }


}
