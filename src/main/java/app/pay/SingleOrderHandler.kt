package app.pay

import listener.AdEventListener
import product.ProductInfo

/**
 * An earlier order for the same product is restored first; only once it is removed (Play holds no
 * purchase for it) does a new billing flow start.
 */
object SingleOrderHandler {
    suspend fun handleSingleProduct(order: ProductInfo, listener: AdEventListener?, createOrder: suspend () -> Unit) {
        var removed = false
        RestoreOrderHandler.restoreOrder(order, listener) { removed = true }
        // Only a call made before restoreOrder returns counts. A later call never starts the
        // order.
        if (removed) createOrder()
    }
}
