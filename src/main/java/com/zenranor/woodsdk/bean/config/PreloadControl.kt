/*
 * Config holder naming the preload scenes and formats in use.
 */
package com.zenranor.woodsdk.bean.config

import androidx.annotation.Keep

/**
 * Scenes default to the event names of all seven PreloadScene objects, so every scene is on unless
 * the list is replaced. Formats default to an empty list.
 */
@Keep
class PreloadControl(
    var scene: ArrayList<String> = arrayListOf(
        PreloadScene.AdCloseScene.getEventName(),
        PreloadScene.NetConnectScene.getEventName(),
        PreloadScene.ColdRunScene.getEventName(),
        PreloadScene.WarmRunScene.getEventName(),
        PreloadScene.TryShowNoCacheScene.getEventName(),
        PreloadScene.ConfigUpdateScene.getEventName(),
        PreloadScene.FirstActivityScene.getEventName()
    ),
    var format: ArrayList<String> = arrayListOf(),
)
