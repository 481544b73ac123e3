/*
 * Passes the product with pay status ServerCheck to BillingManager.updateOrder.
 */
package app.pay

import product.ProductInfo

/**
 * 将订单标记为 ServerCheck 并更新其状态
 */
suspend fun serverCheckTask(product: ProductInfo) {
    BillingManager.updateOrder(product.withPayStatus("ServerCheck"))
}
