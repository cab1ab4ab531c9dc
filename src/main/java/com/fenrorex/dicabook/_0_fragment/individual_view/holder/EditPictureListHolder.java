/*
 * Picture list row holder with an image, a caption text and a button area; setResize makes the
 * image area square.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;

public class EditPictureListHolder extends RecyclerView.ViewHolder {

    public RelativeLayout btn_item;
    public RelativeLayout layout_parent;
    public ImageView img_item;
    public TextView text_item;

    public EditPictureListHolder(View v) {
        super(v);
        text_item = v.findViewById(R.id.text_item);
        img_item = v.findViewById(R.id.img_item);
        layout_parent = v.findViewById(R.id.layout_parent);
        btn_item = v.findViewById(R.id.btn_item);
    }

    /**
     * Plain ViewGroup params work with any parent. For w of 200, layout_parent becomes 200 by 200,
     * and the caption becomes 200 wide while keeping its own height.
     */
    public void setResize(int w) {
        ViewGroup.LayoutParams layout_parent_param = this.layout_parent.getLayoutParams();
        layout_parent_param.width = w;
        layout_parent_param.height = w;
        layout_parent.setLayoutParams(layout_parent_param);

        ViewGroup.LayoutParams text_item_param = this.text_item.getLayoutParams();
        text_item_param.width = w;
        text_item.setLayoutParams(text_item_param);
    }
}
