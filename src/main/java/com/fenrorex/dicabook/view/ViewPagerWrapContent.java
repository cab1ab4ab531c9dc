/*
 * ViewPager that sizes itself to its largest attached page rather than only to the parent's
 * limits. onMeasure measures each child with the given width spec and an unbounded height, takes
 * the largest height and width, and passes them on as exact specs. A spec stays as given when no
 * child reports a nonzero size, for example before any page is added.
 */
package com.fenrorex.dicabook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.io.Serializable;

public class ViewPagerWrapContent extends ViewPager implements Serializable {
    public ViewPagerWrapContent(Context context) {
        super(context);
    }

    public ViewPagerWrapContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int                height = 0;
        int                width  = 0;
        for (int position = 0; position < getChildCount(); position++) {
            View child = getChildAt(position);
            // An unbounded height lets each page report its natural height instead of the pager's.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            int w = child.getMeasuredWidth();
            if (h > height) {
                height = h;
            }
            if (w > width) {
                width = w;
            }
        }
        if (height != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        if (width != 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
