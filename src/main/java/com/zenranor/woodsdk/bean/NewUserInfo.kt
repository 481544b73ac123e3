/*
 * A mutable holder for abslot, did, gen_time and install_time. Each is nullable with a zero or
 * empty-string default, and toString prints all four.
 */
package com.zenranor.woodsdk.bean

import androidx.annotation.Keep

@Keep
data class NewUserInfo(

    var abslot: Int? = 0,
    var did: String? = "",
    var gen_time: Long? = 0,
    var install_time: String? = ""
) {

    override fun toString(): String {
        return "NewUserInfo(abslot=$abslot, did=$did, gen_time=$gen_time, install_time=$install_time)"
    }
}
