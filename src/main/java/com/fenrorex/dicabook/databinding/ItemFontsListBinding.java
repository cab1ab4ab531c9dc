/*
 * Turns the item_fonts_list layout into a holder with its RelativeLayout root and three required
 * children: an ImageView, an inner RelativeLayout and a plain View. Both inflate overloads and
 * direct callers of bind reach the same lookups, run in the order img_item, layout_parent,
 * view_line. The fields are final and set once in the private constructor, so a holder only ever
 * points at the views found when bind ran.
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

public final class ItemFontsListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imgItem;

    @NonNull
    public final RelativeLayout layoutParent;

    @NonNull
    public final View viewLine;

    private ItemFontsListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgItem,
                                 @NonNull RelativeLayout layoutParent, @NonNull View viewLine) {
        this.rootView = rootView;
        this.imgItem = imgItem;
        this.layoutParent = layoutParent;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFontsListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into layout params, so the
        // caller sizes or attaches the view itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFontsListBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_fonts_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFontsListBinding bind(@NonNull View rootView) {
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

            id = R.id.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed; if img_item is found but layout_parent
            // is not, id still holds R.id.layout_parent and view_line is never searched.
            return new ItemFontsListBinding((RelativeLayout) rootView, imgItem, layoutParent,
                    viewLine);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
