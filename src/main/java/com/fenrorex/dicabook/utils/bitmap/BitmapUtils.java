/*
 * Builds new ARGB_8888 bitmaps: soft shadows around a rectangle or around a source image, crops
 * and scales, an alpha mask computed per pixel from a red channel, and rotated or mirrored copies.
 * Size checks go through createBitmap(int, int, Config), which returns null for a zero or negative
 * size, so most builders also return null in that case instead of throwing. The drawBitmap
 * overloads place an image on a canvas with a translate matrix, and the shadow builders use them
 * to lay the source over its shadow.
 */
package com.fenrorex.dicabook.utils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.fenrorex.dicabook.R;

public class BitmapUtils {
    private static String TAG = "BitmapUtils";

    /**
     * Draws a translucent white title strip whose blurred black halo shows only beyond its left
     * and right edges; returns null for an empty size.
     */
    public static Bitmap addShadowLeftRightOfTitle(Context context, int width, int height, float r){
        if( width <= 0 || height <= 0) return null;
        Bitmap ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);
        Paint shadowPaint = new Paint();
        shadowPaint.setShadowLayer( r, 0, 0, context.getResources().getColor(R.color.transparent_black_percent_50));
        shadowPaint.setColor(android.graphics.Color.TRANSPARENT);
        // The rectangle is inset by the blur radius r on the left and right only, so the
        // horizontal blur stays inside the bitmap; the top and bottom edges touch the bitmap
        // edges, so blur there falls outside it.
        RectF shadowRect = new RectF(r, 0, width - r, height);
        canvas.drawRect(shadowRect, shadowPaint);

        Paint clear = new Paint();
        // CLEAR wipes the pixels inside the rectangle, so only the halo drawn outside it survives;
        // without this step the shadow would also tint the strip itself.
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(shadowRect,clear);

        Paint color = new Paint();
        color.setColor(context.getResources().getColor(R.color.white));
        // An alpha of 76 out of 255 makes the white fill about 30 percent opaque, drawn into the
        // area just cleared.
        color.setAlpha(76);
        canvas.drawRect(shadowRect, color);

        return ret;
    }

    /**
     * Works like addShadowLeftRightOfTitle turned on its side: the inset is vertical, the halo is
     * fully black, and the coordinates are truncated to int.
     */
    public static Bitmap addShadowTopBottomOfTitle(Context context, int width, int height, float r){
        Bitmap ret = createBitmap( width, height, Bitmap.Config.ARGB_8888);
        if( ret == null) return null;
        Canvas canvas = new Canvas(ret);
        Paint shadowPaint = new Paint();
        shadowPaint.setShadowLayer( r, 0, 0, context.getResources().getColor(R.color.black));
        shadowPaint.setColor(android.graphics.Color.TRANSPARENT);
        Rect shadowRect = new Rect(0, (int)r, width, (int)(height -r));
        canvas.drawRect(shadowRect, shadowPaint);

        Paint clear = new Paint();
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(shadowRect,clear);

        Paint color = new Paint();
        color.setColor(context.getResources().getColor(R.color.white));
        color.setAlpha(76);
        canvas.drawRect(shadowRect, color);

        return ret;
    }

    /**
     * m scales both the padding and the shadow, and h insets the white rectangle. For a 200x100
     * source with m = 0.1: the X gap is 20, the Y gap is 10, the blur is 10, the source offset is
     * 10, and the output is 240x120.
     */
    public static Bitmap addShadow(Context context, Bitmap srcBitmap, float m, float h){
        int iWidth = srcBitmap.getWidth();
        int iHeight = srcBitmap.getHeight();
        int iWH = Math.min(iWidth, iHeight);

        int iGapX = (int)(iWidth * m);
        int iGapY = (int)(iHeight * m);

        int iShadowSize = (int)( iWH * m);
        int iShadowGap = iGapX/2;
        Paint mPaint = new Paint();
        // The shadow is offset down and right by the full gaps and is cast by the white rectangle
        // drawn below.
        mPaint.setShadowLayer( iShadowSize, iGapX, iGapY, context.getResources().getColor(R.color.shadow));
        mPaint.setColor(android.graphics.Color.WHITE);

        int width = iWidth + iGapX * 2;
        int height = iHeight + iGapY * 2;
        Bitmap bitmap = createBitmap( width, height, Bitmap.Config.ARGB_8888);
        if( bitmap == null ) return null;
        Canvas cv = new Canvas( bitmap );
        float fHalfGapX = iWidth * h;
        float fHalfGapY = iHeight * h;
        // The rectangle sits under the source, which is drawn over it next, so mainly the offset
        // shadow shows around the image.
        cv.drawRect( fHalfGapX/2 + iShadowGap*2, fHalfGapY/2 + iShadowGap*2,
                iWidth-fHalfGapX , iHeight -fHalfGapY, mPaint);

        drawBitmap(cv, srcBitmap, (float)iShadowGap, (float)iShadowGap, null);
        return bitmap;
    }

    /**
     * g is the padding. The shadow uses a fixed blur of 20 and an offset of g/2, and the canvas
     * gains 2g + 20 in each direction, so a 100x80 source with g = 10 gives a 140x120 result.
     */
    public static Bitmap addShadow(Context context, Bitmap srcBitmap, int g){
        int inGap = g;
        int iGap = g/2;
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();

        Paint mPaint = new Paint();
        mPaint.setShadowLayer( 20, iGap, iGap, context.getResources().getColor(R.color.shadow));
        // A transparent fill means only the shadow layer of this rectangle reaches the bitmap.
        mPaint.setColor(android.graphics.Color.TRANSPARENT);

        int width = srcWidth + inGap + inGap + 20;
        int height = srcHeight + inGap + inGap + 20;
        Bitmap bitmap = createBitmap( width, height, Bitmap.Config.ARGB_8888);
        if( bitmap == null ) return null;
        Canvas cv = new Canvas( bitmap );
        // The rectangle starts at the same (g, g) corner as the source, which then covers most of
        // it.
        cv.drawRect( inGap, inGap, srcWidth + iGap, srcHeight + iGap, mPaint);

        drawBitmap(cv, srcBitmap, (float)inGap, (float)inGap, null);

        return bitmap;
    }
    /**
     * Clamps the crop to the source: negative x or y become 0, and the width or height is cut to
     * fit. For a 100-pixel-wide source, x = 80 and width = 50 give width 20.
     */
    public static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height) {
        if( x < 0 ) x = 0;
        if( y < 0 ) y = 0;
        if(x + width > source.getWidth()) width = source.getWidth() - x;
        if(y + height > source.getHeight()) height = source.getHeight() - y;
        return Bitmap.createBitmap( source, x, y, width, height);
    }
    /**
     * Returns null instead of throwing when a target dimension is zero or negative.
     */
    public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, boolean filter){
        if( dstWidth <= 0 || dstHeight <= 0) return null;
        return Bitmap.createScaledBitmap(src, dstWidth, dstHeight, filter);
    }
    // 하얀바탕의 shape_mask 를 shape_mask 에 명암을 주어 투명의 shape_mask 로 바꾸기
    public static Bitmap changeTransParentShapeMask(Bitmap id, float _alp) {
        // For every pixel the output is white, and its alpha is _alp times (255 minus the red
        // value). For example, _alp = 1 and red 55 give alpha 200, red 255 gives a fully
        // transparent pixel, and red 0 gives alpha _alp * 255.
        int picw = id.getWidth();
        int pich = id.getHeight();
        if( picw <= 0 || pich <= 0) return null;
        int[] pix = new int[picw * pich];
        int alp = 0;
        // The red channel alone drives the result, so a grey or white mask gives the same outcome
        // whichever channel is read.
        id.getPixels(pix, 0, picw, 0, 0, picw, pich);
        for (int y = 0; y < pich; y++)
            for (int x = 0; x < picw; x++) {
                int index = y * picw + x;
                int r = (pix[index] >> 16) & 0xff;
                if( r != 0) {
                    alp = (int)(_alp * (255 - r));
                    pix[index] = Color.argb(alp, 255, 255, 255);
                }else {
                    alp = (int)(_alp * 255);
                    pix[index] = Color.argb( alp, 255,255,255);
                }
            }

        Bitmap bmp = createBitmap( picw, pich, Bitmap.Config.ARGB_8888);
        if( bmp == null ) return null;
        bmp.setPixels(pix, 0, picw, 0, 0, picw, pich);
        pix = null;
        return bmp;
    }

    /**
     * Merges two bitmaps pixel by pixel, sized by the mask: the output's alpha comes from the
     * mask's red channel and its RGB from srcamp.
     */
    public static Bitmap getAlphaImage(Bitmap srcamp, Bitmap alpha){
        int width = alpha.getWidth();
        int height = alpha.getHeight();
        if( width <= 0 || height <= 0) return null;
        int[] pix_Alpha = new int[width*height];
        alpha.getPixels(pix_Alpha, 0, width, 0, 0, width, height);
        int[] pix_src = new int[width*height];
        srcamp.getPixels(pix_src, 0, width, 0, 0, width, height);

        for(int i = 0; i < pix_Alpha.length; i++){
            // For example, a mask pixel with red 128 over a source pixel (10, 20, 30) gives
            // argb(128, 10, 20, 30).
            pix_Alpha[i] = Color.argb( Color.red(pix_Alpha[i]), Color.red(pix_src[i]), Color.green(pix_src[i]), Color.blue(pix_src[i]));
        }
        Bitmap bitmap = createBitmap( width, height, Bitmap.Config.ARGB_8888);
        if( bitmap == null ) return null;
        bitmap.setPixels(pix_Alpha, 0, width, 0, 0, width, height);
        return bitmap;
    }
    /**
     * Code 0 returns the same bitmap object. Codes 1 to 3 only rotate, by 180, -90 and 90 degrees.
     * Codes 4 to 7 first mirror horizontally, then optionally rotate. Any other code gets an
     * identity matrix and therefore an unchanged copy.
     */
    public static Bitmap getOrientedBitmap(Bitmap origin, int oritation) {
        Bitmap bitmap = null;
        Matrix matrix = new Matrix();

        // 0 이면 변환 없음
        if (oritation == 0) return origin;

        if (oritation == 3) {
            matrix.postRotate(90);
        } else if (oritation == 1) {
            matrix.postRotate(180);
        } else if (oritation == 2) {
            matrix.postRotate(-90);

            // Flip
        } else if (oritation == 4) {
            // setScale replaces the matrix with the mirror, and the postRotate that follows in the
            // later branches applies after it, so the image is mirrored first and then turned.
            matrix.setScale(-1, 1);
        } else if (oritation == 7) {
            matrix.setScale(-1, 1);
            matrix.postRotate(90);
        } else if (oritation == 5) {
            matrix.setScale(-1, 1);
            matrix.postRotate(180);
        } else if (oritation == 6) {
            matrix.setScale(-1, 1);
            matrix.postRotate(-90);
        }
        // The filter flag is false, so pixels are not smoothed; 90-degree turns and mirrors map
        // pixels exactly.
        bitmap = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, false);
        return bitmap;
    }

    /**
     * The shared size guard; the other builders check this method's result for null.
     */
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config){
        if(width <=0 || height <= 0) return null;
        return Bitmap.createBitmap( width, height, config);
    }
    /**
     * Draws the bitmap unscaled with its top-left corner at (x, y).
     */
    public static void drawBitmap(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint) {
        Matrix m = new Matrix();
        m.setTranslate(x, y );
        canvas.drawBitmap(bitmap, m, paint);
    }
    /**
     * Stretches the bitmap to fill the rectangle. The float cast keeps the ratio from being cut to
     * an integer; for example, a 200x100 bitmap in a 100x50 rectangle gets a scale of 0.5.
     */
    public static void drawBitmap(Canvas canvas, Bitmap bitmap, Rect foregroundRect, Paint paint) {
        Matrix m = new Matrix();
        m.setTranslate(foregroundRect.left, foregroundRect.top);
        // preScale applies the scale before the translation, so scaling happens around the
        // bitmap's own origin and the corner lands exactly at left, top.
        m.preScale(
                (float)foregroundRect.width() / bitmap.getWidth(),
                (float)foregroundRect.height() / bitmap.getHeight()
        );
        canvas.drawBitmap(bitmap, m, paint);


    }
    /**
     * The same as the Rect overload; RectF sizes are already float.
     */
    public static void drawBitmap(Canvas canvas, Bitmap bitmap, RectF foregroundRect, Paint paint) {
        Matrix m = new Matrix();
        m.setTranslate(foregroundRect.left, foregroundRect.top);
        m.preScale(
                foregroundRect.width() / bitmap.getWidth(),
                foregroundRect.height() / bitmap.getHeight()
        );
        canvas.drawBitmap(bitmap, m, paint);
    }
}
