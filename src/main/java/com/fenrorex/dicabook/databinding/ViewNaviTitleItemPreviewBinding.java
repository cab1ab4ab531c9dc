/*
 * Binds the view_navi_title_item_preview layout, a RelativeLayout root holding a close icon, an
 * info icon, a title bar, an upload image, a title text and an info container. Both inflate
 * methods hand the inflated root to bind. bind resolves the six children in a fixed order and
 * throws on the first one it cannot find, so a returned holder always has every field set.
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

public final class ViewNaviTitleItemPreviewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivInfo;

    @NonNull
    public final RelativeLayout rlTitle;

    /**
     * Typed as ImageView despite its prefix. bind casts the lookup result to this type, so the
     * layout must declare an ImageView or subclass under tvBtnPcUpload, or a ClassCastException
     * follows.
     */
    @NonNull
    public final ImageView tvBtnPcUpload;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final LinearLayout viewInfoBasket;

    private ViewNaviTitleItemPreviewBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivClose, @NonNull ImageView ivInfo,
            @NonNull RelativeLayout rlTitle, @NonNull ImageView tvBtnPcUpload,
            @NonNull TextView tvTitle, @NonNull LinearLayout viewInfoBasket) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.ivInfo = ivInfo;
        this.rlTitle = rlTitle;
        this.tvBtnPcUpload = tvBtnPcUpload;
        this.tvTitle = tvTitle;
        this.viewInfoBasket = viewInfoBasket;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewNaviTitleItemPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached and without parent layout params; callers that need either must
        // use the three-argument form.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewNaviTitleItemPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here; attachment is done separately so that bind gets
        // the layout root and not the parent.
        View root = inflater.inflate(R.layout.view_navi_title_item_preview, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException at this call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewNaviTitleItemPreviewBinding bind(@NonNull View rootView) {
        // On the first missing child, break out with its id so it can be reported.
        int id;
        missingId: {
            // Ids are checked in field order and id always holds the last one tried, so a break
            // reports the first missing view. The ids mix iv_close in snake case with camel-case
            // names, and each R.id reference must match the layout's spelling.
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.ivInfo;
            ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
            if (ivInfo == null) {
                break missingId;
            }

            id = R.id.rlTitle;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.tvBtnPcUpload;
            ImageView tvBtnPcUpload = ViewBindings.findChildViewById(rootView, id);
            if (tvBtnPcUpload == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.viewInfoBasket;
            LinearLayout viewInfoBasket = ViewBindings.findChildViewById(rootView, id);
            if (viewInfoBasket == null) {
                break missingId;
            }

            // Only reached after all six lookups return non-null; the cast fails with
            // ClassCastException if the root is not a RelativeLayout.
            return new ViewNaviTitleItemPreviewBinding((RelativeLayout) rootView, ivClose, ivInfo,
                    rlTitle, tvBtnPcUpload, tvTitle, viewInfoBasket);
        }
        // The numeric id is turned into its resource name so the NullPointerException message
        // names the view that is missing from the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
