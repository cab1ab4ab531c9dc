/*
 * Maps a 0–100 seek bar to the spacing between the layouts of a page. setPageDto works out how
 * much distance one progress step is worth and places the thumb. onSeeking converts progress to a
 * distance and runs it through checkLayoutDistance. When the check changes the value, it restores
 * the previous distance and snaps the thumb back, and in every case it then notifies the page
 * listener. Releasing the thumb saves an undo item.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.onSeekChangeListener;

import android.graphics.RectF;
import android.util.Log;

import com.fenrorex.dicabook._0_fragment.individual_view.BookFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.EditLayoutCountFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.view.indicator.IndicatorSeekBar;
import com.fenrorex.dicabook.view.indicator.OnSeekChangeListener;
import com.fenrorex.dicabook.view.indicator.SeekParams;

import java.util.ArrayList;

public class DistanceSeekBarChangeListener implements OnSeekChangeListener {
    private String TAG = "DistanceSeekBarChangeListener";

    private final float PROGRESS_MAX = 100f;
    private PageDto mPageDto;
    private EditItem mEditItem;
    private float maxDisRatio;

    private EditActivity1 mActivity;
    private EditLayoutCountFragment editLayoutCountFragment;

    public DistanceSeekBarChangeListener(EditActivity1 activity, EditLayoutCountFragment editLayoutCountFragment) {
        mActivity = activity;
        this.editLayoutCountFragment = editLayoutCountFragment;
    }

    public void setPageDto(EditItem sEditItem, PageDto pageDto) {
        this.mPageDto = pageDto;
        this.mEditItem = sEditItem;
        // The maximum distance is measured against the activity's static sEditItem, not the
        // sEditItem argument.
        float personViewWidth = pageDto.getMaxDistance_ofTitle(EditActivity1.sEditItem);

        editLayoutCountFragment.seek_bar_distance.setMax(PROGRESS_MAX);
        // With a maximum distance of 50, each step is worth 0.5, so a stored distance of 20
        // becomes progress 40.
        maxDisRatio =  (personViewWidth / PROGRESS_MAX);
        // checkLayoutDistance also writes its input to the PageDto as a side effect, and may
        // return a different value before the conversion.
        int progress = (int) (checkLayoutDistance(mPageDto.getBookDistance()) / maxDisRatio);
        editLayoutCountFragment.seek_bar_distance.setProgress(progress);
    }


    @Override
    public void onSeeking(SeekParams seekParams) {
        if (mPageDto == null)
            return;

        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if (individualViewFragment == null)
            return;

        BookFragment.SetItemListener listener = individualViewFragment.getListener(individualViewFragment.getEditViewPagePosition());
        if (listener == null)
            return;

        // For example, progress 60 × 0.5 gives a candidate distance of 30.
        float bookDistance = seekParams.progress * maxDisRatio;
        float oldDistance = mPageDto.getBookDistance();
        float afterBookDistance = checkLayoutDistance(bookDistance);

        // This is an exact float comparison: any change made by the check means a layout would
        // shrink below its minimum.
        if (bookDistance != afterBookDistance) {
            // The check has already stored the rejected candidate, so the previous distance has to
            // be written back here.
            mPageDto.setBookDistance(oldDistance);
            float progress = oldDistance / maxDisRatio;
            editLayoutCountFragment.seek_bar_distance.setProgress(Math.round(progress));

            Log.d(TAG, "bookDistance: " + bookDistance + "\tafterBookDistance: "+afterBookDistance+"\tprogress: " + progress);
        }
        listener.onDistanceChange();
    }


    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        mActivity.undoRedoManager.saveItem();
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

    }



    // 페이지 안에서 layout들 사이에 거리 체크 고정
    public float checkLayoutDistance(float bookDistance) {

        // Without a page, fragment or listener, the candidate is returned untouched and is not
        // stored.
        if (mPageDto == null) {
            return bookDistance;
        }

        IndividualViewFragment individualView_Fragment = mActivity.getIndividualViewFragment();

        if (individualView_Fragment == null)
            return bookDistance;

        BookFragment.SetItemListener listener = individualView_Fragment.getListener(individualView_Fragment.getEditViewPagePosition());
        if (listener == null)
            return bookDistance;

        // The candidate is stored before measuring, and mPageDto is passed into getLayoutDisRectF
        // for each layout.
        mPageDto.setBookDistance(bookDistance);

        ArrayList<LayoutDto> list_layout = mPageDto.getmLayoutArray();

        float[] bookWH = mPageDto.getBookWH_Title(EditActivity1.sEditItem);

        for (int i = 0; i < list_layout.size(); i++) {
            LayoutDto layoutDto = list_layout.get(i);

            // Layouts without a view on the current page are skipped and do not constrain the
            // distance.
            if (listener.onGetLayoutView(layoutDto) == null)
                continue;

            RectF checkRectF = layoutDto.getLayoutDisRectF(EditActivity1.sEditItem, mPageDto);
            RectF layoutRectF = layoutDto.getLayoutRectF();
            if (PhotoBookUtils.isHorizontalLayout(mEditItem, mPageDto, layoutDto)) {
                // Horizontal layouts are checked by width against 13% of the book width; the
                // others are checked by height against 13% of the book height.
                float minWidth = bookWH[0] * 0.13f;
                float maxWidth = bookWH[0] * 1f;
                if (checkRectF.width() < minWidth) {

                    // With a book width of 1000 the minimum is 130, and a layout width of 200
                    // gives (200 − 130) × 2 = 140. The value is clamped to 0 when the layout is
                    // already below the minimum.
                    float v = (layoutRectF.width() - minWidth);
                    if (v < 0) {
                        v = 0;
                    }
                    return v * 2;

                }
                // A layout wider than the book ends the scan early with the candidate unchanged,
                // so the remaining layouts are not checked.
                if (checkRectF.width() > maxWidth)
                    return bookDistance;


            } else {
                float minHeight = bookWH[1] * 0.13f;
                float checkHeight = checkRectF.height();
                if (checkHeight < minHeight) {
                    float v = (layoutRectF.height() - minHeight);
                    if (v < 0) {
                        v = 0;
                    }
                    return v * 2;
                }

                float v = bookWH[1] * 1f;
                if (checkHeight > v)
                    return bookDistance;
            }
        }

        // When no visible layout falls under its minimum, the candidate is accepted as given.
        return bookDistance;
    }
}
