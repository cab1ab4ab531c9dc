package com.fenrorex.dicabook.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NonSwipeableViewPager(
    context: Context,
    attrs: AttributeSet?
) : ViewPager(context, attrs) {
    /**
     * Returning false from both methods stops drag gestures from changing pages; pages change only
     * when set from code.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Never allow swiping to switch between pages
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Never allow swiping to switch between pages
        return false
    }
}
