/*
 * Reports opening the cart as Airbridge initiateCheckout events, one per group of similar items
 * rather than one per item. A first pass groups the items under AirCommon_Key values built from
 * label, category, brand and description. A second pass walks the groups, sums each group's prices
 * through Price_Ori_DIS and its order counts, and builds one event with a single product map. An
 * empty list produces no event. Any exception, including a non-numeric order count, ends the
 * remaining work and goes to Crashlytics.
 */
package com.fenrorex.dicabook.log.airbridge.event._3_initiate_checkout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.a7_basket.Price_Ori_DIS;
import com.fenrorex.dicabook.data.edit.EditItem;
import com.fenrorex.dicabook.log.airbridge.AirTrackEvent;
import com.fenrorex.dicabook.log.airbridge.event.AirBridgeEvent_Common;
import com.fenrorex.dicabook.log.airbridge.event.AirCommon_Key;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <strong>Initiate Checkout</strong><br/>
 * 구매 요청 레이어 페이지에 방문. -> 장바구니보기 페이지 방문
 */
public class Air_InitiateCheckout {

    private static String TAG = "Air_InitiateCheckout";

    public static void initiateCheckout(ArrayList<EditItem> editItemList){

        try {
            // 표지/크기, 카테고리, 브랜드, 설명으로 분류
            HashMap<AirCommon_Key, ArrayList<EditItem>> map = new HashMap<>();
            // Items whose four derived strings give equal keys share one list, so grouping rests
            // on AirCommon_Key's equals and hashCode as a HashMap key.
            for (int index=0; index<editItemList.size(); index++){

                EditItem editItem = editItemList.get(index);

                String mLabel = AirBridgeEvent_Common.getAir_Label_CoverSize(editItem.getBookCover(), editItem.getBookSize());
                String categoryName = AirBridgeEvent_Common.getProductCategoryName(editItem.isDirectItem());
                String brandName = AirBridgeEvent_Common.getProductBrandName(editItem.isDirectItem(), editItem.getTheme());
                String productName = AirBridgeEvent_Common.getDescription(editItem);
                AirCommon_Key key = new AirCommon_Key(mLabel, categoryName, brandName,productName);

                ArrayList<EditItem> itemList;
                if (map.containsKey(key)){
                    itemList = map.get(key);
                } else {
                    itemList = new ArrayList<>();
                }
                itemList.add(editItem);
                map.put(key, itemList);
            }

            Iterator<AirCommon_Key> keyIterator = map.keySet().iterator();
            while (keyIterator.hasNext()){
                AirCommon_Key key = keyIterator.next();
                ArrayList<EditItem> editItemList1 = map.get(key);

                // Every group holds at least one item, so index 0 always exists; the action comes
                // from that first item's cover.
                String mAction = AirBridgeEvent_Common.getAir_Action(editItemList1.get(0).getBookCover());

                float totalPrice = 0;
                for (int index=0; index<editItemList1.size(); index++){
                    EditItem editItem = editItemList1.get(index);
                    Price_Ori_DIS price_ori_dis = new Price_Ori_DIS(editItem);
                    totalPrice += price_ori_dis.resultPrice_cnt;
                }
                // A final copy of the sum is needed because the anonymous map initializer below
                // can only capture effectively final locals.
                float finalResultPrice = totalPrice;
                List<Map<String, Object>> products = new ArrayList<Map<String, Object>>() {
                    {
                        add(new HashMap<String, Object>() {{
                            put("name", key.productName);
                            put("categoryName", key.productCategoryNameIsMakeType);
                            put("brandName", key.brandNameTheme);

                            // Quantity sums the string order counts: for two items with counts "2"
                            // and "1" it is 3. Price is the sum of their resultPrice_cnt values,
                            // so it is the group total, not a unit price.
                            int quantity = 0;
                            for (int index=0; index<editItemList1.size(); index++){
                                EditItem editItem = editItemList1.get(index);
                                quantity += Integer.parseInt(editItem.getOrderCnt());
                            }
                            put("quantity", quantity);

                            put("price", finalResultPrice);
                        }});
                    }
                };
                // The label argument is null here, and the group total is passed again as the
                // event value.
                AirTrackEvent airTrackEvent = new AirTrackEvent("airbridge.initiateCheckout", mAction, null, totalPrice, key.description, products, null);
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }
}
