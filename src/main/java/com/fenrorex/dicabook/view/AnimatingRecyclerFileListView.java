/*
 * Turns pinch gestures on a photo grid into column-change animations run by GridAnimUtils. Pinches
 * have no effect until setScaleAnim is called; it creates the ScaleGestureDetector and a touch
 * listener that feeds it every event. The gesture calls init on begin, copyLists and then onScale
 * for each changed factor, and onScaleEnd at the finish, and each step is skipped while
 * GridAnimUtils has no data. The stored photo column count limits direction: with 1 column a
 * widening pinch is ignored and with 5 a narrowing one is, but only until GridAnimUtils reports
 * isInit.
 */
package com.fenrorex.dicabook.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenrorex.dicabook._0_photo_select._0_1photo_select.manager.utils_photo_grid_anim.GridAnimUtils;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.manager.utils_photo_grid_anim.ViewListsVO;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import java.util.ArrayList;

public class AnimatingRecyclerFileListView extends EmptySupportedRecyclerView {

    private String TAG = "AnimatingRecyclerFileListView";
    ScaleGestureDetector detector;

    public AnimatingRecyclerFileListView(@NonNull Context context) {
        super(context);
    }

    public AnimatingRecyclerFileListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatingRecyclerFileListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScaleAnim(GridAnimUtils gridAnimUtils) {
        detector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if(gridAnimUtils.getDataLists() == null || gridAnimUtils.getDataLists().isEmpty()) return;
                // A gesture ends without effect unless GridAnimUtils reports isInit by this point.
                if(!gridAnimUtils.isInit) return;
                Log.d(TAG, " onScaleEnd");

                gridAnimUtils.onScaleEnd(detector);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                Log.d(TAG, " onScaleBegin");
                // Returning true even when skipping keeps the detector tracking the gesture, so
                // onScale and onScaleEnd still arrive.
                if(gridAnimUtils.getDataLists() == null || gridAnimUtils.getDataLists().isEmpty()) return true;
                Log.d(TAG, " onScaleBegin");

                // A running animation keeps its state, because init is not repeated in the middle
                // of it.
                if (gridAnimUtils.isAnim) {
                    return true;
                }
                gridAnimUtils.init();

                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if(gridAnimUtils.getDataLists() == null || gridAnimUtils.getDataLists().isEmpty()) return true;

                // The factor is relative to the previous scale event, for example 1.04 for fingers
                // moving slightly apart. A value of exactly 1 means no change and is dropped.
                float val = detector.getScaleFactor();
                if (val == 1) {
                    return true;
                }
                // 상태에 따라 확대되거나, 축소되거나, 불가능 하거나 판별해야한다.
                // 원본 사진 리스트를 받아오고, 마지막 애니메이션 상태에서 다음 애니메이션값을 부여해주어야 한다.

                if (!(gridAnimUtils.isInit)) {
                    // 현상태에서 애니메에션이 가능하냐 안하냐 그런식으로 판별하자.
                    // 더 확장하거나 축소할 수 없는 상태면 애니메이션 불필요. 반환
                    if (!isAbleScaleDown() && val < 1) {
                        return true;
                    }
                    // The column limits are checked only before init; once isInit is true, every
                    // factor other than 1 is forwarded.
                    if (!isAbleScaleUp() && val > 1) {
                        return true;
                    }
                }
                // copyLists runs before onScale for each factor that passes the checks above.
                gridAnimUtils.copyLists(val);
                gridAnimUtils.onScale(val);

                return true;
            }
        });

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the RecyclerView handle the same event, so scrolling and
                // taps keep working alongside pinch detection.
                detector.onTouchEvent(motionEvent);
                return false;
            }
        });

    }

    /**
     * A stored count of 2 to 5 columns allows a pinch with a factor above 1; any other value
     * blocks it.
     */
    private boolean isAbleScaleUp() {
        int photo_column = ZXPreferences.getInstance().getPhotoColumn();
        return photo_column == 2 || photo_column == 3 || photo_column == 4 || photo_column == 5;
    }

    /**
     * A stored count of 1 to 4 columns allows a pinch with a factor below 1; any other value
     * blocks it.
     */
    private boolean isAbleScaleDown() {
        int photo_column = ZXPreferences.getInstance().getPhotoColumn();
        return photo_column == 1 || photo_column == 2 || photo_column == 3 || photo_column == 4;
    }

    public static class GridViewAnimatedAdapter<T extends ViewHolder> extends Adapter<T> {
        @NonNull
        @Override
        public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull T holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 0;
        }
    }

    /**
     * Captures only the children currently attached, in layout order, and passes the given
     * activity, photo list and width along for each one.
     */
    public ViewListsVO getOriginalViewsTemp(Activity act, ArrayList<PictureDto> mOrigViewsLists, int width) {
        ViewListsVO originalViewLists = new ViewListsVO();
        for (int i = 0; i < getChildCount(); i++) {
            originalViewLists.addView(act, getChildAt(i), mOrigViewsLists, width);
        }
        return originalViewLists;
    }
}
