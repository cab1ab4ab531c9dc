/*
 * Binds each entry of the static WishManager.wishLists into a card in a two-column grid. A card
 * shows a thumbnail, a cover-type label, optional promotion and badge images, the title with its
 * pages/cuts text, and a delete button. All sizes are worked out once in the constructor from the
 * screen width and applied in every holder's constructor. Tapping a card opens a preview for
 * result REQ_WISH. Delete shows a confirmation popup, calls the server, and on code "200" removes
 * the item locally, updates the activity's count and closes the activity once the list is empty.
 */
package com.fenrorex.dicabook.a10wish.adaper;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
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
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a10wish.WishActivity;
import com.fenrorex.dicabook.a3_template_preview.TemplatePreviewActivity;
import com.fenrorex.dicabook.manager.wish.WishManager;
import com.fenrorex.dicabook.network.response.ResponseWishList;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.bitmap.BitmapUtils;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

public class WishAdapter extends RecyclerView.Adapter<WishAdapter.WishHolder> {
    private String TAG = "WishAdapter";
    private final WishActivity mActivity;

    public static final int SPAN_CNT = 2;
    private final int screenX;
    private final int totalMargin;
    private final int viewParentW;
    private final int margin10;
    private final int imgW;
    private final int margin5;
    private final int cardViewRadiusMargin;
    private final int radius;

    private final int VIEW_TYPE_LEFT = 1;
    private final int VIEW_TYPE_RIGHT = 2;


    /**
     * Derives every card size from the screen width. For example, if screenX is 1080 and getW_Size
     * returns 60 for 30 and 20 for 10, then viewParentW is 1080/2 - 60 = 480. imgW is then 480 -
     * 2*20 - 20 = 420.
     */
    public WishAdapter(WishActivity mActivity) {
        this.mActivity = mActivity;

        screenX = SizeUtilsNew.getScreenSize(mActivity).x;

        totalMargin = SizeUtilsNew.getW_Size(mActivity, 30);

        viewParentW = screenX/SPAN_CNT - totalMargin ;

        margin10 = SizeUtilsNew.getW_Size(mActivity, 10);
        margin5 = SizeUtilsNew.getW_Size(mActivity, 5);
        radius = SizeUtilsNew.getW_Size(mActivity, 10);
        cardViewRadiusMargin = radius * 2;
        imgW = viewParentW - cardViewRadiusMargin-margin10;
    }

    @NonNull
    @Override
    public WishHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wish_item_layout, null);
        return new WishHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull WishHolder holder, int position) {
        // finalPosition is captured by the click listeners below, which is why a removal must
        // rebind the following items so that they capture their new positions.
        int finalPosition = holder.getAdapterPosition();
        ResponseWishList.WishItem item = WishManager.wishLists.get(finalPosition);



        int size = WishManager.wishLists.size();

        int sizeLarge = SizeUtilsNew.getW_Size(mActivity, 15);
        int sizeSmall = SizeUtilsNew.getW_Size(mActivity, 7.5f);

        int row = finalPosition / SPAN_CNT;


        if (row == 0){
            holder.parent.setPadding(0,0,0, sizeLarge);
        }
        // Only the row whose index equals size / SPAN_CNT gets the larger top padding. For
        // example, with 5 items size / 2 = 2, so the single item at index 4 gets it. Every other
        // row gets small padding above and below.
        if (size / SPAN_CNT == row){
            holder.parent.setPadding(0,sizeLarge,0, sizeSmall);
        }else{
            holder.parent.setPadding(0,sizeSmall,0, sizeSmall);
        }

        // Opening the preview for result makes WishActivity refetch the list when the user comes
        // back.
        holder.cv_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = TemplatePreviewActivity.getIntent(mActivity, item);
                mActivity.startActivityForResult(intent, mActivity.REQ_WISH);
            }
        });

        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The positive listener performs the delete. Passing null for the other listener
                // means cancelling only closes the popup.
                PopupUtil.showBasicPopup(mActivity, mActivity.getString(R.string.wish_alert_delete), mActivity.getString(R.string.wish_alert_delete_ok), mActivity.getString(R.string.wish_alert_delete_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AndroidUtils.showProgress(mActivity);

                        String type = WishManager.WISH_DELETE;

                        WishManager.insert_delete_WishList(mActivity, item.kind, item.cover_id, type, item.colorid_select, new WishManager.InsertDelete() {
                            @Override
                            public void result(String msg, String resultcode) {
                                // Only resultcode "200" counts as success. Any other code shows
                                // the server message. A null code skips both branches, but the
                                // count and progress are still updated below.
                                if (resultcode!=null){
                                    if (resultcode.equals("200")){
                                        WishManager.insertWish(mActivity, mActivity.parent, type);
                                        // Removes the item by the captured position, then rebinds
                                        // from that point on. For example, if index 1 of 4 is
                                        // deleted, the former items 2 and 3 become 1 and 2 and are
                                        // bound again with their new finalPosition.
                                        WishManager.wishLists.remove(finalPosition);
                                        Log.d(TAG, "mActivity.wishLists.size():"+ WishManager.wishLists.size());
                                        notifyItemRemoved(finalPosition);
                                        notifyItemRangeChanged(finalPosition, WishManager.wishLists.size());
                                    }else{
                                        InAppToast.showCenter(mActivity, msg);
                                    }
                                }
                                mActivity.setTvWishCnt();
                                AndroidUtils.dismissProgress();

                                // Deleting the last item closes the screen.
                                if (WishManager.wishLists==null || WishManager.wishLists.isEmpty()){
                                    mActivity.finish();
                                }
                            }
                        });

                    }
                }, null, PopupBase.UI_MODE_CANCEL_DELETE);
            }
        });


        String thumimg = item.thumimg;
        String title =item.title;

        String coverName = "";
        String kind = item.kind;
        // Picks the cover icon and label by comparing against localized strings; standing photos
        // hide the icon. If no branch matches, coverName stays empty and the label below shows
        // only the book type name.
        String coverStr = PhotoBookUtils.getCoverStr(mActivity, kind);

        holder.iv_cover.setVisibility(View.VISIBLE);
        if (coverStr.equals(mActivity.getString(R.string.text_dicabook))){
            coverName= mActivity.getString(R.string.text_true_photobook);
            holder.iv_cover.setImageDrawable(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.product_simple, null));
        }else if (coverStr.equals(PhotoBookUtils.getClassicDesign(mActivity))){
            coverName = mActivity.getString(R.string.text_true_photobook);
            holder.iv_cover.setImageDrawable(PhotoBookUtils.getClassicDesign_Drawable( mActivity));
        }else if (coverStr.equals(mActivity.getString(R.string.text_photobook_leather))){
            coverName= mActivity.getString(R.string.text_true_photobook);
            holder.iv_cover.setImageDrawable(ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.product_leather, null));
        } else if (coverStr.equals(mActivity.getString(R.string.text_standing_photo))){
            coverName= mActivity.getString(R.string.text_standing_photo);
            holder.iv_cover.setVisibility(View.GONE);
        }


        String proimg = item.proimg;
        // TextUtils.isEmpty treats null and "" alike, so a missing URL hides the view.
        if (!TextUtils.isEmpty(proimg)){
            Glide.with(mActivity).load(proimg).fitCenter().into(holder.img_pro);
            holder.img_pro.setVisibility(View.VISIBLE);
        }else{
            holder.img_pro.setVisibility(View.GONE);
        }

        String badgeimg = item.badgeimg;
        if (!TextUtils.isEmpty(badgeimg)){
            Glide.with(mActivity).load(badgeimg).fitCenter().into(holder.img_badgeimg);
            holder.img_badgeimg.setVisibility(View.VISIBLE);
        }else{
            holder.img_badgeimg.setVisibility(View.GONE);
        }

        // Glide's single-argument override asks for an imgW by imgW bitmap. Only
        // "photobookleather" is loaded straight into the view; every other kind goes through a
        // target that draws a shadow with BitmapUtils.addShadow before showing it.
        if (kind.equals("photobookleather")){
            Glide.with(mActivity).asBitmap().override(imgW)
                    .load(thumimg).into(holder.iv_img);
        }else{
            Glide.with(mActivity).asBitmap().override(imgW)
                    .load(thumimg).into(new CustomViewTarget<ImageView, Bitmap>(holder.iv_img) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Bitmap shadowBitmap = BitmapUtils.addShadow(mActivity,resource,20);
                    holder.iv_img.setImageBitmap(shadowBitmap);
                }

                // Clear and failure are left empty, so the view keeps whatever it already showed.
                @Override
                protected void onResourceCleared(@Nullable Drawable placeholder) { }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) { }
            });
        }

        //item_page_cut
        String page = item.page;
        String item_page = "";
        // A value such as "24pages" is cut to "24"; any other value is used as it is. With
        // image_count "30", pageContent becomes " 24p 30" followed by the text_cut string.
        if (item.page.contains("pages")){
            item_page = item.page.split("pages")[0];
        }else{
            item_page = page;
        }
        String item_page_cut = item.image_count;

        String pageContent = " "+item_page + "p " + item_page_cut +mActivity.getString(R.string.text_cut);

        // Posted so the measuring runs after layout, when view_text has a real width.
        holder.view_text.post(new Runnable() {
            @Override
            public void run() {
                int wordPadding = SizeUtilsNew.getW_Size(mActivity, 6);
                int view_wid = holder.view_text.getWidth() - wordPadding;
                Paint itemTitlePaint = holder.tv_item_title.getPaint();
                float item_title_width = itemTitlePaint.measureText(title);

                Paint tvPaint = holder.tv_item_page_cut.getPaint();
                float item_page_cut_width = tvPaint.measureText(pageContent);

                // The title gets the width left after the page/cut text. For example, with
                // view_wid 400 and the page text measuring 150, 250 remains. A title measuring 300
                // is then set to 250 minus wordPngMargin, while a title measuring 200 keeps 200.
                float item_page_width = view_wid - item_page_cut_width;

                ViewGroup.LayoutParams layoutParams = holder.tv_item_title.getLayoutParams();
                int wordPngMargin = SizeUtilsNew.getW_Size(mActivity, 4);
                if (item_title_width < item_page_width){
                    layoutParams.width = (int) (item_title_width);
                }else{
                    layoutParams.width = (int) item_page_width - wordPngMargin;
                }
                holder.tv_item_title.setLayoutParams(layoutParams);

                holder.tv_item_title.setText(title);
                // The text view receives one more leading space on top of the one already in
                // pageContent.
                holder.tv_item_page_cut.setText(" "+pageContent);
            }
        });

        String bookTypeName = BookTypeSizeUtil.getBookTypeName(item.booktype);

        holder.tv_cover.setText(coverName+ " "+bookTypeName);



    }

    @Override
    public int getItemViewType(int position) {
        // With SPAN_CNT at 2, the remainder is only 0 or 1, giving the left and right view types.
        int i = position % SPAN_CNT;
        if (i == 0){
            return VIEW_TYPE_LEFT;
        }else if (i == 1){
            return VIEW_TYPE_RIGHT;
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Reports an empty grid once finish() has been called, or while the shared list is null.
        if (mActivity.isFinishing() || WishManager.wishLists== null){
            return 0;
        }

        return WishManager.wishLists.size();
    }

    /**
     * Each holder fixes its view sizes once, when it is created, from the adapter's precomputed
     * values.
     */
    public class WishHolder extends RecyclerView.ViewHolder {
        public ViewGroup parent;
        public ViewGroup view_parent;
        public ViewGroup view_img;
        public CardView cv_parent;

        public ImageView iv_img;
        public ImageView iv_delete;

        public ImageView iv_cover;
        public ImageView img_pro;
        public ImageView img_badgeimg;

        private final ViewGroup view_text;
        private final ViewGroup view_text_item_page;
        private final TextView tv_item_title;
        private final TextView tv_cover;
        private final TextView tv_item_page_cut;

        public WishHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            view_parent = itemView.findViewById(R.id.view_parent);
            view_img = itemView.findViewById(R.id.view_img);

            cv_parent = itemView.findViewById(R.id.cv_parent);
            iv_img = itemView.findViewById(R.id.iv_img);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            img_pro = itemView.findViewById(R.id.img_pro);
            img_badgeimg = itemView.findViewById(R.id.img_badgeimg);

            view_text = itemView.findViewById(R.id.view_text);
            view_text_item_page = itemView.findViewById(R.id.view_text_item_page);

            tv_item_title = itemView.findViewById(R.id.tv_item_title);
            tv_cover = itemView.findViewById(R.id.tv_cover);
            tv_item_page_cut = itemView.findViewById(R.id.tv_item_page_cut);

            ViewGroup.LayoutParams layoutParamsImgParent = view_img.getLayoutParams();
            layoutParamsImgParent.width = viewParentW;
            layoutParamsImgParent.height = viewParentW;

            // The promotion and cover icons are both pushed down by viewParentW minus half of
            // coverH.
            float coverH = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.cover_height);

            LinearLayout.LayoutParams ll_img_pro = (LinearLayout.LayoutParams)img_pro.getLayoutParams();
            ll_img_pro.topMargin = (int) (viewParentW- coverH/2);

            LinearLayout.LayoutParams ll_img_cover = (LinearLayout.LayoutParams)iv_cover.getLayoutParams();
            ll_img_cover.topMargin = (int) (viewParentW- coverH/2);

            ViewGroup.LayoutParams layoutParams = view_parent.getLayoutParams();
            layoutParams.width = viewParentW;

            ViewGroup.LayoutParams layoutParamsCardParent = cv_parent.getLayoutParams();
            layoutParamsCardParent.width = viewParentW;
            layoutParamsCardParent.height = viewParentW;

            ViewGroup.LayoutParams layoutParamsImg = iv_img.getLayoutParams();
            layoutParamsImg.width = imgW;
            layoutParamsImg.height = imgW;

            // Places a 25-unit square button near the card's top-right corner. With viewParentW
            // 480, a button 50 wide, radius 20 and margin5 10, leftMargin = 480 - 25 - 20 - 10 =
            // 425 and topMargin = 20 - 25 + 10 = 5.
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) iv_delete.getLayoutParams();
            int iv_deleteWid = SizeUtilsNew.getW_Size(mActivity, 25);
            relativeLayoutParams.leftMargin = viewParentW - (iv_deleteWid/2) - cardViewRadiusMargin/2 - margin5;
            relativeLayoutParams.topMargin = cardViewRadiusMargin/2 - (iv_deleteWid/2) + margin5;
            relativeLayoutParams.width = iv_deleteWid;
            relativeLayoutParams.height = iv_deleteWid;

            // The text block sits half of coverH plus margin5 from its anchor and is inset by the
            // corner radius on both sides.
            RelativeLayout.LayoutParams view_textParams = (RelativeLayout.LayoutParams) view_text.getLayoutParams();
            view_textParams.topMargin = (int) (coverH/2) + margin5;
            view_textParams.leftMargin = cardViewRadiusMargin/2;
            view_textParams.rightMargin = cardViewRadiusMargin/2;
        }
    }
}
