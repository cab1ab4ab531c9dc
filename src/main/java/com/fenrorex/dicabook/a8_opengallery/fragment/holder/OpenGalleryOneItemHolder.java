/*
 * Sizes and styles one open-gallery list row inside a RecyclerView ViewHolder that wraps the row's
 * generated binding. setLayoutWidth applies one of two size profiles chosen by gallery_view,
 * scaling dp values through SizeUtilsNew. setImageStatus sets the wish icon's selected state and
 * its left margin. Both methods change layout params of views in the binding, and several casts
 * assume those views sit inside a LinearLayout.
 */
package com.fenrorex.dicabook.a8_opengallery.fragment.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.databinding.ItemOpengalleryOneBinding;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class OpenGalleryOneItemHolder extends RecyclerView.ViewHolder {

    /**
     * Used for every SizeUtilsNew call and for the isFinishing guard in setLayoutWidth.
     */
    protected Activity mActivity;

    /**
     * Generated binding for the row; its root is the view passed to the RecyclerView.ViewHolder
     * constructor.
     */
    public final ItemOpengalleryOneBinding hb;

    public OpenGalleryOneItemHolder(Activity activity, ItemOpengalleryOneBinding viewDataBinding) {
        super(viewDataBinding.getRoot());
        hb = viewDataBinding;
        this.mActivity = activity;
    }

    /**
     * w becomes the product image width. gallery_view equal to 1 picks the large profile: 15dp
     * titles and counts, 25-unit icons, date and page count shown, and image height from
     * opengallery_list_item_image_height. Any other value picks the compact profile: 10dp text,
     * 12dp counts, 13-unit icons, date hidden, and image height from the _two dimen.
     */
    public void setLayoutWidth(int w, int gallery_view) {

        // Once the activity is finishing, no view is resized or restyled.
        if (mActivity.isFinishing()) {
            return;
        }
        SizeUtilsNew.setTextSizeDp(mActivity, hb.textProductDate, 10.0f);

        // parm is the same object the later height writes go through, so the single
        // setLayoutParams call at the end applies both width and height to the image.
        ViewGroup.LayoutParams parm = hb.viewImgProduct.getLayoutParams();
        parm.width = w;

        if (gallery_view == 1) {
            hb.textProductDate.setVisibility(View.VISIBLE);
            int h = SizeUtilsNew.getW_Size(mActivity, 20.0f);
            // The cast throws ClassCastException if layoutHash's parent is not a LinearLayout; the
            // same holds for every LinearLayout.LayoutParams cast in this method.
            LinearLayout.LayoutParams tw = (LinearLayout.LayoutParams) hb.layoutHash.getLayoutParams();
            tw.topMargin = h;
            int pt = SizeUtilsNew.getW_Size(mActivity, 20.0f);
            int pu = SizeUtilsNew.getW_Size(mActivity, 20.0f);
            hb.btnWish.setPadding(hb.btnWish.getPaddingLeft(), pt, hb.btnWish.getPaddingRight(), pu);
            hb.viewView.setPadding(hb.viewView.getPaddingLeft(), pt, hb.viewView.getPaddingRight(), pu);

            hb.viewImgProduct.getLayoutParams().height = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.opengallery_list_item_image_height);
            hb.imgWish.getLayoutParams().width = SizeUtilsNew.getW_Size(mActivity, 25.0f);
            ViewGroup.LayoutParams twimg = hb.imgView.getLayoutParams();
            twimg.width = SizeUtilsNew.getW_Size(mActivity, 25.0f);
            hb.textProductDate.setVisibility(View.VISIBLE);
            hb.textProductPages.setVisibility(View.VISIBLE);

            SizeUtilsNew.setTextSizeDp(mActivity, hb.textProductTitle, 15.0f);
            SizeUtilsNew.setTextSizeDp(mActivity, hb.textProductCategory, 15.0f);
            SizeUtilsNew.setTextSizeDp(mActivity, hb.textProductSize, 15.0f);
            SizeUtilsNew.setTextSizeDp(mActivity, hb.textProductPages, 15.0f);
            SizeUtilsNew.setTextSizeDp(mActivity, hb.textProductViewCount, 15.0f);

            int margin = SizeUtilsNew.getW_Size(mActivity, 10.0f);

            SizeUtilsNew.setTextSizeDp(mActivity, hb.textProductLikeCount, 15.0f);
            LinearLayout.LayoutParams tw_like = (LinearLayout.LayoutParams) hb.textProductLikeCount.getLayoutParams();
            tw_like.leftMargin = margin;
            // WRAP_CONTENT lets the count grow with its digits at 15dp; the compact branch leaves
            // the width as the layout set it.
            tw_like.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            hb.textProductLikeCount.setLayoutParams(tw_like);

            SizeUtilsNew.setTextSizeDp(mActivity, hb.textProductViewCount, 15.0f);
            LinearLayout.LayoutParams tw_view = (LinearLayout.LayoutParams) hb.textProductViewCount.getLayoutParams();
            tw_view.leftMargin = margin;
            tw_view.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            hb.textProductViewCount.setLayoutParams(tw_view);

            hb.imgView.setImageResource(R.drawable.icon_view01);

        } else {
            // Top margin and wish/view paddings match the large profile; only text sizes, icon
            // widths, image height, margins and date visibility differ.
            hb.textProductDate.setVisibility(View.GONE);
            LinearLayout.LayoutParams tw = (LinearLayout.LayoutParams) hb.layoutHash.getLayoutParams();
            int h = SizeUtilsNew.getW_Size(mActivity, 20.0f);
            tw.topMargin = h;
            int pt = SizeUtilsNew.getW_Size(mActivity, 20.0f);
            int pu = SizeUtilsNew.getW_Size(mActivity, 20.0f);
            hb.btnWish.setPadding(hb.btnWish.getPaddingLeft(), pt, hb.btnWish.getPaddingRight(), pu);
            hb.viewView.setPadding(hb.viewView.getPaddingLeft(), pt, hb.viewView.getPaddingRight(), pu);


            // Size and page labels get a 10dp-scaled left margin only in this profile.
            LinearLayout.LayoutParams tw_size = (LinearLayout.LayoutParams) hb.textProductSize.getLayoutParams();
            tw_size.leftMargin = SizeUtilsNew.getW_Size(mActivity, 10.0f);

            LinearLayout.LayoutParams tw_pages = (LinearLayout.LayoutParams) hb.textProductPages.getLayoutParams();
            tw_pages.leftMargin = SizeUtilsNew.getW_Size(mActivity, 10.0f);

            SizeUtilsNew.setTextSizeDp(mActivity, hb.textProductTitle, 10.0f);
            SizeUtilsNew.setTextSizeDp(mActivity, hb.textProductCategory, 10.0f);
            SizeUtilsNew.setTextSizeDp(mActivity, hb.textProductSize, 10.0f);
            SizeUtilsNew.setTextSizeDp(mActivity, hb.textProductPages, 10.0f);

            hb.viewImgProduct.getLayoutParams().height = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.opengallery_list_item_image_height_two);
            hb.imgWish.getLayoutParams().width = SizeUtilsNew.getW_Size(mActivity, 13.0f);
            ViewGroup.LayoutParams twimg = hb.imgView.getLayoutParams();
            twimg.width = SizeUtilsNew.getW_Size(mActivity, 13.0f);

            SizeUtilsNew.setTextSizeDp(mActivity, hb.textProductLikeCount, 12.0f);
            LinearLayout.LayoutParams tw_like = (LinearLayout.LayoutParams) hb.textProductLikeCount.getLayoutParams();
            tw_like.leftMargin = SizeUtilsNew.getW_Size(mActivity, 10.0f);
            hb.textProductLikeCount.setLayoutParams(tw_like);

            SizeUtilsNew.setTextSizeDp(mActivity, hb.textProductViewCount, 12.0f);
            LinearLayout.LayoutParams tw_view = (LinearLayout.LayoutParams) hb.textProductViewCount.getLayoutParams();
            tw_view.leftMargin = SizeUtilsNew.getW_Size(mActivity, 10.0f);
            hb.textProductViewCount.setLayoutParams(tw_view);

            hb.imgView.setImageResource(R.drawable.icon_view02);

        }

        // Applied last, so the width from w and the height set in either branch reach the image
        // view together.
        hb.viewImgProduct.setLayoutParams(parm);
    }

    /**
     * likeStatus becomes the wish icon's selected state, and isWide picks its scaled left margin:
     * 20 when wide, 10 otherwise. The four branches reduce to these two independent choices.
     */
    public void setImageStatus(boolean isWide, boolean likeStatus) {
        if (likeStatus) {    //isSelected
            if (isWide) {
                hb.imgWish.setSelected(true);
                LinearLayout.LayoutParams wish_tw_like = (LinearLayout.LayoutParams) hb.imgWish.getLayoutParams();
                wish_tw_like.leftMargin = SizeUtilsNew.getW_Size(mActivity, 20.0f);
            } else {
                hb.imgWish.setSelected(true);
                LinearLayout.LayoutParams tw_like = (LinearLayout.LayoutParams) hb.imgWish.getLayoutParams();
                tw_like.leftMargin = SizeUtilsNew.getW_Size(mActivity, 10.0f);
            }
        } else {
            if (isWide) {
                hb.imgWish.setSelected(false);
                LinearLayout.LayoutParams wish_tw_like = (LinearLayout.LayoutParams) hb.imgWish.getLayoutParams();
                wish_tw_like.leftMargin = SizeUtilsNew.getW_Size(mActivity, 20.0f);
            } else {
                hb.imgWish.setSelected(false);
                LinearLayout.LayoutParams tw_like = (LinearLayout.LayoutParams) hb.imgWish.getLayoutParams();
                tw_like.leftMargin = SizeUtilsNew.getW_Size(mActivity, 10.0f);
            }
        }
    }

}
