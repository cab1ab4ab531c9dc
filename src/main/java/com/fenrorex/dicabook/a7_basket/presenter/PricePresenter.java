/*
 * Keeps a static map of price entries keyed by KIND, built lazily from the price response saved in
 * ZXPreferences, and refreshes it through the price API. A successful API call saves the raw JSON
 * to preferences first and then rebuilds the map from that saved copy, so both stay in step.
 */
package com.fenrorex.dicabook.a7_basket.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fenrorex.dicabook.a7_basket.response.ResponsePrice;
import com.fenrorex.dicabook.network.handler.ZXTextHttpResponseHandler;
import com.fenrorex.dicabook.network.response.ZXRestService;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class PricePresenter {
    public static HashMap<String, ResponsePrice.PriceResult> kindPriceMap;

    /**
     * Builds the map on first use only; later calls return the same cached map until setPriceMap
     * replaces it.
     */
    public static HashMap<String, ResponsePrice.PriceResult> getKindPriceMap() {
        if (kindPriceMap == null) {
            setPriceMap();
        }
        return kindPriceMap;
    }

    private static void setPriceMap() {
        kindPriceMap = new HashMap<String, ResponsePrice.PriceResult>();
        ResponsePrice responsePrice = ZXPreferences.getInstance().getPrice();
        // If two entries share a KIND, the later one wins.
        for (ResponsePrice.PriceResult priceResult : responsePrice.result) {
            kindPriceMap.put(priceResult.KIND, priceResult);
        }
    }

    public static void getPriceApi(Activity activity, PriceListener listener) {
        String url = "https://md.photobook.example/api/price_map.php";
        // The request carries no parameters.
        RequestParams params = new RequestParams();
        ZXRestService.post(url, params, new ZXTextHttpResponseHandler(activity, false, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    ResponsePrice responsePrice = new Gson().fromJson(responseString, ResponsePrice.class);
                    // A null parse result or any rtncode other than "200" goes to onFailure with
                    // that response, which may itself be null.
                    if (responsePrice == null || !responsePrice.rtncode.equals("200")) {
                        listener.onFailure(responsePrice);
                    } else {
                        ZXPreferences.getInstance().setPrice(responseString);
                        // Must follow setPrice, because setPriceMap reads the stored response back
                        // from preferences.
                        setPriceMap();
                        listener.onSuccess(responsePrice);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors, including a missing rtncode, report onFailure with null.
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                listener.onFailure(null);
            }
        });
    }

    public interface PriceListener {
        void onSuccess(ResponsePrice responsePrice);
        void onFailure(ResponsePrice responsePrice);
    }
}
