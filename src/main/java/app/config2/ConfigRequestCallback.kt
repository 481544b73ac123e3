/*
 * Handles the config request result for ConfigManager. Success clears the in-flight flag, marks
 * the manager updated and submits the response to ConfigCache; its completion then notifies
 * non-mediation callbacks with the reported changed value. An error clears the flag and reposts
 * the fetch once; if that retry also fails, callbacks are notified with changed false.
 */
package app.config2

import app.log.Logger
import config.ConfigCache

class ConfigRequestCallback(
    private val client: ConfigManager,
    private val retry: Boolean,
    private val sectionUtimes: String
) :
    net.Logger {
    override fun log(requestId: String, response: String) {
        // success
        client.isGettingFromServer = false
        client.hasUpdateFromServer = true

        Logger.info(
            ConfigManager.TAG, "response:%s,thread:%s", response, Thread.currentThread()
        )
        val onSubmitted = { changed: Boolean ->
            Logger.info(ConfigManager.TAG, "notify!")
            ConfigManager.notifyCallbacks(client, false, changed)
        }
        // The lambda runs when ConfigCache calls it; the Boolean it receives decides whether items
        // get values or "no change".
        ConfigCache.submitConfigData(response, true, sectionUtimes, onSubmitted)
    }

    override fun log(requestId: String, e: Exception, status: String) {
        // error
        Logger.logThrowable(ConfigManager.TAG, e)
        client.isGettingFromServer = false
        if (!retry) {
            client.fetchConfig(true)
        } else {
            ConfigManager.notifyCallbacks(client, false, false)
        }
    }
}
