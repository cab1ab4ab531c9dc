/*
 * Binds the item_one_image__ layout to a holder with its RelativeLayout root, an ImageView and an
 * inner RelativeLayout. Both inflate overloads run bind on the new root; bind checks img_item
 * before layout_parent and throws on the first that is missing. Holders are created only through
 * bind, since the constructor is private.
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

public final class ItemOneImageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imgItem;

    @NonNull
    public final RelativeLayout layoutParent;

    private ItemOneImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgItem,
                                @NonNull RelativeLayout layoutParent) {
        this.rootView = rootView;
        this.imgItem = imgItem;
        this.layoutParent = layoutParent;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOneImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemOneImageBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_one_image__, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so the returned holder's root is the view that was
        // just added.
        return bind(root);
    }

    @NonNull
    public static ItemOneImageBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
            id = R.id.img_item;
            ImageView imgItem = ViewBindings.findChildViewById(rootView, id);
            if (imgItem == null) {
                break missingId;
            }

            // Reached only once img_item is found; id is overwritten, so a failure here reports
            // layout_parent.
            id = R.id.layout_parent;
            RelativeLayout layoutParent = ViewBindings.findChildViewById(rootView, id);
            if (layoutParent == null) {
                break missingId;
            }

            // The root passed in becomes getRoot's value; a root that is not a RelativeLayout
            // fails this cast.
            return new ItemOneImageBinding((RelativeLayout) rootView, imgItem, layoutParent);
        }
        // For example, if neither child exists, id is still R.id.img_item, since the block exits
        // at the first check.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
