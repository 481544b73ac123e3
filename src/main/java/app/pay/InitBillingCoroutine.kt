/*
 * Runs initBillingTask on the Main dispatcher and suspends the caller until it completes.
 */
package app.pay

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在主线程中执行 initBillingTask
 */
suspend fun initBillingCoroutine() {
    withContext(Dispatchers.Main) {
        initBillingTask()
    }
}
