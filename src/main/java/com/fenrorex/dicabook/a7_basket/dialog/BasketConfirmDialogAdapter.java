/*
 * Binds each selected basket item to a row showing a preview of its first page, title, cover and
 * size text, page count, price and order count. Leather photobooks also show their color name in
 * that color. The color comes from the activity's cached leather list. The preview bitmap is built
 * asynchronously by LayoutPreviewBitmapUtil and stored on the first PageDto's images field, so
 * later binds of the same item reuse it instead of rendering again. Each holder keeps its own
 * preview task. A rebind cancels the previous task before creating a new one. setLayoutParams
 * resizes the card and image to the bitmap's aspect ratio.
 */
package com.fenrorex.dicabook.a7_basket.dialog;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a7_basket.Price_Ori_DIS;
import com.fenrorex.dicabook.a7_basket.StorageBasketActivity;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.network.response.ResponseProductLeather;
import com.fenrorex.dicabook.utils.FormatterUtil;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.ResourceUtil;
import com.fenrorex.dicabook.utils.bitmap.preview.LayoutPreviewBitmapUtil;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.util.ArrayList;

class BasketConfirmDialogAdapter extends RecyclerView.Adapter<BasketConfirmDialogAdapter.BasketConfirmDialogHolder> {

    private final StorageBasketActivity mActivity;
    private final ArrayList<EditItem> selectedItems;
    /**
     * Pixel width read from a dimen once in the constructor. It is the edge of the square preview
     * area that each book is scaled to cover when rendering.
     */
    private final float basket_img_size_width_img;

    /**
     * Leather colors are looked up later from the activity's cache, so only the activity and item
     * list are kept here.
     */
    public BasketConfirmDialogAdapter(StorageBasketActivity activity, ArrayList<EditItem> selectedItems, ArrayList<ResponseProductLeather.ProductResponseData> LeatherList) {
        this.mActivity = activity;
        this.selectedItems = selectedItems;

        this.basket_img_size_width_img = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.basket_img_size_width_img);
    }


    @Override
    public int getItemCount() {
        return selectedItems.size();
    }

    @Override
    public BasketConfirmDialogHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // R파일 inflate하고 viewHolder에 리턴
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_basket_confirm_dialog, null);
        // Each created holder starts with no preview task; previewUtil stays null until the first
        // bind.
        return new BasketConfirmDialogHolder(view);
    }


    @Override
    public void onBindViewHolder(final @NonNull BasketConfirmDialogHolder itemHolder, final int position) {
        // 각 위치에 문자열 세팅
        final EditItem editItem = selectedItems.get(position);
        // Text sizes and margins are reapplied on every bind, including for recycled holders.
        SizeUtilsNew.setTextSizeDp(mActivity, itemHolder.text_title, 13);
        SizeUtilsNew.setTextSizeDp(mActivity, itemHolder.text_product_size_cover, 12);
        SizeUtilsNew.setTextSizeDp(mActivity, itemHolder.text_page_cnt, 12);
        SizeUtilsNew.setTextSizeDp(mActivity, itemHolder.tv_cnt, 12);
        SizeUtilsNew.setTextSizeDp(mActivity, itemHolder.tv_cnt_text, 12);
        SizeUtilsNew.setTextSizeDp(mActivity, itemHolder.tv_price_text, 12);
        SizeUtilsNew.setTextSizeDp(mActivity, itemHolder.tv_price, 12);
        SizeUtilsNew.setTextSizeDp(mActivity, itemHolder.text_price_discount, 12);
        SizeUtilsNew.setTextSizeDp(mActivity, itemHolder.text_product_size_cover, 12);
        SizeUtilsNew.setMarginLinearLayout(mActivity, itemHolder.ll_center,10,10,10,10);
        SizeUtilsNew.setMarginLinearLayout(mActivity, itemHolder.viewRight,15,0,0,0);
        // The outer card is a fixed square from a dimen, while the inner card is resized per
        // bitmap in setLayoutParams.
        SizeUtilsNew.setSizeWH_OfDimen(mActivity,itemHolder.cv_parent, R.dimen.basket_img_size_dialog, R.dimen.basket_img_size_dialog);

        // Only the first page is used for the preview and the title check. An item with an empty
        // page list throws IndexOutOfBoundsException here. A pageType of 1 marks a title page.
        final PageDto pageDto = editItem.getPageDtoLists().get(0);
        boolean mTitle = (pageDto.pageType == 1);

        float[] wh = editItem.getBookWH(mTitle);
        // For a title page the title size is added to the book width before scaling.
        final float book_width = mTitle ? editItem.getBookTitleSize() + wh[0] : wh[0];
        final float book_height = wh[1];

        // imageView는 square 입니다.
        float ratio = Math.max(basket_img_size_width_img / book_width, basket_img_size_width_img / book_height);
        // The larger of the two scale factors is used, so the render covers the square on both
        // axes. For example, a 300 px square and a 200x100 book give factors 1.5 and 3; 3 is
        // taken, giving 600x300.
        final float downWidth = book_width * ratio;
        final float downHeight = book_height * ratio;

        // The loading icon replaces any image a recycled holder still shows from a previous item.
        itemHolder.img_preview.setImageDrawable(ResourceUtil.setDrawable(mActivity, R.drawable.icon_album_load));

        // 이전 작업이 있으면 취소합니다.
        if (itemHolder.previewUtil != null) {
            // The callback writes into this holder, so an old task left running could later put
            // another item's preview into this reused row.
            itemHolder.previewUtil.imageTaskCancel();
        }
        itemHolder.previewUtil = new LayoutPreviewBitmapUtil();
        // 사진 비동기 으로 load합니다.
        itemHolder.img_preview.setImageDrawable(ResourceUtil.setDrawable(mActivity, R.drawable.icon_album_load));
        itemHolder.previewUtil.setLayoutPreviewBitmap(mActivity, editItem, position, editItem.getPageDtoLists().get(0), // 리스트에는 첫 페이지 [0]
                downWidth, downHeight, true, mTitle, false, true, true, true, false,
                new LayoutPreviewBitmapUtil.OnPreviewLayoutCreateListener() {
                    @Override
                    public void onLayoutCreateListener(final Bitmap images) {
                        // A null bitmap leaves the loading icon in place. A finishing activity is
                        // skipped so Glide does not load into a closing screen.
                        if (images == null || mActivity.isFinishing()) {
                            return;
                        }
                        // Cards are sized to the bitmap's ratio before Glide loads into them.
                        setLayoutParams(itemHolder, images);

                        pageDto.images = images; // 다시 그리지 않도록 이미지 저장해둠
                        Glide.with(mActivity)
                                .load(images)
                                .placeholder(R.drawable.icon_album_load)
                                .error(R.drawable.icon_album_no_image)
                                .thumbnail(0.1f)
                                .fitCenter()
                                .into(itemHolder.img_preview);
                    }
                });

        // A bitmap cached from an earlier bind is shown directly, and the new task is then never
        // started.
        final PageDto pageDto_ = pageDto;
        // 이미 bitmap이 있으면 바로 load 합니다.
        if (pageDto_.images != null) {
            if (!mActivity.isFinishing()) {
                setLayoutParams(itemHolder, pageDto_.images);
                Glide.with(mActivity)
                        .load(pageDto_.images)
                        .error(R.drawable.icon_album_no_image)
                        .thumbnail(0.1f)
                        .fitCenter()
                        .into(itemHolder.img_preview);
            }
        } else {
            // Rendering starts only when nothing is cached; the listener above is already
            // registered by this point.
            itemHolder.previewUtil.imageTaskStart();
        }

        // The default label is the photobook text, and leather keeps that same text but sets the
        // leather flag. A null cover string throws at equalsIgnoreCase.
        boolean isPhotoBookLeather = false;
        String coverStr = mActivity.getString(R.string.text_true_photobook);
        String bookCover = editItem.getBookCover();
        if (bookCover.equalsIgnoreCase("photobookleather")) {
            coverStr = mActivity.getString(R.string.text_true_photobook);
            isPhotoBookLeather = true;
        } else if (bookCover.equalsIgnoreCase("standingphoto")) {
            coverStr = mActivity.getString(R.string.text_standing_photo);
        }

        Price_Ori_DIS price_ori_dis = new Price_Ori_DIS(editItem);

        String wonStr = mActivity.getString(R.string.text_won_basket);
        Typeface typeFace = PhotoBookUtils.getFontTypeFace(mActivity);
        // Weight 600 needs the API 28 Typeface.create overload; older devices keep the current
        // face.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int WEIGHT_SEMI_BOLD = 600;
            boolean ITALIC = false;
            itemHolder.text_price_discount.setTypeface(Typeface.create(typeFace, WEIGHT_SEMI_BOLD, ITALIC));
        }
        // Only text_price_discount shows a price. It uses the same sale-or-original choice as the
        // dialog's total, so the row prices add up to that total.
        itemHolder.tv_price.setVisibility(View.GONE);
        if (price_ori_dis.isSale) {
            itemHolder.text_price_discount.setText(FormatterUtil.CommaSettingFloat(String.valueOf(price_ori_dis.salePrice_cnt)) + wonStr);
        } else {
            itemHolder.text_price_discount.setText(FormatterUtil.CommaSettingFloat(String.valueOf(price_ori_dis.oriPrice_cnt)) + wonStr);
        }
        itemHolder.text_price_discount.setTextColor(mActivity.getResources().getColor(R.color.black));
        itemHolder.text_title.setText(PhotoBookUtils.getTitlePreview(editItem, mActivity.basket_mode));
        String CoverStr_ = PhotoBookUtils.getCoverStr(mActivity, editItem.getBookCover());
        // The cover text is blanked when it equals the standing-photo label, which coverStr may
        // already carry for standing photos.
        if (CoverStr_.equals(mActivity.getString(R.string.text_standing_photo))) {
            CoverStr_ = "";
        }
        /** 사이즈 / 제본방식 */
        itemHolder.text_product_size_cover.setText(coverStr + " " + editItem.getmSizeName().split(" ")[0] + " " + CoverStr_);
        // 면 수 / 색상
        String page_cnt = editItem.getInnerPageCnt_pow2() + "page";

        // This is a linear, case-insensitive search of the cached leather list by color id. bFind
        // is needed because data holds the last element even when nothing matched. With no match,
        // text_page_cnt is not set in this bind.
        if (isPhotoBookLeather) {
            String colorId = editItem.getColorId();
            boolean bFind = false;
            ResponseProductLeather.ProductResponseData data = null;
            for (ResponseProductLeather.ProductResponseData data_ : mActivity.getProductLeatherDataLists_cache()) {
                data = data_;
                if (data_.COLOR_ID.equalsIgnoreCase(colorId)) {
                    // 찾은경우
                    bFind = true;
                    break;
                }
            }
            if (bFind) {
                // parseColor throws IllegalArgumentException if the stored code is not a valid
                // color string.
                int colorRGB16 = Color.parseColor(data.COLOR_16_CODE);
                String colorName = data.getColorStr();
                int color_length = colorName.length();
                String text = colorName + " / " + page_cnt;
                SpannableStringBuilder spannable = new SpannableStringBuilder(text);
                // Only the color name is colored, from index 0 to its length. For example, in
                // "Brown / 40page" just the first five characters take the leather color.
                spannable.setSpan(new ForegroundColorSpan(colorRGB16), 0, color_length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                itemHolder.text_page_cnt.setText(spannable);
            }
        } else {
            itemHolder.text_page_cnt.setText(page_cnt);
        }
        // getOrderCnt is a string; a non-numeric value throws NumberFormatException here.
        int orderCnt = Integer.parseInt(editItem.getOrderCnt());
        itemHolder.tv_cnt.setText(orderCnt + mActivity.getResources().getString(R.string.gun));
    }

    /**
     * Fits the bitmap inside a square of the dialog image dimen while keeping its aspect ratio.
     * With a 200 px square, a 600x300 bitmap (ratio 2) gives 200x100 and a 300x600 bitmap (ratio
     * 0.5) gives 100x200. A square bitmap falls to the else branch and gets 200x200.
     */
    private void setLayoutParams(BasketConfirmDialogAdapter.BasketConfirmDialogHolder itemHolder, Bitmap images) {
        float imgSize = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.basket_img_size_dialog_img);
        final float img_width;
        final float img_height;
        float layoutRatio = (float) images.getWidth() / (float) images.getHeight();
        if (layoutRatio > 1) {
            // 이미지가 가로가 긴 경우
            img_width = imgSize;
            img_height = imgSize / layoutRatio;
        } else {
            img_width = imgSize * layoutRatio;
            img_height = imgSize;
        }
        // The inner card and the image get the same size, with fractions truncated by the int
        // casts.
        ViewGroup.LayoutParams lp = itemHolder.cv.getLayoutParams();
        lp.width = (int) img_width;
        lp.height = (int) img_height;
        itemHolder.cv.setLayoutParams(lp);

        ViewGroup.LayoutParams lp2 = itemHolder.img_preview.getLayoutParams();
        lp2.width = (int) img_width;
        lp2.height = (int) img_height;
        itemHolder.img_preview.setLayoutParams(lp2);

    }


    /**
     * Caches the row's views once per holder and carries that row's current preview task.
     */
    class BasketConfirmDialogHolder extends RecyclerView.ViewHolder {
        /**
         * Replaced on every bind, after the previous instance's task is cancelled.
         */
        public LayoutPreviewBitmapUtil previewUtil;
        private final ViewGroup ll_center;
        private final ViewGroup viewRight;
        private final TextView text_product_size_cover;
        private final TextView text_title;
        private final TextView tv_cnt;
        private final TextView tv_cnt_text;
        private final TextView tv_price_text;
        private final TextView tv_price;
        private final TextView text_page_cnt;
        private final TextView text_price_discount;
        private final CardView cv;
        private final CardView cv_parent;
        private final ImageView img_preview;


        public BasketConfirmDialogHolder(View itemView) {
            super(itemView);

            ll_center = itemView.findViewById(R.id.ll_center);
            viewRight = itemView.findViewById(R.id.viewRight);
            text_product_size_cover = itemView.findViewById(R.id.text_product_size_cover);
            text_title = itemView.findViewById(R.id.text_title);
            tv_cnt = itemView.findViewById(R.id.tv_cnt);
            tv_cnt_text = itemView.findViewById(R.id.tv_cnt_text);
            tv_price_text = itemView.findViewById(R.id.tv_price_text);
            tv_price = itemView.findViewById(R.id.tv_price);
            text_page_cnt = itemView.findViewById(R.id.text_page_cnt);
            text_price_discount = itemView.findViewById(R.id.text_price_discount);
            img_preview = itemView.findViewById(R.id.img_preview);
            cv_parent = itemView.findViewById(R.id.cv_parent);
            cv = itemView.findViewById(R.id.cv);

        }

    }

}
