/*
 * Adapter for the template page list that leaves holder creation and binding to a CustomAdapter
 * callback. It supplies only the row count, one row per TemplatePage, with a single view type.
 */
package com.fenrorex.dicabook.fragment.individual_view.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.fragment.individual_view.response.ResponseTemplateData.TemplatePage;

import java.util.ArrayList;

public class EditLayoutMapAdapter extends RecyclerView.Adapter {
    public final int VIEW_ITEM = 1;
    protected final CustomAdapter customAdapter;
    /**
     * Held by reference, so adding or removing pages in the caller's list changes the count once
     * the adapter is notified.
     */
    private ArrayList<TemplatePage> array;

    public interface CustomAdapter {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
        void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
    }

    public EditLayoutMapAdapter(ArrayList<TemplatePage> array, CustomAdapter customAdapter) {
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
        // The list must be non-null here, since its size is read on every layout.
        return array.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The callback's viewType argument is therefore always 1.
        return VIEW_ITEM;
    }
}
