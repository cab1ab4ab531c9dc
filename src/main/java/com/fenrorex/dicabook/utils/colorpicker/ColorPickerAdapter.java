package com.fenrorex.dicabook.utils.colorpicker;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A RecyclerView adapter over a list of color ints that passes view creation and binding to a
 * caller-supplied CustomAdapter. It answers only the item count and a single view type itself. It
 * keeps the list the caller gave it, not a copy, so later edits to that list change getItemCount
 * once the adapter is notified.
 */
public class ColorPickerAdapter extends RecyclerView.Adapter {
    public final int VIEW_ITEM = 1;
    protected ArrayList<Integer> arrayColor;
    protected final CustomAdapter customAdapter;

    public ColorPickerAdapter(ArrayList<Integer> psChargeLists, CustomAdapter customAdapter) {
        arrayColor = psChargeLists;
        this.customAdapter = customAdapter;
    }

    /**
     * Callbacks that do the real work for onCreateViewHolder and onBindViewHolder; the position
     * passed in indexes the caller's own list.
     */
    public interface CustomAdapter {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
        void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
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
    public int getItemCount() {
        // Reads the caller's list each time, so a list emptied by the caller gives zero cells.
        return arrayColor.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 모든 항목은 VIEW_ITEM 타입
       return VIEW_ITEM;
    }
}
