package com.fenrorex.dicabook.log.airbridge;

import android.content.Context;

/**
 * 에어브릿지 유틸
 */
public class AirBridgeEventUtils {

    /**
     * 로그아웃
     */
    public static void signOut(Context context){
    }
}
