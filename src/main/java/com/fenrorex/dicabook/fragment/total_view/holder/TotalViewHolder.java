/*
 * Holds the views of one page row, looked up once when the holder is created: the page image, the
 * left and right page labels, a popup list with its container, and a transparent overlay frame.
 * The inflated layout must contain img_item, or the setLayerType call throws.
 */
package com.fenrorex.dicabook.fragment.total_view.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;

public class TotalViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout layout_parent;
    public ImageView img_item;
    public TextView text_page_left;
    public TextView text_page_right;
    public ListView listView;
    public LinearLayout layout_popup;
    public RelativeLayout rl_img_parent;
    public FrameLayout fl_transparent_view;

    public TotalViewHolder(View itemView) {
        super(itemView);

        layout_parent = (RelativeLayout) itemView.findViewById(R.id.layout_parent);
        img_item = (ImageView) itemView.findViewById(R.id.img_item);
        // The left and right labels map to the layout ids text_item_first and text_item_sec.
        text_page_left = (TextView) itemView.findViewById(R.id.text_item_first);
        text_page_right = (TextView) itemView.findViewById(R.id.text_item_sec);
        // img_item is drawn in a software layer instead of the default hardware path.
        img_item.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // popup list
        listView = (ListView) itemView.findViewById(R.id.list);
        layout_popup = (LinearLayout) itemView.findViewById(R.id.layout_popup);
        rl_img_parent = (RelativeLayout) itemView.findViewById(R.id.rl_img_parent);
        fl_transparent_view = (FrameLayout) itemView.findViewById(R.id.fl_transparent_view);
    }
}
