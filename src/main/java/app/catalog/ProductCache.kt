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
        return ConfigKeys.getConfig("pay", type, Products::class.java)?.products ?: emptyList()
    }
}
