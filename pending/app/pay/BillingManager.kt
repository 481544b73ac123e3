package app.pay

import app.billing.BillingError
import app.log.Logger
import app.repository.PurchaseRepository
import com.android.billingclient.api.Purchase
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import listener.AdEventListener
import product.ProductInfo

object BillingManager {
    
    // Mutexes
    private val purchaseProcessMutex by lazy { Mutex() }
    
    /**
     * Resolves the order of each purchase and hands purchased items to background processing.
     * */
    suspend fun handlePurchases(list: MutableList<Purchase>?, productType: String? = null, order: ProductInfo? = null, listener: AdEventListener?) {
        // A null list does nothing and notifies no listener.
        if (list != null) {
            coroutineScope {
                // Each purchase maps to a Deferred or null, and the list is never awaited, so this
                // can return before handlePurchasesInner finishes.
                list.map { purchase ->
                    var pendingOrder = order
                    // The order is looked up in turn: the given order, the order cached by token,
                    // the order for the first product id, then the repository. The first non-null
                    // one wins.
                    if (null == pendingOrder) {
                        pendingOrder = purchaseTokenMap[purchase.purchaseToken]
                    }
                    if (null == pendingOrder) {
                        pendingOrder = findOrder(purchase.products[0])
                    }
                    if (null == pendingOrder) {
                        pendingOrder = PurchaseRepository.fetchAcknowledgeStatus(mMainScope, purchase.purchaseToken)
                    }
                    when {
                        pendingOrder == null -> {
                            // Order not found
                            mMainScope.launch {
                                withContext(Dispatchers.Main) {
                                    listener?.onAdVideoError(null, BillingError.CREATE_PAY_SUC_ORDER_NULL.code, BillingError.CREATE_PAY_SUC_ORDER_NULL.message)
                                }
                            }
                            null
                        }
                        // A purchase that is not yet PURCHASED is cached by token, so a later call
                        // for the same token finds its order without the other lookups.
                        purchase.products.isEmpty() || purchase.purchaseState != Purchase.PurchaseState.PURCHASED -> {
                            purchaseTokenMap[purchase.purchaseToken] = pendingOrder
                            // The error is reported only when the order is for the same product as
                            // the purchase.
                            if (pendingOrder.productId == purchase.products[0]) {
                                mMainScope.launch {
                                    withContext(Dispatchers.Main) {
                                        listener?.onAdVideoError(pendingOrder, BillingError.CREATE_PAY_SUC_PURCHASE_EXP.code, BillingError.CREATE_PAY_SUC_PURCHASE_EXP.message)
                                    }
                                }
                            }
                            null
                        }
                        else -> {
                            // Only failures while logging or starting the task are caught here.
                            // Errors inside handlePurchasesInner surface through the returned
                            // Deferred.
                            try {
                                Logger.info("PayService", "handlePurchasesInner,originalJson:${purchase.originalJson}")
                                mMainScope.async(Dispatchers.IO) {
                                    handlePurchasesInner(pendingOrder, purchase, listener, productType)
                                }
                            } catch (e: Throwable) {
                                e.printStackTrace()
                                Logger.info("base_exception", e.message)
                                null
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Marks the order as paid without a purchase token and notifies the listener.
     * */
    suspend fun notifyPaySuc(info: ProductInfo, listener: AdEventListener?) {
        mMainScope.launch {
            updateOrder(info.withPayStatus("PaySucNotToken"))
            withContext(Dispatchers.Main) {
                listener?.onAdVideoError(info, BillingError.CREATE_PAY_SUC_PURCHASE_NUlL.code, BillingError.CREATE_PAY_SUC_PURCHASE_NUlL.message)
            }
        }
    }
    
    /**
     * Refreshes the purchases of the order's product type.
     * */
    suspend fun orderTokenQueryTask(order: ProductInfo) {
        // A null product type is passed on as "".
        refreshPurchases(order.productType ?: "", adEventListener)
    }
    
    /**
     * Handles the given purchases for the pending order.
     */
    suspend fun restorePurchasesTask(list: MutableList<Purchase>?, result: Ref.ObjectRef<ProductInfo?>) {
        handlePurchases(list, result.element?.productType, pendingOrder, adEventListener)
    }

    /**
     * Notifies the listener of the pending order, then clears the pending state.
     * */
    suspend fun clearPaymentTask() {
        mMainScope.launch {
            withContext(Dispatchers.Main) {
                adEventListener?.onAdShown(pendingOrder)
                // Clearing starts only after onAdShown returns, so the listener still gets the
                // pending order.
                mMainScope.launch {
                    withContext(Dispatchers.IO) {
                        clearPendingState()
                    }
                }

            }
        }
    }
}
