// Stand-in for Naver login SDK (not served here): result of a profile request.
package com.navercorp.nid.profile.util

interface NidProfileCallback<T> {
    fun onSuccess(result: T)
    fun onFailure(errorCode: String, errorDescription: String)
}
