/*
 * Ties the spacing seek bar to a page's book distance on a fixed 0 to 100 scale, where each step
 * is the page's maximum distance divided by 100. Each candidate distance passes through
 * getBookDistance_checkLayoutDistance, which stores it on the page and checks the layouts that
 * have a view against a minimum of 13% and a maximum of the full book size. If the returned value
 * differs, onSeeking puts the old distance back and moves the bar there. The edited page's item
 * listener is then told to redraw, and releasing the bar saves an undo entry.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_layout_count.utils.onSeekChangeListener;

import android.graphics.RectF;
import android.util.Log;
import android.view.View;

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
    private final String TAG = DistanceSeekBarChangeListener.class.getSimpleName();

    private final float PROGRESS_MAX = 100f;

    private EditActivity1 mActivity;
    private EditLayoutCountFragment editLayoutCountFragment;

    private PageDto mPageDto;
    private EditItem mEditItem;
    private float maxDisRatio;

    public DistanceSeekBarChangeListener(EditActivity1 activity, EditLayoutCountFragment editLayoutCountFragment) {
        this.mActivity = activity;
        this.editLayoutCountFragment = editLayoutCountFragment;
    }


    public void setPageDto(EditItem editItem, PageDto pageDto) {
        IndicatorSeekBar seekBarDistance = editLayoutCountFragment.getSeekBarDistance();
        //distance 구하기(최대 값 변화도 여기서)
        this.mPageDto = pageDto;
        this.mEditItem = editItem;
        // The maximum distance, and later the book size, are taken for the activity's static
        // sEditItem, while the horizontal test uses the editItem passed in.
        float maxDisDp = pageDto.getMaxDistance_ofTitle(EditActivity1.sEditItem);
        int progress;

        if(seekBarDistance != null){
            seekBarDistance.setMax(PROGRESS_MAX);
        }
        // A maximum of 40 gives 0.4 per step, so a stored distance of 10 shows as progress 25.
        maxDisRatio =  maxDisDp / PROGRESS_MAX;

        float bookDistance = pageDto.getBookDistance();
        // The check writes this same distance back to the page and may return a smaller clamped
        // value, which the bar then shows while the page keeps the unclamped one.
        bookDistance = getBookDistance_checkLayoutDistance(bookDistance);
        progress = (int)(bookDistance / maxDisRatio);

        if (seekBarDistance != null) seekBarDistance.setProgress(progress);
    }

    @Override
    public void onSeeking(SeekParams s) {
        if(mPageDto == null) return;

        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if (individualViewFragment == null) return;

        BookFragment.SetItemListener setItemListener = individualViewFragment.getListener(individualViewFragment.getEditViewPagePosition());
        if (setItemListener == null) return;

        float bookDistance = s.progress * maxDisRatio;
        // This is read before the check, because the check overwrites the page's distance with the
        // candidate.
        float beforeBookDistance = mPageDto.getBookDistance();

        float afterBookDistance =  getBookDistance_checkLayoutDistance(bookDistance);
        // If the check leaves the value unchanged, the page already holds the new distance.
        // Otherwise the drag is rejected, and the page and bar snap back to the old distance.
        if (bookDistance != afterBookDistance ) {
            mPageDto.setBookDistance(beforeBookDistance);
            float progress = beforeBookDistance / maxDisRatio;
            IndicatorSeekBar seekBarDistance = editLayoutCountFragment.getSeekBarDistance();
            if (seekBarDistance != null) seekBarDistance.setProgress(Math.round(progress));
            Log.d(TAG, "bookDistance: "+bookDistance+"\t" +
                    "afterBookDistance: "+afterBookDistance+"\t"+
                    "progress: "+progress);
        }

        // This is called in both branches, after the page's distance is settled.
        setItemListener.onDistanceChange();
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        mActivity.undoRedoManager.saveItem();
    }

    /**
     * The input is returned unchanged unless the page, individual view and item listener all
     * exist, and only then is the candidate stored and checked.
     */
    public float getBookDistance_checkLayoutDistance(float bookDistance) {
        if (mPageDto == null) return bookDistance;
        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if (individualViewFragment == null) return bookDistance;

        BookFragment.SetItemListener setItemListener = individualViewFragment.getListener(individualViewFragment.getEditViewPagePosition());
        if (setItemListener == null) return bookDistance;

        mPageDto.setBookDistance(bookDistance);

        ArrayList<LayoutDto> layoutDtoLists = mPageDto.getLayoutDtoLists();

        float[] bookWH_Title = mPageDto.getBookWH_Title(EditActivity1.sEditItem);
        View layoutView;
        RectF layoutRectF;
        RectF layoutDisRectF;
        LayoutDto layoutDto;
        float marginRatio = 0.13f;
        // Limits per axis: a book 1000 wide gives a minimum width of 130 and a maximum of 1000.
        float minWidth = bookWH_Title[0] * marginRatio;
        float minHeight = bookWH_Title[1] * marginRatio;
        float maxWidth = bookWH_Title[0] * 1f;
        float maxHeight = bookWH_Title[1] * 1f;
        float minRatio;

        for (int i = 0; i < layoutDtoLists.size(); i++) {
            layoutDto = layoutDtoLists.get(i);
            layoutView = setItemListener.onGetLayoutView(layoutDto);
            if (layoutView == null) continue;

            layoutDisRectF = layoutDto.getLayoutDisRectF(EditActivity1.sEditItem, mPageDto);
            layoutRectF = layoutDto.getLayoutRectF();

            // Horizontal layouts are judged by width and all others by height, and the first
            // layout that reaches either limit decides the result.
            if (PhotoBookUtils.isHorizontalLayout(mEditItem, mPageDto, layoutDto)) {
                // layout would get narrower than the minimum: clamp the distance
                if (layoutDisRectF.width() < minWidth) {
                    minRatio = layoutRectF.width() - minWidth;

                    // The clamped distance is twice the room the layout's own rectangle has above
                    // the minimum, floored at 0: a 200-wide layout with a 130 minimum gives 140.
                    return 2 * (minRatio < 0 ? 0 : minRatio);
                }
                if (layoutDisRectF.width() > maxWidth) {
                    // Going past the full book size ends the loop and accepts the candidate
                    // without checking the remaining layouts.
                    return bookDistance;
                }
            } else {
                // layout would get lower than the minimum: clamp the distance
                if (layoutDisRectF.height() < minHeight) {
                    minRatio = layoutRectF.height() - minHeight;

                    return 2 * (minRatio < 0 ? 0 : minRatio);
                }
                if (layoutDisRectF.height() > maxHeight) {
                    return bookDistance;
                }
            }
        }

        return bookDistance;
    }

}
