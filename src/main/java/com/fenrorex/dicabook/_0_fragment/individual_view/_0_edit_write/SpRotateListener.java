/*
 * Copies a rotate spinner choice onto the rotate seek bar, so the spinner position equals the
 * angle in degrees.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_write;

import android.view.View;
import android.widget.AdapterView;

public class SpRotateListener implements AdapterView.OnItemSelectedListener {

    private final EditWriteFragment editWriteFragment;

    public SpRotateListener(EditWriteFragment editWriteFragment) {
        this.editWriteFragment = editWriteFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Detaching first stops the seek bar's listener, which reselects this spinner, from
        // calling back into this method.
        editWriteFragment.binding.spRotate.setOnItemSelectedListener(null);
        editWriteFragment.binding.sbRotate.setProgress(pos);
        editWriteFragment.binding.spRotate.setOnItemSelectedListener(this);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
