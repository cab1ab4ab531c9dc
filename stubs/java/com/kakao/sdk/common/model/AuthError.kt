// Stand-in for Kakao SDK common (not served here): an error answered by the Kakao auth server, with its HTTP status.
package com.kakao.sdk.common.model

class AuthError(val statusCode: Int, val msg: String? = null) : RuntimeException(msg)
