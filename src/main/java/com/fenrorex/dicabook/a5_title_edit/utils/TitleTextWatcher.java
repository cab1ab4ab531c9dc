/*
 * Keeps the title text within the space the book allows. Before each edit the old text is saved.
 * After the edit, a copy of the title item with the new text is measured. If the copy does not
 * fit, the edit box and the item are reset, and a toast is shown. Otherwise the new text is
 * stored. The activity redraws the title in both cases.
 */
package com.fenrorex.dicabook.a5_title_edit.utils;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_title_edit.TitleEditActivity;
import com.fenrorex.dicabook.data.edit.TitleDto;
import com.fenrorex.dicabook.manager.TextMeasuredManager;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.view.BackPressEditText;

public class TitleTextWatcher implements TextWatcher {
    private String                  TAG = "TitleTextWatcher";
    private final TitleEditActivity mActivity;
    String beforeText; // 입력 전 텍스트


    public TitleTextWatcher(TitleEditActivity titleEditActivity) {
        super();
        mActivity = titleEditActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Returns without changing anything while the activity is closing or before its text view
        // and title item exist.
        if (mActivity.isFinishing() || mActivity.textView == null || mActivity.mItemDto == null)
            return;

        BackPressEditText editText = mActivity.getEditText();

        if (editText == null)
            return;

        TitleDto titleDto = mActivity.mItemDto;

        String currentText = s.toString();

        // Skips the measure when the edit left the text the same as before.
        if (beforeText.equals(currentText))
            return;

        // 현재 입력 된 데이터로 가상 dto 생성해서 사이즈 체크
        TitleDto compareDto = titleDto.copy(titleDto.getSessionId(), titleDto.getPageId());
        compareDto.setTextStr(currentText);
        compareDto.setAndroidFontSize(titleDto.getAndroidFontSize());

        float[] expend_size = TextMeasuredManager.getTextWidthHeightView(mActivity, compareDto, 1f); //텍스트 영역 크기 구하기
        float[] slash_size = BookTypeSizeUtil.getSlashSizePx(EditActivity1.sEditItem.getBookCover(), true);
        // The area for the text is the book height minus the slash size at both ends. For example,
        // with a height of 1000 px and slash_size[1] of 50 px, 900 px remain.
        float oriHeight = mActivity.oriBookHeight - (slash_size[1] * 2); //텍스트가 차지할 수 있는 영역
        // The first measured value is compared with that height, and reaching it exactly counts as
        // too big.
        if (expend_size[0] >= oriHeight) {
            String text;
            // If the text grew, the text from before the edit is restored. If it shrank or kept
            // its length but still overflows, the current text is kept as it is.
            if (beforeText.length() < currentText.length()) {
                text = beforeText;
            } else {
                text = currentText;
            }
            editText.setText(text);
            // Puts the cursor at the end of the reset text.
            editText.setSelection(text.length());
            titleDto.setTextStr(text);
            InAppToast.showCenter(mActivity, R.string.layout_edit_text_title_over_size);
        } else {
            titleDto.setTextStr(currentText);
        }

        mActivity.updateText();
    }
}
