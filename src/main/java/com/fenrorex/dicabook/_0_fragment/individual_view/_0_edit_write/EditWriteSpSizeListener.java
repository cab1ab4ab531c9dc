/*
 * Copies a font-size spinner choice onto the size seek bar, position for position.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_write;

import android.view.View;
import android.widget.AdapterView;

public class EditWriteSpSizeListener implements AdapterView.OnItemSelectedListener {

    private final EditWriteFragment fragment;

    public EditWriteSpSizeListener(EditWriteFragment f) {
        this.fragment = f;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The listener is detached while the seek bar moves, because the seek bar's listener
        // reselects this spinner and would call back in here.
        fragment.binding.spSize.setOnItemSelectedListener(null);
        fragment.binding.sbSize.setProgress(pos);
        fragment.binding.spSize.setOnItemSelectedListener(this);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
