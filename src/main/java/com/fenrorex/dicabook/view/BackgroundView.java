/*
 * A plain image view with only the code constructor, so XML layouts cannot inflate it.
 */
package com.fenrorex.dicabook.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

public class BackgroundView extends AppCompatImageView {
    public BackgroundView(Context context) {
        super(context);
    }
}
