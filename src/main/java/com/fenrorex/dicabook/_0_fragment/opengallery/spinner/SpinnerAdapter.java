package com.fenrorex.dicabook._0_fragment.opengallery.spinner;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<String> {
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
	 * The inflated view is never returned or attached, so the 13dp size set on it does not reach
	 * the row the spinner shows. The row comes from the ArrayAdapter default instead.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.open_gallery_spinner_item, null, false);
		TextView textView = view.findViewById(R.id.text);
		SizeUtilsNew.setTextSizeDp(context, textView, 13.0F);
		return super.getDropDownView(position, convertView, parent);
	}
}
