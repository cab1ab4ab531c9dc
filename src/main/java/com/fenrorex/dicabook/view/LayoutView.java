/*
 * Shows one editable photo slot (a LayoutDto) on a book page, loads its image off the UI thread,
 * and lets the user tap to select it or long-press and drag it. The constructor stores page
 * geometry and the fit scale, inflates the child views, then builds a MaskDataManager.
 * setLayoutWH, setXY, moveView and showImage all read that manager, so none of them may run before
 * the constructor finishes. Touches go through onTouchEvent, which arms a 180 ms long-press
 * runnable on a main-looper Handler, drags the slot in model coordinates while long-pressed, and
 * reports taps, sorting and transparency checks to the OperationListener. touchInit resets the
 * long-press state and page swiping after each gesture.
 */
package com.fenrorex.dicabook.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.view.GestureDetectorCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.BookFragment;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.enum_.EditMode;
import com.fenrorex.dicabook.enum_.EditModeDetail;
import com.fenrorex.dicabook.manager.CheckMoveOtherLayoutManager;
import com.fenrorex.dicabook.manager.mask.MaskDataManager;
import com.fenrorex.dicabook.manager.zoom.ZoomManager;
import com.fenrorex.dicabook.utils.ImageUtil;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.PhotoBookUtilsKt;
import com.fenrorex.dicabook.utils.facedetect.ZXFaceDetect;
import com.fenrorex.dicabook.utils.facedetect.ZXFaceDetect_Sync;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class LayoutView extends FrameLayout {
    private final String TAG = LayoutView.class.getSimpleName();

    private EditActivity1 mActivity;
    private EditItem mEditItem;

    /**
     * Resets gesture state: page swiping is re-enabled only when the zoom is at its minimum scale,
     * any pending long-press runnable is cancelled so a short tap cannot later turn into a drag,
     * isLongClicked is cleared and alpha returns to 1 (or stays 0.5 in layout-change mode via
     * setAlpha_). When the fragment is gone it returns before changing anything.
     */
    public void touchInit() {
        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if (individualViewFragment == null) return;
        individualViewFragment.setPageSwipeEnable(zoomManager.isMinScale(), zoomManager);
        longHandler.removeCallbacks(_longPressed);
        isLongClicked = false;
        setAlpha_(1F);
    }

    public PageDto getPageDto() {
        return mPageDto;
    }

    private PageDto mPageDto;

    public FrameLayout layout_edit_mode;
    public CardView card_view;
    public ViewGroup viewParent;
    public ImageView img_item;
    public ViewGroup view_pb;
    public ImageView img_pb;
    public CustomRoundBorder custom_round_border;
    public ImageView iv_add;
    public ImageView img_low;
    public ImageView ivMask;

    /**
     * Factor from model (book) units to view pixels: model values times it give view pixels, and
     * view values divided by it give model units, as in moveView and the fBookOri fields.
     */
    public float fFitScale;
    public ZoomManager zoomManager;
    BookFragment.SetItemListener mSetItemListener;
    public float viewMarginLeft; // px
    public float viewMarginTop;
    /**
     * Half the item_edit_img_margin dimension, rounded. The view extends this far past the image
     * on each side, so every position and pivot adds or subtracts it to keep the image itself in
     * place.
     */
    public float marginViewIconHalf;
    /**
     * Book width and height in view pixels; getBoundaryViewRectF splits the width into halves by
     * page type. The fBookOri pair holds the same sizes in model units.
     */
    public float fBookViewWidth_title;
    public float fBookViewHeight;
    public float fBookOriWidth_title;
    public float fBookOriHeight;

    public LayoutDto mLayoutDto;

    public MaskDataManager maskDataManager;
    /**
     * Page index, compared with 0 and with the page list size in getBoundaryViewRectF, and passed
     * to the boundary and outside checks.
     */
    private int pagePosition;

    /**
     * Fields are assigned before init() and setListener(), and maskDataManager is created last, so
     * init() must not touch the manager. Example: fBoolViewWidth 1080 with scale_fit 0.5 gives
     * fBookOriWidth_title 2160 model units.
     */
    public LayoutView(final EditActivity1 activity, final ZoomManager zoomManager, BookFragment.SetItemListener setItemListener, final EditItem editItem, PageDto pageDto, LayoutDto layoutDto, float scale_fit, float _viewMarginLeft, float _viewMarginTop, float fBoolViewWidth, float fBoolViewHeight, int pagePosition) {
        super(activity);
        this.mActivity = activity;
        this.mEditItem = editItem;
        // Math.round on a float: a 20 px margin gives 10, and a 21 px margin gives 10.5, which
        // rounds to 11.
        this.marginViewIconHalf = Math.round(mActivity.getResources().getDimension(R.dimen.item_edit_img_margin) / 2F);
        //  작은 이미지를 사용하냐 안하냐에 따라 이미지 결정 및 계산법
        final float fWidth_low = this.mActivity.getResources().getDimension(R.dimen.low_width);    //  작은이미지(용량 낮추기) 거기에 따른 width
        final float fHeight_low = this.mActivity.getResources().getDimension(R.dimen.low_height);

        this.zoomManager = zoomManager;
        this.mSetItemListener = setItemListener;
        this.mLayoutDto = layoutDto;
        this.mPageDto = pageDto;

        this.fFitScale = scale_fit;
        this.viewMarginLeft = _viewMarginLeft;
        this.viewMarginTop = _viewMarginTop;
        this.fBookViewWidth_title = fBoolViewWidth;
        this.fBookViewHeight = fBoolViewHeight;
        // The view sizes are divided back into model units; a scale_fit of zero would make these
        // infinite.
        this.fBookOriWidth_title = fBoolViewWidth/scale_fit;
        this.fBookOriHeight = fBoolViewHeight/scale_fit;
        this.pagePosition = pagePosition;

        init();
        setListener();

        // Created after init(), so the child views it will size already exist when setLayoutWH
        // passes them in.
        maskDataManager = new MaskDataManager(mActivity, editItem, pageDto, mLayoutDto, marginViewIconHalf, fWidth_low, fHeight_low);
    }

    /**
     * Inflates view_editable_layout directly into this FrameLayout (attachToRoot is true), tags it
     * "layout", caches the child references and starts the progress animation through Glide. The
     * mask and edit overlays start INVISIBLE, so they still take up their space in the layout.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_editable_layout, this, true);
        setTag("layout");

        layout_edit_mode = findViewById(R.id.layout_edit_mode);
        viewParent = findViewById(R.id.viewParent);   //이미지 모두를 합한 영역
        card_view = findViewById(R.id.card_view);   //이미지(보여지는)
        img_item = findViewById(R.id.img_item);

        view_pb = findViewById(R.id.view_pb);
        img_pb = findViewById(R.id.img_pb);
        Glide.with(mActivity).load(R.drawable.progress_padding).into(img_pb);

        custom_round_border = findViewById(R.id.custom_round_border);
        custom_round_border.setLineSize(SizeUtilsNew.getW_Size(mActivity,0.5f));
        iv_add = findViewById(R.id.iv_add);
        img_low = findViewById(R.id.img_low);
        ivMask = findViewById(R.id.ivMask);
        ivMask.setVisibility(INVISIBLE);

        layout_edit_mode.setVisibility(INVISIBLE);

        // The false branch only sets alpha and hides the edit overlay, so it works here before any
        // operationListener is set; the true branch needs the listener.
        setSelectMode(false);
    }

    /**
     * Recomputes mask data at the current fit scale, lets maskDataManager size this view and every
     * child, refreshes the low-resolution badge, then sets the pivot before applying the stored
     * angle so the rotation turns around the slot's current centre.
     */
    public void setLayoutWH(){
        maskDataManager.setData(fFitScale);

        maskDataManager.setLayoutParams(mActivity, this, viewParent, card_view, img_item, custom_round_border, iv_add, img_low, layout_edit_mode, ivMask);
        maskDataManager.setLayoutParamsImageLoading(view_pb);

        checkLowImage();
        setPivotXY();

        setRotation(mLayoutDto.getAngle());
    }

    /**
     * Puts the rotation pivot at the centre of the visible image, shifted by marginViewIconHalf
     * because the image starts that far inside this view. For a mask frame the centre comes from
     * maskBoundRectF, and with no mask data yet the old pivot is kept. Example: a 200 x 100 px
     * slot with a 10 px half margin gets pivot (110, 60).
     */
    public void setPivotXY(){
        RectF rectF = mLayoutDto.getLayoutDisViewRectF(mEditItem, mPageDto, fFitScale);
        if(mLayoutDto.isMaskFrame()){
            if(maskDataManager.maskBoundView == null || maskDataManager.maskBoundView.maskBoundRectF == null) return;

            setPivotX(maskDataManager.maskBoundView.maskBoundRectF.left + (maskDataManager.maskBoundView.maskBoundRectF.width() / 2.0f) + marginViewIconHalf);
            setPivotY(maskDataManager.maskBoundView.maskBoundRectF.top + (maskDataManager.maskBoundView.maskBoundRectF.height() / 2.0f) + marginViewIconHalf);
        }else{
            setPivotX(rectF.width() / 2 + marginViewIconHalf);
            setPivotY(rectF.height() / 2 + marginViewIconHalf);
        }
    }

    /**
     * Chooses the placeholder icon, border colour and alpha. In layout-change mode the view is
     * dimmed to 0.5 and the edit overlay hidden; an empty slot shows the change icon unless
     * isWaitChanged, in which case the icon is left as it was. Otherwise an empty slot shows the
     * add icon with a red waiting border when it is the current insert target in picture edit
     * mode, or a black normal border if not. A filled slot hides both icon and border.
     */
    public void setBackgroundResource_() {
        if (mActivity.isLayoutChangeMode) {
            if(!mLayoutDto.isWaitChanged) {
                if (TextUtils.isEmpty(mLayoutDto.original_path)) {
                    iv_add.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.add_image_change));
                    iv_add.setVisibility(View.VISIBLE);
                } else {
                    iv_add.setImageDrawable(null);
                    iv_add.setVisibility(View.GONE);
                }
            }
            this.setAlpha_(0.5f);
            layout_edit_mode.setVisibility(INVISIBLE);
            custom_round_border.setPaintColor_black();
        } else {
            setAlpha_(1F);
            LayoutDto nowLayoutDto = mSetItemListener.getNowInsertLayoutDto();

            if(TextUtils.isEmpty(mLayoutDto.original_path)) {
                custom_round_border.setVisibility(VISIBLE);
                // The match is by layout id, so a different LayoutDto instance with the same id
                // still counts as the insert target.
                if (EditActivity1.sEditItem._sEditMode.equals(EditMode.EDIT_PICTURE) && nowLayoutDto != null && nowLayoutDto.getLayoutId().equals(mLayoutDto.getLayoutId())) {
                    iv_add.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.add_image));
                    custom_round_border.setColorWait();
                    custom_round_border.setPaintColor_red();
                } else {
                    iv_add.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.add_image));
                    custom_round_border.setColorNormal();
                    custom_round_border.setPaintColor_black();
                }
                iv_add.setVisibility(View.VISIBLE);
            } else {
                iv_add.setImageDrawable(null);
                iv_add.setVisibility(View.GONE);
                custom_round_border.setVisibility(GONE);
            }
        }
    }

    /**
     * Layout-change mode overrides any requested alpha with 0.5, so callers that restore 1F still
     * leave the view dimmed while that mode is on.
     */
    private void setAlpha_(float alpha_) {
        if(mActivity.isLayoutChangeMode) {
            LayoutView.this.setAlpha(0.5f);
        }else{
            LayoutView.this.setAlpha(alpha_);
        }
    }

    /**
     * Selecting first asks the listener to deselect the other views and then shows the edit
     * overlay, so operationListener must be set before any selection; deselecting restores alpha
     * and hides the overlay.
     */
    public void setSelectMode(boolean selectMode){
        if(selectMode){
            operationListener.unSelectOtherView(mLayoutDto);

            layout_edit_mode.setVisibility(View.VISIBLE);
        }else{

            setAlpha_(1f);
            layout_edit_mode.setVisibility(View.INVISIBLE);
        }
    }

    public interface EndOnUpdateLayoutListener {
        void inputEnd(LayoutDto layoutDto, PictureDto pictureDto);
    }
    /**
     * Fills the slot from the picture already stored on mLayoutDto. With isWslls the crop covers
     * the full image; otherwise synchronous face detection picks the crop on the calling thread.
     * The views are then sized and the image loaded, and the callback gets the picture once
     * display ends. With no picture, the relayout is posted to the UI thread and the callback gets
     * null.
     */
    public void picInsert_Sync_AI(EndOnUpdateLayoutListener _onUpdateLayoutListener, boolean isWslls) {
        PictureDto pictureDto = this.mLayoutDto.getPicDto();
        if (pictureDto != null) {
            if(isWslls){
                this.mLayoutDto.setPicDtoInfo(pictureDto);
                this.mLayoutDto.setCropRectFImageFull(pictureDto);
            }else{
                this.mLayoutDto.setPicDtoInfo(pictureDto);
                // The synchronous detector blocks the caller until the crop rectangle is returned.
                RectF rectF = new ZXFaceDetect_Sync().getCenterPointOfFindFace(mActivity, mLayoutDto);
                this.mLayoutDto.setCropRectF(rectF);
            }
            setLayoutWH();
            showImage(new ShowImageCallback() {
                @Override
                public void showImageEnd(LayoutDto _layoutDto) {
                    if (_onUpdateLayoutListener != null) {
                        _onUpdateLayoutListener.inputEnd(_layoutDto, pictureDto);
                    }
                }
            });
        } else {
            // Posting lets a background caller request the empty-slot relayout, which touches
            // views.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setLayoutWH();
                    showImage(new ShowImageCallback() {
                        @Override
                        public void showImageEnd(LayoutDto _layoutDto) {
                            if (_onUpdateLayoutListener != null) {
                                _onUpdateLayoutListener.inputEnd(_layoutDto, null);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Asynchronous form: shows the progress view, sets the image rect to the whole picture, then
     * starts face detection. The crop, relayout and image load happen only when detection calls
     * back. Example: a 4000 x 3000 picture gives the image rect "0,0,4000,3000". showImage hides
     * the progress view when it finishes.
     */
    public void picInsert(EndOnUpdateLayoutListener _onUpdateLayoutListener) {
        PictureDto pictureDto = this.mLayoutDto.getPicDto();
        this.mLayoutDto.setPicDtoInfo(pictureDto);
        view_pb.setVisibility(View.VISIBLE);

        if (pictureDto != null) {
            this.mLayoutDto.setImageRect("0,0," + pictureDto.width + "," + pictureDto.height);
            // Held in faceDetectCallback while detection runs and cleared once it has fired.
            faceDetectCallback = new ZXFaceDetect.FaceDetected() {
                @Override
                public void detected_(RectF rectF) {
                    // A crop that is already present is kept, and the detected rectangle is used
                    // only when none exists.
                    if(LayoutView.this.mLayoutDto.getCropRectF() == null){
                        LayoutView.this.mLayoutDto.setCropRectF(rectF);
                    }
                    setLayoutWH();

                    showImage(new ShowImageCallback() {
                        @Override
                        public void showImageEnd(LayoutDto _layoutDto) {
                            if(_onUpdateLayoutListener != null) {
                                _onUpdateLayoutListener.inputEnd(_layoutDto, pictureDto);
                            }
                        }
                    });
                    faceDetectCallback = null;
                }
            };
            new ZXFaceDetect().getCenterPointOfFindFace(mActivity, mLayoutDto, faceDetectCallback);
        }else {
            setLayoutWH();
            showImage(new ShowImageCallback() {
                @Override
                public void showImageEnd(LayoutDto _layoutDto) {
                    if (_onUpdateLayoutListener != null) {
                        _onUpdateLayoutListener.inputEnd(_layoutDto, null);
                    }
                }
            });
        }
    }

    /**
     * Deletion is left to the listener; with no listener this does nothing.
     */
    public void onLayoutDelete(){
        if(operationListener != null) operationListener.onDeleteClick(LayoutView.this);
    }

    /**
     * Last raw screen position of the current touch stream; ACTION_MOVE turns it into a per-event
     * delta and then overwrites it.
     */
    private float beforeTouchRawX;
    private float beforeTouchRawY;
    /**
     * True from the moment the long-press runnable fires until touchInit; while it is true, moves
     * drag the view and the parent is kept from intercepting touches.
     */
    public boolean isLongClicked = false;

    /**
     * Made fresh on each long press and still null before the first one; during a drag it may
     * block movement and draws guide lines that ACTION_UP removes.
     */
    CheckMoveOtherLayoutManager checkMoveOtherLayoutManager;
    private final Handler longHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs 180 ms after an ACTION_DOWN inside the edit view unless touchInit cancels it first, for
     * example from onScroll. It sets modeMoving to 1, dims the view and asks the listener for a
     * transparency check, passing whether pageType is 1.
     */
    private final Runnable _longPressed = new Runnable() {
        @Override
        public void run() {
            checkMoveOtherLayoutManager = new CheckMoveOtherLayoutManager(mActivity, mEditItem, LayoutView.this, mPageDto);
            zoomManager.modeMoving = 1;
            isLongClicked = true;
            LayoutView.this.setAlpha_(0.5F);
            LayoutView.this.operationListener.onCheckOutTransparent(mLayoutDto, mPageDto.pageType == 1);
        }
    };

    private GestureDetectorCompat gestureDetectorCompat;

    /**
     * Touches are ignored, with a state reset, when the zoom manager, fragment, detector or
     * listener is missing, or in beauty or text edit mode. Every other event first goes to the
     * gesture detector, whose onScroll can cancel a pending long press. When modeMoving is 2 the
     * parent may intercept again and the state resets. Otherwise DOWN arms the long press, MOVE
     * drags while long-pressed, and UP reports a tap or finishes a drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if (zoomManager == null || individualViewFragment == null || EditActivity1.sEditItem._sEditMode == EditMode.EDIT_BEAUTY || EditActivity1.sEditItem.sEditModeDetail == EditModeDetail.Text || gestureDetectorCompat == null || operationListener == null) {
            touchInit();
            return false;
        }

        gestureDetectorCompat.onTouchEvent(event);

        if(isLongClicked) {
            // Keeps the parent, which handles page swipes, from taking over the gesture once a
            // drag has begun.
            zoomManager.parent_view.requestDisallowInterceptTouchEvent(true);
        }

        if (zoomManager.modeMoving == 2) {
            zoomManager.parent_view.requestDisallowInterceptTouchEvent(false);
            touchInit();
        } else {
            // Raw deltas are screen pixels of the zoomed view; dividing by the target scale gives
            // unzoomed view pixels. Example: a 30 px finger move at zoom 2 moves the slot 15 px.
            float scale = zoomManager.getTargetScale();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    try {
                        beforeTouchRawY = event.getRawY();
                        beforeTouchRawX = event.getRawX();
                        // A DOWN outside the page boundary returns false, so this view receives
                        // nothing more from that gesture.
                        if(!PhotoBookUtils.isInBoundary(mEditItem, mPageDto, this, fBookViewWidth_title, fFitScale, pagePosition, event)) {
                            return false;
                        }
                        // Only a DOWN inside the edit view arms the long press and claims the
                        // gesture by returning true; misses and exceptions fall to the false
                        // below.
                        if(isInMove(event)) {
                            longHandler.postDelayed(_longPressed, 180L); // 꾹 눌린거 판단
                            return true;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return false;
                case MotionEvent.ACTION_CANCEL:
                    touchInit();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    try {
                        // In layout-change mode moves are consumed without dragging.
                        if(mActivity.isLayoutChangeMode){
                            return true;
                        }
                        float after_t_x = event.getRawX();
                        float after_t_y = event.getRawY();

                        float moveX = after_t_x - beforeTouchRawX;
                        float moveY = after_t_y - beforeTouchRawY;

                        // Updated before actionMove_outIn, so that call gets the current position
                        // together with the delta.
                        beforeTouchRawX = event.getRawX();
                        beforeTouchRawY = event.getRawY();

                        if(isLongClicked && checkMoveOtherLayoutManager != null) {
                            checkMoveOtherLayoutManager.actionMove_outIn(event, beforeTouchRawX, beforeTouchRawY, moveX, moveY);
                            // If either axis is blocked, both deltas become zero, so the view
                            // stops completely instead of sliding along the free axis.
                            if(checkMoveOtherLayoutManager.isBlockHorizontalMove() || checkMoveOtherLayoutManager.isBlockVerticalMove()){
                                moveX = 0f;
                                moveY = 0f;
                            }
                        }

                        // On each move of a drag, swiping is disabled again, the view is selected
                        // and moved, and the listener rechecks transparency and re-sorts.
                        if (isLongClicked) {
                            individualViewFragment.setPageSwipeEnable(false, zoomManager);
                            setSelectMode(true);
                            Log.d(TAG, "SnapGrid TEST MotionEvent.ACTION_MOVE: moveView: " + moveX + " / " + moveY);
                            moveView(moveX / scale, moveY / scale);
                            operationListener.onCheckOutTransparent(mLayoutDto, mPageDto.pageType == 1);

                            operationListener.onSort(mLayoutDto);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        return false;
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    try{
                        // In layout edit mode the swipe state is left for touchInit at the end of
                        // this branch to set.
                        if(!mActivity.isLayoutEditMode) individualViewFragment.setPageSwipeEnable(zoomManager.isMinScale(), zoomManager);

                        // A release inside the edit view with no long press counts as a tap. In
                        // normal editing it selects the view and opens the window for this layout;
                        // in layout edit or layout-change mode, or when modeMoving is 2, it only
                        // notifies the listener and re-sorts.
                        if (isInMove(event)) {
                            if(!mActivity.isLayoutEditMode && !mActivity.isLayoutChangeMode && !isLongClicked && zoomManager.modeMoving != 2) {
                                operationListener.onOnclickView(LayoutView.this);
                                setSelectMode(true);
                                mActivity.showWindow(mLayoutDto);
                                operationListener.onSort(mLayoutDto);
                            } else if(!isLongClicked) {
                                operationListener.onOnclickView(LayoutView.this);
                                operationListener.onSort(mLayoutDto);
                            }
                        }

                        // Ending a drag clamps the slot to the page with checkOutSide, relays out,
                        // re-sorts and clears transparency. Outside layout edit mode it saves an
                        // undo step; inside it, it deselects instead.
                        if(isLongClicked) {
                            operationListener.onOnclickView(LayoutView.this);
                            PhotoBookUtils.checkOutSide(mEditItem, mPageDto, mLayoutDto, pagePosition);
                            setLayoutWH();

                            operationListener.onSort(mLayoutDto);
                            operationListener.onCheckOutTransparent(mLayoutDto, false);
                            if (!mActivity.isLayoutEditMode ) {
                                mActivity.undoRedoManager.saveItem();
                            } else{
                                setSelectMode(false);
                            }
                        }
                        if(checkMoveOtherLayoutManager != null) {
                            checkMoveOtherLayoutManager.removeGuideLine();
                        }
                        // Also cancels a long press that is still pending, so a quick tap never
                        // turns into a drag later.
                        touchInit();
                    } catch (Exception e){
                        e.printStackTrace();
                        return false;
                    }
                // ACTION_UP has no return of its own and falls through to here, so a finished UP
                // returns true.
                default:
                    return true;
            }
        }
        return false;
    }

    /**
     * Takes deltas in view pixels. The view rectangle is shifted, and if moveEnableCheck allows
     * it, it is stored back in model units by dividing by fFitScale; then mask data is refreshed
     * and the view repositioned. Example: fFitScale 0.5, view left 100 and x 10 give view left
     * 110, stored as model left 220.
     */
    public void moveView(float x, float y) {
        RectF layoutViewRectF = this.mLayoutDto.getLayoutViewRectF(fFitScale);
        RectF newRectF = new RectF(layoutViewRectF.left+x, layoutViewRectF.top+y, layoutViewRectF.right+x, layoutViewRectF.bottom+y);
        // 영역을 벗어나지 않게
        if(moveEnableCheck(layoutViewRectF, x, y)) {
            this.mLayoutDto.setLayoutRectF(new RectF(newRectF.left/fFitScale, newRectF.top/fFitScale, newRectF.right/fFitScale, newRectF.bottom/fFitScale));
            maskDataManager.setData(fFitScale);

            //  좌표 값을 이동시킵니다.
            setXY();
        }
    }

    /**
     * Positions this view so its image lands on the layout's display rectangle. Without a mask,
     * the top-left moves up and left by the half margin; with a mask, the offset is the display
     * centre minus the mask bound centre plus the half margin. Both subtract 0.5 px. Example:
     * display left 100 with a 10 px half margin gives x 89.5. Without mask data the view is not
     * moved.
     */
    public void setXY() {
        // 앨범레이아웃이 입혀졌다면
        if(this.mLayoutDto.isMaskFrame()){
            RectF rectF = this.mLayoutDto.getLayoutDisViewRectF(mEditItem, mPageDto, fFitScale);

            if(maskDataManager == null || maskDataManager.maskBoundView == null){
                return;
            }
            float setX = maskDataManager.maskBoundView.maskBoundRectF.left + (maskDataManager.maskBoundView.maskBoundRectF.width() / 2.0f) + marginViewIconHalf;
            float setY = maskDataManager.maskBoundView.maskBoundRectF.top + (maskDataManager.maskBoundView.maskBoundRectF.height() / 2.0f) + marginViewIconHalf;

            float x_ = rectF.centerX() - setX - 0.5F;
            float y_ = rectF.centerY() - setY - 0.5F;
            setX_(x_);
            setY_(y_);
        }else{
            RectF rectF = this.mLayoutDto.getLayoutDisViewRectF(mEditItem, mPageDto, fFitScale);
            float x_ = rectF.left - marginViewIconHalf - 0.5F;
            float y_ = rectF.top - marginViewIconHalf - 0.5F;
            setX_(x_);
            setY_(y_);
        }
    }

    public void setX_(float x) {
        setX(x);
    }

    public void setY_(float y) {
        setY(y);
    }

    /**
     * Checks the moved centre against the boundary. A move is refused only when the centre would
     * be past an edge and still heading outward, so a slot already outside can always move back
     * in. Example: right edge 1080, centre 1075, moveX 10 gives 1085 moving right, which is
     * refused; moveX -10 is allowed.
     */
    private boolean moveEnableCheck(RectF lastRectF, float moveX, float moveY) {
        float centerX = lastRectF.centerX() + moveX;
        float centerY = lastRectF.centerY() + moveY;

        RectF boundaryViewRectF = getBoundaryViewRectF();

        if (centerX > boundaryViewRectF.right && moveX > 0) {
            return false;
        }
        if (centerX < boundaryViewRectF.left && moveX < 0) {
            return false;
        }
        if (centerY > boundaryViewRectF.bottom && moveY > 0) {
            return false;
        }
        if (centerY < boundaryViewRectF.top && moveY < 0) {
            return false;
        }
        return true;

    }

    /**
     * Rectangle in view pixels that the centre has to stay within, always full height. pageType 2
     * allows only the right half of the width, 3 only the left half, and any type other than 1, 2
     * or 3 the whole width. For type 1 with front and back pages, the first page spans from (width
     * - title)/2 to the right edge, and the page at index list size spans from 0 to (width -
     * title)/2.
     */
    private RectF getBoundaryViewRectF(){
        RectF rectF = new RectF();
        rectF.top = 0;
        rectF.bottom = fBookViewHeight;
        if(mPageDto.pageType == 2){
            rectF.left = fBookViewWidth_title/2F;
            rectF.right = fBookViewWidth_title;
        }else if(mPageDto.pageType == 3){
            rectF.left = 0;
            rectF.right = fBookViewWidth_title/2F;
        }else if(mPageDto.pageType == 1){
            float titleSize = mEditItem.getBookTitleSize();
            // The title size is in model units; scaling puts it in view pixels. Example: width
            // 1000 and title 40 at scale 0.5 give 20, so the first page's left edge is 490.
            titleSize *= fFitScale;

            if((mEditItem.hasFrontBack() && pagePosition == 0)) {
                rectF.left = (fBookViewWidth_title - titleSize) / 2F;
                rectF.right = fBookViewWidth_title;
            }else if(mEditItem.hasFrontBack() && pagePosition == mEditItem.getPageDtoLists().size()){
                rectF.left = 0;
                rectF.right = (fBookViewWidth_title - titleSize) / 2F;
            }
        }else{
            rectF.left = 0;
            rectF.right = fBookViewWidth_title;
        }
        return rectF;
    }

    /**
     * Public hit test through isInView; isInMove below uses isInEditView for the touch handling in
     * this class.
     */
    public boolean isInMove_ofScreenMotionEvent(MotionEvent motionEvent) {
        return PhotoBookUtilsKt.isInView(this, motionEvent);
    }

    private boolean isInMove(MotionEvent motionEvent) {
        return PhotoBookUtilsKt.isInEditView(this, motionEvent);
    }


    private ZXFaceDetect.FaceDetected faceDetectCallback;

    /**
     * Callbacks to the owner of the page's slots: transparency checks, sorting after moves and
     * taps, click and delete reports, and deselecting every view but the given layout.
     */
    public interface OperationListener {
        void onCheckOutTransparent(LayoutDto layoutDto, boolean isLayoutFront);
        void onSort(LayoutDto layoutDto);
        void onOnclickView(LayoutView layoutView);
        void onDeleteClick(LayoutView layoutView);
        void unSelectOtherView(LayoutDto layoutDto);
    }

    public OperationListener operationListener;

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Sets the low-resolution badge on the UI thread and does nothing once the activity is
     * finishing. An empty path hides the badge; otherwise isLowResolution is asked with false when
     * cropRectStr is "0,0,0,0" and with true in any other case.
     */
    private void checkLowImage() {
        if(mActivity.isFinishing()) return;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(mLayoutDto.original_path)) {
                    if(mLayoutDto.cropRectStr.equalsIgnoreCase("0,0,0,0")) {
                        if (ImageUtil.isLowResolution(mEditItem, mPageDto, mLayoutDto, false)) {
                            img_low.setVisibility(View.VISIBLE);
                        } else {
                            img_low.setVisibility(View.GONE);
                        }
                    }else{
                        if (ImageUtil.isLowResolution(mEditItem, mPageDto, mLayoutDto, true)) {
                            img_low.setVisibility(View.VISIBLE);
                        } else {
                            img_low.setVisibility(View.GONE);
                        }
                    }
                } else {
                    img_low.setVisibility(View.GONE);
                }
            }
        });
    }

    public interface ShowImageCallback{
        void showImageEnd(LayoutDto layoutDto);
    }
    /**
     * Loads the bitmap on a new thread, since getBitmap and Glide's blocking submit().get() must
     * not run on the UI thread. A failure with any message other than the empty-path one falls
     * back to the no-image drawable, while the empty-path case and a null message leave the bitmap
     * null. The result is applied on the UI thread, which then runs the callback and hides the
     * progress view.
     */
    public void showImage(ShowImageCallback showImageCallback) {
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if(mActivity.isFinishing()) return;
                boolean isNoFile = false;
                Bitmap loadedBitmap;
                try {
                    loadedBitmap = maskDataManager.getBitmap(fFitScale, true, false);
                } catch (Exception e) {
                    loadedBitmap = null;
                    String message = e.getMessage();
                    // fall back to the placeholder unless the layout simply has no image yet
                    if (message != null && !message.equalsIgnoreCase("just layout path empty")) {
                        try {
                            loadedBitmap = Glide.with(mActivity).asBitmap().load(R.drawable.icon_album_no_image).submit().get();
                        } catch (ExecutionException | InterruptedException e1) {
                            FirebaseCrashlytics.getInstance().recordException(e1);
                        }
                    }
                }

                Bitmap bitmap = loadedBitmap;
                // A missing local non-cloud file replaces even a successfully loaded bitmap with
                // null and is recorded in AppDB.
                if(!TextUtils.isEmpty(mLayoutDto.original_path)){
                    if(mLayoutDto.isCloud == false &&
                    !new File(mLayoutDto.original_path).exists()){
                        isNoFile = true;
                        bitmap = null;
                        AppDB.getInstance().setNoFile(mLayoutDto, false);
                    }
                }
                final Bitmap finalBitmap = bitmap;
                final boolean finalIsNoFile = isNoFile;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mActivity.isFinishing()) return;
                        setBackgroundResource_();
                        img_item.setImageBitmap(finalBitmap);
                        // The background is cleared only when the file exists, so a missing file
                        // keeps whatever background img_item already had.
                        if(!finalIsNoFile) img_item.setBackground(null);
                        checkLowImage();
                        // The callback runs on the UI thread, before the progress view is hidden.
                        if(showImageCallback != null) showImageCallback.showImageEnd(mLayoutDto);

                        view_pb.setVisibility(GONE);
                    }
                });
            }
        });
        thread.start();
    }



  /**
   * Changes the mask orientation through getChangeOrientation with code 2, refreshes mask data and
   * reloads the bitmap. setLayoutWH runs only after the new image is shown. The two flip methods
   * below follow the same steps with codes 3 and 4.
   */
  public void rotateMask() {
      int changeOrientation = PhotoBookUtils.getChangeOrientation(2, mLayoutDto.getMaskOrientationType());
      mLayoutDto.setMaskFlipVertiRotation(changeOrientation);
      maskDataManager.setData(fFitScale);
      showImage(new ShowImageCallback() {
          @Override
          public void showImageEnd(LayoutDto _layoutDto) {
              setLayoutWH();
          }
      });
    }

    public void flipHoriMask() {
        int changeOrientation = PhotoBookUtils.getChangeOrientation(3, mLayoutDto.getMaskOrientationType());
        mLayoutDto.setMaskFlipVertiRotation(changeOrientation);
        maskDataManager.setData(fFitScale);

        showImage(new ShowImageCallback() {
            @Override
            public void showImageEnd(LayoutDto _layoutDto) {
                setLayoutWH();
            }
        });
    }

    public void flipVerticalMask() {
        int changeOrientation = PhotoBookUtils.getChangeOrientation(4, mLayoutDto.getMaskOrientationType());
        mLayoutDto.setMaskFlipVertiRotation(changeOrientation);
        maskDataManager.setData(fFitScale);

        showImage(new ShowImageCallback() {
            @Override
            public void showImageEnd(LayoutDto _layoutDto) {
                setLayoutWH();
            }
        });
    }

    /**
     * Returns the cached image view; setImg_item below only swaps this reference and does not
     * change the inflated layout.
     */
    public ImageView getImg_item() {
        return img_item;
    }

    public void setImg_item(ImageView img_item) {
        this.img_item = img_item;
    }

    /**
     * These constructors leave mActivity, zoomManager, maskDataManager and every child view unset;
     * only the full constructor inflates and wires the view.
     */
    public LayoutView(Context context) {
        super(context);
    }

    public LayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LayoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Every handler reports the event as consumed, but onTouchEvent ignores those results. Only
     * onScroll acts: a scroll before the long press fires resets the touch state, which cancels
     * the pending long press so a swipe does not start a drag.
     */
    private void setListener() {
        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if(!isLongClicked) {
                    touchInit();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return true;
            }
        };
        gestureDetectorCompat = new GestureDetectorCompat(mActivity, gestureListener);
    }

    /**
     * Returns the backing LayoutDto itself, so changes made later by moveView or the mask methods
     * show through this reference.
     */
    public LayoutDto getItem() {
        return mLayoutDto;
    }
}
