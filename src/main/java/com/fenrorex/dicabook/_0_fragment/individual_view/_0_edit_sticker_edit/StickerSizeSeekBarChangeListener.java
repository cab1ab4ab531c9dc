/*
 * Resizes the selected sticker as the user drags one of three size seek bars, and syncs the size
 * spinners when the drag ends. Each instance serves one mode: 1 scales both sides and keeps the
 * aspect ratio, 2 sets only the width and 3 sets only the height, all as a percentage of the book
 * page. A drag runs onStartTrackingTouch, then onProgressChanged for each step, which rewrites the
 * layout rect around its centre and redraws, then onStopTrackingTouch, which reselects the
 * spinners from the new size.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_sticker_edit;

import android.graphics.RectF;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.StickerDto;
import com.fenrorex.dicabook.toast.InAppToast;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.view.StickerView;

public class StickerSizeSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    private String TAG = "StickerSizeSeekBarChangeListener";

    private final EditActivity1 mActivity;
    private final EditStickerSizeFragment fragment;
    /**
     * Selects the branch in onProgressChanged; any value other than 1, 2 or 3 leaves the rect's
     * size unchanged but still redraws.
     */
    private final int mode;
    
    private final Spinner sp_size;
    private final Spinner sp_size_w;
    private final Spinner sp_size_h;

    public StickerSizeSeekBarChangeListener(EditActivity1 mActivity, EditStickerSizeFragment fragment, int mode) {
        this.mActivity = mActivity;
        this.fragment = fragment;
        this.mode = mode;

        this.sp_size = fragment.sp_size;
        this.sp_size_w = fragment.sp_size_w;
        this.sp_size_h = fragment.sp_size_h;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Hands the fragment this mode and spinner code 4 before the drag; onStopTrackingTouch
        // sets both back to 0.
        this.fragment.setListener_Seekbar(mode);

        this.fragment.setListener_Spinner(4); // none
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        StickerView mStickerView = this.fragment.mStickerView;
        if(mStickerView == null) return;

        boolean isOutSize = false;

        StickerDto dto = mStickerView.getItem();
        RectF rectF = dto.getLayoutRectF();

        float left = rectF.left;
        float top = rectF.top;
        float width_ = rectF.width();
        float height_ = rectF.height();

        float fMaxWidth = mStickerView.fBookOriWidth_title;
        float fMaxHeight = mStickerView.fBookOriHeight;
        float newWidthF = width_;
        float newHeightF = height_;

        // 세로기준 , 가로기준
        if (mode == 2) { // size_w
            // Example: progress 40 with a page width of 1000 gives 400; if getOriOutWidth is 350,
            // 400 exceeds 352, so the width becomes 350 and the out-of-size toast shows. The 2.0
            // slack lets sizes slightly over the limit pass.
            newWidthF = fMaxWidth * (progress / 100f);
            if (newWidthF > fMaxWidth) newWidthF = fMaxWidth;

            if(newWidthF > dto.getOriOutWidth() + 2.0F){
                isOutSize = true;
                newWidthF = dto.getOriOutWidth();
            }

            float touchMin = StickerDto.getViewMinTouch(mActivity);
            // The floor is the minimum touch size divided by fFitScale, which puts it in page
            // units.
            if(newWidthF < (touchMin / mStickerView.fFitScale)) newWidthF = (touchMin / mStickerView.fFitScale) ;
        }
        else if (mode == 3) { // size_h
            newHeightF = fMaxHeight * (progress / 100f);
            if (newHeightF > fMaxHeight) newHeightF = fMaxHeight;

            if(newHeightF > dto.getOriOutHeight() + 2.0F){
                isOutSize = true;
                newHeightF = dto.getOriOutHeight();
            }

            float touchMin = StickerDto.getViewMinTouch(mActivity);
            if(newHeightF < (touchMin / mStickerView.fFitScale)) newHeightF = (touchMin / mStickerView.fFitScale);
        }
        else if (mode == 1) { // size
            // The side that fills more of the page drives the scale, and the other side follows
            // the ratio. Example: 300x200 on a 1000x800 page gives rates 0.3 and 0.25, so width
            // leads; progress 50 yields 500 wide and 500 / 1.5 = 333.3 high.
            float ratio = width_ / height_;
            float widthRate = width_ / fMaxWidth;
            float heightRate = height_ / fMaxHeight;

            if (widthRate > heightRate) { // 넓이 기준
                newWidthF = fMaxWidth * (progress / 100f);
                if (newWidthF > fMaxWidth) newWidthF = fMaxWidth;
                newHeightF = newWidthF / ratio;
            } else {     // 높이 기준
                newHeightF = fMaxHeight * (progress / 100f);
                if (newHeightF > fMaxHeight) newHeightF = fMaxHeight;
                newWidthF = newHeightF * ratio;
            }


            // Both caps run in order, so the height cap can still shrink a width-capped size;
            // either cap keeps the ratio.
            if(newWidthF > dto.getOriOutWidth() + 2.0F){ // 가로 초과
                isOutSize = true;
                newWidthF = dto.getOriOutWidth();
                newHeightF = newWidthF / ratio;
            }

            if (newHeightF > dto.getOriOutHeight() + 2.0F) { // 세로 초과
                isOutSize = true;
                newHeightF = dto.getOriOutHeight();
                newWidthF = newHeightF * ratio;
            }

            float touchMin = StickerDto.getViewMinTouch(mActivity);
            // Unlike modes 2 and 3, which raise a small side to the floor, this mode drops the
            // step and keeps the old size, so the ratio holds.
            if (newWidthF < (touchMin /  mStickerView.fFitScale)) {
                newWidthF = width_;
                newHeightF = height_;
            }
            if (newHeightF < (touchMin /  mStickerView.fFitScale)) {
                newWidthF = width_;
                newHeightF = height_;
            }
        }

        // Shifting by half the size change keeps the centre fixed: width 200 at left 100 shrinking
        // to 150 moves left to 125.
        left = left + ((width_ - newWidthF) / 2);
        top = top + ((height_ - newHeightF) / 2);

        rectF = new RectF(left, top, left + newWidthF, top + newHeightF);
        dto.setLayoutRectF(rectF);
        mStickerView.setXY();
        mStickerView.setStickerImage(true);

        this.fragment.setProgressUi(0);
        mStickerView.operationListener.onSort(mStickerView.getItem());

        if(isOutSize) InAppToast.showCenter(mActivity, R.string.out_size_sticker);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d(TAG, AndroidUtils.TEST_LOG + "onStopTrackingTouch");

        // 가로 세로 스피너에 데이터 넣기, 위치 선정, 리스너설정
        this.sp_size_w.setAdapter(this.fragment.sizeWAdapter);
        
        RectF rectF = this.fragment.mItemDto.getLayoutRectF();
        float fMaxWidth = this.fragment.mStickerView.fBookOriWidth_title;
        // Converts the width back to a page percentage, e.g. 350 of 1000 gives 35, which
        // getSize_W_Position maps to a spinner index.
        int widthR = Math.round((rectF.width() / fMaxWidth) * 100);
        
        int positionW = this.fragment.getSize_W_Position(widthR);
        this.sp_size_w.setSelection(positionW, false);
        
        this.sp_size_h.setAdapter(this.fragment.sizeHAdapter);
        float fMaxHeight = this.fragment.mStickerView.fBookOriHeight;
        int heightR = Math.round((rectF.height() / fMaxHeight) * 100);
        int positionH = this.fragment.getSize_H_Position(heightR);
        this.sp_size_h.setSelection(positionH, false);


        // 비율 스피너
        this.sp_size.setAdapter(this.fragment.sizeAdapter);

        // The ratio spinner shows the larger percentage, e.g. 35 and 42 gives 42.
        int size = Math.max(widthR, heightR);
        int positionSize = this.fragment.getSizePosition(size);
        this.sp_size.setSelection(positionSize);

        this.fragment.setListener_Seekbar(0);
        this.fragment.setListener_Spinner(0);
    }
}
