/*
 * Config holder with a single ad switch that is true unless set otherwise.
 */
package com.zenranor.woodsdk.bean.config

import androidx.annotation.Keep
import app.annotation.Alias

@Keep
data class AdMasterInfo(
    @Alias("adSwitch")
    var adSwitch: Boolean = true,
)
