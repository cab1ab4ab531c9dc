/*
 * Binds the item_layout_mask_item layout, giving typed access to a CheckableImageView and two
 * ImageViews held under a RelativeLayout root. inflate builds the tree and passes its root to
 * bind, which resolves caCheck, ivMaskThumb and viewItem in that order and constructs the holder
 * only when all three are found. The root reference is private and reached through getRoot, while
 * the children are public final fields.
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

public final class ItemLayoutMaskItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CheckableImageView caCheck;

    @NonNull
    public final ImageView ivMaskThumb;

    @NonNull
    public final ImageView viewItem;

    private ItemLayoutMaskItemBinding(@NonNull RelativeLayout rootView,
                                      @NonNull CheckableImageView caCheck,
                                      @NonNull ImageView ivMaskThumb, @NonNull ImageView viewItem) {
        this.rootView = rootView;
        this.caCheck = caCheck;
        this.ivMaskThumb = ivMaskThumb;
        this.viewItem = viewItem;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLayoutMaskItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLayoutMaskItemBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_layout_mask_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLayoutMaskItemBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
            // These ids are camelCase entries, so the layout must declare exactly caCheck,
            // ivMaskThumb and viewItem; a snake_case id would not match.
            id = R.id.caCheck;
            CheckableImageView caCheck = ViewBindings.findChildViewById(rootView, id);
            if (caCheck == null) {
                break missingId;
            }

            id = R.id.ivMaskThumb;
            ImageView ivMaskThumb = ViewBindings.findChildViewById(rootView, id);
            if (ivMaskThumb == null) {
                break missingId;
            }

            id = R.id.viewItem;
            // viewItem is declared as an ImageView, so the view with this id must be an ImageView
            // or a subclass of it.
            ImageView viewItem = ViewBindings.findChildViewById(rootView, id);
            if (viewItem == null) {
                break missingId;
            }

            return new ItemLayoutMaskItemBinding((RelativeLayout) rootView, caCheck, ivMaskThumb,
                    viewItem);
        }
        // For example, with caCheck and ivMaskThumb found but viewItem absent, id is R.id.viewItem
        // here and the message ends in its entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
