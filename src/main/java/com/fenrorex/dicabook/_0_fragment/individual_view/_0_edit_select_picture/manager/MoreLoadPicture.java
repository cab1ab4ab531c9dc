/*
 * Builds the Intent for PictureSelectActivity off the main thread and launches it with request
 * code REQ_PICTURE. A progress dialog is shown before the background work and dismissed
 * afterwards. On the main thread, onPostExecute also calls notifyBtnLoading on the picture-list
 * fragment. In AI mode it first fetches API type info and stores it on the edit item's last
 * position info, which the Intent is built from.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.manager;

import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.EditSelectPictureFragment;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.activity.PictureSelectActivity;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.manager.ai.RequestGetApiType;
import com.fenrorex.dicabook.network.response.ResponseGetApiType;
import com.fenrorex.dicabook.utils.AndroidUtils;

public class MoreLoadPicture extends AsyncTask<Void, Void, Intent> {

    private final EditActivity1 mActivity;

    public MoreLoadPicture(EditActivity1 activity) {
        this.mActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // When the activity is finishing, no progress is shown, and doInBackground returns null.
        if (mActivity.isFinishing()) {
            return;
        }
        AndroidUtils.showProgress(mActivity);
    }

    @Override
    protected Intent doInBackground(Void... voids) {
        if (mActivity.isFinishing()) {
            return null;
        }

        // A blocking request, run here on the background thread; its result goes into the position
        // info passed to the picker.
        if (EditActivity1.sEditItem.isAIMode()) {
            ResponseGetApiType result = RequestGetApiType.getResponseGetApiType();
            EditActivity1.sEditItem.getmLastPositionInfo().setTypeInfo(result);
        }

        // ui_mode is reset to 0 on the shared position info before the Intent is built from it.
        EditActivity1.sEditItem.getmLastPositionInfo().ui_mode = 0;
        Intent intent = PictureSelectActivity
                .getIntent(mActivity, EditActivity1.sEditItem.getmLastPositionInfo());
        Gson gson = new Gson();
        // The extra is an empty string when there are no pictures, otherwise the JSON of
        // pictureDtoLists.
        String pictureDtoLists_json = "";
        if (EditActivity1.pictureDtoLists != null && !EditActivity1.pictureDtoLists.isEmpty()) {
            pictureDtoLists_json = gson.toJson(EditActivity1.pictureDtoLists);
        }
        intent.putExtra("intentPictureDtoListsJson", pictureDtoLists_json);

        return intent;
    }

    @Override
    protected void onPostExecute(Intent intent) {
        // Dismissed on every path, even when onPreExecute skipped showing it.
        AndroidUtils.dismissProgress();
        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if (individualViewFragment != null) {
            EditSelectPictureFragment editSelectPictureFragment = individualViewFragment.getPicListsFragment();
            if (editSelectPictureFragment != null) {
                editSelectPictureFragment.notifyBtnLoading();
            }
        }

        // A finishing activity stays finishing, so the null Intent from an early return is never
        // launched here.
        if (!mActivity.isFinishing()) {
            mActivity.startActivityForResult(intent, EditActivity1.REQ_PICTURE);
        }
        super.onPostExecute(intent);
    }
}
