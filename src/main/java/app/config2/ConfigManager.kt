/*
 * Keeps config and mediation settings in ConfigCache up to date by loading the stored cache and
 * then running two independent server fetches on BackgroundExecutor: a config request that sends
 * the cached section update times, and a mediation request that sends the cached mediation md5.
 * Each fetch is guarded by a volatile in-flight flag and a has-updated flag, which the request
 * callbacks clear or set when the response arrives. On success the callbacks submit the response
 * to ConfigCache, and its completion calls notifyCallbacks. notifyCallbacks answers pending
 * CallbackItems from ConfigCache.sections and removes them while holding this manager's monitor,
 * the same lock loadCache takes. Creating an instance loads the cache and starts both fetches at
 * once.
 */
package app.config2

import constant.ConfigKeys
import app.config.AppConfig
import app.log.Logger
import config.CallbackItem
import config.ConfigCache
import json.JsonElement
import json.JsonObject
import net.HttpRequests
import util.task.BackgroundExecutor

class ConfigManager {
    /**
     * Set true just before the config request is sent and cleared by ConfigRequestCallback on
     * success or error; while it is true, further config fetches return early.
     */
    @Volatile
    var isGettingFromServer = false
    @Volatile
    var isGettingMediation = false
    /**
     * Set true only after a successful config response, and nothing here resets it, so every later
     * fetchConfig on this instance returns without a request.
     */
    @Volatile
    var hasUpdateFromServer = false
    @Volatile
    var hasUpdateMediation = false
    /**
     * Pending requests for config values; notifyCallbacks iterates and prunes this list while
     * holding this manager's monitor, and ArrayList itself does no locking.
     */
    val callbackItems = ArrayList<CallbackItem>()

    /**
     * loadCache runs on the constructing thread before refresh posts both fetches, so the cache is
     * read once before any network work is queued.
     */
    init {
        loadCache()
        refresh()
    }

    /**
     * Locks this instance, the same monitor notifyCallbacks holds, so a cache reload cannot
     * interleave with a notification pass.
     */
    @Synchronized
    fun loadCache() {
        ConfigCache.loadFromRoom()
    }

    /**
     * Returns at once because the work is posted; retry is false for a first attempt, and
     * ConfigRequestCallback passes true when it reposts after an error, so a failure is retried at
     * most once.
     */
    fun fetchConfig(retry: Boolean) {
        BackgroundExecutor.post { fetchConfigFromServer(this, retry) }
    }

    /**
     * The two fetches run independently and neither waits for the other; a fetch that already
     * succeeded on this instance returns early because of its has-updated flag.
     */
    fun refresh(){
        fetchConfig(false)
        fetchMediation(false)
    }

    fun fetchMediation(retry: Boolean) {
        BackgroundExecutor.post { fetchMediationFromServer(this, retry) }
    }

    companion object {
        const val TAG = "Config_Server"

        private fun fetchConfigFromServer(
            client: ConfigManager,
            retry: Boolean
        ) {
            // Skips when a request is already in flight, the network is down, or a success was
            // already recorded; no callbacks are notified on this path, so pending items stay in
            // the list.
            if (client.isGettingFromServer || !HttpRequests.isNetworkAvailable() || client.hasUpdateFromServer) {
                Logger.info(
                    TAG,
                    "getConfigFromServer,return,isGettingFromServer:%s,hasUpdateFromServer:%s",
                    client.isGettingFromServer,
                    client.hasUpdateFromServer
                )
                return
            }

            Logger.info(
                TAG,
                "getConfigFromServer,isGettingFromServer:%s,hasUpdateFromServer:%s",
                client.isGettingFromServer,
                client.hasUpdateFromServer
            )
            // Set before the request goes out so a second posted fetch sees it and stops at the
            // guard above.
            client.isGettingFromServer = true

            // Reloads from storage so the update times sent below match what is stored now.
            ConfigCache.loadFromRoom()

            val sectionUtimes = ConfigCache.sectionUtimes
            val url: String = AppConfig.ServerUris.CONFIG_URI
            val params = HashMap<String, String>()
            params["subanm_isolate"] = "n"
            // The same sectionUtimes string is passed to the callback, which hands it on to
            // ConfigCache.submitConfigData with the response.
            params["section_utimes"] = sectionUtimes

            // The net.Logger interface carries both outcomes: the log overload with a response
            // string is success, and the one with an exception and status is error.
            val callback: net.Logger = ConfigRequestCallback(client, retry, sectionUtimes)

            HttpRequests.request(HttpRequests.HTTP_POST, url, params, callback)
        }

        /**
         * mediation true answers only items whose section is MEDIATION_SEC and whose function is
         * MEDIATION_FUNC; mediation false answers only items whose section and function both
         * differ from those constants. For an answered item, changed false gives onFailure "no
         * change"; changed true looks up sections[section][function] and reports either the first
         * missing level or the config text. Each answered item is removed even when its listener
         * is null.
         */
        fun notifyCallbacks(client :ConfigManager, mediation: Boolean, changed: Boolean) {
            synchronized(client) {
                Logger.info(TAG, "notifyCallbacks,before,globalCallbackItems:" + client.callbackItems)
                if (!client.callbackItems.isEmpty()) {
                    // An explicit iterator is needed because items are removed while looping;
                    // removing from the list directly would throw ConcurrentModificationException.
                    val it: MutableIterator<CallbackItem> = client.callbackItems.iterator()
                    if (mediation) {
                        // every matching mediation item is answered and removed
                        while (it.hasNext()) {
                            val item: CallbackItem = it.next()
                            // ConfigCache.sections is read again for each item rather than once
                            // before the loop.
                            val sectionCache =
                                ConfigCache.sections
                            if (item.section == ConfigKeys.MEDIATION_SEC && item.function == ConfigKeys.MEDIATION_FUNC) {
                                // When there is a change, each matching item gets the
                                // mediation config, or the level that is missing.
                                if (changed) {
                                    // Example: with changed true and sections holding key "ads"
                                    // mapped to an empty map, an item for section "ads" gets
                                    // "functionMap is empty" and is removed.
                                    if (sectionCache.isEmpty()) {
                                        if (item.listener != null) item.listener!!.onFailure(
                                            item.section,
                                            item.function,
                                            "sectionCache is empty"
                                        )
                                        it.remove()
                                    } else {
                                        val functionMap: Map<String, JsonObject>? =
                                            sectionCache[item.section]
                                        if (functionMap.isNullOrEmpty()) {
                                            if (item.listener != null) item.listener!!.onFailure(
                                                item.section,
                                                item.function,
                                                "functionMap is empty"
                                            )
                                            it.remove()
                                        } else {
                                            val config: JsonElement? =
                                                functionMap[item.function]
                                            if (config == null) {
                                                if (item.listener != null) item.listener!!.onFailure(
                                                    item.section,
                                                    item.function,
                                                    "function is empty"
                                                )
                                                it.remove()
                                            } else {
                                                if (item.listener != null) item.listener!!.onSuccess(
                                                    item.section,
                                                    item.function,
                                                    config.toString()
                                                )
                                                it.remove()
                                            }
                                        }
                                    }
                                } else {
                                    // Without a change, every matching item gets "no change".
                                    if (item.listener != null) item.listener!!.onFailure(
                                        item.section,
                                        item.function,
                                        "no change"
                                    )
                                    it.remove()
                                }
                            }
                        }
                    } else {
                        while (it.hasNext()) {
                            val item: CallbackItem = it.next()
                            val sectionCache =
                                ConfigCache.sections
                            // 不是 mediation
                            if (item.section != ConfigKeys.MEDIATION_SEC && item.function != ConfigKeys.MEDIATION_FUNC) {
                                if (changed) {
                                    if (sectionCache.isEmpty()) {
                                        if (item.listener != null) item.listener!!.onFailure(
                                            item.section,
                                            item.function,
                                            "sectionCache is empty"
                                        )
                                        it.remove()
                                    } else {
                                        val functionMap: Map<String, JsonObject>? =
                                            sectionCache[item.section]
                                        if (functionMap.isNullOrEmpty()) {
                                            if (item.listener != null) item.listener!!.onFailure(
                                                item.section,
                                                item.function,
                                                "functionMap is empty"
                                            )
                                            it.remove()
                                        } else {
                                            val config: JsonElement? =
                                                functionMap[item.function]
                                            if (config == null) {
                                                if (item.listener != null) item.listener!!.onFailure(
                                                    item.section,
                                                    item.function,
                                                    "function is empty"
                                                )
                                                it.remove()
                                            } else {
                                                if (item.listener != null) item.listener!!.onSuccess(
                                                    item.section,
                                                    item.function,
                                                    config.toString()
                                                )
                                                it.remove()
                                            }
                                        }
                                    }
                                } else {
                                    if (item.listener != null) item.listener!!.onFailure(
                                        item.section,
                                        item.function,
                                        "no change"
                                    )
                                    it.remove()
                                }
                            }
                        }
                    }
                    Logger.info(TAG, "notifyCallbacks,after,globalCallbackItems:" + client.callbackItems)
                }
            }
        }

        private fun fetchMediationFromServer(
            client: ConfigManager,
            retry: Boolean
        ) {
            // Same guard as the config fetch, using the mediation flags instead.
            if (client.isGettingMediation || !HttpRequests.isNetworkAvailable() || client.hasUpdateMediation) {
                Logger.info(
                    TAG,
                    "getMediationFromServer,return,isGettingMediation:%s,hasUpdateMediation:%s",
                    client.isGettingMediation,
                    client.hasUpdateMediation
                )
                return
            }

            Logger.info(
                TAG,
                "getConfigFromServer,isGettingMediation:%s,hasUpdateMediation:%s",
                client.isGettingMediation,
                client.hasUpdateMediation
            )
            // Cleared only by MediationRequestCallback, on success or error.
            client.isGettingMediation = true

            // reload first
            ConfigCache.loadFromRoom()

            var md5: String
            // When no sections are cached, an empty last_md5 is sent instead of the stored
            // mediationMd5.
            if (ConfigCache.sections.isEmpty()) {
                md5 = ""
            } else {
                md5 = ConfigCache.mediationMd5
            }

            val url: String = AppConfig.ServerUris.MEDIATION
            val params = HashMap<String, String>()
            params["last_md5"] = md5

            // Unlike the config callback, this one gets no request data, only the manager and the
            // retry flag.
            val callback: net.Logger = MediationRequestCallback(client, retry)

            HttpRequests.request(HttpRequests.HTTP_POST, url, params, callback)
        }
    }
}
