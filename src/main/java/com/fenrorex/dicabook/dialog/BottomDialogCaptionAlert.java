/*
 * Sizes the caption alert bottom dialog to the display width and a fraction of the display height,
 * pins it to the bottom and shows it. If there is no window, the constructor returns before
 * show(), so the dialog is never displayed.
 */
package com.fenrorex.dicabook.dialog;

import android.graphics.Point;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.RootActivity;

public class BottomDialogCaptionAlert extends BottomDialog {

    public BottomDialogCaptionAlert(@NonNull RootActivity activity, float h_ratio) {
        super(activity, R.layout.bottom_dialog_caption_alert);

        Window window = getWindow();
        if (window == null) {
            return;
        }
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = size.x;
        int height = size.y;
        lp.width = width;
        // The height is truncated, not rounded: a display height of 1999 and h_ratio 0.5 give 999.
        lp.height = (int) (height * h_ratio);
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        show();
    }
}
