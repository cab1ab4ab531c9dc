/*
 * Spinner adapter for sticker category names. The closed view inflates its own layout, sizing its
 * height from screen width and setting a 15 text size, while drop-down rows reuse the superclass
 * view with extra padding. getPositionByCategoryName maps a name back to its index, ignoring
 * surrounding spaces.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.util.ArrayList;

public class StickerCategoryAdapter extends ArrayAdapter<String> {
    private final int resId = R.layout.spinner_item_sticker;
    private Activity mActivity;
    private ArrayList<String> mItems;

    public StickerCategoryAdapter(Activity activity, ArrayList<String> arr) {
        super(activity, R.layout.spinner_item_sticker, arr);

        this.mActivity = activity;
        this.mItems = arr;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled views are reused, and inflation happens only when none is given. attachToRoot
        // is false so the spinner adds the view itself.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(resId, parent, false);
        }

        String item = mItems.get(position);

        ViewGroup layout_parent = convertView.findViewById(R.id.layout_parent);
        // The height comes from getW_Size, so it scales with screen width rather than height.
        layout_parent.getLayoutParams().height = SizeUtilsNew.getW_Size(mActivity, 35);

        TextView tv_spinner = convertView.findViewById(R.id.tv_spinner);
        SizeUtilsNew.setTextSizeDp(mActivity, tv_spinner, 15);
        SizeUtilsNew.setPadding(mActivity, tv_spinner, 10, 0, 10, 0);
        tv_spinner.setText(item);

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View v = super.getDropDownView(position, convertView, parent);

        // The superclass row is looked up by android.R.id.text1 and restyled in place.
        CheckedTextView tv_spinner = v.findViewById(android.R.id.text1);
        SizeUtilsNew.setTextSizeDp(mActivity, tv_spinner, 15);
        SizeUtilsNew.setPadding(mActivity, tv_spinner, 10, 10, 10, 10);
        return v;
    }

    /**
     * Returns the index of the first item whose trimmed text equals the trimmed name, or -1 when
     * none does. For example, " Animals " matches "Animals". indexOf finds that same first item
     * because the loop runs in list order.
     */
    public int getPositionByCategoryName(String categoryName) {
        for (String item : mItems) {
            if (item.trim().equals(categoryName.trim())) {
                return mItems.indexOf(item);
            }
        }

        return -1;
    }
}
