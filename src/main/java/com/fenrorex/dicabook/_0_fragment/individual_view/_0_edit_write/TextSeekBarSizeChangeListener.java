/*
 * Applies the text-size seek bar to the selected text item: on each step it updates the font size,
 * the spinner and the view, and on release it rebinds the spinner.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_write;

import android.widget.SeekBar;

public class TextSeekBarSizeChangeListener implements SeekBar.OnSeekBarChangeListener {

    private final EditWriteFragment fragment;

    public TextSeekBarSizeChangeListener(EditWriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(this.fragment.mBookTextView == null || this.fragment.mItemDto == null || this.fragment.binding == null) return;

        // Progress is offset by 8, so progress 0 means size 8 and progress 12 means size 20;
        // getAndroidFontSize converts that size before it is stored.
        int size = progress + 8;
        float androidSize = this.fragment.mItemDto.getAndroidFontSize(size);
        this.fragment.mItemDto.setAndroidFontSize(androidSize);

        // 스피너 위치 설정
        this.fragment.binding.spSize.setSelection(progress, false);

        this.fragment.updateText();
        this.fragment.mBookTextView.operationListener.onSort(this.fragment.mItemDto);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // 스피너 데이터 배정
        this.fragment.binding.spSize.setAdapter(this.fragment.sizeAdapter);
        // The adapter is set again first, then the final position is reselected without animation.
        int progress = seekBar.getProgress();

        // 스피너 위치 설정
        this.fragment.binding.spSize.setSelection(progress, false);
    }
}
