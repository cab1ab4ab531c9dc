/*
 * Binds the item_layout_ratio_list layout, whose RelativeLayout root must contain one
 * CheckableImageView with id iv_item. inflate creates the tree and bind looks that one child up,
 * returning a holder with both references or throwing when the child is absent.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.view.CheckableImageView;

public final class ItemLayoutRatioListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CheckableImageView ivItem;

    private ItemLayoutRatioListBinding(@NonNull RelativeLayout rootView,
                                       @NonNull CheckableImageView ivItem) {
        this.rootView = rootView;
        this.ivItem = ivItem;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLayoutRatioListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLayoutRatioListBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // The parent is passed so its layout params apply to the root, but attaching is left to
        // addView below so that bind receives the inflated root itself.
        View root = inflater.inflate(R.layout.item_layout_ratio_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLayoutRatioListBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
            id = R.id.iv_item;
            CheckableImageView ivItem = ViewBindings.findChildViewById(rootView, id);
            if (ivItem == null) {
                break missingId;
            }

            // Only one lookup guards this return, so the labelled block exits early only for a
            // missing iv_item.
            return new ItemLayoutRatioListBinding((RelativeLayout) rootView, ivItem);
        }
        // id can only be R.id.iv_item at this point, so the message always names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
