/*
 * Reports a product-list visit as an Airbridge product-list-viewed event. The action comes from
 * the book cover and the label from cover and size, both through AirBridgeEvent_Common, and they
 * go into a new AirTrackEvent with no value, description or attributes.
 */
package com.fenrorex.dicabook.log.airbridge.event._0_productlist_viewed;

import android.app.Activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.log.airbridge.AirTrackEvent;
import com.fenrorex.dicabook.log.airbridge.event.AirBridgeEvent_Common;

/**
 * <strong>Product List Viewed</strong><br/>
 * 상품 목록 페이지에 방문.
 */
public class Air_ProductListsViewed {

    private static String TAG = "Air_ProductListsViewed";

    public static void productListsViewed(Activity activity, String bookCover, String bookSize){

        try {
            String mAction = AirBridgeEvent_Common.getAir_Action(bookCover);
            String mLabel = AirBridgeEvent_Common.getAir_Label_CoverSize(bookCover, bookSize);
            AirTrackEvent airTrackEvent = new AirTrackEvent("airbridge.ecommerce.productList.viewed", mAction, mLabel, null, null, null, null);
        } catch (Exception e) {
            // Any failure while building the event is sent to Crashlytics instead of reaching the
            // caller.
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }
}
