/*
 * Caches the views of one picture-list cell (an image, a text with its container, and a
 * LockRelativeLayout button) and can force the cell's outer layout to a square of a chosen size.
 */
package com.fenrorex.dicabook.fragment.individual_view.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.LockRelativeLayout;

public class EditPictureListHolder extends RecyclerView.ViewHolder {
    private Context mCtx;
    public RelativeLayout layout_parent;

    public ImageView img_item;
    public TextView text_item;
    public LinearLayout ll_text_item;
    public LockRelativeLayout btn_item;

    public EditPictureListHolder(Context context, View itemView) {
        super(itemView);
        mCtx = context;
        ll_text_item = (LinearLayout) itemView.findViewById(R.id.ll_text_item);
        img_item = (ImageView) itemView.findViewById(R.id.img_item);
        layout_parent = (RelativeLayout)itemView.findViewById(R.id.layout_parent);
        text_item = (TextView)itemView.findViewById(R.id.text_item);
        btn_item = (LockRelativeLayout)itemView.findViewById(R.id.btn_item);
    }

    /**
     * Sets both width and height to size, so a size of 200 gives a 200 by 200 cell; writing the
     * params back with setLayoutParams makes the view request a new layout.
     */
    public void setResize(int size) {
        ViewGroup.LayoutParams params = layout_parent.getLayoutParams();
        params.width = size;
        params.height = size;
        layout_parent.setLayoutParams(params);
    }
}
