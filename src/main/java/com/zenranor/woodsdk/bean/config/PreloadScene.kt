/*
 * Closed set of preload trigger scenes, each a singleton object returning a fixed snake_case event
 * name.
 */
package com.zenranor.woodsdk.bean.config

/**
 * 预加载的场景
 */
sealed class PreloadScene {
    /**
     * Because the class is sealed, a when over PreloadScene can be exhaustive. These returned
     * names are the strings PreloadControl's default scene list is built from, so renaming one
     * changes that default too.
     */
    abstract fun getEventName():String

    object AdCloseScene : PreloadScene() {
        override fun getEventName(): String = "ad_close"
    }

    object NetConnectScene : PreloadScene() {
        override fun getEventName(): String = "net_connect"
    }

    object ColdRunScene : PreloadScene() {
        override fun getEventName(): String = "cold_run"
    }

    object WarmRunScene : PreloadScene() {
        override fun getEventName(): String = "warm_run"
    }

    object TryShowNoCacheScene : PreloadScene() {
        override fun getEventName(): String = "try_show_no_cache"
    }

    object ConfigUpdateScene : PreloadScene() {
        override fun getEventName(): String = "config_update"
    }

    object FirstActivityScene : PreloadScene() {
        override fun getEventName(): String = "first_activity"
    }

}
