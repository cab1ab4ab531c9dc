/*
 * A ViewPager whose swiping can be switched off and whose animated page changes can be turned off
 * whatever callers request.
 */
package com.fenrorex.dicabook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ScrollAbleViewPager extends ViewPager {

    public ScrollAbleViewPager(Context context) {
        super(context);
    }

    public ScrollAbleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isSmoothScroll = true;
    private boolean  isScrollAble = true;

    public void isScrollAble(boolean isScrollAble){
        this.isScrollAble = isScrollAble;
    }

    public void isSmoothScroll(boolean isSmoothScroll) {
        this.isSmoothScroll = isSmoothScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scrolling off, neither this view nor its intercept step takes touches, so swipes
        // change no page while setCurrentItem still works.
        if(isScrollAble == false){
            return false;
        }
        else{
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(isScrollAble == false){
            return false;
        }
        else{
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Animates only when both the caller and the isSmoothScroll flag allow it.
        super.setCurrentItem(item, isSmoothScroll && smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Jumps without animation when smooth scrolling is off, and otherwise keeps the superclass
        // default.
        if (!isSmoothScroll)
            super.setCurrentItem(item, false);
        else
            super.setCurrentItem(item);
    }

}
