/*
 * Parses a product-detail JSON response into msg, rtncode and a ProductDetailData holding the book
 * version, slide image strings, three lists of info sections and four string fields. All parsing
 * happens in the constructor. A JSONException anywhere stops it and is only printed, so the object
 * keeps whatever was filled before the failure. setInfo turns each info array into
 * ProductDetailDataInfo sections, accepting content as either an array or a single object.
 */
package com.fenrorex.dicabook.a3_template_preview.productdetail_response;

import android.text.TextUtils;
import android.util.Log;

import com.fenrorex.dicabook.utils.json.JsonObjectUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseProductDetail implements Serializable {

    private final String TAG = ResponseProductDetail.class.getSimpleName();
    public String msg;
    public String rtncode;

    public ProductDetailData productDetailData = new ProductDetailData();

    public ResponseProductDetail(String response) {

        try {

            Log.d(TAG, response);

            JSONObject jObject = new JSONObject(response);

            // msg, rtncode and the data object are required: a missing key throws and nothing in
            // productDetailData is set, leaving slideimg null.
            msg = jObject.getString("msg");
            rtncode = jObject.getString("rtncode");

            JSONObject datas = jObject.getJSONObject("data");

            productDetailData.setBookVersion(JsonObjectUtils.getStringNotNull(datas, "BookVersion"));

            JSONArray jSlideImg = JsonObjectUtils.getJSONArrayNotNull(datas, "slideimg");

            productDetailData.slideimg = new ArrayList<String>();
            // A null array leaves slideimg as an empty list; the cast expects every element to be
            // a string, and a non-string throws ClassCastException, which the catch below does not
            // handle.
            if (jSlideImg != null) {
                for (int j = 0; j < jSlideImg.length(); j++) {
                    productDetailData.slideimg.add((String) jSlideImg.get(j));
                }
            }

            // Unlike the string keys, each info key must exist and hold an array: a missing key
            // throws JSONException, another type throws ClassCastException.
            JSONArray jInfo1 = (JSONArray) datas.get("info1");
            JSONArray jInfo2 = (JSONArray) datas.get("info2");
            JSONArray jInfo3 = (JSONArray) datas.get("info3");

            String isHeart = JsonObjectUtils.getStringNotNull(datas, "isHeart");
            String proimg = JsonObjectUtils.getStringNotNull(datas, "proimg");
            String event_button = JsonObjectUtils.getStringNotNull(datas, "event_button");
            String theme = JsonObjectUtils.getStringNotNull(datas, "theme");

            setInfo(productDetailData.info1, jInfo1);
            setInfo(productDetailData.info2, jInfo2);
            setInfo(productDetailData.info3, jInfo3);

            // Assigned only after all three setInfo calls succeed, so a failure in any info
            // section leaves these four fields null.
            productDetailData.isHeart = isHeart;
            productDetailData.proimg = proimg;
            productDetailData.event_button = event_button;
            productDetailData.theme = theme;


        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    private static void setInfo(ArrayList<ProductDetailDataInfo> info, JSONArray jInfo) throws JSONException {


        // Appends to the given list rather than replacing it; each element must be an object with
        // title and content keys.
        for (int j = 0; j < jInfo.length(); j++) {
            JSONObject jData = (JSONObject) jInfo.get(j);

            String title = jData.getString("title");
            Object content = jData.get("content");

            ProductDetailDataInfo data = new ProductDetailDataInfo();

            data.title = title;

            // Content may be an array of entries or one entry as an object; any other type still
            // adds the section, with empty content.
            if (content instanceof JSONArray) {
                JSONArray jContent_Array = jData.getJSONArray("content");
                for (int a = 0; a < jContent_Array.length(); a++) {
                    ProductDetailDataInfoContent contentData = new ProductDetailDataInfoContent();
                    JSONObject data_ = (JSONObject) jContent_Array.get(a);
                    contentData.text = data_.getString("text");
                    contentData.cancle = data_.getString("cancle");
                    contentData.color = data_.getString("color");
                    // color_code is the only optional field; a missing text, cancle or color
                    // throws.
                    contentData.color_code = (data_.has("color_code") ? data_.getString("color_code") : null);
                    data.content.add(contentData);
                }

            } else if (content instanceof JSONObject) {
                ProductDetailDataInfoContent contentData = new ProductDetailDataInfoContent();
                JSONObject content_ = jData.getJSONObject("content");
                contentData.text = content_.getString("text");
                contentData.cancle = content_.getString("cancle");
                contentData.color = content_.getString("color");
                contentData.color_code = (content_.has("color_code") ? content_.getString("color_code") : null);
                data.content.add(contentData);
            }

            info.add(data);
        }

    }

    public static class ProductDetailData implements Serializable {
        public String isHeart;
        public String proimg;
        public String event_button;
        public String theme;

        public ArrayList<String> slideimg;
        public ArrayList<ProductDetailDataInfo> info1 = new ArrayList<>();
        public ArrayList<ProductDetailDataInfo> info2 = new ArrayList<>();
        public ArrayList<ProductDetailDataInfo> info3 = new ArrayList<>();

        private String BookVersion;

        public void setBookVersion(String bookVersion) {
            // Stored trimmed, with null or empty input stored as empty.
            BookVersion = TextUtils.isEmpty(bookVersion) ? "" : bookVersion.trim();
        }

        public String getBookVersion() {
            // Never returns null, so callers can pass the result on without a check.
            return TextUtils.isEmpty(BookVersion) ? "" : BookVersion.trim();
        }

    }

}
