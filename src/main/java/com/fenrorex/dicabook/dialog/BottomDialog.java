package com.fenrorex.dicabook.dialog;

import android.app.Dialog;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.RootActivity;

/**
 * A full-width dialog holding the given layout; subclasses size and place its window (at the
 * bottom) and show it.
 */
public class BottomDialog extends Dialog {

    protected RootActivity mActivity;

    public BottomDialog(@NonNull RootActivity activity, @LayoutRes int layoutResId) {
        // The full-width style is passed to the super constructor, before the content view is set.
        super(activity, R.style.Dialog_Full_100);
        // Kept as a RootActivity so subclasses can reach its members, which the dialog's Context
        // would not expose.
        mActivity = activity;
        setContentView(layoutResId);
    }
}
