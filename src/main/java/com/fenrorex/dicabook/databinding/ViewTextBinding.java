/*
 * Binds the view_text layout, whose root is itself a TextView with no children to look up. bind
 * does only a null check and casts, so textItem and the root are one and the same object.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenrorex.dicabook.R;

public final class ViewTextBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView textItem;

    /**
     * Both arguments are the same TextView: the root doubles as the only named view.
     */
    private ViewTextBinding(@NonNull TextView rootView, @NonNull TextView textItem) {
        this.rootView = rootView;
        this.textItem = textItem;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; bind then receives the TextView root.
        View root = inflater.inflate(R.layout.view_text, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewTextBinding bind(@NonNull View rootView) {
        // The NonNull annotation is not enforced at run time, so this explicit check turns a null
        // root into a NullPointerException naming rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is the named view itself; a root that is not a TextView throws
        // ClassCastException here.
        TextView textItem = (TextView) rootView;

        return new ViewTextBinding((TextView) rootView, textItem);
    }
}
