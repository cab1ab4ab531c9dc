// Stand-in for Kakao SDK template (not served here): the feed template (content plus buttons).
package com.kakao.sdk.template.model

import org.json.JSONArray
import org.json.JSONObject

data class FeedTemplate(val content: Content, val buttons: List<Button>? = null) : DefaultTemplate {
    override fun toJson(): JSONObject {
        val json = JSONObject().put("object_type", "feed").put("content", content.toJson())
        if (buttons != null) json.put("buttons", JSONArray(buttons.map { it.toJson() }))
        return json
    }
}
