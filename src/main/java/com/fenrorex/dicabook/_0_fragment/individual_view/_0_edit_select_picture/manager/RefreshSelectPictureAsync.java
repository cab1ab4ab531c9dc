/*
 * Rebuilds EditSelectPictureFragment.mNowSelectedImages from EditActivity1.pictureDtoLists on a
 * background thread. Every picture becomes a photo cell, followed by a load-more cell, an optional
 * auto-put cell, and empty cells that pad the list to fill the visible grid. onPostExecute then
 * hands the list to the adapter through setAdapterOrNotify and updates the shown count. It also
 * hides the optional progress and calls the end callback. The adapter drops taps while the
 * activity's refreshSelectPictureAsync task is not finished.
 */
package com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.manager;

import android.os.AsyncTask;
import android.util.Log;

import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.EditSelectPictureFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.data.PictureDto;

import java.util.ArrayList;

public class RefreshSelectPictureAsync extends AsyncTask<Void, Void, Void> {

    private final String TAG = "RefreshSelectPictureAsync";
    private final EditActivity1 mActivity;
    /**
     * Controls both showing the thread progress in onPreExecute and dismissing it in
     * onPostExecute.
     */
    private final boolean isShowProgress;
    /**
     * May be null; when set, end() is called once the adapter has been updated.
     */
    private RefreshPicInterface refreshPicInterface;

    public RefreshSelectPictureAsync(EditActivity1 activity, boolean isShowProgress, RefreshPicInterface refreshPicInterface) {
        this.mActivity = activity;
        this.refreshPicInterface = refreshPicInterface;
        this.isShowProgress = isShowProgress;
    }

    public interface RefreshPicInterface {
        void end();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isShowProgress) {
            IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
            if (individualViewFragment != null) {
                individualViewFragment.showThreadProgress();
            }
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
        if (individualViewFragment == null) {
            return null;
        }

        EditSelectPictureFragment pictureListsFragment = individualViewFragment.getPicListsFragment();
        if (pictureListsFragment == null) {
            return null;
        }

        if (mActivity.isFinishing()) {
            return null;
        }

        if (EditActivity1.sEditItem == null) {
            return null;
        }

        // A null list means the fragment has not set up its grid yet, so no rebuild is done.
        if (pictureListsFragment.mNowSelectedImages == null) {
            return null;
        }

        pictureListsFragment.mNowSelectedImages = new ArrayList<PictureDto>();

        // Mutates the shared DTOs. The copy below holds the same objects, so every picture in
        // pictureDtoLists becomes a photo cell in both lists.
        for (PictureDto pictureDto : EditActivity1.pictureDtoLists) {
            pictureDto.btn_type = PictureDto.BTN_TYPE.BTN_TYPE_PICTURE;
        }

        pictureListsFragment.mNowSelectedImages = new ArrayList<>(EditActivity1.pictureDtoLists);

        PictureDto btn_load_click = new PictureDto();
        btn_load_click.btn_type = PictureDto.BTN_TYPE.BTN_TYPE_LOAD_MORE;
        pictureListsFragment.mNowSelectedImages.add(btn_load_click);

        Log.d(TAG, "isBlockAI: " + EditActivity1.isBlockAiMode);
        // Auto-put rule: in AI mode that is not blocked, the cell is added while AI is proceeding
        // (the adapter shows it as cancel) or when pictures exist. Outside AI mode it is added
        // only when pictures exist. When AI mode is blocked, no auto-put cell is added.
        if (EditActivity1.sEditItem.isAIMode() && !EditActivity1.isBlockAiMode) {
            if (EditActivity1.sEditItem.isAIProceeding) {
                PictureDto btn_auto_put = new PictureDto();
                btn_auto_put.btn_type = PictureDto.BTN_TYPE.BTN_TYPE_AUTO_PUT;

                // Inserting at size() appends, so the auto-put cell always follows the load-more
                // cell.
                pictureListsFragment.mNowSelectedImages.add(pictureListsFragment.mNowSelectedImages.size(), btn_auto_put);
            } else if (!EditActivity1.pictureDtoLists.isEmpty()) {
                PictureDto btn_auto_put = new PictureDto();
                btn_auto_put.btn_type = PictureDto.BTN_TYPE.BTN_TYPE_AUTO_PUT;

                pictureListsFragment.mNowSelectedImages.add(pictureListsFragment.mNowSelectedImages.size(), btn_auto_put);
            }
        } else {
            if (!EditActivity1.sEditItem.isAIMode() && !EditActivity1.pictureDtoLists.isEmpty()) {
                PictureDto btn_auto_put = new PictureDto();
                btn_auto_put.btn_type = PictureDto.BTN_TYPE.BTN_TYPE_AUTO_PUT;

                pictureListsFragment.mNowSelectedImages.add(pictureListsFragment.mNowSelectedImages.size(), btn_auto_put);
            }
        }

        // A height of 0 means the view is not laid out yet, so the list is returned without empty
        // padding cells.
        int height = pictureListsFragment.recyclerview_picture.getHeight();
        if (height == 0) {
            return null;
        }

        // Rows that fit in the visible height; pad the grid with empty cells up to a full screen
        pictureListsFragment.hCnt = Math.round((float) height / (float) pictureListsFragment.imgViewW);
        pictureListsFragment.MAX_CNT_IN_LAYOUT = pictureListsFragment.hCnt * 6;

        // When the list already fills the layout, no padding is added, and EMPTY_PICTURE_CNT keeps
        // its previous value.
        if (pictureListsFragment.mNowSelectedImages.size() < pictureListsFragment.MAX_CNT_IN_LAYOUT) {
            pictureListsFragment.EMPTY_PICTURE_CNT = pictureListsFragment.MAX_CNT_IN_LAYOUT - pictureListsFragment.mNowSelectedImages.size();
            int i = 0;
            while (i < pictureListsFragment.EMPTY_PICTURE_CNT) {
                PictureDto emptyDto = new PictureDto();
                emptyDto.btn_type = PictureDto.BTN_TYPE.BTN_TYPE_NONE;
                pictureListsFragment.mNowSelectedImages.add(emptyDto);
                i++;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // The fragment is looked up again because it may have gone away while the background work
        // ran.
        if (mActivity.getIndividualViewFragment() == null) {
            return;
        }

        EditSelectPictureFragment pictureListsFragment = mActivity.getIndividualViewFragment().getPicListsFragment();
        if (pictureListsFragment == null) {
            return;
        }

        // Runs on the main thread, so the adapter picks up the rebuilt list here.
        pictureListsFragment.setAdapterOrNotify();

        pictureListsFragment.setShowingPuttingPicCount();

        if (isShowProgress) {
            IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
            if (individualViewFragment != null) {
                individualViewFragment.dismissThreadProgress();
            }
        }

        // The early returns above skip both the progress dismissal and this callback.
        if (refreshPicInterface != null) {
            refreshPicInterface.end();
        }
    }
}
