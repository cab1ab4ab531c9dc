/*
 * Reports adding an edit item to the cart as an Airbridge addedToCart event. The event carries
 * action, label, a unit value, a description and one attribute map of category and brand names,
 * all derived from the EditItem through AirBridgeEvent_Common. Failures go to Crashlytics.
 */
package com.fenrorex.dicabook.log.airbridge.event._2_added_to_cart;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.log.airbridge.AirTrackEvent;
import com.fenrorex.dicabook.log.airbridge.event.AirBridgeEvent_Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <strong>Added to Cart</strong><br/>
 * 사용자가 상품을 장바구니에 담음.
 */
public class Air_AddedToCart {

    private static String TAG = "Air_AddedToCart";

    public static void addedToCart(EditItem editItem){

        try {
            String mAction = AirBridgeEvent_Common.getAir_Action(editItem.getBookCover());
            String mLabel = AirBridgeEvent_Common.getAir_Label_CoverSize(editItem.getBookCover(), editItem.getBookSize());

            List<Map<String, Object>> customAttributes = new ArrayList<Map<String, Object>>() {
                {
                    add(new HashMap<String, Object>() {{
                        put("categoryName", AirBridgeEvent_Common.getProductCategoryName(editItem.isDirectItem()));
                        put("brandName", AirBridgeEvent_Common.getProductBrandName(editItem.isDirectItem(), editItem.getTheme()));
                    }});
                }
            };

            String description = AirBridgeEvent_Common.getDescription(editItem);

            // The value is priced for a single copy: the order count is set to "1" only for the
            // getAir_Value call and then restored to its earlier string before the event is built.
            Number mValue;
            String orderCnt = editItem.getOrderCnt();
            editItem.setOrderCnt("1");
            mValue = AirBridgeEvent_Common.getAir_Value(editItem);
            editItem.setOrderCnt(orderCnt);

            AirTrackEvent airTrackEvent = new AirTrackEvent("airbridge.ecommerce.product.addedToCart", mAction, mLabel, mValue, description, customAttributes, null);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }
}
