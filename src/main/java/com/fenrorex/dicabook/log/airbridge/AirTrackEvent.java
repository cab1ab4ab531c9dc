/*
 * Sends one Airbridge analytics event when an instance is constructed, so callers create it only
 * for that effect. The arguments are kept in final fields. The constructor first refreshes the
 * SDK's user ID and device alias from preferences. It then sends the category with a map of
 * standard attributes, passing customAttributes to trackEvent as a separate argument.
 */
package com.fenrorex.dicabook.log.airbridge;

import android.text.TextUtils;

import co.ab180.airbridge.Airbridge;

import com.fenrorex.dicabook.log.airbridge.event.AirBridgeEvent_Common;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirTrackEvent {

    String TAG = AirTrackEvent.class.getSimpleName();

    private final String eventCategory;
    private final String action;
    private final String label;
    private final Number value;
    private final String description;
    private final List<? extends Map<String, Object>> productLists;
    private final Map<String, Object> customAttributes;

    /**
     * 이벤트를 전송하고 싶을 때 사용하세요.
     * @param cateogry 이벤트 종류
     * @param action 특정 대상
     * @param label 이벤트의 이름 등
     * @param value 이벤트 가치, 고객이 해당 행동으로 얻은 이익 등
     * @param description 설명 등
     * @param customAttributes 기타 추가 정보
     */
    public AirTrackEvent(String cateogry, String action, String label, Number value, String description, List<? extends Map<String, Object>> productLists, Map<String, Object> customAttributes){
        // Runs before sending so the SDK's user ID matches the member ID stored at this moment.
        AirBridgeEvent_Common.getCurrentUser_();

        this.eventCategory = cateogry;
        this.action = action;
        this.label = label;
        this.value = value;
        this.description = description;
        this.productLists = productLists;
        this.customAttributes = customAttributes;


        // Splits on a literal dot because the regex is escaped. For "airbridge.user.signup" this
        // gives [airbridge, user, signup]. A null category throws here, before anything is sent.
        String[] categoryArr = cateogry.split("\\.");


        // 이벤트 발송
        Airbridge.trackEvent(cateogry, new HashMap<String, Object>() {
            {
                put("action", action);
                put("label", label);
                put("value", value);

                String triggerType = "";
                // The guard matters for a category made only of dots: "..".split gives an empty
                // array. A category with no dot gives itself as the trigger type.
                if(categoryArr.length>=1)
                    triggerType = categoryArr[categoryArr.length-1];

                // 키체인값 저장.
                put("keychain", ZXPreferences.getInstance().getDeviceId());

                // The member ID, user name and trigger type are added only when non-empty, so
                // logged-out events carry no blank keys.
                if(!TextUtils.isEmpty(ZXPreferences.getInstance().getMemberId()))
                    put("member_id", ZXPreferences.getInstance().getMemberId());

                if(!TextUtils.isEmpty(ZXPreferences.getInstance().getMemberName()))
                    put("user_name", ZXPreferences.getInstance().getMemberName());

                if(!TextUtils.isEmpty(triggerType))
                    put("trigger_type", triggerType);

                put("description", description);
                put("products", productLists);
            }
        }, customAttributes);

        showLog();
    }


    /**
     * Writes each product map as "key / value" lines and skips null values; it returns "" when
     * productLists is null.
     */
    private String getProductListsStr(){
        StringBuilder builder = new StringBuilder();
        if(productLists != null){
            builder.append("product: ");
            for(int i = 0; i < productLists.size(); i++) {
                Map<String, Object> hashMap = productLists.get(i);
                for (String key : hashMap.keySet()) {
                    Object value = hashMap.get(key);
                    if(value == null) continue;
                    String value_string = value.toString();
                    builder.append("\nkey: " + key + "\t value: " + value_string);
                }

            }
        }
        return builder.toString();
    }

    private void showLog(){
    }
}
