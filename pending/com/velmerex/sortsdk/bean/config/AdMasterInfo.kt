package com.velmerex.sortsdk.bean.config

import androidx.annotation.Keep
import app.annotation.c_2

/**
 * Missing adSwitch in parsed config leaves ads on, since the default is true.
 */
@Keep
data class AdMasterInfo(
    @c_2("adSwitch")
    var adSwitch: Boolean = true
)
