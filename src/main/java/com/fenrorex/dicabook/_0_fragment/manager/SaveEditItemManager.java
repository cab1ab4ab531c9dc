/*
 * Saves the current edit into the basket and then runs the follow-up chosen by the save mode.
 * saveEditItem starts SaveEditItemAsync, which shows a progress indicator and inserts the basket
 * in the background. On success it replaces the static EditActivity1.sEditItem with the saved
 * item, refreshes the open fragment and calls getUploadWebBookIdAfterSave. In integrate mode that
 * loads the font list and uploads the web book JSON before afterSave. afterSave dismisses the
 * progress, then opens the basket, goes home or shows a prompt, depending on the mode. A font or
 * upload failure still ends in afterSave, while a failed basket insert shows an error popup
 * instead.
 */
package com.fenrorex.dicabook._0_fragment.manager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook._0_fragment.individual_view.IndividualViewFragment;
import com.fenrorex.dicabook._0_fragment.individual_view._0_edit_select_picture.manager.RefreshSelectPictureAsync;
import com.fenrorex.dicabook._0_fragment.individual_view.event.EditItemSave;
import com.fenrorex.dicabook._0_fragment.individual_view.presenter.FontsListPresenter;
import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseFontsList;
import com.fenrorex.dicabook._0_fragment.total_view.TotalViewFragment;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.a7_basket.StorageBasketActivity;
import com.fenrorex.dicabook.data.ProcessBasket;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.enum_.EditMode;
import com.fenrorex.dicabook.integrate.PhotoBookUtils_Integrate;
import com.fenrorex.dicabook.manager.ProcessBasketManager;
import com.fenrorex.dicabook.network.request.GetWebBookUploadJsonXmlPresenter;
import com.fenrorex.dicabook.network.response.ResponseWebBookUploadJsonXml;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.popup.ToastUtils;

public class SaveEditItemManager {
    private static String TAG = SaveEditItemManager.class.getSimpleName();

    /**
     * 지금까지 수정한 것들 저장.
     * SAVE, SAVE_AND_EXIT, SAVE_MOVE_BASKET을 대응한다.
     */
    public static void saveEditItem(EditActivity1 activity, EditItemSave.SAVE_MODE saveMode) {
        new SaveEditItemAsync(activity, saveMode).execute();
    }

    public static class SaveEditItemAsync extends AsyncTask<Object, Void, ProcessBasket>{

        /**
         * Held for the whole task and used again in every later callback of the chain, including
         * the nested refresh and network listeners.
         */
        private final EditActivity1 mActivity;
        private final EditItemSave.SAVE_MODE mode;

        public SaveEditItemAsync(EditActivity1 activity, EditItemSave.SAVE_MODE saveMode) {
            this.mActivity = activity;
            this.mode = saveMode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AndroidUtils.showProgress(mActivity);
        }

        @Override
        protected ProcessBasket doInBackground(Object... objects) {
            try {
                if (mActivity == null) return null;

                // Read before processInsertBasket runs, so the flag from the item being edited is
                // carried over to the result item.
                boolean isAIProceeding = EditActivity1.sEditItem.isAIProceeding;
                ProcessBasketManager processBasketManager = new ProcessBasketManager();
                ProcessBasket processBasket = processBasketManager.processInsertBasket();

                EditItem editItem = processBasket.resultEditItem;
                // When the insert yields no item, the current static item is used instead, so a
                // successful result always has an item to store.
                if (editItem != null) {
                    editItem.setIsAIProceeding(isAIProceeding);
                } else {
                    processBasket.resultEditItem = EditActivity1.sEditItem;
                }

                return processBasket;
            } catch (Exception e){
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ProcessBasket processBasket) {
            super.onPostExecute(processBasket);

            // A null result and isSuccess false both take the failure branch.
            if (processBasket != null && processBasket.isSuccess) {
                EditActivity1.sEditItem = processBasket.resultEditItem;

                IndividualViewFragment individualFragment = mActivity.getIndividualViewFragment();
                TotalViewFragment totalFragment = mActivity.getTotalViewFragment();

                // The individual fragment takes precedence; the total fragment is checked only
                // when there is no individual fragment.
                if (individualFragment != null) {
                    individualFragment.initLayout();

                    // picLists refresh async
                    if (individualFragment.getPicListsFragment() != null) {
                        // The save flow continues only from end(), so the upload or afterSave runs
                        // after the picture list has been refreshed. The task is kept in the
                        // activity's refreshSelectPictureAsync field.
                        mActivity.refreshSelectPictureAsync = new RefreshSelectPictureAsync(mActivity, true, new RefreshSelectPictureAsync.RefreshPicInterface() {
                            @Override
                            public void end() {
                                getUploadWebBookIdAfterSave(mActivity, processBasket.resultEditItem, mode);
                            }
                        }).execute();
                    } else {
                        getUploadWebBookIdAfterSave(mActivity, processBasket.resultEditItem, mode);
                    }
                }
                // 전체편집의 경우 아래의 코드 필요.
                else if (totalFragment != null) {
                    getUploadWebBookIdAfterSave(mActivity, processBasket.resultEditItem, mode);
                }

            } else {
                // Progress is dismissed before the popup is shown; the popup's button only closes
                // it.
                AndroidUtils.dismissProgress();
                String failSaveBasket = mActivity.getResources().getString(R.string.fail_save_basket);
                PopupUtil.showBasicPopup(mActivity, failSaveBasket, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }

        }
    }

    /**
     * 통합 모드일 때는 웹북 업로드 후, 아니면 바로 저장 이후 처리를 진행한다.
     */
    private static void getUploadWebBookIdAfterSave(EditActivity1 mActivity, EditItem editItem, EditItemSave.SAVE_MODE mode) {
        // In integrate mode the font list and web book upload run first, then afterSave.
        if (!PhotoBookUtils_Integrate.isIntegrateMode) {
            afterSave(mActivity, mode);
        } else {
            getFontListsAfterImage(mActivity, editItem, mode);
        }
    }

    /**
     * 저장 과정 이후 실행
     */
    public static void afterSave(EditActivity1 mActivity, EditItemSave.SAVE_MODE mode) {
        // Every path through the chain ends here, so this is where the progress shown in
        // onPreExecute is dismissed.
        AndroidUtils.dismissProgress();

        if (mode == EditItemSave.SAVE_MODE.SAVE) {
            String moveOrder = mActivity.getResources().getString(R.string.text_move_basket);
            String continueWork = mActivity.getResources().getString(R.string.continue_input_picture);

            // In EDIT_BEAUTY mode only the label of the continue button changes; both buttons
            // behave the same.
            if (EditActivity1._sEditMode.equals(EditMode.EDIT_BEAUTY)) {
                continueWork = mActivity.getResources().getString(R.string.continue_input_beauty);
            }

            PopupUtil.showBasicPopup_leftPrimary(mActivity, mActivity.getString(R.string.app_alert), moveOrder, mActivity.getString(R.string.zx_ok), continueWork, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The confirming button opens the basket; the other button only closes the
                    // popup, so editing continues.
                    PhotoBookUtils.actBasket(mActivity, true);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        } else if (mode == EditItemSave.SAVE_MODE.SAVE_AND_EXIT) { // 나가기
            mActivity.goHome();
        } else if (mode == EditItemSave.SAVE_MODE.SAVE_MOVE_BASKET) { // 주문하기
            if (mActivity != null) {
                // Removes any basket screen that is already open before a new one is started for
                // result.
                mActivity.removeExistActivity(StorageBasketActivity.TAG);
            }
            Intent intent = StorageBasketActivity.getIntent(mActivity, StorageBasketActivity.BASKET_MODE_BASKET);
            mActivity.startActivityForResult(intent, 9006);
        }
    }

    /**
     * 폰트 목록을 받은 뒤 JSON 업로드를 진행한다.
     */
    private static void getFontListsAfterImage(EditActivity1 mActivity, EditItem editItem, EditItemSave.SAVE_MODE mode) {
        FontsListPresenter.getFontsList(new FontsListPresenter.FontsListListener() {
            @Override
            public void onSuccess(ResponseFontsList data) {
                // The upload step runs only after the font list has arrived.
                uploadJsonAfterFontLists(mActivity, editItem, mode);
            }

            @Override
            public void onFailure() {
                // A font list failure skips the upload and shows a toast, but still finishes the
                // save through afterSave.
                AndroidUtils.dismissProgress();
                ToastUtils.showToastCenter(mActivity, "cannot load fontLists");

                afterSave(mActivity, mode);
            }
        });
    }

    private static void uploadJsonAfterFontLists(EditActivity1 mActivity, EditItem editItem, EditItemSave.SAVE_MODE mode) {
        GetWebBookUploadJsonXmlPresenter.getWebBookUploadJsonXmlPresenter(mActivity, editItem, new GetWebBookUploadJsonXmlPresenter.GetWebBookUploadJsonXmlPresenterInterface() {
            @Override
            public void success(ResponseWebBookUploadJsonXml data) {
                afterSave(mActivity, mode);
            }

            @Override
            public void fail(String failText) {
                ToastUtils.showToastCenter(mActivity, failText);
                afterSave(mActivity, mode);
            }
        });
    }
}
