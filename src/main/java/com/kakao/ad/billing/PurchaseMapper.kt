/*
 * Turns a purchase, given as an activity-result Intent or a raw JSON string, into an
 * InAppPurchase. Both entry points wrap the JSON in PurchaseData and look its product ID up
 * through BillingClient, first as an in-app product and then as a subscription. A found SkuDetails
 * becomes a single-item purchase, and the callback runs only when a lookup returns details.
 */
package com.kakao.ad.billing

import android.content.Context
import android.content.Intent
import com.kakao.ad.common.json.InAppPurchase
import com.kakao.ad.common.json.Product
import com.kakao.ad.log.Logger
import com.kakao.ad.report.ErrorReporter
import java.util.Currency

object PurchaseMapper {
    fun handlePurchaseResult(
        context: Context,
        resultData: Intent,
        callback: (InAppPurchase) -> Unit
    ) {
        val purchaseData =
            resultData.getStringExtra("INAPP_PURCHASE_DATA")
        // A missing extra and an empty string both stop here, so the callback never runs.
        if (purchaseData.isNullOrEmpty()) {
            Logger.e("Purchase data is empty")
            return
        }
        queryInAppSku(context, PurchaseData(purchaseData), callback)
    }

    fun handlePurchaseData(
        context: Context,
        purchaseData: String,
        callback: (InAppPurchase) -> Unit,
    ) {
        queryInAppSku(context, PurchaseData(purchaseData), callback)
    }

    private fun queryInAppSku(
        context: Context,
        purchase: PurchaseData,
        callback: (InAppPurchase) -> Unit
    ) {
        val skuId = purchase.getProductId()
        // Empty when the JSON lacked productId or failed to parse, and then no billing query is
        // made.
        if (skuId.isEmpty()) {
            Logger.e("Sku ID is empty :: $purchase")
            return
        }
        // Looks the SKU up as an in-app product first, then as a subscription
        BillingClient.create(context) { billingClient ->
            if (!billingClient.isFeatureSupported("inapp")) {
                Logger.w("In-app billing is not supported")
                return@create
            }
            billingClient.queryInAppSku("inapp", skuId)?.let {
                callback.invoke(toInAppPurchase(it))
                return@create
            }
            // Reached only when the in-app lookup returned null.
            if (!billingClient.isFeatureSupported("subs")) {
                Logger.w("Subscription is not supported")
                return@create
            }
            billingClient.queryInAppSku("subs", skuId)?.let {
                callback.invoke(toInAppPurchase(it))
            }
        }
    }

    private fun toInAppPurchase(skuDetails: SkuDetails): InAppPurchase {
        return InAppPurchase().apply {
            total_quantity = 1
            // Micros are millionths of a currency unit, so 1500000 becomes 1.5.
            total_price = skuDetails.getPriceAmountMicros().toDouble() / 1000000
            // An empty code yields a null currency without calling parseCurrency.
            currency = skuDetails.getPriceCurrencyCode().takeIf { it.isNotEmpty() }
                ?.let { parseCurrency(it) }
            products = arrayListOf(
                Product().apply {
                    id = skuDetails.getProductId()
                    name = skuDetails.getTitle()
                    quantity = 1
                    // total_price was assigned just above, so the non-null assertion holds.
                    price = total_price!!
                }
            )
        }
    }

    private fun parseCurrency(currencyCode: String): Currency? {
        return try {
            Currency.getInstance(currencyCode)
        } catch (e: Exception) {
            // An unknown code makes Currency.getInstance throw; the failure is logged and
            // reported, and null keeps the purchase usable.
            Logger.e("Failed to convert to the \"Currency\"", e)
            ErrorReporter.instance.report(
                RuntimeException("Failed to convert to the \"Currency\"", e)
            )
            null
        }
    }
}
