/*
 * Renders, off the main thread, a preview bitmap of a template page in which each image slot's
 * layout rectangle is drawn as a filled block with a white outline. The page size from bitmapInfo
 * is scaled to fit inside viewW by viewH while keeping its aspect ratio. Each slot rectangle is
 * scaled by the same factor and rotated by its angle. The finished bitmap is handed to the
 * listener on the main thread.
 */
package com.fenrorex.dicabook.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseTemplateData;
import com.fenrorex.dicabook._0_root.ZXApplication;
import com.fenrorex.dicabook.utils.bitmap.BitmapUtils;

public class LayoutMapUtil {

    private String TAG = LayoutMapUtil.class.getSimpleName();

    public interface OnLayoutMapCreateListener {
        public void onLayoutMapCreateListener(Bitmap bitmap);
    }

    public void getLayoutMap(final float[] bitmapInfo, final int pageType, final ResponseTemplateData.TemplatePage templateData, final int viewW, final int viewH, final boolean isModeVer_PrologueEpilogueTemplate, final OnLayoutMapCreateListener listener) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    float pageW = bitmapInfo[0];
                    float pageH = bitmapInfo[1];

                    float scaledWRate = (float) viewW / pageW;
                    float scaledHRate = (float) viewH / pageH;

                    // Taking the smaller rate keeps the whole page inside the view. Example: a
                    // 2000x1000 page in a 500x500 view gives rates 0.25 and 0.5, so the rate is
                    // 0.25 and the bitmap is 500x250.
                    float scaledBitmapRate = Math.min(scaledWRate, scaledHRate);

                    bitmap = BitmapUtils.createBitmap((int) (pageW * scaledBitmapRate), (int) (pageH * scaledBitmapRate), Bitmap.Config.ARGB_8888);
                    if (bitmap == null) {
                        throw new Exception("bitmap null");
                    }

                    Canvas canvas = new Canvas();
                    canvas.setBitmap(bitmap);

                    Paint rectPaint = new Paint();
                    rectPaint.setAntiAlias(true);
                    rectPaint.setColor(ResourceUtil.setColorId(ZXApplication.getAppContext(), R.color.layout_map_layout_color));
                    rectPaint.setStyle(Paint.Style.FILL);

                    Paint strokePaint = new Paint();
                    strokePaint.setColor(ResourceUtil.setColorId(ZXApplication.getAppContext(), R.color.white));
                    strokePaint.setAntiAlias(true);
                    strokePaint.setStyle(Paint.Style.STROKE);

                    for (ResponseTemplateData.TemplateImage image : templateData.Image) {
                        // Slots with no layout rectangle are skipped rather than parsed.
                        if (TextUtils.isEmpty(image.LayoutRect)) {
                            continue;
                        }
                        RectF rectF = image.getLayoutRectF();

                        // For page type 2 in this mode, slot rectangles are shifted right by half
                        // the page width before scaling, which places them in the right half.
                        if (isModeVer_PrologueEpilogueTemplate && pageType == 2) {
                            rectF.left = rectF.left + pageW/2;
                            rectF.right = rectF.right + pageW/2;
                        }

                        RectF scaledRectF = PhotoBookUtils.getScaleRectF(rectF, scaledBitmapRate);

                        if (!TextUtils.isEmpty(image.Angle)) {
                            float angle = PhotoBookUtils.adjustAngle(Float.parseFloat(image.Angle));

                            // Rotation is about the scaled rectangle's center. Saving in both
                            // branches keeps each restore below balanced, so one slot's rotation
                            // never carries into the next.
                            canvas.save();
                            canvas.rotate(angle, scaledRectF.centerX(), scaledRectF.centerY());
                        } else {
                            canvas.save();
                        }

                        canvas.drawRect(scaledRectF, rectPaint);
                        canvas.drawRect(scaledRectF, strokePaint);
                        canvas.restore();
                    }

                } catch (Exception e) {
                    // Any exception, including an unparsable Angle, stops drawing. The listener
                    // then gets null if the bitmap was never created, or otherwise the bitmap with
                    // only the slots drawn so far.
                    e.printStackTrace();
                }
                Bitmap finalBitmap = bitmap;
                // The callback is posted to the main looper, so the listener can touch views
                // directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLayoutMapCreateListener(finalBitmap);
                    }
                });
            }
        }).start();
    }
}
