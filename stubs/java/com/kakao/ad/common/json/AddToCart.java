// Stand-in for Kakao ad tracker (not served here): "added to cart" event.
package com.kakao.ad.common.json;

public class AddToCart extends Event {
    public String content_id;
}
