package com.fenrorex.dicabook._0_fragment.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook._0_photo_select._0_1photo_select.activity.PictureSelectActivity;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.fragment.album.Album_Adapter;
import com.fenrorex.dicabook.databinding.ItemEmptyBinding;
import com.fenrorex.dicabook.databinding.ItemPictureSelectAlbumBinding;
import com.fenrorex.dicabook.databinding.ItemPictureSelectClusterAlbumBinding;

/**
 * Holds the binding of one album row: a device/cloud folder, a clustering album or the trailing
 * empty row; only the binding of its own view type is non-null. It does no sizing of its own.
 */
public class PictureAlbumHolder extends RecyclerView.ViewHolder {

    public final int viewType;
    public ItemPictureSelectAlbumBinding itemPictureSelectAlbumBinding;
    public ItemPictureSelectClusterAlbumBinding itemPictureSelectClusterAlbumBinding;
    public ItemEmptyBinding itemEmptyBinding;

    public PictureAlbumHolder(PictureSelectActivity activity, Album_Adapter adapter, View v,
                              ItemPictureSelectAlbumBinding itemPictureSelectAlbumBinding,
                              ItemPictureSelectClusterAlbumBinding itemPictureSelectClusterAlbumBinding,
                              ItemEmptyBinding itemEmptyBinding, int viewType) {
        super(v);
        this.viewType = viewType;
        this.itemPictureSelectAlbumBinding = itemPictureSelectAlbumBinding;
        this.itemPictureSelectClusterAlbumBinding = itemPictureSelectClusterAlbumBinding;
        this.itemEmptyBinding = itemEmptyBinding;
    }
}
