/*
 * Holds a bucket's numeric id and name, as returned by WoodDeviceService.getBucketInfo.
 */
package com.velmerex.sortsdk.base.device

import androidx.annotation.Keep

@Keep
data class WaterSortBucketInfo(
    var bucketId: Int, var bucketName: String
) {
    override fun toString(): String {
        return "GearBucketInfo(bucketId=$bucketId, bucketName=$bucketName)"
    }
}
