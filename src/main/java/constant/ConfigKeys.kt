package constant

import app.config.ConfigChangeListener
import app.config2.ConfigManager
import config.CallbackItem
import config.ConfigCache
import json.JsonHelper

/**
 * The remote config: where the mediation sits in it, who waits for a section's function, and the
 * cached value of one.
 */
object ConfigKeys {
    const val MEDIATION_SEC = "mediation"
    const val MEDIATION_FUNC = "mediation"

    /** The config module; created by DelegateImpl (or its first user), it fetches at once. */
    @JvmStatic
    val manager: ConfigManager by lazy { ConfigManager() }

    /** The listener is told once when the server's answer for that function comes in. */
    @JvmStatic
    fun registerChange(section: String, function: String, listener: ConfigChangeListener) {
        // Additions lock on the manager, so other access to callbackItems must hold the same lock.
        synchronized(manager) {
            manager.callbackItems.add(CallbackItem(section, function, listener))
        }
    }

    @JvmStatic
    fun <T> getConfig(section: String, function: String, clazz: Class<T>): T? {
        ConfigCache.loadFromRoom()
        // A missing section or function gives null, not an exception.
        val config = ConfigCache.sections[section]?.get(function) ?: return null
        // The cached element is turned back into JSON text and then parsed as clazz.
        return JsonHelper.fromJson(config.toString(), clazz)
    }

    fun hasReqServer(): Boolean = manager.isGettingFromServer
}
