// Stand-in for Kakao SDK common (not served here): KakaoSdk.init keeps the app key for the other Kakao stand-ins.
package com.kakao.sdk.common

import android.content.Context

object KakaoSdk {
    lateinit var appKey: String
        private set

    @JvmStatic
    fun init(context: Context, appKey: String) {
        this.appKey = appKey
    }
}
