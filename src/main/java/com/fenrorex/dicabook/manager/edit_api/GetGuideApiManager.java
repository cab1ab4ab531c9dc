/*
 * Turns a cover-type string into a COVER_TYPE, makes sure an API type is stored in preferences,
 * then downloads guide title data for that cover's code and writes it to the local database.
 * Control runs from the constructor to afterGetApiType, then setAPI, then the
 * GuideTitleDataPresenter network task, then InsertGuideAsyncTask, and each result is passed back
 * through SetApiInterface to APICallback.apiEnd. Each branch shown reports through apiEnd: an
 * empty string means success, and any other text is the error message.
 */
package com.fenrorex.dicabook.manager.edit_api;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.data.COVER_TYPE;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.manager.ai.RequestGetApiTypeManager;
import com.fenrorex.dicabook.network.request.GuideTitleDataPresenter;
import com.fenrorex.dicabook.network.response.ResponseBookTitleInfo;
import com.fenrorex.dicabook.network.response.ResponseGetApiType;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

// 가이드 api 받아서 DB 에 저장
public class GetGuideApiManager {
    private String TAG = GetGuideApiManager.class.getSimpleName();

    /**
     * Kept so the failure branch in setAPI can read a string resource after the network call
     * returns.
     */
    public final Activity activity;

    /**
     * Construction starts the whole sequence, so callers only build the object and wait for
     * apiEnd.
     */
    public GetGuideApiManager(Activity activity, String coverType, APICallback apiCallback) {
        this.activity = activity;

        final COVER_TYPE coverType2;
        // Matching ignores case, so "PhotoBook" becomes PHOTOBOOK; any other string ends the work
        // at once with "coverType error", and no request is sent.
        if (coverType.equalsIgnoreCase("dicabook")) {
            coverType2 = COVER_TYPE.DICABOOK;
        } else if (coverType.equalsIgnoreCase("photobook")) {
            coverType2 = COVER_TYPE.PHOTOBOOK;
        } else if (coverType.equalsIgnoreCase("photobookleather")) {
            coverType2 = COVER_TYPE.LEATHER;
        } else if (coverType.equalsIgnoreCase("standingphoto")) {
            coverType2 = COVER_TYPE.STANDINGPHOTO;
        } else {
            apiCallback.apiEnd("coverType error");
            return;
        }

        // When no API type is stored yet, it is fetched first, and the guide download waits for
        // that fetch to finish.
        if (ZXPreferences.getInstance().getApiType() == null) {
            RequestGetApiTypeManager.getApiType(activity, new RequestGetApiTypeManager.GetApiTypeListener() {
                @Override
                public void getApiTypeEnd(ResponseGetApiType responseGetApiType, String errorMsg) {
                    // TextUtils.isEmpty treats both null and "" as no error, so either value lets
                    // the download go ahead.
                    if (TextUtils.isEmpty(errorMsg)) {
                        afterGetApiType(coverType2, apiCallback);
                    } else {
                        apiCallback.apiEnd("error");
                    }
                }
            });
        } else {
            // An API type is already stored, so the fetch is skipped and the download starts
            // straight away.
            afterGetApiType(coverType2, apiCallback);
        }
    }

    private void afterGetApiType(COVER_TYPE coverType, APICallback apiCallback) {
        setAPI(coverType, new SetApiInterface() {
            @Override
            public void end(String errorMsg) {
                apiCallback.apiEnd(errorMsg);
            }
        });
    }

    public interface APICallback {
        void apiEnd(String errorMsg);
    }

    public interface SetApiInterface {
        void end(String errorMsg);
    }

    /**
     * Public, so it can be called directly with its own callback to refresh the guide data for a
     * cover type without going through the constructor's checks.
     */
    public void setAPI(COVER_TYPE coverType, SetApiInterface setApiInterface) {
        GuideTitleDataPresenter.getGuideTitleData(coverType.getCode(), new GuideTitleDataPresenter.GetGuideTitleDataListener() {
            @Override
            public void onSuccess(ResponseBookTitleInfo responseBookTitleInfo) {
                // A successful call with a null body is still reported as the error "error
                // GetCoverData".
                if (responseBookTitleInfo != null) {
                    InsertGuideAsyncTask insertGuideAsyncTask = new InsertGuideAsyncTask(responseBookTitleInfo, coverType, setApiInterface);
                    // The thread-pool executor lets this insert run alongside other AsyncTasks
                    // instead of waiting behind them on the default serial executor.
                    insertGuideAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    setApiInterface.end("error GetCoverData");
                }
            }

            @Override
            public void onFailure() {
                // A network failure is reported with the localized connection-error text instead
                // of a fixed code string.
                String msg = activity.getResources().getString(R.string.popup_httpconnect_error);
                setApiInterface.end(msg);
            }
        });
    }

    /**
     * Inner (non-static) class, so each task keeps a reference to the enclosing manager while it
     * runs.
     */
    public class InsertGuideAsyncTask extends AsyncTask<Void, Void, Boolean> {
        private final ResponseBookTitleInfo responseBookTitleInfo;
        private final COVER_TYPE coverType;
        private final SetApiInterface setApiInterface;

        public InsertGuideAsyncTask(ResponseBookTitleInfo responseBookTitleInfo, COVER_TYPE coverType, SetApiInterface setApiInterface) {
            this.responseBookTitleInfo = responseBookTitleInfo;
            this.coverType = coverType;
            this.setApiInterface = setApiInterface;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Runs off the main thread and returns the database call's boolean result for this
            // response and cover code.
            return AppDB.getInstance().insertGuideData_afterDelete(responseBookTitleInfo, coverType.getCode());
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // onPostExecute runs on the main thread, so the callbacks further up the chain also
            // run there.
            if (aBoolean) {
                setApiInterface.end("");
            } else {
                setApiInterface.end("InsertGuide Error");
            }
        }
    }
}
