/*
 * Implements PayApi as a singleton that hands product queries, purchases, order checks and order
 * queries to BillingManager, PayQueryService, RestoreOrderHandler and PayService. Each call
 * launches on the shared scope and moves to Dispatchers.Default. Product queries, order creation
 * and order queries each have their own mutex: a call that finds its mutex held gets a repeat
 * callback on Main and is dropped. The billingClient field is filled by PayInitializer.init, which
 * also passes this scope to the other billing objects.
 */
package app.pay

import android.app.Activity
import app.billing.BillingError
import app.catalog.ProductCache
import billing.PayConstants.OrderStatus
import app.log.Logger
import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import listener.AdEventListener
import payapi.PayApi
import payapi.ProductQueryCallback
import payapi.PurchaseQueryCallback
import product.ProductInfo

/**
 * @description: 开放给外部调用的方法都在这儿
 */
object PayApiService : PayApi {

    const val TAG = "PayService"

    /**
     * MainScope is created on first use and shared with the billing objects, so their coroutines
     * and these calls run under one scope.
     */
    private val scope by lazy { MainScope() }
    private val createOrderMutex by lazy { Mutex() }
    private val queryProductMutex by lazy { Mutex() }
    private val queryOrderMutex by lazy { Mutex() }
    var billingClient: BillingClient? = null
    

    /**
     * 设置测试模式
     */
    override fun setTestMode(testMode: String) {
        // Test mode only changes BillingManager.defaultPrefix; nothing else here reads the value.
        BillingManager.defaultPrefix = testMode
    }

    /**
     * 查询商品
     */
    override fun queryProduct(productType: String, callBack: ProductQueryCallback) {
        getMainScope().launch(Dispatchers.Default) {
            // A query that arrives while another holds the lock gets onQueryRepeat on Main and is
            // dropped, not queued.
            if (queryProductMutex.isLocked) {
                Logger.info(TAG, "repeat query product")
                withContext(Dispatchers.Main) {
                    callBack.onQueryRepeat("")
                }
            } else {
                queryProductMutex.withLock {
                    // If the cache holds no SKUs for this type, the query fails with
                    // QUERY_ORIGINAL_INFO_NULL. That error callback runs on the Default thread,
                    // unlike onQueryRepeat.
                    val skuList = ProductCache.load(productType)
                    if (skuList.isNotEmpty()) {
                        PayQueryService.queryProductAndOrders(skuList, BillingManager.productDetailsMap, callBack)
                    } else {
                        val errorCode = BillingError.QUERY_ORIGINAL_INFO_NULL
                        callBack.onQueryError("", errorCode.code, errorCode.message)
                    }
                }
            }
        }
    }

    /**
     * 创建订单
     */
    override fun createOrder(activity: Activity, productInfo: ProductInfo, callBack: AdEventListener) {
        getMainScope().launch(Dispatchers.Default) {
            if (createOrderMutex.isLocked) {
                Logger.info(TAG, "repeat create order")
                withContext(Dispatchers.Main) {
                    callBack.onCreateRepeat()
                }
            } else {
                // The lock is held only while launchPurchase runs, so a second createOrder during
                // that time gets onCreateRepeat.
                createOrderMutex.withLock {
                    Logger.info(TAG, "create order,start")
                    BillingManager.launchPurchase(activity, productInfo, callBack)
                    Logger.info(TAG, "create order,end")
                }
            }
        }
    }

    /**
     *
     * 检查订单
     */
    override fun checkOrder(productInfo: ProductInfo, callBack: AdEventListener) {
        getMainScope().launch(Dispatchers.Default) {
            // Order checks take no mutex, so concurrent checks run in parallel, and the completion
            // lambda passed here does nothing.
            RestoreOrderHandler.restoreOrder(productInfo, callBack) {}
        }
    }

    /**
     * 查询订单
     */
    override fun queryOrder(type: String, callBack: PurchaseQueryCallback) {
        getMainScope().launch(Dispatchers.Default) {
            if (queryOrderMutex.isLocked) {
                Logger.info(TAG, "repeat query order")
                withContext(Dispatchers.Main) {
                    callBack.onQueryRepeat()
                }
            } else {
                queryOrderMutex.withLock {
                    PayQueryService.queryPurchases(type, callBack)
                }
            }
        }
    }

    /**
     * 刷新订单，强制
     */
    fun refreshPurchases(force: Boolean) {
        // 仅当存在非 ServerCheck 状态的订单时才重新连接
        var productInfo: ProductInfo? = null
        // The loop stops at the first order whose status is not SERVER_CHECK, and productInfo
        // serves only as a found flag.
        for (order in BillingManager.orderMap) {
            if (order.value.payStatus != OrderStatus.SERVER_CHECK) {
                productInfo = order.value
                break
            }
        }
        // With an empty map, or with every order in SERVER_CHECK, nothing reconnects. With one
        // SERVER_CHECK order and one other order, the loop finds the second and reconnect(force)
        // runs.
        if (productInfo != null) {
            getMainScope().launch(Dispatchers.Default) {
                PayService.reconnect(force)
            }
        }
    }

    fun getMainScope(): CoroutineScope {
        return scope
    }
}
