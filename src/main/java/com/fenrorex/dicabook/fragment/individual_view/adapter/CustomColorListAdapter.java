/*
 * Adapter for a list of color strings. It delegates holder creation and binding to a CustomAdapter
 * and reports one view type for all rows.
 */
package com.fenrorex.dicabook.fragment.individual_view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class CustomColorListAdapter extends RecyclerView.Adapter {
    public final int VIEW_ITEM = 1;
    protected final CustomAdapter customAdapter;
    private ArrayList<String> mItem;

    public interface CustomAdapter {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
        void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
    }

    public CustomColorListAdapter(Context context, ArrayList<String> array, CustomAdapter customAdapter) {
        this.customAdapter = customAdapter;
        this.mItem = array;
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
        // There is one row more than the list holds. With 3 strings there are 4 rows, positions 0
        // to 3, so the callback must handle position == mItem.size() without reading the list,
        // which would throw IndexOutOfBoundsException.
        return mItem.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_ITEM;
    }
}
