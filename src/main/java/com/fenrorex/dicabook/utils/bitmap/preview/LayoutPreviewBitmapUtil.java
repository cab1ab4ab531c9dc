/*
 * Starts building a page layout preview bitmap off the main thread. It wraps the page, size and
 * display flags in a LayoutPreviewBitmapAsync task and hands the finished bitmap to an
 * OnPreviewLayoutCreateListener. getLayoutPreviewBitmap starts a task right away and keeps it only
 * in a local, so imageTaskCancel cannot reach it. For a task that can be cancelled, call
 * setLayoutPreviewBitmap, then imageTaskStart, and later imageTaskCancel, all on the stored
 * imageTask field.
 */
package com.fenrorex.dicabook.utils.bitmap.preview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.data.edit.PageDto;

public class LayoutPreviewBitmapUtil {
    private String TAG = "LayoutPreviewBitmapUtil";
    private LayoutPreviewBitmapAsync imageTask;

    public LayoutPreviewBitmapUtil() {
    }

    public void getLayoutPreviewBitmap(Activity activity, EditItem editItem, int pagePos, PageDto pageDto, float willWidth, float willHeight, boolean isMonth, boolean isWeek, boolean isDay, boolean isDate, boolean isTextColor, boolean isBlock, boolean isPhoto, final OnPreviewLayoutCreateListener listener) {

        LayoutPreviewBitmapAsync imageTask = new LayoutPreviewBitmapAsync(activity, editItem, pagePos, pageDto, willWidth, willHeight, isMonth, isWeek, isDay, isDate, isTextColor, isBlock, isPhoto, listener);
        // THREAD_POOL_EXECUTOR lets several previews run in parallel, where plain execute() would
        // queue every AsyncTask in the app on one serial executor.
        imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // 취소 상황을 대비해서 직접 선언
    public void setLayoutPreviewBitmap(Activity activity, EditItem editItem, int pagePos, PageDto pageDto, float willWidth, float willHeight, boolean isMonth, boolean isWeek, boolean isDay, boolean isDate, boolean isTextColor, boolean isBlock, boolean isPhoto, final OnPreviewLayoutCreateListener listener) {
        // Only builds the task and stores it, replacing any earlier one; nothing runs until
        // imageTaskStart.
        imageTask = new LayoutPreviewBitmapAsync(activity, editItem, pagePos, pageDto, willWidth, willHeight, isMonth, isWeek, isDay, isDate, isTextColor, isBlock, isPhoto, listener);
    }

    // 미리보기 생성 작업 취소
    public void imageTaskCancel() {
        if (imageTask != null) {
            // cancel(true) also asks the framework to interrupt the worker thread if the task is
            // already running.
            imageTask.cancel(true);
        }
    }

    public void imageTaskStart() {
        if (imageTask != null) {
            // An AsyncTask runs only once, so a second call without a new setLayoutPreviewBitmap
            // makes the framework throw IllegalStateException.
            imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    public interface OnPreviewLayoutCreateListener {
        void onLayoutCreateListener(Bitmap bitmap);
    }

}
