// Stand-in for Kakao SDK user (not served here): login, profile, logout and unlink; without a test account every login ends as cancelled by the user.
package com.kakao.sdk.user

import android.content.Context
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.user.model.User

/** Callbacks run at once, on the calling thread. */
class UserApiClient private constructor() {
    /**
     * The token is kept only in memory, so a new process starts logged out, unlike the SDK, which
     * stores it on the device.
     */
    private var token: OAuthToken? = null

    fun isKakaoTalkLoginAvailable(context: Context): Boolean = kakaoTalkLoginAvailable

    fun loginWithKakaoTalk(context: Context, callback: (token: OAuthToken?, error: Throwable?) -> Unit) {
        if (!kakaoTalkLoginAvailable) callback(null, ClientError(ClientErrorCause.NotSupported, "KakaoTalk is not installed"))
        else login(callback)
    }

    fun loginWithKakaoAccount(context: Context, callback: (token: OAuthToken?, error: Throwable?) -> Unit) = login(callback)

    private fun login(callback: (OAuthToken?, Throwable?) -> Unit) {
        val user = testAccount
        if (user == null) {
            callback(null, ClientError(ClientErrorCause.Cancelled, "user cancelled the login"))
            return
        }
        val newToken = OAuthToken("kakao-test-token-" + user.id)
        token = newToken
        callback(newToken, null)
    }

    fun me(callback: (user: User?, error: Throwable?) -> Unit) {
        val user = testAccount
        if (token == null || user == null) callback(null, ClientError(ClientErrorCause.TokenNotFound, "not logged in"))
        else callback(user, null)
    }

    fun logout(callback: (error: Throwable?) -> Unit) = dropToken(callback)

    fun unlink(callback: (error: Throwable?) -> Unit) = dropToken(callback)

    private fun dropToken(callback: (Throwable?) -> Unit) {
        val had = token != null
        token = null
        callback(if (had) null else ClientError(ClientErrorCause.TokenNotFound, "not logged in"))
    }

    companion object {
        @JvmStatic
        val instance: UserApiClient by lazy { UserApiClient() }

        /** Tests only: the account a login signs in as; null (the default) makes every login a cancel. */
        @JvmStatic
        var testAccount: User? = null

        /** Tests only: whether KakaoTalk counts as installed for login. */
        @JvmStatic
        var kakaoTalkLoginAvailable: Boolean = false
    }
}
