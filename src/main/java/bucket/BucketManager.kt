package bucket

import device.DeviceIds

/**
 * Puts the device in a bucket by its Android id, so it stays in the same one across runs.
 */
object BucketManager {
    private var bucket: BucketInfo? = null

    @Synchronized
    fun current(): BucketInfo {
        // An empty id gives bucket 0 without caching it, so a later id is still used. floorMod
        // maps negative hashes into 0..99, e.g. -7 gives 93.
        return bucket ?: DeviceIds.getAid().let { aid ->
            if (aid.isEmpty()) BucketInfo(0, BucketInfo.Type.DEFAULT)
            else BucketInfo(Math.floorMod(aid.hashCode(), 100), BucketInfo.Type.AID).also { bucket = it }
        }
    }
}
