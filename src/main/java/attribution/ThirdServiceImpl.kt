/*
 * Turns on Adjust attribution tracking when constructed, with itself as the attribution callback.
 * Each attribution Adjust reports goes out to the registered listeners as a one-item list of
 * AdjustAttributionInner. The lock on this object guards both the listener list and the last
 * attribution. As a result, a listener registered at any moment gets the latest attribution
 * exactly once: it is either replayed on registration or delivered by the next callback.
 */
package attribution

import adjust.AdjustAttributionExtra
import android.content.Context
import app.config.AppConfig
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.OnAttributionChangedListener
import com.zenranor.woodsdk.bean.AdjustAttributionInner
import env.SdkEnv

/**
 * Starts Adjust with the app's token and hands each attribution it reports to the listeners; a
 * listener added after one came gets it at once.
 */
class ThirdServiceImpl(context: Context) : ThirdService, OnAttributionChangedListener {
    private val listeners = ArrayList<(List<AdjustAttributionInner>) -> Unit>()
    /**
     * Holds the last attribution and whether one has arrived yet; hasCall starts false, so
     * registering before the first callback replays nothing.
     */
    private val latest = AdjustAttributionExtra(null, false)

    init {
        // SdkEnv.Flags.ADJUST_PRODUCT picks the production environment; otherwise Adjust runs
        // against its sandbox.
        val environment = if (SdkEnv.Flags.ADJUST_PRODUCT) AdjustConfig.ENVIRONMENT_PRODUCTION else AdjustConfig.ENVIRONMENT_SANDBOX
        val config = AdjustConfig(context, AppConfig.TrackingTokens.ADJUST_TOKEN, environment)
        config.setOnAttributionChangedListener(this)
        Adjust.initSdk(config)
    }

    override fun addAttributionListener(listener: (List<AdjustAttributionInner>) -> Unit) {
        val attribution = synchronized(this) {
            listeners.add(listener)
            latest.attribution.takeIf { latest.hasCall }
        }
        attribution?.let { listener(listOf(inner(it))) }
    }

    override fun onAttributionChanged(attribution: AdjustAttribution) {
        val waiting = synchronized(this) {
            latest.attribution = attribution
            latest.hasCall = true
            ArrayList(listeners)
        }
        // The copy was taken under the lock and is walked outside it, so a listener that registers
        // another one does not change the list being walked.
        waiting.forEach { it(listOf(inner(attribution))) }
    }

    private fun inner(attribution: AdjustAttribution) = AdjustAttributionInner().apply {
        trackerToken = attribution.trackerToken
        trackerName = attribution.trackerName
        network = attribution.network
        campaign = attribution.campaign
        adgroup = attribution.adgroup
        creative = attribution.creative
        clickLabel = attribution.clickLabel
        costType = attribution.costType
        costAmount = attribution.costAmount
        // A missing cost becomes 0.0 in costAmount_d but stays null in costAmount_s; a cost of 1.5
        // gives 1.5 and "1.5".
        costAmount_d = attribution.costAmount ?: 0.0
        costAmount_s = attribution.costAmount?.toString()
        costCurrency = attribution.costCurrency
        fbInstallReferrer = attribution.fbInstallReferrer
    }
}
