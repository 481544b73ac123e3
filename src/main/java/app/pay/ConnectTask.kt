/*
 * Runs reconnectTask on the IO dispatcher and suspends until it returns.
 */
package app.pay

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在 IO 线程中执行 reconnectTask
 */
suspend fun connectTask() {
    withContext(Dispatchers.IO) {
        reconnectTask()
    }
}
