/*
 * Wraps a product-details JSON string and reads price, currency, product ID and title from it;
 * equality and hashing use the raw string.
 */
package com.kakao.ad.billing

import org.json.JSONObject

class SkuDetails(private val jsonData: String) {
    /**
     * Unparsable input becomes an empty object, so the getters return empty strings or zero.
     */
    private val json: JSONObject = runCatching { JSONObject(jsonData) }.getOrNull() ?: JSONObject()

    private val rewardToken: String = json.optString("rewardToken")

    /**
     * A missing price gives 0, which becomes a total price of 0.0.
     */
    fun getPriceAmountMicros(): Long = json.optLong("price_amount_micros")

    fun getPriceCurrencyCode(): String = json.optString("price_currency_code")

    fun getProductId(): String = json.optString("productId")

    fun getTitle(): String = json.optString("title")

    override fun toString(): String {
        return "SkuDetails: $jsonData"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SkuDetails) return false
        if (jsonData != other.jsonData) return false
        return true
    }

    override fun hashCode(): Int {
        return jsonData.hashCode()
    }
}
