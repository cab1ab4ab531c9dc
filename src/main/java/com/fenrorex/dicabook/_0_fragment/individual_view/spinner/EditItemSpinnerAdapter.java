/*
 * Shows a list of integers in a spinner. The closed spinner and its dropdown use separate centered
 * layouts, and the text view is restyled each time a view is returned.
 */
package com.fenrorex.dicabook._0_fragment.individual_view.spinner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.util.ArrayList;

/**
 * 스피너 표시를 위한 어댑터
 */
public class EditItemSpinnerAdapter extends ArrayAdapter<Integer> {
    private final Activity mActivity;

    public EditItemSpinnerAdapter(Activity activity, ArrayList<Integer> objects) {
        super(activity, R.layout.spinner_item_center, objects);
        mActivity = activity;
        // 드롭다운 뷰의 레이아웃을 지정합니다.
        setDropDownViewResource(R.layout.dropdown_item_center);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An ArrayAdapter given only a layout id fills the inflated view as a TextView with the
        // Integer's text and may reuse convertView, so the 13 dp size is reapplied on every call.
        View v = super.getView(position, convertView, parent);
        TextView tv_spinner = v.findViewById(R.id.tv_spinner);
        SizeUtilsNew.setTextSizeDp(mActivity,tv_spinner, 13);
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View v = super.getDropDownView(position, convertView, parent);
        TextView text1 = v.findViewById(android.R.id.text1);
        PhotoBookUtils.setDropDownText(mActivity, text1);
        return v;
    }
}
