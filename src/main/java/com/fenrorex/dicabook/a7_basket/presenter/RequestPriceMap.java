/*
 * Keeps a static lookup of price results keyed by KIND and refreshes it from the price API. The
 * map is built lazily from the price response stored in preferences. A successful API call stores
 * the raw response there and then rebuilds the map, so later lookups see the new prices.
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

public class RequestPriceMap {

    public static HashMap<String, ResponsePrice.PriceResult> kindPriceMap;
    /**
     * Builds the map on first use; after that the same instance is returned until a successful
     * getPriceApi replaces it.
     */
    public static HashMap<String, ResponsePrice.PriceResult> getKindPriceMap(){
        if(kindPriceMap == null){
            setPriceMap();
        }
        return kindPriceMap;
    }

    private static void setPriceMap(){
        // A new map is assigned each time, so callers holding the old map keep the old prices.
        // When two results share a KIND, the later one wins.
        kindPriceMap = new HashMap<>();
        Object[] arrays = ZXPreferences.getInstance().getPrice().result;
        for(ResponsePrice.PriceResult obj : (ResponsePrice.PriceResult[]) arrays){
            kindPriceMap.put(obj.KIND, obj);
        }
    }


    public static void getPriceApi(Activity activity, PriceListener priceListener) {
        RequestParams param = new RequestParams();

        ZXRestService.post("https://api.photobook.example/api/price_map.php", param, new ZXTextHttpResponseHandler(activity, false, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try{
                    ResponsePrice responsePrice = new Gson().fromJson(responseString, ResponsePrice.class);
                    // A null parse result reports failure with no response. A rtncode other than
                    // "200" passes the parsed response on, so the caller can read msg.
                    if((responsePrice==null)){
                        priceListener.onFailure(null);
                    }
                    else if((!responsePrice.rtncode.equals("200"))){
                        priceListener.onFailure(responsePrice);
                    }else{//200
                        // Storing must come first: setPriceMap reads from preferences, so
                        // reversing these two steps would rebuild the map from the previous
                        // prices.
                        ZXPreferences.getInstance().setPrice(responseString);
                        setPriceMap();
                        priceListener.onSuccess(responsePrice);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    priceListener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                priceListener.onFailure(null);
            }
        });
    }

    /**
     * getPriceApi Listener
     */
    public interface PriceListener {
        void onSuccess(ResponsePrice response);
        void onFailure(ResponsePrice response);
    }
}
