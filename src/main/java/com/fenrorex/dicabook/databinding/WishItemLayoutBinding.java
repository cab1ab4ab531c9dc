/*
 * Binds the wish_item_layout layout, a RelativeLayout root with a card, several images and text
 * views, and nested container layouts. Both inflate methods pass the inflated root to bind. bind
 * resolves thirteen children by id in a fixed order and takes one more field, parent, straight
 * from the root. It returns a holder only when every lookup succeeds and otherwise throws with the
 * first missing id. The private constructor means every instance comes from bind with all fourteen
 * view fields non-null.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrorex.dicabook.R;

public final class WishItemLayoutBinding implements ViewBinding {
    /**
     * Private root, returned by getRoot; it is the same object as the public parent field.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * An androidx CardView, so the layout must declare that class or a subclass at cv_parent for
     * the cast in bind to succeed.
     */
    @NonNull
    public final CardView cvParent;

    @NonNull
    public final ImageView imgBadgeimg;

    @NonNull
    public final ImageView imgPro;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final ImageView ivImg;

    /**
     * Not a child: bind sets this to the root view itself, giving callers public access to the
     * root by a field.
     */
    @NonNull
    public final RelativeLayout parent;

    @NonNull
    public final TextView tvCover;

    @NonNull
    public final TextView tvItemPageCut;

    @NonNull
    public final TextView tvItemTitle;

    @NonNull
    public final RelativeLayout viewImg;

    /**
     * A child RelativeLayout found by id, distinct from both the root and the parent field.
     */
    @NonNull
    public final RelativeLayout viewParent;

    @NonNull
    public final LinearLayout viewText;

    @NonNull
    public final RelativeLayout viewTextItemPage;

    /**
     * Takes the root twice, as rootView and as parent, which bind fills with the same object.
     */
    private WishItemLayoutBinding(@NonNull RelativeLayout rootView, @NonNull CardView cvParent,
            @NonNull ImageView imgBadgeimg, @NonNull ImageView imgPro, @NonNull ImageView ivCover,
            @NonNull ImageView ivDelete, @NonNull ImageView ivImg, @NonNull RelativeLayout parent,
            @NonNull TextView tvCover, @NonNull TextView tvItemPageCut,
            @NonNull TextView tvItemTitle, @NonNull RelativeLayout viewImg,
            @NonNull RelativeLayout viewParent, @NonNull LinearLayout viewText,
            @NonNull RelativeLayout viewTextItemPage) {
        this.rootView = rootView;
        this.cvParent = cvParent;
        this.imgBadgeimg = imgBadgeimg;
        this.imgPro = imgPro;
        this.ivCover = ivCover;
        this.ivDelete = ivDelete;
        this.ivImg = ivImg;
        this.parent = parent;
        this.tvCover = tvCover;
        this.tvItemPageCut = tvItemPageCut;
        this.tvItemTitle = tvItemTitle;
        this.viewImg = viewImg;
        this.viewParent = viewParent;
        this.viewText = viewText;
        this.viewTextItemPage = viewTextItemPage;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WishItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WishItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here, so bind receives the item's RelativeLayout root
        // rather than the container.
        View root = inflater.inflate(R.layout.wish_item_layout, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException at this call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WishItemLayoutBinding bind(@NonNull View rootView) {
        // On the first missing child, break out with its id so it can be reported.
        int id;
        missingId: {
            // Lookups run in field order and id always holds the one being tried. For example, if
            // the first three resolve but iv_cover is missing, the message names iv_cover and the
            // later ids are never searched.
            id = R.id.cv_parent;
            CardView cvParent = ViewBindings.findChildViewById(rootView, id);
            if (cvParent == null) {
                break missingId;
            }

            id = R.id.img_badgeimg;
            ImageView imgBadgeimg = ViewBindings.findChildViewById(rootView, id);
            if (imgBadgeimg == null) {
                break missingId;
            }

            id = R.id.img_pro;
            ImageView imgPro = ViewBindings.findChildViewById(rootView, id);
            if (imgPro == null) {
                break missingId;
            }

            id = R.id.iv_cover;
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.iv_delete;
            ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.iv_img;
            ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
            if (ivImg == null) {
                break missingId;
            }

            // The root is used directly, so id is not updated and no lookup or null check happens.
            // The cast runs after six lookups, so a non-RelativeLayout root throws
            // ClassCastException only if those six succeeded; otherwise the missing-view error
            // comes first.
            RelativeLayout parent = (RelativeLayout) rootView;

            id = R.id.tv_cover;
            TextView tvCover = ViewBindings.findChildViewById(rootView, id);
            if (tvCover == null) {
                break missingId;
            }

            id = R.id.tv_item_page_cut;
            TextView tvItemPageCut = ViewBindings.findChildViewById(rootView, id);
            if (tvItemPageCut == null) {
                break missingId;
            }

            id = R.id.tv_item_title;
            TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvItemTitle == null) {
                break missingId;
            }

            id = R.id.view_img;
            RelativeLayout viewImg = ViewBindings.findChildViewById(rootView, id);
            if (viewImg == null) {
                break missingId;
            }

            id = R.id.view_parent;
            RelativeLayout viewParent = ViewBindings.findChildViewById(rootView, id);
            if (viewParent == null) {
                break missingId;
            }

            id = R.id.view_text;
            LinearLayout viewText = ViewBindings.findChildViewById(rootView, id);
            if (viewText == null) {
                break missingId;
            }

            id = R.id.view_text_item_page;
            RelativeLayout viewTextItemPage = ViewBindings.findChildViewById(rootView, id);
            if (viewTextItemPage == null) {
                break missingId;
            }

            // Reached only after all thirteen lookups succeed; the root cast repeats the one used
            // for parent, so both fields hold the same object.
            return new WishItemLayoutBinding((RelativeLayout) rootView, cvParent, imgBadgeimg,
                    imgPro, ivCover, ivDelete, ivImg, parent, tvCover, tvItemPageCut, tvItemTitle,
                    viewImg, viewParent, viewText, viewTextItemPage);
        }
        // Resolves the failing id to its resource name so the NullPointerException identifies
        // which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
