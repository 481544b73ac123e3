/*
 * Does the same as reconnectTask by clearing BillingManager's pending order state.
 */
package app.pay

/**
 * 清理挂起的订单状态
 */
suspend fun retryQueryTask() {
    BillingManager.clearPendingState()
}
