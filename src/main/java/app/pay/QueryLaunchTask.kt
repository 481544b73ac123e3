/*
 * Runs retryQueryTask on the IO dispatcher and suspends until it returns.
 */
package app.pay

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在 IO 线程中执行 retryQueryTask
 */
suspend fun queryLaunchTask() {
    withContext(Dispatchers.IO) {
        retryQueryTask()
    }
}
