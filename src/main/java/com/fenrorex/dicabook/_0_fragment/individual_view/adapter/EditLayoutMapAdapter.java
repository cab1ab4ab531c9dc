/*
 * Leaves creating and binding every row to a CustomAdapter supplied by the caller, while the
 * template page list only sets the item count. Every row has the same view type, so the callback
 * always receives VIEW_ITEM as viewType.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseTemplateData;

import java.util.ArrayList;

public class EditLayoutMapAdapter extends RecyclerView.Adapter {
    public final int VIEW_ITEM = 1;
    protected final CustomAdapter customAdapter;
    private ArrayList<ResponseTemplateData.TemplatePage> array;

    public interface CustomAdapter {
        void onBindViewHolder(RecyclerView.ViewHolder holder, int i);

        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i);
    }

    public EditLayoutMapAdapter(ArrayList<ResponseTemplateData.TemplatePage> array, CustomAdapter customAdapter) {
        this.customAdapter = customAdapter;
        this.array = array;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is always VIEW_ITEM here.
        return customAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        customAdapter.onBindViewHolder(holder, i);
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_ITEM;
    }

    @Override
    public int getItemCount() {
        // The count reads the same list object passed in, so changes to it show after a notify
        // call.
        return array.size();
    }
}
