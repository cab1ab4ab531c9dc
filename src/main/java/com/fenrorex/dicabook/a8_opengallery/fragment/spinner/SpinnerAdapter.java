/*
 * Array adapter for a spinner's string items that rescales the text of each drop-down row to 13dp
 * through SizeUtilsNew. The closed spinner view keeps the default getView sizing.
 */
package com.fenrorex.dicabook.a8_opengallery.fragment.spinner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<String> {
    /**
     * Passed to SizeUtilsNew for the text-size change.
     */
    private final Activity context;

    public SpinnerAdapter(Activity context, int resId, ArrayList<String> items ) {
        super(context, resId, items);
        this.context = context;
    }

    public SpinnerAdapter(Activity context, int resId, String[] items ) {
        super(context, resId, items);
        this.context = context;
    }

    // The drop-down row the spinner shows is sized to 13dp.
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View mView = super.getDropDownView(position, convertView, parent);

        // The row layout must contain a view with id text; otherwise this lookup returns null
        // before the size call.
        TextView mTextview = mView.findViewById(R.id.text);
        SizeUtilsNew.setTextSizeDp(context, mTextview , 13.0f);

        return mView;
    }
}
