/*
 * Holds a list item's child views for a RecyclerView, looking each one up by ID once so that
 * binding code can use the fields directly.
 */
package com.fenrorex.dicabook._0_fragment.total_view.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;

public class TotalViewHolder extends RecyclerView.ViewHolder {

    /**
     * Typed as ViewGroup, so any container layout can back this ID.
     */
    public ViewGroup view_below_text;
    public RelativeLayout layout_parent;
    public ImageView img_item;
    public TextView text_item_first;
    public TextView text_item_sec;

    /* 선택 시, 아이템 뒤로 나타날 레이아웃 */
    public RelativeLayout rl_img_parent;
    /**
     * Looked up together with rl_img_parent; binding code can show or hide it to mark a selected
     * item.
     */
    public RelativeLayout transparent_view;

    /* 각 기능 리스트 노출 */
    public ListView listView;
    public ImageView img_left;
    public ImageView img_right;

    public LinearLayout layout_popup;    // 팝업 컨테이너


    /**
     * findViewById returns null for any ID that is absent from the inflated item layout, so
     * binding code must expect null fields when one holder class serves several layouts.
     */
    public TotalViewHolder(View itemView) {
        super(itemView);
        view_below_text = itemView.findViewById(R.id.view_below_text);
        layout_parent  = itemView.findViewById(R.id.layout_parent);
        img_item = itemView.findViewById(R.id.img_item);
        text_item_first = itemView.findViewById(R.id.text_item_first);
        text_item_sec = itemView.findViewById(R.id.text_item_sec);

        rl_img_parent = itemView.findViewById(R.id.rl_img_parent);
        transparent_view = itemView.findViewById(R.id.transparent_view);

        listView = itemView.findViewById(R.id.listView);
        img_left = itemView.findViewById(R.id.img_left);
        img_right = itemView.findViewById(R.id.img_right);
        layout_popup = itemView.findViewById(R.id.layout_popup);

    }
}
