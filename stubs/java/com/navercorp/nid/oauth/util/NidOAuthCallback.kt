// Stand-in for Naver login SDK (not served here): result of a login, logout or disconnect.
package com.navercorp.nid.oauth.util

interface NidOAuthCallback {
    fun onSuccess()
    fun onFailure(errorCode: String, errorDescription: String)
}
