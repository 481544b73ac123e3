/*
 * Hands out SharedPreferences by file name, getting each from the application context and caching
 * it after the first request.
 */
package prefs

import android.content.SharedPreferences
import app.log.Logger
import app.state.AppState

object SharedPrefsCache {
    @JvmField
    val prefsCache: MutableMap<String, SharedPreferences> = LinkedHashMap()
    @JvmField
    var preferences: SharedPreferences? = null

    fun getPrefs(name: String, mode: Int): SharedPreferences {
        // Locking the map makes lookup and insert atomic, so concurrent first calls share one
        // instance. Later calls for a cached name ignore mode.
        return synchronized(prefsCache) {
            val existing = prefsCache[name]
            existing ?: run {
                val new = AppState.sApplicationContext.getSharedPreferences(name, mode)
                prefsCache[name] = new
                Logger.e("Kv_Mod","%s",new)
                new
            }
        }
    }
}
