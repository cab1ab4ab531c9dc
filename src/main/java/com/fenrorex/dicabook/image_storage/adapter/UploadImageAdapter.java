/*
 * A RecyclerView adapter over PictureDto items that hands view creation and binding to a
 * CustomAdapter, with an added payload path. Partial rebinds that carry payloads go to the
 * three-argument callback, and full binds go to the two-argument one.
 */
package com.fenrorex.dicabook.image_storage.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.data.PictureDto;

import java.util.ArrayList;
import java.util.List;

public class UploadImageAdapter extends RecyclerView.Adapter {


    private ArrayList<PictureDto> mItem;
    private final CustomAdapter mCustomAdapter;

    public interface CustomAdapter {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
        void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
        void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List listPayload);
    }

    public UploadImageAdapter(ArrayList<PictureDto> mItem, CustomAdapter mCustomAdapter) {
        this.mItem = mItem;
        this.mCustomAdapter = mCustomAdapter;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i, @NonNull List listPayload) {
        // An empty payload list means a full bind. The base class then calls the two-argument
        // onBindViewHolder below, which reaches the callback.
        if (listPayload.isEmpty()) {
            super.onBindViewHolder(viewHolder, i, listPayload);
        } else {
            mCustomAdapter.onBindViewHolder(viewHolder, i, listPayload);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mCustomAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        mCustomAdapter.onBindViewHolder(holder, position);
    }



    @Override
    public int getItemCount() {
        return mItem.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder made for one position is not reused for
        // another; for example, position 3 gets type 3.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
