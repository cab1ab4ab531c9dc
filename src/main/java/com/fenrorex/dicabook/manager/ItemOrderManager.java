/*
 * Moves the edit items of the given sessions into the basket in AppDB on a background AsyncTask,
 * showing progress meanwhile. It then triggers a push order check, shows a confirmation popup and
 * calls the callback on the UI thread. The constructor starts the task immediately, so creating
 * the object is what performs the update.
 */
package com.fenrorex.dicabook.manager;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.network.request.RequestPushOrderCheck;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.popup.PopupBase;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.popup.data.MessageStrData;

public class ItemOrderManager {
    private String TAG = "ItemOrderManager";

    public interface AllItemOrderedCallback {
        void end();
    }

    private final String[] session_ids;
    private final Activity mActivity;
    private final AllItemOrderedCallback allItemOrderedCallback;

    public ItemOrderManager(Activity mActivity, String[] session_ids, AllItemOrderedCallback allItemOrderedCallback) {
        this.mActivity = mActivity;
        this.session_ids = session_ids;
        this.allItemOrderedCallback = allItemOrderedCallback;

        AllItemOrdered allItemOrdered = new AllItemOrdered();
        // THREAD_POOL_EXECUTOR lets this task run in parallel instead of queueing behind other
        // AsyncTasks on the default serial executor.
        allItemOrdered.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    public class AllItemOrdered extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            AndroidUtils.showProgress(mActivity);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean isOK = false;

            try {
                AppDB db = AppDB.getInstance();

                // The batch id is the current time in milliseconds plus a fixed suffix; for
                // example, 12345 gives "12345sidcreate".
                String sid = System.currentTimeMillis() + "sidcreate";
                isOK = db.updateEditItem_setBasket_whereSession(session_ids, sid);

                if (isOK) {
                    return true;
                } else {
                    return false;
                }

            } catch (Exception e) {
                // Any exception leaves isOK false and is reported as a failed update.
                e.printStackTrace();

            }

            return isOK;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            // The steps below run the same way whether or not the update succeeded, because
            // isSuccess is not read.
            super.onPostExecute(isSuccess);

            AndroidUtils.dismissProgress();

            RequestPushOrderCheck.requestPushOrderCheck();

            PopupUtil.showBasicPopup(mActivity, "", new MessageStrData(mActivity, 1), mActivity.getResources().getString(R.string.confirm), "", null, null, PopupBase.UI_MODE_OPTION
            );

            allItemOrderedCallback.end();
        }
    }
}
