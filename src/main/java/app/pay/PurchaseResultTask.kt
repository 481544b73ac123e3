/*
 * Reports a payment failure for the pending order using the result's response code and its
 * readable name, then launches queryLaunchTask.
 */
package app.pay

import billing2.BillingResponseCodes
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.launch

/**
 * 通知购买结果的错误码，然后在主作用域中启动 queryLaunchTask
 */
suspend fun purchaseResultTask(result: BillingResult) {
    BillingManager.purchaseCallback?.onPayFail(BillingManager.pendingOrder, result.responseCode, BillingResponseCodes.INSTANCE.codeToName(result.responseCode))
    // This launch does not wait for queryLaunchTask, and it still runs when purchaseCallback is
    // null.
    BillingManager.mMainScope.launch { queryLaunchTask() }
}
