/*
 * Wraps an AppLovin MAX banner or MREC view behind the app's banner-ad contract, in a load phase
 * and a show phase. load records the request ids and either starts loading at once or defers it
 * until the SDK finishes initializing. startLoad picks a size from the request extras, builds a
 * MaxAdView with auto-refresh stopped, and attaches a listener that stores the view and its
 * revenue only when a load succeeds. show, called after a successful load, moves that stored view
 * into the caller's container and forwards later clicks, hides and display events to the show
 * listener.
 */
package ads.applovin.banner

import ad.AbsBannerAd
import ad.AbsBannerAd.BannerAdListener
import ad.AdSize
import adapter.AdLoadListener
import adapter.InterstitialAdapter
import errors.AdError2
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.activation.LogMessageBuilder
import app.log.Logger
import app.state.AppState
import app.view.DimensionUtils
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import org.json.JSONObject
import sdk.SdkInitState
import java.math.BigDecimal

internal class AppLovinBannerAd(private val sdkInit: SdkInitState) :
    AbsBannerAd("applovin", "", "", "banner"), InterstitialAdapter {

    private val logTag = "Applovin_Banner"

    /**
     * Set only by the successful-load callback, so it stays null until an ad arrives and show
     * reports SHOW_AD_NOT_OK before then.
     */
    private var adView: MaxAdView? = null
    private var adSize: AdSize? = null
    /**
     * Set by show so the MAX callbacks can reach the display listener; while it is null, click,
     * hide and display events are dropped by the safe calls.
     */
    private var adListener: BannerAdListener? = null

    override fun load(
        context: Context?,
        unitId: String?,
        reqId: String?,
        cacheId: String?,
        listener: AdLoadListener?,
        extra: Bundle?
    ) {
        var loadContext = context
        this.unitId = unitId
        this.reqId = reqId
        this.cacheId = cacheId
        this.reqData = extra
        if (loadContext == null) {
            loadContext = AppState.sApplicationContext
        }
        Logger.info(logTag, LogMessageBuilder.prefixed("loadAd.placeid；")
            .append(reqData?.getString("place_id")).toString())
        val loadWork = Runnable {
            startLoad(
                this,
                unitId,
                reqId,
                cacheId,
                extra,
                loadContext,
                listener
            )
        }
        // When the SDK is ready the load runs synchronously on the calling thread; otherwise both
        // the load and a failure runnable, which reports error code 100, are handed to
        // runAfterInit.
        if (sdkInit.initialized) {
            loadWork.run()
        } else {
            Logger.info(logTag, "wait sdk init")
            val work = Runnable { onSdkInitFailed(this, listener, loadContext) }
            sdkInit.runAfterInit(loadWork, work)
        }
    }

    override fun show(container: ViewGroup?, listener: BannerAdListener) {
        this.adListener = listener
        if (adView == null) {
            val adError = AdError2.SHOW_AD_NOT_OK
            listener.onAdFailed(this, adError.code, adError.message)
        }
        adView?.let { ad ->
            container?.removeAllViews()
            // A view can have only one parent, so the ad is detached from any earlier container
            // before addView, which would otherwise throw.
            val parent = ad.parent
            if (parent is ViewGroup) {
                parent.removeAllViews()
            }
            adSize?.let { adSize ->

                container?.run {
                    val w = adSize.width
                    val h = adSize.height
                    val lp: ConstraintLayout.LayoutParams
                    // Non-negative sizes are converted from dp to pixels; a negative dimension
                    // falls back to -1 width (MATCH_PARENT) and -2 height (WRAP_CONTENT).
                    if (w >= 0 && h >= 0) {
                        lp = ConstraintLayout.LayoutParams(
                            DimensionUtils.dp(w),
                            DimensionUtils.dp(h)
                        )
                    } else {
                        lp = ConstraintLayout.LayoutParams(-1, -2)
                    }
                    // 0 is ConstraintLayout's PARENT_ID, so pinning all four edges to the parent
                    // centers the banner in the container.
                    lp.startToStart = 0
                    lp.endToEnd = 0
                    lp.topToTop = 0
                    lp.bottomToBottom = 0
                    addView(ad, lp)
                }

                ad.visibility = View.VISIBLE
                // MAX reports display only for fullscreen ads: a banner is shown, with its revenue,
                // once it is in the container.
                listener.onAdLoaded(this)
                listener.onAdShown(this)
            }
        }
    }

    companion object {
        private fun onSdkInitFailed(
            bannerAd: AppLovinBannerAd,
            listener: AdLoadListener?,
            context: Context?
        ) {
            Logger.error(bannerAd.logTag, "load error, by sdk init fail")
            listener?.onFailure(context, 100, "sdk init error")
        }

        private fun startLoad(
            bannerAd: AppLovinBannerAd,
            unitId: String?,
            reqId: String?,
            cacheId: String?,
            extra: Bundle?,
            context: Context?,
            listener: AdLoadListener?
        ) {
            Logger.info(bannerAd.logTag,
                "start load,unitId:%s,reqId:%s,cacheId:%s", unitId, reqId, cacheId)
            val ext = extra?.getString("key_ext")
            var bannerSize = AdSize.SIZE_SMALL
            // Size comes from the banner_size key of the JSON string under key_ext, matched
            // case-insensitively: mrec, medium and auto choose their sizes and any other value
            // keeps SIZE_SMALL; if parsing throws, the error is logged and SIZE_SMALL stays.
            try {
                val json = JSONObject(ext)
                val size = json.optString("banner_size")
                if (size.equals("mrec", true)) {
                    bannerSize = AdSize.SIZE_MREC
                } else if (size.equals("medium", true)) {
                    bannerSize = AdSize.SIZE_MEDIUM
                } else if (size.equals("banner_leaderboard", true)) {
                } else if (size.equals("auto", true)) {
                    bannerSize = AdSize.SIZE_AUTO
                }
            } catch (e: Exception) {
                Logger.info("AbsBannerAd", "banner size error:%s", e.localizedMessage)
            }
            bannerAd.adSize = bannerSize

            val adFormat =
                if (bannerAd.adSize == AdSize.SIZE_MREC) MaxAdFormat.MREC else MaxAdFormat.BANNER
            val adView = MaxAdView(unitId, adFormat, context)
            // Auto-refresh is stopped right after creation, so each load yields one creative; the
            // extra parameter lets the pause apply immediately.
            adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true")
            adView.stopAutoRefresh()
            // With a null context the method reports CONTEXT_NULL and returns before a listener is
            // attached or loadAd is called.
            if (context == null) {
                val adError = AdError2.CONTEXT_NULL
                listener?.onFailure(null, adError.code, adError.message)
                return
            }

            adView.setListener(object : MaxAdViewAdListener {
                override fun onAdCollapsed(maxAd: MaxAd) {
                    Logger.info(bannerAd.logTag, "onAdCollapsed,ad:$maxAd")
                }

                override fun onAdExpanded(maxAd: MaxAd) {
                    Logger.info(bannerAd.logTag, "onAdExpanded,ad:$maxAd")
                }

                override fun onAdLoaded(maxAd: MaxAd) {
                    Logger.info(bannerAd.logTag, "onAdLoaded,ad:$maxAd")
                    // Publishing the view here, not at creation, is what lets show tell a loaded
                    // banner from one still loading or failed.
                    bannerAd.adView = adView
                    // BigDecimal.toPlainString avoids scientific notation, e.g. a revenue of
                    // 1.0E-4 is stored as "0.0001".
                    bannerAd.revenue = BigDecimal.valueOf(maxAd.revenue).toPlainString()
                    bannerAd.revenuePrecision = maxAd.revenuePrecision
                    listener?.onSuccess(bannerAd)
                }

                override fun onAdHidden(maxAd: MaxAd) {
                    Logger.info(bannerAd.logTag, "onAdHidden,ad:$maxAd")
                    bannerAd.adListener?.onAdDismissed(bannerAd)
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    Logger.info(
                        bannerAd.logTag,
                        ("onAdLoadFailed,adUnitId:" + adUnitId + ",code:" + error.code
                                + "msg:" + error.message))
                    listener?.onFailure(context, error.code, error.message)
                }

                override fun onAdClicked(maxAd: MaxAd) {
                    Logger.info(bannerAd.logTag, "onAdClicked,ad:$maxAd")
                    bannerAd.adListener?.onAdClicked(bannerAd)
                }

                override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
                    Logger.info(bannerAd.logTag,
                        "onAdDisplayFailed,ad:" + maxAd + ",code:" + error.code
                                + "msg:" + error.message)
                    bannerAd.adListener?.onAdFailed(bannerAd, error.code, error.message)
                }

                // If MAX does report a display for this view, the show listener gets the same
                // loaded-then-shown pair that show itself sends.
                override fun onAdDisplayed(maxAd: MaxAd) {
                    Logger.info(bannerAd.logTag, "onAdDisplayed,ad:$maxAd")
                    bannerAd.adListener?.onAdLoaded(bannerAd)
                    bannerAd.adListener?.onAdShown(bannerAd)
                }
            })
            adView.loadAd()
        }

    }

}
