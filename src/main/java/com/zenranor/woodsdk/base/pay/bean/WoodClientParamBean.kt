/*
 * Three nullable strings, empty by default; toString prints all three, and @Keep keeps them
 * through shrinking.
 */
package com.zenranor.woodsdk.base.pay.bean

import androidx.annotation.Keep

@Keep
data class WoodClientParamBean(
    var busOrderId: String? = "",
    var uid: String? = "",
    var attach: String? = ""
) {
    override fun toString(): String {
        return "GearClientParamBean(busOrderId=$busOrderId, uid=$uid, attach=$attach)"
    }

}
