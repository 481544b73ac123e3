/*
 * Holds four nullable fields with zero or empty defaults, so an instance can be built with no
 * arguments.
 */
package com.velmerex.sortsdk.bean

import androidx.annotation.Keep

@Keep
data class NewUserInfo(
    var abslot: Int? = 0,
    var did: String? = "",
    var gen_time: Long? = 0,
    var install_time: String? = ""
)
