/*
 * A mutable holder for the fb_install_referrer publisher platform and campaign group name. Both
 * are nullable and default to empty strings, and toString prints both.
 */
package com.zenranor.woodsdk.bean

import androidx.annotation.Keep

@Keep
data class AdjustInfo(
    var fb_install_referrer_publisher_platform: String? = "",
    var fb_install_referrer_campaign_group_name: String? = ""
) {
    override fun toString(): String {
        return "AdjustInfo(fb_install_referrer_publisher_platform=$fb_install_referrer_publisher_platform, fb_install_referrer_campaign_group_name=$fb_install_referrer_campaign_group_name)"
    }
}
