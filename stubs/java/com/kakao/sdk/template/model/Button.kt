// Stand-in for Kakao SDK template (not served here): a button under a template's content.
package com.kakao.sdk.template.model

import org.json.JSONObject

data class Button(val title: String, val link: Link) {
    fun toJson(): JSONObject = JSONObject().put("title", title).put("link", link.toJson())
}
