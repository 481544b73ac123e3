/*
 * Wraps an integer status that defaults to zero, plus a nullable message and a raw data string.
 */
package com.velmerex.sortsdk.bean

import androidx.annotation.Keep

@Keep
data class ApiResponse(
    var status: Int = 0,
    var msg: String? = "",
    var data: String? = ""
)
