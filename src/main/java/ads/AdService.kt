/*
 * Routes ad load requests and cached-ad lookups by placement name to lists of SdkBridge loaders
 * that are built on first use from AdConfigHolder placements of the matching format. loadAd checks
 * the block flag and the activity, then runs dispatchLoad at once or waits for AdPreloader to
 * report a valid config, and dispatchLoad starts every loader in the list. getCachedAd returns one
 * ready ad and clears it from its loader. The two maps are shared: one caches loader lists per
 * placement name, and the other maps each placement id to its loader so that refreshAllLoaders,
 * hooked up by registerMediationListener, can swap in updated placement data.
 */
package ads

import ad.AbsAd
import errors.AdError2
import com.zenranor.woodsdk.base.ad.IAdLoadCallback
import adloader.CachingAdLoader
import adplatform.AdPlatformSdkFactory
import adplatform.InitializationListener
import ads.callback.AdPreloader
import ads.callback.AdSingleFormatData
import ads.callback.AdStateListener
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import app.bridge.SdkBridge
import app.log.Logger
import com.zenranor.woodsdk.bean.config.AdPlaceData
import config2.AdConfigHolder
import java.math.BigDecimal
import loader.AdLoader

public class AdService() : AdLoader {
    /**
     * Keyed by AdPlaceData.id and written only by addLoader, so a repeated id keeps just the last
     * loader, and only that loader is refreshed on mediation updates.
     */
    var loaderMapByPlacement: HashMap<String, SdkBridge?>
    /**
     * Keyed by placement name; a list is stored only when its format had placements, so a name
     * with none is rebuilt, and found empty, on every getLoaders call.
     */
    var loadersByPlacement: HashMap<String?, ArrayList<SdkBridge?>?>
    /**
     * One factory instance is handed to every CachingAdLoader that addLoader creates, so
     * initPlatforms initializes the registry that all loaders share.
     */
    var loaderRegistry =
        AdPlatformSdkFactory()

     fun initPlatforms(context: Context?, listener: InitializationListener?) {
        loaderRegistry.initialize(context,listener)
    }

    init {
        loadersByPlacement= HashMap()
        loaderMapByPlacement= HashMap()
    }


    override fun loadAd(
        activity: Activity?,
        placement: String?,
        extra: Bundle?,
        listener: IAdLoadCallback?
    ) {
        Logger.info(TAG, "loadAd")
        // A blocked state returns without calling the listener at all.
        if (AdPreloader.isAdBlocked()) {
            return
        }
        // Banner requests skip the activity check and may load with a null or finishing activity;
        // other placements report error -1.
        if ("banner" != placement && (null == activity || activity.isDestroyed() || activity.isFinishing())) {
            if (listener != null) {
                listener.onAdLoadError(-1, "activity is null or destroy")
            }
            Logger.info(TAG, "onAdLoadError,activity is null or destroy")
            return
        }
        // Wrapped in a Runnable so the same dispatch can run immediately or later, from the config
        // listener.
        val r = Runnable { dispatchLoad(placement, activity, extra, listener) }
        Logger.info(
            TAG,
            "AdConfig.INSTANCE.isAdPlaceConfigValid():" + AdPreloader.isValid()
        )

        if (AdPreloader.isValid()) {
            r.run()
        } else {
            // While the config is not yet valid, onStart runs the deferred dispatch and onStop
            // reports AD_CONFIG_VALID's code and message instead.
            AdPreloader.addConfigListener(object : AdStateListener {
                override fun onStart() {
                    r.run()
                }

                override fun onStop() {
                    if (listener != null) {
                        val error = AdError2.AD_CONFIG_VALID
                        listener.onAdLoadError(error.code, error.message)
                    }
                }
            })
        }
    }

    override fun getLoaderCount(placement: String?): Int {
        // getLoaders may build and cache the list as a side effect; a placement with no configured
        // loaders yields 0.
        val iAdLoaders = getLoaders(placement)
        var count = 0
        if (iAdLoaders.isEmpty()) {
            return count
        }
        count = iAdLoaders.size
        return count
    }

    // Prefers the ready applovin ad with the highest revenue, else the first ready ad.
    override fun getCachedAd(placement: String?): AbsAd? {

        if (AdPreloader.isAdBlocked()) {
            return null
        }
        val iAdLoaders: MutableList<SdkBridge?>? = getLoaders(placement)
        // getLoaders never returns null, so the assertion holds and an empty list gives no ad.
        if (iAdLoaders!!.isEmpty()) {
            return null
        }
        // priceRankList collects ready applovin ads that carry a non-empty revenue; revenueMax
        // holds the ad that is returned.
        val priceRankList = ArrayList<SdkBridge?>()
        var hasMax = false
        var maxCachedLoader: SdkBridge? = null
        var revenueMax: AbsAd? = null


        // Only loaders with a ready ad whose revenuePair.first is true count as ready.
        // maxCachedLoader is the first ready loader in list order.
        loop@ for (i in 0 until iAdLoaders.size) {
            val iAdLoader: SdkBridge? = iAdLoaders.get(i)
            if (iAdLoader!!.hasReadyAd()) {
                val ad: AbsAd? = iAdLoader.cachedAd
                val isReady = ad!!.revenuePair
                if (isReady!!.first) {
                    val platform: String? = ad.platform
                    val isMax = TextUtils.equals(platform, "applovin")
                    // hasMax latches: once any ready applovin ad with revenue is seen it stays
                    // true for the rest of the loop.
                    if (!hasMax) {
                        hasMax = isMax && !TextUtils.isEmpty(ad.revenue)
                    }
                    if (maxCachedLoader == null) {
                        maxCachedLoader = iAdLoader
                    }
                    Logger.info(
                        TAG,
                        "getAdFromCache:ad  ok,iAdLoader:%s,hasMax:%s,revenue:%s,unitid:%s",
                        iAdLoader,
                        hasMax,
                        ad.revenue,
                        ad.unitId
                    )
                    if (isMax && !TextUtils.isEmpty(ad.revenue)) {
                        priceRankList.add(iAdLoader)
                    }
                } else {

                    Logger.info(
                        TAG,
                        "getAdFromCache:ad not ready,iAdLoader:" + iAdLoader + ",unitId:" + ad.unitId + ""
                    )
                }
            } else {
                Logger.info(TAG, "getAdFromCache:no cache,iAdLoader:" + iAdLoader + "")
            }
        }

        // Example: A is ready from another platform, B is ready applovin with revenue "0.02", C is
        // ready applovin with "0.05"; hasMax is true, priceRankList is [B, C], C is returned and
        // only C's cache is cleared. Without B and C, A is returned as the first ready loader.
        if (hasMax) {

            var maxLoader: SdkBridge? = null
            if (!priceRankList.isEmpty()) {
                // BigDecimal compares the revenue strings exactly; because the test is strict, a
                // tie keeps the earlier loader in the list.
                var max: BigDecimal? = null
                loop1@ for (i in priceRankList) {
                    if (null == i || null == i.cachedAd) {
                        continue@loop1
                    }
                    if (!TextUtils.isEmpty(i.cachedAd!!.revenue)) {
                        try {
                            Logger.info(
                                TAG,
                                "before,findMaxLong,revenue:%s,current:%s",
                                i.cachedAd!!.revenue,
                                BigDecimal(java.lang.String.valueOf(i.cachedAd!!.revenue))
                            )
                            // A revenue string that does not parse throws NumberFormatException,
                            // which is caught below, so that loader is skipped rather than ending
                            // the search.
                            val current: BigDecimal = BigDecimal(i.cachedAd!!.revenue)
                            if (null == max || current > max) {
                                maxLoader = i
                                max = current
                            }
                            Logger.info(
                                TAG,
                                "after,findMaxLong,revenue:%s,current:%s",
                                i.cachedAd!!.revenue,
                                current
                            )
                        } catch (e: NumberFormatException) {

                            e.printStackTrace()
                            Logger.info(TAG, "findMaxLong,errormsg:%s", e.getLocalizedMessage())
                        }
                    }
                }
            }
            // maxLoader stays null only when no revenue in priceRankList parsed, and then the
            // first ready loader is used.
            if (null != maxLoader) {
                revenueMax = maxLoader.cachedAd
                // Only the loader whose ad is returned has it removed. The other loaders keep their
                // ads.
                maxLoader.removeCachedAd()
                Logger.info(TAG, "after,maxLoader:%s,ad:%s", maxLoader, revenueMax)
            } else {
                Logger.info(TAG, "before,maxLoader == null")
                if (null != maxCachedLoader) {
                    revenueMax = maxCachedLoader.cachedAd
                    maxCachedLoader.removeCachedAd()
                    Logger.info(
                        TAG,
                        "1,after,firstAvailableLoader:%s,ad:%s",
                        maxCachedLoader,
                        revenueMax
                    )
                }
            }
        } else if (null != maxCachedLoader) {
            revenueMax = maxCachedLoader.cachedAd
            maxCachedLoader.removeCachedAd()
            Logger.info(TAG, "2,after,firstAvailableLoader:%s,ad:%s", maxCachedLoader, revenueMax)
        }
        Logger.info(
            TAG,
            "getAdFromCache:after foreach,ad:%s,hadMax:%s,tempList:%s",
            revenueMax,
            hasMax,
            priceRankList
        )

        // Null when no loader held a ready ad whose revenuePair.first was true.
        return revenueMax
    }



    private fun dispatchLoad(
        placement: String?,
        activity: Activity?,
        extra: Bundle?,
        listener: IAdLoadCallback?
    ) {
        val loaders = getLoaders(placement)
        if (!loaders.isEmpty()) {
            // Every loader is started with the same activity, extra and listener.
            loaders.forEach { i -> i!!.start(activity,extra,listener) }
            return
        }
        Logger.info(TAG, "loaders:null")
        if (listener != null) {
            // Reached for any name other than "interstitial", "reward" or "banner", or when that
            // format has no placements.
            listener.onAdLoadError(-1, "loaders is null or empty")
        }
    }

    private fun refreshAllLoaders() {
        Logger.info(TAG, "onMediationUpdate,loaderMapByPlacement:%s", loaderMapByPlacement)
        val loaderMap = loaderMapByPlacement
        // Refreshes each placement id's loader in turn.
        loaderMap?.forEach { (key, value) -> refreshPlacement(key, value) }
    }


    private fun refreshPlacement(id: String?, loader: SdkBridge?) {
        // Only loaders whose payload is AdPlaceData are refreshed; any other payload is left as it
        // is.
        val data: Any? = loader!!.payload
        if (data is AdPlaceData) {
            // The cache is filled from getPlacements only while it is empty; once it has entries
            // they are reused as they stand.
            val map: MutableMap<String, AdPlaceData> =
                if (AdConfigHolder.placementCache.isNotEmpty()) AdConfigHolder.placementCache else {
                    AdConfigHolder.getPlacements()?.forEach { placement ->
                        AdConfigHolder.placementCache[placement.id] =
                            placement
                    }
                    AdConfigHolder.placementCache
                }

            val target = data.id
            // If the placement id is missing from the map, update is null and the loader's payload
            // is set to null.
            val update = map.get(target)
            Logger.info(TAG, "onMediationUpdate,update:%s", update)
            loader.setPayload(update)
        }
    }

    /**
     * Synchronized so that concurrent callers cannot build two separate lists for the same
     * placement.
     */
    @Synchronized
    fun getLoaders(placement: String?): ArrayList<SdkBridge?> {
        var loaders = loadersByPlacement.get(placement)
        if (loaders == null) {
            loaders = ArrayList()
            Logger.info(TAG, "after,mediationFunction:" + AdConfigHolder)
            var adSingleFormatData: AdSingleFormatData? = null
            // Only these three placement names map to a format; any other name gets an empty,
            // uncached list.
            if ("interstitial".equals(placement)) {
                val interstitialPlaces = AdConfigHolder.getPlacementsByFormat("interstitial")
                if (interstitialPlaces != null && !interstitialPlaces.isEmpty()) {
                    adSingleFormatData = AdSingleFormatData(interstitialPlaces.size, placement, interstitialPlaces)
                }
            } else if ("reward".equals(placement)) {
                val rewardPlaces = AdConfigHolder.getPlacementsByFormat("reward")
                if (rewardPlaces != null && !rewardPlaces.isEmpty()) {
                    adSingleFormatData = AdSingleFormatData(rewardPlaces.size, placement, rewardPlaces)
                }
            } else if ("banner".equals(placement)) {
                val banner = AdConfigHolder.getPlacementsByFormat("banner")
                if (banner != null && !banner.isEmpty()) {
                    adSingleFormatData = AdSingleFormatData(banner.size, placement, banner)
                }
            }

            Logger.info(TAG, "adSingleFormatData:%s", adSingleFormatData)
            if (null != adSingleFormatData) {
                val places = adSingleFormatData.places
                if (places != null) {
                    places.forEach { data -> addLoader(loaders, data) }
                    loadersByPlacement.put(placement, loaders)
                }
            }
        }
        Logger.info(TAG, "loaders:" + loaders)
        return loaders
    }


    private fun addLoader(loaders: ArrayList<SdkBridge?>, data: AdPlaceData?) {
        // A null AdPlaceData fails at data!! after the loader is already in the list, so the
        // loader is kept in the list but is not in the id map.
        val loader = CachingAdLoader(data, loaderRegistry)
        loaders.add(loader)
        loaderMapByPlacement.put(data!!.id, loader)
    }

    fun registerMediationListener() {
         // Each mediation config update re-applies the latest placement data to every registered
         // loader; loader lists themselves are not rebuilt.
         var func =  AdConfigHolder.MediationUpdateListener {
            refreshAllLoaders()
        }
        AdConfigHolder.setOnConfigLoadListener(func)
    }

    companion object {
        private const val TAG = "AdService"
    }
}
