/*
 * Applies the rotation seek bar to the selected text item. Each step stores the angle, moves the
 * rotate spinner to the same index and redraws; on release the spinner's adapter is set again and
 * the final position reselected.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_write;

import android.widget.SeekBar;

public class SeekBarRotateChangeListener implements SeekBar.OnSeekBarChangeListener {

    private final EditWriteFragment editWriteFragment;

    public SeekBarRotateChangeListener(EditWriteFragment editWriteFragment) {
        this.editWriteFragment = editWriteFragment;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Steps that arrive before the text view, item or binding exist are ignored.
        if(this.editWriteFragment.mBookTextView == null || this.editWriteFragment.mItemDto == null || this.editWriteFragment.binding == null) return;

        // Progress is used directly as degrees and kept as a string, e.g. 45 becomes "45.0".
        this.editWriteFragment.mItemDto.setAngle(String.valueOf((float)progress));

        // 스피너 위치 설정
        this.editWriteFragment.binding.spRotate.setSelection(progress);

        this.editWriteFragment.updateText();
        this.editWriteFragment.mBookTextView.operationListener.onSort(this.editWriteFragment.mItemDto);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // 스피너 데이터 배정
        this.editWriteFragment.binding.spRotate.setAdapter(this.editWriteFragment.rotateAdapter);
        int progress = seekBar.getProgress();

        // 스피너 위치 설정
        this.editWriteFragment.binding.spRotate.setSelection(progress, false);
    }
}
