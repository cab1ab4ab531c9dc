/*
 * Item-click listener for an AdapterView whose onItemClick ignores the parent, view, position and
 * id it receives.
 */
package com.fenrorex.dicabook.fragment.opengallery.listener;

import android.view.View;
import android.widget.AdapterView;

public class SpinnerSizeOnItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
