/*
 * Binds the view_preview_thumb layout, a RelativeLayout root with an image, a checkable image, two
 * text views and their container layouts. inflate builds the tree, optionally attaches it, and
 * passes the root to bind. bind resolves seven children by id in a fixed order, stops at the first
 * missing one and reports it by resource name. A holder therefore exists only when every child was
 * found with the expected type.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.CheckableImageView;

public final class ViewPreviewThumbBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imgItem;

    /**
     * Uses the app's own CheckableImageView class; the layout must declare that class or a
     * subclass at ivCheck, because bind casts the lookup result to it.
     */
    @NonNull
    public final CheckableImageView ivCheck;

    /**
     * Declared as LinearLayout, so the rl_text view in the layout must be a LinearLayout or the
     * cast in bind fails.
     */
    @NonNull
    public final LinearLayout rlText;

    @NonNull
    public final TextView textItemFirst;

    @NonNull
    public final TextView textItemSec;

    @NonNull
    public final RelativeLayout viewImg;

    /**
     * A child looked up by id, separate from the private root; it must be a LinearLayout inside
     * the root.
     */
    @NonNull
    public final LinearLayout viewParent;

    private ViewPreviewThumbBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgItem,
            @NonNull CheckableImageView ivCheck, @NonNull LinearLayout rlText,
            @NonNull TextView textItemFirst, @NonNull TextView textItemSec,
            @NonNull RelativeLayout viewImg, @NonNull LinearLayout viewParent) {
        this.rootView = rootView;
        this.imgItem = imgItem;
        this.ivCheck = ivCheck;
        this.rlText = rlText;
        this.textItemFirst = textItemFirst;
        this.textItemSec = textItemSec;
        this.viewImg = viewImg;
        this.viewParent = viewParent;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPreviewThumbBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces an unattached root with no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPreviewThumbBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params matching
        // parent's type, while bind still receives the layout root.
        View root = inflater.inflate(R.layout.view_preview_thumb, parent, false);
        if (attachToParent) {
            // parent must be non-null here; a null parent with attachToParent true throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPreviewThumbBinding bind(@NonNull View rootView) {
        // On the first missing child, break out with its id so it can be reported.
        int id;
        missingId: {
            // Each step stores the id before searching, so a break leaves id on the failing view.
            // For example, if imgItem is present but ivCheck is absent, the message names ivCheck
            // and rl_text is never searched.
            id = R.id.imgItem;
            ImageView imgItem = ViewBindings.findChildViewById(rootView, id);
            if (imgItem == null) {
                break missingId;
            }

            id = R.id.ivCheck;
            CheckableImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }

            id = R.id.rl_text;
            LinearLayout rlText = ViewBindings.findChildViewById(rootView, id);
            if (rlText == null) {
                break missingId;
            }

            id = R.id.textItemFirst;
            TextView textItemFirst = ViewBindings.findChildViewById(rootView, id);
            if (textItemFirst == null) {
                break missingId;
            }

            id = R.id.textItemSec;
            TextView textItemSec = ViewBindings.findChildViewById(rootView, id);
            if (textItemSec == null) {
                break missingId;
            }

            id = R.id.viewImg;
            RelativeLayout viewImg = ViewBindings.findChildViewById(rootView, id);
            if (viewImg == null) {
                break missingId;
            }

            id = R.id.viewParent;
            LinearLayout viewParent = ViewBindings.findChildViewById(rootView, id);
            if (viewParent == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only after every child is found, so a root of the
            // wrong type throws ClassCastException here rather than a missing-view error.
            return new ViewPreviewThumbBinding((RelativeLayout) rootView, imgItem, ivCheck, rlText,
                    textItemFirst, textItemSec, viewImg, viewParent);
        }
        // Converts the failing numeric id into its resource name, which the NullPointerException
        // message then carries.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
