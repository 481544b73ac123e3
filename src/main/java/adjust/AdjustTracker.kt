/*
 * Sends Adjust events for app actions: trackAction builds an AdjustEvent from an action and a
 * string map, then Adjust's asynchronous enabled check hands it to trackIfEnabled, which logs each
 * call but sends only when enabled.
 */
package adjust

import app.config.AppConfig
import app.log.Logger
import app.state.AppState
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

object AdjustTracker {
    const val PUR_REVENUE = "pur_revenue"
    const val AD_SHOW_REVENUE = "ad_show_revenue"
    const val RETENTION = "retention"

    fun trackIfEnabled(action: String, event: AdjustEvent, isEnable: Boolean) {
        Logger.info("AdjustStaticUtils", "action:$action，isEnable:$isEnable,event:$event")
        if (isEnable) {
            Adjust.trackEvent(event)
        }
    }

    fun trackAction(action: String, properties: Map<String, String>) {
        Logger.info("AdjustStaticUtils", "action:$action，map:$properties")
        runCatching {
            // The three known action names map to configured tokens; any other action string is
            // used as the event token itself.
            val event = when (action) {
                PUR_REVENUE -> AdjustEvent(AppConfig.TrackingTokens.ADJUST_PUR_REVENUE_TOKEN)
                RETENTION -> AdjustEvent(AppConfig.TrackingTokens.ADJUST_RETENTION_TOKEN)
                AD_SHOW_REVENUE -> AdjustEvent(AppConfig.TrackingTokens.ADJUST_AD_SHOW_REVENUE_TOKEN)
                else -> AdjustEvent(action)
            }

            runCatching {
                properties["revenue"]?.takeIf { it.isNotEmpty() }?.let { rev ->
                    event.setRevenue(rev.toDouble(), properties["currency"] ?: "")
                }
            }.getOrElse { it.printStackTrace();Logger.info("base_exception", it.message); it.message }

            // revenue and currency are used above; all other keys become callback parameters.
            properties.forEach { (key, value) ->
                if (key != "revenue" && key != "currency") {
                    event.addCallbackParameter(key, value)
                }
            }

            Adjust.isEnabled(AppState.sApplicationContext) { isEnable ->
                trackIfEnabled(action, event, isEnable)
            }
        }.getOrElse { it.printStackTrace();Logger.info("base_exception", it.message); it.message }
    }
}
