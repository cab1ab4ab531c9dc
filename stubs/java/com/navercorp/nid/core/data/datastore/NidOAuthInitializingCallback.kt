// Stand-in for Naver login SDK (not served here): result of NidOAuth.initialize.
package com.navercorp.nid.core.data.datastore

interface NidOAuthInitializingCallback {
    fun onSuccess()
    fun onFailure(e: Exception)
}
