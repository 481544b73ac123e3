/*
 * Runs purchaseResultTask for a billing result on the Main dispatcher, and suspends the caller
 * until it returns.
 */
package app.pay

import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在主线程中执行 purchaseResultTask
 */
suspend fun purchaseResultLauncher(result: BillingResult) {
    withContext(Dispatchers.Main) {
        purchaseResultTask(result)
    }
}
