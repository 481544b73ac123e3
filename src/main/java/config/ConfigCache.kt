/*
 * Keeps configuration sections in memory as a concurrent map from section key to function key to
 * JSON object, filled from server JSON, from mediation data, or from rows in the Room config
 * table. submitConfigData and submitMediationData hand their work to BackgroundExecutor, which
 * fills sections, may write each section to the DAO, and then calls the callback on that
 * background thread. loadFromRoom runs once: handleDbData clears sections and rebuilds them from
 * every stored row. sectionUtimes holds the "sectionKey_utime" pairs joined by commas, and
 * mediationMd5 is read from the mediation function whenever rows are loaded.
 */
package config

import android.text.TextUtils
import com.zenranor.woodsdk.room.config.ConfigDatabase
import app.log.Logger
import app.section.SectionInfo as ConfigEntity
import constant.ConfigKeys
import json.JsonHelper
import json.JsonObject
import util.task.BackgroundExecutor
import java.util.concurrent.ConcurrentHashMap

internal object ConfigCache {
    /**
     * The DAO is looked up when this object is first used, and every read and write below goes
     * through it.
     */
    private val dao = ConfigDatabase.instance.configDao()

    /**
     * Section key to (function key to JSON object). Entries that are not JSON objects are left out.
     */
    @JvmField
    val sections  = ConcurrentHashMap<String, ConcurrentHashMap<String, JsonObject>>()

     /**
      * Rebuilt by parseConfigData, which merges incoming params with parsed sections, and by
      * handleDbData from stored rows, e.g. "ad_9,ui_7".
      */
     @Volatile var sectionUtimes = ""
    /**
     * Set after the first loadFromRoom attempt even if reading threw, so later calls return at
     * once.
     */
    @Volatile var roomLoaded = false
     /**
      * Stays at its last value unless handleDbData finds a non-empty mediation function.
      */
     var mediationMd5 = ""

    private const val pairSeparator = "_"
    private const val listSeparator = ","

    /**
     * persist chooses whether each parsed section is also written to Room. action gets true
     * whenever the data has at least one top-level key, even if none of them is a JSON object.
     */
    private fun parseConfigData(data:String, updateTimeParams:String, persist:Boolean, action: (Boolean) -> Unit){
        val jsonObject = JsonHelper.parseObject(data)
        Logger.e("ConfigDataUtils", "data:%s\n jsonObject:%s", data, jsonObject)
        var success = false
        val sectionKeys = jsonObject.keySet().toList()
        // Empty entries are dropped, so "ad_5,,ui_7" gives two pairs.
        val updateTimeList = updateTimeParams.split(listSeparator)
            .filter {
                !TextUtils.isEmpty(it)
            }
            .map {
                    // Splits at the first "_" only: "ad_5" gives ("ad","5"), and "a_b_5" gives
                    // ("a","b_5").
                    val index = it.indexOf(pairSeparator)
                    Pair(it.substring(0, index), it.substring(index+1))
         } .toMutableList()

        Logger.e("ConfigDataUtils", "parseData,updateTimeList:$updateTimeList，sectionKeys:$sectionKeys")
        if(sectionKeys.isNotEmpty()) {
            success = true
            //loop make section
            Logger.e("ConfigDataUtils", "parseData,before,sections:$sections")
            sectionKeys.forEach { key ->
                val section = jsonObject.getJsonObject(key)
                section?.also {
                    // A missing utime counts as 0, and that value goes both into sectionUtimes and
                    // into the stored row.
                    var time = it.getJsonElement("utime")?.asLong() ?: 0

                    // Any earlier entry for this key is removed and a new one is appended, so the
                    // key moves to the end: params "ad_5,ui_7" plus section ad with utime 9 give
                    // "ui_7,ad_9".
                    val index = updateTimeList.indexOfFirst { it.first == key }
                    if(index >= 0) {
                        updateTimeList.removeAt(index)
                    }
                    updateTimeList.add(Pair(key, "$time"))

                    // Rebuilt after each section, so pairs for sections absent from data keep
                    // their values from the params.
                    sectionUtimes = updateTimeList.joinToString(listSeparator) { it.first + pairSeparator + it.second }
                    Logger.e("ConfigDataUtils", "parseData,section_utimes:${sectionUtimes}")
                    section.keySet().toList().forEach {
                        val functionObject = section.getJsonObject(it)
                        // Merges into any existing map without clearing it, so function keys
                        // missing from new data stay; a section with no keys gets no map.
                        val map = sections.getOrPut(key){ ConcurrentHashMap()}
                        if (functionObject != null) map[it] = functionObject
                    }
                    Logger.e("ConfigDataUtils", "parseData,key:$key,\n section:$section")
                    Logger.e("ConfigDataUtils", "parseData,after,sections:$sections")
                    if(persist) {
                        // A failed write is only logged: memory is already updated and action
                        // still runs.
                        try {
                            dao.insert(ConfigEntity(key, section.toString(), time))
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            Logger.e("base_exception", "Fail to save config to disk ,msg:${e.message},localmsg:${e.localizedMessage}")
                            e.message
                        }
                    }
                }
            }
        }
        action.invoke(success)
    }

    private fun storeMediationData(data:String, persist:Boolean, action: () -> Unit){
        // Placed into sections even when the mediation section is not yet in memory: the waiting
        // config listeners (AdConfigHolder) read it from there.
        val map = sections.getOrPut(ConfigKeys.MEDIATION_SEC) { ConcurrentHashMap() }
        // Replaces the mediation function in memory whatever it held before.
        map[ConfigKeys.MEDIATION_FUNC] = JsonHelper.parseObject(data)
        if(persist)  {
            val mediationJO = JsonObject()
            mediationJO.addProperty(ConfigKeys.MEDIATION_FUNC, JsonHelper.parseObject(data))
            Logger.e("ConfigDataUtils", "mediationJO:%s", mediationJO.toString())
            // The row is stored with update time 0, so after a reload sectionUtimes lists this
            // section with 0.
            dao.insert(ConfigEntity(ConfigKeys.MEDIATION_SEC, mediationJO.toString(), 0))
        }

        action.invoke()
    }

    /**
     * Synchronized on the object, so a concurrent caller waits and then sees roomLoaded already
     * true.
     */
    @Synchronized
    fun loadFromRoom(){
        if(roomLoaded) {
            return
        }
        Logger.e("ConfigDataUtils", "read room")
        try {
            val all = dao.getAll() ?: ArrayList()
            // With no rows, sections are left as they are instead of being cleared.
            if (all.isNotEmpty()) {
                handleDbData(all)
                Logger.e("ConfigDataUtils", "file:secs:$sections")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger.e("base_exception", e.message)
            e.message
        }

        roomLoaded = true
    }

    /**
     * Nothing orders this against loadFromRoom, and a load that runs later clears what this adds.
     */
    fun submitMediationData(data:String, persist:Boolean, action: () -> Unit){
        BackgroundExecutor.post {
            storeMediationData(data, persist, action)
        }
    }

    fun submitConfigData(data:String, persist:Boolean, updateTimeParams:String, action: (Boolean) -> Unit){
        BackgroundExecutor.post {
            parseConfigData(data, updateTimeParams, persist , action)
        }
    }

    fun handleDbData(list: List<ConfigEntity>) {
        // Clears everything first, so only the rows passed in remain; each row gets its own map
        // even if it has no object members.
        sections.clear()
        val utimeList = ArrayList<Pair<String, String>>()

        list.forEach { entity ->
                val map = ConcurrentHashMap<String, JsonObject>()
                 sections[entity.sectionKey] = map

                // A duplicate sectionKey keeps the later row's map but adds both pairs here.
                utimeList.add(Pair(entity.sectionKey, "${entity.updateTime}"))

                val value = entity.sectionContent
                val originalObject = JsonHelper.parseObject(value)
                originalObject.keySet().forEach {
                    val functionObject = originalObject.getJsonObject(it)
                    if (functionObject != null) map[it] = functionObject
                }
        }

        // Rows (ad,9) and (ui,7) give "ad_9,ui_7".
        sectionUtimes = utimeList.joinToString(listSeparator) { it.first + pairSeparator + it.second }

        val map = sections.get(ConfigKeys.MEDIATION_SEC)
        val mediationFunction =  map?.get(ConfigKeys.MEDIATION_FUNC)
        if(mediationFunction != null && mediationFunction.isNotEmpty()) {
            // A missing md5 member gives an empty string.
            mediationMd5 = mediationFunction.getMember("md5")?.asString() ?: ""
        }

        Logger.e("ConfigDataUtils", "handleDBData,section_utimes:${sectionUtimes},mediation_md5:$mediationMd5")
    }

}
