// Stand-in for Kakao SDK user (not served here): the user that UserApiClient.me returns.
package com.kakao.sdk.user.model

data class User(val id: Long? = null, val kakaoAccount: Account? = null)
