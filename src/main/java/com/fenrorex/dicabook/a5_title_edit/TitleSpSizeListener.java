/*
 * Handles the title size spinner, where font size equals position plus 40, the same mapping as the
 * seek bar. It finds the line height at the chosen size with a Paint built from the text view's
 * typeface, and the current text's width with the text view's own paint. When either limit is
 * reached, it resizes the text view in px from 40 upward to find the largest fitting size. It then
 * applies that size, resets the spinner and shows a toast. Otherwise it applies the size, moves
 * the seek bar and runs the seek bar listener's checkOutSize as a second check.
 */
package com.fenrorex.dicabook.a5_title_edit;

import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.toast.InAppToast;

public class TitleSpSizeListener implements AdapterView.OnItemSelectedListener {

    private final TitleEditActivity mActivity;

    public TitleSpSizeListener(TitleEditActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (mActivity.binding == null) return;

        ProgressBar sbSize = mActivity.getSbSize();
        Spinner spSize = mActivity.getSpSize();
        if (spSize == null) return;
        if (sbSize == null) return;
        // Returns when the spinner already matches the seek bar, so a selection that only mirrors
        // the bar does no work.
        if (position == sbSize.getProgress()) return;

        // Detached so the setSelection calls below do not re-enter this method; both branches
        // reattach it.
        spSize.setOnItemSelectedListener(null);

        int size = (int) (position + 40f);
        Paint pnt = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        pnt.setTypeface(mActivity.textView.getTypeface());
        pnt.setTextSize(size);
        Paint.FontMetrics fm = pnt.getFontMetrics();

        // The line height comes from font metrics only, so it does not depend on the text itself.
        float hei = fm.bottom - fm.top;

        Rect bounds = new Rect();
        String text = mActivity.textView.getText().toString();
        // The width is taken from the text view's own paint, so it reflects the size the view has
        // now.
        mActivity.textView.getPaint().getTextBounds(text, 0, text.length(), bounds);

        // The width limit here is the full oriBookHeight, while checkOutSize subtracts the slash
        // size from it.
        if (hei >= mActivity.mBookTitleSize || bounds.width() >= mActivity.oriBookHeight) {
            int cbMaxSize = size;

            int copySize = 40;
            // Each step resizes the text view itself in px and measures both width and height;
            // cbMaxSize keeps the last size that fitted, and 199 is the largest size tried.
            while (copySize < 200) {
                mActivity.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, copySize);
                mActivity.textView.getPaint().getTextBounds(text, 0, text.length(), bounds);

                Paint.FontMetrics fm_ = mActivity.textView.getPaint().getFontMetrics();
                float renewalHei = fm_.bottom - fm_.top;
                if (renewalHei >= mActivity.mBookTitleSize || bounds.width() >= mActivity.oriBookHeight) {
                    break;
                } else {
                    cbMaxSize = copySize;
                    copySize = copySize + 1;
                }
            }

            mActivity.mItemDto.setAndroidFontSize((float) cbMaxSize);
            mActivity.updateText();

            // For example, cbMaxSize 55 sets the spinner to position 15.
            int progressMax = (int) (cbMaxSize - 40f);
            spSize.setSelection(progressMax);

            spSize.setOnItemSelectedListener(this);
            String overSize = mActivity.getResources().getString(R.string.layout_edit_text_title_over_size);
            InAppToast.showCenter(mActivity, overSize);
        } else {
            mActivity.mItemDto.setAndroidFontSize((float) size);
            mActivity.updateText();

            // After the seek bar moves, checkOutSize repeats the limit check with its own
            // measurement and may clamp the size further.
            sbSize.setProgress(position);
            mActivity.titleSeekBarSizeChangeListener.checkOutSize(position);

            spSize.setOnItemSelectedListener(this);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
