/*
 * Downloads guide title data for a cover type, stores it in the local database and reports the
 * result to a listener on the main thread. getCoverCode turns a cover type string into the numeric
 * code that requestGuideTitle uses to choose between two JSON endpoints. The same code is passed
 * to the database insert. The download, parse and insert run on a new background thread, and the
 * outcome reaches the main looper through a small local Result object.
 */
package com.fenrorex.dicabook.network.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook.db.AppDB;
import com.fenrorex.dicabook.network.response.ResponseBookTitleInfo;
import com.fenrorex.dicabook.network.response.ZXRestService;

public class RequestGuideTitleData {

    public interface GetGuideTitleDataListener {

        void onSuccess(ResponseBookTitleInfo bookTitleInfo);
        void onFailure();
    }


    public static void requestGuideTitle(final int coverCode, final GetGuideTitleDataListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker thread records its outcome in this holder through a final reference
                // that the posted Runnable can read. result stays false unless the database insert
                // reports success.
                class Result{
                    boolean result = false;
                    ResponseBookTitleInfo mBookTitleInfo = null;
                }

                final Result result = new Result();

                try {


                    RequestParams params = new RequestParams();
                    String url;


                    // Code 3 selects the std file, and every other code, including 0, selects the
                    // v3 file.
                    switch (coverCode) {
                        case 3:
                            url = "https://md.photobook.example/api/GuideLineHeight_std.json";

                            break;
                        default:
                            url =  "https://md.photobook.example/api/GuideLineHeight_v3.json";
                            break;
                    }


                    final String jsonData = ZXRestService.getSync(url, params);
                    result.mBookTitleInfo = new Gson().fromJson(jsonData, ResponseBookTitleInfo.class);

                    if(TextUtils.isEmpty(jsonData)) {
                        throw new Exception("json null");
                    }

                    // Only a successful insert sets result to true, so a download, parse or insert
                    // that throws sends the listener down the failure path.
                    boolean isSuccess = AppDB.getInstance().insertGuideData_afterDelete(result.mBookTitleInfo, coverCode);
                    result.result = isSuccess;

                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if(result.result) {
                            listener.onSuccess(result.mBookTitleInfo);
                        } else {
                            listener.onFailure();
                        }
                    }
                });
            }
        }).start();

    }




    /**
     * For example, "standingphoto" gives 3 and any other string gives 0. A null coverType makes
     * the string switch throw a NullPointerException.
     */
    public static int getCoverCode(String coverType) {
        int coverCode = 0;

        switch (coverType) {
            case "standingphoto":
                coverCode = 3;
                break;
            default:
                coverCode = 0;
                break;
        }

        return coverCode;

    }




}
