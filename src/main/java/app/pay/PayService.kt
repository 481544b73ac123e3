package app.pay

import app.log.Logger
import billing.ConnectResult
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex

/**
 * 支付服务核心类 - 基础支付功能
 *
 * 管理与 Google Play Billing 的连接。
 *
 * ## 功能说明
 * - Google Play Billing 连接管理
 * - 连接重连和错误处理
 */
object PayService {

    const val TAG = "PayService"

    // 连接重试计数器
    var retryCount = 0
    // 连接互斥锁 - 防止并发连接
    val connectMutex: Mutex by lazy { Mutex() }

    // billing 实例
    var billingClient: BillingClient? = null

    /**
     * 尝试重连 Google Play Billing
     *
     * @param resetRetryCount 是否在重连前重置重试计数器
     * @return 是否连接成功
     *
     * ## 重连策略
     * - 重试计数器超过3后不再重试
     * - 连接成功后重置重试计数器
     * - 使用互斥锁防止并发重连
     */
    suspend fun reconnect(resetRetryCount: Boolean): Boolean {
        // 如果当前已经连接 ，直接返回
        if (billingClient?.isReady == true) return true
        // 否则 进行连接
        connectMutex.lock()
        // Locked before the try, so the finally only unlocks a mutex this call holds. A failing or
        // cancelled connect still releases it.
        try {
            if (resetRetryCount) retryCount = 0
            var connectResult:ConnectResult?=null
            while (connectResult == null || !connectResult.isSuccess()) {
                // 重试计数器超过3后停止
                if (retryCount++ > 3) break
                connectResult = connect()
            }
            if (connectResult != null && connectResult.isSuccess()) {
                // Only success clears the counter, so later calls with resetRetryCount false can
                // retry again.
                retryCount = 0
            }
            return connectResult != null && connectResult.isSuccess()
        } finally {
            connectMutex.unlock()
        }
    }

    /**
     * 连接到 Google Play Billing
     *
     * @return 连接结果
     */
    suspend fun connect(): ConnectResult  {
        // 连接成功
        if (billingClient?.isReady == true) return ConnectResult.ok.value
        return suspendCancellableCoroutine {
            // With a null billingClient nothing is started and the call resumes with unavailable.
            try {
                // 连接不成功
                billingClient?.startConnection(object : BillingClientStateListener {
                    // A disconnect reported before setup finishes resolves the call with
                    // SERVICE_DISCONNECTED.
                    override fun onBillingServiceDisconnected() {
                        Logger.info(TAG, "onBillingServiceDisconnected")
                        // 断开回调
                        it.resume(ConnectResult(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED))
                    }
                    override fun onBillingSetupFinished(result: BillingResult) {
                        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                            Logger.info(TAG, "onBillingSetupFinished,result is ok")
                            it.resume(ConnectResult.ok.value)
                        } else {
                            Logger.info(
                                TAG,
                                "onBillingSetupFinished,connect fail, code: ${ConnectResult(result.responseCode).message.value}"
                            )
                            it.resume(ConnectResult(result.responseCode))
                        }
                    }
                }) ?: it.resume(ConnectResult.unavailable.value)
            } catch (e: Throwable) {
                e.printStackTrace()
                Logger.info("base_exception", "connect exception ,msg:${e.message},localmsg:${e.localizedMessage}")
            }
            Unit
        }
    }

    /**
     * After a passed server check: once [delayMillis] has passed, acknowledges the purchased items
     * that are not waiting for a check retry, then refreshes their type so the acknowledged ones are
     * consumed (in-app) and their orders finished.
     */
    fun ackAfterPurchase(reason: String, delayMillis: Int) {
        Logger.info(TAG, "ackAfterPurchase,$reason")
        BillingManager.mMainScope.launch(Dispatchers.IO) {
            delay(delayMillis.toLong())
            for (type in listOf(BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS)) {
                val checked = BillingManager.queryPurchasesWithRetry(type)?.purchasesList?.filter {
                    it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged
                            && !BillingManager.purchaseTokenMap.containsKey(it.purchaseToken)
                } ?: continue
                checked.forEach { BillingManager.acknowledgeWithRetry(it, true, true) }
                if (checked.isNotEmpty()) BillingManager.refreshPurchases(type, BillingManager.purchaseCallback)
            }
        }
    }
}
