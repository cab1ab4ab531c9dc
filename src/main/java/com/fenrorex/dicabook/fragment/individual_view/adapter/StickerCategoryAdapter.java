/*
 * Spinner-style ArrayAdapter of sticker category names. It fills the resource layout's
 * android.R.id.text1 TextView with each name, reusing convertView when one is given, and can look
 * up a name's position.
 */
package com.fenrorex.dicabook.fragment.individual_view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class StickerCategoryAdapter extends ArrayAdapter<String> {
    private ArrayList<String> mItems;
    private int mResourceId;
    private Context mCtx;

    public StickerCategoryAdapter(Context context, int resource, ArrayList<String> objects) {
        super(context, resource, objects);
        this.mResourceId = resource;
        this.mItems = objects;
        this.mCtx = context;
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with the parent but not attached, so the parent's layout params apply while
            // the adapter view adds the row itself.
            convertView = li.inflate(mResourceId, parent, false);
        }

        String category_str = mItems.get(position);
        TextView tv_header;

        tv_header = convertView.findViewById(android.R.id.text1);
        tv_header.setText(category_str);

        return convertView;
    }

    /**
     * Compares with both sides trimmed, so "Food " matches " Food" and returns 0 for a list
     * starting with it. Returns -1 when nothing matches; category must be non-null.
     */
    public int getPositionByCategoryName(String category){
        for(String s_file : mItems){
            if(s_file.trim().equals(category.trim())){
                // The loop stops at the first match, so indexOf returns that match's own index.
                return mItems.indexOf(s_file);
            }
        }
        return -1;
    }
}
