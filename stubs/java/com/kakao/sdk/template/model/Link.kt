// Stand-in for Kakao SDK template (not served here): where a template's content or button leads.
package com.kakao.sdk.template.model

import org.json.JSONObject

data class Link(val webUrl: String? = null, val mobileWebUrl: String? = null) {
    fun toJson(): JSONObject = JSONObject().put("web_url", webUrl).put("mobile_web_url", mobileWebUrl)
}
