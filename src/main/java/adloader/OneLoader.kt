/*
 * Runs one ad request against one platform. load checks the format, the request and the unit id,
 * then gets an adapter from the platform factory and posts a 60-second timeout. It then sends a
 * request event and hands a LoadCallback to the adapter. Early failures and adapter failures both
 * pass through reportError, which sends an error event and notifies the loader callback. load sets
 * extras, requestId and startTime before any check, because reportError reads them.
 */
package adloader

import adapter.InterstitialAdapter
import errors.AdError2
import ad.report.AdEventReporter
import adplatform.AdPlatformSdkFactory
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import app.activation.LogMessageBuilder
import app.log.Logger
import com.zenranor.woodsdk.bean.config.AdPlaceData
import com.zenranor.woodsdk.bean.config.AdRequest
import util.task.BackgroundExecutor

/**
 * 具体的某一个广告平台。
 */
class OneLoader : AdLoader {

    /**
     * This is the base for the fill and error durations that reportError and LoadCallback report.
     */
    internal var startTime: Long = 0
    internal var tag = "One_Loader"

    internal var adRequest: AdRequest
    internal var extras: Bundle? = null

    private var adapter: InterstitialAdapter? = null
    internal var requestId: String? = null

    constructor(adRequest: AdRequest
                , callback: LoaderCallback
                , placeData: AdPlaceData
                , platformFactory: AdPlatformSdkFactory) : super(callback, placeData, platformFactory) {
        this.adRequest = adRequest
        this.placeData = placeData
        // The tag joins the base tag with placeData.id, id and the platform, for example
        // "One_Loader_p1_<id>_fb", so log lines name this loader.
        this.tag = this.tag + "_" + placeData.id + "_" + id + "_" + adRequest.platform
    }

    override fun load(context: Context?, requestId: String, extrasBundle: Bundle?, startMillis: Long) {
        // A copy, so that the place id written below stays this load's own.
        this.extras = extrasBundle?.let { Bundle(it) }
        this.requestId = requestId
        // Set again below for the adapter load; an early failure is measured from here.
        startTime = System.currentTimeMillis()
        // An empty format fails with code 1 and an empty message, before any adapter lookup.
        if (TextUtils.isEmpty(placeData.format)) {
            reportError(context, 1, "")
            return
        }
        val request = this.adRequest
        if (request == null) {
            val error = AdError2.ADREQUEST_ERROR
            reportError(context, error.code, error.message)
            return
        }
        if (TextUtils.isEmpty(request.unitid)) {
            val error = AdError2.UNITID_ERROR
            reportError(context, error.code, error.message)
            return
        }
        // The adapter is chosen by the pair of platform and format.
        adapter = platformFactory.getAdapter(request.platform, placeData.format)

        if (adapter == null) {
            val error = AdError2.ADAPTER_NULL
            reportError(context, error.code, error.message)
            return
        }
        Logger.info(tag, LogMessageBuilder.create("start request:").append(request.unitid).toString())

        val timeoutTask: Runnable = this.timeoutRunnable(context, startMillis)
        // 60 * 1000 is 60000 ms; LoadCallback removes this task on success or failure.
        BackgroundExecutor.postDelayed(timeoutTask, 60 * 1000)
        // The timing is read before place_id and key_ext are written into the same bundle.
        val timing = this.extras?.getString("key_timing")
        val callback = LoadCallback(this, timeoutTask, context, timing)
        startTime = System.currentTimeMillis()
        // A new bundle is created only when none was passed.
        if (this.extras == null) {
            this.extras = Bundle()
        }
        // The adapter receives these keys along with whatever the caller put in extras.
        this.extras!!.putString("place_id", this.placeData.id)
        this.extras!!.putString("key_ext", request.ext)
        Logger.info(tag, LogMessageBuilder.create("one load.placeid；").append(this.extras!!.getString("place_id")).toString())
        AdEventReporter.sendRaw("ad_pull", "ad_request", this.placeData.id, request.platform
                , this.placeData.format, request.adUnitId, requestId, null
                , false, null, null, null, null, null
                , null, null, null, null, timing)
        // This runs only after the null-adapter case has returned above; the adapter reports back
        // through the LoadCallback.
        adapter!!.load(context, request.unitid, requestId, this.placeData.id, callback, this.extras)
    }

    private fun timeoutRunnable(context: Context?, startMillis: Long): Runnable {
        return LoadTimeoutTask(this, context)
    }

    fun reportError(context: Context?, code: Int, message: String?) {
        Logger.info(tag, "error:" + code + "," + message)

        val extras = this.extras
        val timing = extras?.getString("key_timing") ?: ""
        val fillTime = System.currentTimeMillis() - startTime
        AdEventReporter.sendRaw("ad_pull", "ad_error", placeData.id, adRequest.platform,
                placeData.format, adRequest.adUnitId, this.requestId, null, false,
                null, code.toString(), message, fillTime, null,
                null, null, null, null, timing)
        // The error event is sent before the callback, so it is recorded even if the callback
        // throws.
        this.callback.onError(context, this, code, message)
    }

}
