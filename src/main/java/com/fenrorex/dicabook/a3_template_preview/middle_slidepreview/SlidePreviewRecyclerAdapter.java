/*
 * Feeds the list of slide thumbnails that sits beside the activity's pager. The constructor builds
 * one SlidePreviewData per entry of productDetailData.slideimg, all initially selected, with
 * captions from PhotoBookUtils. A full bind sizes the row, sets captions and selection, loads the
 * image with Glide into a per-holder target and wires a click that moves mActivity.pager to that
 * row. setPosition marks one row selected, notifies every row with PAYLOAD_CHECK and asks
 * mActivity.slide_recycler_view to scroll to it.
 */
package com.fenrorex.dicabook.a3_template_preview.middle_slidepreview;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a3_template_preview.TemplatePreviewActivity;
import com.fenrorex.dicabook.a3_template_preview.productdetail_response.ResponseProductDetail;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.util.ArrayList;
import java.util.List;

public class SlidePreviewRecyclerAdapter extends RecyclerView.Adapter<SlidePreviewRecyclerAdapter.SlidePreviewItemHolder> {

    String TAG = SlidePreviewRecyclerAdapter.class.getSimpleName();
    private TemplatePreviewActivity mActivity;
    ArrayList<SlidePreviewData> dataLists = new ArrayList<>();
    private String PAYLOAD_CHECK = "PAYLOAD_CHECK";

    public SlidePreviewRecyclerAdapter(final TemplatePreviewActivity mActivity, String selectProduct, ResponseProductDetail.ProductDetailData productDetailData) {

        this.mActivity = mActivity;

        // slideimg must be non-null here; it stays null when ResponseProductDetail stopped parsing
        // before reaching it.
        ArrayList<String> ary = productDetailData.slideimg;
        String bookVersion = productDetailData.getBookVersion();
        for (int i = 0; i < ary.size(); i++) {

            // Only the first two elements of the returned array are used, as the two captions.
            String[] frontBackText = PhotoBookUtils.getFrontBackText_SelectProduct(i, selectProduct, bookVersion, ary);

            SlidePreviewData slidePreviewData = new SlidePreviewData(ary.get(i), true, frontBackText[0], frontBackText[1]);
            dataLists.add(slidePreviewData);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull SlidePreviewItemHolder holder, int position, @NonNull List<Object> payloads) {
        // Each pass repeats the same two calls on the same holder, so the effect equals one call;
        // both read the row through getAdapterPosition.
        for(int i=0; i<dataLists.size(); i++){
            payloadText(holder);
            payloadCheck(holder);
        }
        // The base implementation forwards to the two-argument onBindViewHolder, so a payload
        // update still ends in a full rebind, including a new Glide load.
        super.onBindViewHolder(holder, position, payloads);
    }

    @NonNull
    @Override
    public SlidePreviewItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_slide_preview_item, parent, false);
        return new SlidePreviewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SlidePreviewItemHolder holder, final int position) {

        payloadCheck(holder);
        payloadText(holder);

        SizeUtilsNew.setMarginRelativeLayout(mActivity, holder.iv_item, 0, 5, 0, 5);
        SizeUtilsNew.setSizeH(mActivity, holder.rl_iv, 50);
        SizeUtilsNew.setSizeH(mActivity, holder.iv_item, 50);
        SizeUtilsNew.setSizeWHOfDimenResId(mActivity, holder.rl_parent, R.dimen.template_slide_width, R.dimen.template_slide_height_);

        // text setting
        SizeUtilsNew.setMatchTextSizeWidth_Px(holder.tv_item1.getTextSize(), holder.tv_item1);
        SizeUtilsNew.setMatchTextSizeWidth_Px(holder.tv_item2.getTextSize(), holder.tv_item2);


        // A recycled holder may still own a load for an earlier row; clearing it stops that bitmap
        // landing here and, through onLoadCleared, shows the placeholder.
        if (holder.imageTarget != null) {
            Glide.with(mActivity).clear(holder.imageTarget);
        }
        holder.imageTarget = Glide.with(mActivity).asBitmap().load(dataLists.get(position).img)
                .placeholder(R.drawable.icon_album_load)
                .override(SizeUtilsNew.getW_Size(mActivity, 50))
                .fitCenter()
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        holder.iv_item.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        // Width follows the bitmap's aspect ratio at the container's current
                        // height, e.g. an 800x600 bitmap gives about 1.333, so a 150 px high
                        // container becomes 200 px wide after the int cast.
                        float rotio = (float) resource.getWidth() / (float) resource.getHeight();

                        holder.rl_iv.getLayoutParams().width = (int) (holder.rl_iv.getLayoutParams().height * rotio);
                        holder.iv_item.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);

                        // Failed loads show the no-image icon in place of the placeholder.
                        holder.iv_item.setImageResource(R.drawable.icon_album_no_image);
                    }
                });

        holder.rl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when this row was bound.
                mActivity.pager.setCurrentItem(position);
            }
        });

    }

    /**
     * Requires the holder to be tied to a row: getAdapterPosition returns -1 otherwise and
     * dataLists.get would throw.
     */
    private void payloadCheck(@NonNull SlidePreviewItemHolder holder) {
        SlidePreviewData data = dataLists.get(holder.getAdapterPosition());
        holder.rl_iv.setSelected(data.isSelected);
    }

    /**
     * Empty or null captions hide their TextView entirely (GONE) instead of leaving blank space.
     */
    private void payloadText(@NonNull SlidePreviewItemHolder holder) {
        SlidePreviewData data = dataLists.get(holder.getAdapterPosition());
        if(TextUtils.isEmpty(data.tv1)){
            holder.tv_item1.setVisibility(View.GONE);
        }else{
            holder.tv_item1.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(data.tv2)){
            holder.tv_item2.setVisibility(View.GONE);
        }else{
            holder.tv_item2.setVisibility(View.VISIBLE);
        }

        holder.tv_item1.setText(data.tv1);
        holder.tv_item2.setText(data.tv2);
    }

    @Override
    public int getItemCount() {
        return dataLists.size();
    }

    /**
     * After this call exactly one entry has isSelected true; an out-of-range position throws at
     * the get, after every entry has already been cleared.
     */
    public void setPosition(int position) {

        // setSelectOff
        for (int i = 0; i < dataLists.size(); i++) {
            dataLists.get(i).isSelected = false;
        }

        dataLists.get(position).isSelected = true;

        // Each row is notified with PAYLOAD_CHECK, which reaches the three-argument
        // onBindViewHolder.
        notifyItemChanged_();
        mActivity.slide_recycler_view.smoothScrollToPosition(position);
    }

    void notifyItemChanged_() {
        for (int i = 0; i < dataLists.size(); i++) {
            notifyItemChanged(i, PAYLOAD_CHECK);
        }
    }

    public class SlidePreviewItemHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_parent;
        RelativeLayout rl_iv;
        TextView tv_item1, tv_item2;
        ImageView iv_item;
        /**
         * Kept so the next bind of this holder can cancel the previous load.
         */
        CustomTarget<Bitmap> imageTarget;

        SlidePreviewItemHolder(@NonNull View itemView) {
            super(itemView);

            rl_parent = itemView.findViewById(R.id.rl_parent);
            rl_iv = itemView.findViewById(R.id.rl_iv);
            tv_item1 = itemView.findViewById(R.id.tv_item1);
            tv_item2 = itemView.findViewById(R.id.tv_item2);
            iv_item = itemView.findViewById(R.id.iv_item);

        }
    }

}
