/*
 * A RecyclerView adapter over a list of FolderDto. The item count comes from that list, while view
 * creation and binding are handed to the CustomAdapter supplied at construction, so the caller
 * decides layout and binding.
 */
package com.fenrorex.dicabook.image_storage.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.fragment.picture_select.adapter.FolderDto;

import java.util.ArrayList;

public class ImageStorageFolderAdapter extends RecyclerView.Adapter {

    private ArrayList<FolderDto> mItem;
    private final CustomAdapter mCustomAdapter;

    public interface CustomAdapter {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
        void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
    }

    public ImageStorageFolderAdapter(ArrayList<FolderDto> mItem, CustomAdapter customAdapter) {
        this.mItem = mItem;
        this.mCustomAdapter = customAdapter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return mCustomAdapter.onCreateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        mCustomAdapter.onBindViewHolder(viewHolder, i);
    }

    @Override
    public int getItemCount() {
        // The list is kept by the reference passed to the constructor, so after the caller changes
        // it a notify method must be called to keep this count and the shown rows in step.
        return mItem.size();
    }

}
