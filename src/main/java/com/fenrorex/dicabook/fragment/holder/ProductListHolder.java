/*
 * Caches the views of one product cell: name, price, sale price and image. Only the width is set
 * from listWidth when built; the height stays as the layout defines it, and nothing here changes
 * it later.
 */
package com.fenrorex.dicabook.fragment.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.LockRelativeLayout;

public class ProductListHolder extends RecyclerView.ViewHolder {

    private Context mCtx;
    public LockRelativeLayout layout_parent;
    public TextView text_product_name;
    public TextView text_product_price;
    public TextView text_product_price_sale;
    public ImageView img_product;

    public ProductListHolder(Context mCtx, View v, int listWidth) {
        super(v);
        this.mCtx = mCtx;
        initHolder(v, listWidth);
    }

    private void initHolder(View v, int listWidth) {
        layout_parent = (LockRelativeLayout) v.findViewById(R.id.layout_parent);
        text_product_name = (TextView) v.findViewById(R.id.text_product_name);
        text_product_price = (TextView) v.findViewById(R.id.text_product_price);
        text_product_price_sale = (TextView) v.findViewById(R.id.text_product_price_sale);
        img_product = (ImageView) v.findViewById(R.id.img_product);

        setResize(v, listWidth);
    }

    /**
     * Reuses layout_parent's existing params, so the inflated view must already carry layout
     * params, e.g. from being inflated with a parent; a listWidth of 480 makes the cell 480 pixels
     * wide.
     */
    private void setResize(View v, int listWidth) {
        ViewGroup.LayoutParams layoutParams = layout_parent.getLayoutParams();
        layoutParams.width = listWidth;
        layout_parent.setLayoutParams(layoutParams);
    }
}
