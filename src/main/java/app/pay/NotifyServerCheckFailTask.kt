package app.pay

import listener.AdEventListener
import product.ProductInfo

/**
 * 通知服务端校验失败
 */
suspend fun notifyServerCheckFailTask(listener: AdEventListener, product: ProductInfo) {
    // Uses onServerCheckGpResult with false, the same callback used for success.
    listener.onServerCheckGpResult(product, false, "server check fail")
}
