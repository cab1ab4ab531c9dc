/*
 * Feeds a RecyclerView of albums whose row count comes from the fragment's folder list plus one
 * trailing row. Creating and binding views is handed off entirely to a caller-supplied
 * CustomAdapter, while this class only decides counts and view types.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook._0_photo_select._0_1photo_select.fragment.PictureSelectAlbumFragment;

public class Album_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static int VIEW_TYPE_ITEM = 0;
    public static int TYPE_EMPTY = 1;

    private final PictureSelectAlbumFragment fragment;
    private final CustomAdapter mCustomAdapter;

    public Album_Adapter(PictureSelectAlbumFragment fragment, CustomAdapter customAdapter) {
        this.fragment = fragment;
        this.mCustomAdapter = customAdapter;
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
        return fragment.mFolderArray.size()+1;
    }

    /**
     * Positions below the folder count are albums, and the one extra position counted by
     * getItemCount gets TYPE_EMPTY. For example, with 3 folders, positions 0 to 2 are
     * VIEW_TYPE_ITEM and position 3 is TYPE_EMPTY.
     */
    @Override
    public int getItemViewType(int position) {
        if(position < fragment.mFolderArray.size()) {
            return VIEW_TYPE_ITEM;
        } else {
            return TYPE_EMPTY;
        }
    }


    public interface CustomAdapter {
        RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);
        void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position);
    }
}
