/*
 * Flies a picture from a source view into a destination LayoutView across the window.
 * moveView_AtoB stores its inputs and posts the work to the source view, so sizes and positions
 * are measured. An ImageView is then added to the window's root and the picture is loaded into it
 * through a Glide CustomTarget. On success or failure, afterSetImage sizes the copy to the
 * picture's aspect ratio and computes the offset to the destination's centre and the final scale.
 * afterAddView then animates position and scale, removes the copy unless that is blocked, and
 * fires the callback once. All steps share the instance fields, so one instance carries one flight
 * at a time.
 */
package com.fenrorex.dicabook.utils.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.view.LayoutView;

public class MovingAnimView {
    private String TAG = "MovingAnimView";

    private EditActivity1 mActivity;
    private Window window;
    private ViewGroup windowView;

    private EditItem mEditItem;
    private View bottomPicMovingView;

    //움직이는 대상
    private ImageView movingImgView;
    /**
     * The source's top-left on screen, captured once. Every animation frame measures its position
     * from here.
     */
    private int[] bottomPicMovingViewXY;

    //도착지
    private LayoutView destView;
    private PictureDto pictureDto;

    /**
     * Offset from the copy's starting centre to the destination's centre.
     */
    private float moveX, moveY;
    private float destScale;
    private float destViewW;
    private float destViewH;
    /**
     * Despite its name, this is used as the animation's duration.
     */
    private long ANIM_DELAY;

    /**
     * When true, the copy stays in the window after the flight until removeCopyView is called.
     */
    private boolean block_ViewAutoRemove;

    public void moveView_AtoB(EditActivity1 activity, View sourceView, EditItem data
            , LayoutView destView, PictureDto pictureDto, long animDelayTime
            , boolean block_ViewAutoRemove, MoveViewAToBCallback moveViewAToBCallback) {
        this.mActivity = activity;

        window = activity.getWindow();
        windowView = (ViewGroup) window.getDecorView().getRootView();

        this.mEditItem = data;
        this.bottomPicMovingView = sourceView;
        this.destView = destView;
        this.pictureDto = pictureDto;

        ANIM_DELAY = 300;
        // Zero selects the default. Passing 0 gives 300 ms, and passing 500 gives 500 ms.
        if(animDelayTime!=0) ANIM_DELAY = animDelayTime;

        this.moveViewAToBCallback = moveViewAToBCallback;

        this.block_ViewAutoRemove = block_ViewAutoRemove;

        startAnim();
    }

    private void startAnim() {
        // With no source view there is nothing to fly, so the callback fires at once.
        if(bottomPicMovingView==null) {
            animationEnd();
            return;
        } else {
            // Posting defers the work until the source's pending layout has run, so
            // getLocationOnScreen and getWidth return real values.
            bottomPicMovingView.post(new Runnable() {
                public void run() {
                    movingView_afterPost();
                }
            });
        }
    }

    private void movingView_afterPost() {
        //imgView setting
        movingImgView = new ImageView(windowView.getContext());
        // addView gives the copy default layout params. afterSetImage later overwrites their width
        // and height with the computed size.
        windowView.addView(movingImgView);
        windowView.bringToFront();

        bottomPicMovingViewXY = new int[2];
        bottomPicMovingView.getLocationOnScreen(bottomPicMovingViewXY);

        // At this point the destination size only sets the requested image resolution.
        // afterSetImage replaces it with the mask or layout size.
        float scale = destView.zoomManager.getTargetScale();
        destViewW = destView.getWidth()*scale;
        destViewH = destView.getHeight()*scale;


        // imgView에 set image from Glide
        AndroidUtils.setImage_LocalPath_Accurate_ImagePaperFull_(mActivity, pictureDto.original_path,
                pictureDto.thumb_path, pictureDto.isCloud, true,
                (int) destViewW, (int) destViewH,
                new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {

                        movingImgView.setImageDrawable(drawable);

                        afterSetImage();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);

                        // A failed load still continues, so the flight runs with an empty copy and
                        // the callback still fires.
                        afterSetImage();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });

    }

    private void afterSetImage() {
        //destView set
        int[] destViewLocationResult = new int[2];
        destView.getLocationOnScreen(destViewLocationResult);
        Rect rect = new Rect();
        // The centre of the destination's visible rectangle on screen is the point the copy flies
        // to.
        destView.getGlobalVisibleRect(rect);
        Rect rect2 = new Rect();
        destView.getLocalVisibleRect(rect2);

        // A mask's size takes priority. Otherwise the layout's display rectangle for this item
        // gives the target size.
        if(destView.maskDataManager.maskBoundView != null) {
            destViewW = destView.maskDataManager.maskBoundView.maskWidth;
            destViewH = destView.maskDataManager.maskBoundView.maskHeight;
        } else {
            RectF disViewRectF = destView.mLayoutDto.getLayoutDisViewRectF(mEditItem
                    , destView.getPageDto(), destView.fFitScale);

            destViewW = disViewRectF.width();
            destViewH = disViewRectF.height();
        }

        int destViewX = rect.centerX();
        int destViewY = rect.centerY();


        //moveView 크기조정
        float imgScaleRatio = destViewW/destViewH;
        float picScaleRatio = (float) pictureDto.width/pictureDto.height;

        float reHeight = 0;
        float reWidth = 0;
        // The copy keeps one of the source's dimensions and extends the other to the picture's
        // ratio. With a 400×300 destination (1.33) and a 1600×900 picture (1.78), the source
        // height is kept, say 200, and the width becomes 355.6.
        if(picScaleRatio>imgScaleRatio) {
            reHeight = bottomPicMovingView.getHeight();
            reWidth = reHeight*picScaleRatio;
        } else {
            reWidth = bottomPicMovingView.getWidth();
            reHeight = reWidth/picScaleRatio;
        }

        //movingView 가운데 이동
        float mvX = (bottomPicMovingViewXY[0] + reWidth/2);
        float mvY = (bottomPicMovingViewXY[1] + reHeight/2);

        moveX = destViewX - mvX;
        moveY = destViewY - mvY;

        movingImgView.getLayoutParams().width = (int) reWidth;
        movingImgView.getLayoutParams().height = (int) reHeight;
        movingImgView.setX(bottomPicMovingViewXY[0]);
        movingImgView.setY(bottomPicMovingViewXY[1]);

        // max makes the copy end up covering the whole destination. For example, 400×300 over
        // 355.6×200 gives max(1.125, 1.5) = 1.5, ending at about 533×300.
        destScale = Math.max(destViewW/reWidth, destViewH/reHeight);

        afterAddView();
    }

    private void afterAddView() {
        // Progress runs as an integer from 0 to 1000 and is turned into a fraction on each frame.
        ValueAnimator anim = ValueAnimator.ofInt(0, 1000);

        anim.setDuration(ANIM_DELAY);
        anim.setInterpolator(new DecelerateInterpolator(1.5f));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValueInt = (int) animation.getAnimatedValue();

                float runningTime = (float) currentValueInt/1000;
                // Only the top-left moves, but scale pivots on the view's centre by default, so
                // the centre lands on the destination centre at fraction 1.
                float nextX = bottomPicMovingViewXY[0] + moveX*runningTime;
                float nextY = bottomPicMovingViewXY[1] + moveY*runningTime;

                movingImgView.setX(nextX);
                movingImgView.setY(nextY);

                float reRunningTime = 1-runningTime;
                // Scale goes linearly from 1 to destScale. With destScale 1.5, a fraction of 0.5
                // gives 1.25.
                float mappedValue = destScale + (1.0f - destScale)*(reRunningTime);

                // Zero-sized dimensions can make destScale NaN. The scale is then left unchanged
                // for that frame.
                if (Float.isNaN(mappedValue)) {
                    Log.e(TAG, "mappedValue is nan");
                } else {
                    movingImgView.setScaleX(mappedValue);
                    movingImgView.setScaleY(mappedValue);
                }
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // With block_ViewAutoRemove set, the copy stays on screen and the caller must
                // remove it with removeCopyView.
                if(!block_ViewAutoRemove) {
                    if(windowView !=null) windowView.removeView(movingImgView);
                }

                animationEnd();
            }
        });
        anim.start();
    }

    private void animationEnd() {
        // The callback is cleared after it runs, so end() fires at most once per instance.
        if(moveViewAToBCallback!=null) {
            moveViewAToBCallback.end();
            moveViewAToBCallback = null;
        }
    }

    private MoveViewAToBCallback moveViewAToBCallback;
    public interface MoveViewAToBCallback {
        public void end();
    }

    public void removeCopyView() {
        // This is the removal path for copies that were kept because block_ViewAutoRemove was set.
        if(windowView !=null) windowView.removeView(movingImgView);
    }
}
