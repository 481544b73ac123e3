package app.pay

import android.app.Activity
import app.device.DeviceUtils
import app.facebook.FacebookLogService
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import product.ProductInfo

// What the region/VIP pay flow of BillingManager (startPay, initBillingClient, ...) calls.

object PaySupplier {
    /**
     * The only region that getRegionCodes reports.
     */
    const val DEFAULT_MERCHANT_REGION = "DEF_REGION"

    class RuntimePay(val bestPair: Pair<ProductInfo?, ProductInfo?>?, val vipProduct: ProductInfo?)

    /** The order kept for the product, as the pay to run for it; null when there is none. */
    fun getRuntimePay(productId: String): RuntimePay? {
        /**
         * The kept order becomes bestPair.first, with no second product and no VIP product.
         */
        return BillingManager.findOrder(productId)?.let { RuntimePay(Pair(it, null), null) }
    }
}

object ActionNames {
    const val EVENT_BUY = "action_buy"
    const val PARAM_BUY = "param_buy"
}

object DomainSupplier {
    /** The billing regions with their country: the default region, in the device's country. */
    fun getRegionCodes(): Iterable<Pair<String, String?>> {
        // Always exactly one entry.
        return listOf(Pair(PaySupplier.DEFAULT_MERCHANT_REGION, DeviceUtils.getCountryCode()))
    }
}

object AnalyticsActions {
    /** A purchase result of a region client goes to the manager like the main client's. */
    fun onPurchasesUpdated(manager: BillingManager, result: BillingResult, purchases: List<Purchase>?) {
        // The list is copied into a mutable one for the manager; null stays null.
        manager.onPurchasesUpdated(result, purchases?.toMutableList())
    }
}

object TrackerUtils {
    fun reportOnPurchaseInit(region: String, defaultNotPay: String) {
        // The error message is "region,defaultNotPay", for example "DEF_REGION,true".
        PayTracker.reportPayEvent("pay_purchase", "pay_purchase_init", PayTracker.newReachId(), null, errorMsg = "$region,$defaultNotPay")
    }

    fun reportOnPurchaseFailed(code: Int, msg: String) {
        PayTracker.reportPayEvent("pay_purchase", PayTracker.TYPE_PURCHASE_FAIL, PayTracker.newReachId(), null, errorCode = code, errorMsg = msg)
    }

    fun reportPayEvent(type: String, info: ProductInfo?) {
        // Each report gets a fresh reach id. A null info reports null id, type and details.
        PayTracker.reportPurchase(type, PayTracker.newReachId(), info?.productId, info?.productType, "", info?.toString())
    }
}

/** Connects the billing client in the background; a new task cancels the one before. */
class PayLinkAsyncTask {
    fun execute() {
        // job lives in the companion, shared by all instances; cancel() reaches only the job
        // stored last.
        job = PayApiService.getMainScope().launch { PayService.reconnect(true) }
    }

    companion object {
        private var job: Job? = null

        @JvmStatic
        fun cancel() {
            job?.cancel()
        }
    }
}

object DowncontainerSupplier {
    /** The products whose details are cached. */
    fun getRecommendationPayList(): List<String> = BillingManager.productDetailsMap.keys.toList()
}

object FBPayChecker {
    fun audit(title: String, info: ProductInfo, action: String) {
        // A null productId is logged as an empty string.
        FacebookLogService.logEvent(action, mapOf("title" to title, "product_id" to (info.productId ?: "")))
    }
}

object PayStageId {
    const val paUi = "pa_ui"
    const val paUi_SuccessGot = "pa_ui_success_got"
    const val paSessionId = "pa_session_id"
}

object SkuPricesManager {
    val consumed = mutableSetOf<String>()

    fun saveConsumed(productId: String) {
        // A set, so a product saved twice is stored once.
        consumed.add(productId)
    }
}

object SubPayID {
    const val PAY_TYPE_NEW_USER = "new_user"
}

object AppCenter {
    /** The kept order with this business order id. */
    fun getOrderHistoryByOutId(outId: String): ProductInfo? = BillingManager.orderMap.values.firstOrNull { it.busOrderId == outId }
}

object RoptionUtils {
    /**
     * Returns the id unchanged.
     */
    fun queryUserBeanProductId(productId: String): String = productId
}

object AppLifecycleHandler {
    /** No activity is tracked here. */
    fun getTopActivity(): Activity? = null
}

object PayInfoSupplier {
    /**
     * Null when no order is pending.
     */
    fun copyTemplateProductCache(): ProductInfo? = BillingManager.pendingOrder?.copy()
}

object ServerCheck {
    class Result(val first: List<String>, val second: Boolean) {
        fun length(): Int = first.size
    }

    /**
     * The skus come back unchanged.
     */
    fun getChecksumList(skus: List<String>): List<String> = skus

    /** second is true when the order's product is not among the purchased ones. */
    fun checkServer(checksums: List<String>, product: ProductInfo): Result = Result(checksums, product.productId !in checksums)
}
