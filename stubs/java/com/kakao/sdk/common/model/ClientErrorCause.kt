// Stand-in for Kakao SDK common (not served here): causes of a client-side error.
package com.kakao.sdk.common.model

enum class ClientErrorCause {
    /** The user closed the login or consent screen. */
    Cancelled,
    /** No token is stored: the user has not logged in. */
    TokenNotFound,
    /** KakaoTalk is not installed, so the request cannot be made. */
    NotSupported
}
