/*
 * Clears the pending order state held by BillingManager, and does nothing else.
 */
package app.pay

/**
 * 清理挂起的订单状态
 */
suspend fun reconnectTask() {
    BillingManager.clearPendingState()
}
