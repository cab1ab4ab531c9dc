/*
 * Binds the view_tab_text_individual_fragment layout, a RelativeLayout root holding one text view.
 * inflate builds the tree and hands its root to bind. bind looks up that single child and either
 * returns a holder with both references set or throws a NullPointerException that names the
 * missing id.
 */
package com.fenrorex.dicabook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class ViewTabTextIndividualFragmentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView tvTabName;

    /**
     * Receives the root and its one child only from bind, after the child lookup has succeeded.
     */
    private ViewTabTextIndividualFragmentBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView tvTabName) {
        this.rootView = rootView;
        this.tvTabName = tvTabName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTabTextIndividualFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root without a parent, so the caller attaches it and supplies layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTabTextIndividualFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params; attaching after inflation keeps bind working on
        // the layout root, not the parent.
        View root = inflater.inflate(R.layout.view_tab_text_individual_fragment, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true, or addView is called on
            // null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewTabTextIndividualFragmentBinding bind(@NonNull View rootView) {
        // On a missing child, break out with its id so it can be reported.
        int id;
        missingId: {
            // id is set before the search so the failure path can report tv_tab_name by name.
            id = R.id.tv_tab_name;
            TextView tvTabName = ViewBindings.findChildViewById(rootView, id);
            if (tvTabName == null) {
                break missingId;
            }

            // Casting to RelativeLayout throws ClassCastException if the layout root is some other
            // view type.
            return new ViewTabTextIndividualFragmentBinding((RelativeLayout) rootView, tvTabName);
        }
        // Resolves the id to its resource name so the NullPointerException message names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
