/*
 * Binds one thumbnail cell per page, with sizes, front/back labels, a selection check and a page
 * bitmap that LayoutPreviewBitmapUtil builds and hands back through a callback. The item count
 * comes from the list passed in, but page data and cell sizes are read from the activity's
 * mEditItem and thumb fields, so both must describe the same pages. A PAYLOAD_CHECK payload
 * refreshes only the check state, so the selection can move without rebuilding bitmaps. Tapping a
 * cell asks the activity to scroll the preview pager to that page.
 */
package com.fenrorex.dicabook.a6_preview.activity.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_edit.utils.EditUtils;
import com.fenrorex.dicabook.a6_preview.activity.PreviewActivity;
import com.fenrorex.dicabook.a6_preview.holder.PreviewThumbHolder;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.databinding.ViewPreviewThumbBinding;
import com.fenrorex.dicabook.utils.bitmap.preview.LayoutPreviewBitmapUtil;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.util.ArrayList;
import java.util.List;

public class PreviewThumbAdapter extends RecyclerView.Adapter<PreviewThumbHolder> {

    private String TAG = "PreviewThumbAdapter";
    private final PreviewActivity mActivity;

    /**
     * The list is owned by the caller, and only its size and the elements' hash codes are read
     * here.
     */
    private final ArrayList<PageDto> mItem;
    /**
     * Holds only the most recently inflated binding, while each holder keeps its own.
     */
    private ViewPreviewThumbBinding binding;

    public final int VIEW_ITEM = 1;

    /**
     * The activity passes this to notifyItemChanged to update just the check mark.
     */
    public static final String PAYLOAD_CHECK = "PAYLOAD_CHECK";

    //생성자
    public PreviewThumbAdapter(
            PreviewActivity activity,
            ArrayList<PageDto> items
    ) {
        mActivity = activity;
        mItem = items;
    }

    @Override
    public int getItemCount() {
        return mItem.size();
    }

    @Override
    public long getItemId(int position) {
        return mItem.get(position).hashCode();
    }



    @NonNull
    @Override
    public PreviewThumbHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        binding = ViewPreviewThumbBinding.inflate(mActivity.getLayoutInflater());
        return new PreviewThumbHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewThumbHolder holder, int position, @NonNull List<Object> payloads) {
        boolean hasPayload = false;
        // Every payload is cast to String. An empty list means a full rebind and falls through to
        // the two-argument bind.
        for(int i=0; i<payloads.size(); i++) {
            if( ((String) payloads.get(i)).equals(PAYLOAD_CHECK) ) {
                hasPayload = true;
                break;
            }
        }
        if( hasPayload ) {
            payloadSelect(holder, position);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewThumbHolder itemHolder, int position) {
        // While the activity is finishing, the cell is left as it was.
        if( mActivity.isFinishing() ) return;

        // 패딩
        SizeUtilsNew.setPadding(mActivity, itemHolder.binding.viewParent, 10f, 5f, 10f, 0f);

        // 텍스트
        SizeUtilsNew.setTextSizeDp(mActivity, itemHolder.binding.textItemFirst, 10f);
        SizeUtilsNew.setTextSizeDp(mActivity, itemHolder.binding.textItemSec, 10f);

        // 이미지 뷰 높이
        SizeUtilsNew.setSizeH_ofDimen(mActivity, itemHolder.binding.viewImg, R.dimen.view_thumb_img_height);

        // The click listener and the bitmap callback both capture this position, not the position
        // argument.
        final int adapterPosition = itemHolder.getAdapterPosition();
        final PageDto pageDto = mActivity.mEditItem.getPageDtoLists().get(adapterPosition);
        payloadSelect(itemHolder, adapterPosition);

        // 클릭 이벤트 : 미리보기 스크롤 애니메이션
        itemHolder.binding.viewParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( mActivity.getViewPagerPreview() == null ) return;

                mActivity.moveSmoothPosition(adapterPosition, true);
            }
        });

        // 현재 아이템 텍스트 설정
        Glide.with(mActivity).clear(itemHolder.binding.imgItem);

        // The labels come from the static EditActivity1.sEditItem, not from mActivity.mEditItem.
        String[] texts = EditUtils.getFrontBackText(EditActivity1.sEditItem, adapterPosition);

        itemHolder.binding.textItemFirst.setText(texts[0]);
        itemHolder.binding.textItemSec.setText(texts[1]);

        ViewGroup.LayoutParams layoutParams = itemHolder.binding.viewParent.getLayoutParams();

        layoutParams.width = mActivity.thumbItemWidth;
        layoutParams.height = mActivity.thumbItemHeight;

        itemHolder.binding.viewParent.setLayoutParams(layoutParams);

        // pageType 1 marks a cover page, and a cover's width includes getBookTitleSize().
        boolean isCover = pageDto.pageType == 1;
        float[] wh = mActivity.mEditItem.getBookWH(isCover);
        float ww = isCover ? wh[0] + mActivity.mEditItem.getBookTitleSize() : wh[0];
        float hh = wh[1];

        // Each dimension is doubled to cover both sides of the cell.
        float padding_w = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.preview_thumb_padding_w) * 2f;
        float padding_t = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.preview_thumb_padding_t) * 2f;
        float text_h = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.preview_thumb_text_height) * 2f;

        float mmw = mActivity.thumbItemWidth - padding_w;
        float mmh = mActivity.thumbItemHeight - padding_t - text_h;

        // Fits the page inside the free area. For example, a 200x240 cell with padding_w 20,
        // padding_t 10 and text_h 30 leaves 180x200. A 100x150 page then gives min(1.8, 1.333) =
        // 1.333, and a 133x200 bitmap is requested.
        float scale = Math.min(mmw/ww, mmh/hh);

        // 너비와 높이를 영역에 딱 맞추기
        RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) itemHolder.binding.imgItem.getLayoutParams();
        // The image view fills the whole free area, while the requested bitmap only has the fitted
        // size.
        imgLayoutParams.width = (int) mmw;
        imgLayoutParams.height = (int) mmh;
        itemHolder.binding.imgItem.setLayoutParams(imgLayoutParams);

        LayoutPreviewBitmapUtil util = new LayoutPreviewBitmapUtil();
        util.getLayoutPreviewBitmap(
                mActivity,
                mActivity.mEditItem,
                adapterPosition,
                pageDto,
                (int)(ww*scale),
                (int)(hh*scale),
                true,
                isCover,
                true,
                false,
                true,
                true,
                false,
                new LayoutPreviewBitmapUtil.OnPreviewLayoutCreateListener() {
                    @Override
                    public void onLayoutCreateListener(Bitmap cb) {
                        if( cb != null ) {
                            if( mActivity.isFinishing() ) return;
                            // Drops the bitmap if the holder was rebound to another position while
                            // it was being built.
                            if( itemHolder.getAdapterPosition() != adapterPosition ) return;

                            int cb_width = cb.getWidth();
                            int cb_height = cb.getHeight();

                            // Each label takes half the bitmap width, and the check overlay and
                            // text row match the bitmap size, so they line up with the drawn page
                            // rather than with the larger image view.
                            itemHolder.binding.textItemFirst.setWidth(cb_width / 2);
                            itemHolder.binding.textItemSec.setWidth(cb_width / 2);

                            RelativeLayout.LayoutParams checkParams = (RelativeLayout.LayoutParams) itemHolder.binding.ivCheck.getLayoutParams();
                            checkParams.width = cb_width;
                            checkParams.height = cb_height;
                            itemHolder.binding.ivCheck.setLayoutParams(checkParams);

                            itemHolder.binding.rlText.getLayoutParams().width = cb_width;

                            itemHolder.binding.imgItem.setImageBitmap(cb);
                        }
                    }
                }
        );
    }

    private void payloadSelect(PreviewThumbHolder itemHolder, int position) {
        // Only the activity's current position shows as checked, and both bind paths call this.
        itemHolder.binding.ivCheck.setChecked(mActivity.sCurrentPosition == position);
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_ITEM;
    }
}
