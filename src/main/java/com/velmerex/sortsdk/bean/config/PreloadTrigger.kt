/*
 * Names seven preload triggers as stateless objects, each with a string NAME constant such as
 * ad_close or cold_run. PreloadControl builds its default scene list from all seven NAME values.
 */
package com.velmerex.sortsdk.bean.config

sealed class PreloadTrigger {
    object AdCloseTrigger : PreloadTrigger() {
        const val NAME = "ad_close"
    }
    object NetConnectTrigger : PreloadTrigger() {
        const val NAME = "net_connect"
    }
    object ColdRunTrigger : PreloadTrigger() {
        const val NAME = "cold_run"
    }
    object WarmRunTrigger : PreloadTrigger() {
        const val NAME = "warm_run"
    }
    object TryShowNoCacheTrigger : PreloadTrigger() {
        const val NAME = "try_show_no_cache"
    }
    object ConfigUpdateTrigger : PreloadTrigger() {
        const val NAME = "config_update"
    }
    object FirstActivityTrigger : PreloadTrigger() {
        const val NAME = "first_activity"
    }
}
