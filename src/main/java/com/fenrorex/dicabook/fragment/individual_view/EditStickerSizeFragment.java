/*
 * Provides seek bars that change a sticker's overall size, width, height and rotation, and writes
 * the results back into the sticker's layout. setData takes the StickerView on the current page,
 * loads its dto ratios onto the bars, then attaches the listeners. Touching a size bar records the
 * static mode, and only that bar keeps a size listener. Each progress change starts a
 * ChangeSizeAsyncTask, which recomputes the layout rectangle in book pixels in the background and
 * then moves and resizes the view on the main thread. The rotate bar applies its angle directly on
 * the main thread.
 */
package com.fenrorex.dicabook.fragment.individual_view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.data.edit.StickerDto;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.view.StickerView;
import com.fenrorex.dicabook.view.SwipeViewPager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class EditStickerSizeFragment extends Fragment {
    public static final String TAG = EditStickerFragment.class.getSimpleName();

    private RelativeLayout layout_edit_area;
    /**
     * Sum of three dimension resources; it becomes the fixed pixel height of the edit area.
     */
    private float layoutHeight;


    public TextView tv_size, tv_rotate, tv_size_w, tv_size_h;
    public SeekBar sb_size, sb_rotate, sb_size_w, sb_size_h;
    static final int SIZE = 1, SIZE_W = 2, SIZE_H = 3;
    private SizeSeekBarChangeListener sizeListener, sizeListener_w, sizeListener_h;
    private StickerView mItem;
    public StickerDto mItemDto;
    // Which size seek bar was touched last; read by ChangeSizeAsyncTask
    static int mode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_sticker_size, container, false);
        tv_size = view.findViewById(R.id.tv_size);
        tv_size_w = view.findViewById(R.id.tv_size_w);
        tv_size_h = view.findViewById(R.id.tv_size_h);
        tv_rotate = view.findViewById(R.id.tv_rotate);
        sb_size = view.findViewById(R.id.sb_size);
        sb_size_w = view.findViewById(R.id.sb_size_w);
        sb_size_h = view.findViewById(R.id.sb_size_h);
        sb_rotate = view.findViewById(R.id.sb_rotate);
        layout_edit_area = view.findViewById(R.id.layout_edit_area);
        // The float is truncated by the int cast on the next line, so any fractional pixel is
        // dropped.
        layoutHeight = getResources().getDimension(R.dimen.layout_edit_viewpager_edit_height)+getResources().getDimension(R.dimen.layout_edit_layout_add_page_height)+getResources().getDimension(R.dimen.dp10);
        ((RelativeLayout.LayoutParams) layout_edit_area.getLayoutParams()).height = (int)layoutHeight;

        return view;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Precondition: the current page's view must be a StickerView, or the cast throws. With no
     * listener for the current item, nothing changes and the bars keep their old values and
     * listeners.
     */
    public void setData(final SwipeViewPager viewPager, HashMap<Integer, BookFragment.SetItemListener> fragmentList, final String book_type, String book_code) {
        BookFragment.SetItemListener listener = fragmentList.get(viewPager.getCurrentItem());
        if (listener == null)
            return;
        mItem = (StickerView)listener.getCurrentView();
        mItemDto = mItem.getItem();


        // Listeners are detached first because setProgress calls onProgressChanged, which would
        // start resize tasks while the bars are being loaded.
        sb_size.setOnSeekBarChangeListener(null);
        sb_size_h.setOnSeekBarChangeListener(null);
        sb_size_w.setOnSeekBarChangeListener(null);

        setProgressUi();

        // Each of the three constructors also writes the dto ratios onto the bars, which is safe
        // here only because the listeners are still detached.
        sizeListener = new SizeSeekBarChangeListener(this, mItem, mItemDto, book_type);
        sizeListener_h = new SizeSeekBarChangeListener(this, mItem, mItemDto, book_type);
        sizeListener_w = new SizeSeekBarChangeListener(this, mItem, mItemDto, book_type);

        setInitProgressValue();

        // One wrap maps a negative angle to a non-negative progress, for example -30 becomes 330.
        // Angles below -360 stay negative.
        float angle = mItem.fAngle;
        if (angle<0){
            angle+=360;
        }
        sb_rotate.setProgress((int) (angle));

        sb_size.setOnSeekBarChangeListener(sizeListener);
        sb_size_h.setOnSeekBarChangeListener(sizeListener_h);
        sb_size_w.setOnSeekBarChangeListener(sizeListener_w);
        // mode is set on every touch event, not only on ACTION_DOWN. Returning false lets the
        // SeekBar handle the drag itself.
        sb_size.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                mode = SIZE;
                if (action == MotionEvent.ACTION_DOWN) {
                    removeListener(mode);
                }
                return false;
            }
        });
        sb_size_w.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                mode = SIZE_W;
                if (action == MotionEvent.ACTION_DOWN) {
                    removeListener(mode);
                }
                return false;
            }
        });
        sb_size_h.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                mode = SIZE_H;
                if (action == MotionEvent.ACTION_DOWN) {
                    removeListener(mode);
                }
                return false;
            }
        });
        sb_rotate.setOnSeekBarChangeListener(new RotateSeekBarChangeListener());
    }

    private void setInitProgressValue() {
        // Ratios are scaled to percent and truncated, for example 0.456 becomes 45.
        sb_size.setProgress((int) (mItemDto.fSizeRatioOfPage * 100));
        tv_size.setText(""+sb_size.getProgress());
        sb_size_w.setProgress((int) (mItemDto.fWSizeRatioOfPage * 100));
        tv_size_w.setText(""+sb_size_w.getProgress());
        sb_size_h.setProgress((int) (mItemDto.fHSizeRatioOfPage * 100));
        tv_size_h.setText(""+sb_size_h.getProgress());
    }

    // Only the touched seek bar keeps a size listener; the other two are detached
    private void removeListener(int mode) {
        // Any other mode value leaves all listeners as they are.
        if (mode==SIZE){
            sb_size.setOnSeekBarChangeListener(sizeListener);
            sb_size_w.setOnSeekBarChangeListener(null);
            sb_size_h.setOnSeekBarChangeListener(null);
        }
        else if (mode == SIZE_W){
            sb_size_w.setOnSeekBarChangeListener(sizeListener);
            sb_size.setOnSeekBarChangeListener(null);
            sb_size_h.setOnSeekBarChangeListener(null);
        }
        else if (mode == SIZE_H){
            sb_size_h.setOnSeekBarChangeListener(sizeListener);
            sb_size.setOnSeekBarChangeListener(null);
            sb_size_w.setOnSeekBarChangeListener(null);
        }
    }

    /**
     * Re-applies the dto ratios to the bars and labels. Callers detach the touched bar's listener
     * before calling this, so the writes start no task.
     */
    private void setProgressUi() {

        if (mItemDto == null)
            return ;

        sb_size.setProgress((int) (mItemDto.fSizeRatioOfPage * 100));
        tv_size.setText(""+sb_size.getProgress());
        sb_size_w.setProgress((int) (mItemDto.fWSizeRatioOfPage * 100));
        tv_size_w.setText(""+sb_size_w.getProgress());
        sb_size_h.setProgress((int) (mItemDto.fHSizeRatioOfPage * 100));
        tv_size_h.setText(""+sb_size_h.getProgress());
    }


    /**
     * The fragment and view are held weakly, so a pending task does not keep them alive. The dto
     * is held strongly and is modified on the background thread.
     */
    private static class ChangeSizeAsyncTask extends AsyncTask<Void, Void, Void> {
        private final WeakReference<EditStickerSizeFragment> mWeakFragment;
        private final WeakReference<StickerView> mWeakStickerView;
        private final StickerDto mStickerDto;
        private final int progress;

        private final String book_type;


        ChangeSizeAsyncTask(EditStickerSizeFragment fragment, StickerView stickerView, StickerDto stickerDto, int progress, String book_type) {
            mWeakFragment = new WeakReference<>(fragment);
            mWeakStickerView = new WeakReference<>(stickerView);
            mStickerDto = stickerDto;
            this.progress = progress;
            this.book_type = book_type;
        }

        @Override
        protected Void doInBackground(Void... params) {
            StickerView stickerView = mWeakStickerView.get();
            if (stickerView == null || mStickerDto == null) {
                return null;
            }

            // 1. 크기 설정
            float fRatio = (float) progress / (float) 100;
            // LayoutRect holds "x1,y1,x2,y2" in book pixels. For example "100,200,300,500" gives a
            // width of 200 and a height of 300.
            String[] sticker_area_split = mStickerDto.LayoutRect.split(",");

            float area_x1 = Float.parseFloat(sticker_area_split[0]);
            float area_y1 = Float.parseFloat(sticker_area_split[1]);
            float area_width = Float.parseFloat(sticker_area_split[2]) - Float.parseFloat(sticker_area_split[0]);
            float area_height = Float.parseFloat(sticker_area_split[3]) - Float.parseFloat(sticker_area_split[1]);

            float[] slashSizePx = BookTypeSizeUtil.getSlashSizePx(book_type); //한 페이지 기준
            float fBookWidth = stickerView.fBookOriWidth*2-slashSizePx[0]*2; // 여백 제외한 실 너비
            float fBookHeight = stickerView.fBookOriHeight-slashSizePx[1]*2; //여백 제외한 실 높이
            float fLayoutWidth = 0;
            float fLayoutHeight = 0;
            // mode is the static field as it is when the task runs, not when it was created, so
            // touching another bar in between changes which branch runs.
            if (mode == SIZE) {
                // SIZE keeps the aspect ratio. With a book height of 1000 and a ratio of 0.45 the
                // height is 450; for a 200x300 area the width is 450/300*200 = 300, and the width
                // ratio becomes 300 divided by fBookWidth.
                fLayoutHeight = fBookHeight * fRatio;
                fLayoutWidth = fLayoutHeight / area_height * area_width;

                // 3. dto 저장
                mStickerDto.fHSizeRatioOfPage = fRatio;
                mStickerDto.fWSizeRatioOfPage = fLayoutWidth / fBookWidth;
                mStickerDto.fSizeRatioOfPage = fRatio;
            } else if (mode == SIZE_W) {
                // SIZE_W changes only the width. The height stays that of the current rect, and
                // the overall and height ratios are left unchanged.
                fLayoutWidth = fBookWidth * fRatio;
                fLayoutHeight = area_height;

                // 3. dto 저장
                mStickerDto.fWSizeRatioOfPage = fRatio;
            } else if (mode == SIZE_H) {
                // 3. dto 저장
                mStickerDto.fHSizeRatioOfPage = fRatio;
                mStickerDto.fSizeRatioOfPage = fRatio;

                // SIZE_H changes only the height, keeps the current width, and also stores the
                // ratio as the overall size.
                fLayoutHeight = fBookHeight*fRatio;
                fLayoutWidth = area_width;
            }


            // 2. 위치 설정
            float fLayoutX = area_x1 + (area_width - fLayoutWidth) / 2;
            float fLayoutY = area_y1 + (area_height - fLayoutHeight) / 2;
            mStickerDto.setfLayoutX(fLayoutX);
            mStickerDto.setfLayoutY(fLayoutY);
            mStickerDto.setfLayoutWidth(fLayoutWidth);
            mStickerDto.setfLayoutHeight(fLayoutHeight);
            // The next task parses this new rect, so successive changes build on the current rect
            // and not the first one. In SIZE mode the aspect ratio is taken from the current rect.
            mStickerDto.LayoutRect = fLayoutX + "," + fLayoutY + "," + (fLayoutX + fLayoutWidth) + "," + (fLayoutY + fLayoutHeight);


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            EditStickerSizeFragment fragment = mWeakFragment.get();
            StickerView stickerView = mWeakStickerView.get();
            if (fragment == null || stickerView == null) {
                return;
            }

            // Runs on the main thread. Book pixels are scaled by fFitScale and offset by the view
            // pager margin; the position is also moved up and left by half the edit icon size.
            int iconhalfwidth = Math.round(fragment.getResources().getDimension(R.dimen.item_edit_icon_size)/2);
            int phoneX = Math.round(mStickerDto.getfLayoutX()*stickerView.fFitScale) + stickerView.viewPagerMarginX - (iconhalfwidth);
            int phoneY = Math.round(mStickerDto.getfLayoutY()*stickerView.fFitScale) + stickerView.viewPagerMarginY - (iconhalfwidth);
            int phoneWidth = Math.round(mStickerDto.getfLayoutWidth()*stickerView.fFitScale);
            int phoneHeight = Math.round(mStickerDto.getfLayoutHeight()*stickerView.fFitScale);

            stickerView.setX(phoneX);
            stickerView.setY(phoneY);
            stickerView.setStickerImage(phoneWidth, phoneHeight);

            // The bars are refreshed from the updated dto, so width or height ratios derived in
            // the task show up on their bars. The touched bar keeps its thumb and starts no task.
            SeekBar touched = mode == SIZE ? fragment.sb_size : (mode == SIZE_W ? fragment.sb_size_w : fragment.sb_size_h);
            int touchedProgress = touched.getProgress();
            touched.setOnSeekBarChangeListener(null);
            fragment.setProgressUi();
            touched.setProgress(touchedProgress);
            fragment.removeListener(mode);
        }
    }



    /**
     * Inner class, so it reads the fragment's seek bars and labels directly. All three size bars
     * end up sharing the sizeListener instance through removeListener.
     */
    private class SizeSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        private final EditStickerSizeFragment fragment;
        private final StickerView stickerView;
        private final StickerDto stickerDto;
        private final String book_type;

        SizeSeekBarChangeListener(EditStickerSizeFragment fragment, StickerView stickerView, StickerDto stickerDto, String book_type) {
            this.fragment = fragment;
            this.stickerView = stickerView;
            this.stickerDto = stickerDto;
            this.book_type = book_type;

            // This sets progress on all three bars while the instance is built, so it must run
            // while the bars have no size listener attached.
            sb_size.setProgress((int) (mItemDto.fSizeRatioOfPage * 100));
            tv_size.setText(""+sb_size.getProgress());
            sb_size_w.setProgress((int) (mItemDto.fWSizeRatioOfPage * 100));
            tv_size_w.setText(""+sb_size_w.getProgress());
            sb_size_h.setProgress((int) (mItemDto.fHSizeRatioOfPage * 100));
            tv_size_h.setText(""+sb_size_h.getProgress());
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress_origin, boolean b) {
            // Clamps the lower end: 13 for the size and height bars and 5 for the width bar. For
            // example, width progress 3 becomes 5 and size progress 10 becomes 13.
            int progress = progress_origin;
            if (sb_size_w != seekBar) {
                if (progress <= 13) {
                    progress = 13;
                }
            } else {
                if (progress <= 5) {
                    progress = 5;
                }
            }

            // Every progress change starts its own task on the serial executor, so resizes of
            // the same dto run one after another.
            ChangeSizeAsyncTask task = new ChangeSizeAsyncTask(fragment, stickerView, stickerDto, progress, book_type);
            task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

            // When the clamp changed the value, this call re-enters onProgressChanged once with
            // the clamped value and starts one more task with it. The labels are refreshed only
            // later, in onPostExecute.
            seekBar.setProgress(progress);

        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Applies the bar value to the sticker as its angle in degrees, with no background task.
     */
    private class RotateSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            tv_rotate.setText(""+progress);
            mItem.fAngle = progress;
            mItem.setRotation(progress);
            // After rotating, the view's original rect is refreshed and any operation listener is
            // passed the sticker's dto so it can run its transparency check.
            mItem.setOriginalRect();
            if (mItem.operationListener != null) {
                mItem.operationListener.onCheckOutTransparent(mItem.getItem());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
}
