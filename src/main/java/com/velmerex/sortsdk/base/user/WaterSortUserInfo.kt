/*
 * Holds the login result fields copied from the SDK's UserInfo, all nullable and mutable; toString
 * prints each one under the GearUserInfo label.
 */
package com.velmerex.sortsdk.base.user

import androidx.annotation.Keep

@Keep
data class WaterSortUserInfo(
    var token: String?,
    var uid: String?,
    var identity_type: String?,
    var is_new: Boolean?
){
    override fun toString(): String {
        return "GearUserInfo(token='$token', uid='$uid', identity_type='$identity_type', is_new=$is_new)"
    }
}
