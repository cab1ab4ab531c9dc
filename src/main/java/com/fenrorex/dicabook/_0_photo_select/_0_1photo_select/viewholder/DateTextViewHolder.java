/*
 * Holds the views of a date header row that has only a text label and no select-all box. It
 * inflates its layout and sizes the row with DateViewHolder's height rule, so both header kinds
 * line up at the same position.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class DateTextViewHolder extends RecyclerView.ViewHolder {

    public TextView tv_top_date;
    public RelativeLayout rl_date_root;

    public DateTextViewHolder(View itemView) {
        super(itemView);

        tv_top_date = itemView.findViewById(R.id.tv_top_date);
        rl_date_root = itemView.findViewById(R.id.rl_date_root);
    }

    /**
     * The null parent means the layout root's own layout attributes are not applied; the
     * RecyclerView supplies the row's layout params.
     */
    public static View getView(Activity activity) {
        return activity.getLayoutInflater().inflate(R.layout.view_act_date_text_item, null, false);
    }

    public void setSize(Activity activity, int position) {
        // Row height depends on position: the first row is shorter.
        rl_date_root.getLayoutParams().height = DateViewHolder.getTitleHeight(activity, position);
        SizeUtilsNew.setPadding(activity, tv_top_date, 20, 0, 0, 0);
        SizeUtilsNew.setTextSizeDp(activity, tv_top_date, 14f);
    }
}
