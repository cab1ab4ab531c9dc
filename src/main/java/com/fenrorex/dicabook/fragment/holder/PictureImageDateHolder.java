/*
 * Caches the views of a date header row in the picture list: the parent layout, the date text and
 * a checkable image. It does no sizing, and each cast assumes the layout declares those view
 * types.
 */
package com.fenrorex.dicabook.fragment.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.CheckableImageView;
import com.fenrorex.dicabook.view.LockRelativeLayout;

public class PictureImageDateHolder extends RecyclerView.ViewHolder {

    public LockRelativeLayout layout_parent;
    public TextView text_date;
    public CheckableImageView img_check;

    public PictureImageDateHolder(View v) {
        super(v);

        layout_parent = (LockRelativeLayout) v.findViewById(R.id.layout_parent);
        text_date = (TextView) v.findViewById(R.id.text_date);
        img_check = (CheckableImageView) v.findViewById(R.id.img_check);
    }
}
