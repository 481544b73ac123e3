/*
 * Exposes DeviceIds and BucketManager values to callers and picks a device id by fallback.
 * getDeviceInfo tries getDid, getGaid and getAid in that order through isValidDeviceId and answers
 * at once with the first valid one. If none is valid, it polls getDid in a background coroutine
 * and answers later, so the callback may run on the calling thread or on a Default dispatcher
 * thread.
 */
package com.zenranor.woodsdk.base.device

import com.velmerex.sortsdk.base.device.WaterSortBucketInfo
import device.DeviceIds
import bucket.BucketInfo
import bucket.BucketManager
import app.log.Logger
import androidx.annotation.Keep
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WoodDeviceService {

    /**
     * Rejects empty ids, the literal 0000-0000, and ids that both start with 00000000-0000-0000
     * and end with -0000-000000000000; any other id passes, including one with other zero groups.
     */
    fun isValidDeviceId(deviceId: String): Boolean {
        return deviceId.isNotEmpty() &&
                deviceId != "0000-0000" &&
                !(deviceId.startsWith("00000000-0000-0000") &&
                        deviceId.endsWith("-0000-000000000000"))
    }


    @Keep
    fun getCou(): String {
        return DeviceIds.getCountry()
    }

    @Keep
    fun getUid(): String {
        return DeviceIds.getAid()
    }

    @Keep
    fun getOs(): String {
        return DeviceIds.getOs()
    }

    @Keep
    fun getBucketInfo(): WaterSortBucketInfo {
        val bucketInfo: BucketInfo = BucketManager.current()
        return WaterSortBucketInfo(bucketInfo.id, bucketInfo.type.name)
    }

    @Keep
    fun getDeviceInfo(callback: IDeviceCallback) {
        var gaid = DeviceIds.getDid()
        if (isValidDeviceId(gaid)) {
            Logger.e("DeviceService", "did:$gaid")
            callback.gaid(gaid)
            return
        }
        gaid = DeviceIds.getGaid()
        if (isValidDeviceId(gaid)) {
            Logger.e("DeviceService", "gaid:$gaid")
            callback.gaid(gaid)
            return
        }
        gaid = DeviceIds.getAid()
        if (isValidDeviceId(gaid)) {
            Logger.e("DeviceService", "andId:$gaid")
            callback.gaid(gaid)
            return
        }

        // Poll the device id a limited number of times, then fall back to a random one
        GlobalScope.launch(Dispatchers.Default) {
            var count = 0
            // count++ runs only while the id is invalid, so if all ten polls fail, count ends at
            // 11 in the log below; an id found after the third poll leaves it at 3.
            while (!isValidDeviceId(gaid) && count++ < 10) {
                Logger.e("DeviceService", "cycle，count:$count")
                delay(200)
                gaid = DeviceIds.getDid()
            }
            Logger.e("DeviceService", "count:$count,gaid:$gaid")
            if (isValidDeviceId(gaid)) {
                callback.gaid(gaid)
            } else {
                callback.gaid("uuid-${UUID.randomUUID()}")
            }
        }
    }

}
