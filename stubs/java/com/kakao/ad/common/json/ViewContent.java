// Stand-in for Kakao ad tracker (not served here): "content viewed" event.
package com.kakao.ad.common.json;

public class ViewContent extends Event {
    public String content_id;
}
