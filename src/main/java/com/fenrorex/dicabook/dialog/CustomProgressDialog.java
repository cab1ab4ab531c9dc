/*
 * Shows a full-screen dialog with no title, a tinted transparent-black background and a progress
 * image loaded through Glide. The text line below the image is hidden until setMessage is called.
 */
package com.fenrorex.dicabook.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class CustomProgressDialog extends Dialog {

    private final TextView tv;
    private final ImageView iv_progress;

    public CustomProgressDialog(Activity act) {
        super(act, R.style.DialogStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_progress_dialog);
        if (getWindow() != null) {
            ColorDrawable drawable = new ColorDrawable(act.getResources().getColor(R.color.transparent_black_percent_50));
            getWindow().setBackgroundDrawable(drawable);
            // MATCH_PARENT in both directions makes the background tint cover the whole screen,
            // not just the content.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        iv_progress = findViewById(R.id.iv_progress);
        tv = findViewById(R.id.tv);

        // Hidden by default, so a dialog with no message shows only the progress image.
        tv.setVisibility(View.GONE);
        Glide.with(act).load(R.drawable.progress).into(iv_progress);

        SizeUtilsNew.setSizeH(act, iv_progress, 50);
        SizeUtilsNew.setTextSizeDp(act, tv, 15);
    }

    /**
     * Makes the text visible on first use; there is no call that hides it again.
     */
    public void setMessage(String msg) {
        tv.setVisibility(View.VISIBLE);
        tv.setText(msg);
    }
}
