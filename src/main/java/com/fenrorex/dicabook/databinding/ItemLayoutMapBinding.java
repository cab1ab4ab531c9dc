/*
 * Binds the item_layout_map layout: it inflates or receives a view tree whose root is a
 * RelativeLayout and pulls out an ImageView and two RelativeLayouts by id. The inflate overloads
 * differ only in whether a parent is supplied and whether the root is added to it, and both
 * delegate to bind for the lookups. bind returns a complete holder or throws, so no holder exists
 * with a missing child.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ItemLayoutMapBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imgItem;

    @NonNull
    public final RelativeLayout layoutParent;

    @NonNull
    public final RelativeLayout viewParent;

    private ItemLayoutMapBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgItem,
                                 @NonNull RelativeLayout layoutParent,
                                 @NonNull RelativeLayout viewParent) {
        this.rootView = rootView;
        this.imgItem = imgItem;
        this.layoutParent = layoutParent;
        this.viewParent = viewParent;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLayoutMapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLayoutMapBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false even when a parent is given; the parent only supplies layout
        // params, and attaching happens in the next step so that bind sees the inflated root
        // rather than the parent.
        View root = inflater.inflate(R.layout.item_layout_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLayoutMapBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
            id = R.id.img_item;
            ImageView imgItem = ViewBindings.findChildViewById(rootView, id);
            if (imgItem == null) {
                break missingId;
            }

            id = R.id.layout_parent;
            RelativeLayout layoutParent = ViewBindings.findChildViewById(rootView, id);
            if (layoutParent == null) {
                break missingId;
            }

            // Checked last, so if layout_parent and view_parent are both absent, the exception
            // names only layout_parent.
            id = R.id.view_parent;
            RelativeLayout viewParent = ViewBindings.findChildViewById(rootView, id);
            if (viewParent == null) {
                break missingId;
            }

            // The unchecked cast means a root of any other type fails with a ClassCastException
            // rather than the NullPointerException below.
            return new ItemLayoutMapBinding((RelativeLayout) rootView, imgItem, layoutParent,
                    viewParent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
