/*
 * Wraps the item_layout_map_title layout in a holder exposing an ImageView, a TextView and a
 * RelativeLayout found under its RelativeLayout root. Creation runs inflate then bind, or bind
 * alone for a tree inflated elsewhere; bind checks iv_select, tv_tab_name and view_parent in that
 * order and stops at the first absent one. The holder keeps no state beyond these final
 * references.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ItemLayoutMapTitleBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivSelect;

    @NonNull
    public final TextView tvTabName;

    @NonNull
    public final RelativeLayout viewParent;

    private ItemLayoutMapTitleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivSelect,
                                      @NonNull TextView tvTabName,
                                      @NonNull RelativeLayout viewParent) {
        this.rootView = rootView;
        this.ivSelect = ivSelect;
        this.tvTabName = tvTabName;
        this.viewParent = viewParent;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLayoutMapTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attach, for roots the caller places itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLayoutMapTitleBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_layout_map_title, parent, false);
        if (attachToParent) {
            // addView uses the params built from parent during inflation; a null parent here
            // throws a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLayoutMapTitleBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
            id = R.id.iv_select;
            ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivSelect == null) {
                break missingId;
            }

            id = R.id.tv_tab_name;
            // The generic lookup is cast by this assignment, so a view with this id that is not a
            // TextView fails with a ClassCastException.
            TextView tvTabName = ViewBindings.findChildViewById(rootView, id);
            if (tvTabName == null) {
                break missingId;
            }

            id = R.id.view_parent;
            RelativeLayout viewParent = ViewBindings.findChildViewById(rootView, id);
            if (viewParent == null) {
                break missingId;
            }

            return new ItemLayoutMapTitleBinding((RelativeLayout) rootView, ivSelect, tvTabName,
                    viewParent);
        }
        // Thrown for the first absent id only; with iv_select present and tv_tab_name absent, the
        // message names tv_tab_name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
