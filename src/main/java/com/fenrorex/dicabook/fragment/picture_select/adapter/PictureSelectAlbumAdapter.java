/*
 * RecyclerView adapter for a folder list that takes its row count from the supplied list and hands
 * holder creation and binding to a CustomAdapter callback. The list is held by reference, so
 * getItemCount reflects the caller's later edits once the caller notifies the adapter.
 */
package com.fenrorex.dicabook.fragment.picture_select.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.data.FolderDto;

import java.util.ArrayList;

public class PictureSelectAlbumAdapter extends RecyclerView.Adapter {
    private final CustomAdapter mCustomAdapter;
    private ArrayList<FolderDto> mItem;

    public PictureSelectAlbumAdapter(ArrayList<FolderDto> item, CustomAdapter customAdapter) {
        mItem = item;
        mCustomAdapter = customAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mCustomAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mCustomAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mItem.size();
    }

    /**
     * The owner implements this to build and fill rows; it receives exactly the viewType and
     * position RecyclerView requests.
     */
    public interface CustomAdapter {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
    }
}
