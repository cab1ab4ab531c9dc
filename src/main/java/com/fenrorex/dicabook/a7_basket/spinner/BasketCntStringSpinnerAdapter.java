/*
 * Supplies the basket quantity strings to a spinner, with one layout for the selected item and a
 * styled variant for the dropdown. Both views inflate the same layout and cache the TextView in a
 * ViewHolder tag. Text size and padding are applied only when a view is inflated, so recycled
 * views keep their styling and only the text is reset.
 */
package com.fenrorex.dicabook.a7_basket.spinner;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.util.ArrayList;

/**
 * 장바구니의 수량 spinner 어댑터
 */
public class BasketCntStringSpinnerAdapter extends ArrayAdapter<String> {
    private final Activity mActivity;
    private final ArrayList<String> arrayCntList;

    public BasketCntStringSpinnerAdapter(Activity context, int resource, ArrayList<String> objs){
        super(context,resource,objs);
        mActivity = context;
        arrayCntList = objs;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass view is returned only when the activity is finishing; otherwise the
        // adapter builds its own view.
        View row = super.getView(position, convertView, parent);

        if(mActivity.isFinishing()){
            return row;
        }


        final ViewHolder viewHolder;
        if (convertView == null) {
            // Passing null as the parent inflates the view without the spinner's layout params.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_item_basket, null);

            viewHolder = new ViewHolder(convertView);

            TextView tv_spinner = viewHolder.tv_spinner;
            SizeUtilsNew.setTextSizeDp(mActivity, tv_spinner, 13f);
            SizeUtilsNew.setPadding(mActivity, tv_spinner, 3f,5f,5f,5f);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // arrayCntList is the same list given to the superclass, so position indexes the same
        // entry the spinner reports.
        String state = arrayCntList.get(position);
        viewHolder.tv_spinner.setText(state);

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        if(mActivity.isFinishing()){
            return null;
        }

        final ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_item_basket, null);

            viewHolder = new ViewHolder(convertView);

            TextView tv_spinner = viewHolder.tv_spinner;
            // Dropdown rows differ from the closed view: they get a bottom line background, 14dp
            // text instead of 13dp, and larger padding.
            tv_spinner.setBackground(mActivity.getResources().getDrawable(R.drawable.bottom_line, null));
            SizeUtilsNew.setTextSizeDp(mActivity, tv_spinner, 14f);
            SizeUtilsNew.setPadding(mActivity, tv_spinner, 5f,10f,5f,10f);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String state = arrayCntList.get(position);
        viewHolder.tv_spinner.setText(state);

        return convertView;
    }

    class ViewHolder {
        TextView tv_spinner;
        public ViewHolder(View view) {
            tv_spinner = view.findViewById(R.id.tv_spinner);
        }
    }
}
