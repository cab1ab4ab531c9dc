package com.fenrorex.dicabook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Wraps a ViewPager whose swiping can be switched off. Callers reach the pager through
 * getViewPager() (adapter, current item, page-change listeners). A one-shot style
 * PageChangeCallback can be set; the owner fires it from its own onPageSelected through
 * pageChangeCallback(position), once the new page is ready.
 */
public class SwipeViewPager extends FrameLayout {

    private ScrollAbleViewPager viewPager;
    private PageChangeCallback mPageChangeCallback;

    public SwipeViewPager(Context context) {
        super(context);
        init(context);
    }

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Every constructor calls init, so viewPager is set before any public method can run.
        viewPager = new ScrollAbleViewPager(context);
        // Fragment pager adapters need the container to have an id.
        viewPager.setId(View.generateViewId());
        // The pager is this frame's only child and fills it.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** false stops drags from changing pages; setCurrentItem still works. */
    public void setPagingEnabled(boolean enabled) {
        viewPager.isScrollAble(enabled);
    }

    public void setCurrentItem(int item) {
        // Same as getViewPager().setCurrentItem(item), so it still moves pages when dragging is
        // off.
        viewPager.setCurrentItem(item);
    }

    /** null removes the callback. */
    public void setPageChangedCallback(PageChangeCallback callback) {
        mPageChangeCallback = callback;
    }

    /** Tells the callback, if any, that the page at pos is now selected. */
    public void pageChangeCallback(int pos) {
        // With no callback set nothing happens. The callback is not cleared after it fires, so a
        // caller wanting a single call passes null afterwards.
        if (mPageChangeCallback != null) mPageChangeCallback.pageChanged(pos);
    }

    public interface PageChangeCallback {
        void pageChanged(int pos);
    }
}
