/*
 * Models a mask-frame catalogue reply and turns each record's crop rectangle into geometry and
 * bitmaps for a given orientation code. getBoundRectOriented reads the frame's BOUND_RECT and full
 * WIDTH/HEIGHT, splits them into left, top, width, height and the right and bottom margins, and
 * reorders those six values per orientation. The resulting BOUND_Oriented either rescales the
 * margins around a target rectangle (getOfBookCrop, getOfBookCropView) or supplies the crop
 * rectangle for getMaskBitmap. That method downloads the frame-mask image, rotates, crops and
 * scales it to the source bitmap, and merges it through BitmapUtils.getAlphaImage. Both bitmap
 * methods block on Glide's future, so they belong on a background thread.
 */
package com.fenrorex.dicabook.network.response;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.bumptech.glide.Glide;
import com.google.gson.annotations.SerializedName;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.bitmap.BitmapUtils;

import java.util.concurrent.ExecutionException;

public class ResponseMaskFrame {

    public static final String TAG = "ResponseMaskFrame";

    public String rtncode;
    public String msg;
    public Result[] result;

    /**
     * Returns the first record whose MASK_ID parses to maskId, or null when none matches; a
     * non-numeric MASK_ID throws NumberFormatException and a null result array throws
     * NullPointerException.
     */
    public Result getMask(int maskId) {
        for (Result aResult : this.result) {
            if (Integer.parseInt(aResult.MASK_ID) == maskId) {
                return aResult;
            }
        }

        return null;
    }

    public static class Result {
        public String MASK_ID; // 마스크 ID
        public String CATE_ID; // 마스크 카테고리 ID
        public String HOST; // 마스크 저장된 이미지서버
        public String MASK_THUM; // 마스크 썸네일 이미지
        public String MASK; // 마스크 원본 이미지
        public String FRAME_THUM; // 프레임 썸네일 이미지
        public String FRAME; // 프레임 원본 이미지
        public String FRAME_MASK; // 프레임마스크(프레임에서 구멍뚫린 부분)부분 이미지
        public String WIDTH; // 프레임 원본 이미지 가로픽셀값
        public String HEIGHT; // 프레임 원본 이미지 세로픽셀값

        public BOUND_RECT BOUND_RECT;

        /**
         * _boundRight and _boundBottom hold the crop width and height, while _cropRightL and
         * _cropBottomT are the margins left to the right of and below the crop.
         */
        public BOUND_Oriented getBoundRectOriented(int orientation) {
            float _boundLeft = Float.parseFloat(BOUND_RECT.X);
            float _boundTop = Float.parseFloat(BOUND_RECT.Y);
            float _boundRight = Float.parseFloat(BOUND_RECT.WIDTH);
            float _boundBottom = Float.parseFloat(BOUND_RECT.HEIGHT);
            float _maskWidth = Float.parseFloat(WIDTH);
            float _maskHeight = Float.parseFloat(HEIGHT);
            // Example: a 1000x800 frame with X=100, Y=50, WIDTH=600, HEIGHT=500 gives _cropRightL
            // = 1000 - 700 = 300 and _cropBottomT = 800 - 550 = 250.
            float _cropRightL = _maskWidth  - (_boundLeft + _boundRight);
            float _cropBottomT = _maskHeight - (_boundTop + _boundBottom);

            float boundLeft, boundTop, boundWidth, boundHeight, boundRight, boundBottom;

            // Codes 0, 1, 4 and 5 keep width and height and only decide which side each margin
            // lands on; with the example, 0 gives left 100, top 50, right 300, bottom 250, while 1
            // flips both axes to left 300, top 250, right 100, bottom 50.
            if (orientation == 0) {
                // 기본
                boundLeft = _boundLeft;
                boundTop = _boundTop;
                boundWidth = _boundRight;
                boundHeight = _boundBottom;
                boundRight = _cropRightL;
                boundBottom = _cropBottomT;
            } else if (orientation == 1) {
                boundLeft = _cropRightL;
                boundTop = _cropBottomT;
                boundWidth = _boundRight;
                boundHeight = _boundBottom;
                boundRight = _boundLeft;
                boundBottom = _boundTop;
            } else if (orientation == 5) {
                boundLeft = _boundLeft;
                boundTop = _cropBottomT;
                boundWidth = _boundRight;
                boundHeight = _boundBottom;
                boundRight = _cropRightL;
                boundBottom = _boundTop;
            } else if (orientation == 4) {
                boundLeft = _cropRightL;
                boundTop = _boundTop;
                boundWidth = _boundRight;
                boundHeight = _boundBottom;
                boundRight = _boundLeft;
                boundBottom = _cropBottomT;
            } else if (orientation == 3) {
                // Codes 2, 3, 6 and 7 swap width and height and move the horizontal margins onto
                // the vertical axis; with the example, 3 gives left 250, top 100, width 500,
                // height 600, right 50, bottom 300.
                boundLeft = _cropBottomT;
                boundTop = _boundLeft;
                boundWidth = _boundBottom;
                boundHeight = _boundRight;
                boundRight = _boundTop;
                boundBottom = _cropRightL;
            } else if (orientation == 7) {
                boundLeft = _cropBottomT;
                boundTop = _cropRightL;
                boundWidth = _boundBottom;
                boundHeight = _boundRight;
                boundRight = _boundTop;
                boundBottom = _boundLeft;
            } else if (orientation == 2) {
                boundLeft = _boundTop;
                boundTop = _cropRightL;
                boundWidth = _boundBottom;
                boundHeight = _boundRight;
                boundRight = _cropBottomT;
                boundBottom = _boundLeft;
            } else if (orientation == 6) {
                boundLeft = _boundTop;
                boundTop = _boundLeft;
                boundWidth = _boundBottom;
                boundHeight = _boundRight;
                boundRight = _cropBottomT;
                boundBottom = _cropRightL;
            } else {
                // 기본
                boundLeft = _boundLeft;
                // Codes outside 0-7 get the same layout as code 0.
                boundTop = _boundTop;
                boundWidth = _boundRight;
                boundHeight = _boundBottom;
                boundRight = _cropRightL;
                boundBottom = _cropBottomT;
            }

            return new BOUND_Oriented(boundLeft, boundTop, boundWidth, boundHeight, boundRight, boundBottom);
        }

        /**
         * Null or empty MASK_ID yields 0; a non-numeric one throws NumberFormatException.
         */
        public int getMASK_ID() {
            if(!TextUtils.isEmpty(MASK_ID)) {
                return Integer.parseInt(MASK_ID);
            }
            return 0;
        }

        /**
         * Blocks until Glide has fetched and decoded the frame image at the requested width and
         * height, then rotates it with BitmapUtils.getOrientedBitmap for the given code.
         */
        public Bitmap getUrlBitmapSync(Activity activity, int width, int height, int orientation) throws ExecutionException, InterruptedException {
            String maskFrameUrl = getMaskFrameUrl();
            Bitmap originalBitmap = Glide.with(activity)
                    .asBitmap()
                    .override(width, height)
                    .load(maskFrameUrl)
                    .submit()
                    .get();

            return BitmapUtils.getOrientedBitmap(originalBitmap, orientation);

        }

        public String getMaskFrameThumbUrl() {
            String url = HOST + FRAME_THUM;
            if (!URLUtil.isValidUrl(url)) {
                url = "https://" + url;
            }
            return url;
        }

        public String getMaskFrameUrl() {
            String url = HOST + FRAME;
            if (!URLUtil.isValidUrl(url)) {
                url = "https://" + url;
            }
            return url;
        }

        public class BOUND_RECT {
            @SerializedName("X")
            public String X; // 프레임 X좌표
            @SerializedName("Y")
            public String Y; // 프레임 Y좌표
            @SerializedName("WIDTH")
            public String WIDTH; // 프레임 자르기 영역 width
            @SerializedName("HEIGHT")
            public String HEIGHT; // 프레임 자르기 영역 height

            /**
             * Joins the four raw strings as "X,Y,WIDTH,HEIGHT" with no spaces or parsing.
             */
            public String getBoundRectStr() {
                return X + "," + Y + "," + WIDTH + "," + HEIGHT;
            }
        }

        public static class BOUND_Oriented {
            public float boundLeft;
            public float boundTop;
            public float boundWidth;
            public float boundHeight;
            public float boundRight;
            public float boundBottom;

            public BOUND_Oriented(float boundLeft, float boundTop, float boundWidth, float boundHeight, float boundRight, float boundBottom) {
                this.boundLeft = boundLeft;
                this.boundTop = boundTop;
                this.boundWidth = boundWidth;
                this.boundHeight = boundHeight;
                this.boundRight = boundRight;
                this.boundBottom = boundBottom;
            }

            /**
             * Scales the margins by the ratio between srcRectF and the bound's width and height,
             * then multiplies every value by scale. Example: a 600x500 bound with margins 100, 50,
             * 300, 250 and a 300x250 srcRectF gives ratio 0.5, margins 50, 25, 150, 125 and a
             * 500x400 mask; scale 2 doubles them to 1000x800.
             */
            public BoundOfLayout getOfBookCropView(RectF srcRectF, float scale) {
                // A zero boundWidth or boundHeight gives an infinite float ratio rather than an
                // exception.
                float ratioWidth = srcRectF.width() / boundWidth;
                float ratioHeight = srcRectF.height() / boundHeight;

                float _src_width = srcRectF.width();
                float _src_height = srcRectF.height();
                float _bound_left = boundLeft * ratioWidth;
                float _bound_top = boundTop * ratioHeight;
                float _bound_right = boundRight * ratioWidth;
                float _bound_bottom = boundBottom * ratioHeight;

                float _maskWidth_ofBook = _bound_left + _src_width + _bound_right;
                float _maskHeight_ofBook = _bound_top + _src_height + _bound_bottom;

                // every bound is multiplied by the view scale
                return new BoundOfLayout(
                        _maskWidth_ofBook * scale, _maskHeight_ofBook * scale,
                        _bound_left * scale, _bound_top * scale, _src_width * scale, _src_height * scale,
                        _bound_right * scale, _bound_bottom * scale);
            }

            /**
             * Same arithmetic as getOfBookCropView without the final multiplication, as if scale
             * were 1.
             */
            public BoundOfLayout getOfBookCrop(RectF srcRectF) {
                float ratioWidth = srcRectF.width() / boundWidth;
                float ratioHeight = srcRectF.height() / boundHeight;

                float _src_width = srcRectF.width();
                float _src_height = srcRectF.height();
                float _bound_left = boundLeft * ratioWidth;
                float _bound_top = boundTop * ratioHeight;
                float _bound_right = boundRight * ratioWidth;
                float _bound_bottom = boundBottom * ratioHeight;

                float _maskWidth_ofBook = _bound_left + _src_width + _bound_right;
                float _maskHeight_ofBook = _bound_top + _src_height + _bound_bottom;

                return new BoundOfLayout(
                        _maskWidth_ofBook, _maskHeight_ofBook,
                        _bound_left, _bound_top, _src_width, _src_height, _bound_right, _bound_bottom);
            }

            public static class BoundOfLayout {
                public float maskWidth;
                public float maskHeight;
                public float maskLeft;
                public float maskTop;
                public float maskRight;
                public float maskBottom;
                public RectF maskBoundRectF;

                /**
                 * Both callers pass the source width and height as maskRightDst and maskBottomDst,
                 * so maskBoundRectF spans the target area inside the mask, while maskRight and
                 * maskBottom keep the margins; in the example maskBoundRectF is (50, 25, 350,
                 * 275).
                 */
                public BoundOfLayout(float maskWidth, float maskHeight, float maskLeft, float maskTop, float maskRightDst, float maskBottomDst, float maskRight, float maskBottom) {
                    this.maskWidth = maskWidth;
                    this.maskHeight = maskHeight;
                    this.maskLeft = maskLeft;
                    this.maskTop = maskTop;
                    this.maskRight = maskRight;
                    this.maskBottom = maskBottom;

                    maskBoundRectF = new RectF(maskLeft, maskTop, maskLeft + maskRightDst, maskTop + maskBottomDst);
                }
            }
        }

        /**
         * The crop rectangle is applied to the mask after it is rotated by orientation, so
         * boundRectF must come from getBoundRectOriented with that same code; the cropped part is
         * then stretched to originalBitmap's exact pixel size before the alpha merge.
         */
        public Bitmap getMaskBitmap(Activity activity, Bitmap originalBitmap, BOUND_Oriented boundRectF, int orientation) throws ExecutionException, InterruptedException {
            Log.d(TAG, AndroidUtils.TEST_LOG + "getMaskBitmap start");

            String url = HOST + FRAME_MASK;
            if (!URLUtil.isValidUrl(url)) {
                url = "https://" + url;
            }
            // A null originalBitmap returns null before any download happens.
            if(originalBitmap == null) {
                return null;
            }

            // 기존이미지 width/height픽셀 얻기
            int bitmapWidthPixel = originalBitmap.getWidth();
            int bitmapHeightPixel = originalBitmap.getHeight();

            // 마스크 이미지 받기
            // 전체이미지 로드
            Bitmap maskBitmapTmp = Glide.with(activity).asBitmap().load(url).submit().get();
            // Glide loads the frame mask without a size override, blocking until it is decoded;
            // each later step returns null as soon as one of them yields null.
            if (maskBitmapTmp == null) {
                return null;
            }
            Bitmap maskBitmap = BitmapUtils.getOrientedBitmap(maskBitmapTmp, orientation);
            if (maskBitmap == null) {
                return null;
            }

            // 마스크 이미지 크롭
            maskBitmap = BitmapUtils.createBitmap(maskBitmap, (int) boundRectF.boundLeft, (int) boundRectF.boundTop, (int) boundRectF.boundWidth, (int) boundRectF.boundHeight);

            // 크롭된 마스크 이미지를 기존이미지 width/height픽셀로 스케일링
            if (maskBitmap == null) {
                return null;
            }
            // The crop truncates each float bound to int, and the scale uses filter=false, so the
            // mask is resized without bilinear smoothing.
            Bitmap scaleMaskBitmap = BitmapUtils.createScaledBitmap(maskBitmap, bitmapWidthPixel, bitmapHeightPixel, false);
            if (scaleMaskBitmap == null) {
                return null;
            }
            scaleMaskBitmap = BitmapUtils.getAlphaImage(originalBitmap, scaleMaskBitmap);

            Log.d(TAG, AndroidUtils.TEST_LOG + "getMaskBitmap end");
            return scaleMaskBitmap;
        }

        /**
         * Returns the frame width as seen after rotation: with WIDTH 1000 and HEIGHT 800, codes 2,
         * 3, 6 and 7 give 800 and every other code gives 1000; getHeight mirrors this.
         */
        public float getWidth(int orientation) {
            float width, height;

            width = Float.parseFloat(WIDTH);
            height = Float.parseFloat(HEIGHT);

            // width and height are swapped for these orientation values
            boolean isChangeWidthAndHeight =
                    orientation == 3
                            || orientation == 7
                            || orientation == 2
                            || orientation == 6;

            if (isChangeWidthAndHeight)
                return height;

            return width;

        }

        public float getHeight(int orientation) {
            float width, height;

            width = Float.parseFloat(WIDTH);
            height = Float.parseFloat(HEIGHT);

            // width and height are swapped for these orientation values
            boolean isChangeWidthAndHeight =
                    orientation == 3
                            || orientation == 7
                            || orientation == 2
                            || orientation == 6;

            if (isChangeWidthAndHeight)
                return width;

            return height;

        }

    }

}
