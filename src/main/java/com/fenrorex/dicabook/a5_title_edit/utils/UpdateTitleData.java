/*
 * Copies the edited title from the title editor into the shared edit item on a background thread.
 * The activity's progress indicator is shown before the copy and dismissed after it. The callback
 * then runs on the main thread.
 */
package com.fenrorex.dicabook.a5_title_edit.utils;

import android.os.AsyncTask;

import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a5_title_edit.TitleEditActivity;

public class UpdateTitleData extends AsyncTask<Void, Void, Void> {
    TitleEditActivity mActivity;

    public interface UpdateTitleDataCallback {
        void end();
    }
    private final UpdateTitleDataCallback updateTitleDataCallback;

    public UpdateTitleData(TitleEditActivity titleEditActivity, UpdateTitleDataCallback updateTitleDataCallback) {
        super();
        mActivity = titleEditActivity;
        this.updateTitleDataCallback = updateTitleDataCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mActivity.showProgress(mActivity);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Any exception is printed and swallowed, so onPostExecute still dismisses the progress
        // indicator and calls end().
        try {
            EditActivity1.sEditItem.setTitleDto(mActivity.mItemDto);
            EditActivity1.sEditItem.setTitle(mActivity.mItemDto.getTextStr());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void param) {
        super.onPostExecute(param);

        mActivity.dismissProgress();
        // The callback is called with no null check, so callers must pass one.
        updateTitleDataCallback.end();
    }
}
