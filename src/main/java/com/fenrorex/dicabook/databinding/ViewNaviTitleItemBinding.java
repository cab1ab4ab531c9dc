/*
 * Holds typed references to the views of the view_navi_title_item layout: a RelativeLayout root
 * with close, next and preview button containers, their icons, a title bar and two text views.
 * Callers either inflate the layout through an inflate method or pass an existing root to bind.
 * Both paths end in bind, which looks up every child by id and builds the holder only when all
 * nine are found. The constructor is private, so bind is the only way to get an instance, and
 * because every field is final a holder stays tied to one view tree.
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

public final class ViewNaviTitleItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout btnClose;

    @NonNull
    public final LinearLayout btnNext;

    @NonNull
    public final LinearLayout btnPreview;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivNext;

    @NonNull
    public final ImageView ivPrev;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView titlePrev;

    /**
     * Only stores views that bind has already found, so no lookup or null check happens here.
     */
    private ViewNaviTitleItemBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout btnClose, @NonNull LinearLayout btnNext,
            @NonNull LinearLayout btnPreview, @NonNull ImageView ivClose,
            @NonNull ImageView ivNext, @NonNull ImageView ivPrev, @NonNull RelativeLayout rlTitle,
            @NonNull TextView title, @NonNull TextView titlePrev) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnNext = btnNext;
        this.btnPreview = btnPreview;
        this.ivClose = ivClose;
        this.ivNext = ivNext;
        this.ivPrev = ivPrev;
        this.rlTitle = rlTitle;
        this.title = title;
        this.titlePrev = titlePrev;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewNaviTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root is attached nowhere and gets no layout params from a
        // container, so the caller must add it to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewNaviTitleItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent but false lets the inflater build layout params for parent's type without
        // attaching. With true, inflate would return the parent, so attaching below keeps bind
        // working on the layout root.
        View root = inflater.inflate(R.layout.view_navi_title_item, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewNaviTitleItemBinding bind(@NonNull View rootView) {
        // On the first missing child, break out with its id so it can be reported.
        int id;
        missingId: {
            // id is reassigned before each lookup so that after a break it holds the id that
            // failed. For example, if btn_close and btn_next resolve but btn_preview does not, the
            // exception names btn_preview and the later ids are never searched.
            id = R.id.btn_close;
            LinearLayout btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btn_next;
            LinearLayout btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.btn_preview;
            LinearLayout btnPreview = ViewBindings.findChildViewById(rootView, id);
            if (btnPreview == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_next;
            ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
            if (ivNext == null) {
                break missingId;
            }

            id = R.id.iv_prev;
            ImageView ivPrev = ViewBindings.findChildViewById(rootView, id);
            if (ivPrev == null) {
                break missingId;
            }

            id = R.id.rl_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.title_prev;
            TextView titlePrev = ViewBindings.findChildViewById(rootView, id);
            if (titlePrev == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded; the cast throws ClassCastException if
            // the layout root is not a RelativeLayout.
            return new ViewNaviTitleItemBinding((RelativeLayout) rootView, btnClose, btnNext,
                    btnPreview, ivClose, ivNext, ivPrev, rlTitle, title, titlePrev);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        // The label and this local may share the name missingId because Java keeps labels in a
        // separate namespace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
