/*
 * Animates the photo grid between column counts during a pinch gesture, by overlaying detached
 * copies of the items and moving each one from its old rectangle to its new one. When a gesture
 * starts, copyLists locks scrolling and saves the scroll state and column count. It then applies
 * the new column count and records the old layout; after the next pre-draw it records the new
 * layout and makeAnimScaleLists builds the copies with their before and after rectangles. Each
 * onScale call accumulates mScale and places the copies by linear interpolation. onScaleEnd
 * animates mScale to the target, or back to 1 for a small gesture (restoring the old column
 * count), then endAnim clears the overlay and unlocks scrolling. isInit stays true until init() is
 * called, so init() must run before the next gesture can copy again.
 */
package com.fenrorex.dicabook._0_photo_select._0_1photo_select.manager.utils_photo_grid_anim;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.activity.PictureSelectActivity;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.fragment.PictureSelectImagesFragment;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.viewholder.DateTextViewHolder;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.viewholder.DateViewHolder;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.viewholder.PhotoViewHolder;
import com.fenrorex.dicabook._0_photo_select._0_2image_storage.activity.ImageStorageImageListActivity;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.manager.WrapGridLayoutManager;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.view.AnimatingRecyclerFileListView;

import java.util.ArrayList;

/*
 * 이미지 그리드 크기별 애니메이션
 */
public class GridAnimUtils {
    /**
     * Log tag shared by every Log call in this class.
     */
    private final String TAG = "GridAnimUtils";
    /*
     * 최대 이미지 그리드 확장 배율
     * */
    public final static float MAX_SCALE_UP = 1.5f;/*당기기 : 이미지 확대*/
    /**
     * Scale bounds: onScale clamps mScale to [1, 1.5] when adding columns back and to [0.5, 1]
     * when removing them, and onScaleEnd animates toward these bounds.
     */
    public final static float MIN_SCALE_DOWN = .5f;/*모으기 : 이미지 축소*/

    /*
     * 이미지 확대 Up ~ 축소 Down : mode flag
     * 확대 Base = 1
     * 축소 Half = .5f
     * */
    public static int MOVE_MODE_SCALE_DOWN = 1;
    public static int MOVE_MODE_SCALE_UP = 2;
    /**
     * Holds MOVE_MODE_SCALE_UP or MOVE_MODE_SCALE_DOWN once copyLists has chosen a direction;
     * while it is -1, onScale moves nothing.
     */
    public int startMoveMode = -1;/*확대 축소 flag : start with Base scale 1*/

    /*Activity*/
    private final Activity mActivity;

    /*보여질 타겟 View*/
    private final AnimatingRecyclerFileListView grid_view;
    /**
     * Overlay container that holds the copy views; it is hidden except between a successful
     * makeAnimScaleLists and endAnim.
     */
    private final ViewGroup view_grid_anim;
    /*복사 View Lists*/
    private ArrayList<CopyView> copyViewLists;

    /*확대 축소 lists view*/
    private ViewListsVO beforeViewVOLists;
    /**
     * Layout snapshots taken with the old photo size (before) and the new one (after);
     * makeAnimScaleLists uses their first and last ids to choose which positions to copy.
     */
    private ViewListsVO afterViewVOLists;

    float BASE_SCALE = 1.f;/*시작 scale*/
    /**
     * Accumulated gesture scale, reset to 1 by init(); the interpolation in onScaleUp and
     * onScaleDown reads it.
     */
    private float mScale;

    /*리스트 복사 및 기존 정보 save 전 확인 flag*/
    private boolean isCopyingLists;
    /**
     * isInit makes copyLists run at most once until init() resets it; isCopyingLists is true from
     * copyLists until the pre-draw callback finishes, and onScale ignores events during that time.
     */
    public boolean isInit;
    /**
     * True from onScaleEnd until endAnim has cleared the overlay and re-enabled scrolling.
     */
    public boolean isAnim;

    /**
     * Set in copyLists; the rect passes read its width for full-width title rows, so they depend
     * on copyLists having run first.
     */
    private Point screenSize;/*사용자 단말기 Screen 사이즈*/

    /*확대 축소 전후의 column 정보*/
    private int beforeColumn;/*이전의 photo column 수*/
    private int afterColumn;/*이후의 photo column 수*/

    /**
     * Integer division, e.g. a 1080 px wide screen with 4 columns gives 270 px per photo.
     */
    private int beforePhotoSize;/*이전의 photo Width Size = 단말기 screenWidth / beforeColumn*/
    private int afterPhotoSize;/*이후의 photo Width Size = 단말기 screenWidth / afterColumn*/

    /**
     * Scroll position captured before the column change; onScaleEnd restores it only when the
     * gesture snaps back to the old column count.
     */
    private Parcelable beforeScrollState;/*이전의 스크롤 상태값*/

    public GridAnimUtils(Activity mActivity, AnimatingRecyclerFileListView grid_view, ViewGroup view_grid_anim) {
        this.mActivity = mActivity;
        this.grid_view = grid_view;
        this.view_grid_anim = view_grid_anim;
        // The overlay starts hidden so that only the real grid shows until a copy layout is ready.
        view_grid_anim.setVisibility(View.INVISIBLE);
    }

    /**
     * Must be called before each new gesture: it re-enables copyLists and resets the scale to 1.
     */
    public void init() {
        isInit = false;
        mScale = 1.f;
    }

    /*
     * Grid 확대 축소 동작 전 Origin 정보들 호출
     *  - @param scaleFactor = 이전 스케일로 축소(이전 배율 < 1) or 확대(이전 배율 > 1)
     *  - 확대 축소 전후 뷰 정보 복사
     * */
    public void copyLists(float scaleFactor) {
        // Guarantees a single snapshot per gesture even though scale events keep arriving.
        if (isInit) return;/*이미 복사중이면..*/
        // Returns null when the host activity is neither supported type, or when the image
        // fragment is missing, and then nothing is changed.
        WrapGridLayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) return;/*GridLayout Manager Null*/

        isInit = true;
        isCopyingLists = true;

        /*일시적 lock*/
        layoutManager.setScrollAble(false);

        /*현재 포토 Col 수*/
        beforeColumn = ZXPreferences.getInstance().getPhotoColumn();
        /*확대 축소 전의 스크롤 position 정보 저장*/
        beforeScrollState = layoutManager.onSaveInstanceState();

        // The old photo size must be computed from the column count read before any change is
        // stored.
        screenSize = SizeUtilsNew.getScreenSize(mActivity);/*사용자 단말기 screenSize*/
        beforePhotoSize = screenSize.x / beforeColumn;/*current photo width size*/

        // If scaleFactor is exactly 1, neither branch runs, and afterColumn and startMoveMode keep
        // their previous values (0 and -1 before any gesture); makeAnimScaleLists then stops on
        // its column or mode checks.
        if (scaleFactor > 1.f) { /*확대(up : 당기기 -> 픽셀수 많아짐)*/
            // Scaling up removes a column, but never goes below one column.
            afterColumn = Math.max(1, beforeColumn - 1);/*열수 - 1(ex. 5열보기 -> 4열보기)*/
            afterPhotoSize = screenSize.x / afterColumn;/*확대 후 photo width size*/
            startMoveMode = MOVE_MODE_SCALE_UP;/*확대 flag*/
            ZXPreferences.getInstance().setPhotoColumn(afterColumn);/*열수 값 저장*/
            orientationBasedUI(afterColumn);/*Grid Adapter 재설정*/
        } else if (scaleFactor < 1.f) { /*축소(down : 모으기 -> 픽셀수 줄어듦)*/
            afterColumn = beforeColumn + 1;/*열수 + 1 ex. 4열보기 -> 5열보기*/
            afterPhotoSize = screenSize.x / afterColumn;/*축소 후 photo width size*/
            startMoveMode = MOVE_MODE_SCALE_DOWN;/*축소 flag*/
            ZXPreferences.getInstance().setPhotoColumn(afterColumn);/*열수 값 저장*/
            orientationBasedUI(afterColumn);/*Grid Adapter 재설정*/
        }

        /* 리스트 데이터 정보(타이틀, 사진정보)*/
        ArrayList<PictureDto> dataLists = getDataLists();

        /*이전 photoSize로 뷰 리스트 정보 복사 : Size/View 복사 */
        beforeViewVOLists = grid_view.getOriginalViewsTemp(mActivity, dataLists, beforePhotoSize);

        // The pre-draw callback runs after the grid has laid out with the new span count, which is
        // when the new sizes can be measured.
        ViewTreeObserver observer = grid_view.getViewTreeObserver();
        observer.addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed first so that later frames do not take the snapshot again.
                        observer.removeOnPreDrawListener(this);

                        /*이후 photoSize로 변경된 뷰 리스트 정보 복사*/
                        afterViewVOLists = grid_view.getOriginalViewsTemp(mActivity, dataLists, afterPhotoSize);

                        /*Z Index*/
                        int index = 0;
                        // Walks the children in reverse, so the first child gets the highest
                        // translationZ and is drawn above the children after it.
                        for (int i = grid_view.getChildCount() - 1; i >= 0; i--) {
                            View child = grid_view.getChildAt(i);
                            child.setTranslationZ(index);//Z Index설정
                            index++;
                        }
                        /*확대 or 축소에 따른 애니메이션 복사 lists 생성*/
                        makeAnimScaleLists();
                        // From here on onScale may move the copies.
                        isCopyingLists = false;
                        // Returning false cancels this frame's draw, so the relaid-out grid is not
                        // shown before the overlay is prepared.
                        return false;
                    }
                });
    }

    /*Grid layoutManager get*/
    private WrapGridLayoutManager getLayoutManager() {
        // Both supported hosts expose their grid manager in a field; any other Activity gives
        // null.
        WrapGridLayoutManager manager = null;
        if (mActivity instanceof PictureSelectActivity) {
            PictureSelectImagesFragment fragment = ((PictureSelectActivity) mActivity).getImageFragment();
            if (fragment != null) {
                manager = fragment.mGridManager;
            }
        } else if (mActivity instanceof ImageStorageImageListActivity) {
            manager = ((ImageStorageImageListActivity) mActivity).mGridManager;
        }
        return manager;
    }

    /**
     * Called on each scale event; ScaleGestureDetector factors are relative to the previous event,
     * so multiplying them gives the total pinch, e.g. 1.1 × 1.1 = 1.21.
     */
    public void onScale(float scaleFactor) {
        if (isCopyingLists) return;
        if (startMoveMode == MOVE_MODE_SCALE_UP) {//확대
            mScale *= scaleFactor;
            // Clamping keeps a pinch that reverses direction from moving the copies past either
            // end of the interpolation.
            if (mScale < 1.f) mScale = 1.f;
            if (mScale > MAX_SCALE_UP) mScale = MAX_SCALE_UP;
            onScaleUp();
        } else if (startMoveMode == MOVE_MODE_SCALE_DOWN) {//축소
            mScale *= scaleFactor;
            if (mScale > 1.f) mScale = 1.f;
            if (mScale < MIN_SCALE_DOWN) mScale = MIN_SCALE_DOWN;
            onScaleDown();
        }
    }

    /** 축소 : 0.5f ~ 1.0f
     *  - 모으기(Transition Anim) : copyView
     * */
    private void onScaleDown() {
        // Copies exist only after the pre-draw callback has built them.
        if (copyViewLists == null) return;
        for (int i = 0; i < copyViewLists.size(); i++) {
            final CopyView copyView = copyViewLists.get(i);
            RectF before = copyView.getBeforeRectF();
            RectF after = copyView.getAfterRectF();
            // Each copy is moved to its interpolated top-left corner and scaled from that corner;
            // the pivot is 0, so the scale does not shift the corner set by setX/setY.
            if (before != null && after != null) {
                float afterX = after.left;
                float afterY = after.top;
                float beforeX = before.left;
                float beforeY = before.top;

                // 1 is to .5
                float newDistX = getLinearResult(afterX, beforeX, 1.f, MIN_SCALE_DOWN, mScale);
                // With c = 1 and d = 0.5 the line gives the before value at mScale 1 and the after
                // value at 0.5; e.g. before 100 and after 0 give 50 at mScale 0.75.
                float newDistY = getLinearResult(afterY, beforeY, 1.f, MIN_SCALE_DOWN, mScale);
                // transfer
                copyView.view.setX(newDistX);
                copyView.view.setY(newDistY);
                // Pivot at the top-left so that scaling grows right and down from the position set
                // just above.
                copyView.view.setPivotX(0);
                copyView.view.setPivotY(0);

                float beforeW = before.width();
                float beforeH = before.height();
                float afterW = after.width();
                float afterH = after.height();

                float newDistW = getLinearResult(afterW, beforeW, 1.f, MIN_SCALE_DOWN, mScale);
                float newDistH = getLinearResult(afterH, beforeH, 1.f, MIN_SCALE_DOWN, mScale);
                // scale
                copyView.view.setScaleX(newDistW / beforeW);
                // Copies are inflated at beforePhotoSize, so the scale is the interpolated size
                // divided by the before size; e.g. 270 → 216 at the midpoint gives 0.8.
                copyView.view.setScaleY(newDistH / beforeH);
            } else {
                // inflexibility case
                Exception e = new Exception("onScaleDown: " + before + " " + after);
                // Records a copy that has no before or after rectangle; the loop continues with
                // the other copies.
                FirebaseCrashlytics.getInstance()
                        .recordException(e);
            }
        }
    }

    /**
     * 확대 : 1.0f ~ 1.5f
     * - 당기기(Transition Anim) : copyView
     * */
    private void onScaleUp() {
        // Same interpolation as onScaleDown but over mScale 1 to 1.5 (BASE_SCALE to MAX_SCALE_UP).
        if (copyViewLists == null) return;
        for (int i = 0; i < copyViewLists.size(); i++) {
            final CopyView copyView = copyViewLists.get(i);
            RectF before = copyView.beforeRectF;
            RectF after = copyView.afterRectF;
            if (before != null && after != null) {
                float afterX = after.left;
                float afterY = after.top;
                float afterW = after.width();
                float afterH = after.height();

                float beforeX = before.left;
                float beforeY = before.top;
                float beforeW = before.width();
                float beforeH = before.height();


                // Worked example: beforeX 100 and afterX 0 give m = −100 / 0.5 = −200 and k = 300,
                // so mScale 1.25 puts the copy at x 50, halfway.
                float newDistX = getLinearResult(afterX, beforeX, BASE_SCALE, MAX_SCALE_UP, mScale);
                float newDistY = getLinearResult(afterY, beforeY, BASE_SCALE, MAX_SCALE_UP, mScale);
                float newDistW = getLinearResult(afterW, beforeW, BASE_SCALE, MAX_SCALE_UP, mScale);
                float newDistH = getLinearResult(afterH, beforeH, BASE_SCALE, MAX_SCALE_UP, mScale);
                // transfer
                copyView.view.setX(newDistX);
                copyView.view.setY(newDistY);
                copyView.view.setPivotX(0);
                copyView.view.setPivotY(0);
                // scale
                copyView.view.setScaleX(newDistW / beforeW);
                // The width and height are divided by the before size, since the copy views were
                // inflated at beforePhotoSize.
                copyView.view.setScaleY(newDistH / beforeH);
            } else {
                Log.e(TAG, "onScaleUp: " + before + " " + after);
                // inflexibility case
                Exception e = new Exception("onScaleUp: " + before + " " + after);
                FirebaseCrashlytics.getInstance()
                        .recordException(e);
            }
        }
    }

    /**
     * 실제 복사를 위한 각각의 뷰 정보(날짜 텍스트 뷰 or 사진 view) 설정 : onPreDraw 단계에서 수행
     * 확대 축소 시 => 기존(Before RowColRect) - 변경후(After RowColRect)
     * */
    private void makeAnimScaleLists() {
        /*새로운 이미지 grid_anim 복사뷰를 만듬*/
        try {
            if (view_grid_anim == null) return;
            // Copies from an earlier gesture that endAnim did not clear are removed before the new
            // copies are added.
            if (view_grid_anim.getChildCount() > 0) {
                view_grid_anim.removeAllViews();
            }

            // Every failure path below hides the overlay, so the real grid shows and onScale finds
            // no copies, or copies without rectangles.
            ArrayList<PictureDto> dataLists = getDataLists();
            if (dataLists == null || dataLists.isEmpty()) {
                Log.w(TAG, "makeAnimScaleLists: data is null/empty -> skip");
                view_grid_anim.setVisibility(View.GONE);
                return;
            }

            /*Before(이전) Row Col 정보*/
            ArrayList<RowCol> beforeRowCols = new ArrayList<>();
            /*After(현재) Row Col 정보*/
            ArrayList<RowCol> afterRowCols = new ArrayList<>();

            // Row and column counters are 1-based and advance independently for the old and new
            // column counts.
            int beforeRow = 1;
            int beforeCol = 1;
            int afterRow = 1;
            int afterCol = 1;

            // Also guards the modulo operations below against division by zero.
            if (beforeColumn <= 0 || afterColumn <= 0) {
                Log.e(TAG, "makeAnimScaleLists: invalid column. beforeColumn=" + beforeColumn + ", afterColumn=" + afterColumn);
                view_grid_anim.setVisibility(View.GONE);
                return;
            }

            /*row, col 정보 계산*/
            for (int i = 0; i < dataLists.size(); i++) {
                PictureDto dto = dataLists.get(i);
                RowCol beforeRowCol;
                RowCol afterRowCol;

                // A title takes a whole row of its own: it gets column 1, and the next photo
                // starts on a new row at column 1.
                if (dto != null && dto.isTitle) {
                    beforeRowCol = new RowCol(beforeRow, 1, true);
                    afterRowCol = new RowCol(afterRow, 1, true);

                    beforeRow++;
                    afterRow++;
                    beforeCol = 1;
                    afterCol = 1;
                } else {
                    // A photo in the last column ends its row. E.g. with 3 columns, photos get
                    // (r,1), (r,2), (r,3), then (r+1,1).
                    if (beforeCol % beforeColumn == 0) {/*col 경계값*/
                        beforeRowCol = new RowCol(beforeRow, beforeCol, false);
                        beforeRow++;
                        beforeCol = 1;
                    } else {
                        beforeRowCol = new RowCol(beforeRow, beforeCol, false);
                        beforeCol++;
                    }

                    if (afterCol % afterColumn == 0) {
                        afterRowCol = new RowCol(afterRow, afterCol, false);
                        afterRow++;
                        afterCol = 1;
                    } else {
                        afterRowCol = new RowCol(afterRow, afterCol, false);
                        afterCol++;
                    }
                }
                beforeRowCols.add(beforeRowCol);
                afterRowCols.add(afterRowCol);
            }

            // Captured view ids are used as adapter positions into dataLists and the RowCol lists.
            ArrayList<ViewVO> before = null, after = null;
            if (afterViewVOLists != null) {
                after = afterViewVOLists.getViews();
            }
            if (beforeViewVOLists != null) {
                before = beforeViewVOLists.getViews();
            }

            if (before == null || before.isEmpty() || after == null || after.isEmpty()) {
                Log.w(TAG, "makeAnimScaleLists: before/after VO list empty -> skip before=" + (before == null ? "null" : before.size()) + " after=" + (after == null ? "null" : after.size()));
                view_grid_anim.setVisibility(View.GONE);
                return;
            }

            int beforeFirstId = before.get(0).getId();
            int afterFirstId = after.get(0).getId();
            int beforeLastId = before.get(before.size() - 1).getId();
            int afterLastId = after.get(after.size() - 1).getId();

            // Takes the union of both visible ranges, so items that scroll in or out during the
            // change also get copies; the range is then clamped to valid data indices.
            int minId = Math.min(beforeFirstId, afterFirstId);
            int maxId = Math.max(beforeLastId, afterLastId);

            int fromPos = Math.max(0, minId);
            int toPos = Math.min(dataLists.size() - 1, maxId);

            if (fromPos > toPos) {
                Log.w(TAG, "makeAnimScaleLists: invalid id range min=" + fromPos + ", max=" + toPos);
                view_grid_anim.setVisibility(View.GONE);
                return;
            }

            copyViewLists = new ArrayList<>();
            /*새로운 position 계산 lists*/
            for (int itemPos = fromPos; itemPos <= toPos; itemPos++) {
                // Every copy is built at the old photo size; the scale factors in onScaleUp and
                // onScaleDown depend on this.
                View copyView = getViewOfItem(itemPos, beforePhotoSize);
                if (copyView == null) {
                    Log.w(TAG, "makeAnimScaleLists: copyView null at itemPos=" + itemPos);
                    // A position with no view is left out, so copyViewLists may skip positions;
                    // the rect passes still index rowCols by each copy's own position.
                    continue;
                }

                PictureDto dto = dataLists.get(itemPos);
                CopyView copyVO = new CopyView(copyView, dto, itemPos);
                copyViewLists.add(copyVO);
            }

            if (copyViewLists.isEmpty()) {
                Log.w(TAG, "makeAnimScaleLists: copyViewLists empty -> skip");
                view_grid_anim.setVisibility(View.GONE);
                return;
            }

            for (int i = 0; i < copyViewLists.size(); i++) {
                view_grid_anim.addView(copyViewLists.get(i).view);
            }

            // Copies are already in the overlay here, but the overlay stays hidden if the mode is
            // unknown.
            if (startMoveMode != MOVE_MODE_SCALE_DOWN && startMoveMode != MOVE_MODE_SCALE_UP) {
                Log.w(TAG, "makeAnimScaleLists: unknown startMoveMode=" + startMoveMode);
                view_grid_anim.setVisibility(View.GONE);
                return;
            }

            /*이전 photo thumbnail rect*/
            ViewVO viewVOBefore = before.get(0);
            // The first captured old-layout view serves as the anchor, since its measured
            // rectangle is known; all other before rectangles are computed outward from it.
            int beforeId = viewVOBefore.getId();

            int copyListIndexBefore = -1;
            for (int i = 0; i < copyViewLists.size(); i++) {
                CopyView copyView = copyViewLists.get(i);
                if (copyView.itemPos == beforeId) {
                    copyView.beforeRectF = viewVOBefore.getRectF();
                    copyListIndexBefore = i;
                    break;
                }
            }

            if (copyListIndexBefore == -1) {
                Log.w(TAG, "makeAnimScaleLists: base before not found. id=" + beforeId);
                view_grid_anim.setVisibility(View.GONE);
                return;
            }

            // Lays out copies above the anchor (earlier indices) and below it; together the two
            // passes cover every other copy.
            setRect_moveTop(copyViewLists, copyListIndexBefore, beforePhotoSize, beforeRowCols, true);
            setRect_moveBottom(copyViewLists, copyListIndexBefore, beforePhotoSize, beforeRowCols, true);

            /*이후 photo thumbnail rect*/
            ViewVO viewVOAfter = after.get(0);
            int afterId = viewVOAfter.getId();

            int copyListIndexAfter = -1;
            for (int i = 0; i < copyViewLists.size(); i++) {
                CopyView copyView = copyViewLists.get(i);
                if (copyView.itemPos == afterId) {
                    // The after anchor gets a new RectF built from the captured rectangle; the
                    // rest of the after layout is computed from it with the new photo size.
                    copyView.afterRectF = new RectF(viewVOAfter.getRectF());
                    copyListIndexAfter = i;
                    break;
                }
            }

            if (copyListIndexAfter == -1) {
                Log.w(TAG, "makeAnimScaleLists: base after not found. id=" + afterId);
                view_grid_anim.setVisibility(View.GONE);
                return;
            }

            setRect_moveTop(copyViewLists, copyListIndexAfter, afterPhotoSize, afterRowCols, false);
            setRect_moveBottom(copyViewLists, copyListIndexAfter, afterPhotoSize, afterRowCols, false);

            logCopyLists(copyViewLists, beforeRowCols, afterRowCols);

            // Shown only after both the before and the after rectangles have been assigned.
            view_grid_anim.setVisibility(View.VISIBLE);
        } catch (IndexOutOfBoundsException e) {
            // Any failure while building copies hides the overlay rather than leaving a partial
            // animation on screen.
            Log.e(TAG, "makeAnimScaleLists: IndexOutOfBounds", e);
            view_grid_anim.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e(TAG, "makeAnimScaleLists: unexpected exception", e);
            view_grid_anim.setVisibility(View.GONE);
        }
    }

    /**
     * Debug output per copy; it indexes both RowCol lists by the copy's data position.
     */
    private void logCopyLists(ArrayList<CopyView> copyViewLists, ArrayList<RowCol> beforeRowCols, ArrayList<RowCol> afterRowCols) {
        for (int i = 0; i < copyViewLists.size(); i++) {
            CopyView copyView = copyViewLists.get(i);

            RowCol beforeRowCol = beforeRowCols.get(copyView.itemPos);
            RectF beforeRectF = copyView.beforeRectF;

            RowCol afterRowCol = afterRowCols.get(copyView.itemPos);
            RectF afterRectF = copyView.afterRectF;

            if (beforeRectF != null && afterRectF != null) {
                Log.d(TAG, "before pos: " + copyView.itemPos + "\t row: " + beforeRowCol.row + "\t col: " + beforeRowCol.col + "\t left: " + beforeRectF.left + "\t top:" + beforeRectF.top + " \tw: " + beforeRectF.width() + "\th: " + beforeRectF.height());
                Log.d(TAG, "after pos: " + copyView.itemPos + "\t row: " + afterRowCol.row + "\t col: " + afterRowCol.col + "\t left: " + afterRectF.left + "\t top:" + afterRectF.top + " \tw: " + afterRectF.width() + "\th: " + afterRectF.height());
            } else {
                Log.d(TAG, "");
            }
        }
    }

    /**
     * Walks forward from the anchor and places each copy below or beside the previous one.
     * top_title holds the bottom edge of the last placed copy, isKeyTitle tells whether that copy
     * was a title, and the local variable top is really the new bottom edge.
     */
    private void setRect_moveBottom(final ArrayList<CopyView> copyViewLists, final int keyIndex, final int photoSize, final ArrayList<RowCol> rowCols, final boolean isBefore) {
        CopyView keyCopyView = copyViewLists.get(keyIndex);
        RectF keyRectF = isBefore ? keyCopyView.beforeRectF : keyCopyView.afterRectF;
        int keyRow, keyCol;

        boolean isKeyTitle = keyCopyView.item.isTitle;
        // Starts from the anchor's bottom edge, because each following item is placed relative to
        // the item placed just before it.
        int top_title = (int) keyRectF.bottom;
        RowCol rowCol;
        boolean isCurrentTitle;
        // move right
        for (int i = keyIndex + 1; i < copyViewLists.size(); i++) {
            CopyView copyView = copyViewLists.get(i);
            int pos = copyView.getId();
            rowCol = rowCols.get(pos);
            keyRow = rowCol.row;
            keyCol = rowCol.col;

            isCurrentTitle = copyView.item.isTitle;

            /*복사 view width, height, rect*/
            int width, height;
            int left, top;

            // A title is full screen width and sits directly below the previous item, using the
            // height DateViewHolder reports for that position.
            if (isCurrentTitle) {
                /*날짜 height 가져오기*/
                height = DateViewHolder.getTitleHeight(mActivity, pos);
                width = screenSize.x;
                left = 0;
                top = top_title + height;
                /*새로운 top_title*/
                top_title = top;
            } else {
                height = photoSize;
                width = photoSize;
                left = (keyCol - 1) * photoSize;
                // A photo after a title starts a new row at the left edge, one photo height below
                // the title.
                if (isKeyTitle) {
                    top = top_title + photoSize;
                    left = 0;
                } else {
                    // A photo in the same row as the previous item shares its bottom edge;
                    // otherwise it moves one photo size down. E.g. photoSize 200, previous bottom
                    // 400, new row at column 1 gives (0, 400, 200, 600).
                    RowCol previous = rowCols.get(pos - 1);
                    int previousRow = previous.row;
                    if (previousRow == keyRow) {
                        top = top_title;
                    } else {
                        top = top_title + photoSize;
                    }
                }
                /*새로운 top_title*/
                top_title = top;
            }

            // Built from the bottom edge upward, since top holds the bottom coordinate in this
            // pass.
            RectF rectF = new RectF(left, top - height, left + width, top);

            if (isBefore) {
                copyView.beforeRectF = rectF;
            } else {
                copyView.afterRectF = rectF;
            }

            isKeyTitle = isCurrentTitle;
        }
    }

    /**
     * Mirror of setRect_moveBottom that walks backward from the anchor; here top_title holds the
     * top edge of the copy placed just below, and top is the real top edge.
     */
    private void setRect_moveTop(final ArrayList<CopyView> copyViewLists, final int keyIndex, final int photoSize, final ArrayList<RowCol> rowCols, final boolean isBefore) {
        CopyView keyCopyView = copyViewLists.get(keyIndex);
        RectF keyRectF = isBefore ? keyCopyView.beforeRectF : keyCopyView.afterRectF;
        int keyRow, keyCol;

        boolean isKeyTitle = keyCopyView.item.isTitle;
        // Starts from the anchor's top edge, because each earlier item is placed above or beside
        // the one after it.
        int top_title = (int) keyRectF.top;
        RowCol rowCol;
        boolean isCurrentTitle;
        // move left
        for (int i = keyIndex - 1; i >= 0; i--) {
            CopyView copyView = copyViewLists.get(i);
            int pos = copyView.getId();
            rowCol = rowCols.get(pos);
            keyRow = rowCol.row;
            keyCol = rowCol.col;

            isCurrentTitle = copyView.item.isTitle;

            /*복사 view width, height, rect*/
            int width, height;
            int left, top;

            if (isCurrentTitle) {
                /*날짜 height 가져오기*/
                height = DateViewHolder.getTitleHeight(mActivity, pos);
                width = screenSize.x;

                left = 0;
                // A title directly above an item ends at that item's top edge, so its top is that
                // edge minus the title height.
                top = top_title - height;
                /*새로운 top_title*/
                top_title = top;
            } else {
                height = photoSize;
                width = photoSize;

                left = (keyCol - 1) * photoSize;
                // The photo just above a title ends its row, so it moves up one photo size but
                // keeps its own column offset; the forward pass instead forces left to 0 after a
                // title.
                if (isKeyTitle) {
                    top = top_title - photoSize;
                } else {
                    // Compares with the next data position: the same row keeps the same top,
                    // otherwise one row higher. E.g. top 400, photoSize 200, previous row column 3
                    // gives (400, 200, 600, 400).
                    RowCol next = rowCols.get(pos + 1);
                    int nextRow = next.row;
                    if (nextRow == keyRow) {
                        top = top_title;
                    } else {
                        top = top_title - photoSize;
                    }
                }
                /*새로운 top_title*/
                top_title = top;
            }

            // Built downward from the computed top.
            RectF rectF = new RectF(left, top, left + width, top + height);
            if (isBefore) {
                copyView.beforeRectF = rectF;
            } else {
                copyView.afterRectF = rectF;
            }

            isKeyTitle = isCurrentTitle;
        }
    }

    /**
     * The adapter comes from the image fragment for PictureSelectActivity, or from a field of
     * ImageStorageImageListActivity; other hosts give null.
     */
    private AnimatingRecyclerFileListView.GridViewAnimatedAdapter<RecyclerView.ViewHolder> getAdapter() {
        AnimatingRecyclerFileListView.GridViewAnimatedAdapter<RecyclerView.ViewHolder> adapter = null;
        if (mActivity instanceof PictureSelectActivity) {
            PictureSelectActivity act = (PictureSelectActivity) mActivity;
            adapter = act.getImageFragment().mGridAdapter;
        } else if (mActivity instanceof ImageStorageImageListActivity) {
            adapter = ((ImageStorageImageListActivity) mActivity).mGridAdapter;
        }
        return adapter;
    }

    /**
     * Builds a detached view for one position, bound like a grid cell; it returns null for an
     * unsupported host.
     */
    private View getViewOfItem(int pos, int photoSize) {
        View v = null;
        if (mActivity instanceof PictureSelectActivity) {
            PictureSelectActivity act = (PictureSelectActivity) mActivity;
            PictureDto data = getDataLists().get(pos);
            // Title rows get a date header view sized for that position; in the
            // PictureSelectActivity path its select-all box reflects the item's checked state.
            if (data.isTitle) {
                v = DateViewHolder.getView(mActivity);

                DateViewHolder holder = new DateViewHolder(v);
                holder.setSize(mActivity, pos);
                holder.tv_top_date.setText(data.takenDateTimeConv);
                holder.ca_top_select_all.setChecked(data.isChecked);
                v = holder.itemView;
            } else {
                v = mActivity.getLayoutInflater().inflate(R.layout.view_act_image_file_list_item_trans, null, false);

                PhotoViewHolder holder = new PhotoViewHolder(v);
                // The photo cell is sized to the given photo size, normally the old one, so that
                // the copies match the old grid exactly before they scale.
                holder.setSize(mActivity, photoSize, holder, getDataLists().size() - 1);
                holder.setImage(mActivity, data);
                holder.setCheck(mActivity, data);
                v = holder.itemView;
            }
        } else if (mActivity instanceof ImageStorageImageListActivity) {
            ImageStorageImageListActivity act = (ImageStorageImageListActivity) mActivity;
            PictureDto data = getDataLists().get(pos);
            if (data.isTitle) {
                v = DateTextViewHolder.getView(mActivity);

                DateTextViewHolder holder = new DateTextViewHolder(v);
                holder.setSize(mActivity, pos);
                holder.tv_top_date.setText(data.takenDateTimeConv);
                v = holder.itemView;
            } else {
                v = PhotoViewHolder.getView(mActivity);

                PhotoViewHolder holder = new PhotoViewHolder(v);
                holder.setSize(mActivity, photoSize, holder, getDataLists().size() - 1);
                holder.setImage(mActivity, data);
                holder.setCheck(mActivity, data);
                // In the storage list path the photo copy hides ca_iv, a view the selection path
                // leaves in place.
                holder.ca_iv.setVisibility(View.GONE);
                v = holder.itemView;
            }
        }
        return v;
    }

    /*
     * 손을 뗄 때
     * 1) 애니메이션 : 기본 스케일 값 ~ 변경 스케일 값
     *      - MOVE_MODE_SCALE_UP(image Anim scale 1.0f ~ 1.5f)
     *      - MOVE_MODE_SCALE_DOWN(image Anim scale .5f ~ 1.0f)
     *
     * 2) Grid 열 수(Mode) 변경 업데이트 : PictureSelectImagesFragment or ImageStorageImageListActivity
     * */
    public void onScaleEnd(final ScaleGestureDetector detector) {
        // Called once when the fingers lift. It either completes the column change or reverts it,
        // animating from the current mScale over 300 ms.
        isAnim = true;
        ValueAnimator animator = new ValueAnimator();
        boolean isDoOriginColumn = false;
        float startValue = 1.f;
        float endValue = 1.f;

        if (startMoveMode == MOVE_MODE_SCALE_UP) {/*current scale_up*/
            startValue = BASE_SCALE /*1.f*/;
            endValue = MAX_SCALE_UP /*1.5f*/;
            // A gesture that covers less than a tenth of the range snaps back: for scale up,
            // mScale below 1.05 returns to 1 and keeps the old column count.
            if (mScale - startValue < (endValue - startValue) / 10.f) {
                endValue = startValue;
                isDoOriginColumn = true;
            }
        } else if (startMoveMode == MOVE_MODE_SCALE_DOWN) {/*current start_scale_down*/
            startValue = BASE_SCALE /*1.f*/;
            endValue = MIN_SCALE_DOWN /*.5f*/;
            // For scale down, mScale above 0.95 (less than 0.05 moved from 1) snaps back to 1.
            if (startValue - mScale < (startValue - endValue) / 10.f) {
                endValue = startValue;
                isDoOriginColumn = true;
            }
        }

        // Starts from the current mScale, so the copies continue from where the fingers left them.
        animator.setFloatValues(mScale, endValue);
        animator.setDuration(300);

        final float finalEndValue = endValue;
        final boolean finalIsDoOriginColumn = isDoOriginColumn;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated value into mScale and moves the copies with the
                // same routine the gesture used; any mode other than scale up takes the scale-down
                // path.
                mScale = (float) animation.getAnimatedValue();
                if (startMoveMode == MOVE_MODE_SCALE_UP) {
                    if (copyViewLists != null) {
                        onScaleUp();
                    } else {
                        Log.e(TAG, "error copy Null");
                    }
                } else {
                    if (copyViewLists != null) {
                        onScaleDown();
                    } else {
                        Log.e(TAG, "error copy Null");
                    }
                }

                // The cleanup runs in the frame where the animated value equals the end value.
                if (mScale == finalEndValue) {
                    // Reverting stores the old column count, re-applies it to the grid, and
                    // restores the scroll position saved in copyLists.
                    if (finalIsDoOriginColumn) {
                        ZXPreferences.getInstance().setPhotoColumn(beforeColumn);
                        orientationBasedUI(beforeColumn);

                        /*저장한 스크롤 위치값 복원*/
                        WrapGridLayoutManager layoutManager = getLayoutManager();
                        if (layoutManager != null) {
                            layoutManager.onRestoreInstanceState(beforeScrollState);
                        }
                    }

                    // Runs both after a revert and after a completed change; in both cases the
                    // overlay is cleared and scrolling is unlocked.
                    endAnim();
                }
            }
        });
        animator.start();
    }

    /**
     * Hides and empties the overlay so that the real grid, already laid out with the final column
     * count, shows through.
     */
    private void endAnim() {
        view_grid_anim.setVisibility(View.INVISIBLE);
        if (view_grid_anim.getChildCount() > 0) {
            view_grid_anim.removeAllViews();
        }

        /*새롭게 지정된 스크롤 lock 해제*/
        WrapGridLayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
            layoutManager.setScrollAble(true);
        }
        isAnim = false;
    }

    /**
     * Applies a column count to the grid: cell width = screen width / columns, span count =
     * columns, and titles span the full row. It does nothing if the activity is finishing or if
     * the grid manager or adapter cannot be found.
     */
    public void orientationBasedUI(final int numOfColumn) {
        if (mActivity != null && !mActivity.isFinishing()) {
            WrapGridLayoutManager layoutManager = getLayoutManager();
            if (layoutManager == null) return;
            /*Grid Adapter*/
            final AnimatingRecyclerFileListView.GridViewAnimatedAdapter<RecyclerView.ViewHolder> adapter = getAdapter();
            if (adapter == null) return;

            // COMPUTE SCREEN SIZE
            WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displaymetrics);

            // Cell width uses integer division, e.g. 1080 / 5 = 216.
            setLayoutParams(SizeUtilsNew.getScreenSize(mActivity).x / numOfColumn);

            // MODIFY SPAN COUNT
            layoutManager.setSpanCount(numOfColumn);
            // A title takes every span, so it always fills its own row; this matches the RowCol
            // rules in makeAnimScaleLists.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getDataLists().get(position).isTitle ? numOfColumn : 1;
                }
            });
            // A full rebind, so every cell picks up the new width.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes the new cell width to the host's grid adapter; for PictureSelectActivity it is
     * skipped when the fragment or adapter is null.
     */
    private void setLayoutParams(int width) {
        if (mActivity instanceof PictureSelectActivity) {
            PictureSelectImagesFragment imageFragment = ((PictureSelectActivity) mActivity).getImageFragment();
            if (imageFragment != null) {
                if (imageFragment.mGridAdapter != null) {
                    imageFragment.mGridAdapter.setLayoutParams(width);
                }
            }
        } else if (mActivity instanceof ImageStorageImageListActivity) {
            ((ImageStorageImageListActivity) mActivity).mGridAdapter.setLayoutParams(width);
        }
    }

    /**
     * Returns the host's item list, titles included. For PictureSelectActivity it returns null
     * until the image fragment exists, and for other hosts it is always null.
     */
    public ArrayList<PictureDto> getDataLists() {
        if (mActivity instanceof PictureSelectActivity) {
            PictureSelectActivity act = (PictureSelectActivity) mActivity;
            if (act.getImageFragment() != null) {
                return act.bottomPassingLists;
            }
        } else if (mActivity instanceof ImageStorageImageListActivity) {
            return ((ImageStorageImageListActivity) mActivity).passingDataList;
        }
        return null;
    }

    /**
     * Evaluates the straight line through (c, b) and (d, a) at result, so result = c gives b and
     * result = d gives a; values between them are blended linearly.
     */
    private float getLinearResult(float a, float b, float c, float d, float result) {
        /*
         * F(c) = b
         * F(d) = a
         * */
        float m = (a - b) / (d - c);
        // The intercept comes from requiring F(d) = a; e.g. a = 0, b = 100, c = 1, d = 1.5 gives m
        // = −200 and k = 300.
        float k = a - (m * d);
        return (m * result) + k;
    }
}
