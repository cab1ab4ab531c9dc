/*
 * ScrollView that passes each change of its scroll position to one optional listener, giving the
 * listener the view plus the new and old offsets.
 */
package com.fenrorex.dicabook.a3_template_preview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class TemplateScrollView extends ScrollView {
    private ScrollViewListener scrollViewListener = null;

    public TemplateScrollView(Context context) {
        super(context);
    }

    public TemplateScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateScrollView(
            Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setScrollviewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first, so the view has finished its own scroll handling before the listener
        // is told.
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling behaves like a plain ScrollView.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(TemplateScrollView scrollView,
                             int l, int t, int oldl, int oldt);
    }
}
