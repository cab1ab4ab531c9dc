/*
 * Renders one page or cover spread of an edit item into a single ARGB bitmap on a pool thread and
 * passes it to a listener. GetCoverBitmap.doInBackground owns the canvas and calls the private
 * draw helpers in a fixed order: white fill, background colours and tiled images, lower guide
 * lines, photo frames, stickers, text boxes, spine title, upper guide lines and slash marks, then
 * the prologue or epilogue overlay. Each layer therefore paints over the ones before it. All
 * helpers share the leftRect and rightRect split computed from the spine width, and they map
 * stored "left,top,right,bottom" layout strings to pixels through calcRectValue, with mBitmapInfo
 * as the layout space. A cancelled or failed render never reaches the listener.
 */
package com.fenrorex.dicabook.utils.bitmap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.data.edit.BackgroundDto;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.data.edit.StickerDto;
import com.fenrorex.dicabook.data.edit.TextDto;
import com.fenrorex.dicabook.data.edit.TitleDto;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.utils.BookTypeSizeUtil;
import com.fenrorex.dicabook.utils.ImageUtil;
import com.fenrorex.dicabook.utils.SizeUtil;
import com.fenrorex.dicabook.utils.glide.CustomTransFormation;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Holds at most one deferred render task in imageTask. getCoverBitmap instead starts a task it
 * does not keep, so imageTaskCancel has no effect on renders started that way. Each helper
 * receives the canvas and page data as parameters, so the class keeps no drawing state between
 * renders.
 */
public class LayoutPreviewBitmapUtil {
    private String TAG = LayoutPreviewBitmapUtil.class.getSimpleName();


    /**
     * Task prepared by setCoverBitmap and run by imageTaskStart. An AsyncTask instance can be
     * executed only once, so calling imageTaskStart a second time without a new setCoverBitmap
     * makes the framework throw IllegalStateException.
     */
    private GetCoverBitmap imageTask;

    /**
     * Starts a render at once on the shared thread pool, so several previews can build in
     * parallel. No reference is kept, so this task cannot be cancelled through imageTaskCancel.
     * The listener is called on the main thread only if a bitmap results.
     */
    public void getCoverBitmap(Activity mActivity, EditItem mEditItem, int mPosition, PageDto mPageInfo, float[] mBitmapInfo
            , float fParentWidth, float fParentHeight, boolean bSlash, boolean bCover, float nTitleSize, float mFitScale, String sCode, boolean isTitleShow, boolean isHalf, boolean isThumb, boolean drawGuidLine, OnLayoutCreateListener listener){
        new GetCoverBitmap(mActivity, mEditItem, mPosition, mPageInfo, mBitmapInfo, fParentWidth, fParentHeight, bSlash, bCover, nTitleSize, mFitScale, sCode, isTitleShow, isHalf, isThumb, drawGuidLine, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Prepares a render without starting it and replaces any task stored earlier. The replaced
     * task is not cancelled here, so call imageTaskCancel first if it may still be running. Pair
     * with imageTaskStart.
     */
    public void setCoverBitmap(Activity mActivity, EditItem mEditItem, int mPosition, PageDto mPageInfo, float[] mBitmapInfo
            , float fParentWidth, float fParentHeight, boolean bSlash, boolean bCover, float nTitleSize, float mFitScale, String sCode, boolean isTitleShow, boolean isHalf, boolean isThumb, boolean drawGuidLine, OnLayoutCreateListener listener){
        imageTask = new GetCoverBitmap(mActivity, mEditItem, mPosition, mPageInfo, mBitmapInfo, fParentWidth, fParentHeight, bSlash, bCover, nTitleSize, mFitScale, sCode, isTitleShow, isHalf, isThumb, drawGuidLine, listener);
    }

    /**
     * Requests cancellation, with interrupt, of the stored task. doInBackground checks isCancelled
     * between drawing stages and recycles its partial bitmap, and onCancelled frees any finished
     * one, so the listener is not called afterwards.
     */
    public void imageTaskCancel(){
        if(imageTask != null){
            imageTask.cancel(true);
        }
    }

    /**
     * Runs the stored task on the thread pool. Does nothing when setCoverBitmap was never called.
     */
    public void imageTaskStart(){
        if(imageTask != null){
            imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        }
    }

    /**
     * Render job. Every argument is captured in a field at construction, the whole drawing runs in
     * doInBackground on a pool thread, and the result is delivered or freed on the main thread.
     * When doInBackground returns null, whether on cancellation or an exception, no bitmap reaches
     * the listener.
     */
    private class GetCoverBitmap extends AsyncTask<Void, Void, Bitmap> {

        private Activity mActivity;
        private final EditItem mEditItem;
        private final int mPosition;
        private PageDto mPageInfo;
        /**
         * Layout coordinate space. Index 0 is the width and index 1 the height that stored layout
         * rectangles are measured against; calcRectValue and the background tiling scale from
         * these to pixels.
         */
        private float[] mBitmapInfo;
        /**
         * Output bitmap size in pixels. Values are truncated to int when the bitmap is created.
         */
        private float fParentWidth;
        private float fParentHeight;
        /**
         * When true, a black hairline border is stroked around the returned bitmap, after any half
         * crop.
         */
        private boolean bSlash;
        /**
         * Only when true does nTitleSize count as the spine width; otherwise the spread is treated
         * as having no spine.
         */
        private boolean bCover;
        private float nTitleSize;
        private OnLayoutCreateListener mListener;
        /**
         * Multiplier from stored sizes to preview pixels. It is applied to font sizes, guide line
         * offsets, barcode placement and slash spacing.
         */
        private float fFitScale;
        private boolean isTitleShow;
        /**
         * When true, the finished spread is cropped to rightRect, which keeps the spine strip and
         * the right page.
         */
        private boolean isHalf;
        private String sCode;
        /**
         * Thumbnail mode: uses the stored thumbnail files for photos, draws the add-image icon in
         * empty frames and skips the slash lines.
         */
        private boolean isThumb;

        /**
         * Enables both guide line passes, the one drawn beneath the content and the one drawn over
         * it. It also enables the slash lines when not in thumbnail mode.
         */
        private boolean drawGuideLine;


        /**
         * Only stores the arguments; nothing is allocated or drawn until the task is executed.
         */
        public GetCoverBitmap(Activity mActivity, EditItem mEditItem, int mPosition, PageDto mPageInfo, float[] mBitmapInfo
                , float fParentWidth, float fParentHeight, boolean bSlash, boolean bCover, float nTitleSize, float fFitScale, String sCode, boolean isTitleShow, boolean isHalf, boolean isThumb, boolean drawGuideLine, OnLayoutCreateListener listener){
            super();
            this.mActivity = mActivity;
            this.mEditItem = mEditItem;
            this.mPosition = mPosition;
            this.mPageInfo = mPageInfo;
            this.mBitmapInfo = mBitmapInfo;
            this.fParentWidth = fParentWidth;
            this.fParentHeight = fParentHeight;
            this.bSlash = bSlash;
            this.bCover = bCover;
            this.nTitleSize = nTitleSize;
            this.mListener = listener;
            this.fFitScale = fFitScale;
            this.isTitleShow = isTitleShow;
            this.isHalf = isHalf;
            this.isThumb = isThumb;
            this.sCode = sCode;
            this.drawGuideLine = drawGuideLine;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Draws every layer onto one ARGB_8888 bitmap in a fixed order, each later layer painting
         * over the earlier ones. Each stage is wrapped in save and restore so that rotations made
         * by a helper do not carry into the next stage. Before each stage isCancelled is checked,
         * and the partial bitmap is recycled before returning null, so a cancelled render frees
         * its pixels at once.
         */
        @Override
        protected Bitmap doInBackground(Void... params) {
            try {

                // Spine width in pixels. It is forced to 0 for non-cover pages so the two page
                // halves meet at the centre.
                float fTitleSize = (bCover) ? nTitleSize : 0;
                float fPageWith = fParentWidth;
                float fPageHeight = fParentHeight;

                if (isCancelled()) return null;

                // Fractional sizes are truncated; for example, 999.7 by 1400.2 gives a 999 by 1400
                // bitmap. Later stages that read coverBitmap take these integer sizes rather than
                // the float inputs.
                Bitmap coverBitmap = Bitmap.createBitmap((int) fPageWith, (int) fPageHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas();
                canvas.setBitmap(coverBitmap);
                Paint paint = new Paint();



                //배경이미지 그리기 전에, 대지를 하얀색으로 전체 채우기
                paint.setAntiAlias(true);
                paint.setColor(ImageUtil.getColorId(mActivity, R.color.white));
                paint.setStyle(Paint.Style.FILL);

                if (isCancelled()) {
                    coverBitmap.recycle();
                    coverBitmap = null;
                    return null;
                }
                canvas.save();
                // A new ARGB_8888 bitmap starts fully transparent, so this fill makes any area the
                // background leaves uncovered come out white instead of see-through.
                canvas.drawRect(0, 0, coverBitmap.getWidth(), coverBitmap.getHeight(), paint);
                canvas.restore();


                // Splits the spread around the spine. The left page takes half of what remains
                // after removing the spine width, and rightRect takes the rest, spine included.
                // Example: width 1000 and spine 40 give leftRect 0 to 480 and rightRect 480 to
                // 1000, so the spine lies at 480 to 520 and the right page at 520 to 1000.
                RectF leftRect = new RectF(0, 0, ((coverBitmap.getWidth() - fTitleSize) / 2), coverBitmap.getHeight());
                RectF rightRect = new RectF(((coverBitmap.getWidth() - fTitleSize) / 2), 0, coverBitmap.getWidth(), coverBitmap.getHeight());


                //배경이미지 그리기
                if (isCancelled()) {
                    coverBitmap.recycle();
                    coverBitmap = null;
                    return null;
                }
                canvas.save();
                // Background colours and images are painted first, so every later layer sits on
                // top of them.
                editBackground(mActivity, canvas, mEditItem, mPosition, mPageInfo, fParentWidth, leftRect, rightRect, fTitleSize, mBitmapInfo, fFitScale, mActivity, bSlash, fPageWith, fPageHeight);
                canvas.restore();


                //가이드라인 그리으
                if(drawGuideLine){

                    if (isCancelled()) {
                        coverBitmap.recycle();
                        coverBitmap = null;
                        return null;
                    }
                    canvas.save();
                    // First guide pass, with isUpperLine false, so the photos, stickers and text
                    // drawn next can cover these lines. The second pass after the content repeats
                    // them in the upper colour.
                    editGuidLine(canvas, mActivity, mEditItem, mPosition, fFitScale, leftRect, rightRect, fTitleSize, fPageWith, fPageHeight,false);
                    canvas.restore();
                }
                //가이드라인 그리으 끝
                float nPageWidth = coverBitmap.getWidth();
                float nPageHeight = coverBitmap.getHeight();

                if (isCancelled()) {
                    coverBitmap.recycle();
                    coverBitmap = null;
                    return null;
                }
                canvas.save();
                // Photo frames come before stickers and text, so stickers and text appear above
                // photos.
                editLayout(canvas, mActivity, mPageInfo, fTitleSize, mBitmapInfo, mActivity, nPageWidth, isThumb, this);
                canvas.restore();

                if (isCancelled()) {
                    coverBitmap.recycle();
                    coverBitmap = null;
                    return null;
                }
                canvas.save();
                // May fetch sticker images over the network. Any I/O failure is thrown out of this
                // call, caught below, and ends the render with no callback.
                editSticker(canvas, mPageInfo, nPageWidth, leftRect, rightRect, fTitleSize, mBitmapInfo, mActivity, bSlash, nPageWidth, nPageHeight, this);
                canvas.restore();

                if (isCancelled()) {
                    coverBitmap.recycle();
                    coverBitmap = null;
                    return null;
                }
                canvas.save();
                // Text boxes are drawn after stickers, so text stays above them.
                editText(canvas, mEditItem, mPageInfo, nPageWidth, leftRect, rightRect, fTitleSize, mBitmapInfo, mActivity, bSlash, nPageWidth, nPageHeight, fFitScale, this);
                canvas.restore();

                if(isTitleShow && bCover){

                    if (isCancelled()) {
                        coverBitmap.recycle();
                        coverBitmap = null;
                        return null;
                    }
                    canvas.save();
                    // The title is drawn after the text boxes, so it sits above them but below the
                    // upper guide lines.
                    editTitle(canvas, mPageInfo, nPageWidth, leftRect, rightRect, fTitleSize, mBitmapInfo, mActivity, bSlash, nPageWidth, nPageHeight, fFitScale, sCode);
                    canvas.restore();
                }

                if (isCancelled()) {
                    coverBitmap.recycle();
                    coverBitmap = null;
                    return null;
                }
                // This outer save is balanced by the restore after editHidden. editGuidLine and
                // editSlashLine may themselves restore and save again, which returns the transform
                // to this saved state without changing the stack depth.
                canvas.save();
                if(drawGuideLine){
                    if (isCancelled()) {
                        coverBitmap.recycle();
                        coverBitmap = null;
                        return null;
                    }
                    canvas.save();
                    // Second guide pass, in the upper colour, drawn over all content so the guides
                    // stay visible on top of photos and text.
                    editGuidLine(canvas, mActivity, mEditItem, mPosition, fFitScale, leftRect, rightRect, fTitleSize, fPageWith, fPageHeight, true);
                    canvas.restore();

                    if(!isThumb)
                        editSlashLine(canvas, mActivity, mEditItem, fFitScale, leftRect, rightRect, fTitleSize, fPageWith, fPageHeight);
                }

                // Drawn after the guide lines, so on prologue and epilogue pages the white overlay
                // also hides the guides and slash marks on that half.
                editHidden(canvas, mPageInfo, fParentWidth, leftRect, rightRect, fTitleSize, mBitmapInfo, mActivity, bSlash, fPageWith, fPageHeight);

                canvas.restore();

                if (isHalf) {

                    if (isCancelled()) {
                        coverBitmap.recycle();
                        coverBitmap = null;
                        return null;
                    }
                    canvas.save();
                    // Keeps only the right half, including the spine strip. cropBitmap recycles
                    // the full bitmap when a new one is returned, so the canvas is rebound to a
                    // mutable half before drawing again.
                    coverBitmap = cropBitmap(coverBitmap, rightRect);
                    canvas.restore();
                    if (!coverBitmap.isMutable()) {
                        Bitmap mutableHalf = coverBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        coverBitmap.recycle();
                        coverBitmap = mutableHalf;
                    }
                    canvas.setBitmap(coverBitmap);
                }

                // The border outlines the bitmap that is returned. After a half crop, the canvas
                // targets the cropped half.
                if (bSlash) {

                    if (isCancelled()) {
                        coverBitmap.recycle();
                        coverBitmap = null;
                        return null;
                    }
                    RectF rect2 = new RectF(0, 0, coverBitmap.getWidth(), coverBitmap.getHeight());
                    // The paint keeps the default stroke width of 0, which Android draws as a
                    // one-pixel hairline.
                    Paint DropShadowPaint2 = new Paint();

                    DropShadowPaint2.setAntiAlias(true);
                    DropShadowPaint2.setColor(Color.BLACK);
                    DropShadowPaint2.setStyle(Paint.Style.STROKE);

                    canvas.save();
                    canvas.drawRect(rect2, DropShadowPaint2);
                    canvas.restore();
                }
                return coverBitmap;
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if(result != null)
                mListener.onLayoutCreateListener(result);
        }

        @Override
        protected void onCancelled(Bitmap result) {
            super.onCancelled(result);
            if (result != null) {
                result.recycle();
                result = null;
            }
            // Asks the runtime for a collection after a cancel so the freed render memory can be
            // reclaimed sooner; the call is only a hint.
            System.gc();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }


    }


    //페이지의 사진틀을 그린다. 사진이 없으면 빈 틀을 표시한다.
    private void editLayout(Canvas canvas, Activity mActivity, PageDto mPageInfo, float nTitleSize, float[] mBitmapInfo, Context mContext, float nPageWidth, boolean isThumb, AsyncTask task) {

        ArrayList<LayoutDto> items = mPageInfo.getmLayoutArray();
        for (int i = 0; i < items.size(); i++) {

            if(task.isCancelled())
                return;

            LayoutDto item = items.get(i);

            // LayoutRect holds four comma-separated numbers: left, top, right and bottom in layout
            // units. Each is parsed through the local parseFloat and truncated toward zero, so
            // 120.9 becomes 120. Fewer than four values throw ArrayIndexOutOfBoundsException.
            String[] rectValues = item.LayoutRect.split(",");
            int itemLeft = (int) parseFloat(rectValues[0]);
            int itemTop = (int) parseFloat(rectValues[1]);
            int itemRight = (int) parseFloat(rectValues[2]);
            int itemBottom = (int) parseFloat(rectValues[3]);

            // Example: page width 1000, spine 40 and layout width 2400 give a scale of 960 / 2400
            // = 0.4, so a stored left of 600 lands at x 240.
            float[] rect = calcRectValue(nPageWidth - nTitleSize, itemLeft, itemTop, itemRight, itemBottom, mBitmapInfo[0], mBitmapInfo[1]);


            // An empty angle means no rotation. Any other text must parse as a float, or the
            // render fails.
            float angle = 0;
            if (!TextUtils.isEmpty(item.Angle)) {
                angle = Float.parseFloat(item.Angle);
            }

            String path = item.FilePath;
            // Thumbnails use the stored thumbnail path when one exists and fall back to the full
            // image path otherwise.
            if (isThumb) {
                path = TextUtils.isEmpty(item.FileThumb) ? item.FilePath : item.FileThumb;
            }

            // Cloud items are taken as present without a file check. Local items must exist on
            // disk at the chosen path; otherwise the empty-frame placeholder is drawn instead.
            boolean isExist = true;
            if (item.isCloud) isExist = true;
            else {
                File file = new File(path);
                isExist = file.exists();
            }


            if (!TextUtils.isEmpty(item.FilePath) && isExist) {
                Paint paint = new Paint();

                paint.setFilterBitmap(true);
                paint.setAntiAlias(true);

                float width = (rect[2] - rect[0]);
                float imageHeight = (rect[3] - rect[1]);
                // CustomTransFormation receives the target frame size in pixels and the item's
                // crop rectangle. A null result leaves the frame area showing whatever was drawn
                // beneath it.
                Bitmap temp = new CustomTransFormation(mActivity, item, width, imageHeight, item.getCropRectF(), true).getBitmapResult();

                canvas.save();

                // Rotation pivots on the frame centre, so the frame turns in place. The save
                // before it and the restore after keep the rotation from affecting the next frame.
                if (angle != 0) {
                    canvas.rotate(angle, rect[0] + ((rect[2] - rect[0]) / 2), rect[1] + ((rect[3] - rect[1]) / 2));
                }

                // Float edges are truncated to ints, and the whole bitmap is stretched into this
                // rectangle with filtering enabled.
                Rect rectInt = new Rect((int) rect[0], (int) rect[1], (int) rect[2], (int) rect[3]);

                if (temp != null) {
                    Log.d(TAG, "사진틀 그리기");
                    canvas.drawBitmap(temp, null, rectInt, paint);
                }
                canvas.restore();
            }else{
                canvas.save();

                if (angle != 0) {
                    canvas.rotate(angle, rect[0] + ((rect[2] - rect[0]) / 2), rect[1] + ((rect[3] - rect[1]) / 2));
                }

                if(isThumb) {

                    float width = (rect[2] - rect[0]);
                    float imageHeight = (rect[3] - rect[1]);

                    // The add-image icon is square and sized to 20 percent of the shorter frame
                    // side. Example: a 300 by 200 frame gives 60 and 40, so a 40 pixel icon is
                    // drawn at offsets 130 and 80 inside the frame, which centres it.
                    int lengthSize = (int) (width * 0.2f);
                    int heightSize = (int) (imageHeight * 0.2f);

                    if (lengthSize >= heightSize)
                        lengthSize = heightSize;

                    Bitmap temp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.add_image), lengthSize, lengthSize, false);
                    canvas.drawBitmap(temp, rect[0] + (width - lengthSize) / 2, rect[1] + (imageHeight - lengthSize) / 2, null);


                    // The rounded frame drawable is drawn after the icon, over the full frame
                    // bounds.
                    Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.bg_edititem_round, null);
                    if (drawable != null) {
                        drawable.setBounds(new Rect((int) rect[0], (int) rect[1], (int) rect[2], (int) rect[3]));
                        drawable.draw(canvas);
                    }
                }else{
                    // Outside thumbnail mode, an empty frame shows only this placeholder drawable,
                    // stretched to the frame bounds.
                    Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.bg_layout_item_noimage, null);
                    if (drawable != null) {
                        drawable.setBounds(new Rect((int) rect[0], (int) rect[1], (int) rect[2], (int) rect[3]));
                        drawable.draw(canvas);
                    }
                }
                canvas.restore();
            }
        }
    }

    /**
     * Produces a newWidth by newHeight bitmap filled edge to edge by the source, scaled uniformly
     * and centred, with the overflow cut off. Example: a 1000 by 500 source into 300 by 300 uses
     * scale max(0.3, 0.6) = 0.6 and draws it 600 by 300 at left -150. The source is left
     * untouched, and the paint may be null.
     */
    public Bitmap scaleCenterCrop(Bitmap source, int newWidth, int newHeight, Paint paint) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;

        // The target rectangle for the new, scaled version of the source bitmap will now
        // be
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, paint);

        return dest;
    }

    //스티커 이미지를 URL에서 내려받아 크기에 맞게 그린다.
    private void editSticker(Canvas canvas, PageDto mPageInfo, float nPageWidth, RectF leftRect, RectF rightRect, float nTitleSize, float[] mBitmapInfo, Context mContext, boolean bSlash, float fWidth, float fHeight, AsyncTask task) throws Exception {
        Paint paint = new Paint();

        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);


        ArrayList<StickerDto> items = mPageInfo.getmStickerArray();
        for (int i = 0; i < items.size(); i++) {
            if(task.isCancelled())
                return;
            StickerDto item = items.get(i);

            String[] rectValues = item.LayoutRect.split(",");
            int itemLeft = (int) parseFloat(rectValues[0]);
            int itemTop = (int) parseFloat(rectValues[1]);
            int itemRight = (int) parseFloat(rectValues[2]);
            int itemBottom = (int) parseFloat(rectValues[3]);

            float[] rect = calcRectValue(fWidth - nTitleSize, itemLeft, itemTop, itemRight, itemBottom, mBitmapInfo[0], mBitmapInfo[1]);

            // Unlike a photo frame, a sticker's Angle must always be a parseable number; an empty
            // value throws NumberFormatException.
            float nAngle = Float.parseFloat(item.Angle);


            float itemViewWidth = rect[2] - rect[0];
            float itemViewHeight = rect[3] - rect[1];

            // Layout units per pixel along each axis. The smaller of the two becomes scaleFactor,
            // which multiplies the source size to give the decode target.
            float scaleFactorWidth = (itemRight - itemLeft) / itemViewWidth;
            float scaleFactorHeight = (itemBottom - itemTop) / itemViewHeight;

            float scaleFactor = Math.min(scaleFactorWidth, scaleFactorHeight);


            Bitmap temp = null;
            Bitmap thumbnail;
            String sticker_name = item.FileName;
            URL url;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            url = new URL(sticker_name);
            InputStream inputStream = url.openConnection().getInputStream();
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();

            float scaleW = options.outWidth * scaleFactor;
            float scaleH = options.outHeight * scaleFactor;

            // Calculate sample size
            int sampleSize = 1;
            if (options.outHeight > scaleH || options.outWidth > scaleW) {
                sampleSize = Math.min(Math.round((float) options.outHeight / scaleH),
                        Math.round((float) options.outWidth / scaleW));
            }
            if (sampleSize < 1) {
                sampleSize = 1;
            }
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            if(task.isCancelled())
                return;

            // A fresh connection is needed because the bounds pass has read and closed the first
            // stream.
            inputStream = url.openConnection().getInputStream();

            thumbnail = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();

            if (thumbnail != null) {
                if(task.isCancelled()){
                    thumbnail.recycle();
                    thumbnail = null;
                    return;
                }
                // The sampled image is stretched to the frame's pixel size, so the sticker's
                // aspect ratio follows the frame rather than the source.
                temp = Bitmap.createScaledBitmap(thumbnail, (int) itemViewWidth, (int) itemViewHeight, true);
                if(task.isCancelled()){
                    temp.recycle();
                    temp = null;
                    return;
                }
                canvas.save();

                if (nAngle != 0) {
                    canvas.rotate(nAngle, rect[0] + ((rect[2] - rect[0]) / 2), rect[1] + ((rect[3] - rect[1]) / 2));
                }

                Rect rect1 = new Rect((int) rect[0], (int) rect[1], (int) rect[2], (int) rect[3]);
                canvas.drawBitmap(temp, null, rect1, paint);
                canvas.restore();

                temp.recycle();
                temp = null;
            }
        }

    }


    /**
     * Renders each text box by configuring a TextView inflated from view_text, measuring it at its
     * natural size and drawing it into a bitmap. That bitmap is then stretched into the box's
     * scaled layout rectangle, so the text scale follows the box and not only the font size. Boxes
     * whose text is empty or equals the input hint, ignoring case, are skipped, so the placeholder
     * prompt never appears in the output.
     */
    private void editText(Canvas canvas, EditItem mEditItem, PageDto mPageInfo, float nPageWidth, RectF leftRect, RectF rightRect, float nTitleSize, float[] mBitmapInfo, Context mContext, boolean bSlash, float fWidth, float fHeight, float fFitScale, AsyncTask task) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView textView;
        Paint paint = new Paint();

        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        String hint = mContext.getString(R.string.layout_text_input_hint);

        ArrayList<TextDto> items = mPageInfo.getmTextArray();
        for (int i = 0; i < items.size(); i++) {
            if(task.isCancelled())
                return;
            TextDto item = items.get(i);


            if (!TextUtils.isEmpty(item.getsText()) && !item.getsText().equalsIgnoreCase(hint)) {


                textView = (TextView) inflater.inflate(R.layout.view_text, null, false).findViewById(R.id.text_item);

                textView.setText(item.getsText());
                // Font size in pixels is the stored size times fFitScale; for example, 40 at scale
                // 0.25 gives 10 pixels.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getfFontSize() * fFitScale);
                textView.setTextColor(item.getnTextColor());

                String textStyle = item.getTextStyle();
                Typeface fontNew = null;
                if (!TextUtils.isEmpty(item.getsTextFont())) {
                    // Fonts are read from a font folder under the app's internal files directory,
                    // using the file name in sTextFont.
                    String font = mContext.getFilesDir().getAbsolutePath() + "/" + "찍스디카북" + "/font" + "/" + item.getsTextFont();
                    if (new File(font).exists())
                        fontNew = Typeface.createFromFile(font);
                }
                // When the font file is missing, the default typeface is used and the item's font
                // name is cleared, so rendering changes the DTO itself.
                if (fontNew == null) {
                    fontNew = Typeface.DEFAULT;
                    item.setsTextFont("");
                }
                // Style text maps normal, bold and bold,italic to their typefaces. Any other
                // value, including italic, gives italic.
                if (textStyle.equalsIgnoreCase("normal"))
                    textView.setTypeface(Typeface.create(fontNew, Typeface.NORMAL));
                else if (textStyle.equalsIgnoreCase("bold")) {
                    textView.setTypeface(Typeface.create(fontNew, Typeface.BOLD));
                } else if (textStyle.equalsIgnoreCase("bold,italic")) {
                    textView.setTypeface(Typeface.create(fontNew, Typeface.BOLD_ITALIC));
                } else {
                    textView.setTypeface(Typeface.create(fontNew, Typeface.ITALIC));
                }

                String align = item.getAlign();
                // An unrecognised alignment leaves the gravity set by the view_text layout.
                if (align.equalsIgnoreCase("left")) {
                    textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                } else if (align.equalsIgnoreCase("center")) {
                    textView.setGravity(Gravity.CENTER);
                } else if (align.equalsIgnoreCase("right")) {
                    textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                }

                String layout_rect = item.getLayoutRect();
                float[] rect = null;
                String[] temp = layout_rect.split(",");
                int itemLeft = (int) parseFloat(temp[0]);
                int itemTop = (int) parseFloat(temp[1]);
                int itemRight = (int) parseFloat(temp[2]);
                int itemBottom = (int) parseFloat(temp[3]);
                rect = calcRectValue(fWidth - nTitleSize, itemLeft, itemTop, itemRight, itemBottom, mBitmapInfo[0], mBitmapInfo[1]);


                // UNSPECIFIED lets the view report its natural size. A zero dimension is raised to
                // 1 below because Bitmap.createBitmap rejects zero sizes.
                textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int photoWidth = textView.getMeasuredWidth();
                int photoHeight = textView.getMeasuredHeight();
                textView.layout(0, 0, photoWidth, photoHeight);
                Bitmap textBitmap = Bitmap.createBitmap(photoWidth > 0 ? photoWidth : 1, photoHeight > 0 ? photoHeight : 1, Bitmap.Config.ARGB_8888);
                Canvas textCanvas = new Canvas(textBitmap);
                textView.draw(textCanvas);


                canvas.save();

                // getsAngle must parse as a float. Rotation pivots on the box centre.
                float nAngle = Float.parseFloat(item.getsAngle());

                if (nAngle != 0) {
                    canvas.rotate(nAngle, rect[0] + ((rect[2] - rect[0]) / 2), rect[1] + ((rect[3] - rect[1]) / 2));
                }

                Rect rect1 = new Rect((int) rect[0], (int) rect[1], (int) rect[2], (int) rect[3]);
                // The measured text bitmap is stretched into the box without keeping its aspect
                // ratio, so a box wider than the text also widens the glyphs.
                canvas.drawBitmap(textBitmap, null, rect1, paint);
                canvas.restore();

                textBitmap.recycle();
                textBitmap = null;
            }
        }


    }
    /**
     * Draws the single title from mPageInfo as text centred horizontally on the full spread width,
     * which is the spine centre because the two pages are equal in width. The vertical position
     * depends on the alignment and on the second value from BookTypeSizeUtil.getSlashSizePx for
     * sCode, which acts as an inset from the top or bottom edge. With an empty sCode the inset is
     * 0.
     */
    private void editTitle(Canvas canvas, PageDto mPageInfo, float nPageWidth, RectF leftRect, RectF rightRect, float nTitleSize, float[] mBitmapInfo, Context mContext, boolean bSlash, float fWidth, float fHeight, float fFitScale, String sCode) {
        TextView textView;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        textView = (TextView) inflater.inflate(R.layout.view_text, null, false).findViewById(R.id.text_item);
        Paint paint = new Paint();

        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        TitleDto item = mPageInfo.getmTitle();
        // An empty title draws nothing and leaves the canvas untouched.
        if (!TextUtils.isEmpty(item.getsText())) {
            textView.setText(item.getsText());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getfFontSize() * fFitScale);
            textView.setTextColor(item.getnTextColor());

            String textStyle = item.getTextStyle();
            Typeface fontNew = null;
            if (!TextUtils.isEmpty(item.getsTextFont())) {
                String font = mContext.getFilesDir().getAbsolutePath() + "/" + "찍스디카북" + "/font" + "/" + item.getsTextFont();
                if (new File(font).exists())
                    fontNew = Typeface.createFromFile(font);
            }
            if (fontNew == null) {
                fontNew = Typeface.DEFAULT;
                item.setsTextFont("");
            }
            if (textStyle.equalsIgnoreCase("normal"))
                textView.setTypeface(Typeface.create(fontNew, Typeface.NORMAL));
            else if (textStyle.equalsIgnoreCase("bold")) {
                textView.setTypeface(Typeface.create(fontNew, Typeface.BOLD));
            } else if (textStyle.equalsIgnoreCase("bold,italic")) {
                textView.setTypeface(Typeface.create(fontNew, Typeface.BOLD_ITALIC));
            } else {
                textView.setTypeface(Typeface.create(fontNew, Typeface.ITALIC));
            }

            String align = item.getAlign();
            if (align.equalsIgnoreCase("left")) {
                textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            } else if (align.equalsIgnoreCase("center")) {
                textView.setGravity(Gravity.CENTER);
            } else if (align.equalsIgnoreCase("right")) {
                textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            }

            textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int photoWidth = textView.getMeasuredWidth();
            int photoHeight = textView.getMeasuredHeight();

            float[] slashSize = new float[2];
            slashSize[0] = 0;
            slashSize[1] = 0;

            if (!TextUtils.isEmpty(sCode)) {
                slashSize = BookTypeSizeUtil.getSlashSizePx(sCode);
            }

            textView.layout(0, 0, photoWidth, photoHeight);
            Bitmap textBitmap = Bitmap.createBitmap(photoWidth > 0 ? photoWidth : 1, photoHeight > 0 ? photoHeight : 1, Bitmap.Config.ARGB_8888);
            Canvas textCanvas = new Canvas(textBitmap);
            textView.draw(textCanvas);

            float nAngle = Float.parseFloat(item.getsAngle());


            // Integer halves: a 300 pixel wide title on a 1000 pixel spread starts at x 350.
            int tempX = (int) (fWidth / 2 - photoWidth / 2);
            int tempY = 0;

            // 책등 제목은 회전된 상태로 그려지므로 정렬에 따라 세로 위치를 정한다.
            if (align.equalsIgnoreCase("left")) {
                // Worked for a title rotated by 90 degrees, with photoWidth 300, photoHeight 40,
                // inset 20 and fFitScale 0.5. Left gives tempY 150 - 20 + 10 = 140, so the box
                // centre is at 160 and the turned text spans 10 to 310. Right, on a 1000 high
                // spread, gives 820, so the turned text spans 690 to 990. Any other alignment
                // keeps tempY at 0.
                tempY = photoWidth / 2 - photoHeight / 2 + (int) (slashSize[1] * fFitScale);
            } else if (align.equalsIgnoreCase("center")) {
                tempY = (int) (fHeight / 2 - photoHeight / 2);
            } else if (align.equalsIgnoreCase("right")) {
                tempY = (int) (fHeight - photoWidth / 2 - photoHeight / 2) - (int) (slashSize[1] * fFitScale);
            }

            float[] rect = new float[4];
            rect[0] = tempX;
            rect[1] = tempY;
            rect[2] = rect[0] + photoWidth;
            rect[3] = rect[1] + photoHeight;


            canvas.save();

            // Rotation pivots on the unrotated box centre, which is why the vertical formulas
            // above use photoWidth.
            if (nAngle != 0) {
                canvas.rotate(nAngle, rect[0] + ((rect[2] - rect[0]) / 2), rect[1] + ((rect[3] - rect[1]) / 2));
            }

            Rect rect1 = new Rect((int) rect[0], (int) rect[1], (int) rect[2], (int) rect[3]);
            canvas.drawBitmap(textBitmap, null, rect1, paint);
            canvas.restore();

            textBitmap.recycle();
            textBitmap = null;
        }

    }

    //편집할 수 없는 프롤로그/에필로그 페이지를 흰색으로 덮고 안내 문구를 표시한다.
    private void editHidden(Canvas canvas, PageDto mPageInfo, float nPageWidth, RectF leftRect, RectF rightRect, float nTitleSize, float[] mBitmapInfo, Context mContext, boolean bSlash, float fWidth, float fHeight) {
        mPageInfo.getmBackground();

        if (mPageInfo.mPageType.equals(PageDto.PageType.PROLOGUE.getValue())) {
            Paint paint = new Paint();

            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);

            canvas.drawRect(leftRect, paint);

            float y;
            float x;
            x = ((leftRect.left) + (leftRect.width()/2));
            y = ((leftRect.top) + (leftRect.height()/2));

            String cant_message = mContext.getString(R.string.text_cant_control_page);
            float nSize = mContext.getResources().getDimension(R.dimen.layout_edit_total_msg_text_size);

            LayoutInflater inflater;
            TextView textView;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            textView = (TextView) inflater.inflate(R.layout.view_text, null, false).findViewById(R.id.text_item);

            Paint paint2 = new Paint();

            paint2.setFilterBitmap(true);
            paint2.setAntiAlias(true);

            textView.setText(cant_message);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nSize);

            textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int textboxWidth = textView.getMeasuredWidth();
            int textboxHeight = textView.getMeasuredHeight();
            textView.layout(0, 0, textboxWidth, textboxHeight);

            Bitmap temp = Bitmap.createBitmap(textboxWidth > 0 ? textboxWidth : 1, textboxHeight > 0 ? textboxHeight : 1, Bitmap.Config.ARGB_8888);
            Canvas textCanvas = new Canvas(temp);

            textView.draw(textCanvas);


            // Centres the message box on the centre point of the half. For a 480 by 1400 leftRect
            // and a 200 by 50 message, the box runs from (140, 675) to (340, 725).
            float xx = x - (textboxWidth / 2.0f);
            float yy = y - (textboxHeight / 2.0f);

            float rect[] = new float[4];
            rect[0] = xx;
            rect[1] = yy;
            rect[2] = rect[0] + textboxWidth;
            rect[3] = rect[1] + textboxHeight;


            Rect rect1 = new Rect((int) rect[0], (int) rect[1], (int) rect[2], (int) rect[3]);
            canvas.drawBitmap(temp, null, rect1, paint2);

            temp.recycle();
            temp = null;

        } else if (mPageInfo.mPageType.equals(PageDto.PageType.EPILOGUE.getValue())) {
            Paint paint = new Paint();

            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);

            canvas.drawRect(rightRect, paint);

            float y;
            float x;
            x = ((rightRect.left) + (rightRect.width()/2));
            y = ((rightRect.top) + (rightRect.height()/2));

            String cant_message = mContext.getString(R.string.text_cant_control_page);
            float nSize = mContext.getResources().getDimension(R.dimen.layout_edit_total_msg_text_size);

            LayoutInflater inflater;
            TextView textView;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            textView = (TextView) inflater.inflate(R.layout.view_text, null, false).findViewById(R.id.text_item);

            Paint paint2 = new Paint();

            paint2.setFilterBitmap(true);
            paint2.setAntiAlias(true);

            textView.setText(cant_message);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nSize);

            textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int textboxWidth = textView.getMeasuredWidth();
            int textboxHeight = textView.getMeasuredHeight();
            textView.layout(0, 0, textboxWidth, textboxHeight);

            Bitmap temp = Bitmap.createBitmap(textboxWidth > 0 ? textboxWidth : 1, textboxHeight > 0 ? textboxHeight : 1, Bitmap.Config.ARGB_8888);
            Canvas textCanvas = new Canvas(temp);

            textView.draw(textCanvas);


            float xx = x - (textboxWidth / 2);
            float yy = y - (textboxHeight / 2);

            float rect[] = new float[4];
            rect[0] = xx;
            rect[1] = yy;
            rect[2] = rect[0] + textboxWidth;
            rect[3] = rect[1] + textboxHeight;


            Rect rect1 = new Rect((int) rect[0], (int) rect[1], (int) rect[2], (int) rect[3]);
            canvas.drawBitmap(temp, null, rect1, paint2);

            temp.recycle();
            temp = null;
        }

    }
    //가이드 라인을 그린다.
    private void editGuidLine(Canvas canvas, Context mContext, EditItem mEditItem, int mPosition, float fFitScale, RectF leftRect, RectF rightRect, float nTitleSize, float nPageWidth, float nPageHeight, boolean isUpperLine) {

        int lineColor;

        if(isUpperLine)
            lineColor = (mContext.getResources().getColor(R.color.background_title_line_10_above));
        else
            lineColor = (mContext.getResources().getColor(R.color.background_title_line_40_below));

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);

        paint.setStrokeWidth(SizeUtil.convertDpToPixel(0.5f, mContext));

        final RectF halfRect = rightRect;


        // (rightRect.right - nTitleSize) / 2 is the left edge of the spine, so the rectangle
        // covers exactly the spine strip over the full height. Example: width 1000 and spine 40
        // give 480 to 520. On inner pages the spine is 0, and the rectangle collapses to a single
        // vertical line at the centre.
        final float startX = (halfRect.right - nTitleSize) / 2;
        final float stopX = startX + nTitleSize;

        final float startY = 0;
        final float stopY = leftRect.height();

        RectF lineRect = new RectF(startX, startY, stopX, stopY);




        canvas.drawRect(lineRect, paint);

        String sCode = mEditItem.BookType;

        String sBookKind = mEditItem.getsBookKind();

        // getsPageSize must be a whole-number string, or Integer.parseInt throws and the render
        // fails.
        int nPage = Integer.parseInt(mEditItem.getsPageSize());
        boolean isMatchedPageForSpecial = false;

        // Marks position nPage / 2 - 1 of a photobookleather book as the one that receives the
        // leather barcode below; for example, position 19 of a 40 page book.
        if (mEditItem.getsBookKind().equalsIgnoreCase("photobookleather") &&
                mPosition == (nPage / 2 - 1)) {
            isMatchedPageForSpecial = true;
        }

        // 책등이 있는 표지에는 바코드와 여백선을 그린다.
        if (nTitleSize != 0) {
            Bitmap barcode;
            // The barcode resource is decoded and resized to a fixed bitmap, then positioned in
            // unscaled page pixels and multiplied by fFitScale when drawn, so both its size and
            // its offset shrink with the preview.
            barcode = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.barcode), 395, 130, true);

            // getBitmapSize, with the last argument true, supplies the reference size the barcode
            // offsets are measured from. X starts from half the first value and Y from the second.
            float[] barcodePosition = BookTypeSizeUtil.getBitmapSize(mContext, mEditItem.BookType, mEditItem.getsBookKind(), true);

            int nBarcodePosX = (int) (barcodePosition[0] / 2 - 595);
            int nBarcodePosY = (int) (barcodePosition[1] - 210);

            if (sBookKind.equalsIgnoreCase("photobook")) {
                AppDB db = AppDB.getInstance(mContext);
                int nBookKindMaxPage = db.getMaxSize(sBookKind, mEditItem.BookType);
                float tempTitle = db.getGuideTitleSize(sBookKind, mEditItem.BookType, nBookKindMaxPage);
                // Photobook covers move the barcode horizontally by half the difference between
                // the guide title size stored for the book's largest page count and the current
                // spine in unscaled units (nTitleSize / fFitScale). They also move it up by 7 mm.
                // Both stored values come from AppDB.
                nBarcodePosX = nBarcodePosX - (int) ((tempTitle - nTitleSize / fFitScale) / 2);
                nBarcodePosY = nBarcodePosY - (int) SizeUtil.convertMMToPixel(7);
            }


            canvas.drawBitmap(barcode, null, new RectF(nBarcodePosX * fFitScale, nBarcodePosY * fFitScale, nBarcodePosX * fFitScale + (barcode.getWidth() * fFitScale), nBarcodePosY * fFitScale + (barcode.getHeight() * fFitScale)), null);


            // Paint for the cover margin lines, at the same 0.5 dp width as the spine outline.
            Paint dashedPaint = new Paint();
            dashedPaint.setColor(ImageUtil.getColorId(mContext, R.color.background_title_line_50));
            dashedPaint.setAntiAlias(true);
            dashedPaint.setStyle(Paint.Style.STROKE);
            dashedPaint.setStrokeWidth(SizeUtil.convertDpToPixel(0.5f, mContext));

            if (sBookKind.equalsIgnoreCase("photobook")) {
                // Restoring and then saving again resets the canvas to the transform saved by the
                // caller while keeping the save count unchanged, so the lines are drawn in plain
                // page coordinates.
                canvas.restore();
                canvas.save();



                float senekaSize[] = AppDB.getInstance(mContext).getSenekaSize(sCode, nPage);
                float margin = SizeUtil.convertMMToPixel(12) * fFitScale;

                // The two photobook lines sit one scaled 12 mm margin outside each edge of the
                // width returned first by getSenekaSize, centred on the page. Example: page width
                // 1000, that width 40 at scale 0.5 and a scaled margin of 20 give lines at x 470
                // and 530.
                float leftCenterLineStartX = nPageWidth / 2 - (senekaSize[0] / 2) * fFitScale - margin;
                float leftCenterLineStopX = leftCenterLineStartX;

                canvas.drawLine(leftCenterLineStartX, 0, leftCenterLineStopX, nPageHeight, dashedPaint);

                float rightCenterLineStartX = nPageWidth / 2 + (senekaSize[0] / 2) * fFitScale + margin;
                float rightCenterLineStopX = rightCenterLineStartX;

                canvas.drawLine(rightCenterLineStartX, 0, rightCenterLineStopX, nPageHeight, dashedPaint);

            } else if (sBookKind.equalsIgnoreCase("standingphoto")) {
                canvas.restore();
                canvas.save();

                float margin = SizeUtil.convertMMToPixel(12) * fFitScale;

                // Standing photo covers get one line, a scaled 12 mm to the left of the spine's
                // left edge.
                float leftCenterLineStartX = (nPageWidth - nTitleSize) / 2 - margin;
                float leftCenterLineStopX = leftCenterLineStartX;

                canvas.drawLine(leftCenterLineStartX, 0, leftCenterLineStopX, nPageHeight, dashedPaint);
            }
        }

        if (isMatchedPageForSpecial && sBookKind.equalsIgnoreCase("photobookleather")) {
            Bitmap barcode;
            barcode = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.barcode), 395, 130, true);


            // The offsets from the bottom-right corner are given in unscaled pixels and multiplied
            // by fFitScale; the result is truncated to a whole pixel.
            float nBarcodePosX = (int) (nPageWidth - (495 * fFitScale));
            float nBarcodePosY = (int) (nPageHeight - (210 * fFitScale));

            RectF rectF = new RectF();
            rectF.left = nBarcodePosX;
            rectF.top = nBarcodePosY;
            rectF.right = nBarcodePosX + (barcode.getWidth() * fFitScale);
            rectF.bottom = nBarcodePosY + (barcode.getHeight() * fFitScale);


            canvas.restore();
            canvas.save();

            canvas.drawBitmap(barcode, null, rectF, null);

        }
    }
    //페이지 가장자리를 따라 사선을 그린다.
    private void editSlashLine(Canvas canvas, Context mContext, EditItem mEditItem, float fFitScale, RectF leftRect, RectF rightRect, float nTitleSize, float nPageWidth, float nPageHeight) {

        String sBookKind = mEditItem.getsBookKind();

        int lineColor = ImageUtil.getColorId(mContext, R.color.slash);
        Paint paint = new Paint();
        paint.setColor(lineColor);

        int[] slashSize = BookTypeSizeUtil.getSlashSizeScale(sBookKind, fFitScale);


        // Columns cover the full width, rounding up. Width 1000 with a step of 30 gives 34
        // columns, and the last mark ends at 1020, past the edge.
        int nColumnCount = (int) Math.ceil(nPageWidth / slashSize[1]);

        // The side rows skip two steps of height. Example: height 600 and step 30 give ceil(540 /
        // 30) = 18 rows. On the left edge, mark i runs from (0, 30i + 60) up to (30, 30i + 30), so
        // the last one goes from y 570 to 540.
        int nRowCount = (int) Math.ceil((nPageHeight - (slashSize[0] * 2)) / slashSize[0]);

        //가로 row
        for (int i = 0; i < nColumnCount; i++) {
            // Each top mark rises from (x, step) to (x + step, 0); each bottom mark rises from the
            // bottom edge to one step above it.
            canvas.drawLine(slashSize[1] * i, slashSize[1], slashSize[1] * i + slashSize[1], 0, paint);
            canvas.drawLine(slashSize[1] * i, nPageHeight, slashSize[1] * i + slashSize[1], nPageHeight - slashSize[1], paint);
        }


        // Restore and save between the passes reset the transform to the caller's saved state.
        canvas.restore();
        canvas.save();

        //세로 col
        for (int i = 0; i < nRowCount; i++) {
            canvas.drawLine(0, slashSize[0] * i + (slashSize[0] * 2), slashSize[0], slashSize[0] * i + slashSize[0], paint);
            canvas.drawLine(nPageWidth - slashSize[0], slashSize[0] * i + (slashSize[0] * 2), nPageWidth, slashSize[0] * i + slashSize[0], paint);
        }

        canvas.restore();
        canvas.save();


    }


    /**
     * Returns the cropRect area with its edges truncated to ints. Bitmap.createBitmap may hand
     * back the same object when the area is the whole bitmap, and the input is recycled only when
     * a new bitmap is returned. Callers must use the return value and stop using the argument.
     */
    private Bitmap cropBitmap(Bitmap bitmap, RectF cropRect) {
        Bitmap result = Bitmap.createBitmap(bitmap, (int) cropRect.left, (int) cropRect.top, (int) cropRect.width(), (int) cropRect.height());
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    //썸네일 이미지를 Scale하고, 중심 좌표를 계산해서 센터링한다.
    protected Bitmap cropCenterBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w < width || h < height) {
            float scale = 0.0f;
            float scaleWidth = ((float) width) / w;
            float scaleHeight = ((float) height) / h;
            // The larger ratio wins, so both sides reach the target. Example: 200 by 300 into 400
            // by 400 gives ratios 2 and 1.33, so the bitmap becomes 400 by 600.
            if (scaleHeight > scaleWidth) {
                scale = scaleHeight;
            } else {
                scale = scaleWidth;
            }
            Bitmap temp;
            if (scaleHeight > scaleWidth) {
                temp = Bitmap.createScaledBitmap(bitmap, (int) ((float) w * scale), height, true);
            } else {
                temp = Bitmap.createScaledBitmap(bitmap, width, (int) ((float) h * scale), true);
            }
            if (bitmap != temp) {
                bitmap.recycle();
                bitmap = null;
            }
            bitmap = temp;
            temp = null;
        }

        w = bitmap.getWidth();
        h = bitmap.getHeight();
        // Tries matching the window width to the bitmap width first; if that window would be
        // taller than the bitmap, it matches heights instead. Example: 800 by 600 into 400 by 400
        // tries scale 2, which needs height 800 > 600, so it switches to 1.5 and crops 600 by 600
        // starting at x 100.
        float scale = ((float) w) / width;
        float uhp = ((float) h) / height;
        if (Math.round(width * scale) != w || !((height * scale) <= h)) {
            scale = uhp;
        }
        float scaledWidth = width * scale;
        float scaledHeight = height * scale;
        int xCenter = (w > width) ? (int) ((((float) w) - scaledWidth) / 2) : 0;
        int yCenter = (h > height) ? (int) ((((float) h) - scaledHeight) / 2) : 0;

        Bitmap result = Bitmap.createBitmap(bitmap, xCenter > 0 ? xCenter : 0, yCenter > 0 ? yCenter : 0, (int) scaledWidth, (int) scaledHeight);
        if (result != bitmap) {
            bitmap.recycle();
            bitmap = null;
        }
        return result;
    }

    /**
     * Fills leftRect and rightRect with their background colours. For each side with a file path,
     * it then draws the image in a wrap mode: 4 fills the half from a cropped or scaled copy,
     * while 0 to 3 tile a copy scaled by nPageWidth / mBitmapInfo[0]. Mode 0 repeats the tile
     * unchanged, 1 swaps in a 270 degree rotation on odd columns, 2 a 90 degree rotation on odd
     * rows, and 3 the 90 degree rotation wherever column plus row is odd. Other mode numbers draw
     * only the colours.
     */
    private void editBackground(Activity mActivity, final Canvas canvas, final EditItem mEditItem, final int mPosition, PageDto mPageInfo, final float nPageWidth, final RectF leftRect, final RectF rightRect, final float nTitleSize, float[] mBitmapInfo, final float fFitScale, Context mContext, final boolean bSlash, final float fWidth, final float fHeight) {
        BackgroundDto mBackgroundInfo = mPageInfo.getmBackground();

        // 왼쪽
        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setColor(mBackgroundInfo.getnLeftColor());
        paint.setStyle(Paint.Style.FILL);

        canvas.drawRect(leftRect, paint);
        canvas.restore();
        canvas.save();

        // 오른쪽
        paint = new Paint();

        paint.setAntiAlias(true);
        paint.setColor(mBackgroundInfo.getnRightColor());
        paint.setStyle(Paint.Style.FILL);

        canvas.drawRect(rightRect, paint);
        canvas.restore();
        canvas.save();

        //배경 이미지
        String mLeftFile = mBackgroundInfo.getsLeftFilePath();
        // A blank or whitespace-only path skips the left image. A missing or undecodable file
        // gives a null bg from BitmapFactory.decodeFile, which also skips it.
        if (mLeftFile != null && mLeftFile.trim().length() > 0) {

            int nWrapMode = mBackgroundInfo.getnLeftWrapMode();

            Bitmap bg = null;
            try {
                bg = BitmapFactory.decodeFile(mLeftFile);
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (bg != null) {
                float nBitmapTempScale = 0;


                // Takes the rightmost slice of the image that has leftRect's aspect ratio at full
                // image height, then scales it to leftRect. Example: a 3000 by 2000 image and a
                // 500 by 1000 half give scale 2, so a slice 1000 wide starting at x 2000 is scaled
                // to 500 by 1000.
                if (nWrapMode == 4) {
                    float nViewHeight = leftRect.height();

                    float nImageSize = ImageUtil.getBitmapOfHeight(mLeftFile);

                    nBitmapTempScale = nImageSize / nViewHeight;

                    float nTIsize = ImageUtil.getBitmapOfHeight(mLeftFile);

                    float nWidth = nBitmapTempScale * leftRect.width();
                    float nHeight = nTIsize;

                    int nStartX = (int)(ImageUtil.getBitmapOfWidth(mLeftFile) - nWidth);
                    int nStartY = (int)(ImageUtil.getBitmapOfHeight(mLeftFile) - nHeight);

                    Bitmap temp = Bitmap.createBitmap(bg, nStartX, nStartY, (int) nWidth, (int) nHeight);
                    temp = Bitmap.createScaledBitmap(temp, (int) leftRect.width(), (int) leftRect.height(), true);
                    canvas.drawBitmap(temp, null, leftRect, null);
                    temp.recycle();
                    temp = null;
                } else {
                    // Tile size is the image's own size times nPageWidth / mBitmapInfo[0].
                    // Example: a 200 by 100 image, with page width 1000 and layout width 2000,
                    // gives 100 by 50 tiles.
                    nBitmapTempScale = nPageWidth / mBitmapInfo[0];

                    float nTIsizeX = (ImageUtil.getBitmapOfWidth(mLeftFile) * nBitmapTempScale);
                    float nTIsizeY = (ImageUtil.getBitmapOfHeight(mLeftFile) * nBitmapTempScale);

                    float nBIsizeX = nTIsizeX;
                    float nBIsizeY = nTIsizeY;

                    Bitmap bgScaled = Bitmap.createScaledBitmap(bg, (int) nTIsizeX, (int) nTIsizeY, true);


                    float nViewWidth = leftRect.width();
                    float nViewHeight = leftRect.height();

                    float nWidth = nViewWidth;
                    float nHeight = nViewHeight;

                    int nColCount = Math.round(nWidth / nBIsizeX);
                    int nRowCount = Math.round(nHeight / nBIsizeY);
                    // nStartY is declared outside the column loop, so a one-tile downward shift
                    // chosen for the first column carries to every later column and keeps rows
                    // aligned across columns.
                    float nStartY = 0;
                    if (nWrapMode == 0) {
                        float xMaxValue = 0;
                        float xSize = 0;

                        // Columns run leftwards from the spine-side edge. With nWidth 500 and tile
                        // width 200, their left edges are 300, 100 and -100, and the loop stops at
                        // -300, which is past -200. The 9999 bounds only cap the loops.
                        xMaxValue = nWidth;
                        for (int x = 0; x < 9999; x++) {

                            if (xMaxValue - ((x + 1) * nBIsizeX) < (0 - nBIsizeX))
                                break;

                            xSize = xMaxValue - ((x + 1) * nBIsizeX);

                            for (int y = 0; y < 9999; y++) {

                                // Rows run upward from a start near the bottom of the half.
                                // Example: height 1000 and tile height 400 give nRowCount
                                // round(2.5) = 3, and integer division gives 3 / 2 = 1, so the
                                // first top is 500 + 400 - 200 = 700; rows follow at 300 and -100,
                                // and -500 ends the loop. If the first top falls below one tile
                                // height, nStartY is set to minus one tile and the value is
                                // recomputed, pushing all rows one tile down.
                                float checktemp = (((nViewHeight / 2) + (float) (nRowCount / 2) * nBIsizeY) - nStartY - ((nBIsizeY / 2) + (y * nBIsizeY)));
                                if ((checktemp < nBIsizeY) && y == 0) {
                                    nStartY = -nBIsizeY;
                                    checktemp = (((nViewHeight / 2) + (float) (nRowCount / 2) * nBIsizeY) - nStartY - ((nBIsizeY / 2) + (y * nBIsizeY)));
                                }
                                if (checktemp < (0 - nBIsizeY))
                                    break;

                                float rect[] = new float[4];
                                rect[0] = xSize;
                                rect[1] = checktemp;
                                rect[2] = rect[0] + nBIsizeX;
                                rect[3] = rect[1] + nBIsizeY;


                                // The isRecycled checks rebuild a tile from bg when it has been
                                // recycled, so drawing continues with a usable bitmap.
                                if (bgScaled.isRecycled())
                                    bgScaled = Bitmap.createScaledBitmap(bg, (int) nTIsizeX, (int) nTIsizeY, true);

                                RectF rect1 = new RectF(rect[0], rect[1], rect[2], rect[3]);

                                canvas.drawBitmap(bgScaled, null, rect1, null);

                            }
                        }
                        bgScaled.recycle();
                        bgScaled = null;
                    } else if (nWrapMode == 1) {
                        float xSize = 0;

                        Matrix matrix = new Matrix();
                        matrix.postRotate(270);


                        // The 270 degree copy has its width and height swapped but is drawn into
                        // the same cell, so a non-square tile is stretched to fit.
                        Bitmap bg_temp = Bitmap.createBitmap(bgScaled, 0, 0, bgScaled.getWidth(), bgScaled.getHeight(), matrix, true);

                        for (int x = 0; x < 9999; x++) {

                            if (nWidth - ((x + 1) * nBIsizeX) < (0 - nBIsizeX))
                                break;

                            xSize = nWidth - ((x + 1) * nBIsizeX);

                            for (int y = 0; y < 9999; y++) {
                                canvas.save();

                                float checktemp = (((nViewHeight / 2) + (float) (nRowCount / 2) * nBIsizeY) - nStartY - ((nBIsizeY / 2) + (y * nBIsizeY)));
                                if ((checktemp < nBIsizeY) && y == 0) {
                                    nStartY = -nBIsizeY;
                                    checktemp = (((nViewHeight / 2) + (float) (nRowCount / 2) * nBIsizeY) - nStartY - ((nBIsizeY / 2) + (y * nBIsizeY)));
                                }
                                if (checktemp < (0 - nBIsizeY))
                                    break;

                                float rect[] = new float[4];
                                rect[0] = xSize;
                                rect[1] = checktemp;
                                rect[2] = rect[0] + nBIsizeX;
                                rect[3] = rect[1] + nBIsizeY;

                                RectF rect1 = new RectF(rect[0], rect[1], rect[2], rect[3]);
                                canvas.drawBitmap(bgScaled, null, rect1, null);

                                if (bgScaled.isRecycled())
                                    bgScaled = Bitmap.createScaledBitmap(bg, (int) nTIsizeX, (int) nTIsizeY, true);

                                if (bg_temp.isRecycled())
                                    bg_temp = Bitmap.createBitmap(bgScaled, 0, 0, bgScaled.getWidth(), bgScaled.getHeight(), matrix, true);

                                // Odd columns show the rotated tile over the plain one drawn just
                                // above; even columns draw the plain tile again.
                                if (x % 2 == 1)
                                    canvas.drawBitmap(bg_temp, null, rect1, null);
                                else
                                    canvas.drawBitmap(bgScaled, null, rect1, null);

                                canvas.restore();
                            }
                        }
                        bg_temp.recycle();
                        bg_temp = null;

                        bgScaled.recycle();
                        bgScaled = null;
                    } else if (nWrapMode == 2) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(90);

                        // Rows are the outer loop here because the alternation depends on the row
                        // index: odd rows use the 90 degree copy.
                        Bitmap bg_temp = Bitmap.createBitmap(bgScaled, 0, 0, bgScaled.getWidth(), bgScaled.getHeight(), matrix, true);

                        for (int y = 0; y < 9999; y++) {

                            float checktemp = (((nViewHeight / 2) + (float) (nRowCount / 2) * nBIsizeY) - nStartY - ((nBIsizeY / 2) + (y * nBIsizeY)));
                            if ((checktemp < nBIsizeY) && y == 0) {
                                nStartY = -nBIsizeY;
                                checktemp = (((nViewHeight / 2) + (float) (nRowCount / 2) * nBIsizeY) - nStartY - ((nBIsizeY / 2) + (y * nBIsizeY)));
                            }
                            if (checktemp < (0 - nBIsizeY))
                                break;

                            for (int x = 0; x < 9999; x++) {

                                if (nWidth - ((x + 1) * nBIsizeX) < (0 - nBIsizeX))
                                    break;

                                canvas.save();

                                float rect[] = new float[4];
                                rect[0] = nWidth - ((x + 1) * nBIsizeX);
                                rect[1] = checktemp;
                                rect[2] = rect[0] + nBIsizeX;
                                rect[3] = rect[1] + nBIsizeY;


                                RectF rect1 = new RectF(rect[0], rect[1], rect[2], rect[3]);
                                canvas.drawBitmap(bgScaled, null, rect1, null);

                                if (bgScaled.isRecycled())
                                    bgScaled = Bitmap.createScaledBitmap(bg, (int) nTIsizeX, (int) nTIsizeY, true);


                                if (bg_temp.isRecycled())
                                    bg_temp = Bitmap.createBitmap(bgScaled, 0, 0, bgScaled.getWidth(), bgScaled.getHeight(), matrix, true);


                                if (y % 2 == 1)
                                    canvas.drawBitmap(bg_temp, null, rect1, null);
                                else
                                    canvas.drawBitmap(bgScaled, null, rect1, null);

                                canvas.restore();
                            }
                        }
                        bg_temp.recycle();
                        bg_temp = null;

                        bgScaled.recycle();
                        bgScaled = null;
                    } else if (nWrapMode == 3) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(90);


                        Bitmap bg_temp = Bitmap.createBitmap(bgScaled, 0, 0, bgScaled.getWidth(), bgScaled.getHeight(), matrix, true);

                        for (int y = 0; y < 9999; y++) {

                            float checktemp = (((nViewHeight / 2) + (float) (nRowCount / 2) * nBIsizeY) - nStartY - ((nBIsizeY / 2) + (y * nBIsizeY)));
                            if ((checktemp < nBIsizeY) && y == 0) {
                                nStartY = -nBIsizeY;
                                checktemp = (((nViewHeight / 2) + (float) (nRowCount / 2) * nBIsizeY) - nStartY - ((nBIsizeY / 2) + (y * nBIsizeY)));
                            }
                            if (checktemp < (0 - nBIsizeY))
                                break;

                            for (int x = 0; x < 9999; x++) {

                                if (nWidth - ((x + 1) * nBIsizeX) < (0 - nBIsizeX))
                                    break;

                                canvas.save();

                                float rect[] = new float[4];
                                rect[0] = nWidth - ((x + 1) * nBIsizeX);
                                rect[1] = checktemp;
                                rect[2] = rect[0] + nBIsizeX;
                                rect[3] = rect[1] + nBIsizeY;


                                RectF rect1 = new RectF(rect[0], rect[1], rect[2], rect[3]);


                                if (bgScaled.isRecycled())
                                    bgScaled = Bitmap.createScaledBitmap(bg, (int) nTIsizeX, (int) nTIsizeY, true);


                                if (bg_temp.isRecycled())
                                    bg_temp = Bitmap.createBitmap(bgScaled, 0, 0, bgScaled.getWidth(), bgScaled.getHeight(), matrix, true);

                                // Checkerboard: the plain tile where column plus row is even, the
                                // rotated one where it is odd. On odd rows each tile is recycled
                                // right after drawing, and the isRecycled checks above rebuild it
                                // for the next cell.
                                if (y % 2 == 1) {
                                    if (x % 2 == 1) {
                                        canvas.drawBitmap(bgScaled, null, rect1, null);
                                        bgScaled.recycle();
                                    } else {
                                        canvas.drawBitmap(bg_temp, null, rect1, null);
                                        bg_temp.recycle();
                                    }
                                } else {
                                    if (x % 2 == 1)
                                        canvas.drawBitmap(bg_temp, null, rect1, null);
                                    else
                                        canvas.drawBitmap(bgScaled, null, rect1, null);
                                }
                                canvas.restore();
                            }
                        }
                        bg_temp.recycle();
                        bg_temp = null;

                        bgScaled.recycle();
                        bgScaled = null;
                    }

                }
                // The decoded source is recycled only after all tiles are drawn, since the rebuild
                // steps inside the loops scale from it.
                bg.recycle();
                bg = null;
            }
        }
        canvas.restore();
        canvas.save();


        String mRightFile = mBackgroundInfo.getsRightFilePath();
        // The right image needs a non-blank path and an existing file before it is decoded.
        if (mRightFile != null && mRightFile.trim().length() > 0) {

            int nWrapMode = mBackgroundInfo.getnRightWrapMode();

            File file = new File(mRightFile);
            if (file.exists()) {
                Bitmap bg = null;
                try {
                    bg = BitmapFactory.decodeFile(mRightFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (bg != null) {
                    float nBitmapTempScale = 0;

                    if (nWrapMode == 4) {
                        float nViewHeight = rightRect.height();

                        // Scales the image to the half's height, keeping its aspect ratio, then
                        // stretches that to the full rightRect size, so nothing is cropped here.
                        // Example: a 3000 by 2000 image on a 520 by 1000 half becomes 1500 by
                        // 1000, then 520 by 1000.
                        nBitmapTempScale = nViewHeight / ImageUtil.getBitmapOfHeight(mRightFile);

                        Bitmap temp = Bitmap.createScaledBitmap(bg, (int) (ImageUtil.getBitmapOfWidth(mRightFile) * nBitmapTempScale), (int) nViewHeight, true);
                        temp = Bitmap.createScaledBitmap(temp, (int) rightRect.width(), (int) rightRect.height(), true);
                        canvas.drawBitmap(temp, null, rightRect, null);
                        temp.recycle();
                        temp = null;
                    } else {
                        nBitmapTempScale = nPageWidth / mBitmapInfo[0];

                        float nTIsizeX = (ImageUtil.getBitmapOfWidth(mRightFile) * nBitmapTempScale);
                        float nTIsizeY = (ImageUtil.getBitmapOfHeight(mRightFile) * nBitmapTempScale);

                        float nBIsizeX = nTIsizeX;
                        float nBIsizeY = nTIsizeY;

                        Bitmap bgScaled = Bitmap.createScaledBitmap(bg, (int) nTIsizeX, (int) nTIsizeY, true);


                        float nViewWidth = rightRect.width();
                        float nViewHeight = rightRect.height();

                        float nWidth = nViewWidth;
                        float nHeight = nViewHeight;

                        int nColCount = Math.round(nWidth / nBIsizeX);
                        // One more row than the left side, so the same start formula begins lower.
                        // Example: height 1000 and tile 400 give 4 rows, and 4 / 2 = 2, so the
                        // first top is 500 + 800 - 200 = 1100; rows follow at 700, 300 and -100.
                        int nRowCount = Math.round(nHeight / nBIsizeY) + 1;
                        float nStartY = 0;
                        if (nWrapMode == 0) {
                            float xSize = 0;
                            float ySize = 0;

                            // Right-side columns start at rightRect.left, the left edge of the
                            // spine strip, and run rightwards. The loop stops once a column would
                            // start beyond rightRect.left + nWidth, which is the spread's right
                            // edge.
                            xSize = rightRect.left;
                            for (int x = 0; x < 9999; x++) {

                                if ((xSize + (x * nBIsizeX)) > (rightRect.left + nWidth))
                                    break;

                                for (int y = 0; y < 9999; y++) {

                                    float checktemp = (((nViewHeight / 2) + (float) (nRowCount / 2) * nBIsizeY) - nStartY - ((nBIsizeY / 2) + (y * nBIsizeY)));
                                    if ((checktemp < nBIsizeY) && y == 0) {
                                        nStartY = -nBIsizeY;
                                        checktemp = (((nViewHeight / 2) + (float) (nRowCount / 2) * nBIsizeY) - nStartY - ((nBIsizeY / 2) + (y * nBIsizeY)));
                                    }
                                    if (checktemp < (0 - nBIsizeY))
                                        break;

                                    ySize = checktemp;

                                    float rect[] = new float[4];
                                    rect[0] = xSize + (x * nBIsizeX);
                                    rect[1] = ySize;
                                    rect[2] = rect[0] + nBIsizeX;
                                    rect[3] = rect[1] + nBIsizeY;

                                    if (bgScaled.isRecycled())
                                        bgScaled = Bitmap.createScaledBitmap(bg, (int) nTIsizeX, (int) nTIsizeY, true);


                                    RectF rect1 = new RectF(rect[0], rect[1], rect[2], rect[3]);
                                    canvas.drawBitmap(bgScaled, null, rect1, null);

                                }
                            }
                            bgScaled.recycle();
                            bgScaled = null;
                        } else if (nWrapMode == 1) {
                            float ySize = 0;

                            Matrix matrix = new Matrix();
                            matrix.postRotate(270);

                            Bitmap bg_temp = Bitmap.createBitmap(bgScaled, 0, 0, bgScaled.getWidth(), bgScaled.getHeight(), matrix, true);

                            for (int y = 0; y < 9999; y++) {

                                float checktemp = (((nViewHeight / 2) + (float) (nRowCount / 2) * nBIsizeY) - nStartY - ((nBIsizeY / 2) + (y * nBIsizeY)));
                                if ((checktemp < nBIsizeY) && y == 0) {
                                    nStartY = -nBIsizeY;
                                    checktemp = (((nViewHeight / 2) + (float) (nRowCount / 2) * nBIsizeY) - nStartY - ((nBIsizeY / 2) + (y * nBIsizeY)));
                                }
                                if (checktemp < (0 - nBIsizeY))
                                    break;

                                ySize = checktemp;

                                for (int x = 0; x < 9999; x++) {

                                    canvas.save();

                                    if ((rightRect.left + (x * nBIsizeX)) > (rightRect.left + nWidth))
                                        break;

                                    float rect[] = new float[4];
                                    rect[0] = rightRect.left + (x * nBIsizeX);
                                    rect[1] = ySize;
                                    rect[2] = rect[0] + nBIsizeX;
                                    rect[3] = rect[1] + nBIsizeY;


                                    RectF rect1 = new RectF(rect[0], rect[1], rect[2], rect[3]);

                                    if (bgScaled.isRecycled())
                                        bgScaled = Bitmap.createScaledBitmap(bg, (int) nTIsizeX, (int) nTIsizeY, true);

                                    if (bg_temp.isRecycled())
                                        bg_temp = Bitmap.createBitmap(bgScaled, 0, 0, bgScaled.getWidth(), bgScaled.getHeight(), matrix, true);

                                    // Odd columns use the 270 degree copy and even columns the
                                    // plain tile, each drawn once per cell.
                                    if (x % 2 == 1) {
                                        if (bg_temp.isRecycled())
                                            bg_temp = Bitmap.createBitmap(bgScaled, 0, 0, bgScaled.getWidth(), bgScaled.getHeight(), matrix, true);
                                        canvas.drawBitmap(bg_temp, null, rect1, null);
                                    } else
                                        canvas.drawBitmap(bgScaled, null, rect1, null);

                                    canvas.restore();
                                }
                            }
                            bg_temp.recycle();
                            bg_temp = null;

                            bgScaled.recycle();
                            bgScaled = null;
                        } else if (nWrapMode == 2) {
                            float xSize = 0;

                            Matrix matrix = new Matrix();
                            matrix.postRotate(90);

                            Bitmap bg_temp = Bitmap.createBitmap(bgScaled, 0, 0, bgScaled.getWidth(), bgScaled.getHeight(), matrix, true);

                            for (int x = 0; x < 9999; x++) {

                                if ((rightRect.left + (x * nBIsizeX)) > (rightRect.left + nWidth))
                                    break;

                                xSize = rightRect.left + (x * nBIsizeX);

                                for (int y = 0; y < 9999; y++) {

                                    canvas.save();

                                    float checktemp = (((nViewHeight / 2) + (float) (nRowCount / 2) * nBIsizeY) - nStartY - ((nBIsizeY / 2) + (y * nBIsizeY)));
                                    if ((checktemp < nBIsizeY) && y == 0) {
                                        nStartY = -nBIsizeY;
                                        checktemp = (((nViewHeight / 2) + (float) (nRowCount / 2) * nBIsizeY) - nStartY - ((nBIsizeY / 2) + (y * nBIsizeY)));
                                    }
                                    if (checktemp < (0 - nBIsizeY))
                                        break;

                                    float rect[] = new float[4];
                                    rect[0] = xSize;
                                    rect[1] = checktemp;
                                    rect[2] = rect[0] + nBIsizeX;
                                    rect[3] = rect[1] + nBIsizeY;

                                    RectF rect1 = new RectF(rect[0], rect[1], rect[2], rect[3]);

                                    if (bgScaled.isRecycled())
                                        bgScaled = Bitmap.createScaledBitmap(bg, (int) nTIsizeX, (int) nTIsizeY, true);
                                    if (bg_temp.isRecycled())
                                        bg_temp = Bitmap.createBitmap(bgScaled, 0, 0, bgScaled.getWidth(), bgScaled.getHeight(), matrix, true);
                                    // Columns are the outer loop here, but the choice still
                                    // follows the row: odd rows get the 90 degree copy.
                                    if (y % 2 == 1)
                                        canvas.drawBitmap(bg_temp, null, rect1, null);
                                    else
                                        canvas.drawBitmap(bgScaled, null, rect1, null);

                                    canvas.restore();
                                }
                            }
                            bg_temp.recycle();
                            bg_temp = null;

                            bgScaled.recycle();
                            bgScaled = null;
                        } else if (nWrapMode == 3) {
                            float xSize = 0;

                            Matrix matrix = new Matrix();
                            matrix.postRotate(90);

                            Bitmap bg_temp = Bitmap.createBitmap(bgScaled, 0, 0, bgScaled.getWidth(), bgScaled.getHeight(), matrix, true);

                            for (int x = 0; x < 9999; x++) {

                                if ((rightRect.left + (x * nBIsizeX)) > (rightRect.left + nWidth))
                                    break;

                                xSize = rightRect.left + (x * nBIsizeX);

                                for (int y = 0; y < 9999; y++) {

                                    canvas.save();

                                    float checktemp = (((nViewHeight / 2) + (float) (nRowCount / 2) * nBIsizeY) - nStartY - ((nBIsizeY / 2) + (y * nBIsizeY)));
                                    if ((checktemp < nBIsizeY) && y == 0) {
                                        nStartY = -nBIsizeY;
                                        checktemp = (((nViewHeight / 2) + (float) (nRowCount / 2) * nBIsizeY) - nStartY - ((nBIsizeY / 2) + (y * nBIsizeY)));
                                    }
                                    if (checktemp < (0 - nBIsizeY))
                                        break;

                                    float rect[] = new float[4];
                                    rect[0] = xSize;
                                    rect[1] = checktemp;
                                    rect[2] = rect[0] + nBIsizeX;
                                    rect[3] = rect[1] + nBIsizeY;


                                    RectF rect1 = new RectF(rect[0], rect[1], rect[2], rect[3]);


                                    if (bgScaled.isRecycled())
                                        bgScaled = Bitmap.createScaledBitmap(bg, (int) nTIsizeX, (int) nTIsizeY, true);
                                    if (bg_temp.isRecycled())
                                        bg_temp = Bitmap.createBitmap(bgScaled, 0, 0, bgScaled.getWidth(), bgScaled.getHeight(), matrix, true);

                                    // Same checkerboard rule as the left side, plain where column
                                    // plus row is even and rotated where it is odd, with no
                                    // recycling between cells.
                                    if (x % 2 == 1) {
                                        if (y % 2 == 1)
                                            canvas.drawBitmap(bgScaled, null, rect1, null);
                                        else
                                            canvas.drawBitmap(bg_temp, null, rect1, null);
                                    } else {
                                        if (y % 2 == 1)
                                            canvas.drawBitmap(bg_temp, null, rect1, null);
                                        else
                                            canvas.drawBitmap(bgScaled, null, rect1, null);
                                    }

                                    canvas.restore();
                                }
                            }
                            bg_temp.recycle();
                            bg_temp = null;

                            bgScaled.recycle();
                            bgScaled = null;
                        }


                    }
                    bg.recycle();
                    bg = null;
                }
            }
        }
        // The final restore and save leave the stack depth as the caller expects for its own
        // restore.
        canvas.restore();
        canvas.save();
    }

    /**
     * Cuts the text at a second decimal point before parsing, so "12.5.3" parses as 12.5. Text
     * with at most one point goes straight to Float.parseFloat, which throws NumberFormatException
     * on non-numeric input.
     */
    private float parseFloat(String temp) {
        int nPos = temp.indexOf(".", temp.indexOf(".") + 1);
        if (nPos != -1) {
            return Float.parseFloat(temp.substring(0, nPos));
        } else {
            return Float.parseFloat(temp);
        }
    }

    /**
     * Scales a rectangle from the layout space imageWidth by imageHeight to a target width, using
     * the single factor width / imageWidth for both axes, since scaledHeight keeps the aspect
     * ratio. Returns left, top, right and bottom. Example: width 960 and layout 2400 by 1200 give
     * factor 0.4, so 600, 300, 1200, 900 maps to 240, 120, 480, 360. An imageWidth of 0 gives
     * infinite or NaN values.
     */
    protected float[] calcRectValue(float width, float layoutLeft, float layoutTop, float layoutRight, float layoutBottom, float imageWidth, float imageHeight) {
        float scaledHeight = width * imageHeight / imageWidth;

        float rect[] = new float[4];

        // Image Scale 적용
        rect[0] = layoutLeft * width / imageWidth;
        rect[1] = layoutTop * scaledHeight / imageHeight;
        rect[2] = width * layoutRight / imageWidth;
        rect[3] = scaledHeight * layoutBottom / imageHeight;

        return rect;
    }


    /**
     * Receives the finished bitmap on the main thread. It is never invoked for cancelled or failed
     * renders.
     */
    public interface OnLayoutCreateListener{
        void onLayoutCreateListener(Bitmap coverBitmap);
    }
}
