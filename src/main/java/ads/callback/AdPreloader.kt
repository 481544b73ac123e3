/*
 * Gates ad preloading and tells registered listeners whether the ad config allows ads. preloadAds
 * checks, in this order, the network, the master ad switch, non-empty placements and the scene
 * list. It then loads each configured format through adService or the AdLoader, or loads one named
 * placement through the AdLoader. addConfigListener combines the config holders' flows that these
 * checks read. Each emission calls onStart or onStop on every stored listener and then empties the
 * list.
 */
package ads.callback

import android.app.Activity
import android.os.Bundle
import ads.AdService
import ads2.AdModule
import app.log.Logger
import com.zenranor.woodsdk.bean.config.PreloadControl
import com.zenranor.woodsdk.bean.config.PreloadScene
import config2.AdConfigHolder
import config2.AdMasterConfigHolder
import config2.PreloadControlHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import net.HttpRequests
import constant.ConfigKeys
import service.ServiceLocator
import loader.AdLoader
import com.zenranor.woodsdk.base.ad.IAdLoadCallback

/**
 * Listeners are held until the next config emission has told them, so one registered without any
 * other reference still hears it.
 */
object AdPreloader {
    /**
     * Created on first registration and shared by every collector that addConfigListener launches,
     * so an emission from any collector notifies and empties the whole list.
     */
    private var listeners: MutableList<AdStateListener>? = null

    @JvmOverloads
    fun preloadAds(
        adService: AdService?,
        scene: PreloadScene,
        fromActivity: Activity? = null,
        placementId: String? = null,
        extras: Bundle = Bundle(),
        externalCallback: IAdLoadCallback? = null
    ) {
        Logger.info(
            TAG, "preloadAds,adservice:$adService,scene:${scene.getEventName()},activity:$fromActivity," +
                    "format:$placementId,bundle:$extras,listener:null"
        )
        if (!HttpRequests.isNetworkAvailable()) {
            Logger.info(TAG, "preloadAds, Net not connect")
            return
        }
        if (isAdBlocked()) {
            Logger.info(TAG, "preloadAds, ad block")
            return
        }
        if (!isValid()) {
            Logger.info(TAG, "preloadAds, is valid")
            return
        }

        if (!canPreload(scene)) {
            Logger.info(TAG, "preloadAds, scene:%s can not load", scene.getEventName())
            return
        }

        Logger.info(TAG, "preloadAds, real start")
        // The fallback activity comes from a weak reference and may be null; it is passed on
        // unchecked.
        val activity = fromActivity ?: AdModule.activityWeakReference.get()
        // This writes into the caller's Bundle; the default argument gives a fresh one per call.
        extras.putString(KEY_TIMING, scene.getEventName())
        if (placementId.isNullOrEmpty()) {
            // Config formats are used first, otherwise the default PreloadControl's; a null or
            // empty result loads the three built-in formats in the order reward, interstitial,
            // banner.
            var formats = PreloadControlHolder.preloadControl?.format ?: PreloadControl().format
            if (formats.isNullOrEmpty()) {
                formats = arrayListOf("reward", "interstitial", "banner")
            }
            if (formats.isNotEmpty()) {
                for (formatItem in formats) {
                    // placementId is null or empty on this branch, and no callback is passed.
                    preloadFormat(
                        adService,
                        activity,
                        extras,
                        null,
                        placementId,
                        formatItem
                    )
                }
            }
        } else {
            // A specific placement skips adService and loads through the registered AdLoader.
            val adStrategy = ServiceLocator.get(AdLoader::class.java)
            adStrategy.loadAd(activity, placementId, extras, null)
        }
    }

    /**
     * With an adService the format name picks what loads; without one the registered AdLoader gets
     * placementId instead.
     */
    private fun preloadFormat(
        adService: AdService?,
        activity: Activity?,
        extras: Bundle,
        internalCallback: IAdLoadCallback?,
        placementId: String?,
        formatItem: String
    ) {
        if (adService != null) {
            adService.loadAd(activity, formatItem, extras, internalCallback)
        } else {
            val adStrategy = ServiceLocator.get(AdLoader::class.java)
            adStrategy.loadAd(activity, placementId, extras, internalCallback)
        }
    }

    fun isAdBlocked(): Boolean {
        val adSwitch = AdMasterConfigHolder.isAdSwitch()
        if (!adSwitch) {
            Logger.info(TAG, "ad switch is false,ad block")
            return true
        } else {
            return false
        }
    }

    /**
     * The scene passes when its event name appears in the configured scene list, or in the default
     * PreloadControl's list when no config is held.
     */
    fun canPreload(scene: PreloadScene): Boolean {
        val needScene = PreloadControlHolder.preloadControl?.scene ?: PreloadControl().scene
        val contains = needScene.contains(scene.getEventName())
        Logger.info(TAG, "preloadAds, canPreload,contains:$contains")
        return contains
    }

    fun isValid(): Boolean {
        Logger.info(
            TAG,
            "isValid:isAdSwitch:${AdMasterConfigHolder.isAdSwitch()},placements:${AdConfigHolder.getPlacements()}"
        )
        // Null placements compare as not true, so a missing list counts the same as an empty one.
        val active =
            !isAdBlocked() && AdConfigHolder.getPlacements()?.isNotEmpty() == true
        return active
    }

    fun addConfigListener(listener: AdStateListener) {
        // When this returns true, the listener is neither stored nor ever notified.
        if (ConfigKeys.hasReqServer()) {
            return
        }
        Logger.info(
            TAG, "listenerConfig:adMasterFunction.isAdSwitch:" +
                    "${AdMasterConfigHolder.isAdSwitch()},mediationFunction.getPlacements():" +
                    "${AdConfigHolder.getPlacements()}"
        )
        if (null == listeners) {
            listeners = mutableListOf()
        }
        // a match only ends the current iteration; the listener is added either way
        listeners?.forEach { it ->
            if (it == listener) {
                return@forEach
            }
        }
        listeners?.add(listener)
        // combine emits once both flows have produced a value and again on each later change;
        // flowOn runs it and the onEach callbacks on the IO dispatcher, in a GlobalScope job this
        // code keeps no handle to.
        combine(
            AdConfigHolder.liveData,
            AdMasterConfigHolder.liveData
        ) { mediationData, adMasterInfo ->
            Pair(mediationData, adMasterInfo)
        }.onEach {
            val mediationData = it.first
            val placements = mediationData?.placements
            val adMasterInfo = it.second
            Logger.info(
                TAG,
                "onConfigReady,notify other\n placements:${placements},\n switch:${adMasterInfo?.adSwitch} "
            )
            // Any missing part or a switched-off master config means stop; only a full config with
            // non-empty placements means start.
            if (mediationData == null || placements.isNullOrEmpty() || adMasterInfo == null || !adMasterInfo.adSwitch) {
                listeners?.forEach {
                    Logger.info(TAG, "notity onError send")
                    it.onStop()
                }
            } else {
                listeners?.forEach {
                    Logger.info(TAG, "notity onConfigReady send")
                    it.onStart()
                }
            }
            // Clearing means each registered listener hears at most one emission, from whichever
            // collector emits first.
            listeners?.clear()
        }.flowOn(Dispatchers.IO).launchIn(GlobalScope)
    }

    const val TAG = "AdConfig"

    /**
     * Bundle key under which preloadAds stores the scene's event name.
     */
    const val KEY_TIMING = "key_timing"
}
