package app.catalog

import app.config.ConfigChangeListener
import billing.ProductInfo
import constant.ConfigKeys
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The game's products of a type ("inapp" or "subs"), as the remote config's "pay" section lists them
 * (function = the type, `{"products": [...]}`).
 */
object ProductCache {
    /**
     * products is null when the section has no "products" list.
     */
    class Products(val products: List<ProductInfo>?)

    fun load(type: String): List<ProductInfo> {
        /**
         * A cached list returns at once, even an empty one, without waiting.
         */
        ConfigKeys.getConfig("pay", type, Products::class.java)?.products?.let { return it }
        // On a first start the list comes with the first config answer: wait for it (5 s at most).
        val answered = CountDownLatch(1)
        ConfigKeys.registerChange("pay", type, object : ConfigChangeListener {
            override fun onSuccess(section: String?, function: String?, data: String) = answered.countDown()

            override fun onFailure(section: String?, function: String?, msg: String) = answered.countDown()
        })
        /**
         * A timeout is ignored: after 5 s whatever config exists is read, or an empty list is
         * returned.
         */
        answered.await(5, TimeUnit.SECONDS)
        return ConfigKeys.getConfig("pay", type, Products::class.java)?.products ?: emptyList()
    }
}
