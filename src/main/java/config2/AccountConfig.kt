/*
 * Supplies the "account" ad config, whose default is parsed from the platform JSON of mediation
 * set B in debuggable builds and set A otherwise.
 */
package config2

import app.config.AppConfig
import app.state.AppState
import com.zenranor.woodsdk.bean.config.PlatformConfig
import json.JsonHelper

object AccountConfig : ConfigFunction<PlatformConfig>("account", PlatformConfig::class.java) {
    private var platformConfig : PlatformConfig? = null

    override fun defaultValue(): PlatformConfig {
        if (platformConfig == null) {
            platformConfig =
                JsonHelper.fromJson(
                    if (AppState.sIsDebuggable) AppConfig.MediationSetB.platforms else AppConfig.MediationSetA.platforms,
                    PlatformConfig::class.java
                )
        }

        // A failed parse leaves the cache null, so the next call parses again.
        return platformConfig ?: PlatformConfig()
    }
}
