package com.fenrorex.dicabook.log.airbridge;

import android.app.Application;
import android.net.Uri;

import co.ab180.airbridge.Airbridge;
import co.ab180.airbridge.AirbridgeOption;
import co.ab180.airbridge.AirbridgeOptionBuilder;
import co.ab180.airbridge.common.OnSuccess;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

/**
 * Static setup for the Airbridge SDK; call init once with the Application before sending any
 * events.
 */
public class AirBridgeUtils {

    private static String TAG = AirBridgeUtils.class.getSimpleName();



    /**
     * 초기화
     */
    public static void init(Application application){
        String air_bridge_app_name = application.getResources().getString(R.string.air_bridge_app_name);
        String air_bridge_app_token = application.getResources().getString(R.string.air_bridge_app_token);
        AirbridgeOption option = new AirbridgeOptionBuilder(air_bridge_app_name, air_bridge_app_token).build();


        // Registered before initializeSDK so the deferred deep link result is not missed; the uri
        // may be null and is ignored here.
        Airbridge.handleDeferredDeeplink(new OnSuccess<Uri>() {
            @Override
            public void invoke(Uri uri) {
                // Callback to receive the result of deferred deep link with null-able uri.
            }
        });

        // The alias and user ID below are set after SDK initialization.
        Airbridge.initializeSDK(application, option);

        /** airBridge 가 기기의 키체인 값을 서버에 저장하도록 요청 합니다. */
        Airbridge.setDeviceAlias("device_keychain", AndroidUtils.getDeviceId_());

        // AB180에서 제공해드리는 user_id 를 설정하는 방법입니다. 회원제 서비스에서는 이 값을 활용해서 고객의 로그인 정보를 기록할수 있습니다.
        Airbridge.setUserID(ZXPreferences.getInstance().getMemberId());

        // The push token arrives asynchronously; on failure no token is registered.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String token) {
                Airbridge.registerPushToken(token);
            }
        });

    }


}
