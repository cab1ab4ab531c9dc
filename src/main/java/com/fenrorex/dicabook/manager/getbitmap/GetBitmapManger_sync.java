/*
 * Produces a bitmap exactly the size of the view, showing the layout's cropped image, and blocks
 * the calling thread until a worker in a shared three-thread pool finishes. getBitmap_Sync submits
 * a GetBitmapCallable and waits on a CountDownLatch, which the callable releases on each of its
 * exits. It then reads the GetBitmapCallableResult, which carries either the bitmap or the
 * exception. The callable gets a decode size and a crop from PhotoBookUtils and loads through
 * Glide, with ImageLoader retrying full-size cloud loads. It then corrects EXIF and layout
 * orientation, rescales when the loaded size drifts from the target, and draws the crop onto a
 * fresh ARGB_8888 canvas. Failures reach the caller as null.
 */
package com.fenrorex.dicabook.manager.getbitmap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.RequestBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook._0_fragment.individual_view.dto.ChangeRatioData;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.bitmap.BitmapUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class GetBitmapManger_sync {
    private static final String TAG = GetBitmapManger_sync.class.getSimpleName();


    private static ExecutorService executorService;

    /**
     * Synchronized, so concurrent first calls create only one pool, which every later caller
     * reuses.
     */
    public synchronized static ExecutorService getExecutorService() {
        if (executorService == null)
            executorService = Executors.newFixedThreadPool(3);
        return executorService;
    }

    /**
     * Blocks until the image is ready. Returns the composed bitmap, or null when the activity is
     * finishing, the callable reports an exception, or no bitmap was produced. Errors are only
     * logged here; Crashlytics reporting happens inside the callable.
     */
    public Bitmap getBitmap_Sync(Activity mActivity, LayoutDto layoutDto, int viewW, int viewH, boolean isThumb) {
        executorService = getExecutorService();

        CountDownLatch countDownLatch = new CountDownLatch(1);
        Callable<GetBitmapCallable.GetBitmapCallableResult> callable_get = new GetBitmapCallable(mActivity, countDownLatch, layoutDto, viewW, viewH, isThumb);

        GetBitmapCallable.GetBitmapCallableResult getBitmapCallableResult = null;
        try {
            Future<GetBitmapCallable.GetBitmapCallableResult> result = executorService.submit(callable_get);
            // The callable counts the latch down on its early return and in its finally block, so
            // this wait ends on every path; result.get() then returns without waiting further, or
            // throws ExecutionException if call() itself threw.
            countDownLatch.await();
            getBitmapCallableResult = result.get();
            // A stored exception is rethrown only to reach the shared catch below. When the
            // activity is finishing, call() returns null, so this field access throws
            // NullPointerException and lands there too.
            if(getBitmapCallableResult.e != null)
                throw getBitmapCallableResult.e;
            if(getBitmapCallableResult.bitmap == null)
                throw new Exception("getBitmap_Sync 1");
            return getBitmapCallableResult.bitmap;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
        return null;
    }

    static class GetBitmapCallable implements java.util.concurrent.Callable<GetBitmapCallable.GetBitmapCallableResult> {
        private final Activity mActivity;
        private final CountDownLatch countDownLatch;
        private final LayoutDto layoutDto;
        private final float viewW, viewH;
        private final boolean isThumb;

        public GetBitmapCallable(Activity mActivity, CountDownLatch countDownLatch, LayoutDto layoutDto, int viewW, int viewH, boolean isThumb) {
            this.mActivity = mActivity;
            this.countDownLatch = countDownLatch;
            this.layoutDto = layoutDto;
            this.viewW = viewW;
            this.viewH = viewH;
            this.isThumb = isThumb;
        }

        @Override
        public GetBitmapCallableResult call() throws Exception {
            // Counted down here because this return skips the finally block below; without it,
            // getBitmap_Sync would wait forever.
            if (mActivity.isFinishing()) {
                countDownLatch.countDown();
                return null;
            }
            Log.d(TAG, viewW + " / " + viewH);

            GetBitmapCallableResult getBitmapCallableResult;
            try {
                String cloudPath = layoutDto.original_path;
                String thumbPath = layoutDto.thumb_path;
                RectF layoutF = layoutDto.getLayoutRectF();
                // This and the later numbered exceptions are caught by the outer catch and
                // returned inside the result, not thrown to the executor.
                if (TextUtils.isEmpty(cloudPath) || (int) viewW == 0 || (int) viewH == 0 || layoutF == null) {
                    throw new Exception("GetBitmapCallable 1");
                }

                float uiImgWidth_MAX = layoutDto.getImageWidth_UIMode();
                float uiImgHeight_MAX = layoutDto.getImageHeight_UIMode();
                RectF crop_UI_unDoneMode = layoutDto.getCropRectF();
                // Without a saved crop, a default crop is derived from the UI-mode image size and
                // the layout rectangle's size.
                if (crop_UI_unDoneMode == null)
                    crop_UI_unDoneMode = PhotoBookUtils.getDefaultCropRect(uiImgWidth_MAX, uiImgHeight_MAX, layoutF.width(), layoutF.height());
                // The returned data drives the rest of the method. overrideW/H is the decode size,
                // and viewImgWUi/H is the size to rescale to when the decode drifts. viewCropRect
                // is the region shown, and overrideRatio chooses between cropping and stretching
                // or drawing at an offset.
                ChangeRatioData imgRectOfMaxOverride = PhotoBookUtils.getImgRectOfMaxOverride(crop_UI_unDoneMode,
                        layoutDto.getImageWidth(), layoutDto.getImageHeight(), uiImgWidth_MAX, uiImgHeight_MAX, viewW, viewH, PhotoBookUtils.MAX_OVERRIDE);

                int uiImgOrientation = layoutDto.uiImageOrientation;

                RequestBuilder<Bitmap> builder;
                builder = AndroidUtils.getRequestBuilder_Path_Accurate(mActivity, cloudPath, thumbPath, null,
                        layoutDto.isCloud, isThumb, imgRectOfMaxOverride.overrideW, imgRectOfMaxOverride.overrideH, false, true);
                if (builder == null) {
                    throw new Exception("GetBitmapCallable 2");
                }

                Bitmap viewImgMap = null;
                try {
                    // Full-size cloud images go through ImageLoader, which returns null instead of
                    // throwing after three failed attempts; hence the null check.
                    if (layoutDto.isCloud && !isThumb) {
                        int exifOrientation = AndroidUtils.getExifOrientation(cloudPath, true);
                        viewImgMap = new ImageLoader().loadBitmapWithRetry(builder);
                        if (viewImgMap == null) {
                            throw new Exception("GetBitmapCallable 3");
                        }
                        Matrix matrix = new Matrix();
                        // Uses the same EXIF mapping as GetBitmapManger: because setScale resets
                        // the matrix, each flip case mirrors horizontally first and then rotates.
                        if (exifOrientation != ExifInterface.ORIENTATION_NORMAL) {
                            if (exifOrientation == ExifInterface.ORIENTATION_FLIP_HORIZONTAL) {
                                matrix.setScale(-1, 1);
                            } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                                matrix.postRotate(180);
                            } else if (exifOrientation == ExifInterface.ORIENTATION_FLIP_VERTICAL) {
                                matrix.setScale(-1, 1);
                                matrix.postRotate(180);
                            } else if (exifOrientation == ExifInterface.ORIENTATION_TRANSPOSE) {
                                matrix.setScale(-1, 1);
                                matrix.postRotate(-90);
                            } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                                matrix.postRotate(-90);
                            } else if (exifOrientation == ExifInterface.ORIENTATION_TRANSVERSE) {
                                matrix.setScale(-1, 1);
                                matrix.postRotate(90);
                            } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                                matrix.postRotate(90);
                            }
                            viewImgMap = Bitmap.createBitmap(viewImgMap, 0, 0, viewImgMap.getWidth(), viewImgMap.getHeight(), matrix, true);
                        }
                        // Here w and h are aspect ratios, not sizes. An override of 1200x800 gives
                        // 1.5 and a loaded 800x1200 gives about 0.67; the difference of 0.83
                        // exceeds 0.1, so the bitmap is rescaled. Only a target wider than the
                        // load triggers this; a loaded image that is wider keeps its size.
                        float w = (float) imgRectOfMaxOverride.overrideW / (float) imgRectOfMaxOverride.overrideH;
                        float h = (float) viewImgMap.getWidth() / (float) viewImgMap.getHeight();
                        if (w - h > 0.1f) {
                            viewImgMap = BitmapUtils.createScaledBitmap(viewImgMap, imgRectOfMaxOverride.viewImgWUi, imgRectOfMaxOverride.viewImgHUi, true);
                        }
                    } else {
                        viewImgMap = builder.submit().get();

                        // Only widths are compared here, as a relative difference. overrideW 1000
                        // with a loaded width of 980 gives 0.02 and a rescale, while 995 gives
                        // 0.005 and no change.
                        float f = imgRectOfMaxOverride.overrideW;
                        float w = f - viewImgMap.getWidth();
                        float floatValue = Math.abs(w / f);
                        if (floatValue > 0.01f) {        // 100 : 99.6
                            viewImgMap = BitmapUtils.createScaledBitmap(viewImgMap, imgRectOfMaxOverride.viewImgWUi, imgRectOfMaxOverride.viewImgHUi, true);
                        }
                    }
                } catch (ExecutionException | InterruptedException e) {
                    // Load errors and interruptions are logged to Crashlytics and replaced by a
                    // numbered exception; other exceptions go straight to the outer catch.
                    FirebaseCrashlytics.getInstance().log(e.toString());
                    throw new Exception("GetBitmapCallable 4");
                }

                // The layout's own orientation follows the EXIF step: values 1 to 7 select a
                // rotation, a horizontal mirror, or a mirror and then a rotation, and any other
                // non-zero value leaves an identity matrix.
                if (uiImgOrientation != 0) {
                    Matrix matrix = new Matrix();

                    if (uiImgOrientation == 1) {
                        matrix.postRotate(180);
                    } else if (uiImgOrientation == 2) {
                        matrix.postRotate(-90);
                    } else if (uiImgOrientation == 3) {
                        matrix.postRotate(90);
                    } else if (uiImgOrientation == 4) {
                        matrix.setScale(-1, 1);
                    } else if (uiImgOrientation == 5) {
                        matrix.setScale(-1, 1);
                        matrix.postRotate(180);
                    } else if (uiImgOrientation == 6) {
                        matrix.setScale(-1, 1);
                        matrix.postRotate(-90);
                    } else if (uiImgOrientation == 7) {
                        matrix.setScale(-1, 1);
                        matrix.postRotate(90);
                    }
                    if (viewImgMap == null) {
                        throw new Exception("GetBitmapCallable 5");
                    }
                    viewImgMap = Bitmap.createBitmap(viewImgMap, 0, 0, viewImgMap.getWidth(), viewImgMap.getHeight(), matrix, true);
                }

                // On success the output has exactly the view's width and height; any area the
                // drawn image does not cover stays transparent.
                Bitmap viewBitmap = BitmapUtils.createBitmap((int) viewW, (int) viewH, Bitmap.Config.ARGB_8888);
                if (viewBitmap == null) {
                    throw new Exception("GetBitmapCallable 6");
                }
                Canvas viewCanvas = new Canvas(viewBitmap);

                // With a ratio other than 1, the crop region is cut out and stretched to the view
                // size. With ratio 1, the whole image is drawn unscaled, shifted so the crop's
                // top-left corner lands at the canvas origin; a crop at left 50, top 30 draws the
                // image at (-50, -30), and the canvas bounds clip the rest.
                if (imgRectOfMaxOverride.overrideRatio != 1) {
                    Bitmap cropImg;
                    // Crop coordinates are truncated to ints, so fractional edges are dropped.
                    int l = (int) imgRectOfMaxOverride.viewCropRect.left;
                    int t = (int) imgRectOfMaxOverride.viewCropRect.top;
                    int w = (int) imgRectOfMaxOverride.viewCropRect.width();
                    int h = (int) imgRectOfMaxOverride.viewCropRect.height();
                    cropImg = BitmapUtils.createBitmap(viewImgMap, l, t, w, h);
                    if (cropImg == null) {
                        throw new Exception("GetBitmapCallable 7");
                    }
                    cropImg = BitmapUtils.createScaledBitmap(cropImg, (int) viewW, (int) viewH, true);
                    if (cropImg == null) {
                        throw new Exception("GetBitmapCallable 8");
                    }
                    BitmapUtils.drawBitmap(viewCanvas, cropImg, 0, 0, null);
                } else {
                    float x = -imgRectOfMaxOverride.viewCropRect.left;
                    float y = -imgRectOfMaxOverride.viewCropRect.top;
                    if (viewImgMap == null) {
                        throw new Exception("GetBitmapCallable 9");
                    }
                    BitmapUtils.drawBitmap(viewCanvas, viewImgMap, x, y, null);
                }

                getBitmapCallableResult = new GetBitmapCallableResult();
                getBitmapCallableResult.bitmap = viewBitmap;
            } catch (Exception e){
                String err = mActivity.getClass() + "\n" + Log.getStackTraceString(e);
                FirebaseCrashlytics.getInstance().recordException(new Exception(err));
                Log.e(TAG, err);

                getBitmapCallableResult = new GetBitmapCallableResult();
                getBitmapCallableResult.e = e;
            } finally {
                // Runs on both success and failure, after the result is built, and releases the
                // waiting caller.
                countDownLatch.countDown();
            }

            return getBitmapCallableResult;
        }

        /**
         * call() sets exactly one of these fields when it returns a result: bitmap on success, e
         * on failure.
         */
        static class GetBitmapCallableResult {
            Bitmap bitmap;
            Exception e;
        }
    }

    /**
     * Gives a Glide request up to three attempts and sleeps two seconds after each failed attempt
     * except the last, so a request that keeps failing adds about four seconds of waiting before
     * null is returned.
     */
    public static class ImageLoader {
        private static final int MAX_RETRY_COUNT = 3;
        private static final int RETRY_DELAY_SECONDS = 2;

        public Bitmap loadBitmapWithRetry(RequestBuilder<Bitmap> builder) {
            int retryCount = 0;
            while (retryCount < MAX_RETRY_COUNT) {
                try {
                    return builder.submit().get();
                } catch (InterruptedException | ExecutionException e) {
                    retryCount++;
                    if (retryCount < MAX_RETRY_COUNT) {
                        try {
                            TimeUnit.SECONDS.sleep(RETRY_DELAY_SECONDS);
                        } catch (InterruptedException ex) {
                            // An interruption during the back-off sleep restores the thread's
                            // interrupt flag and gives up at once with null.
                            Thread.currentThread().interrupt();
                            return null;
                        }
                        continue;
                    } else {
                        // After the third failure the trace is printed and the loop ends, so null
                        // is returned; the caller treats that as a failure.
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }
    }
}
