/*
 * Bridges an ad adapter's load result back to a OneLoader. Either outcome first cancels the
 * timeout task that the loader posted, and failures go to the loader's reportError. A success is
 * tagged with the timing string and wrapped in a one-item list, which goes to the loader's
 * callback. A fill event is then reported.
 */
package adloader

import ad.AbsAd
import adapter.AdLoadListener
import errors.AdError2
import ad.report.AdEventReporter
import android.content.Context
import app.activation.LogMessageBuilder
import app.log.Logger
import util.task.BackgroundExecutor

class LoadCallback constructor(@JvmField val loader: OneLoader
                               , @JvmField val timeoutRunnable: Runnable
                               , private val context: Context?, private val timing: String?) : AdLoadListener {

    override fun onFailure(context: Context?, errorCode: Int, msg: String?) {
        BackgroundExecutor.removeCallbacks2(timeoutRunnable)
        loader.reportError(context, errorCode, msg)
    }

    override fun onSuccess(ad: AbsAd?) {
        BackgroundExecutor.removeCallbacks2(timeoutRunnable)
        // A null ad is turned into an AD_INVALID failure through onFailure, using the context
        // given to the constructor rather than one from the adapter.
        if (ad == null) {
            val error = AdError2.AD_INVALID
            onFailure(context, error.code, error.message)
            return
        }
        val adList = ArrayList<AbsAd>()
        // The ad is tagged before onLoaded, so the callback already sees the timing.
        ad.timing = timing//标记这个广告是被哪个后台定时器载的。
        adList.add(ad)
        Logger.info(loader.tag, LogMessageBuilder.create("success:").append(adList.size).toString())

        loader.callback.onLoaded(context, loader, adList)
        val firstAd = adList[0]
        val extras = loader.extras
        // A missing extras bundle or timing key is reported as an empty string.
        val extrasTiming = extras?.getString("key_timing") ?: ""
        if (firstAd != null) {
            // This is measured from loader.startTime, which OneLoader.load resets just before the
            // adapter load; for example, a start at 1000 ms and a fill at 3500 ms gives 2500.
            val fillTime = System.currentTimeMillis() - loader.startTime
            AdEventReporter.sendRaw("ad_pull", "ad_fill", loader.placeData.id, loader.adRequest.platform
                    , loader.placeData.format, loader.adRequest.adUnitId, loader.requestId, null
                    , false, firstAd.subPlatform, null, null, fillTime, firstAd.revenue
                    , null, firstAd.revenuePrecision, null, null, extrasTiming)
        }
    }

}
