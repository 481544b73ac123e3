/*
 * Reports a passing server check to the listener, then launches serverCheckTask on IO without
 * waiting.
 */
package app.pay

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listener.AdEventListener
import product.ProductInfo

/**
 * 通知成功，然后在 IO 线程中启动服务端校验
 */
suspend fun notifyConnectedTask(listener: AdEventListener?, product: ProductInfo) {
    listener?.onServerCheckGpResult(product, true, "")
    // This launch runs even when listener is null.
    BillingManager.mMainScope.launch(Dispatchers.IO) {
        serverCheckTask(product)
    }
}
