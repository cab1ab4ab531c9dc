/*
 * ViewPager whose paging by touch can be switched off with setScrollEnabled. While it is off,
 * neither touch handler consumes or intercepts events, so they reach the pages' own children.
 * Exceptions from the ViewPager handlers are printed and reported as not handled.
 */
package com.fenrorex.dicabook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class TouchViewPager extends ViewPager {

    public TouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchViewPager(Context context) {
        super(context);
    }

    /**
     * Starts enabled, so the pager swipes normally until told otherwise.
     */
    private boolean isScrollEnabled = true;

    public void setScrollEnabled(boolean isScrollEnabled) {
        this.isScrollEnabled = isScrollEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScrollEnabled) {
            try{
                return super.onTouchEvent(ev);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isScrollEnabled) {
            try{
                return super.onInterceptTouchEvent(ev);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }
}
