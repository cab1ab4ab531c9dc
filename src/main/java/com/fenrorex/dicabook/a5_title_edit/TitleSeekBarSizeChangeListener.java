/*
 * Drives the title font size from a seek bar, where font size equals progress plus 40. While the
 * bar moves, onProgressChanged applies the size directly and mirrors it into the size spinner. On
 * release, checkOutSize measures the title at the new size on a copy of the item. If the text
 * reaches the title height or the width limit, it searches for the largest fitting size from 40,
 * clamps the item and the bar to it and shows an over-size toast. TitleSpSizeListener calls
 * checkOutSize too, so both controls share this limit check.
 */
package com.fenrorex.dicabook.a5_title_edit;

import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.TitleDto;
import com.fenrorex.dicabook.manager.TextMeasuredManager;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.PhotoBookUtils;

public class TitleSeekBarSizeChangeListener implements SeekBar.OnSeekBarChangeListener {

    private final TitleEditActivity mActivity;

    public TitleSeekBarSizeChangeListener(TitleEditActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignores changes until the activity has a title item to edit.
        if (mActivity.mItemDto == null) return;

        setProgress_(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        checkOutSize(progress);
    }


    /**
     * Progress 20 gives size 60; the width limit is oriBookHeight minus twice pageSlashSize[1],
     * and the height limit is mBookTitleSize.
     */
    public void checkOutSize(int progress) {
        int size = (int) (progress + 40f);

        float[] pageSlashSize = BookTypeSizeUtil.getSlashSizePx(EditActivity1.sEditItem.getBookCover(), true);
        float overSizeW = mActivity.oriBookHeight - (pageSlashSize[1] * 2);
        ProgressBar sbSize = mActivity.getSbSize();

        // Measures a copy, so the edited item keeps its old size until a size has been chosen.
        TitleDto copy = mActivity.mItemDto.copy(mActivity.mItemDto.getSessionId(), mActivity.mItemDto.getPageId());
        copy.setAndroidFontSize((float) size);

        PhotoBookUtils.FitTextData fitTextData = PhotoBookUtils.getTitleWidthOfText(mActivity, copy);
        float[] textPixiv = {fitTextData.layoutW, fitTextData.layoutH};

        // 라인의 width height 확인
        boolean isMaxH = textPixiv[1] >= mActivity.mBookTitleSize;
        boolean isMaxW = textPixiv[0] >= overSizeW;

        if (isMaxH || isMaxW) {
            int cbMaxSize = size;

            // The search steps up by 1 from 40, with cbMaxSize keeping the last size that fitted;
            // it stops at the first size that does not fit or when 200 is reached, so 199 is the
            // largest size tried, and if 40 already fails, cbMaxSize keeps the requested size.
            int copySize = 40;
            while (copySize < 200) {
                copy.setAndroidFontSize((float) copySize);

                // The search measures with TextMeasuredManager at scale 1.0, while the first check
                // above used PhotoBookUtils.
                TextMeasuredManager textMeasuredManager = new TextMeasuredManager();
                float[] textWidthHeightView = textMeasuredManager.getTitleWidthHeightView(mActivity, copy, 1.0f);

                boolean isRenewalMaxH = textWidthHeightView[1] >= mActivity.mBookTitleSize;
                boolean isRenewalMaxW = textWidthHeightView[0] >= overSizeW;

                if (isRenewalMaxH || isRenewalMaxW) {
                    break;
                } else {
                    cbMaxSize = copySize;
                    copySize = copySize + 1;
                }

            }
            mActivity.mItemDto.setAndroidFontSize((float) cbMaxSize);

            // For example, if size 73 is the first that does not fit, cbMaxSize is 72 and the bar
            // moves to progress 32.
            int progressMax = (int) (cbMaxSize - 40f);

            if (sbSize != null) sbSize.setProgress(progressMax);
            InAppToast.showCenter(mActivity, R.string.layout_edit_text_title_over_size);
        } else {
            // The size fits, so the progress is kept and the item and text are updated at that
            // size.
            if (sbSize != null) sbSize.setProgress(progress);
            mActivity.mItemDto.setAndroidFontSize((float) size);
            mActivity.updateText();
        }
    }

    /**
     * Progress and spinner position map one to one, so the spinner is set to the same index.
     */
    private void setProgress_(int progress) {
        mActivity.mItemDto.setAndroidFontSize((int) (progress + 40f));

        // The spinner listener is detached during setSelection so the mirrored selection does not
        // run TitleSpSizeListener, and is reattached afterwards.
        mActivity.binding.spSize.setOnItemSelectedListener(null);
        mActivity.binding.spSize.setSelection(progress, false);
        mActivity.updateText();
        mActivity.binding.spSize.setOnItemSelectedListener(mActivity.titleSpSizeListener);
    }


}
