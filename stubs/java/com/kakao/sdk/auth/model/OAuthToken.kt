// Stand-in for Kakao SDK auth (not served here): the token a Kakao login returns.
package com.kakao.sdk.auth.model

data class OAuthToken(val accessToken: String)
