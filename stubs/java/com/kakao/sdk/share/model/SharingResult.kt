// Stand-in for Kakao SDK share (not served here): the intent that opens KakaoTalk's share screen, with the server's warnings.
package com.kakao.sdk.share.model

import android.content.Intent

data class SharingResult(val intent: Intent, val warningMsg: Map<String, String>, val argumentMsg: Map<String, String>)
