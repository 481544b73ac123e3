/*
 * Runs Google Play purchases for game orders: it starts the billing flow for an order, receives
 * purchase updates as the client's listener, and settles each purchase by consuming or
 * acknowledging it and asking a server to check it, reporting each step to an AdEventListener. The
 * maps orderMap (product id to order), purchaseTokenMap (purchase token to an order awaiting its
 * check) and productDetailsMap (cached details) are shared by all these methods. pendingOrder and
 * purchaseCallback are set by saveOrder and cleared when the user cancels or when a server check
 * passes for that same order. mMainScope must be assigned before any update arrives, because
 * almost every path launches on it. A second path, built from billingClientMap, startPay,
 * startLaunchBillingFlow and the Legacy-named members, keeps one client per region and writes each
 * order stage through PurchaseRepository.insertOrder.
 */
package app.pay

import android.app.Activity
import android.os.SystemClock
import android.text.TextUtils
import app.billing.BillingError
import app.config.AppConfig
import app.log.Logger
import app.repository.PurchaseRepository
import app.state.AppState
import billing.PayConstants.OrderStatus
import billing.PayConstants.PayStatus
import billing.ProductInfo as ProductQueryInfo
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchaseHistory
import com.android.billingclient.api.queryPurchasesAsync
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import listener.AdEventListener
import pay.PayService as ServerCheckService
import product.ProductInfo

const val LOG_TAG = "PayService"
const val LOG_TAG_BASE = "base_exception"

/**
 * These four aliases give billing response codes the meanings the second path gives them.
 * rejectPurchase is returned when there is no purchase to process. sPurchaseRegisterSuccess
 * (ITEM_ALREADY_OWNED) is returned whenever processPurchaseLegacy skips recording, and
 * sPurchase_Success is returned together with a recorded purchase.
 */
const val not_available = BillingClient.BillingResponseCode.ITEM_UNAVAILABLE
const val rejectPurchase = BillingClient.BillingResponseCode.ITEM_NOT_OWNED
const val sPurchaseRegisterSuccess = BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
const val sPurchase_Success = BillingClient.BillingResponseCode.OK

/**
 * The game's product id for a Google Play product id: the product of the order kept for it, or the
 * same id.
 */
fun queryProductInfoByGoogleProductId(productId: String): String {
    // findOrder matches the product id exactly, so an id with no order falls through unchanged;
    // for example, "coins_1" with an empty orderMap returns "coins_1".
    return BillingManager.findOrder(productId)?.productId ?: productId
}

/**
 * As an object, this is one instance for the whole process, so the order maps, pendingOrder and
 * purchaseCallback are shared by every caller and every billing client that forwards updates here.
 */
object BillingManager : PurchasesUpdatedListener {
    
    // Mutexes
    private val purchaseProcessMutex by lazy { Mutex() }
    
    /**
     * Resolves the order of each purchase and hands purchased items to background processing.
     * */
    suspend fun handleUpdatedPurchases(list: MutableList<Purchase>?, productType: String? = null, order: ProductInfo? = null, listener: AdEventListener?) {
        // A null list does nothing and notifies no one.
        if (list != null) {
            // The handlers are started in mMainScope, not as children of this coroutineScope, so
            // the call returns once every purchase has been sorted, without waiting for the
            // background handling to finish.
            coroutineScope {
                list.map { purchase ->
                    var pendingOrder = order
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
                        // No order could be found anywhere. The listener gets
                        // CREATE_PAY_SUC_ORDER_NULL on the main thread with a null order, and the
                        // purchase is left untouched.
                        pendingOrder == null -> {
                            // Order not found
                            mMainScope.launch {
                                withContext(Dispatchers.Main) {
                                    listener?.onPayFail(null, BillingError.CREATE_PAY_SUC_ORDER_NULL.code, BillingError.CREATE_PAY_SUC_ORDER_NULL.message)
                                }
                            }
                            null
                        }
                        // An unfinished purchase, for example a PENDING one, keeps its token in
                        // purchaseTokenMap so that handlePurchases can find the order again later.
                        // The listener hears of it only when the purchase's first product is the
                        // order's own product.
                        purchase.products.isEmpty() || purchase.purchaseState != Purchase.PurchaseState.PURCHASED -> {
                            purchaseTokenMap[purchase.purchaseToken] = pendingOrder
                            if (pendingOrder.productId == purchase.products[0]) {
                                mMainScope.launch {
                                    withContext(Dispatchers.Main) {
                                        listener?.onPayFail(pendingOrder, BillingError.CREATE_PAY_SUC_PURCHASE_EXP.code, BillingError.CREATE_PAY_SUC_PURCHASE_EXP.message)
                                    }
                                }
                            }
                            null
                        }
                        else -> {
                            // The try only covers starting the async job. A failure inside
                            // handlePurchasesInner is held in the Deferred and is not caught here.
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
     * Pays out one purchase for its order: marks it paid, consumes or acknowledges it, then has
     * the server check it.
     */
    private suspend fun handlePurchasesInner(order: ProductInfo, purchase: Purchase, listener: AdEventListener?, productType: String?): ProductInfo? {
        return PurchaseHandler(order, purchase, listener, productType).run()
    }

    /**
     * Marks the order as paid without a purchase token and notifies the listener.
     * */
    suspend fun notifyPaySuc(info: ProductInfo, listener: AdEventListener?) {
        // This overload takes the order first and reports through onPayFail with
        // CREATE_PAY_SUC_PURCHASE_NUlL, not through a success callback. The record is written with
        // status "PaySucNotToken" before the listener runs.
        mMainScope.launch {
            updateOrder(info.withPayStatus("PaySucNotToken"))
            withContext(Dispatchers.Main) {
                listener?.onPayFail(info, BillingError.CREATE_PAY_SUC_PURCHASE_NUlL.code, BillingError.CREATE_PAY_SUC_PURCHASE_NUlL.message)
            }
        }
    }
    
    /**
     * Refreshes the purchases of the order's product type.
     * */
    suspend fun orderTokenQueryTask(order: ProductInfo) {
        // When the order has no product type, an empty type string is passed to the purchase
        // query.
        refreshPurchases(order.productType ?: "", purchaseCallback)
    }
    
    /**
     * Handles the given purchases for the pending order.
     */
    suspend fun restorePurchases(list: MutableList<Purchase>?, curOrderInfo: ProductInfo?) {
        // Each purchase in the list is tied to pendingOrder, not to curOrderInfo. curOrderInfo
        // only supplies the product type, so with no pending order the lookup chain in
        // handleUpdatedPurchases runs for each purchase.
        handleUpdatedPurchases(list, curOrderInfo?.productType, pendingOrder, purchaseCallback)
    }

    /**
     * Notifies the listener of the pending order, then clears the pending state.
     * */
    suspend fun clearPaymentTask() {
        mMainScope.launch {
            withContext(Dispatchers.Main) {
                purchaseCallback?.onUserCanceled(pendingOrder)
                // Clearing starts only after onUserCanceled returns, so the listener still gets the
                // pending order.
                mMainScope.launch {
                    withContext(Dispatchers.IO) {
                        clearPendingState()
                    }
                }

            }
        }
    }


    /**
     * The lock is held for the whole of each handlePurchases call, so two purchase queries are
     * never settled at the same time.
     */
    private val mutexLazy = lazy { Mutex() }
    /**
     * Keyed by product id, so at most one order is kept per product. saveOrder does not replace an
     * existing entry, while updateOrder overwrites it or removes it once the order reaches
     * ServerCheck.
     */
    private val orderMapLazy = lazy { mutableMapOf<String, ProductInfo>() }
    private val productDetailsMapLazy = lazy { mutableMapOf<String, ProductDetails>() }
    /**
     * Holds purchase tokens whose server check is not yet settled. handleServerState removes a
     * token once the check has passed, failed for good, or expired.
     */
    private val purchaseTokenMapLazy = lazy { mutableMapOf<String, ProductInfo>() }
    val purchaseTokenMap: MutableMap<String, ProductInfo>
        get() {
            return purchaseTokenMapLazy.value
        }

    /**
     * This client is the one used by launchPurchase, the retry helpers and the flow launch. When
     * it is null, launchPurchase reports the device as unsupported.
     */
    var billingClient: BillingClient? = null
    lateinit var mMainScope: CoroutineScope
    val productDetailsMap: MutableMap<String, ProductDetails>
        get() {
            return productDetailsMapLazy.value
        }
    var purchaseCallback: AdEventListener? = null

    /**
     * The order whose billing flow was last launched. It is compared by product id and busOrderId
     * in verifyPurchase to decide when the purchase cycle is over.
     */
    var pendingOrder: ProductInfo? = null

    val orderMap: MutableMap<String, ProductInfo>
        get() {
            return orderMapLazy.value
        }
    /**
     * Prefixed to the Play order id to form busOrderId for purchases that have no local order; for
     * example, order id "X1" becomes "DefauX1".
     */
    var defaultPrefix = "Defau"

    /**
     * 结果回调（订单创建等操作）
     */
    override fun onPurchasesUpdated(
        result: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // The order is looked up only by the first product of the first purchase. It is used for
        // the log and for the product type handed to restorePurchases.
        val productId = purchases?.get(0)?.products?.get(0)
        var curOrderInfo = findOrder(productId)
        Logger.info(
            LOG_TAG,
            "onPurchasesUpdated,productId:${purchases?.get(0)?.products?.get(0)},code:${result.responseCode},msg:${result.debugMessage},purchase:${purchases},curOrderInfo:${curOrderInfo}"
        )
        when (result.responseCode) {
            // OK with a null list does nothing. With a list, the purchases are handled off the
            // main thread for the pending order.
            BillingClient.BillingResponseCode.OK -> {
                if (purchases != null) {
                    mMainScope.launch(Dispatchers.IO) {
                        restorePurchases(purchases, curOrderInfo)
                    }
                }

            }

            // Cancelling tells the listener (onUserCanceled), then drops the pending order from orderMap
            // and the repository, and unregisters the callback.
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                mMainScope.launch(Dispatchers.IO) {
                    clearPaymentTask()
                }

            }

            // The product is already owned, so the owned purchases of the pending order's type are
            // queried again so that handlePurchases can settle them. Nothing happens without a
            // pending order or a product type.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                //创建订单已经存在
                val orderInfo = pendingOrder
                if (orderInfo != null) {
                    val productType = orderInfo.productType
                    if (!productType.isNullOrEmpty()) {
                        mMainScope.launch {
                            queryOrder(orderInfo)
                        }
                    }
                }
            }

            // Billing setup is run again on IO. No listener is told.
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                mMainScope.launch(Dispatchers.IO) {
                    initBillingCoroutine()
                }
            }

            else -> {
                // Any other code goes to purchaseResultLauncher, but only while a callback is
                // registered.
                if (purchaseCallback != null) {
                    mMainScope.launch {
                        purchaseResultLauncher(result)
                    }
                }
            }
        }
    }

    /**
     * findOrder scans every entry for an exact key match, which gives the same result as
     * orderMap[productId]. Keys are never null, so a null productId always returns null.
     */
    fun findOrder(productId: String?): ProductInfo? {
        val orderInfo = orderMap.mapNotNull {
            if (it.key == productId) {
                it.value
            } else {
                null
            }
        }
        return orderInfo.firstOrNull()
    }

    /**
     *  launch 托管
     */
    suspend fun launchPurchase(
        activity: Activity,
        orderInfo: ProductInfo,
        purchaseCallback: AdEventListener?
    ) {
        // Any throwable from reconnecting, querying or launching ends here as notifyError with
        // code -1 on the main thread.
        val logTag = "create order error"
        try {
            // Subscriptions check the SUBSCRIPTIONS feature, and other types check a different
            // feature string. The client reconnects first; a missing client or any non-OK answer is
            // reported as an unsupported device.
            PayService.reconnect(true)
            val dataResponse =
                billingClient?.isFeatureSupported(if (orderInfo.productType == BillingClient.ProductType.SUBS) BillingClient.FeatureType.SUBSCRIPTIONS else BillingClient.FeatureType.PRODUCT_DETAILS)
            if (billingClient == null || dataResponse?.responseCode != BillingClient.BillingResponseCode.OK) {
                withContext(Dispatchers.Main) {
                    notifyDeviceUnSupported(purchaseCallback, orderInfo)
                }
                return
            }
            // Details are cached by product id. A query can add several entries, and only the one
            // for this order's product is used.
            var productDetails = productDetailsMap[orderInfo.productId]
            if (productDetails == null) {
                val productList =
                    listOf(
                        ProductQueryInfo(
                            productId = orderInfo.productId,
                            productType = orderInfo.productType
                        )
                    )
                PayQueryService.queryProductDetailsWithRetry(
                    billingClient,
                    productList,
                )?.productDetailsList?.forEach { productDetailsMap[it.productId] = it }
                productDetails = productDetailsMap[orderInfo.productId]
            }
            if (productDetails != null) {
                // The flow goes on only with details for this exact product id. Otherwise the
                // listener gets notifyOrderDetailNull.
                handleActiveOrder(
                    billingClient, orderInfo, productDetails, activity, purchaseCallback
                )
            } else {
                withContext(Dispatchers.Main) {
                    notifyOrderDetailNull(purchaseCallback, orderInfo)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            logBaseException(logTag, e)
            withContext(Dispatchers.Main) {
                notifyError(purchaseCallback, orderInfo, -1, e.message)
            }
        }
    }

    /**
     * 拉起支付，失败时返回错误码和信息
     */
    suspend fun launchBillingFlow(
        client: BillingClient?,
        productDetails: ProductDetails,
        activity: Activity,
        orderInfo: ProductInfo,
        purchaseCallback: AdEventListener?
    ): Pair<*, *>? {
        // Returns null on success, after saveOrder has made this order the pending one. Otherwise
        // it returns (code, message): CREATE_CONNECT_FAIL when reconnecting fails,
        // CREATE_RESPONSE_NULL when the client is null, or the client's own code and debug
        // message.
        if (PayService.reconnect(
                true,
            )
        ) {
            val productDetailsParamsNewBuilder =
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(
                    productDetails
                )
            val offerToken = orderInfo.offerToken
            // An offer token is set only when the order carries a non-empty one. Otherwise the
            // product details are used without an offer.
            if (!offerToken.isNullOrEmpty()) {
                productDetailsParamsNewBuilder.setOfferToken(offerToken)
            }
            val productDetailsParamsList =
                listOf(
                    productDetailsParamsNewBuilder.build()
                )
            val builder =
                BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList)
            val responseInfo = client?.launchBillingFlow(activity, builder.build())
            // saveOrder runs only after the Play sheet has started. A failed launch leaves
            // orderMap, pendingOrder and the callback unchanged.
            if (responseInfo?.responseCode == BillingClient.BillingResponseCode.OK) {
                saveOrder(orderInfo, purchaseCallback)
            } else {
                return if (responseInfo == null) {
                    Pair(
                        BillingError.CREATE_RESPONSE_NULL.code,
                        BillingError.CREATE_RESPONSE_NULL.message
                    )
                } else {
                    Pair(responseInfo.responseCode, responseInfo.debugMessage)
                }
            }
        } else {
            return Pair(
                BillingError.CREATE_CONNECT_FAIL.code,
                BillingError.CREATE_CONNECT_FAIL.message
            )
        }
        return null
    }

    suspend fun createOrder(
        client: BillingClient?,
        orderInfo: ProductInfo,
        productDetails: ProductDetails,
        activity: Activity,
        purchaseCallback: AdEventListener?
    ) {
        // Turns a failure pair from launchBillingFlow, or a thrown error, into a listener call on
        // the main thread. Success reports nothing here, because updates arrive later through
        // onPurchasesUpdated.
        val logTag = "launchBillingFlow error"
        try {
            val errorInfo = launchBillingFlow(client, productDetails, activity, orderInfo, purchaseCallback)
            if (errorInfo != null) {
                withContext(Dispatchers.Main) {
                    notifyCreateOrderFail(purchaseCallback, orderInfo, errorInfo)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            logBaseException(logTag, e)
            withContext(Dispatchers.Main) {
                notifyError(purchaseCallback, orderInfo, -1, e.message)
            }
        }
    }

    suspend fun acknowledgePurchase(
        purchase: Purchase,
        odrResponseData: ProductInfo,
        purchaseCallback: AdEventListener?
    ): Pair<Purchase?, Int?> {
        Logger.info(
            LOG_TAG,
            "acknowledgePurchase, start,purchase:$purchase" + ", odrResponseData: $odrResponseData"
        )
        // Reconnects and retries as described at acknowledgeWithRetry. A null result means the
        // client could not be reached or an exception was thrown.
        val acknowledgeResult = acknowledgeWithRetry(purchase, true, true)
        var handledProductId = if ((acknowledgeResult != null) && acknowledgeResult.responseCode == BillingClient.BillingResponseCode.OK
        ) {
            // The listener hears of success only when the purchase is for this order's product. A
            // purchase for another product is still acknowledged, but silently.
            val isSucProductId = purchase.products[0] == odrResponseData.productId
            if (isSucProductId) {
                withContext(Dispatchers.Main) {
                    notifyPaySuc(purchaseCallback, odrResponseData)
                }
            }
            purchase.products[0]
        } else {
            null
        }
        Logger.info(
            LOG_TAG,
            "acknowledgePurchase end,token: ${purchase.purchaseToken},handledId:$handledProductId"
        )
        if (handledProductId == null) {
            return Pair(null, acknowledgeResult?.responseCode)
        } else {
            // Without a product type the owned purchases cannot be queried, so only the
            // acknowledge code is returned, which is OK at this point.
            val productType = odrResponseData.productType ?: return Pair(
                null,
                acknowledgeResult?.responseCode
            )
            // After a successful acknowledge, the owned purchases are queried again, and the first
            // one for the order's product is returned with a null code. If none matches, the
            // result is (null, OK).
            val purchaseResult = queryPurchasesWithRetry(productType)
            purchaseResult?.purchasesList?.forEach {
                if (it.products[0] == odrResponseData.productId
                ) {
                    Logger.info(
                        LOG_TAG,
                        "consumePurchase end,update,token:${it.purchaseToken},json:${it.originalJson},isAcknowledged:${it.isAcknowledged}"
                    )
                    return Pair(it, null)
                }
            }
        }

        return Pair(null, acknowledgeResult?.responseCode)
    }

    suspend fun verifyPurchase(
        responseData: ProductInfo, purchase: Purchase, purchaseCallback: AdEventListener?
    ): ProductInfo {
        // serverCheck returns (passed, detail). A thrown check tells the listener, keeps the token
        // for a later retry, and gives null, which then also takes the failure branch below.
        val errorState = try {
            serverCheck(responseData)
        } catch (e: Throwable) {
            e.printStackTrace()
            logBaseException("server check fail", e)
            if (purchaseCallback != null) {
                withContext(Dispatchers.Main) {
                    notifyServerCheckFailed(purchaseCallback, responseData)
                }
            }
            purchaseTokenMapLazy.value[purchase.purchaseToken] = responseData
            null
        }
        // Only a first element equal to true counts as passed; false, null or a non-Boolean all
        // fail. For example, (false, "the order has expired") goes to notifyServerConnectFailed
        // and keeps the token.
        if (errorState?.first == true) {
            responseData.payStatus = PayStatus.PaySuc
            withContext(Dispatchers.Main) {
                notifyServerConnected(purchaseCallback, responseData)
            }
            // The pending state is cleared only when both the product id and the busOrderId match
            // the pending order. A restored purchase with a "Defau" order id therefore leaves a
            // newer pending order in place.
            val isSucProductId = responseData.productId == pendingOrder?.productId
                    && responseData.busOrderId == pendingOrder?.busOrderId
            if (isSucProductId) {
                pendingOrder = null
                BillingManager.purchaseCallback = null
            }
        } else {
            withContext(Dispatchers.Main) {
                notifyServerConnectFailed(purchaseCallback, responseData, errorState)
            }
            purchaseTokenMapLazy.value[purchase.purchaseToken] = responseData
        }
        // Returns the order that was passed in; a passed check has marked it PaySuc (the ServerCheck
        // mark follows).
        return responseData
    }

    suspend fun consumePurchase(
        purchase: Purchase,
        odrData: ProductInfo,
        callback: AdEventListener?
    ): Pair<Purchase?, Int?> {

        Logger.info(LOG_TAG, "consumePurchase, start,purchase:${purchase}" + ", odrData: $odrData")
        // Same retry rules as acknowledgeWithRetry. A null result means the client was unreachable
        // or an exception was thrown.
        val consumeResponse = consumeWithRetry(purchase, true, true)
        var handledProductId =
            if ((consumeResponse != null) && (consumeResponse.billingResult?.responseCode == BillingClient.BillingResponseCode.OK)) {
                val isSucProductId = purchase.products[0] == odrData.productId
                if (isSucProductId) {
                    withContext(Dispatchers.Main) {
                        notifyAckSuc(callback, odrData)
                    }
                }
                purchase.products[0]
            } else {
                null
            }
        Logger.info(
            LOG_TAG,
            "consumePurchase end,token:${purchase.purchaseToken},result:$consumeResponse, handledId: $handledProductId"
        )
        // Returns (purchase, null) only when the consume answered OK; otherwise (null, the consume
        // code), or (null, null) when there was no result at all.
        return if (handledProductId == null) {
            return Pair(null, consumeResponse?.billingResult?.responseCode)
        } else {
            Pair(purchase, null)
        }
    }

    suspend fun serverCheck(productInfo: ProductInfo): Pair<*, *> {
        // Purchases that are not subscriptions return the service's pair unchanged, together with
        // any cached product details. Subscriptions are turned into a (Boolean, message) pair
        // below.
        if (productInfo?.productType != BillingClient.ProductType.SUBS) {
            return ServerCheckService.serverCheckGp(productInfo, productDetailsMap[productInfo.productId])
        } else {
            val checkInfo = ServerCheckService.serverCheckGp(
                productInfo.unit,
                productInfo.amount,
                productInfo.productId,
                productInfo.token,
                productInfo.busOrderId,
                productInfo.attach,
                productInfo.uid
            )
            Logger.info(LOG_TAG, "server check checkInfo:$checkInfo")
            // A null check result counts as a failure, and its second element is passed on as the
            // reason. Otherwise is_valid alone decides between pass and "the order has expired".
            if (checkInfo.first == null) {
                Logger.info(LOG_TAG, "server check error")
                return Pair(false, checkInfo.second)
            }
            if (checkInfo.first!!.is_valid) {
                return Pair(true, "server check suc")
            } else {
                return Pair(false, "the order has expired")
            }
        }

    }

    suspend fun handleActiveOrder(
        billingClient: BillingClient?,
        orderInfo: ProductInfo,
        productDetails: ProductDetails,
        activity: Activity,
        purchaseCallback: AdEventListener?
    ) {

        // Looks for an order already saved for this product that has not reached ServerCheck.
        // Because orderMap has one entry per product, at most one can match. Its busOrderId is
        // replaced by the new order's id before SingleOrderHandler decides.
        val existOrder = orderMap.mapNotNull {
            if ((it.key == orderInfo.productId) && (it.value.payStatus != PayStatus.ServerCheck)) {
                val existOrder = it.value
                existOrder.busOrderId = orderInfo.busOrderId
                Logger.info(LOG_TAG, "hasCurOrder, orderInfo:${existOrder}")
                Pair(true, it.value)
            } else {
                null
            }
        }.firstOrNull()
        if (existOrder != null) {
            Logger.info(
                LOG_TAG,
                "handleActiveOrder, handleSingle,productDetails:${productDetails}" + "\n,productInfo:$orderInfo,callBack:$purchaseCallback"
            )
            // SingleOrderHandler gets the existing order, and it gets createOrder as a block so
            // that it can start the new flow itself.
            SingleOrderHandler.handleSingleProduct(
                existOrder.second,
                purchaseCallback
            ) {
                createOrder(
                    billingClient,
                    orderInfo,
                    productDetails,
                    activity,
                    purchaseCallback
                )
            }
        } else {
            Logger.info(
                LOG_TAG,
                "handleActiveOrder, create start,productDetails:${productDetails}" + "\n,productInfo:$orderInfo,callBack:$purchaseCallback"
            )
            createOrder(billingClient, orderInfo, productDetails, activity, purchaseCallback)
        }
    }

    suspend fun refreshPurchases(
        productType: String,
        purchaseCallback: AdEventListener?
    ): List<ProductInfo> {
        // The owned purchases of the type are handed to handlePurchases with no order. Each result
        // is awaited, and the non-null orders are returned. A failed query returns an empty list.
        val response = queryPurchasesWithRetry(productType)
        Logger.info(LOG_TAG, "refreshPurchases,productType:$productType, result: $response")
        val handledOrders = arrayListOf<ProductInfo>()
        response?.also { item ->
            val deferredProducts =
                handlePurchases(item.purchasesList, productType, null, purchaseCallback)
            deferredProducts.forEach {
                it.await()?.also { order ->
                    handledOrders.add(order)
                }
            }
        }
        Logger.info(
            LOG_TAG,
            "refreshPurchases,productType:$productType, handledIds: $handledOrders"
        )
        return handledOrders
    }

    private fun getTime(): Long {
        return SystemClock.elapsedRealtime()
    }

    suspend fun saveOrder(orderInfo: ProductInfo, purchaseCallback: AdEventListener?) {
        // The repository gets the withPayStatus result, marked PayShow with a wall-clock
        // createTime. pendingOrder and orderMap get orderInfo as it was passed in.
        val orderInfo1 = orderInfo.withPayStatus(OrderStatus.PayShow)
        orderInfo1.createTime = System.currentTimeMillis()
        PurchaseRepository.insertOrder(orderInfo1)
        Logger.info(LOG_TAG, "saveOrder, orderInfo:$orderInfo,callBack:$purchaseCallback")
        val createTime = getTime()
        pendingOrder = orderInfo
        // The callback is process-wide, so each new order's listener replaces the previous one,
        // and later updates go to the newest listener.
        BillingManager.purchaseCallback = purchaseCallback
        val get = orderMap[orderInfo.productId]
        Logger.info(LOG_TAG, "saveOrder, get:$get,callBack:$purchaseCallback")
        if (get != null) {
            return
        } else {
            val id = orderInfo.productId
            if (id != null) {
                //订单的状态可能在列表里面已经有了，不需要替换
                orderMap[id] = orderInfo
                Logger.info(
                    LOG_TAG,
                    "saveOrder, get:${orderMap.get(id)},curPurchaseCallback:${BillingManager.purchaseCallback}"
                )
            }
        }
        return
    }

    internal suspend fun updateOrder(orderInfo: ProductInfo) {
        // The row is always updated first. An order with ServerCheck status is then dropped from
        // orderMap as finished; any other status overwrites the entry for its product.
        PurchaseRepository.update(orderInfo)
        val id = orderInfo.productId
        if (id != null) {
            if (orderInfo.payStatus == PayStatus.ServerCheck) {
                orderMap.remove(id)
            } else {
                orderMap[id] = orderInfo
            }
        }
    }

    /**
     * 或呼叫服务端检验
     * 检验成功移除pending，不成功重试
     * 如果订单已经在，且特殊如ITEM_ALREADY_OWNED
     */

    suspend fun handlePurchases(
        purchaseList: List<Purchase>,
        productType: String,
        odrResponse: ProductInfo?,
        purchaseCallback: AdEventListener?
    ): Iterable<Deferred<ProductInfo?>> {
        // Locking a kotlinx Mutex is not reentrant, so calling handlePurchases again from inside
        // this block would suspend for ever.
        val purchaseLock = mutexLazy.value
        purchaseLock.lock()
        try {
            return if (purchaseList.isNotEmpty()) {
                Logger.info(LOG_TAG, "handlePurchases,purchases:$purchaseList,odrData:$odrResponse")
                // The per-purchase jobs are children of this outer async, so await returns only
                // after every one of them has completed. The Deferreds in the returned list are
                // therefore already finished.
                mMainScope.async {
                    //首先标识服务端校验，然后outTimeout,客户端先调用服务端校验，如果没有返回的话尝试恢复
                    purchaseList.map {
                        async {
                            // getProductType reads productDetailsMap with a non-null assertion, so
                            // every purchase handed here needs its details cached beforehand.
                            val productTypeReal = getProductType(it)
                            if (!it.isAcknowledged) {
                                val purchaseToken = it.purchaseToken
                                // A token that is already known, or a PENDING purchase, reuses the
                                // stored order. When nothing is stored, no check runs and the
                                // result is null.
                                if (purchaseTokenMapLazy.value.containsKey(purchaseToken) || it.purchaseState == Purchase.PurchaseState.PENDING) {
                                    val orderData = purchaseTokenMapLazy.value[purchaseToken]
                                    if (orderData != null) {
                                        handleServerState(
                                            it, orderData, orderData, purchaseCallback
                                        )
                                    }
                                    orderData
                                } else {
                                    // An unacknowledged purchase with no stored token gets a fresh
                                    // restore order, which then goes through the server check.
                                    val orderData = buildRestoreOrderInfo(it, productType)
                                    handleServerState(
                                        it, orderData, odrResponse, purchaseCallback
                                    )
                                    orderData
                                }
                            } else {
                                // An acknowledged purchase skips the server check: its order is
                                // resolved, it is consumed (in-app) or left as it is, and the
                                // given order is removed and reported as paid when the products
                                // match.
                                val curOrderInfo = updateOrderWithServerState(
                                    orderMap, odrResponse, it
                                )
                                processPurchase(productTypeReal, it, curOrderInfo, purchaseCallback)
                                if (odrResponse?.productId == it.products[0]) {
                                    removeOrderById(odrResponse)

                                    odrResponse?.let { order ->
                                        notifyPaySuc(purchaseCallback, order)
                                    }
                                }
                                Logger.info(
                                    LOG_TAG,
                                    "handlePurchases, type:$productTypeReal,finished purchase:$it, curOdrData: $odrResponse"
                                )
                                curOrderInfo
                            }
                        }
                    }
                }.await()
            } else {
                // Empty list: only a caller that passed an order is told, with a null reason. This
                // also covers a cancelled flow.
                if (odrResponse != null) {
                    mMainScope.launch(Dispatchers.IO) {
                        //包括取消
                        notifyPayFail(purchaseCallback, odrResponse, null)
                    }
                }
                emptyList()
            }
        } finally {
            purchaseLock.unlock()
        }
    }

    private fun buildRestoreOrderInfo(
        purchase: Purchase,
        productTypeReal: String
    ): ProductInfo {
        // Builds an order for a purchase that has no local order, from the token, the first
        // product and the type, with busOrderId set to defaultPrefix plus the Play order id.
        val orderInfo = ProductInfo(
            token = purchase.purchaseToken,
            busOrderId = "${defaultPrefix}${purchase.orderId}",
            productId = purchase.products[0],
            productType = productTypeReal
        )
        return orderInfo
    }

    /**
     * 更新订单状态
     * @param orderMap MutableMap<String, ProductInfo>
     * @param curOrderInfo ProductInfo?
     * @param purchase Purchase
     * @return ProductInfo
     */
    private suspend fun updateOrderWithServerState(
        orderMap: MutableMap<String, ProductInfo>,
        curOrderInfo: ProductInfo?,
        purchase: Purchase
    ): ProductInfo {
        // Prefers the orderMap entry for the purchase's product and gives it the caller's
        // busOrderId when one is given. Otherwise the caller's order is used, and failing that a
        // new order. For example, with entry A (id "b1") and caller order id "b2", A is returned
        // carrying "b2".
        var curOrderInfo1 = curOrderInfo
        val entries = orderMap.toList()
        curOrderInfo1 = entries.firstOrNull {
            it.first == purchase.products[0]
        }?.second?.also {
            //此处防止ITEM_ALREADY_OWNED发生修改了当前的pendingOrder,此处买卖一对一，不会多发订单
            it.busOrderId = curOrderInfo1?.busOrderId ?: it.busOrderId
        } ?: curOrderInfo1
        return curOrderInfo1 ?: ProductInfo(
            productId = purchase.products[0],
            busOrderId = "${defaultPrefix}${purchase.orderId}"
        )
    }

    private suspend fun handleServerState(
        it: Purchase,
        orderData: ProductInfo,
        odrResponse: ProductInfo?,
        purchaseCallback: AdEventListener?
    ) {
        // The expiry test uses only the purchase time. An expired purchase loses its token, so it
        // will not be checked again, and the listener gets CREATE_PAY_SUC_PURCHASE_EXP.
        Pair(DateUtils.isExpiredFromTime(it.purchaseTime), Unit).apply {
            if (this.first == true) {
                purchaseTokenMapLazy.value.remove(it.purchaseToken)
                if (orderData != null) {
                    notifyServerCheckExpired(
                        purchaseCallback,
                        orderData,
                    )
                }
            } else {
                notifyServerCheck(
                    purchaseCallback,
                    orderData
                )
                val checkResponse = try {
                    verifyPurchase(orderData, it, purchaseCallback)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    logBaseException(null, e)
                    null
                }
                // Only a returned status of PaySuc (or ServerCheck, which follows it) or
                // ServerCheckFail counts as done: an acknowledge is scheduled and the token is
                // dropped. Any other status, or a thrown check, keeps the token so the next
                // handlePurchases retries.
                if (checkResponse?.payStatus !in setOf(PayStatus.PaySuc, PayStatus.ServerCheck, PayStatus.ServerCheckFail)) {
                    notifyServerCheckFailed(purchaseCallback, orderData)
                } else {
                    PayService.ackAfterPurchase("server_check_acknowledgePurchase", 0)
                    purchaseTokenMapLazy.value.remove(it.purchaseToken)
                }
            }
        }
    }

    private fun getProductType(purchase: Purchase): String? {
        // The product type comes only from the cached details of the first product, not from the
        // purchase itself.
        val productDetails = productDetailsMap[purchase.products[0]]!!
        return productDetails.productType
    }

    suspend fun processPurchase(
        productType: String?,
        purchase: Purchase,
        curOrderInfo: ProductInfo,
        purchaseCallback: AdEventListener?
    ): Pair<Purchase?, Int?> {
        // The given type wins. Otherwise the type is read from the cached details of the first
        // product, and with neither available the purchase is returned untouched with code -100.
        val productTypeBack = productType ?: purchase.products.let { productList ->
            if (productList.isNotEmpty()) {
                val productId = productList[0]
                val productDetails = productDetailsMap[productId]
                productDetails?.productType
            } else {
                null
            }
        }
        return when (productTypeBack) {
            null -> {
                Pair(null, -100)
            }

            // In-app products are consumed so they can be bought again. Every other type is
            // acknowledged only once.
            BillingClient.ProductType.INAPP -> {
                consumePurchase(purchase, curOrderInfo, purchaseCallback)
            }

            else -> {
                if (!purchase.isAcknowledged) {
                    acknowledgePurchase(purchase, curOrderInfo, purchaseCallback)
                } else {
                    // Already acknowledged: nothing is left to do for it.
                    Pair(purchase, null)
                }
            }
        }
    }

    private suspend fun queryOrder(orderInfo: ProductInfo?) {
        orderInfo?.let {
            // Requires a product type: the non-null assertion below throws without one. The
            // ITEM_ALREADY_OWNED branch checks this before calling.
            val purchaseType = it.productType
            if (AppState.sIsDebuggable) {
                Logger.info(LOG_TAG, "queryOrder, InitOrder orderInfo:$it")
            }
            val queryResult = refreshPurchases(
                purchaseType!!, purchaseCallback
            )
            if (AppState.sIsDebuggable) {
                Logger.info(LOG_TAG, "queryOrder, InitOrder result: $queryResult")
            }
        }
    }

    suspend fun removeOrderById(productInfo: ProductInfo?) {
        // The repository row is cleared for any non-null order. Only the first map entry with the
        // same product id is removed, and a null order removes nothing from the map.
        if (productInfo != null) {
            PurchaseRepository.clear(productInfo)
        }
        val iterator = orderMap.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.key == productInfo?.productId) {
                Logger.info(LOG_TAG, "removeById, productId:${productInfo?.productId}")
                iterator.remove()
                break
            }
        }
    }

    private fun logBaseException(logTag: String?, e: Throwable) {
        if (logTag.isNullOrEmpty()) {
            Logger.info(LOG_TAG_BASE, e.message)
        } else {
            Logger.info(LOG_TAG_BASE, "$logTag ,msg:${e.message},localmsg:${e.localizedMessage}")
        }
    }

    suspend fun clearPendingState() {
        // The removal has to come first, because it needs pendingOrder's product id before the
        // field is cleared.
        removeOrderById(pendingOrder)
        pendingOrder = null
        purchaseCallback = null
    }

    suspend fun acknowledgeWithRetry(
        purchase: Purchase,
        isReconnect: Boolean,
        retry: Boolean
    ): BillingResult? {
        // A failed reconnect or any throwable gives null, which callers treat as "no result".
        try {
            if (!PayService.reconnect(isReconnect)) {
                return null
            }
            val params =
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            var limit = 3
            var acknowledgeResult: BillingResult? = null
            // At most three calls. A code other than OK is retried after 200 ms unless it is
            // BILLING_UNAVAILABLE, DEVELOPER_ERROR or SERVICE_UNAVAILABLE, or retry is false. For
            // example, ERROR three times makes three calls with 600 ms of waiting and returns the
            // last ERROR.
            while (limit > 0) {
                // The non-null assertion relies on the preceding reconnect having left a client in
                // place.
                acknowledgeResult = billingClient!!.acknowledgePurchase(
                    params
                )

                val responseCode = acknowledgeResult.responseCode
                if (responseCode != BillingClient.BillingResponseCode.OK && responseCode !in setOf(
                        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
                        BillingClient.BillingResponseCode.DEVELOPER_ERROR,
                        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE
                    ) && retry
                ) {
                    delay(200L)
                    limit--
                    continue
                } else {
                    break
                }
            }
            return acknowledgeResult
        } catch (e: Throwable) {
            e.printStackTrace()
            logBaseException(null, e)
            return null
        }
    }

    suspend fun consumeWithRetry(
        purchase: Purchase,
        isReconnect: Boolean,
        retry: Boolean
    ): ConsumeResult? {
        try {
            if (!PayService.reconnect(isReconnect)) {
                return null
            }
            val consumeParams =
                ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            var limit = 3
            var consumeResponse: ConsumeResult? = null
            // Same limits as the acknowledge loop: three attempts, 200 ms apart, with the same
            // three codes and retry set to false stopping at once.
            while (limit > 0) {
                consumeResponse = billingClient!!.consumePurchase(
                    consumeParams
                )
                val responseCode = consumeResponse.billingResult.responseCode
                if (responseCode != BillingClient.BillingResponseCode.OK && responseCode !in setOf(
                        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
                        BillingClient.BillingResponseCode.DEVELOPER_ERROR,
                        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE
                    ) && retry
                ) {
                    delay(200L)
                    limit--
                    continue
                } else {
                    break
                }
            }
            return consumeResponse
        } catch (e: Throwable) {
            e.printStackTrace()
            logBaseException(null, e)
            return null
        }
    }

    suspend fun queryPurchasesWithRetry(productType: String, reconnect: Boolean = true,retry: Boolean = true): PurchasesResult? {
        try {
            if (!PayService.reconnect(reconnect)) {

                return null
            }
            val queryParams =
                QueryPurchasesParams.newBuilder().setProductType(productType).build()

            var limit = 3
            var purchaseResult: PurchasesResult? = null
            while (limit > 0) {
                // A null client or result counts as code -100, which is outside the stop set, so
                // it is retried three times and the method returns null.
                purchaseResult = billingClient?.queryPurchasesAsync(queryParams)
                val responseCode =
                    purchaseResult?.billingResult?.responseCode ?: -100
                if (responseCode != BillingClient.BillingResponseCode.OK && responseCode !in setOf(
                        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
                        BillingClient.BillingResponseCode.DEVELOPER_ERROR,
                        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE
                    ) && retry
                ) {
                    delay(200L)
                    limit--
                } else {
                    break
                }
            }
            return purchaseResult
        } catch (e: Throwable) {
            e.printStackTrace()
            logBaseException(null, e)
            return null
        }
    }


    private suspend fun notifyDeviceUnSupported(listener: AdEventListener?, order: ProductInfo) {
        listener?.let { notifyDeviceUnsupportedTask(it, order) }
    }

    private suspend fun notifyOrderDetailNull(listener: AdEventListener?, order: ProductInfo) {
        listener?.let { notifyOrderDetailNullTask(it, order) }
    }

    private suspend fun notifyError(listener: AdEventListener?, order: ProductInfo, code: Int, msg: String?) {
        // A null message is passed to the listener as an empty string.
        listener?.let { notifyErrorTask(it, order, code, msg ?: "") }
    }

    private fun notifyCreateOrderFail(listener: AdEventListener?, order: ProductInfo, error: Pair<*, *>) {
        // The cast expects a pair shaped like the ones launchBillingFlow builds, with an Int code
        // first and a nullable String message second.
        listener?.onCreateFail(order, error.first as Int, error.second as String?)
    }

    /** Consume (or acknowledge) success. */
    suspend fun notifyPaySuc(listener: AdEventListener?, order: ProductInfo) {
        notifySuccessTask(listener, order)
    }

    private suspend fun notifyServerCheckFailed(listener: AdEventListener?, order: ProductInfo) {
        listener?.let { notifyServerCheckFailTask(it, order) }
    }

    private suspend fun notifyServerConnected(listener: AdEventListener?, order: ProductInfo) {
        notifyConnectedTask(listener, order)
    }

    private suspend fun notifyServerConnectFailed(listener: AdEventListener?, order: ProductInfo, result: Pair<*, *>?) {
        // The check detail is passed on as text. A null result, such as after a thrown check,
        // hands null to the failure task.
        notifyFailureTask(listener, order, result?.let { Pair(it.first, it.second.toString()) })
    }

    private suspend fun notifyAckSuc(listener: AdEventListener?, order: ProductInfo) {
        notifyAckTask(listener, order)
    }

    private suspend fun notifyServerCheckExpired(listener: AdEventListener?, order: ProductInfo) {
        withContext(Dispatchers.Main) {
            listener?.onPayFail(order, BillingError.CREATE_PAY_SUC_PURCHASE_EXP.code, BillingError.CREATE_PAY_SUC_PURCHASE_EXP.message)
        }
    }

    private fun notifyServerCheck(listener: AdEventListener?, order: ProductInfo) {
        Logger.info(LOG_TAG, "server check start, order:$order,callBack:$listener")
    }

    private suspend fun notifyPayFail(listener: AdEventListener?, order: ProductInfo, reason: Any?) {
        withContext(Dispatchers.Main) {
            // Reports code -1 with the reason as text, or null when there is no reason.
            listener?.onPayFail(order, -1, reason?.toString())
        }
    }


    /**
     * One client per region code. ConcurrentHashMap lets initBillingClient and the launch path
     * read and add clients from different threads.
     */
    private val billingClientMap = ConcurrentHashMap<String, BillingClient>()
    private val ioScope = CoroutineScope(Dispatchers.IO)
    private val mMainScopeLegacy = CoroutineScope(Dispatchers.Main)

    /**
     * Set once the default-region client finishes connecting with OK. After that,
     * processPurchaseLegacy returns ITEM_ALREADY_OWNED without recording the purchase.
     */
    private var isVIPSkuSuccess = false
    private var hasRegisterPayLibReceiver = false
    internal var defaultPrefixLegacy = "PaySuc"

    fun startPay(amount: String, activity: Activity?, payCode: String?, listener: AdEventListener?, payInfo: ProductInfo?): Boolean {
        // Every start uses a fixed "VIP" product, with the amount as templateId and the payInfo's
        // custom value when it is not empty. A null activity returns false before anything is
        // launched.
        startLaunchBillingFlow(ProductInfo().apply {
            this.productId = "VIP"
            this.name = "VIP"
            this.templateId = amount
            this.access = "25"
            this.accessToken = "333"
            if (!TextUtils.isEmpty(payInfo?.customValue)) {
                this.customValue = payInfo?.customValue
            }
            this.payStatus = "start"
        }, activity ?: return false, listener)
        return true
    }

    fun setDefaultNotPay(s: String) {
        // verifyPurchaseLegacy compares this value with "purchase" to decide whether it restarts
        // the payment.
        defaultPrefixLegacy = s
    }

    private val mStartConnection: AtomicBoolean = AtomicBoolean(false)

    private fun startBillingConnection() {
        val defaultMerchantBilling = billingClientMap[PaySupplier.DEFAULT_MERCHANT_REGION]
        if (defaultMerchantBilling == null) return
        // getAndSet lets only one connection attempt run at a time. Both callbacks reset the flag
        // so a later call can connect again. No default-region client means no attempt.
        if (!mStartConnection.getAndSet(true)) {
            defaultMerchantBilling.startConnection(object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() {
                    mStartConnection.set(false)
                }

                override fun onBillingSetupFinished(result: BillingResult) {
                    mStartConnection.set(false)
                    if (BillingResponseCode.OK == result.responseCode) {
                        isVIPSkuSuccess = true
                    }
                }
            })
        }
    }

    fun onPreInitReceiver() {
        // Only the first call can return early, when either action name is empty. Every later call
        // reaches initBillingClient, because the flag is already set.
        if (!hasRegisterPayLibReceiver) {
            hasRegisterPayLibReceiver = true
            if (TextUtils.isEmpty(ActionNames.EVENT_BUY) || TextUtils.isEmpty(ActionNames.PARAM_BUY)) {
                return
            }
        }
        initBillingClient()
    }

    internal fun initBillingClient() {
        val defaultNotPay = AppConfig.getConfigValue("default_not_pay", "")

        // A client is built only for a region code not yet in the map whose second value is
        // non-null. Its updates are forwarded to this object through AnalyticsActions. The init
        // report is sent for each new code, even one that gets no client.
        DomainSupplier.getRegionCodes().forEach { item ->
            val strKey = item.first
            if (!billingClientMap.containsKey(strKey)) {
                item.second?.let {
                    billingClientMap[strKey] = BillingClient.newBuilder(AppState.sApplicationContext)
                        .enablePendingPurchases()
                        .setListener { billingResult, purchases ->
                            AnalyticsActions.onPurchasesUpdated(this@BillingManager, billingResult, purchases)
                        }.build()
                }
                TrackerUtils.reportOnPurchaseInit(strKey, defaultNotPay)
            }
        }

        // Only the default-region client is connected here, and only when the default_not_pay
        // config is empty or names the default region.
        if (TextUtils.isEmpty(defaultNotPay)
            || TextUtils.equals(defaultNotPay, PaySupplier.DEFAULT_MERCHANT_REGION)) {
            startBillingConnection()
        }

        // Any running PayLinkAsyncTask is cancelled before a new one starts, so init can be called
        // again.
        PayLinkAsyncTask.cancel()
        PayLinkAsyncTask().execute()
    }

    private fun startLaunchBillingFlow(productInfo: ProductInfo, activity: Activity, eventListener: AdEventListener?) {
        val oldProductId = productInfo.productId ?: return

        if (eventListener != null) {
            // With a listener present, the product id only selects a failure code and message, and
            // the flow stops. For example, "no_bean" gives (107, "no_bean"), and "VIP" from
            // startPay does not equal "Vip", so it gives (ITEM_UNAVAILABLE, "not_available").
            val pair: Pair<Int, String> = when (oldProductId) {
                "Vip" -> Pair(12, "no vip")
                "errorGooglePlay" -> Pair(63, "google login error")
                "no_en" -> Pair(108, "no_en")
                "no_bean" -> Pair(107, "no_bean")
                else -> Pair(not_available, "not_available")
            }
            TrackerUtils.reportOnPurchaseFailed(pair.first, pair.second)

            mMainScopeLegacy.launch {
                eventListener.onCreateFail(productInfo, pair.first, pair.second)
            }
            return
        }

        // With no pay entry for the id, the failure is reported to tracking, but the listener is
        // called through onPaySuccessOther.
        val payContainer = PaySupplier.getRuntimePay(oldProductId)
        if (payContainer == null) {
            TrackerUtils.reportOnPurchaseFailed(
                not_available,
                "not_available"
            )
            mMainScopeLegacy.launch {
                eventListener?.onPaySuccessOther(productInfo)
            }
            return
        }

        // The product is chosen in order: a copy of bestPair.first with its pack's pay type,
        // pattern and style applied, then bestPair.second, then vipProduct. Each fallback applies
        // only when the one before is null, and with none left the flow stops silently.
        val tempProduct: ProductInfo = payContainer.bestPair?.first?.copy()?.apply {
            this.packInfo?.let { packInfo ->
                packInfo.payType?.let { payMethod = it }
                packInfo.payPattern?.let { this.payPattern = it.toString() }
                packInfo.recommendStyle?.let { recommendStyle = it }
            }
        } ?: payContainer.bestPair?.second
            ?: payContainer.vipProduct
            ?: return

        val publicProductId = tempProduct.productId ?: return
        // The client is chosen by the product's billing country, falling back to the default
        // region. An unknown region stops the flow with no callback.
        val billingClient = billingClientMap[tempProduct.getBillingCountry() ?: PaySupplier.DEFAULT_MERCHANT_REGION]
            ?: return
        ioScope.launch {
            billingClient.queryProductDetails(
                QueryProductDetailsParams.newBuilder()
                    .setProductList(
                        listOf(
                            QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(publicProductId)
                                .setProductType(tempProduct.productType ?: BillingClient.ProductType.INAPP)
                                .build()
                        )
                    )
                    .build()
            ).productDetailsList?.firstOrNull()?.let {
                // Found details are recorded with status "findSuc", together with their title,
                // description and one-time price, before the flow starts. A subscription has no
                // one-time offer, so its price is recorded as null.
                updateOrderLegacy(
                    tempProduct.withPayStatus("findSuc")
                        .apply {
                            name = it.title
                            description = it.description
                            formattedPrice = it.oneTimePurchaseOfferDetails?.formattedPrice
                        }
                )
                TrackerUtils.reportPayEvent(PayTracker.TYPE_PURCHASE_REACH, productInfo)

                launchBillingFlow(tempProduct, billingClient, it, activity, eventListener)

            } ?: run {
                // Products with no details are recorded as "find_Fail" and reported, and the
                // listener is called through onPaySuccessOther.
                mMainScopeLegacy.launch {
                    updateOrderLegacy(
                        tempProduct.withPayStatus("find_Fail")
                    )
                    TrackerUtils.reportPayEvent(PayTracker.TYPE_PURCHASE_REACH_FAIL, productInfo)

                    TrackerUtils.reportOnPurchaseFailed(
                        not_available,
                        "not_available"
                    )
                    eventListener?.onPaySuccessOther(productInfo)
                }
            }
        }
    }

    internal suspend fun launchBillingFlow(
        productInfo: ProductInfo,
        billingClient: BillingClient,
        productDetails: ProductDetails,
        activity: Activity,
        payEventListener: AdEventListener?
    ) {
        updateOrderLegacy(productInfo.withPayStatus("Launch"))
        // A draw in [0.2, 0.5), about three calls in ten, for a product that is not in the
        // recommendation list first consumes the newest history record of its type. The flow then
        // starts only after that consume answers OK.
        Math.random().let {
            if (it < 0.5 && it >= 0.2
                && !DowncontainerSupplier.getRecommendationPayList().contains(productDetails.productId)
            ) {
                // consume the latest purchase of this type first, then start the flow
                ioScope.launch {
                    // When the history is empty, the token is empty, or the consume fails,
                    // startBillingFlow is never called and no listener is told. The method has
                    // already returned by then.
                    billingClient.queryPurchaseHistory(
                        QueryPurchaseHistoryParams.newBuilder()
                            .setProductType(productDetails.productType)
                            .build()
                    ).purchaseHistoryRecordList
                        ?.takeIf { purchaseHistoryRecordList ->
                            purchaseHistoryRecordList.isNotEmpty()
                        }
                        ?.firstOrNull()?.let {
                            if (!TextUtils.isEmpty(it.purchaseToken))
                                consumePurchase(billingClient, it.purchaseToken) {
                                    mMainScopeLegacy.launch(Dispatchers.IO) {
                                        startBillingFlow(billingClient, productInfo, productDetails, activity, payEventListener)
                                    }
                                }
                        }

                }
                return
            }
        }
        startBillingFlow(billingClient, productInfo, productDetails, activity, payEventListener)
    }

    private suspend fun startBillingFlow(
        billingClient: BillingClient,
        productInfo: ProductInfo,
        productDetails: ProductDetails,
        activity: Activity,
        payEventListener: AdEventListener?
    ) {
        FBPayChecker.audit(productDetails.title ?: "", productInfo, "pay_order_create")
        // A random UUID is stored on the order and passed to the flow as its account id.
        // processPurchaseLegacy later reads it back from the purchase's account identifiers.
        val accountId = UUID.randomUUID().toString()
        productInfo.accountId = accountId
        updateOrderLegacy(
            productInfo.withPayStatus("obtainOA")
                .apply {
                    this.accountId = accountId
                    payStage = PayStageId.paUi
                }
        )

        val resultCode = billingClient.launchBillingFlow(
            activity,
            BillingFlowParams.newBuilder()
                .setObfuscatedAccountId(accountId)
                .setProductDetailsParamsList(
                    listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build()
                    )
                )
                .build()
        ).responseCode
        // A failed launch is recorded with a status text for its code and stage "paUiError", then
        // reported to tracking and to the listener on the main thread. A successful launch records
        // nothing more here.
        if (BillingResponseCode.OK != resultCode) {
            val str = when (resultCode) {
                BillingResponseCode.FEATURE_NOT_SUPPORTED -> "feature_not_support"
                BillingResponseCode.BILLING_UNAVAILABLE -> "google_un_avabile"
                BillingResponseCode.ITEM_UNAVAILABLE -> "goods_un_avabile"
                BillingResponseCode.DEVELOPER_ERROR -> "client_error"
                BillingResponseCode.ERROR -> "int_error"
                BillingResponseCode.SERVICE_DISCONNECTED -> "ser_no_connect"
                else -> "un_ported"
            }
            updateOrderLegacy(
                productInfo.withPayStatus(str).apply {
                    payStage = "paUiError"
                }
            )
            TrackerUtils.reportPayEvent(PayTracker.TYPE_PURCHASE_FAIL, productInfo)
            if (payEventListener != null) {
                withContext(Dispatchers.Main) {
                    payEventListener.onCreateFail(productInfo, resultCode, str)
                }
            }
        }
    }

    internal suspend fun updateOrderLegacy(productInfo: ProductInfo) {
        withContext(Dispatchers.IO) {
            // Every stage is written with insertOrder on IO, including later updates to an order
            // already written.
            PurchaseRepository.insertOrder(productInfo)
        }
    }

    internal suspend fun processPurchaseLegacy(
        purchaseToken: String?,
        consumePurchase: Purchase?,
        productInfo: ProductInfo,
        payEventListener: AdEventListener?
    ) : Pair<Purchase?, Int?> {
        // No purchase, or a purchase without products, returns ITEM_NOT_OWNED with no purchase.
        val productId: List<String>? = consumePurchase?.products
        if (consumePurchase == null || productId.isNullOrEmpty()) {
            return Pair(
                null,
                rejectPurchase
            )
        }

        SkuPricesManager.saveConsumed(productId[0])

        // The Play product id is mapped to the game id through orderMap. The new-user pay type is
        // never recorded and returns ITEM_ALREADY_OWNED.
        val id = queryProductInfoByGoogleProductId(productId[0])
        if (TextUtils.equals(id, SubPayID.PAY_TYPE_NEW_USER)) {
            return Pair(null,
                sPurchaseRegisterSuccess)
        }

        // The order history is searched by the game id first, then by the user product id derived
        // from it. When both are missing, ITEM_ALREADY_OWNED is returned.
        val order: ProductInfo? = AppCenter.getOrderHistoryByOutId(id).let {
            if (it == null) {
                val userId = RoptionUtils.queryUserBeanProductId(id)
                AppCenter.getOrderHistoryByOutId(userId)
            } else it
        }
        if (order == null) {
            return Pair(
                null,
                sPurchaseRegisterSuccess
            )
        }

        return when {
            isVIPSkuSuccess -> {
                Pair(null,
                    sPurchaseRegisterSuccess)
            }

            else -> {
                // The order is recorded as "pay1" when the incoming product's status is "prepare",
                // and as "pay" otherwise, with the Play order id, JSON, signature and account id
                // attached.
                var payInfo = "pay"
                if (TextUtils.equals(productInfo.payStatus, "prepare")) {
                    payInfo = "pay1"
                }

                updateOrderLegacy(
                    order.withGooglePlay(consumePurchase.orderId)
                        .withPayStatus(payInfo).apply {
                            originalJson = consumePurchase.originalJson
                            signature = consumePurchase.signature
                            accountId = consumePurchase.accountIdentifiers?.obfuscatedAccountId
                            payStage = PayStageId.paUi_SuccessGot
                        }
                )
                TrackerUtils.reportPayEvent(PayTracker.TYPE_PURCHASE_SUC, productInfo)

                // Only this branch returns the purchase, together with OK.
                Pair(consumePurchase, sPurchase_Success)
            }
        }
    }

    internal suspend fun verifyPurchaseLegacy(
        product: ProductInfo,
        productId: Purchase,
        payEventListener: AdEventListener?
    ): ProductInfo? {
        val stage = product.payStage
        Logger.info("PayService", "checkOrderStatus===defaultPrefix====" + defaultPrefixLegacy +
            " ===!AppState.sIsAppInBackground==" + !AppState.sIsAppInBackground)
        // In a debug build, with defaultPrefixLegacy set to "purchase" and the app in the
        // foreground, the payment is started again from the top activity and the same product is
        // returned. The access value must be non-null here.
        if (AppState.sIsDebuggable && TextUtils.equals(defaultPrefixLegacy, "purchase")
            && !AppState.sIsAppInBackground) {
            val updatedProduct = product.withPayStatus("start")
            updatedProduct.payStage = PayStageId.paSessionId
            startPay(updatedProduct.access!!, AppLifecycleHandler.getTopActivity(),
                "payOrderVerification", payEventListener,
                PayInfoSupplier.copyTemplateProductCache())
            return product
        }
        val skuList = productId.products
        // The check runs only for orders at stage paSessionId. Any other stage returns null and
        // waits for a later callback.
        if (stage != PayStageId.paSessionId || skuList == null) {
            Logger.info("PayService", "waitForCallback")
            return null
        }
        val checksumList = ServerCheck.getChecksumList(skuList)
        val keyTriple = ServerCheck.checkServer(checksumList, product)
        TrackerUtils.reportPayEvent(PayTracker.TYPE_PURCHASE_SERVER_SUC, product)

        product.withPayStatus("PurchaseSuc")
            .apply {
                time = System.currentTimeMillis()
                // A true second element from the server check gives stage "SKUError" and isBasicOp
                // = true; false gives "SKUSuc". After recording, the method returns null either
                // way.
                payStage = if (keyTriple.second) {
                    TrackerUtils.reportPayEvent(PayTracker.TYPE_PURCHASE_SUC_OTHER, product)
                    "SKUError"
                } else {
                    TrackerUtils.reportPayEvent(PayTracker.TYPE_PURCHASE_SERVER_FAIL, product)
                    "SKUSuc"
                }
                isBasicOp = keyTriple.second
            }
            .also { updateOrderLegacy(it) }

        Logger.info("PayService", "dev_checkOrderStatus_keyTriple===keyTriple" +
            keyTriple.length() + "   default_traffic== pair==" + product)
        return null
    }

    fun consumePurchase(billingClient: BillingClient, purchaseToken: String?, listener: (() -> Unit)?) {
        // A null token does nothing, not even a tracking report.
        if (purchaseToken == null) return

        val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()

        ioScope.launch {
            // The consume runs on ioScope and the call returns at once. The listener runs only
            // after an OK answer, and any other code is only reported to tracking.
            billingClient.consumePurchase(consumeParams).billingResult.let {
                when (it.responseCode) {
                    BillingResponseCode.OK -> {
                        TrackerUtils.reportPayEvent(
                            PayTracker.TYPE_PURCHASE_CONSUME,
                            PayInfoSupplier.copyTemplateProductCache()
                        )
                        listener?.invoke()
                    }

                    else -> {
                        TrackerUtils.reportPayEvent(
                            PayTracker.TYPE_PURCHASE_CONSUME_FAIL,
                            PayInfoSupplier.copyTemplateProductCache()
                        )
                    }

                }
            }
        }
    }
}
