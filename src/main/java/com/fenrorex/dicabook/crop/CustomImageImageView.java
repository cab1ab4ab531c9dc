/*
 * An AppCompatImageView that draws exactly as its parent does but writes debug log lines: one
 * whenever any of the three constructors runs init, and one on every onDraw before it hands
 * drawing to super.onDraw.
 */
package com.fenrorex.dicabook.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomImageImageView extends AppCompatImageView {
    private String TAG = "CustomImageImageView";
    public CustomImageImageView(Context context) {
        super(context);
        init();
    }

    public CustomImageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomImageImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors, so each construction path logs once.
     */
    private void init(){
        Log.d(TAG, "asdf");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int byteCount = canvas.getWidth() * canvas.getWidth();
        Log.d(TAG, "bytes:" + byteCount);

        super.onDraw(canvas);
    }
}
