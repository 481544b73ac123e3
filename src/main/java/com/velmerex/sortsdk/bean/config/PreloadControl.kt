package com.velmerex.sortsdk.bean.config

import androidx.annotation.Keep

/**
 * 预加载控制开关（按格式/触发点粒度）
 */
@Keep
class PreloadControl(
    var scene: ArrayList<String> = arrayListOf(
        PreloadTrigger.AdCloseTrigger.NAME,
        PreloadTrigger.NetConnectTrigger.NAME,
        PreloadTrigger.ColdRunTrigger.NAME,
        PreloadTrigger.WarmRunTrigger.NAME,
        PreloadTrigger.TryShowNoCacheTrigger.NAME,
        PreloadTrigger.ConfigUpdateTrigger.NAME,
        PreloadTrigger.FirstActivityTrigger.NAME,
    ),
    var format: ArrayList<String> = arrayListOf()
)
