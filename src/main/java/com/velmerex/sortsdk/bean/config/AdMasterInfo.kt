/*
 * Kept config bean holding one ad switch, true by default.
 */
package com.velmerex.sortsdk.bean.config

import androidx.annotation.Keep
import app.annotation.Alias

@Keep
data class AdMasterInfo(
    @Alias("adSwitch")
    var adSwitch: Boolean = true
)
