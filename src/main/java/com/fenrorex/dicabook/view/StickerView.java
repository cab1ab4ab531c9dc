/*
 * Shows one sticker image on a photo-book page editor and lets the user drag it after a long
 * press. The sticker's rectangle in book units (StickerDto's layout rect) is multiplied by
 * fFitScale to size and place this frame, which adds linePadding of border around the image for
 * the selection line. A touch-down inside the edit area arms a 180 ms long-press runnable. Once it
 * fires, moves shift the rectangle, scaled down by the zoom factor, within the page boundary. On
 * lift the item is pulled back inside, sticker edit mode starts and the OperationListener is
 * notified. The touch steps share isLongClicked, touchRawX/Y and zoomManager.modeMoving, and
 * touchInit resets them.
 */
package com.fenrorex.dicabook.view;

import android.app.Activity;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Size;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.GestureDetectorCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.data.edit.StickerDto;
import com.fenrorex.dicabook.enum_.EditMode;
import com.fenrorex.dicabook.enum_.EditModeDetail;
import com.fenrorex.dicabook.manager.undo_redo.BeautyEditUndoRedoManager;
import com.fenrorex.dicabook.manager.zoom.ZoomManager;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.PhotoBookUtilsKt;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.utils.url.CheckExistsUrlAsync;

public class StickerView extends FrameLayout {
    public StickerDto mItem;
    private EditActivity1 mActivity;
    private ZoomManager zoomManager;

    /**
     * Factor from original book units to container pixels; the constructor and moveView divide by
     * it to convert pixels back to book units.
     */
    public float fFitScale; // 꽉찬 상태로 보여주기
    private float fBookViewWidth_title; // 책 자체 세팅값 가로길이(타이틀까지)
    private float fBookViewHeight;  //책 자체 세팅값 세로길이
    /**
     * Derived in the constructor as view width divided by fFitScale, e.g. a 1000 px wide view at
     * scale 0.5 gives 2000.
     */
    public float fBookOriWidth_title;    //타이틀까지 포함한 전체 책 길이(원본)
    public float fBookOriHeight;    //타이틀까지 포함한 전체 책 길이(원본)

    /**
     * Extra pixels added to the outer frame around the image, half on each side, so the selection
     * line has room; image margins are linePadding / 2.
     */
    private int linePadding;
    private ViewGroup parent;
    /**
     * Last raw screen position seen; each ACTION_MOVE overwrites it, so the deltas taken from it
     * are incremental rather than measured from the initial touch-down.
     */
    private float touchRawX, touchRawY;

    /**
     * Selects the horizontal limits in getBoundaryRectF: 2 and 3 use one half of the view, 1
     * depends on the gutter, and any other value uses the full width.
     */
    private int mPageType;
    private int pagePosition;

    private View view_img_line, view_line;
    private String TAG = "StickerView";
    private ViewGroup view_progressbar;
    private ImageView img_item;
    private ImageView iv_progress;

    /**
     * Set only by _longPressed and cleared by touchInit; ACTION_MOVE only moves the sticker while
     * this is true.
     */
    public boolean isLongClicked = false;
    /**
     * Bound to the main looper so the long-press runnable changes views on the UI thread.
     */
    final Handler longHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted 180 ms after a touch-down inside the edit view and removed by touchInit, so it only
     * runs if the gesture is still held without scrolling. It sets modeMoving to 1, which
     * onTouchEvent compares against 2.
     */
    private final Runnable _longPressed = new Runnable() {
        public void run() {
            zoomManager.modeMoving = 1;
            isLongClicked = true;
            setSelectMode(true);
            if (operationListener != null) {
                operationListener.unSelectOtherView(mItem);
            }
            setAlpha(0.5f);
        }
    };

    private final EditItem mEditItem;
    private final PageDto mPageDto;
    private final GestureDetectorCompat gestureDetectorCompat;

    public OperationListener operationListener;

    public interface OperationListener {
        void onSort(StickerDto item);

        void onDeleteClick(StickerView stickerView);

        void onOnclickView(StickerView stickerView);

        /**
         * 클립아트 아닌 이미지 밖으로 튀어나갔을때 투명하게 처리 리스너
         */
        void onCheckOutTransparent(StickerDto item);

        void unSelectOtherView(StickerDto item);
    }

    /**
     * Fields must be assigned before init(), because init sizes, positions and loads the image
     * from fFitScale, linePadding and mItem. The gesture detector is created afterwards because
     * only onTouchEvent uses it.
     */
    public StickerView(final EditActivity1 activity, ZoomManager zoomManager, EditItem editItem, PageDto pageDto, StickerDto item, float fFitScale, float fBookViewWidth_title, float fBookViewHeight, int mPageType, int pagePosition) {
        super(activity);
        this.mActivity = activity;
        int w = SizeUtilsNew.getW_SizeOfDimenResId(activity, R.dimen.edit_sticker_margin);
        linePadding = w;

        this.mEditItem = editItem;
        this.zoomManager = zoomManager;
        this.mPageDto = pageDto;

        this.mItem = item;
        this.fFitScale = fFitScale;
        this.fBookViewWidth_title = fBookViewWidth_title;
        this.fBookViewHeight = fBookViewHeight;
        this.fBookOriWidth_title = fBookViewWidth_title / fFitScale;
        this.fBookOriHeight = fBookViewHeight / fFitScale;
        this.mPageType = mPageType;
        this.pagePosition = pagePosition;
        // The listener is not set yet at this point, so the onCheckOutTransparent call at the end
        // of setStickerImage is skipped during construction.
        init();

        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2,
                                   float velocityX, float velocityY) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                    float distanceX, float distanceY) {
                // A scroll that starts before the long press fires cancels the pending runnable
                // through touchInit, so a quick drag is left to the page instead of moving the
                // sticker.
                if (!isLongClicked) {
                    touchInit();
                }
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                return true;
            }
        };
        gestureDetectorCompat = new GestureDetectorCompat(this.mActivity, gestureListener);
    }

    /**
     * Cancels a pending long press, clears isLongClicked and restores full opacity. If no
     * individual view fragment is available, it returns before resetting anything.
     */
    public void touchInit() {//해제
        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if (individualViewFragment == null) {
            return;
        }
        // Page swiping is re-enabled only when the zoom is at its minimum scale.
        individualViewFragment.setPageSwipeEnable(zoomManager.isMinScale(), zoomManager);
        longHandler.removeCallbacks(_longPressed);
        isLongClicked = false;
        setAlpha(1);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Inflates the sticker layout into this frame, attaching it as a child, and looks up the
     * image, line and progress views. It then hides the selection, places the frame and starts
     * loading the image.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_editable_sticker, this, true);
        this.setTag("sticker");
        parent = findViewById(R.id.parent);
        img_item = this.findViewById(R.id.img_item);

        view_img_line = findViewById(R.id.view_img_line);
        view_line = findViewById(R.id.view_line);
        view_progressbar = findViewById(R.id.view_progressbar);
        iv_progress = findViewById(R.id.iv_progress);
        Glide.with(mActivity).load(R.drawable.progress_padding).into(iv_progress);
        setSelectMode(false);
        setXY();

        setStickerImage(false);
    }

    /**
     * Offsets by half the padding so the image inside the border lines up with the item's
     * rectangle, e.g. left 100 with padding 20 gives x 90.
     */
    public void setXY() {
        RectF layoutViewRectF = mItem.getLayoutViewRectF(fFitScale);
        setX_(layoutViewRectF.left - (float) linePadding / 2);
        setY_(layoutViewRectF.top - (float) linePadding / 2);
    }

    /**
     * Resizes the outer frame, the image, the progress overlay and both line views from the item's
     * rectangle. When the flag is true, it only resizes and does not reload the image. Rotation is
     * reapplied and the transparency check runs in both cases.
     */
    public void setStickerImage(boolean isFromBitmapRotatedAsync_DuringSetSize) {

        RectF layoutRectF = mItem.getLayoutRectF();
        // Example: a rectangle 400 units wide at scale 0.5 gives 200 px.
        final int viewWidth = Math.round(layoutRectF.width() * fFitScale);            // 즉 컨테이너 기준 액자의 픽셀 가로
        final int viewHeight = Math.round(layoutRectF.height() * fFitScale);       // 즉 컨테이너 기준 액자의 픽셀 세로
        // Has no effect until this view is attached and has layout params.
        setLayoutParams_();
        FrameLayout.LayoutParams layoutParams = (LayoutParams) img_item.getLayoutParams();
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        layoutParams.leftMargin = (int) ((float) linePadding / 2);
        layoutParams.topMargin = (int) ((float) linePadding / 2);
        img_item.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams layoutParams_progress = (LayoutParams) view_progressbar.getLayoutParams();
        layoutParams_progress.width = viewWidth + linePadding;
        layoutParams_progress.height = viewHeight + linePadding;
        view_progressbar.setLayoutParams(layoutParams_progress);
        SizeUtilsNew.setSizeWH(mActivity, iv_progress, 30, 30);

        FrameLayout.LayoutParams layoutParams2 = (LayoutParams) view_img_line.getLayoutParams();
        layoutParams2.width = viewWidth + linePadding;
        layoutParams2.height = viewHeight + linePadding;
        view_img_line.setLayoutParams(layoutParams2);

        FrameLayout.LayoutParams layoutParams3 = (LayoutParams) view_line.getLayoutParams();
        layoutParams3.width = viewWidth + linePadding;
        layoutParams3.height = viewHeight + linePadding;
        view_line.setLayoutParams(layoutParams3);

        if (!isFromBitmapRotatedAsync_DuringSetSize) {
            view_progressbar.setVisibility(VISIBLE);
            // Posted so the load runs after the new layout params have been applied.
            img_item.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(mItem.fileThumbPath)) { // 썸네일 경로가 비어 있으면 클립아트 경로로 다시 만듦
                        String renameToThumbName = mItem.getFileName();
                        String clipArts = ZXPreferences.getInstance().getClipArts();
                        mItem.fileThumbPath = StickerDto.getThumbPath(clipArts, renameToThumbName);
                    }
                    // 책 크기의 1/4보다 작으면 비율을 유지한 채 로딩 크기를 키움
                    float loadWidth = viewWidth;
                    float loadHeight = viewHeight;
                    final float widthPerHeight = loadWidth / loadHeight;
                    if (loadWidth < fBookViewWidth_title / 4) {
                        loadWidth = (int) (fBookViewWidth_title / 4);
                        loadHeight = loadWidth / widthPerHeight;
                    }

                    if (loadHeight < fBookViewHeight / 4) {
                        loadHeight = (int) (fBookViewHeight / 4);
                        loadWidth = loadHeight * widthPerHeight;
                    }

                    // Fractional pixels are truncated; the same size is reused by the fallback
                    // loads below.
                    final int finalViewW = (int) loadWidth;
                    final int finalViewH = (int) loadHeight;
                    Glide.with(mActivity)
                            .load(mItem.fileThumbPath)
                            .override(finalViewW, finalViewH)
                            .error(R.drawable.icon_album_no_image)
                            .addListener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // On failure, CheckExistsUrlAsync checks the origin and
                                    // thumbnail paths on the thread pool. The callback prefers a
                                    // replacement thumbnail URL, then a replacement origin URL,
                                    // then the placeholder, and writes any replacement back into
                                    // mItem.
                                    new CheckExistsUrlAsync(mItem.fileOriginPath, mItem.fileThumbPath, true, new CheckExistsUrlAsync.CheckExistsUrlCallback() {
                                        @Override
                                        public void end(CheckExistsUrlAsync.ResultData data) {
                                            // The callback arrives after background work, so it
                                            // does nothing if the activity is finishing or the
                                            // views or item are gone.
                                            if (mActivity == null || mActivity.isFinishing() || img_item == null || mItem == null) {
                                                return;
                                            }
                                            if (!TextUtils.isEmpty(data.thumbChangeUrl)) {
                                                Glide.with(mActivity)
                                                        .load(data.thumbChangeUrl)
                                                        .override(finalViewW, finalViewH)
                                                        .error(R.drawable.icon_album_no_image)
                                                        .into(img_item);
                                                mItem.fileThumbPath = data.thumbChangeUrl;
                                            } else if (!TextUtils.isEmpty(data.oriChangeUrl)) {
                                                Glide.with(mActivity)
                                                        .load(data.oriChangeUrl)
                                                        .override(finalViewW, finalViewH)
                                                        .error(R.drawable.icon_album_no_image)
                                                        .into(img_item);
                                                mItem.fileOriginPath = data.oriChangeUrl;
                                            } else {
                                                Glide.with(mActivity)
                                                        .load(R.drawable.icon_album_no_image)
                                                        .override(finalViewW, finalViewH)
                                                        .into(img_item);
                                            }
                                            if (view_progressbar != null) {
                                                view_progressbar.setVisibility(GONE);
                                            }
                                        }
                                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    // Returning false lets the request apply its error drawable
                                    // while the check runs.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    if (view_progressbar != null) {
                                        view_progressbar.setVisibility(GONE);
                                    }
                                    // Returning false lets the request put the loaded drawable
                                    // into img_item.
                                    return false;
                                }
                            })
                            .into(img_item);
                }
            });
        }

        setRotation(); // 로테이션 설정

        if (operationListener != null) {
            operationListener.onCheckOutTransparent(mItem);
        }
    }

    /**
     * Pivots around the centre of the whole frame including padding, so the sticker turns about
     * its own centre, e.g. 200 px width plus 20 padding gives pivot x 110.
     */
    public void setRotation() {
        // 뷰 회전 정도값 설정
        RectF layoutRectF = mItem.getLayoutRectF();
        float rotationViewW = layoutRectF.width() * fFitScale + linePadding;
        float rotationViewH = layoutRectF.height() * fFitScale + linePadding;
        setPivotX(rotationViewW / 2);
        setPivotY(rotationViewH / 2);
        // Calls View's float overload, not this no-argument method.
        setRotation(mItem.getAngle());
    }

    /**
     * True shows the selection line. False hides it as INVISIBLE, which keeps its layout space,
     * and resets the half transparency set by the long press.
     */
    public void setSelectMode(boolean value) {
        if (mActivity.isEditStickerMode) {
            if (value) {
                view_line.setVisibility(VISIBLE);
            } else {
                view_line.setVisibility(INVISIBLE);
                setAlpha(1f);
            }
        } else {
            if (value) {
                view_line.setVisibility(VISIBLE);
            } else {
                setAlpha(1f);
                view_line.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        // Touches are refused and the state reset when any collaborator or the listener is
        // missing, or while text detail mode or picture edit mode is active.
        if (individualViewFragment == null || individualViewFragment.getCurrentListener() == null || zoomManager == null
                || gestureDetectorCompat == null || operationListener == null || EditActivity1.sEditItem.sEditModeDetail == EditModeDetail.Text
                || EditActivity1.sEditItem._sEditMode == EditMode.EDIT_PICTURE) {
            touchInit();
            return false;
        }
        if (isLongClicked) {
            // While dragging, the parent may not intercept, so the gesture is not taken by page
            // swipe or zoom.
            zoomManager.parent_view.requestDisallowInterceptTouchEvent(true);
        }
        // When the zoom manager reports modeMoving 2, the sticker hands the gesture back to the
        // parent and cancels its own state.
        if (zoomManager.modeMoving == 2) {
            zoomManager.parent_view.requestDisallowInterceptTouchEvent(false);
            touchInit();
            return false;
        }
        // Every event is fed to the detector so its onScroll can cancel a pending long press.
        gestureDetectorCompat.onTouchEvent(event);
        // Screen deltas are divided by this to get container pixels, e.g. a 30 px drag at zoom 2
        // moves 15 px.
        final float viewScale = zoomManager.getTargetScale();
        try {
            int motionEventAction = event.getAction();
            switch (motionEventAction) {

                case MotionEvent.ACTION_DOWN: {

                    touchRawY = event.getRawY();
                    touchRawX = event.getRawX();

                    // Returning false on touch-down means this view receives no further events of
                    // the gesture.
                    if (PhotoBookUtils.isInBoundary(mEditItem, mPageDto, this, fBookViewWidth_title, fFitScale, pagePosition, event) == false) {
                        return false;
                    }

                    //이미지 눌린 거 찾기
                    boolean isInMove = isInMove(event);
                    if (isInMove) {
                        // The undo snapshot is taken only when neither sticker nor text edit mode
                        // is active, capturing the page before the change.
                        if (!mActivity.isEditStickerMode && !mActivity.isEditTextMode) // 편집 모드가 아닐때만 undo했을 시점을 저장 처리
                            mActivity.mBeautyEditUndoRedoManager = new BeautyEditUndoRedoManager(mPageDto);
                        longHandler.postDelayed(_longPressed, 180);
                        return true;
                    }
                    return false;
                }

                case MotionEvent.ACTION_MOVE: {

                    float xMove = event.getRawX();
                    float yMove = event.getRawY();
                    // Deltas are relative to the previous move event, because touchRawX/Y are
                    // updated right after.
                    float devX = xMove - touchRawX;
                    float devY = yMove - touchRawY;
                    touchRawY = event.getRawY();
                    touchRawX = event.getRawX();

                    if (isLongClicked) {
                        individualViewFragment.setPageSwipeEnable(false, zoomManager);//페이지 스와이프 비활성화
                        setSelectMode(true);
                        moveView(devX / viewScale, devY / viewScale);
                        // Transparency and ordering are rechecked on every move step so the
                        // listener follows the drag.
                        operationListener.onCheckOutTransparent(mItem);
                        operationListener.onSort(mItem);
                    }
                    return true;

                }

                case MotionEvent.ACTION_UP: {

                    // If the item's original size is unknown, it is fetched first behind a
                    // progress dialog and the lift is finished in the callback. Exceptions there
                    // are rethrown unchecked.
                    if (mItem.oriWidth == 0 || mItem.oriHeight == 0) {
                        AndroidUtils.showProgress(mActivity);
                        AndroidUtils.getImageWidthHeight(mActivity, mItem, new AndroidUtils.GetImageWidthHeight() {
                            @Override
                            public void getSize(Size size) {
                                AndroidUtils.dismissProgress();
                                try {
                                    afterSetSize_ActionUp(event);
                                } catch (Exception e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        });
                    } else {
                        afterSetSize_ActionUp(event);
                    }
                    return true;
                }

                case MotionEvent.ACTION_CANCEL:
                    touchInit();
                    return true;

                default:
                    return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Completes a lift once the item's original size is known; afterwards touchInit always clears
     * the long-press state.
     */
    private void afterSetSize_ActionUp(MotionEvent event) {
        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if (individualViewFragment == null) {
            return;
        }
        if (mActivity.getIndividualViewFragment().getCurrentListener() == null) {
            return;
        }
        //(이미지 편집 모드에 들어갈려면 현재 마이너스 상태)일 때만 스와이프 활성화
        if (mActivity.isEditStickerMode == false) {
            individualViewFragment.setPageSwipeEnable(zoomManager.isMinScale(), zoomManager);//페이지 스와이프 재설정(최소화면일때만 좌우스와이프 및 상태값 알려줌)
        }

        if (isLongClicked)//롱클릭일때만 적용//이동시도 롱클릭 같이 사용함
        {
            // After a drag the item is pulled back inside the page, and the frame is re-placed
            // from the adjusted rectangle.
            PhotoBookUtils.checkOutSide_(mEditItem, mPageDto, this.mItem, pagePosition);
            setXY();
            operationListener.onCheckOutTransparent(mItem); // 반투명도 체크아웃
        }
        // Uses the lift position. Inside the edit view, the sticker is sorted, edit mode is
        // entered, it is selected, others are unselected and a click is reported. Outside, the
        // same happens only after a long press, and others are not unselected.
        boolean isInMove = isInMove(event);
        if (isInMove) {//이동
            operationListener.onSort(mItem);
            doEditMode(individualViewFragment);

            setSelectMode(true);
            if (operationListener != null) {
                operationListener.unSelectOtherView(mItem);
            }
            operationListener.onOnclickView(this);

        } else {
            //longClick //클릭상태 해제
            if (isLongClicked) {
                operationListener.onSort(mItem);
                doEditMode(individualViewFragment);

                setSelectMode(true);
                operationListener.onOnclickView(this);
            }
        }
        touchInit();
    }

    /**
     * Does nothing while the popup is showing. From text mode it saves the text and switches to
     * sticker mode. Outside both modes it enters sticker mode. Already in sticker mode, nothing
     * changes.
     */
    private void doEditMode(IndividualViewFragment individualViewFragment) {
        if (mActivity.mCCPopupManager != null && mActivity.mCCPopupManager.isShowing()) {
            return;
        }

        if (mActivity.isEditTextMode) {
            mActivity.actionChangeTextModeSave(false); // 저장하고 이미지 모드 바꿈
            mActivity.actionEditStickerModeChange(true);
            individualViewFragment.actionEditStickerModeChange(true, true);
        } else if (!mActivity.isEditStickerMode) {
            mActivity.actionEditStickerModeChange(true);
            individualViewFragment.actionEditStickerModeChange(true, true);
        }
    }

    /**
     * Shifts the item's rectangle in pixels, then stores it in book units, e.g. left 100 px with
     * moveX 10 at scale 0.5 is stored as left 220.
     */
    private void moveView(float moveX, float moveY) {

        RectF layoutViewRectF = mItem.getLayoutViewRectF(fFitScale);
        if (layoutViewRectF == null) {
            return;
        }
        RectF rectAfterMove = new RectF(
                layoutViewRectF.left + moveX,
                layoutViewRectF.top + moveY,
                layoutViewRectF.right + moveX,
                layoutViewRectF.bottom + moveY
        );
        //상하좌우 체크(2)

        boolean isInBounds;
        // The check uses the rectangle before the move plus the delta; if it fails, the item and
        // the frame stay where they are.
        isInBounds = moveEnableCheck(layoutViewRectF, moveX, moveY);

        if (isInBounds) {
            //이동값저장
            mItem.setLayoutRectF(new RectF(
                    rectAfterMove.left / fFitScale,
                    rectAfterMove.top / fFitScale,
                    rectAfterMove.right / fFitScale,
                    rectAfterMove.bottom / fFitScale
            ));
            setXY();
        }
    }

    public void setX_(float value) {
        this.setX(value);
    }

    public void setY_(float value) {
        this.setY(value);
    }

    /***
     * 클립아트가 움직일수 있는 상하좌우 체크
     */
    private boolean moveEnableCheck(RectF rectWithAngle, float moveX, float moveY) {
        float photoCenterX = rectWithAngle.centerX() + moveX;
        float photoCenterY = rectWithAngle.centerY() + moveY;

        RectF boundsRect = getBoundaryRectF();

        if (photoCenterX > boundsRect.right && moveX > 0) {
            return false;
        } else if (photoCenterX < boundsRect.left && moveX < 0) {
            return false;
        }
        if (photoCenterY > boundsRect.bottom && moveY > 0) {
            return false;
        } else if (photoCenterY < boundsRect.top && moveY < 0) {
            return false;
        }
        return true;
    }


    /**
     * Boundary in container pixels: full height, with width set by page type. In the type 1 cases
     * not matched below, left and right stay 0.
     */
    private RectF getBoundaryRectF() {
        RectF boundaryRectF = new RectF();
        boundaryRectF.top = 0;
        boundaryRectF.bottom = fBookViewHeight;
        if (mPageType == 2) {//앞표지
            boundaryRectF.left = fBookViewWidth_title / 2;
            boundaryRectF.right = (fBookViewWidth_title);
        } else if (mPageType == 3) {//뒷표지
            boundaryRectF.left = 0;
            boundaryRectF.right = fBookViewWidth_title / 2;
        } else if (mPageType == 1) {//타이틀
            // Gutter width in pixels, from the book title size in book units.
            float gutterSize = mEditItem.getBookTitleSize() * fFitScale;
            if (mEditItem.hasFrontBack() && pagePosition == 0) {
                // Example: view width 1000 and gutter 40 give a left limit of 480, the half to the
                // right of the gutter.
                boundaryRectF.left = (fBookViewWidth_title - gutterSize) / 2;
                boundaryRectF.right = (fBookViewWidth_title);
            } else if (mEditItem.hasFrontBack() && pagePosition == mEditItem.getPageDtoLists().size()) {
                boundaryRectF.left = 0;
                boundaryRectF.right = (fBookViewWidth_title - gutterSize) / 2;
            }
        } else {//내지
            boundaryRectF.left = 0;
            boundaryRectF.right = (fBookViewWidth_title);
        }
        return boundaryRectF;
    }

    /**
     * Tests the event against this whole view, while isInMove tests the inner parent view through
     * isInEditView.
     */
    public boolean isInMove_ofScreenMotionEvent(MotionEvent event) {
        return PhotoBookUtilsKt.isInView(this, event);
    }

    private boolean isInMove(MotionEvent event) {
        return PhotoBookUtilsKt.isInEditView(parent, event);
    }

    public StickerDto getItem() {
        return mItem;
    }

    /**
     * Only replaces the reference; the frame is not resized or moved until setXY or
     * setStickerImage is called.
     */
    public void setItem(StickerDto itemA) {
        this.mItem = itemA;
    }

    /**
     * The outer frame is the scaled image size plus linePadding. Nothing changes while the view is
     * unattached or the rectangle is null.
     */
    public void setLayoutParams_() {
        ViewGroup.LayoutParams outerVlp = this.getLayoutParams();
        if (outerVlp == null) {
            return;
        }
        RectF layoutRectF = mItem.getLayoutRectF();
        if (layoutRectF == null) {
            return;
        }
        int w = Math.round(layoutRectF.width() * fFitScale);//이미지 자체 크기(사각틀)
        int h = Math.round(layoutRectF.height() * fFitScale);
        outerVlp.width = w + linePadding;
        outerVlp.height = h + linePadding;
        this.setLayoutParams(outerVlp);
    }
}
