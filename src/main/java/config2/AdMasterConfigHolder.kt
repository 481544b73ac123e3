package config2

import com.zenranor.woodsdk.bean.config.AdMasterInfo

/**
 * The master ad switch of the remote config; ads are on unless the config turns them off.
 */
object AdMasterConfigHolder : ConfigFunction<AdMasterInfo>("ad_master", AdMasterInfo::class.java) {
    override fun defaultValue(): AdMasterInfo = AdMasterInfo()

    /**
     * The result is true when value is null or adSwitch is anything but an explicit false.
     */
    fun isAdSwitch(): Boolean = value?.adSwitch != false
}
