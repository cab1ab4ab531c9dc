/*
 * Holds the views of one gallery list row and sizes them for one of two layouts chosen by the
 * isTwo flag. The constructor looks up every child view and then applies the row width and sizing
 * through setLayoutWidth, which can also be called again later. setImageStatus separately sets the
 * wish icon's selected state and its left margin. All sizes come from SizeUtilsNew using the
 * holder's Activity.
 */
package com.fenrorex.dicabook._0_fragment.opengallery.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class OpenGalleryOneItemHolder extends RecyclerView.ViewHolder {

    public LinearLayout layout_parent, layout_hash;
    public ViewGroup view_img_product, vote_commend;
    public ImageView img_product, img_wish, img_badgeimg;
    private ImageView img_view;
    public TextView text_product_date, text_product_title, text_product_category, text_product_size, text_product_pages, text_product_view_count, text_product_like_count;
    public View btn_wish, view_view;
    protected Activity mActivity;

    /**
     * with is passed straight to setLayoutWidth as the row's layout width, so it can be a pixel
     * size or a LayoutParams constant such as MATCH_PARENT.
     */
    public OpenGalleryOneItemHolder(Activity activity, View itemView, int with, boolean isTwo) {
        super(itemView);

        this.mActivity = activity;
        initHolder(itemView, with, isTwo);
    }

    /**
     * All lookups must come before setLayoutWidth, which uses these fields; a missing id for any
     * view it touches leaves a null field and fails there.
     */
    private void initHolder(View view, int width, boolean isTwo) {
        layout_parent = view.findViewById(R.id.layout_parent);
        view_img_product = view.findViewById(R.id.view_img_product);
        img_product = view.findViewById(R.id.img_product);
        img_badgeimg = view.findViewById(R.id.img_badgeimg);
        text_product_date = view.findViewById(R.id.text_product_date);
        text_product_title = view.findViewById(R.id.text_product_title);
        btn_wish = view.findViewById(R.id.btn_wish);
        view_view = view.findViewById(R.id.view_view);
        text_product_category = view.findViewById(R.id.text_product_category);
        text_product_size = view.findViewById(R.id.text_product_size);
        text_product_pages = view.findViewById(R.id.text_product_pages);
        text_product_view_count = view.findViewById(R.id.text_product_view_count);
        text_product_like_count = view.findViewById(R.id.text_product_like_count);
        vote_commend = view.findViewById(R.id.vote_commend);
        img_wish = view.findViewById(R.id.img_wish);
        img_view = view.findViewById(R.id.img_view);
        layout_hash = view.findViewById(R.id.layout_hash);

        setLayoutWidth(width, isTwo);
    }

    /**
     * The parent width is applied before the isFinishing check, so it is set even for a finishing
     * Activity; all other sizing is then skipped.
     */
    public void setLayoutWidth(int width, boolean isTwo) {
        ViewGroup.LayoutParams params = layout_parent.getLayoutParams();
        params.width = width;
        layout_parent.setLayoutParams(params);

        if (mActivity.isFinishing())
            return;

        SizeUtilsNew.setTextSizeDp(mActivity, text_product_date, 10);

        // isTwo takes the larger values: 15 text, 25-wide icons and the
        // opengallery_list_item_image_height height, against 10 or 12 text, 13-wide icons and the
        // _two dimension otherwise. Each branch sets some properties the other leaves alone, so
        // calling again with the opposite flag keeps those values from the earlier call.
        if (isTwo) {
            text_product_date.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) layout_hash.getLayoutParams()).topMargin = SizeUtilsNew.getW_Size(mActivity, 20);
            // Top and bottom padding share the same value; left and right padding are kept.
            int p = SizeUtilsNew.getW_Size(mActivity, 20);
            int p2 = SizeUtilsNew.getW_Size(mActivity, 20);
            btn_wish.setPadding(btn_wish.getPaddingLeft(), p, btn_wish.getPaddingRight(), p2);
            view_view.setPadding(view_view.getPaddingLeft(), p, view_view.getPaddingRight(), p2);

            view_img_product.getLayoutParams().height = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.opengallery_list_item_image_height);

            // Only the icon widths are set; heights stay as the layout gives them.
            img_wish.getLayoutParams().width = SizeUtilsNew.getW_Size(mActivity, 25);
            img_view.getLayoutParams().width = SizeUtilsNew.getW_Size(mActivity, 25);
            text_product_date.setVisibility(View.VISIBLE);
            text_product_pages.setVisibility(View.VISIBLE);
            SizeUtilsNew.setTextSizeDp(mActivity, text_product_title, 15);
            SizeUtilsNew.setTextSizeDp(mActivity, text_product_category, 15);
            SizeUtilsNew.setTextSizeDp(mActivity, text_product_size, 15);
            SizeUtilsNew.setTextSizeDp(mActivity, text_product_pages, 15);
            SizeUtilsNew.setTextSizeDp(mActivity, text_product_view_count, 15);

            // One margin converted from 10 is shared by the like and view count texts.
            int p1 = SizeUtilsNew.getW_Size(mActivity, 10);

            SizeUtilsNew.setTextSizeDp(mActivity, text_product_like_count, 15);
            // Only this branch sets the count texts to WRAP_CONTENT width; a later call with isTwo
            // false does not undo it.
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) text_product_like_count.getLayoutParams();
            params2.leftMargin = p1;
            params2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            text_product_like_count.setLayoutParams(params2);

            SizeUtilsNew.setTextSizeDp(mActivity, text_product_view_count, 15);
            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) text_product_view_count.getLayoutParams();
            params3.leftMargin = p1;
            params3.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            text_product_view_count.setLayoutParams(params3);

            img_view.setImageResource(R.drawable.icon_view01);
        } else {
            // GONE, so the date takes no space in this layout.
            text_product_date.setVisibility(View.GONE);
            LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams) layout_hash.getLayoutParams();
            params0.topMargin = SizeUtilsNew.getW_Size(mActivity, 20);
            int p = SizeUtilsNew.getW_Size(mActivity, 20);
            int p2 = SizeUtilsNew.getW_Size(mActivity, 20);
            btn_wish.setPadding(btn_wish.getPaddingLeft(), p, btn_wish.getPaddingRight(), p2);
            view_view.setPadding(view_view.getPaddingLeft(), p, view_view.getPaddingRight(), p2);
            // Size and pages texts get their 10 left margin only in this branch, so the isTwo
            // branch keeps whatever was set before.
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) text_product_size.getLayoutParams();
            params1.leftMargin = SizeUtilsNew.getW_Size(mActivity, 10);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) text_product_pages.getLayoutParams();
            params2.leftMargin = SizeUtilsNew.getW_Size(mActivity, 10);
            SizeUtilsNew.setTextSizeDp(mActivity, text_product_title, 10);
            SizeUtilsNew.setTextSizeDp(mActivity, text_product_category, 10);
            SizeUtilsNew.setTextSizeDp(mActivity, text_product_size, 10);
            SizeUtilsNew.setTextSizeDp(mActivity, text_product_pages, 10);

            view_img_product.getLayoutParams().height = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.opengallery_list_item_image_height_two);

            img_wish.getLayoutParams().width = SizeUtilsNew.getW_Size(mActivity, 13);
            img_view.getLayoutParams().width = SizeUtilsNew.getW_Size(mActivity, 13);

            // Counts use 12 here, larger than the 10 of the other texts in this branch.
            SizeUtilsNew.setTextSizeDp(mActivity, text_product_like_count, 12);
            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) text_product_like_count.getLayoutParams();
            params3.leftMargin = SizeUtilsNew.getW_Size(mActivity, 10);
            text_product_like_count.setLayoutParams(params3);
            SizeUtilsNew.setTextSizeDp(mActivity, text_product_view_count, 12);
            LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) text_product_view_count.getLayoutParams();
            params4.leftMargin = SizeUtilsNew.getW_Size(mActivity, 10);
            text_product_view_count.setLayoutParams(params4);

            // The view icon differs per layout: icon_view02 here, icon_view01 for isTwo.
            img_view.setImageResource(R.drawable.icon_view02);
        }
    }

    /**
     * The four branches reduce to two independent rules: the wish icon's selected state equals
     * isSelected, and its left margin comes from 20 when isView is true and from 10 otherwise.
     */
    public void setImageStatus(boolean isView, boolean isSelected) {
        if (isSelected) {
            if (isView) {
                img_wish.setSelected(true);
                ((LinearLayout.LayoutParams) img_wish.getLayoutParams()).leftMargin = SizeUtilsNew.getW_Size(mActivity, 20);
            } else {
                img_wish.setSelected(true);
                ((LinearLayout.LayoutParams) img_wish.getLayoutParams()).leftMargin = SizeUtilsNew.getW_Size(mActivity, 10);
            }
        } else {
            if (isView) {
                img_wish.setSelected(false);
                ((LinearLayout.LayoutParams) img_wish.getLayoutParams()).leftMargin = SizeUtilsNew.getW_Size(mActivity, 20);
            } else {
                img_wish.setSelected(false);
                ((LinearLayout.LayoutParams) img_wish.getLayoutParams()).leftMargin = SizeUtilsNew.getW_Size(mActivity, 10);
            }
        }
    }


}
