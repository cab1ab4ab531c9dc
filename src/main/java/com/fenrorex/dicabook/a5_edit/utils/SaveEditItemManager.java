/*
 * Saves the shared EditActivity1.sEditItem to the basket in a background AsyncTask, with a
 * progress indicator shown for the whole run. On success it replaces sEditItem with the item the
 * basket insert returns and rebuilds the individual view. If a picture list exists, it first runs
 * a picture refresh and continues from that task's end callback. afterSave then dismisses the
 * progress and acts on SAVE_MODE: a popup offering the basket, a return home, or opening the
 * basket screen. A null or unsuccessful result shows a failure popup instead.
 */
package com.fenrorex.dicabook.a5_edit.utils;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.manager.RefreshSelectPictureAsync;
import com.fenrorex.dicabook._0_fragment.individual_view.event.EditItemSave;
import com.fenrorex.dicabook._0_fragment.total_view.TotalViewFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a7_basket.StorageBasketActivity;
import com.fenrorex.dicabook.data.ProcessBasket;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.enum_.EditIntroMode;
import com.fenrorex.dicabook.enum_.EditMode;
import com.fenrorex.dicabook.log.airbridge.event._2_added_to_cart.Air_AddedToCart;
import com.fenrorex.dicabook.manager.ProcessBasketManager;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

public class SaveEditItemManager {

    private static String TAG = SaveEditItemManager.class.getSimpleName();

    public static void saveEditItem(EditActivity1 mActivity, EditItemSave.SAVE_MODE mode) {
        // AsyncTask.execute must be called on the main thread; progress shows in onPreExecute
        // before the background work starts.
        new SaveEditItemAsync(mActivity, mode).execute();
    }

    public static class SaveEditItemAsync extends AsyncTask<Object, Void, ProcessBasket> {

        private final EditActivity1 mActivity;
        private final EditItemSave.SAVE_MODE mode;

        public SaveEditItemAsync(EditActivity1 mActivity, EditItemSave.SAVE_MODE mode) {
            this.mActivity = mActivity;
            this.mode = mode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            AndroidUtils.showProgress(mActivity);
        }

        @Override
        protected ProcessBasket doInBackground(Object[] objects) {
            try {
                if (mActivity == null) return null;

                // The flag is read before processInsertBasket so it can be copied onto the item
                // that call returns.
                boolean isAIProceeding = EditActivity1.sEditItem.isAIProceeding;

                ProcessBasketManager manager = new ProcessBasketManager();
                ProcessBasket processBasket = manager.processInsertBasket();

                if(processBasket.resultEditItem != null) { // 바구니 넣을때 업데이트된 sEditItem id 가져옴
                    processBasket.resultEditItem.setIsAIProceeding(isAIProceeding);
                } else {
                    // When the insert returns no updated item, the current shared item is carried
                    // forward unchanged.
                    processBasket.resultEditItem = EditActivity1.sEditItem;
                }

                return processBasket;
            } catch (Exception e) {
                // Any exception is reported to Crashlytics and becomes a null result, which
                // onPostExecute handles as a failure.
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ProcessBasket processBasket) {
            super.onPostExecute(processBasket);

            // Failure dismisses the progress here itself, because afterSave, the usual place for
            // it, is not reached on this path.
            if (processBasket == null || !processBasket.isSuccess) {
                AndroidUtils.dismissProgress();
                String text = mActivity.getResources().getString(R.string.fail_save_basket);
                PopupUtil.showBasicPopup(mActivity, text, null, PopupBase.UI_MODE_OPTION);
                return;
            }

            // Replaced before the views are rebuilt, so initLayout and the later steps read the
            // item returned by the basket insert.
            EditActivity1.sEditItem = processBasket.resultEditItem;

            IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment(); // 개별뷰 처리.
            TotalViewFragment totalViewFragment = mActivity.getTotalViewFragment();

            // The individual view takes precedence; the total view is used only when no individual
            // view fragment exists.
            if (individualViewFragment != null) {
                individualViewFragment.initLayout();

                if (individualViewFragment.getPicListsFragment() != null) {
                    // The refresh task is kept on the activity, and its end callback continues the
                    // save flow once the pictures are refreshed.
                    mActivity.refreshSelectPictureAsync = new RefreshSelectPictureAsync(mActivity, true, new RefreshSelectPictureAsync.RefreshPicInterface() {
                        @Override
                        public void end() {
                            getUploadWebBookIdAfterSave(mActivity, processBasket.resultEditItem, mode);
                        }
                    });
                    mActivity.refreshSelectPictureAsync.execute();
                } else {
                    getUploadWebBookIdAfterSave(mActivity, processBasket.resultEditItem, mode);
                }
            } else if (totalViewFragment != null) {
                getUploadWebBookIdAfterSave(mActivity, processBasket.resultEditItem, mode);
            }
        }
    }

    private static void getUploadWebBookIdAfterSave(EditActivity1 mActivity, EditItem editItem, EditItemSave.SAVE_MODE mode) {
        afterSave(mActivity, mode);
    }

    /**
     * Dismisses the progress first, then branches on the mode.
     */
    public static void afterSave(EditActivity1 mActivity, EditItemSave.SAVE_MODE mode) {
        AndroidUtils.dismissProgress();

        if(mode == EditItemSave.SAVE_MODE.SAVE){
            String text_move_basket = mActivity.getResources().getString(R.string.text_move_basket);
            String text_cancel_picture = mActivity.getResources().getString(R.string.edit_save_cancel_picture);
            // The cancel button label changes when the edit mode is EDIT_BEAUTY.
            String cancel_text = EditActivity1.sEditItem._sEditMode.equals(EditMode.EDIT_BEAUTY) ? mActivity.getResources().getString(R.string.edit_save_cancel_beauty) : text_cancel_picture;

            PopupUtil.showBasicPopup(mActivity, text_move_basket, mActivity.getString(R.string.edit_save_ok), cancel_text,
                    new DialogInterface.OnClickListener() {
                        // Only the confirm button has a listener: it clears the saved temp data
                        // and opens the basket, while cancel just closes the popup.
                        public void onClick(DialogInterface dialog, int whichButton) {
                            removeTempDataDto_whenMoveBasket();
                            PhotoBookUtils.actBasket(mActivity, true);
                        }
                    },
                    null, PopupBase.UI_MODE_CANCEL_OPTION);
        } else if (mode == EditItemSave.SAVE_MODE.SAVE_AND_EXIT) {
            mActivity.goHome(true);
        } else if (mode == EditItemSave.SAVE_MODE.SAVE_MOVE_BASKET) {
            if(mActivity != null){
                Air_AddedToCart.addedToCart(EditActivity1.sEditItem);
                // Removes any basket screen already open before a new one is started for REQ_SAVE.
                mActivity.removeExistActivity(StorageBasketActivity.TAG);
            }

            removeTempDataDto_whenMoveBasket();
            mActivity.startActivityForResult(StorageBasketActivity.getIntent(mActivity, StorageBasketActivity.BASKET_MODE_BASKET), EditActivity1.REQ_SAVE);
        }
    }

    /**
     * Deletes the locally saved temp data for this cover only in the CONTINUE, NEW and KEEP intro
     * modes; any other mode keeps it.
     */
    private static void removeTempDataDto_whenMoveBasket(){
        // 바구니로 이동하거나 저장한 이후에는 해당 정보를 로컬에 남기지 않도록 preference 삭제
        if (EditActivity1.sEditItem.editIntroMode == EditIntroMode.MODE_CONTINUE
                || EditActivity1.sEditItem.editIntroMode == EditIntroMode.MODE_NEW
                || EditActivity1.sEditItem.editIntroMode == EditIntroMode.MODE_KEEP) {
            Log.d(TAG, "removeTempData");
            ZXPreferences.getInstance().removeTempDataDto(EditActivity1.sEditItem.getBookCover());
        }
    }
}
