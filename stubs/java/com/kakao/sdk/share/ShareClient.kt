// Stand-in for Kakao SDK share (not served here): KakaoTalk sharing is unavailable unless a test says so; each shared template is recorded.
package com.kakao.sdk.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.kakao.sdk.common.KakaoSdk
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.share.model.SharingResult
import com.kakao.sdk.template.model.DefaultTemplate

class ShareClient private constructor() {

    /**
     * Returns the test flag and ignores context, unlike the SDK, which checks whether KakaoTalk is
     * installed.
     */
    fun isKakaoTalkSharingAvailable(context: Context): Boolean = kakaoTalkSharingAvailable

    /** Gives back the intent to start; callbacks run at once, on the calling thread. */
    fun shareDefault(context: Context, defaultTemplate: DefaultTemplate, callback: (sharingResult: SharingResult?, error: Throwable?) -> Unit) {
        if (!kakaoTalkSharingAvailable) {
            callback(null, ClientError(ClientErrorCause.NotSupported, "KakaoTalk is not installed"))
            return
        }
        shared.add(defaultTemplate)
        val uri = Uri.Builder().scheme("kakaolink").authority("send")
            .appendQueryParameter("appkey", KakaoSdk.appKey)
            .appendQueryParameter("linkver", "4.0")
            .appendQueryParameter("template_json", defaultTemplate.toJson().toString())
            .build()
        val intent = Intent(Intent.ACTION_VIEW, uri).setPackage("com.kakao.talk")
        callback(SharingResult(intent, emptyMap(), emptyMap()), null)
    }

    companion object {
        @JvmStatic
        val instance: ShareClient by lazy { ShareClient() }

        /** Tests only: whether KakaoTalk counts as installed for sharing (false by default). */
        @JvmStatic
        var kakaoTalkSharingAvailable: Boolean = false

        /** Every template handed to shareDefault, oldest first. */
        @JvmStatic
        val shared: MutableList<DefaultTemplate> = java.util.Collections.synchronizedList(mutableListOf())
    }
}
