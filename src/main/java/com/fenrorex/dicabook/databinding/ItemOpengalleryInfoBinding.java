/*
 * Binds the item_opengallery_info layout: a RelativeLayout root holding a LinearLayout and two
 * TextViews. Callers get a holder from inflate or bind; bind looks up layout_item, then
 * text_content, then text_title, and a missing one stops the search and raises a
 * NullPointerException with its resource name. The holder's references are final and mirror the
 * tree at bind time.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ItemOpengalleryInfoBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout layoutItem;

    @NonNull
    public final TextView textContent;

    @NonNull
    public final TextView textTitle;

    private ItemOpengalleryInfoBinding(@NonNull RelativeLayout rootView,
                                       @NonNull LinearLayout layoutItem,
                                       @NonNull TextView textContent, @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.layoutItem = layoutItem;
        this.textContent = textContent;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOpengalleryInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root unattached and without parent-based layout params, so a caller adding it
        // later supplies its own.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemOpengalleryInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_opengallery_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemOpengalleryInfoBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
            id = R.id.layout_item;
            // layout_item must be a LinearLayout; the assignment casts the generic lookup result,
            // so a different view type fails with a ClassCastException.
            LinearLayout layoutItem = ViewBindings.findChildViewById(rootView, id);
            if (layoutItem == null) {
                break missingId;
            }

            id = R.id.text_content;
            TextView textContent = ViewBindings.findChildViewById(rootView, id);
            if (textContent == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // All three children were found; the root is cast to RelativeLayout, the type getRoot
            // declares.
            return new ItemOpengalleryInfoBinding((RelativeLayout) rootView, layoutItem,
                    textContent, textTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // concat builds the message from the entry name; for example, a missing text_title gives a
        // message ending in its package:id/text_title name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
