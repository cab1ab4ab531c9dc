/*
 * Lays out a photo behind a paper-shaped crop window, can add a mask frame or mask shape over it,
 * and in crop mode lets the user pan and pinch the photo. init must run first: it reads the layout
 * sizes, builds the frame, crop and image rectangles in view pixels, then loads the photo
 * asynchronously and calls initView only on success. initView sizes the views, sets the zoom
 * ceiling, loads any mask and connects the gesture detector to the move and scale animators. When
 * a gesture ends, adjustTargetView scales the photo back so it covers the crop window. After the
 * animation delay, saveDBTemp converts the crop window back into photo coordinates and passes that
 * rectangle to the EditEndListener.
 */
package com.fenrorex.dicabook.crop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.manager.getbitmap.GetBitmapManger;
import com.fenrorex.dicabook.network.request.GetMaskFrame;
import com.fenrorex.dicabook.network.request.GetMaskShape;
import com.fenrorex.dicabook.network.response.ResponseMaskFrame;
import com.fenrorex.dicabook.network.response.ResponseMaskShape;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.bitmap.BitmapUtils;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;

/**
 * Inflation attaches crop_layout's children directly to this layout, so the image, mask and crop
 * views share this view's coordinate space, which is the space every RectF here is expressed in.
 */
public class CustomFrameLayout extends RelativeLayout {

    private String TAG = CustomFrameLayout.class.getSimpleName();
    /**
     * Delay in milliseconds before adjustTargetView's deferred save and flag reset run, since
     * postDelayed takes milliseconds.
     */
    public static final int ANIM_DURATION = 300;

    /*
    사진이 화면서 어느정도 마진을 두고 위치하는지
     */
    private float MARGIN_PX_Of_LAYOUT;

    //이미지
    private CustomImageImageView imgImageView;
    //마스킹
    private ImageView ivMask;

    //싯팅
    public RectF mCropViewRectF;

    //border
    RectF mBorderLengthRectF;

    private EditItem mEditItem;
    private PageDto mPageDto;
    /**
     * Supplies the paper rectangle, the photo's UI-mode size, the mask choice and the photo
     * bitmap; it is passed back unchanged to onSaveTempData.
     */
    private LayoutDto mLayoutDto;



    /*
    뷰의 초기 높이와 너비
     */
    private float mViewHeight, mViewWidth;


    /*
    배경 이미지의 원본 사이즈
     */
    private float mOriginImageUIWidth, mOriginImageUIHeight;

    /*
    paper의 세로, 가로, 가로세로비율
     */
    private float mPaperWidth, mPaperHeight, mPaperRatio;
    /**
     * Width over height of the photo in UI-mode pixels; it is compared with mPaperRatio to decide
     * which axis the photo fills.
     */
    private float imageRatio;

    /*
    페이퍼를 화면의 중앙에 세워놓으면, 페이퍼 외각은 이미지를 테두리이다.
    이 영역가능한 영역
     */
    private CustomCropImageView cropImageView;

    /*
   cropImageView 아래 가로와 세로에 대한 테두리
    */
    private RectF mImageViewRectF;
    /**
     * Outer rectangle in view pixels holding the paper plus its border, fitted inside the view
     * with MARGIN_PX_Of_LAYOUT on the limiting axis; mCropViewRectF is this rectangle inset by the
     * scaled border.
     */
    RectF mFrameViewRectF;


    /*
    사진추가 화면에서 사진을 crop 하는 화면인지, 아니면, 그냥 앨범 화면인지를 구분하는 변수
    - 사진추가 화면은 이미지를 이동할 수 있어야 하니... 제스처 관련 로직이 필요하다.
     */
    private boolean mIsCrop;


    /**
     * The move and scale animators drive imgImageView and are created only in crop mode inside
     * initView, so onMoved_, adjustTargetView and cancel rely on initView having run.
     */
    private HoriMoveAniImpl horizontalAnimator;
    private VertiMoveAniImpl verticalAnimator;
    private ScaleAniImpl scaleAnimator;


        /*
    이미지 최대 zoom 가능한 값 설정.
     */
    private float mMaxZoomScale;

    /**
     * Created only in crop mode once the photo has loaded; until then onTouchEvent consumes events
     * without acting on them.
     */
    private ActionDetector actionDetector;

    public enum PaperVertiHori{HORI, VERTI, NONE};

    /**
     * Set in setOrderItemInfo to HORI when the paper is wider than tall and to VERTI otherwise,
     * including a square paper; it stays NONE only before that method runs.
     */
    PaperVertiHori paperVertiHori = PaperVertiHori.NONE;

    public CustomFrameLayout(Context context) {
        super(context);
    }

    public CustomFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Activity mActivity;

    /**
     * Call setCropRectStr before this method if a saved crop should be restored, because
     * processPaperFull reads it here. width and height are the view size in pixels for all layout
     * maths and also the requested size of the bitmap load. The branches below dismiss the
     * progress dialog, either directly when the bitmap is null or from inside initView.
     */
    public void init(Activity activity, EditItem editItem, PageDto pageDto, LayoutDto layoutDto, boolean isCache,
                     boolean isCrop, int width, int height) {

        this.mIsCrop = isCrop;
        this.mActivity = activity;

        // Crop mode uses a margin of 20 units and the album view uses 5, converted by
        // SizeUtilsNew; processPaperFull keeps this gap on the axis that limits the frame.
        if (mIsCrop)
            MARGIN_PX_Of_LAYOUT = SizeUtilsNew.getW_Size(activity, 20);
        else
            MARGIN_PX_Of_LAYOUT = SizeUtilsNew.getW_Size(activity, 5);

        this.mEditItem = editItem;

        this.mPageDto = pageDto;

        this.mLayoutDto = layoutDto;

        // Stored as floats so the ratio maths in processPaperFull uses float division.
        mViewWidth = width;
        mViewHeight = height;

        LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.crop_layout, this);

        ivMask = v.findViewById(R.id.ivMask);

        imgImageView = v.findViewById(R.id.imgImageView);

        cropImageView = v.findViewById(R.id.cropImageView);

        cropImageView.setActivity(activity);

        if (mViewWidth == 0)
            Log.d(TAG, "mViewWidth :" + mViewWidth + "mViewHeight"+ mViewHeight);

        imgImageView.setVisibility(View.VISIBLE);
        cropImageView.setIsDraw(true);
        cropImageView.setImageDrawable(null);

        // Order matters: setOrderItemInfo fills in the paper size, the photo size and the zero
        // border that processPaperFull reads to build the three rectangles, and initView later
        // uses those rectangles.
        setOrderItemInfo(mLayoutDto);
        processPaperFull();

        GetBitmapManger getBitmapManger = new GetBitmapManger();
        getBitmapManger.getBitmapAsync(activity,
                layoutDto,
                width,
                height,
                isCache,
                new GetBitmapManger.GetBitmap_Callback(){
                    @Override
                    public void get(Bitmap bitmap) {
                        // A failed load shows the no-image icon at the full view size and skips
                        // initView, so no mask, rectangles on the views or gestures are set up.
                        if (bitmap == null){
                            imgImageView.setImageDrawable(
                                    ResourcesCompat.getDrawable(getResources(), R.drawable.icon_album_no_image, null));
                            imgImageView.setAdjustViewBounds(true);
                            setLayoutParam(imgImageView, mViewWidth, mViewHeight);

                            AndroidUtils.dismissProgress();
                        }else{
                            // Only a loaded bitmap leads to initView, so the animators and the
                            // gesture detector exist only after a successful load.
                            imgImageView.setImageBitmap(bitmap);

                            /*
                            크롭하는 화면이면 무브먼트가 적용되어야할 것.
                             */
                            initView();
                        }
                    }
                });
    }

    /**
     * True when the photo's width/height ratio is larger than the paper's: the photo then fills
     * the paper's height and overflows sideways; otherwise it fills the width. It is set in
     * setOrderItemInfo and read by processPaperFull and adjustTargetView.
     */
    boolean misImgWide_thenPaper = false;

    /**
     * Runs from the bitmap-load callback and returns early, dismissing the progress, if the
     * activity is already finishing.
     */
    private void initView(){
        if (mActivity.isFinishing()) {
            AndroidUtils.dismissProgress();
            return;
        }

        /*
        액션 시작전에 이미지뷰의 애니메이션 값을 초기화 해준다.
         */
        float imageViewWidth = mImageViewRectF.width();

        float imageViewHeight = mImageViewRectF.height();

        // The crop overlay spans the whole view while the image view takes its size and position
        // from mImageViewRectF; the scale is reset to 1 so that layout size alone sets the
        // starting on-screen size.
        setLayoutParam(cropImageView, mViewWidth, mViewHeight);
        setLayoutParam(imgImageView, imageViewWidth, imageViewHeight);

        imgImageView.setScaleX(1);
        imgImageView.setScaleY(1);

        imgImageView.setX(mImageViewRectF.left);
        imgImageView.setY(mImageViewRectF.top);

        /*
        이미지를 줌하는 기준
        - 레이아웃 크기의 0.6배를 기준으로 프레임뷰/레이아웃, 이미지뷰/원본 이미지 비율로 구한다.
         */
        RectF rectF = mLayoutDto.getLayoutRectF();
        float layoutWidth = rectF.width() * 0.6f;
        float layoutHeight = rectF.height() * 0.6f;

        float currentImageViewWidth = mImageViewRectF.width();
        float currentImageViewHeight = mImageViewRectF.height();

        float currentFrameViewWidth = mFrameViewRectF.width();
        // Example: a frame 600 wide against a layout 1000 wide gives 600 / 600 = 1; an image view
        // 1200 wide for a 3000-pixel photo shows 0.4 view pixels per photo pixel, so the width
        // limit is 1 / 0.4 = 2.5.
        float scaleByLayoutWidth_Width = (currentFrameViewWidth / layoutWidth) / (currentImageViewWidth / mOriginImageUIWidth);

        float currentFrameViewHeight = mFrameViewRectF.height();
        float scaleByLayoutHeight_Height = (currentFrameViewHeight / layoutHeight) / (currentImageViewHeight / mOriginImageUIHeight);

        // Taking the smaller of the two limits keeps both axes within bounds.
        mMaxZoomScale = Math.min(scaleByLayoutWidth_Width, scaleByLayoutHeight_Height);

        /*
        작은 레이아웃도 최대로 크게 시켜줄 수 있게 한다.
         */
        if (mMaxZoomScale < currentFrameViewWidth / currentImageViewWidth)
            mMaxZoomScale = currentFrameViewWidth / currentImageViewWidth;
        // These floors keep the ceiling at or above the scale at which the image view covers the
        // frame on either axis, so zooming can always reach a frame-filling size.
        if (mMaxZoomScale < currentFrameViewHeight / currentImageViewHeight)
            mMaxZoomScale = currentFrameViewHeight / currentImageViewHeight;

        Log.d(TAG, "mMaxZoomScale:" + mMaxZoomScale);

        cropImageView.setAttr(mCropViewRectF,
                mFrameViewRectF,
                mImageViewRectF,
                mIsCrop);

        // Passed to getOfBookCrop in both mask branches to obtain the mask bounds for this layout.
        RectF layoutRectF_DisMode = mLayoutDto.getLayoutDisRectF(mEditItem, mPageDto);

        // For a mask frame, the frame image is fetched with Glide and rotated to the layout's
        // orientation, while its position is computed right away, so the progress is dismissed
        // before the image arrives.
        if (mLayoutDto.isMaskFrame()){
            ResponseMaskFrame.Result.BOUND_Oriented.BoundOfLayout ofBookCrop = null;

            ResponseMaskFrame responseMaskFrame = GetMaskFrame.getResponseMaskFrame();
            ResponseMaskFrame.Result result = responseMaskFrame.getMask(mLayoutDto.getMaskIndex());
            int maskOrientationType = mLayoutDto.getMaskOrientationType();
            String maskFrameUrl = result.getMaskFrameUrl();
            Glide
                    .with(mActivity)
                    .asBitmap()
                    .load(maskFrameUrl)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Bitmap orientedBitmap = BitmapUtils.getOrientedBitmap(resource, maskOrientationType);
                            ivMask.setImageBitmap(orientedBitmap);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });

            /*
            책 안에서 마스크 프레임인 쉐입의 좌표시작점과 너비와 높이.
             */
            ResponseMaskFrame.Result.BOUND_Oriented boundRectOriented = result.getBoundRectOriented(maskOrientationType);
            ofBookCrop = boundRectOriented.getOfBookCrop(layoutRectF_DisMode);

            /*
            실제 crop할 뷰는 프레임뷰안에 꽉차야 한다.
             */
            float ratio_Width = currentFrameViewWidth / (ofBookCrop.maskBoundRectF.width());
            float ratio_Height = currentFrameViewHeight / (ofBookCrop.maskBoundRectF.height());

            // ratio_Width and ratio_Height convert mask units to view pixels by matching the mask
            // bound's width and height to the frame view; each value read from maskBoundRectF is
            // multiplied by the matching ratio and extended outward from mCropViewRectF to give
            // maskFrameRect.
            float frameW_Land = (ofBookCrop.maskBoundRectF.left * ratio_Width);
            float frameW_Right = (ofBookCrop.maskBoundRectF.right * ratio_Width);

            float frameH_Top = (ofBookCrop.maskBoundRectF.top * ratio_Height);
            float frameH_Bot = (ofBookCrop.maskBoundRectF.bottom * ratio_Height);

            Log.d(TAG, "layout L/T: " + (int)mImageViewRectF.left + "/" + (int)mImageViewRectF.top +"\t" +
                    "W/H: " + (int)currentImageViewWidth + "/" + (int)currentImageViewHeight );

            RectF maskFrameRect = new RectF(mCropViewRectF.left - frameW_Land,
                    mCropViewRectF.top - frameH_Top,
                    mCropViewRectF.right + frameW_Right,
                    mCropViewRectF.bottom + frameH_Bot);

            // The mask view's size is the full mask size times the same ratios; the inner int cast
            // drops the fraction before scaling.
            ivMask.getLayoutParams().width = (int)((int) ofBookCrop.maskWidth * ratio_Width);
            ivMask.getLayoutParams().height = (int)((int) ofBookCrop.maskHeight * ratio_Height);

            ivMask.setX(maskFrameRect.left);
            ivMask.setY(maskFrameRect.top);

            // The overlay's border rectangle is hidden in both mask branches and shown only in the
            // plain branch.
            cropImageView.isShowBorderRect = false;

            Log.d(TAG, "maskFrameRect: " + (int)maskFrameRect.left + "/" + (int)maskFrameRect.top +" ");

            AndroidUtils.dismissProgress();
        }else if (mLayoutDto.isMaskShape()){
            /*
            1. 마스크 쉐입의 set
            - 지금 레이아웃의 현재의 회전값에 맞게(방향) 돌리고,
            - ivMask에 세팅할때는 알파 처리하여 세팅한다.
            2. crop을 해야한다.
            - 마스크된(마스크밖 부분이 패딩영역) 그림을
            - crop해서
            - mask안의 오픈된 부분의 Width와 Height에 꽉차게 리사이징한다.
             */
            ResponseMaskShape.Result.BOUND_Oriented.BoundOfBookCrop ofBookCrop = null;
            ResponseMaskShape responseMaskShape = GetMaskShape.getResponseMaskShape();
            ResponseMaskShape.Result result = responseMaskShape.getMask(mLayoutDto.getMaskIndex());
            int maskOrientationType = mLayoutDto.getMaskOrientationType();
            ResponseMaskShape.Result.BOUND_Oriented boundRectOriented = result.getBoundRectOriented(maskOrientationType);
            //전체 LAYOUT 관점에서
            //마스크 Shape의 시작포지션과 Shape의 가로와 세로가 나타나 있는 클래스
            ofBookCrop = boundRectOriented.getOfBookCrop(layoutRectF_DisMode);

            /*
            실제 crop할 뷰는 프레임뷰안에 꽉차야 한다.
             */
            float ratio_Width = currentFrameViewWidth / ofBookCrop.maskBoundWidth_ofBook;
            float ratio_Height = currentFrameViewHeight / ofBookCrop.maskBoundHeight_ofBook;

            float frameW_Land = (ofBookCrop.maskBoundLeft_ofBook * ratio_Width);
            float frameW_Right = (ofBookCrop.maskBoundRight_ofBook * ratio_Width);

            float frameH_Top = (ofBookCrop.maskBoundTop_ofBook * ratio_Height);
            float frameH_Bot = (ofBookCrop.maskBoundBottom_ofBook * ratio_Height);

            RectF maskFrameRect = new RectF(mCropViewRectF.left - frameW_Land,
                    mCropViewRectF.top - frameH_Top,
                    mCropViewRectF.right + frameW_Right,
                    mCropViewRectF.bottom + frameH_Bot);

            ivMask.getLayoutParams().width = (int)maskFrameRect.width();
            ivMask.getLayoutParams().height = (int)maskFrameRect.height();;

            ivMask.setX(maskFrameRect.left);
            ivMask.setY(maskFrameRect.top);

            String maskUrl = result.getMaskUrl();
            /*
            마스크 사진을 crop 하고, 쉐입 영역의 크기에 맞게 resize 해준다.
             */
            if (ivMask.getDrawable() == null) {

                // The shape is loaded only when the mask view has no image yet; if one is already
                // set, the else branch only dismisses the progress. Rotating, cropping and scaling
                // run on a new thread, and only the final setImageBitmap goes back to the UI
                // thread.
                Glide
                        .with(mActivity)
                        .asBitmap()
                        .load(maskUrl)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resourceOrigin, @Nullable Transition<? super Bitmap> transition) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Skips all bitmap work if the activity is closing by the
                                        // time the thread runs.
                                        if (mActivity.isFinishing()) {
                                            return;
                                        }

                                        try {
                                            //orientedTyper에 의해 먼저 방향사진이 구해졌다.
                                            Bitmap orientedBitmap = BitmapUtils.getOrientedBitmap(resourceOrigin, maskOrientationType);

                                            //방향이 고려된 사진.
                                            Bitmap resourceCrop = BitmapUtils.createBitmap(orientedBitmap,
                                                    (int)boundRectOriented.boundLeft,
                                                    (int)boundRectOriented.boundTop,
                                                    (int)boundRectOriented.boundWidth,
                                                    (int)boundRectOriented.boundHeight);

                                                // The bitmap is rotated first, then cut to the bound
                                                // rectangle expressed in the rotated image's pixels,
                                                // then scaled to maskFrameRect; a null result at
                                                // either step becomes an exception so the catch
                                                // block handles it.
                                                if (resourceCrop == null) throw new Exception("noImage");

                                                Bitmap resourceCropScaled = BitmapUtils.createScaledBitmap(resourceCrop,
                                                        (int) maskFrameRect.width(),
                                                        (int) maskFrameRect.height(), false);

                                                if (resourceCropScaled == null) throw new Exception("noImage");

                                                // Declared final so the UI-thread runnable below can
                                                // capture it.
                                                final Bitmap cropBitmapScaled =
                                                        BitmapUtils.changeTransParentShapeMask(resourceCropScaled, 0.85f);

                                                mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ivMask.setImageBitmap(cropBitmapScaled);
                                                        AndroidUtils.dismissProgress();
                                                    }
                                                });


                                        } catch (Exception e1) {
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AndroidUtils.dismissProgress();
                                                }
                                            });
                                            // The progress dialog is dismissed and the
                                            // exception is logged on this worker thread.
                                            Log.e(TAG, "mask shape processing failed", e1);
                                        }
                                    }
                                }).start();
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                AndroidUtils.dismissProgress();
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
            }else{
                AndroidUtils.dismissProgress();
            }

            cropImageView.isShowBorderRect = false;

        }else{

            // A layout without a mask shows the overlay's border rectangle and needs no further
            // loading.
            cropImageView.isShowBorderRect = true;
            AndroidUtils.dismissProgress();
        }


        // Gestures exist only in crop mode; the album view never builds the animators or the
        // detector.
        if (mIsCrop){

            horizontalAnimator = new HoriMoveAniImpl(CustomFrameLayout.this, imgImageView);
            verticalAnimator = new VertiMoveAniImpl(CustomFrameLayout.this, imgImageView);

            scaleAnimator = new ScaleAniImpl(CustomFrameLayout.this, imgImageView);

            actionDetector = new ActionDetector(getContext(), new ActionListener() {

                @Override
                public void onScaled(float scaleFactor) {
                    // Scaling is ignored while a snap-back is in progress; otherwise blockTouch is
                    // raised so isBlockTouch reports an active gesture until adjustTargetView's
                    // delayed reset clears it.
                    if (isAdjustTargetView)
                        return;

                    blockTouch = true;

                    scaleAnimator.onScaled(scaleFactor);
                }

                @Override
                public void onMoved(float distanceX, float distanceY) {
                    // Unlike onScaled, this raises blockTouch even when the move is then ignored.
                    blockTouch = true;

                    if (isAdjustTargetView)
                        return;

                    View viewX = (View) horizontalAnimator.objAniX.getTarget();
                    if (viewX == null) return;

                    // Moves use zero duration so the photo follows the finger directly.
                    onMoved_(distanceX, distanceY, 0);
                }

                @Override
                public void onFlinged(float velocityX, float velocityY) {
                }

                @Override
                public void onScaleEnded() {
                    // The end of each gesture, whether scale or move, runs the snap-back and the
                    // deferred save.
                    adjustTargetView();
                }

                @Override
                public void onMoveEnded() {
                    adjustTargetView();
                }
            });

        }
    }

    /**
     * In crop mode every event is consumed, even before the detector exists, and the parent is
     * told not to intercept so it cannot take over the gesture; in album mode returning false
     * passes events on to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (mIsCrop){
            /*
            부모가 이벤트를 가로채지 않게 하고, 제스처는 여기서 다 처리한다.
             */
            getParent().requestDisallowInterceptTouchEvent(true);

            if (actionDetector == null) return true;

            actionDetector.detectAction(event);

            return true;
        }else{
            return false;
        }

    }

    /**
     * Computes the frame, crop and image rectangles in view pixels: scale turns photo UI pixels
     * into paper units and frameScale turns paper units into view pixels. Example: photo
     * 4000x3000, square paper 1000x1000, no saved crop, view 1080x1600, margin 40. The photo is
     * wider, so the paper area is 3000x3000 at left 500 and scale is 1000/3000. The 1000x1000 box
     * is wider than the view ratio 0.675, so the frame is 1000 wide at left 40 and top 300 with
     * frameScale 1, and the image view is 1333x1000 at left 40 - 500/3, about -127.
     */
    private void processPaperFull(){
        /*
        cropImageView가 full이 되려면 이미지가 여백없이 묘사영역 안에 full 세로or가로로 들어와야 한다.
        프레임뷰, 크롭뷰, 이미지뷰의 좌표를 구한다.
         */
        float paperRatio = mPaperWidth / mPaperHeight;

        /*
        paper pixel 구하기
         */
        RectF referPaperPixelRect = getCropRectF();

        float paperLeft = 0;
        float paperTop = 0;
        float paperWidth = 0f;
        float paperHeight = 0f;

        /*
        저장된 crop 영역이 없으면 이미지 가운데에 페이퍼 비율로 영역을 잡는다.
         */
        if (referPaperPixelRect == null){

            // The axis comes from misImgWide_thenPaper: a wider photo keeps its full height and
            // the trim is split between left and right; otherwise it keeps its full width and the
            // trim is split between top and bottom.
            if (misImgWide_thenPaper){
                paperHeight = mOriginImageUIHeight;
                paperWidth = paperRatio * paperHeight;

                paperLeft = (mOriginImageUIWidth - paperWidth) / 2f;
                paperTop = 0;
            }else{
                paperWidth = mOriginImageUIWidth;
                paperHeight = paperWidth / paperRatio;

                paperLeft = 0f;
                paperTop = (mOriginImageUIHeight - paperHeight) / 2f;
            }

        }else{
            // A saved crop is in the same photo UI coordinates that saveDBTemp produces, so it is
            // reused as is.
            paperLeft = referPaperPixelRect.left;
            paperTop = referPaperPixelRect.top;
            paperWidth = referPaperPixelRect.width();
            paperHeight = referPaperPixelRect.height();
        }

        // Paper units per photo pixel; dividing by the crop width makes the chosen crop exactly
        // one paper wide.
        float scale = mPaperWidth / paperWidth;

        //border를 씌워준다.
        float borderWidth = paperWidth * scale + (mBorderLengthRectF.left + mBorderLengthRectF.right);
        float borderHeight = paperHeight * scale + (mBorderLengthRectF.top + mBorderLengthRectF.bottom);

        float viewRatio = mViewWidth / mViewHeight;

        float frameScale = 1;
        float frameLeft = 0, frameTop = 0, frameWidth = 0, frameHeight = 0;

        // The bordered paper's aspect is compared with the view's: a relatively wider box is
        // limited by width and centred vertically, otherwise by height and centred horizontally,
        // and MARGIN_PX_Of_LAYOUT is applied only on the limiting axis.
        if(borderWidth / borderHeight > viewRatio){

            frameLeft = MARGIN_PX_Of_LAYOUT;

            frameWidth = mViewWidth - frameLeft * 2;
            frameHeight = frameWidth / borderWidth * borderHeight;

            frameScale = frameHeight / borderHeight;

            frameTop = (mViewHeight - frameHeight) / 2f;
        }else {

            frameTop = MARGIN_PX_Of_LAYOUT;

            frameHeight = mViewHeight - frameTop * 2;
            frameWidth = frameHeight / borderHeight * borderWidth;

            frameScale = frameWidth / borderWidth;

            frameLeft = (mViewWidth - frameWidth) / 2f;
        }

        mFrameViewRectF = new RectF(frameLeft,
                frameTop,
                frameLeft + frameWidth,
                frameTop + frameHeight);

        /*
        crop영역뷰.
        이 안에서 모든 편집이 일어난다.
         */
        float cropViewLeft, cropViewTop, cropViewRight, cropViewBottom;

        //BORDER면 여기서의 scale을 적용한다.
        cropViewLeft = mFrameViewRectF.left + (mBorderLengthRectF.left * frameScale);
        cropViewTop = mFrameViewRectF.top + (mBorderLengthRectF.top * frameScale);
        cropViewRight = mFrameViewRectF.right - (mBorderLengthRectF.right * frameScale);
        cropViewBottom = mFrameViewRectF.bottom - (mBorderLengthRectF.bottom * frameScale);

        // The crop window is the frame inset by each border side in view pixels; with the zero
        // border set in setOrderItemInfo it equals the frame.
        mCropViewRectF = new RectF (cropViewLeft,
                cropViewTop,
                cropViewLeft +  (cropViewRight - cropViewLeft),
                cropViewTop + (cropViewBottom - cropViewTop));


        float imageViewW_scaled = mOriginImageUIWidth * scale;
        float imageViewH_scaled = mOriginImageUIHeight * scale;

        // The image view is shifted so that the crop's top-left in photo pixels (paperLeft,
        // paperTop) lands on the crop window's top-left. It is sized by the same two scales, so
        // the window shows exactly the chosen crop.
        float imageViewLeft =  cropViewLeft - paperLeft * scale * frameScale;
        float imageViewTop = cropViewTop - paperTop * scale * frameScale;

        /*
        이미지뷰의 가로와 세로길이도 여기서의 frame크기에 비례하여 바꿔준다.
         */
        mImageViewRectF = new RectF (imageViewLeft,
                imageViewTop,
                imageViewLeft + (imageViewW_scaled * frameScale),
                imageViewTop + (imageViewH_scaled * frameScale));

        Log.d(TAG, "Asdf");
    }

    /**
     * Public flag that makes gestures, onMoved_ and adjustTargetView return early; in this class
     * it is only reset to false, in the delayed runnable.
     */
    public boolean isAdjustTargetView = false;
    /**
     *
     * 이동이랑 스케일 끝난후 자리를 잡아주는 로직
     */
    public void adjustTargetView(){

        if(isAdjustTargetView) return;

            // The save and the flag reset are posted before the scale check, so they run after
            // ANIM_DURATION even when the method returns early on a NaN scale; a null listener
            // skips only the save.
            new android.os.Handler(Looper.getMainLooper())
                    .postDelayed(
                            new Runnable() {
                                public void run() {

                                    if (mEditEndListener != null)
                                        saveDBTemp();

                                    isAdjustTargetView = false;
                                    blockTouch = false;
                                }
                            },
                            ANIM_DURATION);

        int w = imgImageView.getWidth();
        int scaledW = (int) (w * imgImageView.getScaleX());

        int h = imgImageView.getHeight();
        int scaledH = (int) (h * imgImageView.getScaleY());

        float frameW = mCropViewRectF.width();

        float frameH = mCropViewRectF.height();

        float scaleX = imgImageView.getScaleX();
        float scaleY = imgImageView.getScaleX();
        if (Float.isNaN(scaleX) || Float.isNaN(scaleY)) return;

        float phraseScaleUp = scaleY;

        // If the photo no longer covers the crop window on the axis it fits by (height for a wider
        // photo, width otherwise), the target becomes the scale at which that side equals the crop
        // window. Example: h = 1000, crop height 1000 and scale 0.8 give 800 < 1000, so the target
        // is 1000 / 1000 = 1. Otherwise the current scale is kept, capped at mMaxZoomScale.
        if (misImgWide_thenPaper == true && scaledH < frameH){
            phraseScaleUp = frameH / (float) h;
        }else if (misImgWide_thenPaper == false && scaledW < frameW){
            phraseScaleUp = frameW / (float) w;
        }
        else{
            /*
            이미 프레임안에 들어왔으면..
             */
            phraseScaleUp = scaleY;

            if (phraseScaleUp > mMaxZoomScale)
                phraseScaleUp = mMaxZoomScale;
        }

        // The animation runs from the current scale to the target only when both are finite
        // numbers; the translation is not touched here.
        if (!Float.isNaN(scaleX) && !Float.isNaN(phraseScaleUp)){
            if (Float.isInfinite(phraseScaleUp) == false
                    && Float.isInfinite(scaleX) == false)
                scaleAnimator.doScaleAnim(scaleX, phraseScaleUp);
        }
    }

    /**
     * Reads the paper size from the layout rectangle and the photo size in UI pixels, then derives
     * the ratios, the wide flag and the paper orientation; a null layout rectangle leaves all of
     * these and the border rectangle unset.
     */
    private void setOrderItemInfo(LayoutDto layoutDto){
        RectF layoutRectF = layoutDto.getLayoutRectF();
        if (layoutRectF == null){
            return ;
        }

        //이미지를 프린터에서 보여줄 옵션을 결정
        mOriginImageUIWidth = layoutDto.getImageWidth_UIMode();
        mOriginImageUIHeight = layoutDto.getImageHeight_UIMode();

        mPaperWidth = layoutRectF.width();
        mPaperHeight = layoutRectF.height();

        imageRatio = mOriginImageUIWidth / mOriginImageUIHeight;
        mPaperRatio = mPaperWidth / mPaperHeight;

        if (imageRatio > mPaperRatio){
            misImgWide_thenPaper = true;
        }else{
            misImgWide_thenPaper = false;
        }

        if (mPaperRatio > 1){
            paperVertiHori = PaperVertiHori.HORI;
        }else{
            paperVertiHori = PaperVertiHori.VERTI;
        }

        // The border is zero on every side, so the frame and crop rectangles coincide, although
        // processPaperFull still adds it in.
        mBorderLengthRectF = new RectF(0f,0f,0f,0f);
    }


    /**
     * Converts the crop window back into photo UI pixels. getHitRect gives the image view's bounds
     * in this layout after translation and scale, so visible size over original size gives view
     * pixels per photo pixel. Continuing the processPaperFull example: a hit rect 1333 wide at
     * left -127 for a 4000-pixel photo gives about 0.333, the crop left 40 maps to (40 + 127) /
     * 0.333, about 500, and width 1000 maps to 3000. The listener is called without a null check,
     * so it must be set first.
     */
    public void saveDBTemp(){
        /*
        저장할 이미지 변수 셋팅.
         */
        Rect rect = new Rect();
        imgImageView.getHitRect(rect);

        float visibleW = (float) rect.width();
        float visibleH = (float) rect.height();

        float visbleCropImageW = mCropViewRectF.width();

        float ratioW = visibleW / mOriginImageUIWidth;
        float ratioH = visibleH / mOriginImageUIHeight;

        float visbleCropImageLeft = mCropViewRectF.left - rect.left;
        float visbleCropImageTop = mCropViewRectF.top - rect.top;

        float resultLeft = visbleCropImageLeft / ratioW;
        float resultTop =  visbleCropImageTop / ratioH;
        float resultWidth = visbleCropImageW / ratioW;

        // Negative offsets are clamped to the photo's edge. The size is then reduced, keeping the
        // paper aspect, if it would run past the right or bottom edge; the bottom check runs
        // second, so its result wins.
        if (resultLeft < 0) resultLeft = 0;
        if (resultTop < 0) resultTop = 0;

        //높이는 페이퍼 비율을 따른다.
        float paperRatio = mPaperWidth / mPaperHeight;
        float resultHeight = resultWidth / paperRatio;

        if (resultWidth + resultLeft > mOriginImageUIWidth) {
            resultWidth = mOriginImageUIWidth - resultLeft;
            resultHeight = resultWidth / paperRatio;
        }
        if (resultHeight + resultTop > mOriginImageUIHeight) {
            resultHeight = mOriginImageUIHeight - resultTop;
            resultWidth = resultHeight * paperRatio;
        }

        // RectF takes left, top, right and bottom, so width and height are added back onto the
        // origin.
        RectF resultRectF = new RectF(resultLeft, resultTop, resultWidth + resultLeft, resultHeight + resultTop);

        mEditEndListener.onSaveTempData(mLayoutDto,resultRectF);
    }

    /**
     * Set by setEditEndListener; adjustTargetView checks it for null, but saveDBTemp does not.
     */
    private CustomFrameLayout.EditEndListener mEditEndListener;

    /**
     * x and y are offsets added to the current translation of the horizontal animator's target
     * view; both axes are animated over animDuration, which gesture moves pass as zero.
     */
    public void onMoved_(float x, float y, long animDuration){

        if (isAdjustTargetView)
            return;

        View viewX = (View) horizontalAnimator.objAniX.getTarget();
        if (viewX == null) return;

        float startX = viewX.getTranslationX();
        float endX = startX + x;

        float startY = viewX.getTranslationY();
        float endY = startY + y;


        Log.d(TAG, "&&^^dx:" + x + "\t dy" + y);

        horizontalAnimator.onMoveX(endX, animDuration);
        verticalAnimator.onMoveY(endY, animDuration);


    }

    /**
     * Receives the layout and the crop rectangle in photo UI pixels each time a gesture settles
     * and the delay has passed.
     */
    public interface EditEndListener{
        void onSaveTempData(LayoutDto layoutDto, RectF resultRectF);
    }


    public void setEditEndListener(EditEndListener editEndListener) {
        this.mEditEndListener = editEndListener;
    }

    /**
     * Exposes the photo view that the animators move and scale.
     */
    public CustomImageImageView getImgImageView() {
        return imgImageView;
    }


    /**
     * The saved crop as "left,top,right,bottom" in photo UI pixels; processPaperFull uses it only
     * if it is set before init.
     */
    private String cropRectStr;

    public void setCropRectStr(String cropRectStr) {
        // An empty string is stored as an all-zero rectangle, which getCropRectF treats as no
        // saved crop.
        if (TextUtils.isEmpty(cropRectStr)){
            this.cropRectStr = "0,0,0,0";
        }else{
            this.cropRectStr = cropRectStr;
        }

    }

    /**
     * Parses four comma-separated floats. A rectangle with zero width or height, or a string that
     * was never set, returns null so processPaperFull centres a default crop; fewer than four
     * parts or a non-numeric part throws.
     */
    private RectF getCropRectF(){
        RectF cropRectF = null;

        if (!TextUtils.isEmpty(cropRectStr)){
            String[] split = cropRectStr.split(",");

            float left = Float.parseFloat(split[0]);
            float top = Float.parseFloat(split[1]);
            float right = Float.parseFloat(split[2]);
            float bottom = Float.parseFloat(split[3]);

            cropRectF = new RectF(left,top,right,bottom);

            if (cropRectF.width() == 0 || cropRectF.height() == 0){
                cropRectF = null;
            }
        }

        return cropRectF;
    }


    /**
     * Writes the size as truncated ints and sets the params back on the view so it is laid out
     * again.
     */
    private void setLayoutParam(View view, float width, float height){
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (int) width;
        layoutParams.height = (int) height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Raised when a gesture starts and cleared by adjustTargetView's delayed runnable; read
     * through isBlockTouch.
     */
    private boolean blockTouch = false;

    public boolean isBlockTouch() {
        return blockTouch;
    }


    /**
     * Stops all three animators, which exist only after initView has run in crop mode.
     */
    public void cancel(){
        scaleAnimator.cancel();
        verticalAnimator.cancel();
        horizontalAnimator.cancel();
    }
}
