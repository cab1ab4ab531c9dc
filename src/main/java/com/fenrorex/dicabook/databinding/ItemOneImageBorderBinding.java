/*
 * Builds a holder for the item_one_image_border layout, holding a CheckableImageView, two
 * ImageViews and a RelativeLayout under a RelativeLayout root. inflate creates the tree and
 * delegates to bind, which resolves ca_check, img_item, iv_no_img and layout_parent in that order
 * and builds the holder only after all four are found. Each field is final and assigned once in
 * the private constructor, so the holder never changes after bind returns.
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
import com.fenrorex.dicabook.view.CheckableImageView;

public final class ItemOneImageBorderBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CheckableImageView caCheck;

    @NonNull
    public final ImageView imgItem;

    @NonNull
    public final ImageView ivNoImg;

    @NonNull
    public final RelativeLayout layoutParent;

    /**
     * Takes every child already checked as non-null by bind; being private, it is reached only
     * from bind.
     */
    private ItemOneImageBorderBinding(@NonNull RelativeLayout rootView,
                                      @NonNull CheckableImageView caCheck,
                                      @NonNull ImageView imgItem, @NonNull ImageView ivNoImg,
                                      @NonNull RelativeLayout layoutParent) {
        this.rootView = rootView;
        this.caCheck = caCheck;
        this.imgItem = imgItem;
        this.ivNoImg = ivNoImg;
        this.layoutParent = layoutParent;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOneImageBorderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemOneImageBorderBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Passing false and attaching afterwards keeps the inflater from returning the parent, so
        // bind always gets the item's own root.
        View root = inflater.inflate(R.layout.item_one_image_border, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemOneImageBorderBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
            // Here the id is the snake_case ca_check; a layout using a camelCase id would fail
            // this lookup.
            id = R.id.ca_check;
            CheckableImageView caCheck = ViewBindings.findChildViewById(rootView, id);
            if (caCheck == null) {
                break missingId;
            }

            id = R.id.img_item;
            ImageView imgItem = ViewBindings.findChildViewById(rootView, id);
            if (imgItem == null) {
                break missingId;
            }

            id = R.id.iv_no_img;
            ImageView ivNoImg = ViewBindings.findChildViewById(rootView, id);
            if (ivNoImg == null) {
                break missingId;
            }

            id = R.id.layout_parent;
            RelativeLayout layoutParent = ViewBindings.findChildViewById(rootView, id);
            if (layoutParent == null) {
                break missingId;
            }

            // Runs only after four successful lookups; a missing iv_no_img, for example, leaves id
            // at R.id.iv_no_img and skips layout_parent entirely.
            return new ItemOneImageBorderBinding((RelativeLayout) rootView, caCheck, imgItem,
                    ivNoImg, layoutParent);
        }
        // The entry name, not the integer id, goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
