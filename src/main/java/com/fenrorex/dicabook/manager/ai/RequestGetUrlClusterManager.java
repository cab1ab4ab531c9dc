/*
 * Sends photo metadata to the clustering server and returns its page grouping.
 * getUrlClusterManager turns each PhotoForAiUse into a JSON image entry, adds book settings and
 * the member id, and posts the whole object as a single form field named data. The reply is parsed
 * with Gson and checked by checkAPIValidClustering before the listener receives it. Every failure
 * reaches the listener with a null response and a message.
 */
package com.fenrorex.dicabook.manager.ai;

import android.app.Activity;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a5_edit.EditActivity1;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.response.ResponseGetClustering;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestGetUrlClusterManager {
    private static String TAG = RequestGetUrlClusterManager.class.getSimpleName();

    public interface GetClusteringListener {
        void getClustering(ResponseGetClustering responseGetClustering, String msg);
    }

    public static void getUrlClusterManager(final Activity mActivity, final String bookType, final String verticalPage,
                                            ArrayList<GetClusteringManager.PhotoForAiUse> photoForAiUseLists, final GetClusteringListener getClusteringListener) {

        // restcount is 8 unless verticalPage equals standingphoto (ignoring case), in which case
        // it is 1.
        int restcount = 8;
        if (verticalPage.equalsIgnoreCase("standingphoto")) {
            restcount = 1;
        }

        RequestParams params = new RequestParams();

        JSONObject jsonParam = new JSONObject();
        try {
            JSONArray jsonImages = new JSONArray();
            for (int i = 0; i < photoForAiUseLists.size(); i++) {
                GetClusteringManager.PhotoForAiUse photoForAiUses = photoForAiUseLists.get(i);

                JSONObject jsonObject = new JSONObject();

                // shotdate is the yyyy:MM:dd part and shot is the full timestamp. For a photo with
                // no taken time, ymd is empty and date is null, and org.json drops a key that is
                // put with a null value, so shot is left out.
                jsonObject.put("shotdate", photoForAiUses.ymd);
                jsonObject.put("shot", photoForAiUses.date);
                jsonObject.put("lat", photoForAiUses.getLat());
                jsonObject.put("lon", photoForAiUses.getLon());
                jsonObject.put("faces", photoForAiUses.faceCnt());
                // FileName carries the full original path, while FilePath holds only the directory
                // part, ending in the separator.
                jsonObject.put("FileName", photoForAiUses.original_path);
                jsonObject.put("FilePath", photoForAiUses.filePath);
                jsonObject.put("direction", photoForAiUses.direction);

                jsonImages.put(jsonObject);
            }

            jsonParam.put("images", jsonImages);
            jsonParam.put("bookType", bookType);
            jsonParam.put("restcount", restcount);
            jsonParam.put("kindId", PhotoBookUtils.getClusteringKindId(EditActivity1.sEditItem));
            jsonParam.put("mid", ZXPreferences.getInstance().getMemberId());
        } catch(JSONException e) {
            e.printStackTrace();
        }

        params.put("data", jsonParam.toString());

        String _url = "https://api.photobook.example/cluster_v5/clustering.php"; // V5
        ZXRestService.post(_url, params, new ZXTextHttpResponseHandler(mActivity, false, true)
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);

                ResponseGetClustering responseGetClustering = null;
                try {
                    // A null reply or a null page list makes the validation throw, so those cases
                    // also land in the catch block.
                    responseGetClustering = new Gson().fromJson(responseString, ResponseGetClustering.class);

                    checkAPIValidClustering(responseGetClustering.pageArrayList);
                } catch (Exception e) {
                    // Only the raw response is recorded. The numbered message of a validation
                    // failure is not passed on.
                    FirebaseCrashlytics.getInstance().recordException(new Exception(responseString));

                    getClusteringListener.getClustering(null, "error getApiType");
                    return;
                }

                if (responseGetClustering.pageArrayList == null) {
                    getClusteringListener.getClustering(null, "error responseGetClustering.pageArrayList == null");
                    return;
                }

                getClusteringListener.getClustering(responseGetClustering, "");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A non-empty response body replaces the generic connection error text as the
                // message.
                String msg = mActivity.getResources().getString(R.string.popup_httpconnect_error);
                if (!TextUtils.isEmpty(responseString)) {
                    msg = responseString;
                }

                getClusteringListener.getClustering(null, msg);
            }
        });
    }

    /**
     * Requires every page to have an image list, and every image to be non-null with attributes,
     * FaceDetect and FaceDetect attributes. The message, 1 to 5, tells which of these checks
     * failed. An empty page list passes.
     */
    private static void checkAPIValidClustering(ArrayList<ResponseGetClustering.Page> pageArrayList) throws Exception {
        for (int i = 0; i < pageArrayList.size(); i++) {
            ResponseGetClustering.Page page = pageArrayList.get(i);

            if (page.imageAPILists == null) {
                throw new Exception("1");
            }

            for (int j = 0; j < page.imageAPILists.size(); j++) {
                ResponseGetClustering.Page.Image image = page.imageAPILists.get(j);
                if (image == null) {
                    throw new Exception("2");
                } else if (image.attributes == null) {
                    throw new Exception("3");
                } else if (image.FaceDetect == null) {
                    throw new Exception("4");
                } else if (image.FaceDetect.attributes == null) {
                    throw new Exception("5");
                }
            }
        }
    }
}
