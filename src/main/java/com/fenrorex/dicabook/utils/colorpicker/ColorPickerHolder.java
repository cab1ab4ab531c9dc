/*
 * Holds one grid cell for the color picker. The item's root view is cast to RelativeLayout, and
 * its background layout and icon image are looked up once for the adapter's bind code to fill.
 */
package com.fenrorex.dicabook.utils.colorpicker;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;

public class ColorPickerHolder extends RecyclerView.ViewHolder {
    RelativeLayout view;
    public RelativeLayout layout_item;
    public ImageView img_item;

    public ColorPickerHolder(Context context, View parent) {
        super(parent);
        // Throws ClassCastException if the item layout's root is not a RelativeLayout.
        view = (RelativeLayout) parent;
        init();
    }

    private void init() {
        img_item = view.findViewById(R.id.img_item);
        layout_item = view.findViewById(R.id.layout_item);
    }
}
