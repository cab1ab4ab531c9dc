/*
 * Array adapter for spinner choices, built from either a list or an array of strings, that sets
 * the text of each drop-down row to 13dp through SizeUtilsNew; the closed spinner view keeps the
 * default ArrayAdapter rendering.
 */
package com.fenrorex.dicabook._0_fragment.opengallery.spinner;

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
     * Kept for passing to SizeUtilsNew when drop-down rows are sized.
     */
    private final Activity context;

    public SpinnerAdapter(Activity context, int textViewResourceId,
                                  ArrayList<String> values) {
        super(context, textViewResourceId, values);
        this.context = context;
    }

    public SpinnerAdapter(Activity context, int resource, String[] categoryStringArray) {
		super(context, resource, categoryStringArray);
		this.context = context;
	}

	/**
	 * Sizes the row the spinner shows to 13dp.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = super.getDropDownView(position, convertView, parent);
		// The row layout given to the constructor needs a TextView with id text.
		TextView textView = view.findViewById(R.id.text);
		SizeUtilsNew.setTextSizeDp(context, textView, 13.0F);
		return view;
	}
}
