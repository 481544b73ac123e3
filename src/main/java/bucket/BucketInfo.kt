package bucket

/**
 * The test bucket (0-99) the device falls in, and what it was worked out from.
 */
data class BucketInfo(val id: Int, val type: Type) {
    /**
     * DEFAULT means no Android id was available, and the bucket is then 0.
     */
    enum class Type { AID, DEFAULT }
}
