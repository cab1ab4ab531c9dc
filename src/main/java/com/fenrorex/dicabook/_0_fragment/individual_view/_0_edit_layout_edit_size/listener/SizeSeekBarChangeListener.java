/*
 * Resizes the layout being edited as the size seek bar moves. Each progress change runs doReSize.
 * It maps progress 0..max onto 13%..100% of the book's title width or height, then computes a new
 * width and height that keep the layout's aspect ratio and center. It stores the result as the
 * layout DTO's rect, syncs the spinner, and runs move-out checks and re-sorting through the UI
 * thread. It relies on the fragment's mLayoutView and mLayoutDto and on the manager's mLayoutView,
 * which setSizeAdapter binds.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_edit_size.listener;

import android.graphics.RectF;
import android.util.Log;
import android.widget.SeekBar;

import com.fenrorex.dicabook._0_fragment.individual_view.BookFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_edit_size.EditLayoutSizeFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_edit_size.manager.LayoutSizeManager;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.utils.PhotoBookUtils;

public class SizeSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    private String TAG = SizeSeekBarChangeListener.class.getSimpleName();;
    private final EditActivity1 mActivity;
    private final EditLayoutSizeFragment editLayoutSizeFragment;
    private final LayoutSizeManager layoutSizeManager;

    public SizeSeekBarChangeListener(EditActivity1 activity, EditLayoutSizeFragment editLayoutSizeFragment, LayoutSizeManager layoutSizeManager) {
        this.mActivity = activity;
        this.editLayoutSizeFragment = editLayoutSizeFragment;
        this.layoutSizeManager = layoutSizeManager;
    }

    /**
     * Set to true only between the start and the end of a touch drag on the seek bar.
     */
    boolean isResizing = false;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so a setProgress made by code also resizes the layout.
        doReSize(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isResizing = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isResizing = false;
        // The manager's adapter is set again before the final progress is selected; since list
        // entry i holds i, the progress is used directly as the spinner index.
        editLayoutSizeFragment.binding.spSize.setAdapter(layoutSizeManager.sizeAdapter);

        int progress = seekBar.getProgress();
        editLayoutSizeFragment.binding.spSize.setSelection(progress, false);
    }

    public void doReSize(int progress) {
        // Any missing piece ends the call before isChanged is set, so nothing is marked as edited.
        if(mActivity.isFinishing()) return;
        if(editLayoutSizeFragment == null) return;
        if(editLayoutSizeFragment.mLayoutView == null) return;
        if(editLayoutSizeFragment.mLayoutDto == null) return;

        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if(individualViewFragment == null) return;

        BookFragment.SetItemListener listener = individualViewFragment.getCurrentListener();
        if(listener == null) return;

        editLayoutSizeFragment.isChanged = true;

        // milimeter 로 계산함.
        PageDto pageDto = layoutSizeManager.mLayoutView.getPageDto();
        RectF layoutRect = editLayoutSizeFragment.mLayoutDto.getLayoutRectF();

        float[] bookTitleDisplay = pageDto.getBookWHDistance_Title(EditActivity1.sEditItem);
        float[] bookTitle = pageDto.getBookWH_Title(EditActivity1.sEditItem);

        // 화면으로 나오는 wh
        float bookTitleDisplayWidth = bookTitleDisplay[0];
        float bookTitleDisplayHeight = bookTitleDisplay[1];

        // 실제 책 wh
        float bookTitleWidth = bookTitle[0];
        float bookTitleHeight = bookTitle[1];

        // 고정되는 중심점
        float layoutCenterX = layoutRect.centerX();
        float layoutCenterY = layoutRect.centerY();

        // 현재 layout wh
        float layoutDisWidth = layoutRect.width();
        float layoutDisHeight = layoutRect.height();
        // The current width-to-height ratio is kept for the new size, and the old center is kept
        // as well.
        float layoutDisWDivH = layoutDisWidth / layoutDisHeight; // 현재 layout 비율

        // 0 - size_max
        int nPart_0 = progress;

        // 13 ~ 100.
        float nPart_13 = ((float)(100 - 13) / (float)(editLayoutSizeFragment.binding.sbSizeRatio.getMax() - 0)) * (float)(nPart_0 - 0) + 13;
        float layoutSizeRatio = nPart_13 / 100F;

        float distance = pageDto.getLayoutDistance();

        float newWidth_Mm = 0F;
        float newHeight_Mm = 0F;
        // Real book size over displayed size. Dividing a fraction of the real book size by it
        // brings the value to the display scale.
        float displayRatio_Width  = bookTitle[0] / bookTitleDisplay[0];
        float displayRatio_Height  = bookTitle[1] / bookTitleDisplay[1];

        // Example: book width 200, display width 100 (ratio 2), progress 50 (ratio 0.565),
        // distance 5. The width is 200*0.565/2+5 = 61.5, and the height is 61.5 divided by the
        // current aspect.
        if(PhotoBookUtils.isHorizontalLayout(EditActivity1.sEditItem, layoutSizeManager.mLayoutView.getPageDto(), layoutSizeManager.mLayoutDto)) {
            // 가로레이아웃이면, 너비를 기준으로 처리한다.

            newWidth_Mm = ((bookTitleWidth * layoutSizeRatio) / displayRatio_Width) + distance;
            newHeight_Mm = newWidth_Mm / layoutDisWDivH;
        } else {
            // 세로레이아웃이면, 책의 세로를 기준으로 처리한다.

            float bookHeightSize = bookTitleHeight * layoutSizeRatio;
            // A vertical layout that is wider than tall converts the height-based target into a
            // width through the aspect, then derives the height from that width. Otherwise the
            // height is set directly.
            if (layoutDisWDivH > 1F) {
                // 가로가 더 긴 레이아웃은 너비로 환산한다.
                newWidth_Mm = bookHeightSize * layoutDisWDivH / displayRatio_Width + distance;
                newHeight_Mm = newWidth_Mm / layoutDisWDivH;
            } else {
                newHeight_Mm = bookHeightSize / displayRatio_Height + distance;
                newWidth_Mm = newHeight_Mm * layoutDisWDivH;
            }

            Log.d(TAG, "");
        }

        // The new rect is centered on the old center, so the layout grows or shrinks in place.
        RectF newLayoutRect = new RectF(layoutCenterX - newWidth_Mm / 2F,
                layoutCenterY - newHeight_Mm / 2F,
                layoutCenterX + newWidth_Mm / 2F,
                layoutCenterY + newHeight_Mm / 2F );

        editLayoutSizeFragment.mLayoutDto.setLayoutRectF(newLayoutRect);

        // 여기서 레이아웃영역과 스피너 사이즈를 맞추기 위한 작업을 한다.
        layoutSizeManager.curSizeProgress = layoutSizeManager.getSizeProgress();
        editLayoutSizeFragment.binding.spSize.setSelection(progress, false);

        // Order matters: the move-out check runs first, then the width/height/round update, and
        // last the layout is re-sorted with its new rect.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                listener.onProcessCheckOutMoveOut();
                listener.onWHRoundChange();

                editLayoutSizeFragment.mLayoutView.operationListener.onSort(editLayoutSizeFragment.mLayoutDto);
            }
        });
    }
}
