/*
 * Reports a consumed purchase to the listener, and does nothing when listener is null.
 */
package app.pay

import listener.AdEventListener
import product.ProductInfo

/**
 * 若监听器存在，则通知 onPurchaseConsumeSuccess
 */
suspend fun notifySuccessTask(listener: AdEventListener?, product: ProductInfo) {
    listener?.onPurchaseConsumeSuccess(product)
}
