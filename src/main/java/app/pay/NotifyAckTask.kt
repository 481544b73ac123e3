package app.pay

import listener.AdEventListener
import product.ProductInfo

/**
 * 若监听器存在，则通知 onPurchaseConsumeSuccess
 */
suspend fun notifyAckTask(listener: AdEventListener?, product: ProductInfo) {
    // Same onPurchaseConsumeSuccess call as notifySuccessTask; a null listener is skipped.
    listener?.onPurchaseConsumeSuccess(product)
}
