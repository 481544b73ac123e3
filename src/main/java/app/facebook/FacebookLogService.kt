/*
 * Sends named events with string parameters to the Facebook app events logger. While the Facebook
 * SDK is not yet initialized, events are cached and a coroutine retries later. logEvent is the
 * entry point. doLog copies the map into a Bundle and logs either a purchase or an event, with a
 * value or without. Cached events are flushed by flushWhenInitialized, which runs under a mutex on
 * the IO dispatcher.
 */
package app.facebook

import android.os.Bundle
import app.log.Logger
import app.state.AppState
import com.facebook.appevents.AppEventsLogger
import com.facebook.FacebookSdk
import java.math.BigDecimal
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object FacebookLogService {
    const val RETENTION = "retention"
    private const val AD_SHOW_SUC = "ad_show_suc"
    private const val EVENT_NAME_PURCHASED = "fb_mobile_purchase"
    private const val PUR_REVENUE_FB = "pur_revenue_fb"
    private const val EVENT_NAME_AD_IMPRESSION = "AdImpression"
    /**
     * The cache is keyed by action, so two events with the same action before a flush keep only
     * the later map.
     */
    private val eventCache = ConcurrentHashMap<String, Map<String, String>>()
    private val scope by lazy { MainScope() }
    private val mutex by lazy { Mutex() }
    /**
     * This polls up to ten times, 500 ms apart, for about 5 s in all. At the first check that
     * finds the SDK initialized, it logs every cached event and clears the cache. If the SDK never
     * initializes, the entries stay until a later logEvent call flushes them.
     */
    private suspend fun flushWhenInitialized() {
        Logger.info("FacebookLogEventService", "delayDoLog,eventMap:$eventCache")
        // The post-decrement runs the loop while i goes from 10 down to 1, which gives ten passes.
        var i = 10
        while (i-- > 0) {
            delay(500)
            if (FacebookSdk.isInitialized()) {
                Logger.info("FacebookLogEventService", "fb init")
                eventCache.forEach { (key, map) ->
                    doLog(key,map)
                }
                eventCache.clear()
                return
            } else {
                Logger.info("FacebookLogEventService", "fb not init")
            }
        }
    }

    /**
     * A valued event is sent only when both revenue and currency are non-empty. For example,
     * revenue "0.12" with "USD" logs the value 0.12 and sets fb_currency. A non-numeric revenue
     * throws NumberFormatException, which the catch in doLog handles.
     */
    private fun logWithRevenue(facebookInstance: AppEventsLogger, action: String, bundle: Bundle, map: Map<String, String>) {
        val revenue = map["revenue"]
        val currency = map["currency"]
        if (revenue.isNullOrEmpty() || currency.isNullOrEmpty()) {
            facebookInstance.logEvent(action, bundle)
        } else {
            bundle.putString("fb_currency", currency)
            facebookInstance.logEvent(action, revenue.toDouble(), bundle)
        }
    }

    private fun doLog(action: String, map: Map<String, String>) {
        try {
            Logger.info("FacebookLogEventService", "doLog,action:$action,map:$map")
            val facebookInstance = AppEventsLogger.newLogger(AppState.sApplicationContext)
            val params = Bundle()
            // Every entry is copied, including revenue and currency.
            map.forEach { t, u -> params.putString(t, u) }
            // Every branch except the purchase branch ends in logWithRevenue.
            when (action) {
                EVENT_NAME_AD_IMPRESSION -> {//广告平台"收益"
                    return logWithRevenue(facebookInstance, action, params, map)
                }
                RETENTION -> {//留存事件
                    return logWithRevenue(facebookInstance, action, params, map)
                }
                AD_SHOW_SUC -> {
                    return logWithRevenue(facebookInstance, action, params, map)
                }
                EVENT_NAME_PURCHASED -> {//这个是支付事件。支付了多少钱
                    val revenue = map["revenue"]
                    val currency = map["currency"]
                    // A purchase without revenue logs nothing, and a missing currency defaults to
                    // USD.
                    if (!revenue.isNullOrEmpty()) {

                        facebookInstance.logPurchase(BigDecimal(revenue)
                                , java.util.Currency.getInstance(if (currency.isNullOrEmpty()) "USD" else currency), params)
                    }
                }
                PUR_REVENUE_FB -> {
                    return logWithRevenue(facebookInstance, action, params, map)
                }
                else -> {
                    return logWithRevenue(facebookInstance, action, params, map)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()

            Logger.info("base_exception", e.message)
        }
    }

    fun logEvent(action: String, map: Map<String, String>) {
        // When FacebookSdk.isInitialized() is true the event is logged at once. Otherwise it is cached and retried.
        if (FacebookSdk.isInitialized()) {
            Logger.info("FacebookLogEventService", "logEvent，fb init")
            doLog(action, map)
        } else {
            // SDK 尚未初始化：先缓存事件，等待初始化后再上报
            scope.launch(Dispatchers.IO) {
                // Each launched coroutine holds the lock through its whole wait, so concurrent
                // calls run in turn. A later call may find the cache already flushed, which leaves
                // only its own event to log.
                mutex.withLock {
                    eventCache.put(action, map)
                    flushWhenInitialized()
                }
            }
        }
    }

}
