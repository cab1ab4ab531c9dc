/*
 * Wraps the Kakao ad tracker. One call initializes the shared tracker with the id from a string
 * resource. Each send method builds one event type with fixed field values and passes it to the
 * tracker singleton.
 */
package com.fenrorex.dicabook.utils;

import android.content.Context;
import android.util.Log;

import com.kakao.ad.common.json.AddToCart;
import com.kakao.ad.common.json.CompleteRegistration;
import com.kakao.ad.common.json.Purchase;
import com.kakao.ad.common.json.ViewContent;
import com.kakao.ad.tracker.KakaoAdTracker;
import com.fenrorex.dicabook.R;

import java.util.Currency;
import java.util.Locale;

public class KakaoAdUtil {
    private static String TAG = KakaoAdUtil.class.getSimpleName();

    public static void kakaoAdTrackerInit(Context context) {

        // Initializes only once; later calls just write a debug log.
        if (!KakaoAdTracker.isInitialized()) {
            KakaoAdTracker.getInstance().init(context, context.getString(R.string.kakao_ad_track_id));
        } else {
            Log.d(TAG, "kakaoAdTrackerInit");
        }
    }

    /* 이벤트 전송 */
    public static void sendViewContentEvent() {
        /* 상품 상세 조회 이벤트 */
        ViewContent event = new ViewContent();
        // Tag and content id are fixed literals, so every call reports identical values.
        event.tag = "Tag";
        event.content_id = "Content ID";

        KakaoAdTracker.getInstance().sendEvent(event);
    }

    public static void sendAddToCartEvent() {
        /* 장바구니 추가 이벤트 */
        AddToCart event = new AddToCart();
        event.tag = "Tag";
        event.content_id = "Content ID";

        KakaoAdTracker.getInstance().sendEvent(event);
    }

    public static void kakaoAdCompleteRegistration() {

        /* 개인정보 입력 이벤트 */
        CompleteRegistration event = new CompleteRegistration();
        event.tag = "CompleteRegistration";

        KakaoAdTracker.getInstance().sendEvent(event);
    }

    public static void kakaoAdViewContent() {

        /* 장바구니 조회 이벤트 */
        ViewContent event = new ViewContent();
        // Reuses the ViewContent type for a cart view; only the ViewCart tag tells it apart from
        // the product view event.
        event.tag = "ViewCart";
        event.content_id = "Content ID";

        KakaoAdTracker.getInstance().sendEvent(event);
    }

    public static void kakaoAdPurchase() {

        /* 구매 이벤트 */
        Purchase purchase = new Purchase();
        purchase.tag = "Purchase";
        // Sent with no product list, a fixed quantity of 1 and a total of 1.1, priced in the
        // currency of Locale.KOREA, which is KRW.
        purchase.products = null;
        purchase.currency = Currency.getInstance(Locale.KOREA);
        purchase.total_quantity = 1;
        purchase.total_price = 1.1;

        KakaoAdTracker.getInstance().sendEvent(purchase);
    }
}
