// Stand-in for Google Play Billing (com.android.billingclient:billing + billing-ktx), which is the
// Play Store's part and is not rebuilt here. It serves the product catalog of catalog.json beside it
// ("inapp" and "subs" products) and keeps the purchases it made (tokens, order ids, json, signature,
// acknowledged state) until they are consumed. It completes no purchase: the purchase sheet ends in
// USER_CANCELED, unless a test's own call has set `BillingClient.setPaid(true)`; then the purchase
// is made PURCHASED and reported through the PurchasesUpdatedListener as Play does. Only the
// members and Kotlin extensions that the SDK calls are here; `setPaid`, `setConsumeResponse` and
// `reset` are for tests only.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {

    object BillingResponseCode {
        const val SERVICE_TIMEOUT = -3
        const val FEATURE_NOT_SUPPORTED = -2
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    object FeatureType {
        const val SUBSCRIPTIONS = "subscriptions"
        const val PRODUCT_DETAILS = "fff"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }
        fun enablePendingPurchases(): Builder = this
        /**
         * A client is built even when no listener was set, which Play Billing rejects with an
         * exception; here purchase outcomes then reach no one.
         */
        fun build(): BillingClient = BillingClient(listener)
    }

    var isReady = false
        private set

    fun startConnection(listener: BillingClientStateListener) {
        // Setup finishes at once, on the calling thread, inside this call, and
        // onBillingServiceDisconnected is never called; Play Billing binds to the Play Store
        // service asynchronously.
        isReady = true
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK, ""))
    }

    /**
     * The feature argument is ignored, so every feature counts as supported once connected; Play
     * Billing answers per feature.
     */
    fun isFeatureSupported(feature: String): BillingResult = result(if (isReady) BillingResponseCode.OK else BillingResponseCode.SERVICE_DISCONNECTED)

    /** Shows the purchase sheet; its outcome reaches the listener a moment later, as on a device. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!isReady) return result(BillingResponseCode.SERVICE_DISCONNECTED)
        val details = params.productDetailsParamsList.firstOrNull()?.productDetails ?: return result(BillingResponseCode.DEVELOPER_ERROR)
        if (details.productType == ProductType.INAPP && owned.values.any { it.productId == details.productId }) {
            return result(BillingResponseCode.ITEM_ALREADY_OWNED)
        }
        val bought = paid
        Handler(Looper.getMainLooper()).postDelayed({
            if (bought) {
                val purchase = buy(details, params.obfuscatedAccountId)
                listener?.onPurchasesUpdated(result(BillingResponseCode.OK), mutableListOf(purchase))
            } else {
                listener?.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null)
            }
        }, 300)
        return result(BillingResponseCode.OK)
    }

    internal fun productDetails(params: QueryProductDetailsParams): ProductDetailsResult {
        if (!isReady) return ProductDetailsResult(result(BillingResponseCode.SERVICE_DISCONNECTED), null)
        val found = params.productList.mapNotNull { wanted ->
            catalog[wanted.productType]?.firstOrNull { it.productId == wanted.productId }
        }
        return ProductDetailsResult(result(BillingResponseCode.OK), found)
    }

    internal fun purchases(type: String): PurchasesResult {
        if (!isReady) return PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED), emptyList())
        return PurchasesResult(result(BillingResponseCode.OK), synchronized(owned) { owned.values.filter { it.type == type }.map { it.purchase() } })
    }

    internal fun consume(token: String): ConsumeResult {
        val code = consumeResponse
        // Neither consume, acknowledge nor history checks isReady, so they answer even before
        // startConnection, where Play Billing returns SERVICE_DISCONNECTED.
        if (code != BillingResponseCode.OK) return ConsumeResult(result(code), token)
        val removed = synchronized(owned) { owned.remove(token) }
        return ConsumeResult(result(if (removed == null) BillingResponseCode.ITEM_NOT_OWNED else BillingResponseCode.OK), token)
    }

    internal fun acknowledge(token: String): BillingResult {
        val record = synchronized(owned) { owned[token] } ?: return result(BillingResponseCode.ITEM_NOT_OWNED)
        record.acknowledged = true
        return result(BillingResponseCode.OK)
    }

    /**
     * Only purchases not yet consumed are listed, each record carrying just its token, while
     * Play's purchase history also covers consumed purchases and carries their json and signature.
     */
    internal fun history(type: String): PurchaseHistoryResult =
        PurchaseHistoryResult(result(BillingResponseCode.OK), synchronized(owned) { owned.values.filter { it.type == type }.map { PurchaseHistoryRecord(it.token) } })

    /** One purchase Play keeps for the user until it is consumed. */
    private class Record(val productId: String, val type: String, val token: String, val orderId: String, val accountId: String?) {
        val time = System.currentTimeMillis()
        @Volatile var acknowledged = false

        fun purchase(): Purchase {
            val json = JSONObject()
                .put("orderId", orderId)
                .put("productIds", JSONArray().put(productId))
                .put("purchaseTime", time)
                .put("purchaseState", 0)
                .put("purchaseToken", token)
                .put("acknowledged", acknowledged)
            if (accountId != null) json.put("obfuscatedAccountId", accountId)
            val text = json.toString()
            // The signature is a hex hash of the json text, not a signature that Play's public key
            // could verify.
            return Purchase(text, "sig:" + Integer.toHexString(text.hashCode()))
        }
    }

    companion object {
        private val owned = LinkedHashMap<String, Record>()

        private val catalog: Map<String, List<ProductDetails>> by lazy {
            val text = BillingClient::class.java.getResourceAsStream("catalog.json")!!.readBytes().toString(Charsets.UTF_8)
            val json = JSONObject(text)
            json.keys().asSequence().associateWith { type ->
                val items = json.getJSONArray(type)
                (0 until items.length()).map { ProductDetails(items.getJSONObject(it), type) }
            }
        }

        @Volatile private var paid = false
        @Volatile private var consumeResponse = BillingResponseCode.OK

        /**
         * The context is ignored here.
         */
        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder()

        /** Test only: while set, the purchase sheet completes the purchase (the user paid). */
        @JvmStatic
        fun setPaid(paid: Boolean) {
            this.paid = paid
        }

        /** Test only: the answer Play gives to consume requests (OK by default). */
        @JvmStatic
        fun setConsumeResponse(code: Int) {
            consumeResponse = code
        }

        /** Test only: unpaid, consume answered OK, no purchases owned. */
        @JvmStatic
        fun reset() {
            paid = false
            consumeResponse = BillingResponseCode.OK
            synchronized(owned) { owned.clear() }
        }

        private fun buy(details: ProductDetails, accountId: String?): Purchase {
            val record = Record(details.productId, details.productType, UUID.randomUUID().toString(),
                "GPA." + UUID.randomUUID().toString().substring(0, 18), accountId)
            synchronized(owned) { owned[record.token] = record }
            return record.purchase()
        }

        private fun result(code: Int) = BillingResult(code, if (code == BillingResponseCode.OK) "" else "code $code")
    }
}

interface BillingClientStateListener {
    fun onBillingServiceDisconnected()
    fun onBillingSetupFinished(result: BillingResult)
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?)
}

class BillingResult(val responseCode: Int, val debugMessage: String) {
    override fun toString() = "BillingResult(responseCode=$responseCode, debugMessage=$debugMessage)"
}

class BillingFlowParams private constructor(
    val productDetailsParamsList: List<ProductDetailsParams>,
    val obfuscatedAccountId: String?
) {
    class ProductDetailsParams private constructor(val productDetails: ProductDetails, val offerToken: String?) {
        class Builder internal constructor() {
            private var productDetails: ProductDetails? = null
            private var offerToken: String? = null
            fun setProductDetails(productDetails: ProductDetails): Builder = apply { this.productDetails = productDetails }
            fun setOfferToken(offerToken: String): Builder = apply { this.offerToken = offerToken }
            fun build() = ProductDetailsParams(productDetails!!, offerToken)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var list: List<ProductDetailsParams> = emptyList()
        private var accountId: String? = null
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>): Builder = apply { this.list = list }
        fun setObfuscatedAccountId(accountId: String): Builder = apply { this.accountId = accountId }
        fun build() = BillingFlowParams(list, accountId)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class ProductDetails internal constructor(json: JSONObject, val productType: String) {
    val productId: String = json.getString("productId")
    val title: String = json.optString("title")
    val description: String = json.optString("description")
    private val price = PricingPhase(json.getLong("priceAmountMicros"), json.getString("formattedPrice"), json.getString("priceCurrencyCode"))
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails? =
        if (productType == BillingClient.ProductType.INAPP) OneTimePurchaseOfferDetails(price.priceAmountMicros, price.formattedPrice, price.priceCurrencyCode) else null
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>? =
        if (productType == BillingClient.ProductType.SUBS) listOf(SubscriptionOfferDetails(json.getString("offerToken"), PricingPhases(listOf(price)))) else null

    class OneTimePurchaseOfferDetails(val priceAmountMicros: Long, val formattedPrice: String, val priceCurrencyCode: String)
    class SubscriptionOfferDetails(val offerToken: String, val pricingPhases: PricingPhases)
    class PricingPhases(val pricingPhaseList: List<PricingPhase>)
    class PricingPhase(val priceAmountMicros: Long, val formattedPrice: String, val priceCurrencyCode: String)

    override fun toString() = "ProductDetails(productId=$productId, productType=$productType)"
}

class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder internal constructor() {
            private var productId = ""
            private var productType = ""
            fun setProductId(productId: String): Builder = apply { this.productId = productId }
            fun setProductType(productType: String): Builder = apply { this.productType = productType }
            fun build() = Product(productId, productType)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var list: List<Product> = emptyList()
        fun setProductList(list: List<Product>): Builder = apply { this.list = list }
        fun build() = QueryProductDetailsParams(list)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder internal constructor() {
        private var productType = ""
        fun setProductType(productType: String): Builder = apply { this.productType = productType }
        fun build() = QueryPurchasesParams(productType)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class QueryPurchaseHistoryParams private constructor(val productType: String) {
    class Builder internal constructor() {
        private var productType = ""
        fun setProductType(productType: String): Builder = apply { this.productType = productType }
        fun build() = QueryPurchaseHistoryParams(productType)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class ConsumeParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var token = ""
        fun setPurchaseToken(token: String): Builder = apply { this.token = token }
        fun build() = ConsumeParams(token)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var token = ""
        fun setPurchaseToken(token: String): Builder = apply { this.token = token }
        fun build() = AcknowledgePurchaseParams(token)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class ConsumeResult(val billingResult: BillingResult, val purchaseToken: String?) {
    override fun toString() = "ConsumeResult(billingResult=$billingResult)"
}

class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)

class PurchaseHistoryRecord(val purchaseToken: String)

class PurchaseHistoryResult(val billingResult: BillingResult, val purchaseHistoryRecordList: List<PurchaseHistoryRecord>?)

class AccountIdentifiers(val obfuscatedAccountId: String?)

/** A purchase as Play reports it: its json (parsed here) and signature. */
class Purchase(val originalJson: String, val signature: String) {
    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }

    private val json = JSONObject(originalJson)
    val orderId: String? = json.optString("orderId").ifEmpty { null }
    val products: List<String> = json.optJSONArray("productIds")?.let { a -> (0 until a.length()).map { a.getString(it) } } ?: emptyList()
    val purchaseTime: Long = json.optLong("purchaseTime")
    val purchaseToken: String = json.optString("purchaseToken")
    val isAcknowledged: Boolean = json.optBoolean("acknowledged")
    val purchaseState: Int = when (json.optInt("purchaseState", 1)) {
        0 -> PurchaseState.PURCHASED
        4 -> PurchaseState.PENDING
        else -> PurchaseState.UNSPECIFIED_STATE
    }
    val accountIdentifiers: AccountIdentifiers? =
        if (json.has("obfuscatedAccountId")) AccountIdentifiers(json.getString("obfuscatedAccountId")) else null

    override fun toString() = "Purchase. Json: $originalJson"
}

// billing-ktx: the suspend forms of the client's queries.
suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult = productDetails(params)

/**
 * These suspend forms answer at once from the in-memory catalog and purchases, without suspending,
 * where the library awaits the Play service.
 */
suspend fun BillingClient.queryPurchasesAsync(params: QueryPurchasesParams): PurchasesResult = purchases(params.productType)

suspend fun BillingClient.consumePurchase(params: ConsumeParams): ConsumeResult = consume(params.purchaseToken)

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult = acknowledge(params.purchaseToken)

suspend fun BillingClient.queryPurchaseHistory(params: QueryPurchaseHistoryParams): PurchaseHistoryResult = history(params.productType)
