/*
 * Forwards a caller-supplied error code and message unchanged to onCreateFail.
 */
package app.pay

import listener.AdEventListener
import product.ProductInfo

/**
 * 以给定的错误码和信息通知加载失败
 */
suspend fun notifyErrorTask(listener: AdEventListener, product: ProductInfo, code: Int, message: String) {
    listener.onCreateFail(product, code, message)
}
