/*
 * Color palette adapter whose rows are created and bound by a CustomAdapter callback. The row
 * count comes from the static AppData.COLOR_PICKER_ARRAY, not from any list passed in, and all
 * rows share one view type.
 */
package com.fenrorex.dicabook.fragment.individual_view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.data.AppData;

public class ColorListAdapter extends RecyclerView.Adapter {
    public final int VIEW_ITEM = 1;
    protected final CustomAdapter customAdapter;

    public interface CustomAdapter {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
        void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
    }

    public ColorListAdapter(Context context, CustomAdapter customAdapter) {
        this.customAdapter = customAdapter;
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
        // Row positions run from 0 to the palette length minus one, matching the palette array's
        // indices one-to-one.
        return AppData.COLOR_PICKER_ARRAY.length;
    }

    @Override
    public int getItemViewType(int position) {
        // The callback's viewType argument is therefore always 1.
        return VIEW_ITEM;
    }
}
