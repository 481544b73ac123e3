/*
 * Finishes one successful billing purchase. It copies the purchase data onto the product and
 * reports success to the listener on the main thread. It then asks BillingManager to consume and
 * verify the purchase. The result is the verified product, the product itself when a debug prefix
 * stops the flow early, or null after the listener has been told that consumption failed.
 */
package app.pay

import android.text.TextUtils
import app.log.Logger
import app.repository.PurchaseRepository
import app.state.AppState
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import listener.AdEventListener
import product.ProductInfo

class PurchaseHandler(
    val product: ProductInfo,
    val purchase: Purchase,
    val adEventListener: AdEventListener?,
    val productId: String?
) {

    suspend fun run() : ProductInfo? {

        product.originalJson = purchase.originalJson
        product.signature = purchase.signature
        product.accountId = purchase.accountIdentifiers?.obfuscatedAccountId
        product.withPayStatus("PaySuc").token = purchase.purchaseToken

        // Only the first purchased product id is compared, and an empty products list throws. On a
        // mismatch the purchase is for a different product, which is saved as its own order.
        if (purchase.products[0] == product.productId) {
            BillingManager.updateOrder(product)
            Logger.info(
                "PayService", 
                "onPaySuccess,callback:" + adEventListener
            )
            withContext(Dispatchers.Main) { adEventListener?.onPaySuccess(product) }
            // In debug builds, a defaultPrefix of "PaySuc" ends the flow right after the success
            // callback, so consumption is skipped.
            if (AppState.sIsDebuggable && BillingManager.defaultPrefix == "PaySuc") return product
        } else {
            val productId = purchase.products[0]
            val newProduct = ProductInfo(
                productId = productId,
                token = purchase.purchaseToken,
                originalJson = purchase.originalJson,
                signature = purchase.signature,
                accountId = purchase.accountIdentifiers?.obfuscatedAccountId,
                payStatus = "PaySuc"
            )
            withContext(Dispatchers.IO) {
                PurchaseRepository.insertOrder(newProduct)
            }
            withContext(Dispatchers.Main) { 
                adEventListener?.onPaySuccessOther(newProduct) 
            }
        }
        // This call uses the constructor's productId, not the local one from the else branch. The
        // pair's first element is the consumed purchase or null. Its second element is passed to
        // the failure callback.
        BillingManager.processPurchase(productId, purchase, product, adEventListener).let {
            val consumedPurchase = it.first
            if (consumedPurchase != null) {
                BillingManager.updateOrder(
                    product.withPayStatus("Consume")
                )
                if (AppState.sIsDebuggable &&
                    TextUtils.equals(BillingManager.defaultPrefix, "Consume")
                ) return product
                // A non-null verified product is returned at once; otherwise control continues to
                // the consume-fail callback.
                BillingManager.verifyPurchase(product,
                    consumedPurchase, adEventListener)?.let { return it }
            }
            withContext(Dispatchers.Main) {
                adEventListener?.onPurchaseConsumeFail(product, it.second, "")
            }
        }
        return null
    }
}
