/*
 * Wraps text one character at a time instead of at word boundaries. setText_ measures each
 * character with this view's Paint and inserts a '\n' before any character that would push the
 * line past the given width. An existing newline starts a new line with a zero total. Because the
 * inserted breaks shift the later positions, inserts go into a copy at the index plus the count
 * inserted so far.
 */
package com.fenrorex.dicabook.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 글자 단위로 줄바꿈하는 TextView
 */

public class CharacterIndentTextView extends AppCompatTextView {

    public CharacterIndentTextView(Context context) {
        super(context);
    }

    public CharacterIndentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharacterIndentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 글자 폭의 합이 지정한 폭을 넘으면 줄바꿈하여 설정한다.
     *
     * @param sb     문자열
     * @param space  한 줄의 최대 폭(px)
     */
    public void setText_(SpannableStringBuilder sb, int space) {
        SpannableStringBuilder sbThai = new SpannableStringBuilder(sb);
        int inserted = 0;
        Paint tempPaint = this.getPaint();
        float total = 0f;
        for (int i = 0; i < sb.length(); i++) {
            char c = sb.charAt(i);
            if (c == '\n') {
                total = 0f;
                continue;
            }
            String validChar = String.valueOf(c);
            // Each character is measured alone, so kerning between pairs is ignored.
            float cVal = tempPaint.measureText(validChar);

            total += cVal;

            // For example, with space 100 and characters 30 px wide, the fourth character makes
            // 120 > 100, so a break goes in before it and the total restarts at 30. A single
            // character wider than space still gets a break before it, even at index 0.
            if (total > space) {
                sbThai.insert(i + inserted, "\n");
                inserted++;
                total = cVal;
            }
        }
        super.setText(sbThai);
    }
}
