/*
 * Loads one layout image through a Glide request on a two-thread pool, corrects its orientation,
 * and hands the result to a callback on the UI thread. getBitmapAsync copies its arguments into
 * instance fields and queues a GetBitmapRunnable. On a pool thread, the runnable calls
 * getBitmapSync, which reads those fields to choose the path, the decode size and the orientation.
 * The bitmap can pass through two matrix steps: first the EXIF orientation, for full-size cloud
 * images only, then the layout's uiImageOrientation.
 */
package com.fenrorex.dicabook.manager.getbitmap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.RequestBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.utils.AndroidUtils;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GetBitmapManger {
    private static final String TAG = GetBitmapManger.class.getSimpleName();

    /**
     * These are set by getBitmapAsync and read later by getBitmapSync on a pool thread, so a
     * second getBitmapAsync call on the same instance replaces them for any run that has not yet
     * read them.
     */
    private Activity mActivity;
    private LayoutDto layoutDto;

    private boolean isThumb;
    private float viewW, viewH;

    /**
     * Two worker threads, shared by every instance and created on the first getBitmapAsync call.
     */
    private static ExecutorService executorService;

    /**
     * Returns at once. If the activity is finishing when the task starts, the callback is not
     * called; otherwise it later receives the bitmap, or null on any failure, on the UI thread.
     */
    public void getBitmapAsync(Activity activity, LayoutDto layoutDto, int viewW, int viewH, boolean isThumb, GetBitmap_Callback getBitmap_callback) {
        this.mActivity = activity;
        this.layoutDto = layoutDto;
        this.isThumb = isThumb;
        this.viewW = viewW;
        this.viewH = viewH;
        if (executorService == null)
            executorService = Executors.newFixedThreadPool(2);
        GetBitmapRunnable getBitmapRunnable = new GetBitmapRunnable(activity, getBitmap_callback);
        executorService.execute(getBitmapRunnable);
    }

    class GetBitmapRunnable implements Runnable {
        private final GetBitmap_Callback getBitmap_callback;
        private final Activity mActivity;

        public GetBitmapRunnable(Activity activity, GetBitmap_Callback getBitmap_callback) {
            this.getBitmap_callback = getBitmap_callback;
            this.mActivity = activity;
        }

        /**
         * Stays null when getBitmapSync throws, so the callback gets either a bitmap or null.
         */
        Bitmap bitmap = null;

        @Override
        public void run() {
            if (mActivity.isFinishing())
                return;

            try {
                bitmap = getBitmapSync();
            } catch (Exception e) {
                // Failures are reported to Crashlytics with the activity class prepended instead
                // of being rethrown, so the callback below still runs.
                String err = mActivity.getClass() + "\n" + Log.getStackTraceString(e);
                FirebaseCrashlytics.getInstance().recordException(new Exception(err));
                Log.e(TAG, err);
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getBitmap_callback.get(bitmap);
                }
            });
        }
    }

    /**
     * Reads the fields set by getBitmapAsync, so layoutDto must be set before it runs; it blocks
     * on Glide's submit().get().
     */
    public Bitmap getBitmapSync() throws ExecutionException, InterruptedException, IOException {
        int int_viewW = (int) viewW;
        int int_viewH = (int) viewH;
        int uiImageOrientation = this.layoutDto.uiImageOrientation;
        String imagePath = this.layoutDto.original_path;
        // Only a cloud thumbnail request uses thumb_path; local images and full-size cloud images
        // use original_path.
        if (this.layoutDto.isCloud && isThumb)
            imagePath = this.layoutDto.thumb_path;

        // An empty path or a zero width or height gives null without starting a load.
        if (TextUtils.isEmpty(imagePath) || viewW == 0 || viewH == 0) {
            return null;
        }

        Bitmap bitmap = null;

        RequestBuilder<Bitmap> builder = AndroidUtils.getRequestBuilder_Path_Accurate(mActivity, imagePath, imagePath, null, this.layoutDto.isCloud, isThumb, int_viewW, int_viewH, false, true);
        if (builder == null)
            return null;

        // For full-size cloud images the EXIF orientation is read and applied here; load errors in
        // this branch propagate to the caller, unlike in the other branch.
        if (this.layoutDto.isCloud && !isThumb) {
            int exifOrientation = AndroidUtils.getExifOrientation(imagePath, true);
            bitmap = builder.submit().get();
            Matrix matrix = new Matrix();
            // setScale resets the matrix and postRotate applies after it, so each flip case
            // mirrors horizontally first and then rotates; FLIP_VERTICAL, for example, is a
            // horizontal mirror plus 180 degrees, which equals a vertical mirror.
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
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } else {
            // A load failure is recorded along with the path, thumb path, cloud flag and size, and
            // leaves bitmap null, which the rest of the method passes through.
            try {
                bitmap = builder.submit().get();
            } catch (Exception e) {
                String msg = "";
                msg += ("imagePath:" + this.layoutDto.original_path);
                msg += ("\tthumb:" + this.layoutDto.thumb_path);
                msg += ("\t isCloud" + this.layoutDto.isCloud);
                msg += ("\toverrideW/H: " + int_viewW + "/" + int_viewH);

                FirebaseCrashlytics.getInstance().recordException(e);
                FirebaseCrashlytics.getInstance().recordException(new Exception(msg));
            }
        }

        // The layout's own orientation is applied on top, whatever the source: values 1 to 7
        // select a rotation, a mirror or both, and any other non-zero value leaves an identity
        // matrix, so only a copy is made.
        if (bitmap != null && uiImageOrientation != 0) {
            Matrix matrix = new Matrix();
            if (uiImageOrientation == 1) {
                matrix.postRotate(180);
            } else if (uiImageOrientation == 2) {
                matrix.postRotate(-90);
            } else if (uiImageOrientation == 3) {
                matrix.postRotate(90);
            } else if (uiImageOrientation == 4) {
                matrix.setScale(-1, 1);
            } else if (uiImageOrientation == 5) {
                matrix.setScale(-1, 1);
                matrix.postRotate(180);
            } else if (uiImageOrientation == 6) {
                matrix.setScale(-1, 1);
                matrix.postRotate(-90);
            } else if (uiImageOrientation == 7) {
                matrix.setScale(-1, 1);
                matrix.postRotate(90);
            }

            // Filtering is off in this pass, while the EXIF pass above uses it.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
        return bitmap;
    }

    /**
     * Called on the UI thread; the bitmap may be null.
     */
    public interface GetBitmap_Callback {
        void get(Bitmap bitmap);
    }
}
