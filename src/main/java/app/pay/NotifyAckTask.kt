package app.pay

import listener.AdEventListener
import product.ProductInfo

/**
 * 若监听器存在，则通知 onAdClicked
 */
suspend fun notifyAckTask(listener: AdEventListener?, product: ProductInfo) {
    // Same onAdClicked call as notifySuccessTask; a null listener is skipped.
    listener?.onAdClicked(product)
}
