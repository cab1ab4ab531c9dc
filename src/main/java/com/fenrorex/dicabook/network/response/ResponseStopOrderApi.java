/*
 * Decides, from a stop-order reply and a stored preference, whether ordering may go ahead.
 */
package com.fenrorex.dicabook.network.response;

import com.fenrorex.dicabook.data.AppData;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

public class ResponseStopOrderApi {
    public String rtncode;
    public String popup_url;
    public String msg;
    private String orderable;
    
    /**
     * A stored value of "N" (any case) under data_show_popup__stop_order_check allows ordering
     * whatever the reply says; otherwise only orderable equal to "Y" in any case gives true, so
     * null or any other value gives false.
     */
    public boolean isOrderAble() {
        if ("N".equalsIgnoreCase(
                ZXPreferences.getInstance().getPrefData(
                        AppData.data_show_popup__stop_order_check, ""))) {
            return true;
        } else if ("Y".equalsIgnoreCase(orderable)) { // 주문 가능할때만 return
            // true 를 내려 준다.
            return true;
        } else {
            return false;
        }
    }
}
