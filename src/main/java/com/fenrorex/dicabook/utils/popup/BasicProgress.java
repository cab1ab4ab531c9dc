/*
 * Shows a modal progress dialog with an animated image and optional text. Builder.create makes the
 * dialog with the DialogStyle theme, clears the window background, and adds the inflated progress
 * layout. It then sizes the image through SizeUtilsNew and loads the progress drawable with Glide.
 * setText looks its view up in that added layout, so it works only on dialogs made by create.
 */
package com.fenrorex.dicabook.utils.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class BasicProgress extends Dialog {
    private TextView tvPg;
    public BasicProgress(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Looks the view up on each call, then makes it visible before setting the text.
     */
    public void setText(String txt) {
        tvPg = findViewById(R.id.progress_text);
        tvPg.setVisibility(View.VISIBLE);
        tvPg.setText(txt);
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    public static class Builder {
        private Activity mActivity;

        public Builder(Activity context) {
            mActivity = context;
        }

        public BasicProgress create(){
            // The Activity serves both as the dialog context and as the Glide lifecycle owner, so
            // image loading follows the Activity's lifecycle.
            BasicProgress progress = new BasicProgress(mActivity, R.style.DialogStyle);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View basePgview = LayoutInflater.from(mActivity).inflate(R.layout.view_base_progress, null);
            // The progress layout fills the width and wraps its height.
            progress.addContentView(basePgview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView basePgIv = basePgview.findViewById(R.id.iv_progress);
            SizeUtilsNew.setSizeWH(mActivity, basePgIv, 50, 50);
            Glide.with(mActivity).load(R.drawable.progress).into(basePgIv);
            return progress;
        }

    }
}
