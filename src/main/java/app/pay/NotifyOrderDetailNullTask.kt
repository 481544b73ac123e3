package app.pay

import app.billing.BillingError
import listener.AdEventListener
import product.ProductInfo

/**
 * 通知订单详情为空
 */
suspend fun notifyOrderDetailNullTask(listener: AdEventListener, product: ProductInfo) {
    // Reported through onCreateFail, unlike the server-check failure path.
    listener.onCreateFail(product, BillingError.CREATE_ORDER_DETAIL_NULL.code, BillingError.CREATE_ORDER_DETAIL_NULL.message)
}
