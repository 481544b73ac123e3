/*
 * Reports device-not-supported for the pending order, then launches connectTask in the main scope.
 */
package app.pay

import app.billing.BillingError
import kotlinx.coroutines.launch

/**
 * 通知设备不支持，然后在主作用域中启动 connectTask
 */
suspend fun initBillingTask() {
    BillingManager.purchaseCallback?.onCreateFail(BillingManager.pendingOrder, BillingError.CREATE_DEVICE_NOT_SUPPORT.code, BillingError.CREATE_DEVICE_NOT_SUPPORT.message)
    // This launch does not wait for connectTask, and it still runs when purchaseCallback is null.
    BillingManager.mMainScope.launch { connectTask() }
}
