/*
 * Prepares the preview screen in the background. It copies the item being edited into the
 * PreviewActivity and renumbers its pages. Back on the UI thread, it closes the progress dialog,
 * sets the screen title and calls initView(). If no item is available, it finishes the activity
 * instead.
 */
package com.fenrorex.dicabook.a6_preview.utils;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a6_preview.activity.PreviewActivity;
import com.fenrorex.dicabook.utils.AndroidUtils;

public class SelectEditItem extends AsyncTask<Void, Void, Void>{

    private String TAG = "SelectEditItem";

    PreviewActivity mActivity;

    public SelectEditItem(PreviewActivity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The progress dialog opens on the UI thread before the background work starts. It is
        // closed in onPostExecute.
        AndroidUtils.showProgress(mActivity);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // 편집 중인 데이터를 복사해 가져온다
            String sessionId = EditActivity1.sEditItem.getSessionId();
            // The preview works on a copy built with the same session id, not on the shared static
            // item. If this throws, the exception is printed and mEditItem keeps its earlier
            // value.
            mActivity.mEditItem = EditActivity1.sEditItem.copy(sessionId);
            // 데이터 다시 순서 설정하기.
            setSortIndex();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The dialog is dismissed before the finishing check, so it also closes when the activity
        // is already closing.
        AndroidUtils.dismissProgress();

        if(mActivity.isFinishing()) {	// 꺼져버리면 무시하고 간다.
            return;
        }

        if(mActivity.mEditItem != null) {

            mActivity.sCode = mActivity.mEditItem.getBookCover();

            String title = mActivity.mEditItem.getTitle();
            if (!TextUtils.isEmpty(title)) {
                mActivity.setTitle(title);
            } else {
                // This is the fallback title used when the item's title is null or empty.
                mActivity.setTitle(mActivity.getString(R.string.piece));
            }

            // initView runs after sCode and the title are set.
            mActivity.initView();

            Log.d(TAG, "onPreDraw:");
        } else {
            // With no copied item there is nothing to preview, so the screen closes.
            mActivity.finish();
        }
    }

    private void setSortIndex(){
        // Each page's index is set to its position in the list, so the third page gets index 2.
        for(int i = 0; i < mActivity.mEditItem.getPageDtoLists().size(); i++){
            mActivity.mEditItem.getPageDtoLists().get(i).setPageIndex(i);
        }
    }
}
