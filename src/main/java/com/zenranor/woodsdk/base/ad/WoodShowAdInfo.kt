/*
 * Two nullable strings, empty by default, kept through code shrinking by @Keep; toString prints
 * both.
 */
package com.zenranor.woodsdk.base.ad

import androidx.annotation.Keep

@Keep
data class WoodShowAdInfo(
    var placementName: String? = "",
    var ext: String? = ""
) {
    override fun toString(): String = "GearShowAdInfo(placementName=$placementName, ext=$ext)"
}
