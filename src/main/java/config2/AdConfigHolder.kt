/*
 * Holds the mediation config of ad placements. Data comes from the stored config on load or from a
 * JSON string on apply, and either one without placements falls back to a built-in default. On
 * change the placement cache is cleared and the listener notified, and getPlacementsByFormat
 * filters placements by format and orders them by the number after their first underscore.
 */
package config2

import app.config.AppConfig
import app.config.function.FunctionConfigHolder
import app.log.Logger
import app.state.AppState
import com.zenranor.woodsdk.bean.config.AdPlaceData
import com.zenranor.woodsdk.bean.config.MediationData
import constant.ConfigKeys
import json.JsonHelper

object AdConfigHolder :
    FunctionConfigHolder<MediationData>(ConfigKeys.MEDIATION_SEC, ConfigKeys.MEDIATION_FUNC, MediationData::class.java) {
    private var mediationData : MediationData? = null
    private var updateListener: MediationUpdateListener? = null
    val placementCache = HashMap<String, AdPlaceData>()


    override fun applyData(data: String) {
        val mediation = JsonHelper.fromJson(data, MediationData::class.java)
        Logger.info(logTag, "updateData,parseJsonObject:${mediation}")
        // Parse failure and an empty or null placement list are treated alike.
        if (mediation == null || mediation.getPlacements().isNullOrEmpty()) {
            Logger.info(logTag, "updateData,mediation is empty,use default")
            value = defaultValue()
        } else {
            value = mediation
        }
    }

    /**
     * Clearing drops every entry so none survives from the previous mediation data.
     */
    override fun onChanged() {
        placementCache.clear()
        updateListener?.onMediationUpdated()
    }

    override fun loadValue(): MediationData {
        Logger.info(logTag, "MediationFunction,setOriginData")
        val configFromCache =
            ConfigKeys.getConfig(sectionKey, functionKey, MediationData::class.java)

        // The same empty-placement rule as applyData decides between the stored config and the
        // default.
        if (configFromCache != null && !configFromCache.getPlacements().isNullOrEmpty()) {
            Logger.info(logTag, "MediationFunction,configFromCache:${configFromCache}")
            return configFromCache
        } else {
            val default = defaultValue()
            Logger.info(logTag, "MediationFunction,getDefault:${default}")
            return default
        }
    }

    private class PlacementComparator : Comparator<AdPlaceData> {
        override fun compare(o1: AdPlaceData, o2: AdPlaceData): Int {
            // Ids with no number after the first underscore sort as 100: "inter_2", "inter_10" and
            // "inter" give 2, 10 and 100, and "a_b_3" yields "b_3", hence 100.
            val aValue = o1.id.substringAfter("_").toIntOrNull() ?: 100
            Logger.info(logTag, "placementId: ${o1.id} → Extracted value: $aValue")
            val bValue = o2.id.substringAfter("_").toIntOrNull() ?: 100
            Logger.info(logTag, "placementId: ${o2.id} → Extracted value: $bValue")
            return aValue.compareTo(bValue)
        }
    }

    fun interface MediationUpdateListener {
        fun onMediationUpdated()
    }

    fun setOnConfigLoadListener(listener: MediationUpdateListener?) {
        updateListener = listener
    }

    fun getPlacements(): List<AdPlaceData>? {
        return value?.placements
    }

    fun getPlacementsByFormat(format: String?): List<AdPlaceData>? {
        val adPlacements: List<AdPlaceData>? = getPlacements()
        Logger.info(logTag, "before,adPlacements: $adPlacements ")

        // Returns null, not an empty list, when there are no placements; a format with no match
        // still yields an empty list.
        return if (adPlacements.isNullOrEmpty()) {
            null
        } else {
            val filtered =
                adPlacements.filter { placement -> placement.format == format }.sortedWith(PlacementComparator()).toList()
            Logger.info(logTag, "adPlacements: $filtered ")
            filtered
        }
    }

    override fun defaultValue(): MediationData {
        // Parsed once and memoized; a parse failure logs and stores an empty MediationData, so the
        // later !! cannot see null.
        if (mediationData == null) {
            val mediationStr =
                if (AppState.sIsDebuggable)
                    AppConfig.MediationSetB.mediationStr
                else
                    AppConfig.MediationSetA.mediationStr

            mediationData =
                JsonHelper.fromJson(mediationStr, MediationData::class.java)
                    ?: run {
                        Logger.error("MediationFunction", "Failed to parse default MediationData from: $mediationStr")
                        MediationData()
                    }
        }

        return mediationData!!
    }
}
