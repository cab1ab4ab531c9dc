/*
 * Copies six string values of a push message from its data map by key; an absent key leaves its
 * field null. Being Serializable, it can travel in a Bundle.
 */
package com.fenrorex.dicabook.belnovex.data;

import java.io.Serializable;
import java.util.Map;

public class PushCartEntry implements Serializable {

    @Deprecated
    public String toast_content;
    public String queue_id;
    @Deprecated
    public String click_action;
    @Deprecated
    public String deeplink;
    public String db_name, campaign_id;

    public PushCartEntry(Map<String, String> map){
        toast_content = map.get("toast_content");
        queue_id = map.get("queue_id");
        click_action = map.get("click_action");
        deeplink = map.get("deeplink");
        db_name = map.get("db_name");
        campaign_id = map.get("campaign_id");
    }

}
