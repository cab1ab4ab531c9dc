/*
 * Turns a product-detail JSON response body into a ResponseProductDetail. requestProductDetail
 * reads msg, rtncode and the data object, and copies the slide image strings. It then passes each
 * of info1 to info3 to setInfo to fill the matching list, and copies four string fields. Any
 * JSONException along the way, such as a missing required key, is printed, and the method returns
 * null instead of a partial result.
 */
package com.fenrorex.dicabook.a3_template_preview.presenter;

import android.util.Log;

import com.fenrorex.dicabook.a3_template_preview.productdetail_response.ProductDetailDataInfo;
import com.fenrorex.dicabook.a3_template_preview.productdetail_response.ProductDetailDataInfoContent;
import com.fenrorex.dicabook.a3_template_preview.productdetail_response.ResponseProductDetail;
import com.fenrorex.dicabook.utils.json.JsonObjectUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailPresenter {
    private static String TAG = "ProductDetailPresenter";

    public interface GetProductDetailListener {
        void onStart();

        void onSuccess(ResponseProductDetail result);

        void onFailure();

        void onFailure(int code, String message);

        void onFinish();
    }

    public ResponseProductDetail requestProductDetail(String responseBody) throws IOException {
        ResponseProductDetail responseProductDetail = new ResponseProductDetail();

        try {
            Log.d(TAG, responseBody);

            JSONObject obj = new JSONObject(responseBody);

            responseProductDetail.msg = obj.getString("msg");
            responseProductDetail.rtncode = obj.getString("rtncode");

            JSONObject objData = obj.getJSONObject("data");

            // When the helper yields null, slideimg is left as the data object holds it; otherwise
            // it becomes an array of the same length, with each element cast to String.
            JSONArray arrArray = JsonObjectUtils.getJSONArrayNotNull(objData, "slideimg");
            if (arrArray != null) {
                responseProductDetail.data.slideimg = new String[arrArray.length()];
                for (int i = 0; i < arrArray.length(); i++) {
                    String img = (String) arrArray.get(i);
                    responseProductDetail.data.slideimg[i] = img;
                }
            }

            // info1 to info3 are required: get throws JSONException for a missing key, which sends
            // control to the catch and yields null.
            JSONArray arrInfo1 = (JSONArray) objData.get("info1");
            JSONArray arrInfo2 = (JSONArray) objData.get("info2");
            JSONArray arrInfo3 = (JSONArray) objData.get("info3");
            String isHeart = JsonObjectUtils.getStringNotNull(objData, "isHeart");
            String proimg = JsonObjectUtils.getStringNotNull(objData, "proimg");
            String event_button = JsonObjectUtils.getStringNotNull(objData, "event_button");
            String theme = JsonObjectUtils.getStringNotNull(objData, "theme");

            // setInfo appends rather than assigns, so these lists must already exist on the data
            // object before parsing.
            setInfo(responseProductDetail.data.info1, arrInfo1);
            setInfo(responseProductDetail.data.info2, arrInfo2);
            setInfo(responseProductDetail.data.info3, arrInfo3);

            responseProductDetail.data.isHeart = isHeart;
            responseProductDetail.data.proimg = proimg;
            responseProductDetail.data.event_button = event_button;
            responseProductDetail.data.theme = theme;
        } catch (JSONException e) {
            e.printStackTrace();
            // Null tells the caller that parsing failed, and any fields already filled are
            // discarded with the object.
            responseProductDetail = null;
        }

        return responseProductDetail;
    }

    /**
     * Appends one ProductDetailDataInfo per element of arr1, in order. Each element must be an
     * object with title and content. Content may be an array of entries or a single entry object;
     * any other content type still adds the info, with no entries added.
     */
    private static void setInfo(ArrayList<ProductDetailDataInfo> data, JSONArray arr1) throws JSONException {
        for (int j = 0; j < arr1.length(); j++) {
            JSONObject jsonObj = (JSONObject) arr1.get(j);
            String title = jsonObj.getString("title");
            Object objContent = jsonObj.get("content");
            ProductDetailDataInfo info = new ProductDetailDataInfo();
            info.title = title;

            if (objContent instanceof JSONArray) {
                JSONArray arrContent = jsonObj.getJSONArray("content");
                for (int k = 0; k < arrContent.length(); k++) {
                    ProductDetailDataInfoContent content = new ProductDetailDataInfoContent();
                    JSONObject obj2 = (JSONObject) arrContent.get(k);
                    content.text = obj2.getString("text");
                    // text, cancle and color are required in every entry, and a missing one throws
                    // and aborts the whole parse.
                    content.cancle = obj2.getString("cancle");
                    content.color = obj2.getString("color");
                    String color_code = null;
                    // color_code is optional; for an entry with only text, cancle and color it
                    // stays null.
                    if (obj2.has("color_code")) {
                        color_code = obj2.getString("color_code");
                    }
                    content.color_code = color_code;
                    info.content.add(content);
                }
            } else if (objContent instanceof JSONObject) {
                // Reads the same fields as the array case but adds exactly one entry.
                ProductDetailDataInfoContent content = new ProductDetailDataInfoContent();
                JSONObject obj2 = jsonObj.getJSONObject("content");
                content.text = obj2.getString("text");
                content.cancle = obj2.getString("cancle");
                content.color = obj2.getString("color");

                String color_code = null;
                if (obj2.has("color_code")) {
                    color_code = obj2.getString("color_code");
                }
                content.color_code = color_code;
                info.content.add(content);
            }

            data.add(info);
        }
    }
}
