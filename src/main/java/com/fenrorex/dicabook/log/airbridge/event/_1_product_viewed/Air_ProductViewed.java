/*
 * Reports a visit to a product detail page as an Airbridge product-viewed event. Action and label
 * come from cover and size, as in the other event builders. One attribute map adds a category name
 * chosen by isDirect and a brand name chosen by isDirect and theme. Exceptions are recorded in
 * Crashlytics rather than thrown.
 */
package com.fenrorex.dicabook.log.airbridge.event._1_product_viewed;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.log.airbridge.AirTrackEvent;
import com.fenrorex.dicabook.log.airbridge.event.AirBridgeEvent_Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <strong>Product Viewed</strong><br/>
 * 특정 상품 상세 페이지에 방문. 상품 상세 페이지록 이동하는 원인은 일반 상품 목록, 검색 결과, 추천 리스트 등 다양할 수 있습니다.
 */
public class Air_ProductViewed {

    private static String TAG = "Air_ProductViewed";

    public static void productViewed(String coverId, String bookCover, String bookSize, boolean isDirect, String theme){

        try {
            String mAction = AirBridgeEvent_Common.getAir_Action(bookCover);
            String mLabel = AirBridgeEvent_Common.getAir_Label_CoverSize(bookCover, bookSize);

            // A non-direct product is expected to carry a theme. When the theme is null or empty,
            // a non-fatal report with the cover id, size and flags is logged, but the event is
            // still built.
            if (!isDirect && TextUtils.isEmpty(theme)){
                String message = "따라만들기 테마가 없다.: \tcoverId: " + coverId + "\tsize: " + bookSize + "\tisDirect: " + isDirect + "\ttheme: " + theme;
                FirebaseCrashlytics.getInstance().recordException(new Exception(message));
            }

            List<Map<String, Object>> customAttributes = new ArrayList<Map<String, Object>>() {
                {
                    add(new HashMap<String, Object>() {{
                        put("categoryName", AirBridgeEvent_Common.getProductCategoryName(isDirect));
                        put("brandName", AirBridgeEvent_Common.getProductBrandName(isDirect, theme));
                    }});
                }
            };
            AirTrackEvent airTrackEvent = new AirTrackEvent("airbridge.ecommerce.product.viewed", mAction, mLabel, null, null, customAttributes, null);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }
}
