package app.pay

import java.util.concurrent.TimeUnit

/**
 * Play refunds a purchase that is not acknowledged within three days of its purchase time.
 */
object DateUtils {
    private val ACKNOWLEDGE_WINDOW = TimeUnit.DAYS.toMillis(3)

    /**
     * Strictly greater, so a purchase exactly three days old is not yet expired.
     */
    fun isExpiredFromTime(purchaseTime: Long): Boolean = System.currentTimeMillis() - purchaseTime > ACKNOWLEDGE_WINDOW
}
