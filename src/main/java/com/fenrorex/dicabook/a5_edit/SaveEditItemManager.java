/*
 * Saves the item being edited to the basket off the main thread, then acts on the chosen save
 * mode. saveEditItem starts SaveEditItemAsync, which shows progress and runs the basket insert in
 * the background. On success it replaces the static EditActivity1.sEditItem, refreshes the open
 * fragment and reaches afterSave through getUploadWebBookIdAfterSave. The progress indicator stays
 * up across these steps and is dismissed in afterSave or on failure.
 */
package com.fenrorex.dicabook.a5_edit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.manager.RefreshSelectPictureAsync;
import com.fenrorex.dicabook._0_fragment.individual_view.event.EditItemSave;
import com.fenrorex.dicabook._0_fragment.total_view.TotalViewFragment;
import com.fenrorex.dicabook.a7_basket.StorageBasketActivity;
import com.fenrorex.dicabook.data.ProcessBasket;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.enum_.EditMode;
import com.fenrorex.dicabook.integrate.PhotoBookUtils_Integrate;
import com.fenrorex.dicabook.log.airbridge.event._2_added_to_cart.Air_AddedToCart;
import com.fenrorex.dicabook.manager.ProcessBasketManager;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;

public class SaveEditItemManager {
    private static String TAG = "SaveEditItemManager";

    /**
     * Holds the activity and mode for one run; as with any AsyncTask, an instance can be executed
     * only once, so saveEditItem creates a new one each time.
     */
    public static class SaveEditItemAsync extends AsyncTask<Object, Void, ProcessBasket> {
        private final EditActivity1 mActivity;
        private final EditItemSave.SAVE_MODE mode;

        public SaveEditItemAsync(EditActivity1 activity, EditItemSave.SAVE_MODE m) {
            mActivity = activity;
            mode = m;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AndroidUtils.showProgress(mActivity);
        }

        @Override
        protected ProcessBasket doInBackground(Object... voids) {
            try {
                if (mActivity == null) return null;

                // The AI flag is read from the current item before the insert, so the same value
                // can be copied onto the item the insert returns.
                boolean isAIProceeding = EditActivity1.sEditItem.isAIProceeding;

                ProcessBasketManager manager = new ProcessBasketManager();
                ProcessBasket result = manager.processInsertBasket();

                // If the insert returns no item, the current static item becomes the result, so
                // onPostExecute still has an item to store.
                if (result.resultEditItem != null) {
                    result.resultEditItem.setIsAIProceeding(isAIProceeding);
                } else {
                    result.resultEditItem = EditActivity1.sEditItem;
                }

                return result;
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final ProcessBasket processBasket) {
            super.onPostExecute(processBasket);

            // A null result and a result with isSuccess false both go to the failure popup.
            if (processBasket != null && processBasket.isSuccess) {
                EditActivity1.sEditItem = processBasket.resultEditItem;

                IndividualViewFragment individualViewFragment = mActivity.getIndividualViewFragment();
                TotalViewFragment totalViewFragment = mActivity.getTotalViewFragment();

                // The individual view takes precedence: its layout is rebuilt first, and if its
                // picture list fragment exists, the follow-up waits until
                // RefreshSelectPictureAsync calls end().
                if (individualViewFragment != null) {
                    individualViewFragment.initLayout();
                    if (individualViewFragment.getPicListsFragment() != null) {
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
            } else {
                AndroidUtils.dismissProgress();

                String message = mActivity.getResources().getString(R.string.fail_save_basket);
                PopupUtil.showBasicPopup(mActivity, message, null, PopupBase.UI_MODE_OPTION);
            }
        }
    }

    public static void saveEditItem(EditActivity1 activity, EditItemSave.SAVE_MODE m) {
        SaveEditItemAsync saveEditItemAsync = new SaveEditItemAsync(activity, m);
        saveEditItemAsync.execute();
    }

    private static void getUploadWebBookIdAfterSave(EditActivity1 mActivity, final EditItem result, final EditItemSave.SAVE_MODE mode) {
        // afterSave runs only outside integrate mode.
        if (!PhotoBookUtils_Integrate.isIntegrateMode) {
            afterSave(mActivity, mode);
        }
    }

    /**
     * Dismisses the progress shown in onPreExecute, then branches on mode. SAVE offers to open the
     * basket, SAVE_AND_EXIT goes home, and SAVE_MOVE_BASKET opens the basket directly. Any other
     * mode only dismisses progress.
     */
    public static void afterSave(final EditActivity1 mActivity, EditItemSave.SAVE_MODE mode) {
        AndroidUtils.dismissProgress();

        if (mode == EditItemSave.SAVE_MODE.SAVE) {
            // 저장이 잘 되었습니다.
            // 장바구니로 이동하시겠습니까? [VIEW] 확인 - 장바구니로 이동 / (취소)
            //    - 계속해서 사진 입력하기   / 뷔티앱으로 계속해서 꾸미기
            String string = mActivity.getResources().getString(R.string.text_move_basket);
            String string2 = mActivity.getResources().getString(R.string.continue_input_picture);

            // In beauty edit mode, the secondary button offers to keep decorating instead of
            // adding more pictures.
            boolean isBeautyMode = EditActivity1._sEditMode.equals(EditMode.EDIT_BEAUTY);

            if (isBeautyMode) {
                string2 = mActivity.getResources().getString(R.string.continue_input_beauty);
            }

            PopupUtil.showBasicPopup(mActivity, string, mActivity.getString(R.string.zx_ok), string2, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Only the confirm button has a listener; the secondary button passes null.
                    PhotoBookUtils.actBasket(mActivity, true);
                }
            }, null, PopupBase.UI_MODE_CANCEL_OPTION);

        } else if (mode == EditItemSave.SAVE_MODE.SAVE_AND_EXIT) {
            mActivity.goHome(true);

        } else if (mode == EditItemSave.SAVE_MODE.SAVE_MOVE_BASKET) {
            // Logs the add-to-cart event with the saved item and removes any existing basket
            // activity before a new one is started.
            if (mActivity != null) {
                Air_AddedToCart.addedToCart(EditActivity1.sEditItem);
                mActivity.removeExistActivity(StorageBasketActivity.TAG);
            }

            Intent i = StorageBasketActivity.getIntent(mActivity, StorageBasketActivity.BASKET_MODE_BASKET);
            mActivity.startActivityForResult(i, 9006);
        }
    }
}
