/*
 * Binds the preview screen's page thumbnails in a RecyclerView. Each row shows a rendered spread,
 * two page labels and a check mark on the page the activity marks as current. The item count comes
 * from the list given to the constructor, while page data, labels and sizes come from the
 * activity's mEditItem, sCode and thumb dimensions. Tapping a row asks the activity to scroll its
 * pager to that row, and a PAYLOAD_CHECK partial update refreshes only the check mark.
 * LayoutPreviewBitmapUtil renders the image asynchronously, and the image is applied only if the
 * holder still shows the same position.
 */
package com.fenrorex.dicabook.a6_preview.activitiy.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a6_preview.activitiy.PreviewActivity;
import com.fenrorex.dicabook.a6_preview.holder.PreviewThumbHolder;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.utils.bitmap.preview.LayoutPreviewBitmapUtil;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.util.ArrayList;
import java.util.List;

/** 페이지 썸네일 **/
public class PreviewThumbAdapter extends RecyclerView.Adapter {
    private String TAG = "PreviewThumbAdapter";
    private final ArrayList<PageDto> mItem;
    private final PreviewActivity mActivity;
    /**
     * Payload that the payload-aware onBindViewHolder recognises to redo only the check state,
     * skipping the full rebind and the image render.
     */
    public static final String PAYLOAD_CHECK = "PAYLOAD_CHECK";

    public final int VIEW_ITEM = 1;

    public PreviewThumbAdapter(PreviewActivity mActivity, ArrayList<PageDto> mItem) {
        this.mActivity = mActivity;
        this.mItem = mItem;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_preview_thumb, null);
        return new PreviewThumbHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, List payloads) {
        // Only String payloads are expected, and any other type fails the cast. The first
        // PAYLOAD_CHECK updates the check and returns. With no match, the super call falls through
        // to the full two-argument bind below.
        PreviewThumbHolder _holder = (PreviewThumbHolder)holder;
        for(int i=0; i<payloads.size(); i++) {
            String payload = (String) payloads.get(i);
            switch (payload) {
                case PAYLOAD_CHECK:
                    payloadSelect(_holder, position);
                    return;
            }
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding stops once the activity is finishing, so no sizing or image rendering starts
        // against a closing screen.
        if (mActivity.isFinishing()) return;
        final PreviewThumbHolder itemHolder = (PreviewThumbHolder) holder;

        SizeUtilsNew.setPadding(mActivity, itemHolder.view_parent, 10, 5, 10, 0);
        SizeUtilsNew.setSizeWH(mActivity, itemHolder.view_parent, 200, 100);
        SizeUtilsNew.setTextSizeDp(mActivity, itemHolder.text_item_first, 8);
        SizeUtilsNew.setTextSizeDp(mActivity, itemHolder.text_item_first, 10);
        SizeUtilsNew.setTextSizeDp(mActivity, itemHolder.text_item_sec, 10);
        SizeUtilsNew.setSizeH_ofDimen(mActivity, itemHolder.view_img, R.dimen.view_thumb_img_height);

        // This position is captured once and then used for the page lookup, the click target and
        // the later staleness check in the image callback.
        final int adapterPosition = holder.getAdapterPosition();

        // Page data is read from the activity's edit item rather than mItem, so both lists must
        // cover the same positions.
        final PageDto pageDTO = mActivity.mEditItem.getPageArray().get(adapterPosition);

        payloadSelect(itemHolder, adapterPosition);

        // The listener holds this bind's position, and a later rebind replaces it.
        itemHolder.view_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mActivity.viewpager_preview != null){
                    mActivity.moveSmoothPosition(adapterPosition, true);
                }
            }
        });

        // Cancels any Glide request still tied to this recycled image view before a new bitmap is
        // rendered for it.
        Glide.with(mActivity).clear(itemHolder.img_item);

        // In this branch, position 0 is the back and front cover. Other positions number two pages
        // each: position 3 gives fCur 6, labelled 5 and 6.
        if(mActivity.sCode.equalsIgnoreCase("dicabook")){
            if(adapterPosition == 0){
                itemHolder.text_item_first.setText(mActivity.getString(R.string.text_cover_back));
                itemHolder.text_item_sec.setText(mActivity.getString(R.string.text_cover_front));
            }else {
                int fCur = adapterPosition * 2;
                itemHolder.text_item_first.setText("" + (fCur - 1));
                itemHolder.text_item_sec.setText("" + (fCur));
            }
        }else if(mActivity.sCode.equalsIgnoreCase("photobook")){
            if(adapterPosition == 0){
                itemHolder.text_item_first.setText(mActivity.getString(R.string.text_cover_back));
                itemHolder.text_item_sec.setText(mActivity.getString(R.string.text_cover_front));
            }else if(adapterPosition == 1) {
                itemHolder.text_item_first.setText("");
                itemHolder.text_item_sec.setText(mActivity.getString(R.string.text_cover_prolog));
            }else if(adapterPosition == mActivity.mEditItem.getPageArray().size()-1){
                itemHolder.text_item_first.setText(mActivity.getString(R.string.text_cover_epilogue));
                itemHolder.text_item_sec.setText("");
            }else {
                int cur = (adapterPosition - 1) * 2;
                itemHolder.text_item_first.setText("" + (cur - 1));
                itemHolder.text_item_sec.setText("" + (cur));
            }
        }else if(mActivity.sCode.equalsIgnoreCase("photobookleather")){
            {
                // This code has no cover spread: position 0 gives fCur 2, labelled 1 and 2.
                int fCur = (adapterPosition+1) * 2;
                itemHolder.text_item_first.setText("" + (fCur - 1));
                itemHolder.text_item_sec.setText("" + (fCur));
            }
        }else if(mActivity.sCode.equalsIgnoreCase("standingphoto")){
            if(adapterPosition == 0){
                itemHolder.text_item_first.setText(mActivity.getString(R.string.text_cover_back));
                itemHolder.text_item_sec.setText(mActivity.getString(R.string.text_cover_front));
            }else {
                int fCur = adapterPosition * 2;
                itemHolder.text_item_first.setText("" + (fCur - 1));
                itemHolder.text_item_sec.setText("" + (fCur));
            }
        }
        // The row takes the activity's thumbItemWidth and thumbItemHeight.
        ViewGroup.LayoutParams params = itemHolder.view_parent.getLayoutParams();
        params.width = mActivity.thumbItemWidth;
        params.height = mActivity.thumbItemHeight;
        itemHolder.view_parent.setLayoutParams(params);

        // mPageType 1 marks a cover. That picks cover dimensions from getBookWH and widens the
        // page by the book title size below.
        boolean b_is_cover = (pageDTO.mPageType == 1);

        final float[] bookWH = mActivity.mEditItem.getBookWH(b_is_cover);
        final float page_w_iu = bookWH[0];
        final float page_h_iu = bookWH[1];

        // 표지는 책등(제목) 폭을 더함
        float new_page_w_iu;
        if(b_is_cover){
            new_page_w_iu = page_w_iu + mActivity.mEditItem.getBookTitleSize();
        } else {
            new_page_w_iu = page_w_iu;
        }

        float preview_thumb_padding_w = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.preview_thumb_padding_w);
        float preview_thumb_padding_h = SizeUtilsNew.getW_SizeOfDimenResId(mActivity, R.dimen.preview_thumb_padding_t);
        float preview_thumb_text_h = SizeUtilsNew.getW_SizeOfDimenResId(mActivity,R.dimen.preview_thumb_text_height);
        // layout_图片宽度 // preview_thumb_padding_w은 좌우 여백(2) 각 1씩
        float width = mActivity.thumbItemWidth - (preview_thumb_padding_w*2);
        // layout_图片高度 // 상하 여백과 페이지수 텍스트 높이를 뺌
        float height = mActivity.thumbItemHeight - (preview_thumb_padding_h*2) - (preview_thumb_text_h*2);

        // The smaller ratio keeps the whole page inside the box. For example, a 180 by 80 box and
        // a 360 by 100 page give min(0.5, 0.8) = 0.5, so the preview is 180 by 50.
        float f_scale = Math.min(width / new_page_w_iu, height / page_h_iu);

        float layout_preview_width = new_page_w_iu * f_scale;
        float layout_preview_height = page_h_iu * f_scale;

        // The image view gets the full box, while the bitmap itself is rendered at the fitted
        // size.
        RelativeLayout.LayoutParams img_item_params = (RelativeLayout.LayoutParams)itemHolder.img_item.getLayoutParams();
        img_item_params.width = (int)width;
        img_item_params.height = (int)height;
        itemHolder.img_item.setLayoutParams(img_item_params);

        LayoutPreviewBitmapUtil layoutPreviewBitmapUtil = new LayoutPreviewBitmapUtil();

        // The callback can arrive after this holder has been recycled for another page, which is
        // why it rechecks the adapter position before touching the views.
        layoutPreviewBitmapUtil.getLayoutPreviewBitmap(mActivity, mActivity.mEditItem, adapterPosition, pageDTO, (int) layout_preview_width, (int) layout_preview_height, true, b_is_cover, true, false, true, true, false, new LayoutPreviewBitmapUtil.OnPreviewLayoutCreateListener() {
            @Override
            public void onLayoutCreateListener(Bitmap bitmap) {
                // A null bitmap leaves the image view cleared.
                if (bitmap != null ) {
                    if (mActivity.isFinishing())return;
                    // If the holder was rebound to another position in the meantime, this bitmap
                    // belongs to a different page and is dropped.
                    if(holder.getAdapterPosition() == adapterPosition) {
                        int bmap_width = bitmap.getWidth();
                        int bmap_height = bitmap.getHeight();
                        // Each label takes half the bitmap width, so the two numbers sit under the
                        // left and right pages. The check overlay and the text row are sized to
                        // the bitmap.
                        itemHolder.text_item_first.setWidth(bmap_width / 2);
                        itemHolder.text_item_sec.setWidth(bmap_width / 2);

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemHolder.iv_check.getLayoutParams();
                        layoutParams.width = bmap_width;
                        layoutParams.height = bmap_height;
                        itemHolder.iv_check.setLayoutParams(layoutParams);

                        itemHolder.rl_text.getLayoutParams().width = bmap_width;

                        itemHolder.img_item.setImageBitmap(bitmap);
                    }
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mItem.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids come from each page object's hashCode, so they are only as stable as PageDto's
        // hashCode.
        return mItem.get(position).hashCode();
    }

    /**
     * A row is checked only when its position equals the activity's sCurrentPosition.
     */
    private void payloadSelect(PreviewThumbHolder holder, int position){
        holder.iv_check.setChecked(mActivity.sCurrentPosition == position);
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_ITEM;
    }
}
