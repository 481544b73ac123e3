package payapi

import android.app.Activity
import listener.AdEventListener
import product.ProductInfo

/**
 * The pay service the SDK registers (app.pay.PayApiService) and the facade looks up.
 */
interface PayApi {
    fun setTestMode(testMode: String)

    fun queryProduct(productType: String, callBack: ProductQueryCallback)

    fun createOrder(activity: Activity, productInfo: ProductInfo, callBack: AdEventListener)

    /**
     * Orders report through AdEventListener, while the two queries have their own callbacks.
     */
    fun checkOrder(productInfo: ProductInfo, callBack: AdEventListener)

    fun queryOrder(type: String, callBack: PurchaseQueryCallback)
}
