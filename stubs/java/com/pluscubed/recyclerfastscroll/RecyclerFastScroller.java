// Stand-in for RecyclerFastScroller by pluscubed (not served here): a handle beside a RecyclerView that follows its scrolling and scrolls it when dragged.
package com.pluscubed.recyclerfastscroll;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerFastScroller extends FrameLayout {
    private final View handle;
    private final int minHandleHeight;
    private RecyclerView recyclerView;

    public RecyclerFastScroller(Context context) {
        this(context, null);
    }

    public RecyclerFastScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        minHandleHeight = (int) (48 * getResources().getDisplayMetrics().density);
        handle = new View(context);
        // Unlike the library, the handle here is always a fixed translucent grey and attrs are
        // never read for it. The library takes the handle's colour from attributes or from the
        // theme's accent colour.
        handle.setBackgroundColor(Color.argb(0x99, 0x80, 0x80, 0x80));
        handle.setVisibility(INVISIBLE);
        addView(handle, new LayoutParams(LayoutParams.MATCH_PARENT, minHandleHeight));
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                updateHandle();
            }
        });
        recyclerView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> updateHandle());
        updateHandle();
    }

    /** Sizes and places the handle from the list's scroll range; hides it when everything fits. */
    private void updateHandle() {
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        int offset = recyclerView.computeVerticalScrollOffset();
        int height = getHeight();
        if (range <= extent || height <= 0) {
            handle.setVisibility(INVISIBLE);
            return;
        }
        int handleHeight = Math.min(height, Math.max(minHandleHeight, height * extent / range));
        if (handle.getLayoutParams().height != handleHeight) {
            handle.getLayoutParams().height = handleHeight;
            handle.requestLayout();
        }
        handle.setTranslationY((float) (height - handleHeight) * offset / (range - extent));
        // Here the handle stays shown as long as the list can scroll. The library can hide it
        // again after a delay once scrolling stops.
        handle.setVisibility(VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || handle.getVisibility() != VISIBLE) return false;
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) return action == MotionEvent.ACTION_UP;
        int track = getHeight() - handle.getHeight();
        float fraction = track <= 0 ? 0 : Math.max(0, Math.min(1, (event.getY() - handle.getHeight() / 2f) / track));
        int scrollable = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        recyclerView.scrollBy(0, (int) (fraction * scrollable) - recyclerView.computeVerticalScrollOffset());
        return true;
    }
}
