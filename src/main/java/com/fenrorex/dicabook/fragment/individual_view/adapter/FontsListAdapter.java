/*
 * Adapter for the font list returned by the fonts response, one row per FontsListInfo. A
 * CustomAdapter callback creates and binds each holder, while this class supplies the count and a
 * single view type.
 */
package com.fenrorex.dicabook.fragment.individual_view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.fragment.individual_view.response.ResponseFontsList;

import java.util.ArrayList;

public class FontsListAdapter extends RecyclerView.Adapter {
    public final int VIEW_ITEM = 1;
    protected final CustomAdapter customAdapter;
    /**
     * Only the size of this list is read here; the callback needs its own access to the entries to
     * bind a row.
     */
    private ArrayList<ResponseFontsList.FontsListInfo> array;

    public interface CustomAdapter {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
        void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
    }


    public FontsListAdapter(Context context, ArrayList<ResponseFontsList.FontsListInfo> array, CustomAdapter customAdapter) {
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
        return array.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share VIEW_ITEM, so holders from any row can be recycled for any other.
        return VIEW_ITEM;
    }
}
