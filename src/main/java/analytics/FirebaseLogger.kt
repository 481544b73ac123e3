/*
 * Sends Firebase Analytics events: log copies the map into a Bundle as string values and posts
 * logEvent on the main scope after a one-second delay. The constants hold event names used by
 * callers.
 */
package analytics

import android.os.Bundle
import app.log.Logger
import app.state.AppState
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object FirebaseLogger {
    const val PURCHASE : String = "purchase"
    const val RETENTION : String = "retention"
    const val TAG = "FireBaseStaticService"
    const val ACTION_PURCHASE = "pur_revenue_gg"

    const val ACTION_AD_IMPRESSION = "ad_impression"

    fun log(action: String, map: Map<String, Any?>) {
        try {
            val bundle = Bundle()
            map.forEach {
                // A non-String value fails this cast and jumps to the catch below, so the whole
                // event is dropped.
                bundle.putString(it.key, it.value as String?)
            }
            Logger.info(TAG, "action:"+action+",data:"+ map)
            // Each call launches on a new MainScope; the try only covers building and launching,
            // so failures inside logEvent are not caught here.
            MainScope().launch() {
                // the event is sent after a one second delay
                delay(1000)
                FirebaseAnalytics.getInstance(AppState.sApplicationContext).logEvent(action, bundle)

            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            Logger.info("base_exception", "FirebaseAnalytics log fail ,msg:"+throwable.message+",localmsg:"+throwable.getLocalizedMessage()+"")
            throwable.message
        }
    }

}
