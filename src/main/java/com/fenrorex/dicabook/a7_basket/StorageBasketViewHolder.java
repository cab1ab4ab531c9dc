/*
 * Holds and sizes the views of one row in the storage or basket list. The constructor finds every
 * child view by id. It hides the renewal row and the empty-picture notice, and it shows a loading
 * icon as the preview. payloadSize then sets heights, margins, paddings and text sizes through
 * SizeUtilsNew, branching on the activity's basket_mode. Keep mode drops the count and price rows,
 * and basket mode sizes the count and cover rows. Both steps work on the same public view fields,
 * so the constructor must run first, and those fields stay open for binding code to fill with
 * data.
 */
package com.fenrorex.dicabook.a7_basket;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.ResourceUtil;
import com.fenrorex.dicabook.utils.bitmap.preview.LayoutPreviewBitmapUtil;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.CheckableImageView;
import com.fenrorex.dicabook.view.LockLinearLayout;

/**
 * One instance per list row. Every view field is public so adapter code can bind data straight
 * into it.
 */
public class StorageBasketViewHolder extends RecyclerView.ViewHolder {
    public CardView cv;
    public CardView card_view;
    public ViewGroup view_product, view_price, view_cnt, view_last_save_time, layout_header, layout_parent;
    public ImageView iv_delete;
    public TextView text_title; //게시판 아이템 추가시간. + 일렬번호
    public TextView text_product; // 프리미엄 고급형 A4
    public TextView tv_keep_page_cnt, tv_last_save, tv_keep_page_renewal;
    public RelativeLayout view_layout_cnt, view_layout_renewal;
    public TextView tv_alert; // 포토북정보가 없습니다.
    public TextView tv_sold_out; // Sold Out 또는 Renewal
    public LockLinearLayout btn_delete; // 삭제하기
    public LinearLayout ll_cover_keep, ll_cover_basket; // layout_preview 커버, 책
    public Spinner spinner_cnt; //상품 수량
    public TextView text_size_cover1, text_size_cover2, text_size_cover3; // 170 x 250 mm
    public Spinner spinner_color_cover; //커버 커버색상 선택필드
    public ImageView iv_text_cover; //커버 필드안 중앙 입력된 텍스트 표시이미지
    public ImageView img_preview; // 미리보기 표지 앞 mm사이즈
    public TextView text_price, text_price_discount;
    public ViewGroup ll_center_right;
    public LinearLayout ll_exist_empty_picture; // 사진 없음 안내
    public CheckableImageView checkbox_item; //게시판체크박스
    public CardView cv_parent;
    public LayoutPreviewBitmapUtil previewUtil;

    /**
     * The Activity is used only to load the placeholder drawable. The lookups that follow assume
     * the row layout has every id. A missing view_layout_renewal, img_preview or
     * ll_exist_empty_picture throws a NullPointerException right here, because each is used at
     * once.
     */
    public StorageBasketViewHolder(Activity activity, View itemView) {
        super(itemView);
        layout_header   = itemView.findViewById(R.id.layout_header);
        view_product    = itemView.findViewById(R.id.view_product);
        view_price      = itemView.findViewById(R.id.view_price);
        view_cnt        = itemView.findViewById(R.id.view_cnt);
        view_last_save_time = itemView.findViewById(R.id.view_last_save_time);

        iv_delete        = itemView.findViewById(R.id.iv_delete);
        cv_parent       = itemView.findViewById(R.id.cv_parent);
        cv              = itemView.findViewById(R.id.cv);
        card_view       = itemView.findViewById(R.id.card_view);
        layout_parent   = itemView.findViewById(R.id.layout_parent);

        view_layout_cnt = itemView.findViewById(R.id.view_layout_cnt);
        tv_keep_page_cnt= itemView.findViewById(R.id.tv_keep_page_cnt);

        view_layout_renewal = itemView.findViewById(R.id.view_layout_renewal);
        // The renewal row starts gone, and this class never makes it visible again.
        view_layout_renewal.setVisibility(View.GONE);
        tv_keep_page_renewal= itemView.findViewById(R.id.tv_keep_page_renewal);


        checkbox_item   = itemView.findViewById(R.id.checkbox_item);//체크박스
        text_title      = itemView.findViewById(R.id.text_title); //게시판 아이템 추가시간. + 일렬번호
        text_size_cover1            = itemView.findViewById(R.id.text_size_cover1); //Cover 사이즈 표시
        text_product    = itemView.findViewById(R.id.text_product); // 컨텐츠 맨라인 설명 프리미엄 고급형 A4
        tv_last_save    = itemView.findViewById(R.id.tv_last_save); // 마지막 저장시간
        tv_alert        = itemView.findViewById(R.id.tv_alert_empty_layout); // 포토북정보가 없습니다.
        tv_sold_out     = itemView.findViewById(R.id.tv_sold_out); // Sold Out


        btn_delete      = itemView.findViewById(R.id.btn_delete); // 삭제하기


        ll_cover_basket = itemView.findViewById(R.id.ll_cover_basket); //basket 커버
        spinner_cnt     = itemView.findViewById(R.id.spinner_cnt);//상품 수량 spinner

        img_preview     = itemView.findViewById(R.id.img_preview); // 미리보기 표지 앞 mm사이즈


        ll_cover_keep   = itemView.findViewById(R.id.ll_cover_keep); //keep 커버
        spinner_color_cover = itemView.findViewById(R.id.spinner_color_cover);// 커버색상 spinner
        text_size_cover2 = itemView.findViewById(R.id.text_size_cover2); // 가로 사이즈
        iv_text_cover   = itemView.findViewById(R.id.iv_text_cover); //커버 필드안 중앙 입력된 텍스트이미지
        text_size_cover3 = itemView.findViewById(R.id.text_size_cover3); //세로 사이즈

        text_price_discount = itemView.findViewById(R.id.text_price_discount); //할인가
        ll_center_right = itemView.findViewById(R.id.ll_center_right);
        text_price      = itemView.findViewById(R.id.text_price); //원가
        ll_exist_empty_picture   = itemView.findViewById(R.id.ll_exist_empty_picture); //사진없음 알림


            // Starts every new row with the loading icon in place of a real cover preview.
            img_preview.setImageDrawable(ResourceUtil.setDrawable(activity, R.drawable.icon_album_load));
            ll_exist_empty_picture.setVisibility(View.GONE);//업로드된 사진목록이 없습니다.



    }

    /**
     * The numbers passed here (25, 10, 30 and so on) are not pixels. Each goes through
     * SizeUtilsNew, so the layout scales with the device. basket_mode must be set on the activity
     * before this call, since it picks the branches below. A mode that is neither KEEP nor BASKET
     * skips both mode blocks and still gets the 15 left margin on ll_center_right.
     */
    public void payloadSize(StorageBasketActivity activity) {
        SizeUtilsNew.setSizeWH(activity, checkbox_item, 25, 25);
        SizeUtilsNew.setMarginLinearLayout(activity, text_title, 10, 0,0,0);
        SizeUtilsNew.setPadding(activity, btn_delete, 10,10,0,10);
        // Grows the delete button's touch area by 2 scaled units. The -2 right margin on the next
        // line then pulls the button out toward the row edge by the same amount.
        AndroidUtils.touchDelegateExpand(activity, btn_delete, 2);
        SizeUtilsNew.setMarginLinearLayout(activity, btn_delete, 0, 0,-2,0);
        // Only the height of the delete icon is set, so its width comes from the layout.
        iv_delete.getLayoutParams().height = SizeUtilsNew.getW_Size(activity, 25);


        ((RelativeLayout.LayoutParams) card_view.getLayoutParams()).setMargins(SizeUtilsNew.getW_Size(activity,10),SizeUtilsNew.getW_Size(activity,10),SizeUtilsNew.getW_Size(activity,10),SizeUtilsNew.getW_Size(activity,15));
        layout_parent.setPadding(SizeUtilsNew.getW_Size(activity, 10), SizeUtilsNew.getW_Size(activity, 10), SizeUtilsNew.getW_Size(activity, 10), SizeUtilsNew.getW_Size(activity, 20));

        // One scaled height of 30 is shared by the product, price and cover-size rows and by the
        // mode-specific rows below, so all of them line up.
        int size = SizeUtilsNew.getW_Size(activity, 30);
        view_product.getLayoutParams().height = size;
        view_price.getLayoutParams().height = size;
        text_size_cover1.getLayoutParams().height = size;
        text_size_cover2.getLayoutParams().height = size;
        text_size_cover3.getLayoutParams().height = size;


        SizeUtilsNew.setMarginLinearLayout(activity, layout_header, 10, 0,10,0);
        SizeUtilsNew.setMarginLinearLayout(activity, view_last_save_time, 10, 0,10,0);

        // Keep mode shows no quantity or price, so those rows are gone and only the renewal, count
        // and keep-cover rows are sized.
        if (activity.basket_mode == StorageBasketActivity.BASKET_MODE_KEEP) {
            view_cnt.setVisibility(View.GONE);
            view_price.setVisibility(View.GONE);
            view_layout_renewal.getLayoutParams().height = size;
            view_layout_cnt.getLayoutParams().height = size;
            ll_cover_keep.getLayoutParams().height = size;
        } else if (activity.basket_mode == StorageBasketActivity.BASKET_MODE_BASKET) {
            // Basket mode adds 2.5 top and bottom margins around the cover and count rows. It also
            // sizes the color spinner, which keep mode leaves at its layout height.
            SizeUtilsNew.setMarginRelativeLayout(activity, ll_cover_basket, 0, 2.5f,0,2.5f);
            SizeUtilsNew.setMarginLinearLayout(activity, view_cnt, 0,2.5f,0,2.5f);
            view_cnt.getLayoutParams().height = size;
            view_layout_cnt.getLayoutParams().height = size;
            spinner_color_cover.getLayoutParams().height = size;
            ll_cover_basket.getLayoutParams().height = size;
        }
        // These minimum spinner widths apply in both modes, so the quantity (70) and color (150)
        // pickers don't shrink to their content.
        spinner_cnt.setMinimumWidth(SizeUtilsNew.getW_Size(activity, 70));
        spinner_color_cover.setMinimumWidth(SizeUtilsNew.getW_Size(activity, 150));

        SizeUtilsNew.setTextSizeDp(activity, text_product  , 14);
        SizeUtilsNew.setTextSizeDp(activity, tv_last_save  , 13);
        SizeUtilsNew.setTextSizeDp(activity, text_size_cover1 , 14);
        SizeUtilsNew.setTextSizeDp(activity, tv_keep_page_cnt , 14);
        SizeUtilsNew.setTextSizeDp(activity, tv_keep_page_renewal , 14);
        SizeUtilsNew.setTextSizeDp(activity, tv_sold_out   , 14);
        SizeUtilsNew.setMarginLinearLayout(activity, tv_sold_out, 10,10, 10,0);
        SizeUtilsNew.setPadding(activity, tv_sold_out, 10,0,10,0);

        SizeUtilsNew.setTextSizeDp(activity, tv_alert  , 13);

        // This cast also needs a RelativeLayout parent. In basket mode the right column is inset
        // 17, and text_size_cover1 and text_product get a further 3. Every other mode uses 15 with
        // no extra shift.
        RelativeLayout.LayoutParams ll_center_right_lp = (RelativeLayout.LayoutParams) ll_center_right.getLayoutParams();
        if (activity.basket_mode == StorageBasketActivity.BASKET_MODE_BASKET) {
            ll_center_right_lp.leftMargin = SizeUtilsNew.getW_Size(activity, 17);
            ((RelativeLayout.LayoutParams) text_size_cover1.getLayoutParams()).leftMargin = SizeUtilsNew.getW_Size(activity, 3);
            ((RelativeLayout.LayoutParams) text_product.getLayoutParams()).leftMargin = SizeUtilsNew.getW_Size(activity, 3);
        } else {
            ll_center_right_lp.leftMargin = SizeUtilsNew.getW_Size(activity, 15);
        }
    }
}
