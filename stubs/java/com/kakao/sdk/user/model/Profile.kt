// Stand-in for Kakao SDK user (not served here): the profile of a Kakao account.
package com.kakao.sdk.user.model

data class Profile(val nickname: String? = null)
