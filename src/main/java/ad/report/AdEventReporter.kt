/*
 * Turns ad lifecycle events into flat string maps and passes them to EventSender.logAction.
 * Callers either pass an AbsAd to reportAction, whose fields take precedence over most loose
 * arguments, or pass every field to sendRaw. The narrower wrappers below all delegate to
 * reportAction, and every path ends in sendEvent. sendEvent reads the config version from
 * AdConfigHolder on each call and keeps no state of its own.
 */
package ad.report

import ad.AbsAd
import app.log2.EventSender
import config2.AdConfigHolder

object AdEventReporter {

    /**
     * Event type values for the loading stage; callers pass them as the type argument and they are
     * sent as the event type.
     */
    const val TYPE_REQUEST = "ad_request"
    const val TYPE_FILL = "ad_fill"
    const val TYPE_GET_SUC = "ad_get_suc"
    const val TYPE_GET_FAIL = "ad_get_fail"
    const val TYPE_REACH = "ad_reach"
    const val TYPE_REVENUE = "ad_revenue"

    /**
     * Event type values for display and user interaction.
     */
    const val TYPE_SHOW = "ad_show"
    const val TYPE_CLICK = "ad_click"
    const val TYPE_END = "ad_end"
    const val TYPE_CLOSE = "ad_close"
    const val TYPE_REWARD = "ad_reward"
    const val TYPE_ERROR = "ad_error"

    /**
     * Unlike the other values, this one has no "ad_" prefix.
     */
    const val TYPE_SHOW_ERROR = "show_error"

    /**
     * 核心上报方法。
     */
    fun reportAction(
        tag: String,
        type: String,
        ad: AbsAd?,
        defaultFormat: String? = "",
        isWait: Boolean = false,
        duration: Long? = 0,
        errorCode: Int? = null,
        errorMsg: String? = null,
        placementName: String? = null,
        ext: String? = null,
        timing: String? = ""
    ) {
        // Each field comes from the ad when one is given. For format, placement name, ext and
        // timing, the argument is only a fallback, used when the ad is null or its own value is
        // null; e.g. ad.format = null with defaultFormat = "banner" sends "banner".
        val placeId = ad?.getPlaceId()
        val platform = ad?.platform
        val format = ad?.format ?: defaultFormat
        val unitId = ad?.unitId
        val reqId = ad?.reqId
        val errCode = errorCode?.toString()
        val revenue = ad?.revenue
        val revPrecision = ad?.revenuePrecision
        // Currency falls back to "USD" when there is no ad or getCurrency returns null.
        val currency = ad?.getCurrency() ?: "USD"
        val adpName = ad?.getSubPlatform()
        val resPlacement = ad?.placementName ?: placementName
        val resExt = ad?.ext ?: ext
        // Timing is resolved in two steps but follows the same rule: the ad's value is used, and
        // the argument applies only when that value is null.
        var resTiming = ad?.timing
        if(resTiming == null) resTiming = timing
        // The event is always logged under the tag "ad_action". The caller's tag goes in the
        // reachId position, so it is sent as reach_id.
        sendEvent(
            "ad_action", type, placeId, platform, format, unitId, reqId, tag,
            isWait, adpName, errCode, errorMsg, duration,
            revenue, currency, revPrecision, resPlacement, resExt, resTiming
        )
    }

    /**
     * 直接传参上报方法，不依赖 AbsAd 对象。
     */
    fun sendRaw(
        tag: String,
        type: String,
        placeId: String?,
        platform: String?,
        format: String?,
        unitId: String?,
        reqId: String? = "",
        reachId: String? = "",
        isWait: Boolean = false,
        subPlatform: String? = "",
        errCode: String? = "",
        errorMsg: String? = "",
        duration: Long? = 0,
        revenue: String? = "",
        currency: String? = "",
        revPrecision: String? = "",
        placementName: String? = "",
        ext: String? = "",
        timing: String? = ""
    ) {
        // Unlike reportAction, this uses the caller's tag as the logging tag and sends reachId as
        // given.
        sendEvent(
            tag, type, placeId, platform, format, unitId, reqId, reachId,
            isWait, subPlatform, errCode, errorMsg, duration,
            revenue, currency, revPrecision, placementName, ext, timing
        )
    }

    // 只上报广告基本信息
    fun reportSimple(tag: String, eventType: String, ad: AbsAd?, defaultFormat: String?, isWait: Boolean = false) {
        // Sends only the ad fields. Duration stays 0 and no error code is set, so error_code is
        // sent as "-1L".
        reportAction(tag = tag, type = eventType, ad = ad, defaultFormat = defaultFormat, isWait = isWait)
    }

    // 额外上报 duration
    fun reportWithDuration(tag: String, eventType: String, ad: AbsAd?, defaultFormat: String?, isWait: Boolean = false, duration: Long?) {
        // Same as reportSimple, except that duration comes from the caller.
        reportAction(tag = tag, type = eventType, ad = ad, defaultFormat = defaultFormat, isWait = isWait, duration = duration)
    }

    // 额外上报 duration, errorCode, errorMsg
    fun reportWithError(tag: String, eventType: String, ad: AbsAd?, defaultFormat: String?, isWait: Boolean = false, duration: Long?, errorCode: Int?, errorMsg: String?) {
        // reportAction turns the Int error code into a string; a null code still ends up as "-1L".
        reportAction(
            tag = tag,
            type = eventType,
            ad = ad,
            defaultFormat = defaultFormat,
            isWait = isWait,
            duration = duration,
            errorCode = errorCode,
            errorMsg = errorMsg
        )
    }

    /**
     * ad 与 errorCode 不参与上报（按 null 处理），需要传入 placementName 和 ext
     */
    fun reportWithExt(
        tag: String,
        eventType: String,
        ad: AbsAd?,
        defaultFormat: String?,
        isWait: Boolean = false,
        duration: Long?,
        errorCode: Int?,
        errorMsg: String?,
        placementName: String?,
        ext: String?
    ) {
        // Because ad is null, placeId, platform, unitId, reqId, revenue and sub platform are all
        // sent empty, and format comes only from defaultFormat. error_code is always "-1L",
        // whatever errorCode was passed.
        reportAction(
            tag = tag,
            type = eventType,
            ad = null,
            defaultFormat = defaultFormat,
            isWait = isWait,
            duration = duration,
            errorCode = null,
            errorMsg = errorMsg,
            placementName = placementName,
            ext = ext
        )
    }

    /**
     * 组装参数并发送行为数据
     */
    fun sendEvent(
        tag: String?,
        eventType: String,
        placeId: String?,
        platform: String?,
        format: String?,
        unitId: String?,
        reqId: String?,
        reachId: String?,
        isWait: Boolean,
        subPlatform: String?,
        errCode: String?,
        errorMsg: String?,
        duration: Long?,
        revenue: String?,
        currency: String?,
        revPrecision: String?,
        placementName: String?,
        ext: String?,
        timing: String?,
    ) {
        // Null fields are written in two ways: those using ?: become an empty string, while those
        // using toString() become the text "null". For example, a null duration is sent as "null",
        // not "0".
        val analysisParams = ArrayList<Pair<String, String>>()
        analysisParams.add(Pair("cache_id", placeId ?: ""))
        analysisParams.add(Pair("platform", platform ?: ""))
        analysisParams.add(Pair("format", format ?: ""))
        analysisParams.add(Pair("unit_id", unitId ?: ""))
        analysisParams.add(Pair("req_id", reqId ?: ""))
        analysisParams.add(Pair("sub_platform", subPlatform ?: ""))
        // A missing error code is written as "-1L".
        analysisParams.add(Pair("error_code", errCode ?: "-1L"))
        analysisParams.add(Pair("error_msg", errorMsg ?: ""))
        analysisParams.add(Pair("duration", duration.toString()))
        analysisParams.add(Pair("revenue", revenue ?: ""))
        analysisParams.add(Pair("revenue_recision", revPrecision.toString()))
        analysisParams.add(Pair("currency", currency.toString()))
        analysisParams.add(Pair("reach_id", reachId.toString()))
        analysisParams.add(Pair("is_wait", isWait.toString()))
        analysisParams.add(Pair("placement_name", placementName.toString()))
        analysisParams.add(Pair("ext", ext.toString()))
        // The version is read at send time, so it reflects whatever config is loaded at that
        // moment; with no config loaded, it is sent as "null".
        analysisParams.add(Pair("configver", AdConfigHolder.value?.versioncode.toString()))
        analysisParams.add(Pair("timing", timing.toString()))

        // Every key is distinct, so toMap keeps every entry.
        EventSender.logAction(tag, eventType, analysisParams.toMap())
    }
}
