package app.catalog

import billing.ProductInfo
import constant.ConfigKeys

/**
 * The game's products of a type ("inapp" or "subs"), as the remote config's "pay" section lists them
 * (function = the type, `{"products": [...]}`).
 */
object ProductCache {
    class Products(val products: List<ProductInfo>?)

    fun load(type: String): List<ProductInfo> {
        var products = ConfigKeys.getConfig("pay", type, Products::class.java)?.products
        // On a first start the list comes with the first config answer: wait for it (5 s at most).
        var answered = false
        for (i in 0 until 50) {
            if (products != null || answered) break
            answered = ConfigKeys.manager.hasUpdateFromServer
            Thread.sleep(100)
            products = ConfigKeys.getConfig("pay", type, Products::class.java)?.products
        }
        return products ?: emptyList()
    }
}
