// Stand-in for Naver login SDK (not served here): without a test account every login ends as cancelled by the user ("user_cancel").
package com.navercorp.nid

import android.content.Context
import com.navercorp.nid.core.data.datastore.NidOAuthInitializingCallback
import com.navercorp.nid.oauth.util.NidOAuthCallback
import com.navercorp.nid.profile.domain.vo.NidProfile
import com.navercorp.nid.profile.domain.vo.NidProfileDetail
import com.navercorp.nid.profile.util.NidProfileCallback

/** Callbacks run at once, on the calling thread. */
object NidOAuth {
    private var clientId: String? = null
    /**
     * Tokens are kept only in memory, so a new process starts logged out, unlike the Naver SDK,
     * which stores them on the device.
     */
    private var accessToken: String? = null
    private var refreshToken: String? = null

    /** Tests only: the member a login signs in as; null (the default) makes every login a cancel. */
    @JvmStatic
    var testAccount: NidProfileDetail? = null

    fun initialize(context: Context, clientId: String, clientSecret: String, clientName: String, callback: NidOAuthInitializingCallback) {
        if (clientId.isEmpty() || clientSecret.isEmpty()) {
            callback.onFailure(IllegalArgumentException("client id and secret are required"))
            return
        }
        this.clientId = clientId
        callback.onSuccess()
    }

    fun requestLogin(context: Context, callback: NidOAuthCallback) {
        val account = testAccount
        when {
            clientId == null -> callback.onFailure("invalid_request", "NidOAuth is not initialized")
            account == null -> callback.onFailure("user_cancel", "the user cancelled the login")
            else -> {
                accessToken = "naver-test-access-" + account.id
                refreshToken = "naver-test-refresh-" + account.id
                callback.onSuccess()
            }
        }
    }

    fun getUserProfile(callback: NidProfileCallback<NidProfile>) {
        val account = testAccount
        if (accessToken == null || account == null) callback.onFailure("invalid_token", "not logged in")
        else callback.onSuccess(NidProfile("00", "success", account))
    }

    fun getAccessToken(): String? = accessToken

    fun getRefreshToken(): String? = refreshToken

    fun logout(callback: NidOAuthCallback) {
        accessToken = null
        refreshToken = null
        callback.onSuccess()
    }

    fun disconnect(callback: NidOAuthCallback) {
        if (accessToken == null) {
            callback.onFailure("invalid_token", "not logged in")
            return
        }
        logout(callback)
    }
}
