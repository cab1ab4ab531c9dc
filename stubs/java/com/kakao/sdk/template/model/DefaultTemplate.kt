// Stand-in for Kakao SDK template (not served here): a message template that ShareClient.shareDefault sends.
package com.kakao.sdk.template.model

import org.json.JSONObject

interface DefaultTemplate {
    /** The template as the JSON that KakaoTalk receives. */
    fun toJson(): JSONObject
}
