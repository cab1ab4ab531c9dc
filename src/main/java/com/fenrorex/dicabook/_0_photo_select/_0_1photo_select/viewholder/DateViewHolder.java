/*
 * Holds the views of a date header row that has a select-all checkable image next to the date
 * text. The static height rule is shared with DateTextViewHolder, so the adapter calls setSize on
 * either header type after inflating it through getView.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.viewholder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.CheckableImageView;

public class DateViewHolder extends RecyclerView.ViewHolder {

    public ViewGroup rl_date_root;
    public TextView tv_top_date;
    public CheckableImageView ca_top_select_all;

    public DateViewHolder(View itemView) {
        super(itemView);

        rl_date_root = itemView.findViewById(R.id.rl_date_root);
        tv_top_date = itemView.findViewById(R.id.tv_top_date);
        ca_top_select_all = itemView.findViewById(R.id.ca_top_select_all);
    }

    public static View getView(Activity activity) {
        return activity.getLayoutInflater().inflate(R.layout.view_act_date_list_item, null, false);
    }

    /**
     * The first row uses a base of 45 and every other row uses 50; the base is then passed through
     * SizeUtilsNew.getW_Size. For example, position 0 passes 45 and position 3 passes 50.
     */
    public static int getTitleHeight(Activity activity, int mPosition) {
        int _h = 50;
        if (mPosition == 0) _h = 45;
        return SizeUtilsNew.getW_Size(activity, _h);
    }

    /**
     * The height is written into the existing layout params without calling setLayoutParams, so it
     * relies on the next layout pass to take effect.
     */
    public void setSize(Activity activity, int position) {
        rl_date_root.getLayoutParams().height = getTitleHeight(activity, position);

        SizeUtilsNew.setSizeWH(activity, ca_top_select_all, 30, 30);

        // The row gets 14 units of left padding and 10 of right padding, and the checkbox adds 4
        // more on its right, all scaled through SizeUtilsNew.
        SizeUtilsNew.setPadding(activity, rl_date_root, 14, 0, 10, 0);
        SizeUtilsNew.setPadding(activity, ca_top_select_all, 0, 0, 4,0);
        SizeUtilsNew.setTextSizeDp(activity, tv_top_date, 14f);
    }
}
