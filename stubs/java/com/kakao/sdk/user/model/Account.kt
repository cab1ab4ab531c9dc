// Stand-in for Kakao SDK user (not served here): the Kakao account of a user.
package com.kakao.sdk.user.model

data class Account(val email: String? = null, val profile: Profile? = null)
