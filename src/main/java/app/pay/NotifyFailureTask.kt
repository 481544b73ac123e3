/*
 * Reports a failed server check, and does nothing when listener is null.
 */
package app.pay

import listener.AdEventListener
import product.ProductInfo

/**
 * 通知失败；没有结果信息时使用默认错误文本
 */
suspend fun notifyFailureTask(listener: AdEventListener?, product: ProductInfo, result: Pair<*, String>?) {
    listener?.let {
        // Only the pair's second value is used, and a null result falls back to the default text.
        it.onServerCheckGpResult(product, false, result?.second ?: "ServerCheckGp error")
    }
}
