/*
 * Shows one caption (a TextDto) on a photo book page and lets the user drag it after a long press.
 * init() must run once after construction, and after the view already has layout params, because
 * setTextLayout changes those params in place. The item's layout rect is kept in unscaled page
 * units. setXY places the view at that rect times fFitScale, minus half of linePadding. Touch
 * handling runs in this order: ACTION_DOWN records the finger position and posts _longPressed for
 * 180 ms later. ACTION_MOVE moves the rect only once that runnable has set isLongClicked.
 * ACTION_UP re-places the view, enters text edit mode and notifies operationListener, and
 * touchInit resets the gesture state.
 */
package com.fenrorex.dicabook.view;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.data.edit.TextDto;
import com.fenrorex.dicabook.enum_.EditMode;
import com.fenrorex.dicabook.manager.TextMeasuredManager;
import com.fenrorex.dicabook.manager.undo_redo.BeautyEditUndoRedoManager;
import com.fenrorex.dicabook.manager.zoom.ZoomManager;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.PhotoBookUtilsKt;

/**
 * textview
 */
public class BookTextView extends FrameLayout {
    private String TAG = BookTextView.class.getSimpleName();

    public interface OnAnimCaption {
        void end();
    }

    /**
     * Callbacks fired from layout and touch handling: unSelectOtherView when this caption becomes
     * selected, onOnclickView on a tap or a drop, onCheckOutTransparent after each resize or move,
     * and onSort during a drag and after a drop outside the outline.
     */
    public interface OperationListener {
        void unSelectOtherView(TextDto caption);

        void onOnclickView(BookTextView view);

        void onDeleteClick(BookTextView view);

        void onCheckOutTransparent(TextDto caption);

        void onSort(TextDto caption);
    }

    /**
     * setSelectMode(true) calls this without a null check, so it must be set before anything can
     * select the view; init only calls setSelectMode(false), which does not touch it.
     */
    public OperationListener operationListener;
    private EditActivity1 mActivity;
    private final PageDto mPageDto;

    private TextDto mItem;
    /**
     * Scaled page view size, used only to build the drag boundary. On spread pages the width
     * covers both halves, and pageType picks one half.
     */
    private float fBookViewWidth_title, fBookViewHeight;
    private RelativeLayout text_parent;

    private TextView text_item;
    private float touchRawX, touchRawY;
    private View view_img_line, view_line;
    /**
     * Page index passed to the boundary checks; on title pages, 0 and getPageDtoLists().size()
     * pick the front and back cover limits.
     */
    private int pagePosition;
    private final EditItem mEditItem;
    /**
     * Posts _longPressed with a delay; touchInit removes it, so a gesture that ends or scrolls
     * early never becomes a drag.
     */
    final Handler longHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by _longPressed; while false, ACTION_MOVE leaves the caption where it is.
     */
    private boolean isLongClicked;
    private ZoomManager zoomManager;
    /**
     * Factor from layout-rect units to view pixels; for example, a rect 100 wide at fitScale 2.5
     * is drawn 250 px wide.
     */
    private float fFitScale;

    private final GestureDetectorCompat gestureDetectorCompat;

    /**
     * Extra pixels around the text so the outline views fit; half goes on each side, as in the
     * leftMargin and topMargin of text_parent.
     */
    private final int linePadding;

    /**
     * Only stores the arguments and builds the gesture detector; no child views exist until init()
     * inflates them.
     */
    public BookTextView(EditActivity1 activity, ZoomManager zoomManager, EditItem editItem, PageDto pageDto, TextDto item, float fitScale, float bookViewWidth_title, float bookViewHeight, int position) {
        super(activity);
        mActivity = activity;
        linePadding = Math.round(mActivity.getResources().getDimension(R.dimen.line_padding));
        this.zoomManager = zoomManager;
        mEditItem = editItem;
        mPageDto = pageDto;
        mItem = item;
        fFitScale = fitScale;
        fBookViewWidth_title = bookViewWidth_title;
        fBookViewHeight = bookViewHeight;
        pagePosition = position;

        // Only onScroll does real work. A scroll that starts before the 180 ms long press fires
        // calls touchInit, which cancels the pending drag so a quick swipe stays a page gesture.
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!isLongClicked)
                    touchInit();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        };
        gestureDetectorCompat = new GestureDetectorCompat(mActivity, simpleOnGestureListener);
    }

    /**
     * Page swipe is re-enabled only when the zoom is at its minimum, and the half opacity from
     * _longPressed is undone. If there is no fragment, the method returns before clearing the
     * pending long press.
     */
    public void touchInit() {
        IndividualViewFragment fragment = mActivity.getIndividualViewFragment();
        if (fragment == null)
            return;
        fragment.setPageSwipeEnable(zoomManager.isMinScale(), zoomManager);
        longHandler.removeCallbacks(_longPressed);
        isLongClicked = false;

        setAlpha(1f);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    // 항상 동작
    public void init() {
        // Inflates the layout into this view, binds the four child views, sets the text, and then
        // rebuilds the stored rect around its old center. For example, center (200,300) with a
        // measured text of 120x60 px at fitScale 2 gives w=60, h=30 and a rect of
        // (170,285)-(230,315).
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_editable_text, this, true);

        setTag("text");

        text_parent = findViewById(R.id.text_parent);
        text_item = findViewById(R.id.text_item);
        view_img_line = findViewById(R.id.view_img_line);
        view_line = findViewById(R.id.view_line);

        // 텍스트 본문 설정 ==============================
        setTextData();

        // <실제 텍스트 뷰의 크기와 모양 설정> ==============================
        // 간격에 의해 뷰의 크기가 작아졌기 때문에, 센터의 중심위치는 보존해줘야한다
        RectF r = mItem.getLayoutRectF();
        float centerX = r.centerX();
        float centerY = r.centerY();

        // viewInfo holds the measured text width [0] and height [1] in scaled pixels, which is why
        // both are divided by fFitScale to get page units.
        float[] viewInfo = TextMeasuredManager.getTextWidthHeightView(mActivity, mItem, fFitScale);

        // 텍스트사이즈 조절해서 다시 계산
        float w = viewInfo[0] / fFitScale;
        float h = viewInfo[1] / fFitScale;
        float left = centerX - w / 2;
        float top = centerY - h / 2;

        mItem.setLayoutRectF(left, top, w + left, h + top);

        float tW = viewInfo[0];
        float tH = viewInfo[1];

        // Starts unselected; the false branch needs no listener, so this is safe before
        // setOperationListener.
        setSelectMode(false);

        setTextLayout(Math.round(tW), Math.round(tH));
    }

    /**
     * Re-applies text style and rotation, then sizes the views. The outer view and both outline
     * views get the text size plus linePadding, and text_parent gets the bare text size offset by
     * half the padding. For example, text 200x80 with padding 10 gives a 210x90 view with
     * text_parent at (5,5).
     */
    private void setTextLayout(float width, float height) {
        setTextProperty();
        setTextAngle();

        //텍스트 레이아웃 설정
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = (int) (width + linePadding);
        layoutParams.height = (int) (height + linePadding);
        this.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams text_parent_params = (FrameLayout.LayoutParams) text_parent.getLayoutParams();
        text_parent_params.width = (int) (width);
        text_parent_params.height = (int) (height);
        text_parent_params.leftMargin = (int) (linePadding / 2f);
        text_parent_params.topMargin = (int) (linePadding / 2f);
        text_parent.setLayoutParams(text_parent_params);

        FrameLayout.LayoutParams line_params = (FrameLayout.LayoutParams) view_line.getLayoutParams();
        line_params.width = (int) (width + linePadding);
        line_params.height = (int) (height + linePadding);
        view_line.setLayoutParams(line_params);

        FrameLayout.LayoutParams img_line_params = (FrameLayout.LayoutParams) view_img_line.getLayoutParams();
        img_line_params.width = (int) (width + linePadding);
        img_line_params.height = (int) (height + linePadding);
        view_img_line.setLayoutParams(img_line_params);

        // The listener can still be null during the first init().
        if (operationListener != null)
            operationListener.onCheckOutTransparent(mItem);

        // Runs last so the position uses the rect that init or updateText has just stored.
        setXY();
    }

    private void setTextProperty() {
        // 텍스트 사이즈 설정 ==============================
        text_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, mItem.getAndroidFontSize() * fFitScale);

        text_item.setTextColor(mItem.getTextColor()); // 텍스트 색상값 가져오기
        String textStyle = mItem.getTextStyle();
        Typeface type = null;
        // The font is loaded from a file in the font folder under the app's files directory. If
        // that load throws, the default typeface is used and the item's font name is cleared, so
        // it no longer names that font.
        if (!TextUtils.isEmpty(mItem.getTextFont())) {
            try {
                type = Typeface.createFromFile(mActivity.getFilesDir().getAbsolutePath() + "/찍스디카북/font/" + mItem.getTextFont());
            } catch (Exception e) {
                type = Typeface.DEFAULT;
                mItem.setTextFont("");
            }
        }
        // Also covers an empty font name, so every item ends up with a usable typeface.
        if (type == null) {
            type = Typeface.DEFAULT;
            mItem.setTextFont("");
        }

        //기울임,두껍게 표시하기
        if (textStyle.equalsIgnoreCase("normal"))
            text_item.setTypeface(Typeface.create(type, Typeface.NORMAL));
        else if (textStyle.equalsIgnoreCase("bold"))
            text_item.setTypeface(Typeface.create(type, Typeface.BOLD));
        else if (textStyle.equalsIgnoreCase("bold,italic"))
            text_item.setTypeface(Typeface.create(type, Typeface.BOLD_ITALIC));
        else
            text_item.setTypeface(Typeface.create(type, Typeface.ITALIC));

        String align = mItem.getAlign();
        AndroidUtils.setTextAlign(text_item, align);
    }

    private void setTextData() {
        // 텍스트 속성 설정 ==============================
        setTextProperty();

        // Null or empty text is shown as an empty string.
        String textStr = mItem.getTextStr();
        if (!TextUtils.isEmpty(textStr))
            // 텍스트내용이 있으면 '텍스트 뷰'에 글자 보이게
            text_item.setText(textStr);
        else
            // 텍스트내용이 없으면 빈 문자열
            text_item.setText("");
    }

    private void setTextAngle() {
        // 텍스트뷰 회전각도 설정
        RectF r = mItem.getLayoutRectF();
        // The pivot is the center of the outer view (rect times scale plus padding), so the
        // caption turns about its own middle. For example, a 100x40 rect at scale 2 with padding
        // 10 gives pivot (105,45).
        float width = r.width() * fFitScale + linePadding;
        float height = r.height() * fFitScale + linePadding;          // textview의 가로,세로값이 width, height 와 다르다!!!
        this.setPivotX(width / 2);  // view의 기준점
        this.setPivotY(height / 2);  // view의 기준점
        this.setRotation(mItem.getAngle());
    }

    /**
     * Both edit modes act the same way. Selecting first asks the listener to deselect the other
     * captions and then shows view_line. Deselecting hides view_line and restores full opacity.
     */
    public void setSelectMode(boolean onOff) {
        // 텍스트 편집모드일때와 아닐때를 분리
        if (mActivity.isEditTextMode) {
            if (onOff) {
                // 선택된 오브젝트는 활성화
                operationListener.unSelectOtherView(mItem);
                view_line.setVisibility(View.VISIBLE);
            } else {
                // 선택되지 않은 오브젝트는 비활성화
                view_line.setVisibility(View.INVISIBLE);
                setAlpha(1f);
            }
        } else {
            if (onOff) {
                // 선택된 오브젝트는 활성화
                operationListener.unSelectOtherView(mItem);
                view_line.setVisibility(View.VISIBLE);
            } else {
                // 선택되지 않은 오브젝트는 비활성화
                setAlpha(1f);
                view_line.setVisibility(View.INVISIBLE);
            }
        }
    }

    // 롱클릭 판정 시 이동 모드로 전환
    private Runnable _longPressed = new Runnable() {
        public void run() {
            // modeMoving 1 tells the zoom manager that an object is being dragged. onTouchEvent
            // gives up the gesture when it sees 2 instead.
            zoomManager.modeMoving = 1;
            isLongClicked = true;

            setAlpha(0.5f);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IndividualViewFragment fragment = mActivity.getIndividualViewFragment();
        // If there is no fragment, listener or zoom manager, or if picture editing is active, the
        // gesture state is reset and the event is left to other views.
        if (fragment == null || fragment.getCurrentListener() == null || zoomManager == null || gestureDetectorCompat == null || operationListener == null || EditActivity1.sEditItem._sEditMode == EditMode.EDIT_PICTURE) {
            touchInit();
            return false;
        }

        // The detector sees the event first so its onScroll can cancel a pending long press before
        // the switch below runs.
        gestureDetectorCompat.onTouchEvent(event);
        if (isLongClicked)
            zoomManager.parent_view.requestDisallowInterceptTouchEvent(true);   // 롱클릭했을때는 부모에서 터치를 가로채지 못하게 한다
        // While the zoom manager reports mode 2, the parent may intercept touches again and this
        // view stops handling the gesture.
        if (zoomManager.modeMoving == 2) {
            zoomManager.parent_view.requestDisallowInterceptTouchEvent(false);
            touchInit();
            return false;
        }

        // Finger distances are divided by this. At zoom 2, a 40 px finger move shifts the caption
        // 20 px in the unzoomed page view.
        float fTargetScale = zoomManager.getTargetScale();   // 줌 배율만큼 이동 거리를 보정

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                try {
                    // 모션이벤트 좌표
                    touchRawY = event.getRawY();
                    touchRawX = event.getRawX();

                    if (!PhotoBookUtils.isInBoundary(mEditItem, mPageDto, this, fBookViewWidth_title, fFitScale, pagePosition, event)) {
                        return false;   // 종료해야 다른 객체에 이벤트 주입될 것.
                    }

                    if (!isInMove(event)) {
                        return false;   // 종료해야 다른 객체에 이벤트 주입될 것.
                    }

                    // 편집 모드가 아닐 때만 Undo-Redo 스냅샷 생성
                    if (!mActivity.isEditStickerMode && !mActivity.isEditTextMode) {
                        mActivity.mBeautyEditUndoRedoManager = new BeautyEditUndoRedoManager(mPageDto);
                    }

                    // The drag only starts if the finger stays down for 180 ms without scrolling.
                    longHandler.postDelayed(_longPressed, 180);

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

            case MotionEvent.ACTION_MOVE:
                try {
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();

                    // Deltas are measured from the previous event and the reference is then
                    // updated, so each move adds only the step since the last one.
                    float movedX = rawX - touchRawX;
                    float movedY = rawY - touchRawY;
                    touchRawY = event.getRawY();
                    touchRawX = event.getRawX();

                    if (isLongClicked) {
                        // Page swipe stays off for the whole drag so the viewer does not flip
                        // pages under the finger.
                        fragment.setPageSwipeEnable(false, zoomManager);

                        setSelectMode(true);
                        moveView(movedX / fTargetScale, movedY / fTargetScale);
                        operationListener.onCheckOutTransparent(mItem);
                        operationListener.onSort(mItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                break;

            case MotionEvent.ACTION_UP:
                try {
                    if (!mActivity.isEditTextMode) {
                        // 텍스트 편집 모드가 아닐 때만 화면 넘김 활성화
                        fragment.setPageSwipeEnable(zoomManager.isMinScale(), zoomManager);
                    }

                    if (isLongClicked) {
                        // After a drop, the item is passed to checkOutSide_ and the view is
                        // re-placed from whatever rect that leaves.
                        PhotoBookUtils.checkOutSide_(mEditItem, mPageDto, mItem, pagePosition);
                        setXY();
                        operationListener.onCheckOutTransparent(mItem);
                    }

                    // A release inside the outline counts as a tap even without a long press. A
                    // drop outside it only selects the caption if a drag happened, and it re-sorts
                    // first.
                    if (isInMove(event)) {  // 가장 바깥 컨트롤뷰에 대한 체크
                        doEditMode(fragment);
                        setSelectMode(true);
                        operationListener.onOnclickView(this);
                    } else if (isLongClicked) {
                        operationListener.onSort(mItem);
                        doEditMode(fragment);
                        setSelectMode(true);
                        operationListener.onOnclickView(this);
                    }

                    // Every ACTION_UP ends here, so the flags, pending runnable and opacity are
                    // reset even after a drag.
                    touchInit();

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                break;

            case MotionEvent.ACTION_CANCEL:
                touchInit();
                break;
        }

        // Consuming MOVE, UP and CANCEL keeps the rest of the gesture coming to this view once
        // ACTION_DOWN has returned true.
        return true;
    }

    //EditTextMode.
    private void doEditMode(IndividualViewFragment fragment) {
        // If sticker mode is on, it is switched off before text mode is turned on. If text mode is
        // already on, nothing changes.
        if (mActivity.mCCPopupManager != null && mActivity.mCCPopupManager.isShowing()) //CC팝업 띄어져서 중첩으로 또 팝업 띄우지 않게 한다.
            return;

        if (mActivity.isEditStickerMode) {   //스티커모드 켜져있을때는
            fragment.actionEditStickerModeChange(false, false);
            mActivity.changeTextMode(true);
            fragment.changeTextMode(true, -1, true, true);
        } else if (!mActivity.isEditTextMode) {
            mActivity.changeTextMode(true);
            fragment.changeTextMode(true, -1, true, true);
        }
    }

    /**
     * [ 텍스트뷰 이동 메서드 ]
     */
    private void moveView(float movedX, float movedY) {
        // Works in scaled pixels: the rect is scaled, offset, bounds-checked, and then divided
        // back into page units. For example, at fitScale 2 a left of 50 becomes 100, moving 10
        // gives 110, and 110 is stored as 55.
        RectF layoutViewRectF = mItem.getLayoutViewRectF(fFitScale);
        if (layoutViewRectF == null) return;

        RectF moveViewRectF = new RectF(layoutViewRectF.left + movedX, layoutViewRectF.top + movedY,
                layoutViewRectF.right + movedX, layoutViewRectF.bottom + movedY);
        float x = this.getX();
        float y = this.getY();
        // x and y are read only for this log line.
        Log.d(TAG, "2! x/y: " + x + "/" + y);
        if (!moveEnableCheck(layoutViewRectF, movedX, movedY)) return;

        RectF layoutRectF = new RectF(moveViewRectF.left / fFitScale, moveViewRectF.top / fFitScale,
                moveViewRectF.right / fFitScale, moveViewRectF.bottom / fFitScale);
        mItem.setLayoutRectF(layoutRectF);
        setXY();
    }

    /**
     * [ 텍스트뷰 이동 제한체크 ]
     */
    private boolean moveEnableCheck(RectF layoutViewRectF, float movedX, float movedY) {
        // The test uses the moved center, so a step is refused only when the new center would lie
        // past an edge in the direction of travel. Moves back toward the page are always allowed.
        // For example, with right edge 500 and center 495, a move of +10 gives 505 and is refused,
        // while a move of +3 is accepted.
        float viewX = layoutViewRectF.centerX() + movedX;
        float viewY = layoutViewRectF.centerY() + movedY;
        RectF boundaryRectF = getBoundaryRectF();

        if (viewX > boundaryRectF.right && movedX > 0) return false;
        if (viewX < boundaryRectF.left && movedX < 0) return false;
        if (viewY > boundaryRectF.bottom && movedY > 0) return false;
        if (viewY < boundaryRectF.top && movedY < 0) return false;

        return true;
    }

    /**
     * pageType 2 limits the caption to the right half of the spread, 3 to the left half, and any
     * type other than 1, 2 or 3 to the full width. For title pages with a front and back, width
     * 1000 and a title of 200 give 400..1000 at position 0 and 0..400 at the last position. Other
     * title cases leave left and right at 0.
     */
    private RectF getBoundaryRectF() {
        // Boundary
        RectF rectf = new RectF();
        rectf.top = 0;
        rectf.bottom = fBookViewHeight;

        if (mPageDto.pageType == 2) {
            rectf.left = fBookViewWidth_title / 2;
            rectf.right = fBookViewWidth_title;
        } else if (mPageDto.pageType == 3) {
            rectf.left = 0;
            rectf.right = fBookViewWidth_title / 2;
        } else if (mPageDto.pageType == 1) {
            float titlePageRealWidth = mEditItem.getBookTitleSize() * fFitScale;

            if (mEditItem.hasFrontBack() && pagePosition == 0) {
                rectf.left = (fBookViewWidth_title - titlePageRealWidth) / 2;
                rectf.right = fBookViewWidth_title;
            } else if (mEditItem.hasFrontBack() && pagePosition == mEditItem.getPageDtoLists().size()) {
                rectf.left = 0;
                rectf.right = (fBookViewWidth_title - titlePageRealWidth) / 2;
            }
        } else {
            rectf.left = 0;
            rectf.right = fBookViewWidth_title;
        }
        return rectf;
    }

    private boolean isInMove(MotionEvent event) {
        // Hit-tests against the outline image; this returns false before init() binds it.
        if (view_img_line == null)
            return false;
        return PhotoBookUtilsKt.isInEditView(view_img_line, event);
    }

    public boolean isInMove_ofScreenMotionEvent(MotionEvent event) {
        // Hit-tests against the whole view, padding included, rather than just the outline.
        return PhotoBookUtilsKt.isInView(this, event);
    }

    public TextDto getItem() {
        return mItem;
    }

    public void setItem(TextDto item) {
        mItem = item;
    }

    /**
     * Call this after the text changes. It re-measures the text, keeps the old center as init
     * does, and resizes and re-places the view. The sizes passed on are the stored rect times
     * fFitScale, which match the measured pixels up to rounding.
     */
    public void updateText() {
        // 텍스트 갱신
        setTextData();

        // 텍스트 내용이 바뀌었으니, 좌표를 다시 새롭게 연산!

        text_item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        RectF r = mItem.getLayoutRectF();
        float centerX = r.centerX();
        float centerY = r.centerY();

        float[] viewInfo = TextMeasuredManager.getTextWidthHeightView(mActivity, mItem, fFitScale);
        float w = viewInfo[0] / fFitScale;
        float h = viewInfo[1] / fFitScale;
        RectF localRect = new RectF(centerX - w / 2, centerY - h / 2, centerX + w / 2, centerY + h / 2);

        mItem.setLayoutRectF(localRect);

        setTextLayout(Math.round(localRect.width() * fFitScale), Math.round(localRect.height() * fFitScale));
    }

    public void setXY(){
        RectF layoutViewRectF = mItem.getLayoutViewRectF(fFitScale);
        // Shifting by half the padding puts text_parent, which has that same margin, exactly on
        // the scaled rect. For example, a scaled left of 105 with padding 10 gives x=100.
        int x = (int) (layoutViewRectF.left - (float) linePadding / 2);
        int y = (int) (layoutViewRectF.top - (float) linePadding / 2);
        setX(x);
        setY(y);
    }
}
