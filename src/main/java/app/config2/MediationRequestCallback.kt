/*
 * Handles the mediation request result for ConfigManager. Success clears the in-flight flag, marks
 * the manager updated, and submits the response to ConfigCache; the completion always notifies
 * mediation callbacks with changed true.
 */
package app.config2

import app.log.Logger
import config.ConfigCache

class MediationRequestCallback(
    private val client: ConfigManager,
    private val retry: Boolean
) : net.Logger {
    override fun log(requestId: String, response: String) { // success
        client.isGettingMediation = false
        client.hasUpdateMediation = true

        Logger.info(
            ConfigManager.TAG, "response:%s,thread:%s", response, Thread.currentThread()
        )
        val onSubmitted: () -> Unit = {
            ConfigManager.notifyCallbacks(client, true, true)
        }
        ConfigCache.submitMediationData(response, true, onSubmitted)
    }

    override fun log(requestId: String, e: Exception, status: String) {
        // error
        Logger.logThrowable(ConfigManager.TAG, e)
        client.isGettingMediation = false
        // Status "2" is treated as "no update": the manager is marked updated and mediation
        // callbacks get "no change". Any other error reposts the fetch once; a failed retry only
        // clears the in-flight flag.
        if (status == "2") {
            Logger.info(
                ConfigManager.TAG,
                "onError,no update,status:%s,thread:%s",
                status,
                Thread.currentThread()
            )
            client.hasUpdateMediation = true
            ConfigManager.notifyCallbacks(client, true, false)
            return
        }
        if (!retry) {
            client.fetchMediation(true)
        }
    }
}
