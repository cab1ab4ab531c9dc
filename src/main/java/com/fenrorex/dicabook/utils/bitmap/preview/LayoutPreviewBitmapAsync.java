/*
 * Renders one photobook page into an ARGB bitmap off the main thread and hands it to a listener.
 * doInBackground calls getBitampSync, which paints the layers in a fixed order: white fill, page
 * background, under-guides, photo layouts, stickers, texts, a page-type overlay, cover title,
 * over-guides, slash marks, the page warning label, an optional right-half crop and an optional
 * border. Every editor coordinate is multiplied by mFitScale, so paper units become view pixels.
 * The shared mask paints and the scale are set in the constructor. Cancellation is checked between
 * layers and inside the item loops.
 */
package com.fenrorex.dicabook.utils.bitmap.preview;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.data.edit.StickerDto;
import com.fenrorex.dicabook.data.edit.TextDto;
import com.fenrorex.dicabook.data.edit.TitleDto;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.manager.mask.MaskDataManager;
import com.fenrorex.dicabook.network.request.GetMaskFrame;
import com.fenrorex.dicabook.network.response.ResponseMaskFrame;
import com.fenrorex.dicabook.network.utils.OkHttpUtils;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.ImageUtil;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.bitmap.BitmapUtils;
import com.fenrorex.dicabook.utils.size.SizeUtil;
import com.fenrorex.dicabook.utils.size.SizeUtilsNew;
import com.fenrorex.dicabook.utils.url.CheckUrlManager;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class LayoutPreviewBitmapAsync extends AsyncTask<Void, Void, Bitmap> {
    private final String TAG = "LayoutPreviewBitmapAsync";
    private Activity mActivity;
    private final int mPagePosition;
    private final EditItem mEditItem;
    private PageDto mPageDto;
    /**
     * View pixels per paper unit, taken from the title-inclusive paper width. For example, a 1000
     * px view over a 2000-unit paper gives 0.5.
     */
    private final float mFitScale;
    /**
     * Paper width and height including the title area, as returned by the page for this edit item;
     * index 0 drives the scale.
     */
    private final float[] paperWHTitle;
    private float viewWidth, viewHeight;
    /**
     * isSlash draws the outer border, isCover reserves the spine (title) strip, isHalf crops to
     * the right half, and isThumb is passed to the bitmap loaders.
     */
    private boolean isSlash, isCover, isHalf, isThumb;
    private boolean isTitleShow;
    private boolean isDrawGuideLine;
    private boolean isDrawSlash;

    /**
     * Receives the finished bitmap on the main thread from onPostExecute.
     */
    private LayoutPreviewBitmapUtil.OnPreviewLayoutCreateListener mListener;
    /**
     * maskPaint fills the rounded-corner shape, and maskSrcInPaint then draws the photo with
     * SRC_IN so that only pixels inside that shape remain.
     */
    private Paint maskPaint, maskSrcInPaint;
    /**
     * Stores every flag and derives paperWHTitle and mFitScale immediately, so pageDto and
     * editItem must be non-null and the paper width non-zero when the task is created.
     */
    public LayoutPreviewBitmapAsync(Activity context, EditItem editItem, int pagePosition, PageDto pageDto,
                                    float viewWidth, float viewHeight, boolean isSlash, boolean isCover, boolean isTitleShow, boolean isHalf, boolean isThumb, boolean isDrawGuideLine, boolean isDrawSlash, LayoutPreviewBitmapUtil.OnPreviewLayoutCreateListener listener) {
        this.mActivity = context;
        this.mPagePosition = pagePosition;
        this.mEditItem = editItem;
        this.mPageDto = pageDto;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.isSlash = isSlash;
        this.isCover = isCover;
        this.mListener = listener;
        this.isTitleShow = isTitleShow;
        this.isHalf = isHalf;
        this.isThumb = isThumb;
        this.isDrawGuideLine = isDrawGuideLine;
        this.isDrawSlash = isDrawSlash;
        this.paperWHTitle = pageDto.getBookWH_Title(editItem);
        this.mFitScale = viewWidth / paperWHTitle[0];

        maskPaint = new Paint();
        maskPaint.setColor(mActivity.getResources().getColor(R.color.light_grey));

        maskSrcInPaint = new Paint();
        maskSrcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Any exception from the layer pipeline is logged and turned into a null result, so the
     * listener gets null on failure rather than an exception.
     */
    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap pageLayoutBitmap = null;
        try {
            pageLayoutBitmap = getBitampSync();
        }catch (Exception e){
            Log.e(TAG,e.toString());
        }

        return pageLayoutBitmap;
    }

    /**
     * Builds the page synchronously; it can also be called directly, off the main thread, because
     * it blocks on network and image loads. It returns null if the task is cancelled at any
     * checkpoint or the canvas bitmap cannot be allocated, and it rethrows layer failures wrapped
     * in Exception.
     */
    public Bitmap getBitampSync() throws Exception{
        // Width of the spine strip in view pixels, which is zero unless this is a cover. It shifts
        // the split between the left and right halves.
        float edit_splitAreaWidth_ifCover = 0f;
        if(isCover) {
            edit_splitAreaWidth_ifCover = mEditItem.getBookTitleSize()*mFitScale;
        }

        // Cancellation is checked before each costly layer so that a preview nobody needs any more
        // stops early.
        if(isCancelled()) return null;

        // BitmapUtils.createBitmap can return null, which is why the next line bails out instead
        // of drawing.
        Bitmap canvasBitmap = BitmapUtils.createBitmap((int)viewWidth,(int)viewHeight, Bitmap.Config.ARGB_8888);
        if(canvasBitmap == null) return null;
        Canvas canvas = new Canvas();
        canvas.setBitmap(canvasBitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ImageUtil.getColorId(mActivity,R.color.white));
        paint.setStyle(Paint.Style.FILL);


        if(isCancelled()) return null;
        canvas.save();
        // An opaque white base, so transparent parts of later layers show white instead of
        // transparency.
        canvas.drawRect(
                0f,0f, canvasBitmap.getWidth(), canvasBitmap.getHeight(), paint);
        canvas.restore();

        // The two halves exclude the spine strip from their shared boundary. For example, width
        // 1000 with a 40 px strip puts the split at 480, so left spans 0–480 and right starts at
        // 480.
        RectF leftRectF = new RectF(0f,0f, (canvasBitmap.getWidth()- edit_splitAreaWidth_ifCover)/2f, canvasBitmap.getHeight());
        RectF rightRectF = new RectF((canvasBitmap.getWidth()-edit_splitAreaWidth_ifCover)/2f, 0f, canvasBitmap.getWidth(), canvasBitmap.getHeight());


        if(isCancelled()) return null;
        canvas.save();
        try {
            // The false, false call paints the normal page background; the same helper is called
            // again below with other flags for page types 2 and 3.
            PhotoBookUtils.drawBackgroundBgBitmap(mActivity,canvas,canvasBitmap,mEditItem,mPageDto,false,false);
        }catch (Exception e){
            throw new Exception(e);
        }
        canvas.restore();

        // Guides are drawn twice: here beneath the content with the below colour, and again after
        // the title with the above colour and the spine shadow.
        if(isDrawGuideLine) {
            if(isCancelled()) return null;
            canvas.save();
            try {
                editGuidLine(canvas, mActivity, mPagePosition, mEditItem, leftRectF,false);
            } catch (Exception e) {
                throw new Exception(e);
            }
            canvas.restore();
        }

        float boundWidth = canvasBitmap.getWidth();
        float boundHeight = canvasBitmap.getHeight();

        if(isCancelled()) return null;
        try {
            // Photo layouts come before stickers and text so that those overlays sit on top of the
            // photos.
            editLayout(canvas,mActivity,mEditItem,mPageDto,isThumb,this);
        }catch (Exception e){
            throw new Exception(e);
        }

        if(isCancelled()) return null;
        canvas.save();
        try {
            editSticker(canvas,mActivity,mPageDto,this,isThumb);
        }catch (Exception e){
            throw new Exception(e);
        }
        canvas.restore();

        if(isCancelled()) return null;
        canvas.save();
        try {
            editText(canvas,mPageDto,this);
        }catch (Exception e){
            throw new Exception(e);
        }
        canvas.restore();

        // After the content, page type 2 repeats the background helper with the first flag set and
        // page type 3 with the second, layering it over what is already drawn.
        if (mPageDto.pageType == 2) {
            PhotoBookUtils.drawBackgroundBgBitmap(mActivity,canvas,canvasBitmap,mEditItem,mPageDto,true,false);
        }
        else if(mPageDto.pageType == 3){
            PhotoBookUtils.drawBackgroundBgBitmap(mActivity,canvas,canvasBitmap,mEditItem,mPageDto,false,true);
        }

        // A title is drawn only on covers with the title switched on.
        if(isTitleShow && isCover) {

            if(isCancelled()) return null;
            canvas.save();
            try {
                editTitle(canvas, canvasBitmap, mEditItem, mPageDto, mActivity, boundWidth, boundHeight);
            } catch (Exception e) {
                throw new Exception(e);
            }
            canvas.restore();
        }

        if(isCancelled()) return null;
        if(isDrawGuideLine) {
            if(isCancelled()) return null;
            canvas.save();
            try {
                editGuidLine(canvas, mActivity, mPagePosition, mEditItem, leftRectF, true);
            } catch (Exception e) {
                throw new Exception(e);
            }
            canvas.restore();
        }

        // Slash marks go on after the guides, so they are not covered by the spine shadow.
        if(isDrawSlash) {
            canvas.save();
            try {
                editSlashLine(canvas, mActivity, mEditItem, mPageDto, viewWidth, viewHeight);
            } catch (Exception e) {
                throw new Exception(e);
            }
            canvas.restore();
        }


        // The page-type warning label is drawn last among the full-width layers, so nothing covers
        // it.
        canvas.save();
        {
            try{
                editHidden(canvas, mPageDto, leftRectF, rightRectF, mActivity);
            }catch (Exception e){
                throw new Exception(e);
            }
        }
        canvas.restore();

        // The right half is measured from the full-width split and then pushed past the spine. For
        // example, a 1000 px width with a 40 px strip crops from x=520, leaving 480 px wide.
        if (isHalf) {
            if(isCancelled()) return null;
            canvas.save();
            // keep only the right half, skipping the title (spine) area
            rightRectF.set(rightRectF.left + edit_splitAreaWidth_ifCover, rightRectF.top, rightRectF.right, rightRectF.bottom);
            // The crop happens after every layer is drawn, so the half view keeps all overlays;
            // the returned bitmap replaces the full canvas bitmap, and the canvas is rebound to a
            // mutable copy of it so later steps draw on the cropped half.
            canvasBitmap = cropBitmap(canvasBitmap, rightRectF);
            canvas.restore();
            if (!canvasBitmap.isMutable()) canvasBitmap = canvasBitmap.copy(Bitmap.Config.ARGB_8888, true);
            canvas.setBitmap(canvasBitmap);
        }

        // The border is drawn after any crop, so it frames the bitmap that is actually returned,
        // whether full or half.
        if(isSlash){
            if(isCancelled()) return null;
            canvas.save();
            Paint mBoundDebugPaint = new Paint();
            mBoundDebugPaint.setAntiAlias(true);
            float bounds_strokeWidth = SizeUtilsNew.getW_Size(mActivity, 1 * mFitScale);
            mBoundDebugPaint.setStrokeWidth(bounds_strokeWidth);
            mBoundDebugPaint.setColor(Color.BLACK);
            mBoundDebugPaint.setStyle(Paint.Style.STROKE);

            // Insetting by half the stroke width keeps the whole stroke inside the bitmap; a
            // stroke centred on the edge would lose half its width.
            RectF rectF = new RectF(bounds_strokeWidth / 2, bounds_strokeWidth / 2, canvasBitmap.getWidth() - bounds_strokeWidth / 2, canvasBitmap.getHeight() - bounds_strokeWidth / 2);
            canvas.drawRect(rectF, mBoundDebugPaint);
            canvas.restore();
        }



        Log.d(TAG,"doInBackground success");
        return canvasBitmap;
    }

    /**
     * When the task is cancelled, AsyncTask calls onCancelled instead of this method, so the
     * listener is told only about runs that were not cancelled.
     */
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);

        mListener.onLayoutCreateListener(bitmap);
    }

    /**
     * The listener is not notified on cancellation, and the partly built bitmap is simply dropped.
     */
    @Override
    protected void onCancelled(Bitmap bitmap) {
        super.onCancelled(bitmap);
    }



    /**
     * Draws short diagonal marks along all four edges. Each mark spans one cell, with sizes[1] as
     * the cell on the top and bottom edges and sizes[0] on the left and right edges.
     */
    private void editSlashLine(Canvas canvas, Context context, EditItem editItem, PageDto pageDto, float viewWidth, float viewHeight) {
        Paint paint = new Paint();
        paint.setColor(ImageUtil.getColorId(context, R.color.slash));
        boolean isCover = pageDto.isCover();

        // Cell sizes come from the cover type and the cover flag, already scaled to view pixels by
        // mFitScale.
        int[] sizes = BookTypeSizeUtil.getSlashSizeScale(editItem.getBookCover(), isCover,mFitScale);

        // For example, a 1000 px width with a 30 px cell gives ceil(33.3)=34 marks per edge. For
        // the sides, a 700 px height with a 30 px cell skips two cells and gives ceil(640/30)=22.
        int countW = (int) Math.ceil(viewWidth / (float) sizes[1]);
        int countH = (int) Math.ceil((viewHeight - (sizes[0] * 2)) / (float) sizes[0]);

        // Top marks rise from (x, cell) to (x+cell, 0), and bottom marks rise from the bottom edge
        // to one cell above it.
        for (int i = 0; i < countW; i++) {
            canvas.drawLine(i * sizes[1], sizes[1], i * sizes[1] + sizes[1], 0, paint);
            canvas.drawLine(i * sizes[1], viewHeight, i * sizes[1] + sizes[1], viewHeight - sizes[1], paint);
        }
        canvas.restore();
        canvas.save();
        // Side marks start two cells down and each climbs one cell. The left marks hug x=0 and the
        // right ones hug the right edge.
        for (int i = 0; i < countH; i++) {
            canvas.drawLine(0, i * sizes[0] + (sizes[0] * 2), sizes[0], i * sizes[0] + sizes[0], paint);
            canvas.drawLine(viewWidth - sizes[0], i * sizes[0] + (sizes[0] * 2), viewWidth, i * sizes[0] + sizes[0], paint);
        }
        canvas.restore();
        canvas.save();
    }

    /**
     * Rect coordinates are truncated to ints, so fractional edges are rounded down.
     */
    private Bitmap cropBitmap(Bitmap originBitmap, RectF rectFL) {
        return BitmapUtils.createBitmap(originBitmap, (int) rectFL.left, (int) rectFL.top, (int) rectFL.width(), (int) rectFL.height());
    }
    /**
     * Draws the spine outline, the spine shadow in the over pass, type-specific fold or margin
     * lines and, finally, the QR or barcode area through PhotoBookUtils.
     */
    private void editGuidLine(Canvas canvas, Activity context, int pagePosition, EditItem editItem, RectF leftRectF, boolean isOver) throws Exception {
        float edit_splitAreaWidth_ifCover = 0f;
        // The strip exists only when the page index is 0. Otherwise its width is 0, the outline
        // collapses to a line at the split and the fold lines are skipped.
        if(mPageDto.getPageIndex() == 0) {
            edit_splitAreaWidth_ifCover = editItem.getBookTitleSize() * mFitScale;
        }

        float titleEdit_LeftX = leftRectF.right;
        float titleEdit_LeftY = 0;
        float titleEdit_width = edit_splitAreaWidth_ifCover;
        float titleEdit_height = leftRectF.height();



        // The spine strip runs from the left half's right edge for the strip width and covers the
        // full height.
        RectF targetRectF = new RectF(titleEdit_LeftX, titleEdit_LeftY, titleEdit_LeftX + titleEdit_width, titleEdit_LeftY + titleEdit_height);



        int guideLineColor;
        if (isOver) {
            guideLineColor = context.getResources().getColor(R.color.background_title_line_10_above);

            // The shadow is blurred over 10% of the strip width on each side. For example, a 40 px
            // strip gets 4 px of blur and a 48 px wide draw rect centred on the strip.
            float blurSize = targetRectF.width() * 0.1f;

            Bitmap shadowBitmap = BitmapUtils.addShadowLeftRightOfTitle(context, Math.round(targetRectF.width()), Math.round(targetRectF.height()), blurSize);
            if (shadowBitmap != null) {
                RectF bitmapDrawRectF = new RectF(targetRectF.centerX() - titleEdit_width / 2f - blurSize, 0, targetRectF.centerX() + titleEdit_width / 2f + blurSize, viewHeight);
                BitmapUtils.drawBitmap(canvas, shadowBitmap, bitmapDrawRectF, new Paint());
            }
        } else {
            guideLineColor = context.getResources().getColor(R.color.background_title_line_40_below);
        }


        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(guideLineColor);
        mPaint.setStrokeWidth(SizeUtilsNew.getW_Size(context, 0.5f));


        canvas.drawRect(targetRectF, mPaint);



        String bookSize = editItem.bookSize;
        String mBookCoverType = editItem.getBookCover();
        int mInnerPageCnt_pow2 = editItem.getInnerPageCnt_pow2();

        // Fold or margin lines apply only when a spine strip exists.
        if (edit_splitAreaWidth_ifCover != 0) {
            Paint paint = new Paint();
            paint.setColor(ImageUtil.getColorId(context, R.color.background_title_line_50));
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(SizeUtilsNew.getW_Size(context, 0.5f));
            if (mBookCoverType.equalsIgnoreCase("photobook")) {
                canvas.restore();
                canvas.save();


                int[] senekaWHTotal_in_cover = AppDB.getInstance().getSenekaSize(bookSize, mInnerPageCnt_pow2);
                // Half of the total spine size from the database, plus the fold-line size, both
                // scaled. Lines are drawn that far on each side of the view centre.
                float guideEdit_classicSeneka = senekaWHTotal_in_cover[0] / 2f * mFitScale;
                float guideEdit_classicFoldLine = PhotoBookUtils.getClassicFoldLineSize() * mFitScale;

                float guideEdit_classicMargin = guideEdit_classicSeneka + guideEdit_classicFoldLine;

                float centerLineX = viewWidth / 2f;

                float leftLineX = centerLineX - guideEdit_classicMargin;
                float rightLineX = centerLineX + guideEdit_classicMargin;
                canvas.drawLine(leftLineX, 0, leftLineX, viewHeight, paint);
                canvas.drawLine(rightLineX, 0, rightLineX, viewHeight, paint);

            }else if (mBookCoverType.equalsIgnoreCase("standingphoto")) {
                canvas.restore();
                canvas.save();
                // 12 mm in pixels, scaled to the view, placed to the left of where the content
                // starts next to the spine.
                float guideEdit_leatherMargin = SizeUtil.convertMMToPixel(12f)*mFitScale;

                float contentStartXOfCut = (viewWidth-edit_splitAreaWidth_ifCover)/2f;

                float leftLineX = contentStartXOfCut-guideEdit_leatherMargin;
                canvas.drawLine(leftLineX, 0, leftLineX, viewHeight, paint);
            }
        }



        boolean isCoverLeather = false;
        // The leather-cover flag holds only for the photobookleather cover at the page just past
        // half the inner page count. For example, 20 inner pages gives position 11.
        if(editItem.getBookCover().equalsIgnoreCase("photobookleather") && pagePosition == (mInnerPageCnt_pow2/2+1)){
            isCoverLeather = true;

        }
        // The code area is drawn in both passes, on top of whatever that pass has drawn.
        PhotoBookUtils.draw_Qr_Barcode(context,canvas,editItem,mPageDto,isCoverLeather,mFitScale);
    }

    /**
     * For each photo layout, MaskDataManager supplies the photo, shaped or framed as needed. The
     * photo is then given rounded corners, or placed with a frame margin, inside the layout's
     * scaled rect and turned by its angle. A slot without a photo shows an outlined add button.
     */
    private void editLayout(Canvas canvas, Activity context, EditItem editItem, PageDto pageDto, boolean isThumb, AsyncTask asyncTask) throws Exception {
        ArrayList<LayoutDto> layoutDtoList = pageDto.getLayoutDtoLists();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(context.getResources().getColor(R.color.layout_edit_item_layout_bg_noraml_round));

        Bitmap layoutBitmap;

        for (int i = 0; i < layoutDtoList.size(); i++) {
            if(asyncTask.isCancelled()) return ;
            LayoutDto layoutDto = layoutDtoList.get(i);

            // One corner radius applies to every layout on the page, already scaled to the view.
            float radius = pageDto.getLayoutRadius_ofPage(editItem,mFitScale);
            float angle = layoutDto.getAngle();

            Paint pt = new Paint();
            pt.setFilterBitmap(true);
            pt.setAntiAlias(true);

            MaskDataManager maskDataManager ;
            // A fresh manager per layout; setData must run before getBitmap because both use the
            // same scale.
            maskDataManager = new MaskDataManager(context,editItem,pageDto,layoutDto, 0, 0, 0);
            maskDataManager.setData(mFitScale);

            try {
                layoutBitmap = maskDataManager.getBitmap(mFitScale,isThumb,false);
            }catch (Exception e){
                // a layout without a photo is drawn as an empty slot
                if(e.getMessage() != null && e.getMessage().equalsIgnoreCase("just layout path empty")){
                    layoutBitmap = null;
                }else{
                    throw e;
                }
            }


            RectF layoutDstRectF = layoutDto.getLayoutDisViewRectF(editItem, pageDto,mFitScale);

            float disLayoutWidth = layoutDstRectF.width();
            float disLayoutHeight = layoutDstRectF.height();

            canvas.save();
            // The rotation pivots on the layout centre and is undone by the restore at the end of
            // this iteration.
            if (angle != 0) {
                canvas.rotate(angle, layoutDstRectF.centerX(), layoutDstRectF.centerY());
            }

            if(layoutBitmap!=null) {
                // Rounded corners are applied only to plain rectangular photos, since mask shapes
                // and frames already define their own outline.
                if (!layoutDto.isMaskShape() && !layoutDto.isMaskFrame() && radius != 0) {
                    Bitmap roundedBitmap = BitmapUtils.createBitmap(layoutBitmap.getWidth(), layoutBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    if (roundedBitmap == null) {
                        throw new Exception("transParentBitmap null");
                    }
                    Canvas mCanvas = new Canvas(roundedBitmap);
                    // The opaque rounded rect is drawn first, and the photo is then drawn with
                    // SRC_IN, so pixels outside the corners stay transparent.
                    mCanvas.drawRoundRect(new RectF(0, 0, disLayoutWidth, disLayoutHeight), radius, radius, maskPaint);
                    BitmapUtils.drawBitmap(mCanvas, layoutBitmap, 0, 0,maskSrcInPaint);
                    layoutBitmap = roundedBitmap;
                }
                // A frame bitmap includes its border, so the draw rect must be enlarged by the
                // frame's bounds scaled to this layout.
                if (layoutDto.isMaskFrame()) {
                    if (maskDataManager.maskBoundView == null) {
                        throw new Exception("editLayout maskDataManager.maskBoundView == null");
                    }
                    // Bounds come from the downloaded mask-frame list, looked up by the layout's
                    // mask index and orientation; a missing mask view is treated as an error.
                    ResponseMaskFrame.Result.BOUND_Oriented orientation = GetMaskFrame.getResponseMaskFrame().getMask(layoutDto.getMaskIndex()).getBoundRectOriented(layoutDto.getMaskOrientationType());

                    float maskLayoutWidth_View = disLayoutWidth;
                    float maskLayoutHeight_View = disLayoutHeight;

                    float maskWidth_Original = orientation.boundWidth;
                    float maskHeight_Original = orientation.boundHeight;

                    // Scale from the mask's own size to the layout. For example, a 200 px layout
                    // over a 400-unit mask gives 0.5, so a boundLeft of 20 adds 10 px on the left.
                    float width_ScaleValue = maskLayoutWidth_View / maskWidth_Original;
                    float height_ScaleValue = maskLayoutHeight_View / maskHeight_Original;

                    float bound_left = orientation.boundLeft * width_ScaleValue;
                    float bound_top = orientation.boundTop * height_ScaleValue;
                    float bound_right = orientation.boundRight * width_ScaleValue;
                    float bound_bottom = orientation.boundBottom * height_ScaleValue;

                    // the frame extends beyond the photo area by its bounds
                    float draw_left = layoutDstRectF.left - bound_left;
                    float draw_top = layoutDstRectF.top - bound_top;
                    float draw_right = layoutDstRectF.right + bound_right;
                    float draw_bottom = layoutDstRectF.bottom + bound_bottom;

                    RectF drawRectF = new RectF(draw_left, draw_top, draw_right, draw_bottom);
                    BitmapUtils.drawBitmap(canvas, layoutBitmap, drawRectF, pt);
                } else {
                    BitmapUtils.drawBitmap(canvas, layoutBitmap, layoutDstRectF, pt);
                }

                // Even with a bitmap, a layout with no original photo path is covered by the add
                // button.
                if(TextUtils.isEmpty(layoutDto.original_path)) {
                    drawAddBtn(canvas,layoutDstRectF,radius);
                }
            }else{
                // Shaped and framed slots fall back to square corners, because the page radius
                // belongs to plain rectangles.
                float temp_cornerRadius = radius;
                if(layoutDto.isMaskFrame() || layoutDto.isMaskShape()){
                    temp_cornerRadius = 0;
                }

                canvas.drawRoundRect(layoutDstRectF, temp_cornerRadius, temp_cornerRadius, paint);
                drawAddBtn(canvas,layoutDstRectF,temp_cornerRadius);
            }
            canvas.restore();

        }

    }

    /**
     * Fills the slot with the empty-slot colour and centres an add icon in it; the slot is still
     * shown when the icon would be under one pixel.
     */
    private void drawAddBtn(Canvas canvas, RectF originRectF,float radius) {
        Paint addBitmapLayoutPaint = new Paint();
        addBitmapLayoutPaint.setColor(ZXApplication.getAppContext().getResources().getColor(R.color.layout_edit_item_layout_bg_noraml));
        addBitmapLayoutPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(originRectF,radius,radius,addBitmapLayoutPaint);
        int baseScale_MagicNum = 4;
        // the add icon is a square a quarter of the shorter side
        int drawImageScale = Math.min((int) (originRectF.width() / baseScale_MagicNum),
                (int) (originRectF.height() / baseScale_MagicNum));
        // For example, a 200×120 slot gives min(50, 30)=30, so a 30 px icon is drawn at left+85
        // and top+45.
        if (drawImageScale > 0) {
            Bitmap addImageBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.add_image), drawImageScale, drawImageScale, true);
            BitmapUtils.drawBitmap(canvas, addImageBitmap, originRectF.left + (originRectF.width() - drawImageScale) / 2f, originRectF.top + (originRectF.height() - drawImageScale) / 2f, null);
        }
    }

    /**
     * Loads each sticker at its scaled pixel size, falls back to a placeholder if loading fails,
     * and draws it rotated about its own centre.
     */
    private void editSticker(Canvas canvas, Activity context, PageDto pageDto, AsyncTask asyncTask, boolean isThumb) {
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);

        Bitmap stickerBitmap;
        ArrayList<StickerDto> stickerDtoList = pageDto.getStickerDtoLists();

        for (int i = 0; i < stickerDtoList.size(); i++) {
            if(asyncTask.isCancelled()) return ;
            StickerDto stickerDto = stickerDtoList.get(i);
            RectF dstRectF = PhotoBookUtils.getScaleRectF(stickerDto.getLayoutRectF(), mFitScale);
            float angle = stickerDto.getAngle();
            int width = (int) dstRectF.width();
            int height = (int) dstRectF.height();
            // A sticker whose scaled size truncates to 0 in either direction is skipped, because
            // it has nothing to load or draw at.
            if (width == 0 || height == 0) continue;

            String urlPath = stickerDto.fileOriginPath;

            String urlThumbPath = stickerDto.getFileThumbPath();
            stickerBitmap = null;
            try {
                // Loading blocks this background thread. Failures are logged to Crashlytics with
                // both paths and leave the bitmap null, so the placeholder is used instead.
                stickerBitmap = CheckUrlManager.loadStickerBitmap(ZXApplication.getAppContext(), OkHttpUtils.getOkHttpClient(10),isThumb,urlPath,urlThumbPath,width,height);
            } catch (ExecutionException | InterruptedException e) {
                FirebaseCrashlytics.getInstance().log("isThumb:"+isThumb+"fileOri: "+urlPath+" fileThumb: "+urlThumbPath);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            if(stickerBitmap == null) {
                // fall back to the placeholder image
                try {
                    stickerBitmap = Glide.with(ZXApplication.getAppContext()).asBitmap().load(R.drawable.icon_album_no_image).submit().get();
                } catch (ExecutionException | InterruptedException e) {

                }
            }
            if(asyncTask.isCancelled()) return;
            // Scales to the exact integer size of the destination, so the drawn bitmap maps 1:1
            // onto it.
            stickerBitmap = BitmapUtils.createScaledBitmap(stickerBitmap, width, height, true);
            if (stickerBitmap != null) {
                if(asyncTask.isCancelled()) return ;
                canvas.save();
                if (angle != 0) {
                    canvas.rotate(angle, dstRectF.centerX(), dstRectF.centerY());
                }
                // Destination coordinates are truncated to ints to match the integer bitmap size.
                BitmapUtils.drawBitmap(canvas, stickerBitmap, new RectF((int) dstRectF.left, (int) dstRectF.top, (int) dstRectF.right, (int) dstRectF.bottom), paint);
                canvas.restore();
            }

        }
    }

    /**
     * Each text item is rendered through an inflated TextView into its own bitmap, which is then
     * stretched into the item's scaled rect and rotated. This lets the preview use the same font,
     * style and alignment handling as the views.
     */
    private void editText(Canvas canvas, PageDto pageDto, AsyncTask asyncTask) {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Service.LAYOUT_INFLATER_SERVICE);

        TextView iTextView;

        View textBoundView;
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);

        String hintString = mActivity.getResources().getString(R.string.layout_text_input_hint);
        ArrayList<TextDto> textDtoArrayList = pageDto.getmTextArray();
        for (int i = 0; i < textDtoArrayList.size(); i++) {
            if(asyncTask.isCancelled()) return ;

            TextDto textDto = textDtoArrayList.get(i);
            // The text box is scaled into view pixels before the visibility check, so even skipped
            // items compute their rect.
            RectF dstRectF = PhotoBookUtils.getScaleRectF(textDto.getLayoutRectF(), mFitScale);
            // skip empty texts and untouched hint placeholders
            if(TextUtils.isEmpty(textDto.getTextStr()) || textDto.getTextStr().equalsIgnoreCase(hintString)){
                continue;
            }

            // A fresh view per item avoids settings left over from the previous text.
            textBoundView = inflater.inflate(R.layout.view_text, null, false);
            iTextView = textBoundView.findViewById(R.id.text_item);
            iTextView.setText(textDto.getTextStr());
            // The font size is given in raw pixels, scaled by the same factor as the geometry, so
            // text keeps its size relative to the page.
            iTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textDto.getAndroidFontSize() * mFitScale);
            iTextView.setTextColor(textDto.getTextColor());

            String textStyle = textDto.getTextStyle();

            Typeface typeface = null;
            if (!TextUtils.isEmpty(textDto.getTextFont())) {
                try {
                    typeface = Typeface.createFromFile(mActivity.getFilesDir().getAbsolutePath() + "/찍스디카북/font/" + textDto.getTextFont());
                } catch (RuntimeException e) {
                    Log.e(TAG, e.toString());
                }
            }
            // If the font name is empty or the file cannot be loaded, the default typeface is used
            // and the item's font name is cleared on the data object itself.
            if (typeface == null) {
                typeface = Typeface.DEFAULT;
                textDto.setTextFont("");
            }

            // Any style other than normal, bold or "bold,italic" falls through to italic.
            if (textStyle.equalsIgnoreCase("normal")) {
                iTextView.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
            } else if (textStyle.equalsIgnoreCase("bold")) {
                iTextView.setTypeface(Typeface.create(typeface, Typeface.BOLD));
            } else if (textStyle.equalsIgnoreCase("bold,italic")) {
                iTextView.setTypeface(Typeface.create(typeface, Typeface.BOLD_ITALIC));
            } else {
                iTextView.setTypeface(Typeface.create(typeface, Typeface.ITALIC));
            }

            String mAlign = textDto.getAlign();
            // An unrecognised alignment leaves the gravity the layout file set.
            if (mAlign.equalsIgnoreCase("left")) {
                iTextView.setGravity(Gravity.START | Gravity.CENTER);
            } else if (mAlign.equalsIgnoreCase("center")) {
                iTextView.setGravity(Gravity.CENTER);
            } else if (mAlign.equalsIgnoreCase("right")) {
                iTextView.setGravity(Gravity.END | Gravity.CENTER);
            }

            // Measuring with UNSPECIFIED gives the text's natural single-pass size, which becomes
            // the bitmap size.
            iTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            int width = iTextView.getMeasuredWidth();
            int height = iTextView.getMeasuredHeight();

            iTextView.layout(0, 0, width, height);
            // Sizes are clamped to at least 1 px, because createBitmap rejects zero dimensions.
            Bitmap textBitmap = Bitmap.createBitmap(width > 0 ? width : 1, (height > 0 ? height : 1), Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(textBitmap);
            iTextView.draw(tempCanvas);

            canvas.save();
            float angle = textDto.getAngle();
            if (angle != 0) {
                canvas.rotate(angle, dstRectF.centerX(), dstRectF.centerY());
            }
            // The natural-size bitmap is stretched to the item's rect, so it may be scaled
            // unevenly when the measured and stored sizes differ.
            BitmapUtils.drawBitmap(canvas, textBitmap, dstRectF, paint);
            canvas.restore();
        }
    }

    /**
     * Renders the cover title like a text item, centres it horizontally in the view, places it
     * vertically by alignment with the edge ruler area kept clear, and rotates it by the title's
     * stored angle.
     */
    private void editTitle(Canvas canvas, Bitmap bitmap, EditItem editItem, PageDto pageDto, Activity context, float viewWidth, float viewHeight) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        TextView iTextView;
        View layout;

        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);

        TitleDto titleDto = pageDto.getTitleDto();
        // With no title text, nothing is drawn, and font or style settings are not read.
        if(TextUtils.isEmpty(titleDto.getTextStr())){
            return ;
        }

        layout = inflater.inflate(R.layout.view_text, null, false);

        iTextView = layout.findViewById(R.id.text_item);

        iTextView.setText(titleDto.getTextStr());
        iTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleDto.getAndroidFontSize() * mFitScale);
        iTextView.setTextColor(titleDto.getTextColor());

        String textStyle = titleDto.getTextStyle();

        Typeface typeface = null;
        if (!TextUtils.isEmpty(titleDto.getTextFont())) {
            try {
                typeface = Typeface.createFromFile(context.getFilesDir().getAbsolutePath() + "/찍스디카북/font/" + titleDto.getTextFont());
            } catch (RuntimeException e) {
                Log.e(TAG, e.toString());
            }
        }
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
            titleDto.setTextFont("");
        }

        if (textStyle.equalsIgnoreCase("normal")) {
            iTextView.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
        } else if (textStyle.equalsIgnoreCase("bold")) {
            iTextView.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        } else if (textStyle.equalsIgnoreCase("bold,italic")) {
            iTextView.setTypeface(Typeface.create(typeface, Typeface.BOLD_ITALIC));
        } else {
            iTextView.setTypeface(Typeface.create(typeface, Typeface.ITALIC));
        }

        String mAlign = titleDto.getAlign();
        if (mAlign.equalsIgnoreCase("left")) {
            iTextView.setGravity(Gravity.START | Gravity.CENTER);
        } else if (mAlign.equalsIgnoreCase("center")) {
            iTextView.setGravity(Gravity.CENTER);
        } else if (mAlign.equalsIgnoreCase("right")) {
            iTextView.setGravity(Gravity.END | Gravity.CENTER);
        }

        iTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int titleWidth = iTextView.getMeasuredWidth();
        int titleHeight = iTextView.getMeasuredHeight();

        // The slash ruler's size, whose index 1 is scaled and used as the vertical gap from the
        // top or bottom edge.
        float[] rulerArea_mmWH = BookTypeSizeUtil.getSlashSizePx(editItem.getBookCover(), pageDto.isCover());

        iTextView.layout(0, 0, titleWidth, titleHeight);
        Bitmap textBitmap = Bitmap.createBitmap(titleWidth > 0 ? titleWidth : 1, (titleHeight > 0 ? titleHeight : 1), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(textBitmap);
        iTextView.draw(tempCanvas);
        // The angle is stored as a string. A value that cannot be parsed throws
        // NumberFormatException, which makes the whole preview return null.
        float angle = Float.parseFloat(titleDto.getAngle());


        // the title is centered horizontally on the spine; its vertical position follows the alignment
        int titleDst_LeftX = (int) (viewWidth / 2f - titleWidth / 2);
        int titleDst_LeftY = 0;
        if (mAlign.equalsIgnoreCase("left")) {
            // Under a 90° rotation, the text's on-screen height is its width. For example, width
            // 300, height 40 and a 20 px ruler gives y=150, centre 170, and a rotated span of
            // 20–320 that starts just below the ruler.
            titleDst_LeftY = titleWidth / 2 - titleHeight / 2 + (int) (rulerArea_mmWH[1] * mFitScale);
        } else if (mAlign.equalsIgnoreCase("center")) {
            // Centre alignment puts the middle of the unrotated box at half the view height, which
            // rotation about that centre keeps.
            titleDst_LeftY = (int) (viewHeight / 2f - titleHeight / 2);
        } else if (mAlign.equalsIgnoreCase("right")) {
            // Right alignment mirrors left, so the rotated span ends one ruler size above the
            // bottom edge.
            titleDst_LeftY = (int) (viewHeight - titleWidth / 2 - titleHeight / 2) - (int) (rulerArea_mmWH[1] * mFitScale);
        }


        RectF titleDstRectF = new RectF(titleDst_LeftX, titleDst_LeftY, titleDst_LeftX + titleWidth, titleDst_LeftY + titleHeight);
        float centerX = titleDstRectF.centerX();
        float centerY = titleDstRectF.centerY();

        canvas.save();
        if (angle != 0) {
            canvas.rotate(angle, centerX, centerY);
        }

        // The title bitmap is drawn at its natural size, without the stretching that editText
        // applies.
        canvas.drawBitmap(textBitmap, null, titleDstRectF, paint);
        Log.d(TAG,"canvasBitmap:"+bitmap);
        canvas.restore();
    }

    /**
     * For page types 2 and 3, a white label with the can't-edit message is centred in the left or
     * right half respectively; other page types draw nothing.
     */
    private void editHidden(Canvas canvas, PageDto pageDto, RectF leftRectF, RectF rightRectF, Activity context) {
        // The label's text size depends on the canvas width, and the padding is a quarter of it.
        // For example, a text size of 20 gives 5 px vertical and 10 px horizontal padding.
        float bottomWarningTextSize = PhotoBookUtils.getProEpilogueWarningTextSize(canvas.getWidth());
        float paddingBTW = bottomWarningTextSize / 4;
        String bottomString = context.getString(R.string.text_cant_control_page);

        // The left half is measured from the leftRectF computed before any crop, so the label sits
        // at the centre of that half.
        if (pageDto.pageType == 2) {
            float centerX = leftRectF.left + (leftRectF.width() / 2);
            float centerY = leftRectF.top + (leftRectF.height() / 2);


            TextView iTextView;

            View layout;
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout.view_text, null, false);
            iTextView = layout.findViewById(R.id.text_item);

            iTextView.setText(bottomString);
            iTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            iTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bottomWarningTextSize);
            // Horizontal padding is twice the vertical padding, so the white background extends
            // wider than it does tall around the text.
            SizeUtilsNew.setPaddingPixel(iTextView, 2 * paddingBTW, paddingBTW, 2 * paddingBTW, paddingBTW);
            iTextView.setBackgroundColor(context.getResources().getColor(R.color.white));
            iTextView.setTextColor(context.getResources().getColor(R.color.black));


            iTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            float textSplitWidth = iTextView.getMeasuredWidth();
            float textSplitHeight = iTextView.getMeasuredHeight();

            iTextView.layout(0, 0, (int) textSplitWidth, (int) textSplitHeight);
            Bitmap textBitmap = Bitmap.createBitmap(textSplitWidth > 0 ? (int) textSplitWidth : 1, (textSplitHeight > 0 ? (int) textSplitHeight : 1), Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(textBitmap);
            iTextView.draw(tempCanvas);

            // The measured label is centred on the half's centre point, and the coordinates are
            // truncated to ints when drawn.
            float to_LeftX = centerX - textSplitWidth / 2f;
            float to_RightX = to_LeftX + textSplitWidth;
            float to_TopY = centerY - textSplitHeight / 2f;
            float to_BottomY = to_TopY + textSplitHeight;
            float[] rects = new float[]{to_LeftX, to_TopY, to_RightX, to_BottomY};
            BitmapUtils.drawBitmap(canvas, textBitmap, new RectF((int) rects[0], (int) rects[1], (int) rects[2], (int) rects[3]), paint);


        } else if(pageDto.pageType == 3){
            // Same as the type 2 branch, but centred on the right half, using integer
            // measurements.
            float centerX = rightRectF.left + (rightRectF.width() / 2);
            float centerY = rightRectF.top + (rightRectF.height() / 2);

            TextView iTextView;

            View layout;

            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout.view_text, null, false);
            iTextView = layout.findViewById(R.id.text_item);

            iTextView.setText(bottomString);
            iTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            iTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bottomWarningTextSize);
            SizeUtilsNew.setPaddingPixel(iTextView, 2 * paddingBTW, paddingBTW, 2 * paddingBTW, paddingBTW);
            iTextView.setBackgroundColor(context.getResources().getColor(R.color.white));
            iTextView.setTextColor(context.getResources().getColor(R.color.black));


            iTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            int textSplitWidth = iTextView.getMeasuredWidth();
            int textSplitHeight = iTextView.getMeasuredHeight();

            iTextView.layout(0, 0, textSplitWidth, textSplitHeight);
            Bitmap textBitmap = Bitmap.createBitmap(textSplitWidth > 0 ? textSplitWidth : 1, (textSplitHeight > 0 ? textSplitHeight : 1), Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(textBitmap);
            iTextView.draw(tempCanvas);

            float to_LeftX = centerX - textSplitWidth / 2f;
            float to_RightX = to_LeftX + textSplitWidth;
            float to_TopY = centerY - textSplitHeight / 2f;
            float to_BottomY = to_TopY + textSplitHeight;
            float[] rects = new float[]{to_LeftX, to_TopY, to_RightX, to_BottomY};
            BitmapUtils.drawBitmap(canvas, textBitmap, new RectF((int) rects[0], (int) rects[1], (int) rects[2], (int) rects[3]), paint);

        }

    }
}
