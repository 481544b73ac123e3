/*
 * Holds two nullable strings, each defaulting to empty, and @Keep stops shrinking from renaming
 * them.
 */
package com.velmerex.sortsdk.bean

import androidx.annotation.Keep

@Keep
data class AdjustInfo(
    var fb_install_referrer_publisher_platform: String? = "",
    var fb_install_referrer_campaign_group_name: String? = ""
)
