// Stand-in for Kakao ad tracker (not served here): base of the events KakaoAdTracker.sendEvent takes.
package com.kakao.ad.common.json;

public abstract class Event {
    public String tag;
}
