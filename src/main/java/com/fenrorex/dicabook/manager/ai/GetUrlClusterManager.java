/*
 * Sends photo metadata to the clustering service and returns the parsed page layout to a listener.
 * The request is one JSON object, posted as the form field data, holding an entry per input photo,
 * the book type, a rest count, a kind id derived from the book held in EditActivity1.sEditItem,
 * and the member id. A reply is accepted only if it parses and every page and image passes
 * checkAPIValidClustering; any other outcome calls the listener with a null response and a message
 * string.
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

public class GetUrlClusterManager {
    private static String TAG = "GetUrlClusterManager";

    public static void getUrlClusterManager(Activity mActivity, String bookKind, String aiPhotoKind, ArrayList<GetClusteringManager.PhotoForAiUse> mInputArrList, GetClusteringListener getClusteringListener) {
        // The rest count is 8 by default and 1 when aiPhotoKind equals standingphoto ignoring
        // case, so "StandingPhoto" also gives 1.
        int kinds = 8;
        if(aiPhotoKind.equalsIgnoreCase("standingphoto")) {
            kinds = 1;
        }

        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // One object per photo, in input order, carrying date fields, latitude and longitude,
            // face count, original and file paths, and direction.
            for(int i=0; i<mInputArrList.size(); i++) {
                GetClusteringManager.PhotoForAiUse photoForAiUse = mInputArrList.get(i);
                JSONObject param = new JSONObject();
                param.put("shotdate", photoForAiUse.ymd);
                param.put("shot", photoForAiUse.date);
                param.put("lat", photoForAiUse.getLat());
                param.put("lon", photoForAiUse.getLon());
                param.put("faces", photoForAiUse.faceCnt());
                param.put("FileName", photoForAiUse.original_path);
                param.put("FilePath", photoForAiUse.filePath);
                param.put("direction", photoForAiUse.direction);
                jsonArray.put(param);
            }

            jsonObject.put("images", jsonArray);
            jsonObject.put("bookType", bookKind);
            jsonObject.put("restcount", kinds);
            // Reads the static EditActivity1.sEditItem rather than a parameter, so the result
            // depends on the book being edited at call time.
            String kindId = PhotoBookUtils.getClusteringKindId(EditActivity1.sEditItem);
            jsonObject.put("kindId", kindId);
            jsonObject.put("mid", ZXPreferences.getInstance().getMemberId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole payload travels as one string in the data form field.
        params.put("data", jsonObject.toString());
        ZXRestService.post("https://api.photobook.example/cluster_v4/clustering.php", params, new ZXTextHttpResponseHandler(mActivity, false, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                ResponseGetClustering responseGetClustering;
                // Parse errors, a null response and validation failures all land in the catch
                // below.
                try {
                    responseGetClustering = new Gson().fromJson(responseString, ResponseGetClustering.class);
                    checkAPIValidClustering(responseGetClustering.pageArrayList);
                } catch (Exception e) {
                    // Only the raw body is recorded; the check number thrown by
                    // checkAPIValidClustering is not kept.
                    FirebaseCrashlytics.getInstance().recordException(new Exception(responseString));
                    getClusteringListener.getClustering(null, "error getApiType");
                    return;
                }
                if(responseGetClustering.pageArrayList == null) {
                    getClusteringListener.getClustering(null, "error responseGetClustering.pageArrayList == null");
                } else {
                    getClusteringListener.getClustering(responseGetClustering, "");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The listener gets the server body when there is one, otherwise the
                // connection-error string resource.
                String message = mActivity.getResources().getString(R.string.popup_httpconnect_error);
                if (!TextUtils.isEmpty(responseString)) {
                    message = responseString;
                }
                getClusteringListener.getClustering(null, message);
            }
        });
    }

    /**
     * Walks every page and image and throws at the first missing part, with messages 1 to 5 naming
     * the check: no image list, null image, no attributes, no FaceDetect, no FaceDetect
     * attributes. For example, a page whose second image lacks FaceDetect throws "4". An empty
     * page list passes; a null list fails with a NullPointerException from size().
     */
    private static void checkAPIValidClustering(ArrayList<ResponseGetClustering.Page> pageArrayList) throws Exception {
        for(int i=0; i<pageArrayList.size(); i++) {
            ResponseGetClustering.Page page = pageArrayList.get(i);
            if(page.imageAPILists == null) {
                throw new Exception("1");
            }

            for(int j=0; j<page.imageAPILists.size(); j++) {
                ResponseGetClustering.Page.Image image = page.imageAPILists.get(j);
                if(image == null) {
                    throw new Exception("2");
                }

                if(image.attributes == null) {
                    throw new Exception("3");
                }

                if(image.FaceDetect == null) {
                    throw new Exception("4");
                }

                if(image.FaceDetect.attributes == null) {
                    throw new Exception("5");
                }
            }
        }
    }

    public interface GetClusteringListener {
        void getClustering(ResponseGetClustering responseGetClustering, String apiType);
    }
}
