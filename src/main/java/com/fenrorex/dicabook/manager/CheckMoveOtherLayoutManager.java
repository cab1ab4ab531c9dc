/*
 * Snaps a layout being dragged on a page to the edges of the page's other layouts and holds it
 * there until the finger moves far enough away. The constructor gathers the rotated Y and X
 * coordinates of every other layout once. On each move, actionMove_outIn compares them with the
 * current layout's coordinates and shifts the layout onto any line within 2 units. It then records
 * the raw touch position and, while a line is held, cancels small motion and shows the guide lines
 * through the edit screen's listener. removeGuideLine resets both axes and hides the lines.
 */
package com.fenrorex.dicabook.manager;

import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.fenrorex.dicabook._0_fragment.individual_view.BookFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.view.LayoutView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class CheckMoveOtherLayoutManager {

    private final EditActivity1 mActivity;
    private final EditItem mEditItem;
    private final LayoutView mCurLayoutView;
    private final LayoutDto mCurLayoutDto;
    private final PageDto pageDto;

    private String TAG = "CheckMoveOtherLayoutManager";
    /**
     * Each mode is MODE_OUT while no line on that axis is held and MODE_IN after a snap; matching
     * on an axis is only attempted in MODE_OUT.
     */
    public int mode_vertical;
    public int mode_horizontal;

    public final int MODE_OUT = 1;
    public final int MODE_IN = 2;

    /**
     * These are sorted, duplicate-free Y values (horizontal lines) and X values (vertical lines)
     * of all other layouts, taken from their display rects after rotation by each layout's angle.
     */
    ArrayList<Double> otherY_Hori_Lists;
    ArrayList<Double> otherX_Verti_Lists;
    /**
     * The zoom scale is read once here, so later zoom changes do not alter the divisor used for
     * moveView.
     */
    private final float zoomScale;
    /**
     * These hold the raw touch coordinates at the moment of the last snap on each axis; 0 means no
     * snap is held, which lets the next match shift the layout.
     */
    private float beforeRawY;
    private float beforeRawX;
    /**
     * These are the lines currently held: the horizontal set gets matched Y values and the
     * vertical set matched X values. A non-empty set blocks motion across that line.
     */
    private final HashSet<Double> checkHorizontalHashSet;
    private final HashSet<Double> checkVerticalHashSet;

    private final int CUSTOM_LINE_WIDTH_ABS = 20; // 이 값보다 적게 움직이면 가이드 라인에 붙어 있도록 처리

    public CheckMoveOtherLayoutManager(EditActivity1 activity, EditItem editItem, LayoutView curLayoutView, PageDto pageDto) {
        this.mActivity = activity;
        this.mEditItem = editItem;
        this.mCurLayoutView = curLayoutView;
        this.zoomScale = curLayoutView.zoomManager.getTargetScale();
        this.mCurLayoutDto = mCurLayoutView.getItem();
        this.pageDto = pageDto;

        this.mode_horizontal = MODE_OUT;
        this.mode_vertical = MODE_OUT;

        ArrayList<LayoutDto> layoutDtoArrayList = pageDto.getLayoutDtoLists();

        HashSet<Double> _otherY_Hori_Lists = new HashSet<>();
        HashSet<Double> _otherX_Verti_Lists = new HashSet<>();

        otherY_Hori_Lists = new ArrayList<>();

        for (int i=0; i<layoutDtoArrayList.size(); i++){
            LayoutDto layoutDto = layoutDtoArrayList.get(i);
            // The dragged layout is skipped so it never snaps to its own edges; this relies on
            // LayoutDto equality.
            if (!mCurLayoutDto.equals(layoutDto)){

                RectF layoutDisRectF = layoutDto.getLayoutDisRectF(editItem, pageDto);

                // 각도 적용
                HashSet<Double> PassArrayListY_Hori = PhotoBookUtils.rotateRectY(layoutDisRectF, Math.toRadians(layoutDto.getAngle()));
                _otherY_Hori_Lists.addAll(PassArrayListY_Hori);

                // 각도 적용
                HashSet<Double> PassArrayListX_Verti = PhotoBookUtils.rotateRectX(layoutDisRectF, Math.toRadians(layoutDto.getAngle()));
                _otherX_Verti_Lists.addAll(PassArrayListX_Verti);
            }
        }

        otherY_Hori_Lists = new ArrayList<>(_otherY_Hori_Lists);
        otherX_Verti_Lists = new ArrayList<>(_otherX_Verti_Lists);
        Collections.sort(otherY_Hori_Lists);
        Collections.sort(otherX_Verti_Lists);

        checkHorizontalHashSet = new HashSet<>();
        checkVerticalHashSet = new HashSet<>();

    }

    public void actionMove_outIn(MotionEvent event, float raw_x, float raw_y, float deltaRawX, float deltaRawY){
        RectF layoutDisRectF = mCurLayoutDto.getLayoutDisRectF(mEditItem, pageDto);

        // The current layout's edges are recomputed on every move because its rect changes as it
        // is dragged.
        ArrayList<Double> ArrayListY_Hori = new ArrayList<>(PhotoBookUtils.rotateRectY(layoutDisRectF, Math.toRadians(mCurLayoutDto.getAngle())));
        Collections.sort(ArrayListY_Hori);

        ArrayList<Double> ArrayListX_Verti = new ArrayList<>(PhotoBookUtils.rotateRectX(layoutDisRectF, Math.toRadians(mCurLayoutDto.getAngle())));
        Collections.sort(ArrayListX_Verti);

        // 가로 라인 체크
        if (mode_horizontal == MODE_OUT){
            for (Double other_point : otherY_Hori_Lists){

                for (int index=0; index<ArrayListY_Hori.size(); index++){
                    Double cur_point = ArrayListY_Hori.get(index);

                    // 겹치는 부분이 있으면 요기서 선처리
                    if (Math.abs(other_point - cur_point) < 2.0F){
                        // Only the first match since the last release shifts the layout: the
                        // offset puts the matched current Y exactly on the other line, e.g. 101.5
                        // against 100 moves top and bottom by -1.5. An index past 2 gives no
                        // shift. Later matches in the same pass only record their line.
                        if (beforeRawY == 0){
                            mode_horizontal = MODE_IN;
                            beforeRawY = event.getRawY();

                            // 딱 겹치는 부분으로 이동 -cur_point 변경
                            double deltaY;
                            if (index == 0){
                                deltaY = other_point - ArrayListY_Hori.get(0);
                            } else if (index == 1){
                                deltaY = other_point - ArrayListY_Hori.get(1);
                            } else if (index == 2){
                                deltaY = other_point - ArrayListY_Hori.get(2);
                            } else {
                                deltaY = 0;
                            }

                            RectF layoutRectF = mCurLayoutDto.getLayoutRectF();
                            layoutRectF.top += (float) deltaY;
                            layoutRectF.bottom += (float) deltaY;
                            mCurLayoutDto.setLayoutRectF(layoutRectF);
                            mCurLayoutView.setXY();
                        }
                        checkHorizontalHashSet.add(other_point);
                    }
                }
            }
        }

        // 세로 라인 체크
        if (mode_vertical == MODE_OUT){
            // The same matching runs on the X axis, shifting left and right and recording vertical
            // lines.
            for (Double other_point : otherX_Verti_Lists){

                for (int index=0; index<ArrayListX_Verti.size(); index++){
                    Double cur_point = ArrayListX_Verti.get(index);
                    // 겹치는 부분이 있으면 요기서 선처리
                    if (Math.abs(other_point - cur_point) < 2.0F){
                        if (beforeRawX == 0){
                            mode_vertical = MODE_IN;
                            beforeRawX = event.getRawX();

                            // 딱 겹치는 부분으로 이동 -cur_point 변경
                            double deltaX;
                            if (index == 0){
                                deltaX = other_point - ArrayListX_Verti.get(0);
                            } else if (index == 1){
                                deltaX = other_point - ArrayListX_Verti.get(1);
                            } else if (index == 2){
                                deltaX = other_point - ArrayListX_Verti.get(2);
                            } else {
                                deltaX = 0;
                            }

                            RectF layoutRectF = mCurLayoutDto.getLayoutRectF();
                            layoutRectF.left += (float) deltaX;
                            layoutRectF.right += (float) deltaX;
                            mCurLayoutDto.setLayoutRectF(layoutRectF);
                            mCurLayoutView.setXY();
                        }
                        checkVerticalHashSet.add(other_point);
                    }
                }
            }
        }

        // Nothing is moved here unless a line is held on at least one axis.
        if (isBlockHorizontalMove() || isBlockVerticalMove()){

            // Holding a vertical line (an X match) pins horizontal motion, with the offset
            // measured from the raw X at the snap rather than the per-event delta. Under 20 raw
            // pixels the offset becomes 0. At 21 the view moves the whole 21 at once and the
            // vertical hold is released, so snapping can occur again.
            if (isBlockHorizontalMove() == true){
                deltaRawX = event.getRawX() - beforeRawX;
                if (java.lang.Math.abs(deltaRawX) < CUSTOM_LINE_WIDTH_ABS){
                    deltaRawX = 0;
                } else {
                    clearVerticalLine();
                }
            }

            // The same rule applies on the Y axis for a held horizontal line.
            if (isBlockVerticalMove() == true){
                deltaRawY = event.getRawY() - beforeRawY;
                if (java.lang.Math.abs(deltaRawY) < CUSTOM_LINE_WIDTH_ABS){
                    deltaRawY = 0;
                    Log.d(TAG, "deltaRawY:" + deltaRawY);
                } else {
                    clearHorizontalLine();
                    Log.d(TAG, "clearHorizontalLine:");
                }
            }

            // Raw screen deltas are divided by the zoom scale to get layout units.
            mCurLayoutView.moveView(deltaRawX / zoomScale, deltaRawY / zoomScale);

            IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
            if (individualViewFragment != null){
                BookFragment.SetItemListener setItemListener = individualViewFragment.getCurrentListener();
                if (setItemListener != null){

                    // 가이드 라인 위치를 화면 배율에 맞게 변환
                    HashSet<Double> arrayListY_Hori = new HashSet<>();
                    for (Double point : checkVerticalHashSet){
                        double scaled = point * mCurLayoutView.fFitScale;
                        arrayListY_Hori.add(scaled);
                    }
                    HashSet<Double> arrayCheckY_Verti = new HashSet<>();
                    for (Double point : checkHorizontalHashSet){
                        double scaled = point * mCurLayoutView.fFitScale;
                        arrayCheckY_Verti.add(scaled);
                    }

                    setItemListener.onShowCheckMoveOutLine(true, arrayCheckY_Verti, arrayListY_Hori);
                }
            }
        }
    }

    /**
     * Releases both axes and tells the current listener to hide the guide lines; nothing is shown
     * if the fragment or listener is absent.
     */
    public void removeGuideLine(){
        clearHorizontalLine();
        clearVerticalLine();
        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if (individualViewFragment != null){
            BookFragment.SetItemListener setItemListener = individualViewFragment.getCurrentListener();
            if (setItemListener != null){
                setItemListener.onShowCheckMoveOutLine(false, null, null);
            }
        }
    }

    private void clearHorizontalLine(){
        beforeRawY = 0;
        checkHorizontalHashSet.clear();
        mode_horizontal = MODE_OUT;
    }

    private void clearVerticalLine(){
        beforeRawX = 0;
        checkVerticalHashSet.clear();
        mode_vertical = MODE_OUT;
    }


    /**
     * The method is named for the axis it blocks: a held vertical line stops horizontal movement.
     */
    public boolean isBlockHorizontalMove(){
        return checkVerticalHashSet.size() > 0;
    }

    /**
     * A held horizontal line stops vertical movement.
     */
    public boolean isBlockVerticalMove(){
        return checkHorizontalHashSet.size() > 0;
    }

}
