// Stand-in for Kakao ad tracker (not served here): events are recorded in a list and dropped; nothing is sent.
package com.kakao.ad.tracker;

import android.content.Context;

import com.kakao.ad.common.json.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KakaoAdTracker {
    private static final KakaoAdTracker INSTANCE = new KakaoAdTracker();

    /** Every event sent after init, oldest first. */
    public static final List<Event> SENT_EVENTS = Collections.synchronizedList(new ArrayList<>());

    private String trackId;

    public static KakaoAdTracker getInstance() {
        return INSTANCE;
    }

    public static boolean isInitialized() {
        return INSTANCE.trackId != null;
    }

    public void init(Context context, String trackId) {
        this.trackId = trackId;
    }

    /** Events sent before init are dropped unrecorded, as the SDK drops them. */
    public void sendEvent(Event event) {
        if (trackId == null || event == null) return;
        SENT_EVENTS.add(event);
    }
}
