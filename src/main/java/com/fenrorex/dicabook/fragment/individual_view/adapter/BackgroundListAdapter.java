/*
 * RecyclerView adapter for a list of BackGroundListDto rows. It hands holder creation and binding
 * to a CustomAdapter callback and keeps only the row count for itself. The list is stored by
 * reference, so rows the caller adds or removes are counted once RecyclerView is notified.
 */
package com.fenrorex.dicabook.fragment.individual_view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook._0_fragment.individual_view.dto.BackGroundListDto;

import java.util.ArrayList;

public class BackgroundListAdapter extends RecyclerView.Adapter {
    public final int VIEW_ITEM = 1;
    /**
     * The callback gets only a position, so it must read the row data from its own reference to
     * the same list.
     */
    protected final CustomAdapter customAdapter;
    private ArrayList<BackGroundListDto> array;

    public interface CustomAdapter {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
        void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
    }


    public BackgroundListAdapter(Context context, ArrayList<BackGroundListDto> array, CustomAdapter customAdapter) {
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
        // The count is read live from the list, so the list must be non-null whenever RecyclerView
        // asks for it.
        return array.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports VIEW_ITEM, so the callback always receives 1 as viewType.
        return VIEW_ITEM;
    }
}
