/*
 * Models a mask-shape catalogue reply with the same orientation and bitmap pipeline as the frame
 * masks, but with no crop region: getBoundRectOriented returns the whole image with zero margins.
 * getMaskBitmap downloads the MASK image, rotates it by the orientation code, crops it to that
 * bound, stretches it to the source bitmap's size and merges it through BitmapUtils.getAlphaImage.
 * Result and BOUND_Oriented are inner, non-static classes, so each instance belongs to an
 * enclosing object.
 */
package com.fenrorex.dicabook.network.response;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.bumptech.glide.Glide;
import com.fenrorex.dicabook.utils.bitmap.BitmapUtils;

import java.util.concurrent.ExecutionException;

public class ResponseMaskShape {

    public static final String TAG = "ResponseMaskShape";

    public String rtncode;
    public String msg;
    public Result[] result;

    /**
     * Returns the first record whose MASK_ID parses to maskId, or null; non-numeric ids throw
     * NumberFormatException.
     */
    public Result getMask(int maskId) {
        for (Result aResult : this.result) {
            if (Integer.parseInt(aResult.MASK_ID) == maskId) {
                return aResult;
            }
        }

        return null;
    }

    public class Result {
        public String MASK_ID; // 마스크 ID

        public String CATE_ID; // 마스크 카테고리 ID

        public String HOST; // 마스크 저장된 이미지서버

        public String MASK_THUM; // 마스크 썸네일 이미지

        public String MASK; // 마스크 원본 이미지

        public String FRAME_THUM; // 프레임 썸네일 이미지

        public String FRAME; // 프레임 원본 이미지

        public String WIDTH; // 프레임 원본 이미지 가로픽셀값

        public String HEIGHT; // 프레임 원본 이미지 세로픽셀값

        public String BOUND_RECT;

        /**
         * The bound always starts at 0,0 with no margins; for codes 2, 3, 6 and 7 width and height
         * trade places, so WIDTH 1000 and HEIGHT 800 give an 800x1000 bound.
         */
        public BOUND_Oriented getBoundRectOriented(int orientation) {
            float width, height;

            width = Float.parseFloat(WIDTH);
            height = Float.parseFloat(HEIGHT);

            // width and height are swapped for these orientation values
            boolean isChangeWidthAndHeight =
                    orientation == 3
                    || orientation == 2
                    || orientation == 7
                    || orientation == 6;

            if (isChangeWidthAndHeight) {
                return new BOUND_Oriented(0, 0, height, width, 0, 0);
            } else {
                return new BOUND_Oriented(0, 0, width, height, 0, 0);
            }

        }

        public class BOUND_Oriented {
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
             * Holds the eight values in constructor order; unlike the frame version it builds no
             * RectF.
             */
            public class BoundOfBookCrop {
                public float maskWidth_ofBook;
                public float maskHeight_ofBook;
                public float maskBoundLeft_ofBook;
                public float maskBoundTop_ofBook;
                public float maskBoundWidth_ofBook;
                public float maskBoundHeight_ofBook;
                public float maskBoundRight_ofBook;
                public float maskBoundBottom_ofBook;

                public BoundOfBookCrop(float maskWidth_ofBook, float maskHeight_ofBook, float maskBoundLeft_ofBook, float maskBoundTop_ofBook, float maskBoundWidth_ofBook, float maskBoundHeight_ofBook, float maskBoundRight_ofBook, float maskBoundBottom_ofBook) {
                    this.maskWidth_ofBook = maskWidth_ofBook;
                    this.maskHeight_ofBook = maskHeight_ofBook;
                    this.maskBoundLeft_ofBook = maskBoundLeft_ofBook;
                    this.maskBoundTop_ofBook = maskBoundTop_ofBook;
                    this.maskBoundWidth_ofBook = maskBoundWidth_ofBook;
                    this.maskBoundHeight_ofBook = maskBoundHeight_ofBook;
                    this.maskBoundRight_ofBook = maskBoundRight_ofBook;
                    this.maskBoundBottom_ofBook = maskBoundBottom_ofBook;
                }
            }

            /**
             * With zero margins the ratios cancel out: a 1000x800 bound and a 500x400 srcRectF
             * give ratio 0.5, all margins 0 and a mask size of exactly 500x400. Margins only
             * become non-zero if a BOUND_Oriented is built by hand with them.
             */
            public BoundOfBookCrop getOfBookCrop(RectF srcRectF) {
                // A zero boundWidth or boundHeight makes the ratio infinite, and zero times
                // infinity turns the margins into NaN.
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

                return new BoundOfBookCrop(
                        _maskWidth_ofBook,
                        _maskHeight_ofBook,
                        _bound_left,
                        _bound_top,
                        _src_width,
                        _src_height,
                        _bound_right,
                        _bound_bottom);
            }
        }

        /**
         * Null or empty MASK_ID yields 0.
         */
        public int getMASK_ID() {
            if(!TextUtils.isEmpty(MASK_ID)) {
                return Integer.parseInt(MASK_ID);
            }
            return 0;
        }

        public String getMaskThumbUrl() {
            String url = HOST + MASK_THUM;
            if (!URLUtil.isValidUrl(url)) {
                url = "https://" + url;
            }
            return url;
        }

        public String getMaskUrl() {
            String url = HOST + MASK;
            if (!URLUtil.isValidUrl(url)) {
                url = "https://" + url;
            }
            return url;
        }

        /**
         * boundRectF should come from getBoundRectOriented with the same orientation, since the
         * crop is taken from the rotated mask; Android's Bitmap.createBitmap throws
         * IllegalArgumentException if that rectangle extends past the rotated mask.
         */
        public Bitmap getMaskBitmap(Activity activity
                , Bitmap originalBitmap
                , BOUND_Oriented boundRectF
                , int orientation) throws ExecutionException, InterruptedException {
            if (originalBitmap == null) {
                return null;
            }

            // 기존이미지 width/height픽셀 얻기
            int bitmapWidthPixel = originalBitmap.getWidth();
            int bitmapHeightPixel = originalBitmap.getHeight();

            // 마스크 이미지 받기
            // 전체이미지 로드
            Bitmap maskBitmapTmp = Glide.with(activity).asBitmap().load(getMaskUrl()).submit().get();
            // Glide blocks here until the full-size mask is decoded, so this method must run off
            // the main thread.
            if (maskBitmapTmp == null) {
                return null;
            }
            Bitmap maskBitmap = BitmapUtils.getOrientedBitmap(maskBitmapTmp, orientation);
            if (maskBitmap == null) {
                return null;
            }
            // 마스크 이미지 크롭
            maskBitmap = Bitmap.createBitmap(maskBitmap, (int) boundRectF.boundLeft, (int) boundRectF.boundTop, (int) boundRectF.boundWidth, (int) boundRectF.boundHeight);
                    if (maskBitmap == null) {
                return null;
            }
            // 크롭된 마스크 이미지를 기존이미지 width/height픽셀로 스케일링
            Bitmap scaleMaskBitmap = Bitmap.createScaledBitmap(maskBitmap, bitmapWidthPixel, bitmapHeightPixel, false);
            if (scaleMaskBitmap == null) {
                return null;
            }
            // getAlphaImage receives the source and the mask at equal pixel size because of the
            // scaling step above, which uses filter=false and so skips bilinear smoothing.
            scaleMaskBitmap = BitmapUtils.getAlphaImage(originalBitmap, scaleMaskBitmap);
            return scaleMaskBitmap;
        }

    }
}
