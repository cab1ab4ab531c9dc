/*
 * Builds, on a background thread, the intent that opens the picture selection screen from the
 * editor, then starts it for a result while a progress indicator is shown. The background step
 * refills the editor's static tempChangePicLists with a copy() of each entry of sPicLists. In AI
 * mode it also adds the matching type info as JSON, the AI flag and a count of distinct original
 * paths used by taken layouts. The progress indicator is shown in onPreExecute and dismissed in
 * onPostExecute, which launches the intent unless the activity is finishing.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.adapter;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenrorex.dicabook._0_photo_select._0_1photo_select.activity.PictureSelectActivity;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.PictureDto;
import com.fenrorex.dicabook.data.edit.LayoutDto;
import com.fenrorex.dicabook.data.edit.PageDto;
import com.fenrorex.dicabook.network.response.ResponseGetApiType;
import com.fenrorex.dicabook.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class MoreLoadPicture extends AsyncTask<Void, Void, Intent> {

    private final EditActivity1 mActivity;
    private final ResponseGetApiType responseGetApiType;

    public MoreLoadPicture(EditActivity1 activity, ResponseGetApiType responseGetApiType) {
        mActivity = activity;
        this.responseGetApiType = responseGetApiType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // When the activity is already finishing, no progress is shown here, but onPostExecute
        // still calls dismissProgress.
        if(mActivity.isFinishing()) { return; }
        AndroidUtils.showProgress(mActivity);
    }

    @Override
    protected Intent doInBackground(Void... params) {
        // A null intent reaches onPostExecute, where the same isFinishing check stops it from
        // being started.
        if(mActivity.isFinishing()) { return null; }
        Intent intent = PictureSelectActivity.getIntent(mActivity, 0, "", "", mActivity.sPictureStateType);
        intent.putExtra("sessionId", EditActivity1.sEditItem.getmSessionId());
        intent.putExtra("sPictureStateFolderName", mActivity.sPictureStateFolderName);

        // A new list is made on each run, holding each picture's copy() result in the same order
        // as sPicLists.
        EditActivity1.tempChangePicLists = new ArrayList<>();
        for(int i = 0; i < EditActivity1.sPicLists.size(); i++) {
            PictureDto pic = EditActivity1.sPicLists.get(i);
            EditActivity1.tempChangePicLists.add(pic.copy());
        }

        if (EditActivity1.sEditItem.isAIMode()) {
            if (responseGetApiType != null) {
                // Every TypeInfo whose bookType equals the book size is written under the same
                // key, so the last match wins; with no match, or with a null response, the extra
                // is left out.
                for (ResponseGetApiType.TypeInfo typeInfo : responseGetApiType.typeInfoLists) {
                    if (EditActivity1.sEditItem.mBookSize.equals(typeInfo.bookType)) {
                        Gson gson = new Gson();
                        String typeInfoStr = gson.toJson(typeInfo);
                        intent.putExtra("typeInfoStr", typeInfoStr);
                    }
                }
            }

            intent.putExtra("aiMode", EditActivity1.sEditItem.isAIMode());

            // A set, so a photo placed in several layouts counts once: taken layouts with paths a,
            // b, a give a count of 2.
            Set<String> original_paths = new HashSet<String>();

            ArrayList<PageDto> pageLists = EditActivity1.sEditItem.getPageArray();
            for (PageDto pageDto : pageLists) {
                ArrayList<LayoutDto> layoutLists = pageDto.getmLayoutArray();
                for (LayoutDto layoutDto : layoutLists) {
                    // Layouts that are not taken, or whose original_path is null or empty, are not
                    // counted.
                    if (layoutDto.isTaken) {
                        if (!TextUtils.isEmpty(layoutDto.original_path)) {
                            original_paths.add(layoutDto.original_path);
                        }
                    }
                }
            }

            intent.putExtra("aiMode_layoutPicCnt", original_paths.size());
        }

        return intent;
    }

    @Override
    protected void onPostExecute(Intent intent) {
        AndroidUtils.dismissProgress();
        if(!mActivity.isFinishing()) {
            // The outcome comes back to the activity's onActivityResult under request code 9001.
            mActivity.startActivityForResult(intent, 9001);
        }
        super.onPostExecute(intent);
    }
}
