/*
 * A mutable response holder: status defaults to 0, and msg and data default to empty strings.
 */
package com.zenranor.woodsdk.bean

import androidx.annotation.Keep

@Keep
data class ApiResponse(
    var status: Int = 0,
    var msg: String? = "",
    var data: String? = "",
){
    override fun toString(): String {
        return "ApiResponse(status=$status, msg=$msg, data=$data)"
    }
}
