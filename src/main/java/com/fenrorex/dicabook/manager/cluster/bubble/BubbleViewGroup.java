/*
 * Custom layout that draws a BubbleView and overlays a row of three text views on it: a label, a
 * number and a fixed percent sign. setInit must run first. It sizes the bubble, places the text
 * container over the bubble's rectangle, chains the views left to right with RIGHT_OF rules, and
 * stores the measured width of one "0" glyph in charSize. setText then updates the label and the
 * number and resizes the number view from charSize, so calling it before setInit gives the number
 * a zero width.
 */
package com.fenrorex.dicabook.manager.cluster.bubble;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.data.edit.TextDto;
import com.fenrorex.dicabook.manager.TextMeasuredManager;
import com.fenrorex.dicabook.manager.cluster.BubbleView;

public class BubbleViewGroup extends RelativeLayout {
    private String TAG = "BubbleViewGroup";
    BubbleView bubbleView;
    TextView textView;
    TextView textViewNum;
    TextView textViewPercent;
    RelativeLayout viewGroup_text;

    private float charSize;

    public BubbleViewGroup(Context c, AttributeSet attrs) {
        super(c, attrs);

        init(c);
    }

    public BubbleViewGroup(Context c) {
        super(c);
        init(c);
    }

    private void init(Context c) {
        textView = new TextView(c);
        textViewNum = new TextView(c);
        textViewPercent = new TextView(c);
        viewGroup_text = new RelativeLayout(c);

        bubbleView = new BubbleView(c);
        addView(bubbleView);
        addView(viewGroup_text);

        viewGroup_text.addView(textView);
        viewGroup_text.addView(textViewNum);
        viewGroup_text.addView(textViewPercent);
    }

    /**
     * Relies on the children having RelativeLayout.LayoutParams, which they get from addView in
     * init. textSize and textMagin are both in pixels.
     */
    public void setInit(String cluster_name_str, float textSize, int w, int h, int textMagin) {
        bubbleView.setViewWH(w,h);
        RectF rect = bubbleView.getRectF();

        viewGroup_text.setX(rect.left);
        viewGroup_text.setY(rect.top);
        // The container takes the bubble's inner rectangle, rounded to whole pixels, so the text
        // row is laid out within that area rather than across the whole view.
        viewGroup_text.getLayoutParams().width = Math.round(rect.width());
        viewGroup_text.getLayoutParams().height= Math.round(rect.height());

        RelativeLayout.LayoutParams lp_textView = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        lp_textView.leftMargin = textMagin;
        lp_textView.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setText(cluster_name_str);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        RelativeLayout.LayoutParams lp_textViewNum = (RelativeLayout.LayoutParams) textViewNum.getLayoutParams();
        TextDto dto = new TextDto();
        dto.setAndroidFontSize(textSize);
        dto.setTextStr("0");
        // Measures a single "0" at the same size at scale 1. result_size[0] becomes the per-digit
        // width unit for the number view, and the number's left margin is half of one digit.
        float[] result_size = TextMeasuredManager.getTextWidthHeightView(ZXApplication.getAppContext(),
                dto, 1f);
        charSize = result_size[0];
        lp_textViewNum.leftMargin = (int) (charSize / 2f);
        lp_textViewNum.width = Math.round(charSize);
        lp_textViewNum.addRule(RelativeLayout.CENTER_VERTICAL);
        // RIGHT_OF needs a real id on the anchor. A view created in code has no id (-1) until one
        // is generated, and this check keeps the id stable when setInit is called again.
        if (textView.getId() == -1) {
            textView.setId(View.generateViewId());
        }
        lp_textViewNum.addRule(RelativeLayout.RIGHT_OF, textView.getId());
        textViewNum.setTextColor(ZXApplication.getAppContext().getResources().getColor(R.color.app_main_color));
        textViewNum.setText(cluster_name_str);
        textViewNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        RelativeLayout.LayoutParams lp_textViewPercent = (RelativeLayout.LayoutParams) textViewPercent.getLayoutParams();
        lp_textViewPercent.addRule(RelativeLayout.CENTER_VERTICAL);
        if (textViewNum.getId() == -1) {
            textViewNum.setId(View.generateViewId());
        }
        lp_textViewPercent.addRule(RelativeLayout.RIGHT_OF, textViewNum.getId());
        textViewPercent.setTextColor(ZXApplication.getAppContext().getResources().getColor(R.color.app_main_color));
        textViewPercent.setText("%");
        textViewPercent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setText(String cluster_name_str, String num) {
        textView.setText(cluster_name_str);
        textViewNum.setText(num);
        // The width grows by one digit per character plus a quarter digit of slack. With charSize
        // 20 and num "75", the width is round(40 + 5) = 45 px. This assumes every character in num
        // is about as wide as "0".
        textViewNum.getLayoutParams().width = Math.round(charSize*num.length() + charSize/4.f);
    }
}
