/*
 * A RecyclerView row holder that looks up the parent layout and the thumbnail view, then forces
 * the parent to a square of the given pixel size, so every thumbnail cell has equal width and
 * height.
 */
package com.fenrorex.dicabook.picture_select.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.LockRelativeLayout;

public class PictureImageSelectedItemHolder extends RecyclerView.ViewHolder {

    /**
     * 전체 layout
     */
    public LockRelativeLayout layout_parent;
    /**
     * 썸네일 이미지
     */
    public ImageView img_item;

    public PictureImageSelectedItemHolder(@NonNull View itemView, int picSize) {
        super(itemView);
        layout_parent = itemView.findViewById(R.id.layout_parent);
        img_item = itemView.findViewById(R.id.img_item);

        initLayout(picSize);
    }


    /**
     * Reuses the existing layout params and sets both sides to picSize, so for picSize 200 the
     * cell becomes 200 by 200 pixels; setting the params back is what makes the view lay out
     * again.
     */
    public void initLayout(int picSize) {
        ViewGroup.LayoutParams laParams = layout_parent.getLayoutParams();
        laParams.width = picSize;
        laParams.height = picSize;
        layout_parent.setLayoutParams(laParams);
    }
}
