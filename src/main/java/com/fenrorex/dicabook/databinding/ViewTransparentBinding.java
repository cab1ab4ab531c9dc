/*
 * Binds the view_transparent layout, whose root is a FrameLayout that is also its only named view.
 * inflate builds and optionally attaches it, then bind checks for null and casts. No child lookup
 * exists, so bind can only fail on a null root or a root of another type.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenrorex.dicabook.R;

public final class ViewTransparentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout viewBlock;

    /**
     * rootView and viewBlock are always the same FrameLayout, since bind passes the root for both.
     */
    private ViewTransparentBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout viewBlock) {
        this.rootView = rootView;
        this.viewBlock = viewBlock;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTransparentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTransparentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the FrameLayout layout params for
        // parent's type; attachment is decided below.
        View root = inflater.inflate(R.layout.view_transparent, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewTransparentBinding bind(@NonNull View rootView) {
        // Rejects a null root at run time, since the NonNull annotation alone does not stop one.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // viewBlock is the root itself, so a root that is not a FrameLayout throws
        // ClassCastException here.
        FrameLayout viewBlock = (FrameLayout) rootView;

        return new ViewTransparentBinding((FrameLayout) rootView, viewBlock);
    }
}
