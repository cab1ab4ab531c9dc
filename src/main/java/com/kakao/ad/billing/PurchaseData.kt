/*
 * Wraps a raw purchase JSON string to expose its product ID, while equality and hashing use the
 * raw string rather than the parsed object.
 */
package com.kakao.ad.billing

import org.json.JSONObject

class PurchaseData(private val jsonData: String) {
    /**
     * Malformed JSON becomes an empty object, so lookups return empty strings instead of throwing.
     */
    private val json = runCatching { JSONObject(jsonData) }.getOrNull() ?: JSONObject()

    fun getProductId(): String = json.optString("productId")

    override fun toString(): String {
        return "Purchase. Json: $jsonData"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PurchaseData) return false
        if (jsonData != other.jsonData) return false
        return true
    }

    override fun hashCode(): Int {
        return jsonData.hashCode()
    }
}
