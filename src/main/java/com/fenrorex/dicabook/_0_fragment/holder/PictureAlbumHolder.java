package com.fenrorex.dicabook.fragment.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.LockLinearLayout;

/**
 * Holds the views of one album row; it does no sizing of its own.
 */
public class PictureAlbumHolder extends RecyclerView.ViewHolder {

    public LockLinearLayout layout_root_item;
    public ImageView img_thumbnail;
    public TextView text_desc;

    public PictureAlbumHolder(View v) {
        super(v);

        layout_root_item = (LockLinearLayout) v.findViewById(R.id.layout_root_item);
        img_thumbnail = (ImageView) v.findViewById(R.id.img_thumbnail);
        text_desc = (TextView) v.findViewById(R.id.text_desc);
    }
}
