/*
 * Caches the five child views of one upload list row so an adapter can set image, file name,
 * progress, status and size without repeated lookups.
 */
package com.fenrorex.dicabook.image_storage.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;

public class UploadImageViewHolder extends RecyclerView.ViewHolder {

    public ImageView iv_image;
    public TextView tv_file_name;
    public ProgressBar pb_progress;
    public TextView tv_status;
    public TextView tv_size;

    /**
     * Each view is found by id once here; a layout missing one of these ids leaves that field
     * null.
     */
    public UploadImageViewHolder(View view) {
        super(view);
        iv_image = view.findViewById(R.id.iv_image);
        tv_file_name = view.findViewById(R.id.tv_file_name);
        pb_progress = view.findViewById(R.id.pb_progress);
        tv_status = view.findViewById(R.id.tv_status);
        tv_size = view.findViewById(R.id.tv_size);
    }


}
