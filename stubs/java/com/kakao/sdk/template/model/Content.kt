// Stand-in for Kakao SDK template (not served here): the main content of a feed template.
package com.kakao.sdk.template.model

import org.json.JSONObject

data class Content(val title: String, val imageUrl: String, val link: Link, val description: String? = null) {
    fun toJson(): JSONObject = JSONObject().put("title", title).put("image_url", imageUrl)
        .put("link", link.toJson()).put("description", description)
}
