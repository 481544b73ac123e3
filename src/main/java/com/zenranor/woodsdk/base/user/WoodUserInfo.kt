/*
 * A mutable, nullable login result given to IWoodLoginCallback; its toString labels the fields
 * GearUserInfo.
 */
package com.zenranor.woodsdk.base.user

import androidx.annotation.Keep

@Keep
data class WoodUserInfo(
    var token: String?,
    var uid: String?,
    var identity_type: String?,
    var is_new: Boolean?,
) {
    override fun toString(): String {
        return "GearUserInfo(token='$token', uid='$uid', identity_type='$identity_type', is_new=$is_new)"
    }
}
