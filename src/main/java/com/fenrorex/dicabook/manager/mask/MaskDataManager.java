/*
 * Works out where the parts of one photo-book layout slot sit on screen, builds that slot's
 * bitmap, and applies the computed geometry to the slot's views. setData(...) must run first: it
 * stores the fit scale, fills the public RectF fields and, for mask-frame layouts, loads the frame
 * bounds. getBitmap(...) and setLayoutParams(...) read that stored state. The slot has three
 * variants: plain, mask frame and mask shape. getBitmap(...) dispatches on the variant, and the
 * layout calls run on the UI thread.
 */
package com.fenrorex.dicabook.manager.mask;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.manager.getbitmap.GetBitmapManger_sync;
import com.fenrorex.dicabook.network.request.GetMaskFrame;
import com.fenrorex.dicabook.network.request.GetMaskShape;
import com.fenrorex.dicabook.network.response.ResponseMaskFrame;
import com.fenrorex.dicabook.network.response.ResponseMaskShape;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.bitmap.BitmapUtils;
import com.fenrorex.dicabook.view.CustomRoundBorder;
import com.fenrorex.dicabook.view.LayoutView;

import java.util.concurrent.ExecutionException;

/**
 * One instance serves a single LayoutDto within a single page and edit item. The geometry fields
 * are overwritten by each setData(...) call.
 */
public class MaskDataManager {
    private final String TAG = "MaskDataManager";

    private Activity mActivity;
    /**
     * Set by setData(...) and read later by setLayoutParams(...) for the page radius and the view
     * rect. Before setData(...) runs it is 0.
     */
    private float fFitScale;

    private final EditItem mEditItem;
    private final PageDto mPageDto;
    private final LayoutDto mLayoutDto;

    /**
     * Each view rect is written only through its setter below. The setter stores right = left + w
     * + 1 and bottom = top + h + 1, so width() comes out one pixel larger than the size passed in.
     */
    public RectF viewParentRectF = new RectF();
    public RectF viewEditLineRectF = new RectF(); // 모서리 위치
    public RectF viewImgLineRectF = new RectF();
    public RectF viewCardRectF = new RectF();
    public RectF viewImgRectF = new RectF();
    public RectF viewRowRectF = new RectF(); // 젤 하단 사진 추가 기호

    /**
     * Half the margin around the slot. It is added on every side of the parent and used to offset
     * the card from the parent's edge.
     */
    private final float marginViewIconHalf;
    private float lowViewWIcon, lowViewHIcon;

    /**
     * These three are filled only by the mask-frame branch of setData(...) and stay null for plain
     * and shape layouts. getBitmapFrame(...) throws "getBitmapFrame 1" if they are missing.
     */
    public ResponseMaskFrame.Result maskFrame;
    public ResponseMaskFrame.Result.BOUND_Oriented maskBoundOri;
    public ResponseMaskFrame.Result.BOUND_Oriented.BoundOfLayout maskBoundView;

    /**
     * Stores its inputs only. No geometry exists until setData(...) is called.
     */
    public MaskDataManager(Activity activity, EditItem editItem, PageDto pageDto, LayoutDto layoutDto, float marginViewIconHalf, float lowViewWIcon, float lowViewHIcon) {
        this.mActivity = activity;
        this.mEditItem = editItem;
        this.mPageDto = pageDto;
        this.mLayoutDto = layoutDto;
        this.marginViewIconHalf = marginViewIconHalf;
        this.lowViewWIcon = lowViewWIcon;
        this.lowViewHIcon = lowViewHIcon;
    }

    public void setData(float fFitScale) {
        boolean isMaskFrame = mLayoutDto.isMaskFrame();
        boolean isMaskShape = mLayoutDto.isMaskShape();

        this.fFitScale = fFitScale;

        // The layout rect is scaled once here. Plain and shape layouts size their views from
        // layoutW/layoutH. The frame branch instead passes the unscaled rect plus the scale to the
        // mask data.
        RectF layoutDisRectF = mLayoutDto.getLayoutDisRectF(mEditItem, mPageDto);
        RectF layoutDisScaledRectF = PhotoBookUtils.getScaleRectF(layoutDisRectF, fFitScale);
        float layoutW = layoutDisScaledRectF.width();
        float layoutH = layoutDisScaledRectF.height();

        // The plain case and the shape case below compute identical rects. Only
        // setLayoutParams(...) and getBitmap(...) treat them differently.
        if (isMaskFrame == false && isMaskShape == false) {
            // parent View
            float fParentLowW = layoutW + marginViewIconHalf * 2;
            // Example: layoutW 200, margin 10 gives a parent of 220, which setViewParentRectF
            // stores as width 221.
            float fParentLowH = layoutH + marginViewIconHalf * 2;
            setViewParentRectF(0.0f, 0.0f, fParentLowW, fParentLowH);
            // card 카드 , (imgView 같음.)
            setViewCardRectF(marginViewIconHalf, marginViewIconHalf, layoutW, layoutH);
            setViewImgRectF(0.0f, 0.0f, layoutW, layoutH);
            // edit bound
            setViewEditModeRectF(0.0f, 0.0f, fParentLowW, fParentLowH);
            setViewImgLineRectF(marginViewIconHalf, marginViewIconHalf, layoutW, layoutH);
            // img_low
            float iconRowX = marginViewIconHalf + layoutW / 2 - lowViewWIcon / 2;
            // Centres the small icon in the card. Example: margin 10, layoutW 200, lowViewWIcon 40
            // gives x = 10 + 100 - 20 = 90.
            float iconRowY = marginViewIconHalf + layoutH / 2 - lowViewHIcon / 2;
            setViewRowRectF(iconRowX, iconRowY, lowViewWIcon, lowViewHIcon);
        } else if (isMaskFrame) {
            // index, type
            int index = mLayoutDto.getMaskIndex();
            int type = mLayoutDto.getMaskOrientationType();
            // GetBound View
            ResponseMaskFrame responseMaskFrame = GetMaskFrame.getResponseMaskFrame();
            maskFrame = responseMaskFrame.getMask(index);
            maskBoundOri = maskFrame.getBoundRectOriented(type);
            // maskBoundView holds the frame's full size (maskWidth/maskHeight) and, in
            // maskBoundRectF, the position and size of the photo area inside that frame.
            maskBoundView = maskBoundOri.getOfBookCropView(layoutDisRectF, fFitScale);
            // parent
            float framePaddingW = maskBoundView.maskWidth;
            float framePaddingH = maskBoundView.maskHeight;
            // The (int) cast drops the fraction before widening back to float. Example: 150.7 + 20
            // gives 170.0, not 170.7.
            float maskParentW = (int) (framePaddingW + marginViewIconHalf * 2);
            float maskParentH = (int) (framePaddingH + marginViewIconHalf * 2);
            setViewParentRectF(0.0f, 0.0f, maskParentW, maskParentH);
            // edit bound
            setViewEditModeRectF(maskBoundView.maskBoundRectF.left, maskBoundView.maskBoundRectF.top,
                    maskBoundView.maskBoundRectF.width() + marginViewIconHalf * 2, maskBoundView.maskBoundRectF.height() + marginViewIconHalf * 2);
            // The edit outline starts at the photo area's corner and is the area's size plus both
            // margins. The image outline starts at the same corner with the layout's scaled size.
            setViewImgLineRectF(maskBoundView.maskBoundRectF.left, maskBoundView.maskBoundRectF.top,
                    layoutW, layoutH);
            // imgView
            setViewCardRectF(marginViewIconHalf, marginViewIconHalf, framePaddingW, framePaddingH);
            // For frames, the card and image view take the whole frame size, not the layout size,
            // so the frame artwork fits around the photo.
            setViewImgRectF(0.0f, 0.0f, framePaddingW, framePaddingH);
            // img_low
            float iconRowX = marginViewIconHalf + maskBoundView.maskBoundRectF.left + layoutW / 2 - lowViewWIcon / 2;
            // The icon is centred on the layout-sized area that starts at the photo area's corner
            // inside the frame, shifted by the margin.
            float iconRowY = marginViewIconHalf + maskBoundView.maskBoundRectF.top + layoutH / 2 - lowViewHIcon / 2;
            setViewRowRectF(iconRowX, iconRowY, lowViewWIcon, lowViewHIcon);

        } else if (isMaskShape) {
            // parent View
            float fParentLowW = layoutW + marginViewIconHalf * 2;
            // From here on, the mask-shape geometry matches the plain case step by step.
            float fParentLowH = layoutH + marginViewIconHalf * 2;
            setViewParentRectF(0.0f, 0.0f, fParentLowW, fParentLowH);
            // card
            setViewCardRectF(marginViewIconHalf, marginViewIconHalf, layoutW, layoutH);
            setViewImgRectF(0.0f, 0.0f, layoutW, layoutH);
            // edit bound
            setViewEditModeRectF(0.0f, 0.0f, fParentLowW, fParentLowH);
            setViewImgLineRectF(marginViewIconHalf, marginViewIconHalf, layoutW, layoutH);
            // This is the same centring formula as in the plain case.
            float iconRowX = marginViewIconHalf + layoutW / 2 - lowViewWIcon / 2;
            float iconRowY = marginViewIconHalf + layoutH / 2 - lowViewHIcon / 2;
            setViewRowRectF(iconRowX, iconRowY, lowViewWIcon, lowViewHIcon);
        }
    }


    /**
     * Blocks until the bitmap is built. fBitmapFitScale may differ from the scale given to
     * setData(...), for example when rendering at another size. When isSkipNonOrigin is set, a
     * slot with no original photo yields null rather than an exception.
     */
    public Bitmap getBitmap(float fBitmapFitScale, boolean loadRounded, boolean isSkipNonOrigin) throws Exception {
        // A finishing activity turns into an exception here, before any loading starts.
        if (mActivity.isFinishing()) throw new Exception("getBitmap 1");

        if (isSkipNonOrigin) {
            if (TextUtils.isEmpty(mLayoutDto.original_path)) {
                return null;
            }
        }

        // Frame and shape layouts are handed off first. Only plain layouts reach the direct photo
        // load below.
        if (mLayoutDto.isMaskFrame()) {
            return getBitmapFrame(fBitmapFitScale, loadRounded);
        } else if (mLayoutDto.isMaskShape()) {
            return getImgBitmapShape(fBitmapFitScale, loadRounded);
        }

        if (!TextUtils.isEmpty(mLayoutDto.original_path)) {
            RectF layoutDisRectF = mLayoutDto.getLayoutDisRectF(mEditItem, mPageDto);
            float layoutDisViewW = layoutDisRectF.width();
            float layoutDisViewH = layoutDisRectF.height();


            // Rounding up avoids a bitmap a pixel short of the slot. Example: 100.2 × 1.5 = 150.3
            // becomes 151.
            int widthOwn = (int) Math.ceil(layoutDisViewW * fBitmapFitScale);
            int heightOwn = (int) Math.ceil(layoutDisViewH * fBitmapFitScale);


            // Unlike the first check, a finishing activity here returns null instead of throwing.
            if (mActivity.isFinishing()) return null;
            GetBitmapManger_sync bitmapManger = new GetBitmapManger_sync();
            return bitmapManger.getBitmap_Sync(mActivity, mLayoutDto, widthOwn, heightOwn, loadRounded);
        }

        if (isSkipNonOrigin) throw new Exception("getBitmap 2");

        // A plain layout with no original path cannot be rendered, so the caller gets an
        // exception.
        throw new Exception("just layout path empty");
    }

    /**
     * Builds the placeholder shown in a shape slot that has no photo. It loads the mask image,
     * rotates it to the layout's orientation, forces it to the requested size and passes it
     * through changeTransParentShapeMask with 0.5f. Each step returns null on a null intermediate.
     */
    public Bitmap getTransParentScaledMaskShapeBitmap(float viewScaledWidthLowImage, float viewScaledHeightLowImage) throws ExecutionException, InterruptedException {
        int maskOrientationType = mLayoutDto.getMaskOrientationType();
        int maskIndex = mLayoutDto.getMaskIndex();
        ResponseMaskShape.Result maskResult = GetMaskShape.getResponseMaskShape().getMask(maskIndex);

        String url = maskResult.getMaskUrl();
        // submit().get() blocks the calling thread until Glide finishes. Sizes are truncated to
        // int for the override. Load failures surface as ExecutionException.
        Bitmap maskBitmapClient = Glide.with(mActivity).asBitmap().override((int) viewScaledWidthLowImage, (int) viewScaledHeightLowImage).load(url).submit().get();
        if (maskBitmapClient == null) return null;

        // Orientation is applied after the load. For a rotation that swaps the sides, the result
        // may no longer match the override size, which is why it is rescaled next.
        Bitmap maskOrientatedBitmap = BitmapUtils.getOrientedBitmap(maskBitmapClient, maskOrientationType);
        if (maskOrientatedBitmap == null) return null;

        // Passing false scales without filtering.
        maskOrientatedBitmap = BitmapUtils.createScaledBitmap(maskOrientatedBitmap, (int) viewScaledWidthLowImage, (int) viewScaledHeightLowImage, false);
        if (maskOrientatedBitmap == null) return null;

        return BitmapUtils.changeTransParentShapeMask(maskOrientatedBitmap, 0.5f);
    }


    /**
     * Renders a shape-masked slot into a bitmap of the layout size at the given scale. The canvas
     * gets either the semi-transparent mask placeholder or the photo clipped by the shape.
     */
    private Bitmap getImgBitmapShape(float fBitmapScale, boolean loadRounded) throws Exception {
        int maskOrientationType = mLayoutDto.getMaskOrientationType();
        int maskIndex = mLayoutDto.getMaskIndex();
        ResponseMaskShape.Result maskResult = GetMaskShape.getResponseMaskShape().getMask(maskIndex);
        // The oriented bound is only used in the photo branch, where getMaskBitmap(...) receives
        // it.
        ResponseMaskShape.Result.BOUND_Oriented boundRectOriented = maskResult.getBoundRectOriented(maskOrientationType);


        RectF layoutDisRextF = mLayoutDto.getLayoutDisRectF(mEditItem, mPageDto);

        // Example: width 100.4 × 2 = 200.8 rounds to 201.
        int widthBitmap = Math.round(layoutDisRextF.width() * fBitmapScale);
        int heightBitmap = Math.round(layoutDisRextF.height() * fBitmapScale);

        boolean hasShapeMask = mLayoutDto.isMaskShape();
        if (!hasShapeMask) throw new Exception("getImgBitmapShape 6");

        // Every later draw goes into this ARGB_8888 bitmap at 0,0. Whatever a draw does not cover
        // stays transparent.
        Bitmap parentBitmap = BitmapUtils.createBitmap(widthBitmap, heightBitmap, Bitmap.Config.ARGB_8888);
        if (parentBitmap == null) throw new Exception("getImgBitmapShape 1");

        Canvas canvas = new Canvas(parentBitmap);

        // Only Glide's ExecutionException and InterruptedException are caught and re-wrapped. The
        // numbered exceptions thrown inside pass straight through.
        try {
            // draw imgBitmap
            if (TextUtils.isEmpty(mLayoutDto.original_path)) {
                // These float sizes are truncated inside the placeholder load, so the placeholder
                // can be up to one pixel smaller than the rounded canvas.
                float globalWidth = layoutDisRextF.width() * fBitmapScale;
                float globalHeight = layoutDisRextF.height() * fBitmapScale;
                Bitmap scaledBitmapLow = getTransParentScaledMaskShapeBitmap(globalWidth, globalHeight);
                if (scaledBitmapLow == null) throw new Exception("getImgBitmapShape 2");
                BitmapUtils.drawBitmap(canvas, scaledBitmapLow, 0, 0, null);
            } else {
                GetBitmapManger_sync bitmapManger = new GetBitmapManger_sync();
                Bitmap bitmap = bitmapManger.getBitmap_Sync(mActivity, mLayoutDto, widthBitmap, heightBitmap, loadRounded);
                if (bitmap == null) throw new Exception("getImgBitmapShape 3");
                // The photo is loaded at the canvas size, then clipped to the shape and oriented
                // by maskResult.
                Bitmap framedBitmap = maskResult.getMaskBitmap(mActivity, bitmap, boundRectOriented, maskOrientationType);
                if (framedBitmap == null) throw new Exception("getImgBitmapShape 4");
                BitmapUtils.drawBitmap(canvas, framedBitmap, 0, 0, null);
            }
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            // The cause is recorded in Crashlytics before being replaced by a generic exception,
            // so callers only see the message.
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new Exception("getImgBitmapShape 5");
        }

        return parentBitmap;
    }

    /**
     * Composes a frame slot. The canvas is the full frame size taken from setData(...). The photo
     * is drawn under the frame's photo area, and the frame artwork is drawn on top of everything.
     */
    private Bitmap getBitmapFrame(float fitScale, boolean loadRounded) throws Exception {
        if (maskFrame == null || maskBoundView == null) throw new Exception("getBitmapFrame 1");

        boolean hasFrame = mLayoutDto.isMaskFrame();
        int type = mLayoutDto.getMaskOrientationType();

        // The photo size comes from the fitScale passed in. The canvas size comes from
        // maskBoundView, computed earlier at setData's scale.
        RectF layoutDisPaddingRectF = mLayoutDto.getLayoutDisViewRectF(mEditItem, mPageDto, fitScale);

        if (hasFrame == false) throw new Exception("getBitmapFrame 9");

        // wLowCrop/hLowCrop are the photo size requested from the loader. They are also the region
        // kept centred when the masked result is placed.
        int wLowCrop = Math.round(layoutDisPaddingRectF.width());
        int hLowCrop = Math.round(layoutDisPaddingRectF.height());
        int widthMax = Math.round(maskBoundView.maskWidth);
        int heightMax = Math.round(maskBoundView.maskHeight);

        // When the layout has no original path, the canvas holds only the frame artwork drawn
        // further down.
        Bitmap parentBitmap = BitmapUtils.createBitmap(widthMax, heightMax, Bitmap.Config.ARGB_8888);
        if (parentBitmap == null) throw new Exception("getBitmapFrame 2");

        Canvas canvas = new Canvas(parentBitmap);

        try {
            if (!TextUtils.isEmpty(mLayoutDto.original_path)) {

                GetBitmapManger_sync bitmapManger = new GetBitmapManger_sync();
                // The photo load blocks. A null result becomes "getBitmapFrame 3" rather than an
                // empty slot.
                Bitmap bitmap = bitmapManger.getBitmap_Sync(mActivity, mLayoutDto, wLowCrop, hLowCrop, loadRounded);
                if (bitmap == null) throw new Exception("getBitmapFrame 3");

                // 포토북 만들기..

                Bitmap framedBitmap = maskFrame.getMaskBitmap(mActivity, bitmap, maskBoundOri, mLayoutDto.getMaskOrientationType());
                // getMaskBitmap(...) may return a bitmap larger than the photo. The offsets below
                // centre it.
                if (framedBitmap == null) throw new Exception("getBitmapFrame 4");

                // Example: framed width 120 and wLowCrop 100 give xCrop 10, so drawing at left -
                // 10 lines the central 100 pixels up with the photo area.
                int xCrop = Math.round((framedBitmap.getWidth() - wLowCrop) / 2f);
                int yCrop = Math.round((framedBitmap.getHeight() - hLowCrop) / 2f);

                // The left and top of maskBoundRectF are the photo area's position inside the
                // frame canvas.
                BitmapUtils.drawBitmap(canvas, framedBitmap, maskBoundView.maskBoundRectF.left - xCrop, maskBoundView.maskBoundRectF.top - yCrop, null);

                Log.d(TAG, "cropBitmap: w/h: " + framedBitmap.getWidth() + " / " + framedBitmap.getHeight());
            }
        } catch (ExecutionException | InterruptedException e) {
            // Frame load failures are recorded and rethrown with a fixed message. The photo branch
            // uses message 5 and the artwork load uses message 6.
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new Exception("getBitmapFrame 5");
        }
        Bitmap frameBitmap;
        try {
            // The frame artwork is requested at the full canvas size and orientation type.
            frameBitmap = maskFrame.getUrlBitmapSync(mActivity, widthMax, heightMax, type);
        } catch (ExecutionException | InterruptedException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new Exception("getBitmapFrame 6");
        }
        if (frameBitmap == null) throw new Exception("getBitmapFrame 7");
        // The artwork is stretched to exactly match the canvas when the loader returns another
        // size, so drawing it at 0,0 covers the whole frame.
        if (frameBitmap.getWidth() != widthMax || frameBitmap.getHeight() != heightMax) {
            frameBitmap = BitmapUtils.createScaledBitmap(frameBitmap, widthMax, heightMax, true);
        }
        if (frameBitmap == null) throw new Exception("getBitmapFrame 8");
        // Drawn last, so the frame artwork overlays the photo.
        canvas.drawBitmap(frameBitmap, 0, 0, null);

        Log.d(TAG, "maskOrientationType: " + type);
        Log.d(TAG, "parentBitmap:" + parentBitmap);
        return parentBitmap;
    }

    /**
     * Public so callers can resize the parent themselves. It keeps the same +1 convention as the
     * private setters.
     */
    public void setViewParentRectF(float left, float top, float width, float height) {
        this.viewParentRectF.left = left;
        this.viewParentRectF.top = top;
        this.viewParentRectF.right = left + width + 1.0f;
        this.viewParentRectF.bottom = top + height + 1.0f;
    }

    /**
     * The rect for the small icon centred in the slot. It is applied to img_low in
     * setLayoutParams(...).
     */
    private void setViewRowRectF(float left, float top, float w, float h) {
        this.viewRowRectF.left = left;
        this.viewRowRectF.top = top;
        this.viewRowRectF.right = left + w + 1.0f;
        this.viewRowRectF.bottom = top + h + 1.0f;
    }

    private void setViewEditModeRectF(float left, float top, float w, float h) {
        this.viewEditLineRectF.left = left;
        this.viewEditLineRectF.top = top;
        this.viewEditLineRectF.right = left + w + 1.0f;
        this.viewEditLineRectF.bottom = top + h + 1.0f;
    }

    private void setViewImgLineRectF(float left, float top, float w, float h) {
        this.viewImgLineRectF.left = left;
        this.viewImgLineRectF.top = top;
        this.viewImgLineRectF.right = left + w + 1.0f;
        this.viewImgLineRectF.bottom = top + h + 1.0f;
    }

    private void setViewCardRectF(float left, float top, float w, float h) {
        this.viewCardRectF.left = left;
        this.viewCardRectF.top = top;
        this.viewCardRectF.right = left + w + 1.0f;
        this.viewCardRectF.bottom = top + h + 1.0f;
    }

    private void setViewImgRectF(float left, float top, float w, float h) {
        this.viewImgRectF.left = left;
        this.viewImgRectF.top = top;
        this.viewImgRectF.right = left + w + 1.0f;
        this.viewImgRectF.bottom = top + h + 1.0f;
    }

    /**
     * Posts all view changes to the UI thread, so it can be called from a loader thread. It reads
     * the rects, maskBoundView and fFitScale from the last setData(...) call.
     */
    public void setLayoutParams(EditActivity1 activity, LayoutView layoutView, ViewGroup viewParent, CardView card_view, ImageView img_item, CustomRoundBorder custom_round_border,
                                ImageView iv_add, ImageView img_low, FrameLayout layout_edit_mode, ImageView ivMask) {
        // If the activity is gone, nothing is posted. The views keep their previous size.
        if (activity == null || activity.isFinishing()) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Updates the layout view's own position first. The sizes and child rects below
                // are then applied to it and its children.
                layoutView.setXY();

                float wParent = viewParentRectF.width();
                float hParent = viewParentRectF.height();

                // The outer layout view and its parent group both get the parent rect's size,
                // rounded to whole pixels.
                layoutView.getLayoutParams().width = Math.round(wParent);
                layoutView.getLayoutParams().height = Math.round(hParent);
                viewParent.getLayoutParams().width = Math.round(wParent);
                viewParent.getLayoutParams().height = Math.round(hParent);

                // The page corner radius is applied only in the plain branch. Both mask variants
                // force a radius of 0.
                float fLayoutRadius = mPageDto.getLayoutRadius_ofPage(mEditItem, fFitScale);
                RectF layoutDisViewRectF = mLayoutDto.getLayoutDisViewRectF(mEditItem, mPageDto, fFitScale);

                float width = viewImgLineRectF.width();
                float height = viewImgLineRectF.height();
                // The add icon is a quarter of the image outline. Example: outline width 201 gives
                // 50.25, cast to 50 for the layout param but kept as 50.25 for centring.
                float iconWidth = width / 4;
                float iconHeight = height / 4;

                iv_add.getLayoutParams().width = (int) iconWidth;
                iv_add.getLayoutParams().height = (int) iconHeight;

                float iconX = 0;
                float iconY = 0;
                // Shape and plain layouts place the border over the image outline rect. The frame
                // layout places it over the photo area inside the frame.
                if (mLayoutDto.isMaskShape()) {
                    card_view.setRadius(0.0f);
                    custom_round_border.setRadius(0.0f);
                    // The border takes the outline rect's position and size. setWidthHeight(...)
                    // then passes it the unpadded display size of the layout.
                    setLayoutParams(custom_round_border, viewImgLineRectF);
                    custom_round_border.setWidthHeight(layoutDisViewRectF.width(), layoutDisViewRectF.height());

                    iconX = ((width - iconWidth) / 2) + marginViewIconHalf;
                    iconY = ((height - iconHeight) / 2) + marginViewIconHalf;
                } else if (mLayoutDto.isMaskFrame()) {
                    card_view.setRadius(0.0f);
                    custom_round_border.setRadius(0.0f);
                    // Adds the margin because the frame's photo area is measured from the card,
                    // which starts at the margin.
                    custom_round_border.setX(marginViewIconHalf + maskBoundView.maskBoundRectF.left);
                    custom_round_border.setY(marginViewIconHalf + maskBoundView.maskBoundRectF.top);
                    custom_round_border.setWidthHeight(maskBoundView.maskBoundRectF.width(), maskBoundView.maskBoundRectF.height());

                    // Only the centring uses the photo area's size. The icon's own size was
                    // already fixed from the image outline above.
                    width = maskBoundView.maskBoundRectF.width();
                    iconX = maskBoundView.maskBoundRectF.left + ((width - iconWidth) / 2) + marginViewIconHalf;
                    height = maskBoundView.maskBoundRectF.height();
                    iconY = maskBoundView.maskBoundRectF.top + ((height - iconHeight) / 2) + marginViewIconHalf;

                } else {
                    card_view.setRadius(fLayoutRadius);
                    custom_round_border.setRadius(fLayoutRadius);
                    setLayoutParams(custom_round_border, viewImgLineRectF);
                    custom_round_border.setWidthHeight(layoutDisViewRectF.width(), layoutDisViewRectF.height());

                    iconX = ((width - iconWidth) / 2) + marginViewIconHalf;
                    iconY = ((height - iconHeight) / 2) + marginViewIconHalf;
                }
                // Icon positions are in the parent's coordinates, so each includes the margin.
                iv_add.setX(iconX);
                iv_add.setY(iconY);

                // Card, edit outline, image, mask overlay and small icon each copy their rect's
                // size and position. The mask overlay shares the card's rect.
                setLayoutParams(card_view, viewCardRectF);
                setLayoutParams(layout_edit_mode, viewEditLineRectF);

                setLayoutParams(img_item, viewImgRectF);

                setLayoutParams(ivMask, viewCardRectF);
                setLayoutParams(img_low, viewRowRectF);

                // A single requestLayout after all params change, so the new sizes are measured
                // together.
                layoutView.requestLayout();
            }
        });
    }


    /**
     * Sizes the loading placeholder to cover the whole parent rect. Unlike setLayoutParams(...),
     * it changes the view on the calling thread.
     */
    public void setLayoutParamsImageLoading(ViewGroup progressPlace) {
        setLayoutParams(progressPlace, viewParentRectF);
    }

    /**
     * Assumes the view already has layout params. Sizes are rounded, while the position is set as
     * the float left/top.
     */
    private void setLayoutParams(View v, RectF rectF) {
        v.getLayoutParams().width = Math.round(rectF.width());
        v.getLayoutParams().height = Math.round(rectF.height());
        v.setX(rectF.left);
        v.setY(rectF.top);
    }

}
