/*
 * Wraps a located billing API so that callers work with the SDK's own order, product and purchase
 * beans, and it reports each step of an order or a query to a statistics reporter. In createOrder,
 * the caller's data goes through checkValid and then into the billing service. Every billing
 * callback is turned back into a WoodOrderInfo for the caller and also logged and reported under
 * the call's single reach id. queryProductDetails follows the same pattern for product lookups,
 * with checkQueryValid in front. queryPurchase and restoreSingleOrder pass their results on to the
 * caller and send no statistics reports.
 */
package com.zenranor.woodsdk.base.pay

import adjust.AdjustTracker
import analytics.FirebaseLogger
import android.app.Activity
import android.text.TextUtils
import androidx.annotation.Keep
import app.state.AppState
import app.facebook.FacebookLogService
import app.log.Logger
import app.network.NetUtils
import app.pay.PayTracker as StatsReporter
import billing.PayConstants
import billing.ProductInfo as ProductDetails
import billing.PurchaseInfo
import com.zenranor.woodsdk.base.pay.bean.WoodClientParamBean
import com.zenranor.woodsdk.base.pay.bean.WoodOrderInfo
import com.zenranor.woodsdk.base.pay.bean.WoodProductInfo
import com.zenranor.woodsdk.base.pay.bean.WoodPurchaseInfo
import com.zenranor.woodsdk.base.pay.interfaces.IWoodCreateOrderCallback
import com.zenranor.woodsdk.base.pay.interfaces.IWoodQueryCallback
import com.zenranor.woodsdk.base.pay.interfaces.IWoodQueryOrderCallback
import app.billing.BillingError
import json.JsonHelper
import listener.AdEventListener
import payapi.PayApi
import payapi.ProductQueryCallback
import payapi.PurchaseQueryCallback
import product.ProductInfo
import service.ServiceLocator

/**
 * Holds no state of its own apart from the lazily resolved billing service, so every call builds
 * fresh beans and listeners.
 */
class WoodPayService {
    /**
     * The ServiceLocator lookup is deferred until the first read of service and is then cached by
     * the lazy delegate, so each later call reuses the same PayApi instance.
     */
    private val serviceLazy = lazy { ServiceLocator.get(PayApi::class.java) }

    /**
     * Every billing call in this class goes through this getter, so the first call of any public
     * method is the one that triggers the lookup.
     */
    val service: PayApi
        get() {
            return serviceLazy.value
        }


    /**
     * Adapts the billing layer's purchase query callback to the SDK's order query callback and
     * passes success, error and repeat straight through.
     */
    class PurchaseQueryListener(private val callback: IWoodQueryOrderCallback, private val service: WoodPayService) :
        PurchaseQueryCallback {
        /**
         * Wraps each PurchaseInfo in a new WoodPurchaseInfo in the same order, so a list of three
         * purchases arrives at the caller as three wrappers at the same positions.
         */
        override fun onQuerySuccess(type: String, purchaseList: MutableList<PurchaseInfo>) {
            val orderList = mutableListOf<WoodPurchaseInfo>()
            purchaseList.forEach {
                orderList.add(WoodPurchaseInfo().apply {
                    purchase = it
                })
            }
            // The caller is notified before the log line, so an exception thrown by the caller
            // also skips the log.
            callback.onQuerySuccess(type, orderList)

            WoodPurchaseInfo().isValid()
            Logger.e("GamePayService", "queryPurchase,onQuerySuccess,type:$type,purchaseList:$purchaseList")
        }

        /**
         * Code and message are handed over unchanged, including a null message.
         */
        override fun onQueryError(code: Int, msg: String?) {
            callback.onQueryError(code, msg)
            Logger.e("GamePayService", "queryPurchase,onQuerySuccess,code:$code,msg:$msg")

        }

        /**
         * Forwarded with no arguments; nothing is converted.
         */
        override fun onQueryRepeat() {
            callback.onQueryRepeat()
            Logger.e("GamePayService", "queryPurchase,onQueryRepeat")

        }

    }


    /**
     * Checks network, activity and order fields; reports the first failure to [callBack].
     * Returns the order to create, or the error that stopped it.
     */
    private fun checkValid(
        activity: Activity?,
        paramBean: WoodClientParamBean,
        info: WoodOrderInfo,
        productInfo: WoodProductInfo?,
        callBack: IWoodCreateOrderCallback
    ): Pair<WoodOrderInfo?, BillingError?> {
        // The checks run in a fixed order and stop at the first failure, so a missing network is
        // reported even when the activity and the product are also invalid. Every branch calls
        // callBack.onCreateFail itself, so createOrder must not notify the caller a second time.
        if (!NetUtils.isNetworkAvailable(AppState.sApplicationContext)) {
            Logger.e("GamePayService", "checkValid,net is not connect")
            val error = BillingError.NET_NOT_AVAILABLE
            callBack.onCreateFail(info, error.code, error.message)
            return Pair(null, error)
        }
        // A finishing or destroyed activity is rejected the same way as a null one, because the
        // purchase flow needs a live activity to start from.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            Logger.e("GamePayService", "checkValid,infoList is null")
            val error = BillingError.CREATE_ORDER_ACTIVITY_NULL
            callBack.onCreateFail(info, error.code, error.message)
            return Pair(null, error)
        }
        // After this check, productInfo is known to be non-null, so the later checks read its
        // fields without safe calls.
        if (productInfo == null) {
            Logger.e("GamePayService", "checkValid,productInfo is null")
            val error = BillingError.CREATE_ORDER_INFO_NULL
            callBack.onCreateFail(info, error.code, error.message)
            return Pair(null, error)
        }
        // Both null and "" are rejected here. For that reason, the empty-string fallback that
        // createOrder uses when building the order never gets past this check.
        if (paramBean.busOrderId.isNullOrEmpty()) {
            Logger.e("GamePayService", "checkValid,busOrderId is null")
            val error = BillingError.CREATE_ORDER_NUMBER_NULL
            callBack.onCreateFail(info, error.code, error.message)
            return Pair(null, error)
        }
        // Both the product id and the product type must be non-empty, because they are the fields
        // the order is created from.
        if (productInfo.productId.isNullOrEmpty()) {
            Logger.e("GamePayService", "checkValid,productId is null")
            val error = BillingError.CREATE_ORDER_ID_NULL
            callBack.onCreateFail(info, error.code, error.message)
            return Pair(null, error)
        }
        if (productInfo.productType.isNullOrEmpty()) {
            Logger.e("GamePayService", "checkValid,productType is null")
            val error = BillingError.CREATE_ORDER_TYPE_NULL
            callBack.onCreateFail(info, error.code, error.message)
            return Pair(null, error)
        }
        // On success, the order built by createOrder is passed back unchanged, together with a
        // null error.
        return Pair(info, null)
    }

    /**
     * Checks the network before a product query; reports a failure to [call].
     */
    private fun checkQueryValid(call: IWoodQueryCallback): Pair<Boolean, BillingError?> {
        // The network is the only precondition for a query, so the Boolean is false only when the
        // network is unavailable.
        if (!NetUtils.isNetworkAvailable(AppState.sApplicationContext)) {
            Logger.e("GamePayService", "checkQueryValid,net is not connect")
            val error = BillingError.NET_NOT_AVAILABLE
            call.onQueryError(error.code, error.message)
            return Pair(false, error)
        }
        // The Pair(true, null) result lets queryProductDetails read success and error the same way
        // createOrder reads its own check.
        return Pair(true, null)
    }


    /**
     * Forwards the mode string to the billing service unchanged. Its effect depends entirely on
     * that service.
     */
    @Keep
    fun addTestMode(testMode: String) {
        service.setTestMode(testMode)
    }

    /**
     * Starts a purchase. It reports the attempt, builds the order bean from the caller's input,
     * validates it, and only then hands the order to the billing service, whose callbacks reach
     * the caller through the listener below.
     */
    @Keep
    fun createOrder(
        activity: Activity?,
        paramBean: WoodClientParamBean,
        productInfo: WoodProductInfo?,
        callBack: IWoodCreateOrderCallback
    ) {
        Logger.e("GamePayService", "createOrder,paramBean:$paramBean,productInfo:$productInfo")
        val payStats = StatsReporter
        // A fresh id is drawn for each call, and every report made during this call, including
        // those from the asynchronous callbacks, passes the same id, so all events of one attempt
        // share it.
        val reportReferId = payStats.newReachId()
        // Both objects are serialized once, before validation. The same JSON strings are then
        // reused in every later report, so the reports show the input as it was when the call
        // began.
        val reportUserInfoJson = JsonHelper.toJson(paramBean)
        val reportProductJson = JsonHelper.toJson(productInfo)
        // The reach event is sent before any validation, so each call produces exactly one reach
        // report, whether or not it later fails.
        payStats.reportPurchase(
            "pay_purchase_reach",
            reportReferId,
            productInfo?.productId,
            productInfo?.productType,
            bean = reportUserInfoJson,
            productInfo = reportProductJson
        )


        // The order is built before validation, and it uses safe calls on productInfo. A null
        // product therefore still yields an order bean that checkValid can pass to onCreateFail,
        // with its product fields left null.
        val info = WoodOrderInfo.Builder()
            .addProductId(productInfo?.productId)
            .addProductType(productInfo?.productType)
            .addName(productInfo?.name)
            .addDesc(productInfo?.desc)
            .addAmount(productInfo?.amount)
            .addFormatPrice(productInfo?.formatterPrice)
            .addUnit(productInfo?.unit)
            .addOfferToken(productInfo?.offerToken)
            .addBusOrderId(paramBean.busOrderId ?: "")
            .addUid(paramBean.uid)
            .addAttach(paramBean.attach)
            .build()


        // When validation fails, the caller has already been notified inside checkValid. This
        // branch only adds the matching failure report, with an empty order string and the error's
        // code and message.
        val valid = checkValid(activity, paramBean, info, productInfo, callBack)
        if (valid.first == null) {
            payStats.reportPurchase(
                "pay_purchase_reach_fail",
                reportReferId,
                productInfo?.productId,
                productInfo?.productType,
                bean = reportUserInfoJson,
                productInfo = reportProductJson,
                orderInfo = "",
                errorCode = valid.second?.code,
                errorMsg = valid.second?.message
            )
            return
        }
        // checkValid returns a non-null order only after a null activity has been rejected, so the
        // !! assertions on this path hold whenever this line is reached.
        service.createOrder(
            activity!!,
            valid.first!!.productInfo,
            object : AdEventListener {
                // Each callback below first converts the billing ProductInfo into a new
                // WoodOrderInfo for the caller. Then it logs and reports, under the shared reach
                // id, using the product id and type from the caller's original input rather than
                // from the callback.
                override fun onPaySuccess(orderInfo: ProductInfo) {
                    val gameInfo = WoodOrderInfo().fromProductInfo(orderInfo)
                    callBack.onPaySuccess(gameInfo)

                    //广告归因上报
                    val revenueParams = HashMap<String, String>()
                    if (!TextUtils.isEmpty(orderInfo.amount.toString())) {
                        revenueParams["revenue"] = orderInfo.amount.toString()
                    }
                    if (!TextUtils.isEmpty(orderInfo.unit)) {
                        // The !! assertion is reached only after TextUtils.isEmpty has rejected a
                        // null unit.
                        revenueParams["currency"] = orderInfo.unit!!
                    }
                    // Five events are sent across Firebase, Adjust and Facebook, and only after
                    // the caller's onPaySuccess has returned.
                    FirebaseLogger.log("pur_revenue_gg", revenueParams)
                    FirebaseLogger.log("purchase", revenueParams)
                    AdjustTracker.trackAction("pur_revenue", revenueParams)
                    FacebookLogService.logEvent("pur_revenue_fb", revenueParams)
                    FacebookLogService.logEvent("fb_mobile_purchase", revenueParams)

                    Logger.e("GamePayService", "onPaySuccess,gameInfo:$gameInfo")
                    // The success report carries the billing layer's order serialized as JSON, so
                    // it can differ from the caller's input that was captured at the start.
                    payStats.reportPurchase(
                        "pay_purchase_suc",
                        reportReferId,
                        productInfo?.productId,
                        productInfo?.productType,
                        bean = reportUserInfoJson,
                        productInfo = reportProductJson,
                        orderInfo = JsonHelper.toJson(orderInfo)
                    )
                }

                override fun onPurchaseConsumeSuccess(orderInfo: ProductInfo) {
                    val gameInfo = WoodOrderInfo().fromProductInfo(orderInfo)
                    callBack.onPurchaseConsumeSuccess(gameInfo)
                    Logger.e("GamePayService", "onPurchaseConsumeSuccess,gameInfo:$gameInfo")
                    payStats.reportPurchase(
                        "pay_purchase_consume_suc",
                        reportReferId,
                        productInfo?.productId,
                        productInfo?.productType,
                        bean = reportUserInfoJson,
                        productInfo = reportProductJson,
                        orderInfo = JsonHelper.toJson(orderInfo)
                    )
                }

                override fun onPaySuccessOther(orderInfo: ProductInfo) {
                    val gameInfo = WoodOrderInfo().fromProductInfo(orderInfo)
                    callBack.onPaySuccessOther(gameInfo)
                    Logger.e("GamePayService", "onPaySuccessOther,gameInfo:$gameInfo")
                    payStats.reportPurchase(
                        "pay_purchase_suc_other",
                        reportReferId,
                        productInfo?.productId,
                        productInfo?.productType,
                        bean = reportUserInfoJson,
                        productInfo = reportProductJson,
                        orderInfo = JsonHelper.toJson(orderInfo)
                    )
                }

                // The caller receives only the Boolean result, while the report also carries the
                // message. Both outcomes are reported with error code -1 and differ only in the
                // event name.
                override fun onServerCheckGpResult(orderInfo: ProductInfo, isSuccess: Boolean, msg: String) {
                    val gameInfo = WoodOrderInfo().fromProductInfo(orderInfo)
                    callBack.onServerCheckGpResult(gameInfo, isSuccess)
                    Logger.e(
                        "GamePayService",
                        "onServerCheckGpResult,gameInfo:$gameInfo,isSuccess:$isSuccess,msg:$msg"
                    )
                    val event =
                        if (isSuccess) "pay_purchase_server_suc" else "pay_purchase_server_fail"
                    payStats.reportPurchase(
                        event,
                        reportReferId,
                        productInfo?.productId,
                        productInfo?.productType,
                        bean = reportUserInfoJson,
                        productInfo = reportProductJson,
                        orderInfo = JsonHelper.toJson(orderInfo),
                        errorCode = -1,
                        errorMsg = msg
                    )
                }

                override fun onPurchaseConsumeFail(orderInfo: ProductInfo, errorCode: Int?, msg: String?) {
                    val gameInfo = WoodOrderInfo().fromProductInfo(orderInfo)
                    callBack.onPurchaseConsumeFail(gameInfo, errorCode, msg)
                    Logger.e(
                        "GamePayService",
                        "onPurchaseConsumeFail,gameInfo:$gameInfo,errCode:$errorCode,errMsg:$msg"
                    )
                    payStats.reportPurchase(
                        "pay_purchase_consume_fail",
                        reportReferId,
                        productInfo?.productId,
                        productInfo?.productType,
                        bean = reportUserInfoJson,
                        productInfo = reportProductJson,
                        orderInfo = JsonHelper.toJson(orderInfo),
                        errorCode = errorCode,
                        errorMsg = msg
                    )
                }

                // A null order from the billing layer is passed on as a null WoodOrderInfo, and
                // the report then uses an empty order string.
                override fun onCreateFail(orderInfo: ProductInfo?, responseCode: Int, msg: String?) {
                    var gameInfo: WoodOrderInfo? = null
                    if (orderInfo != null) {
                        gameInfo = WoodOrderInfo().fromProductInfo(orderInfo)
                        callBack.onCreateFail(gameInfo, responseCode, msg)
                    } else {
                        callBack.onCreateFail(null, responseCode, msg)
                    }
                    Logger.e(
                        "GamePayService",
                        "onCreateFail,gameInfo:$gameInfo,code:$responseCode,msg:$msg"
                    )
                    // This reuses the same event name as onPayFail, so a failure during creation
                    // and a failure during payment can only be told apart by their code and
                    // message.
                    payStats.reportPurchase(
                        "pay_purchase_fail",
                        reportReferId,
                        productInfo?.productId,
                        productInfo?.productType,
                        bean = reportUserInfoJson,
                        productInfo = reportProductJson,
                        orderInfo = if (orderInfo == null) "" else JsonHelper.toJson(orderInfo),
                        errorCode = responseCode,
                        errorMsg = msg
                    )
                }

                // A repeat is passed on to the caller with no order, and its report has no order
                // or error fields.
                override fun onCreateRepeat() {
                    callBack.onCreateRepeat()
                    Logger.e("GamePayService", "onCreateRepeat")
                    payStats.reportPurchase(
                        "pay_purchase_repeat",
                        reportReferId,
                        productInfo?.productId,
                        productInfo?.productType,
                        bean = reportUserInfoJson,
                        productInfo = reportProductJson
                    )
                }

                // A cancel with a null order is passed on as a null WoodOrderInfo, and its report
                // then uses an empty order string.
                override fun onUserCanceled(orderInfo: ProductInfo?) {
                    var gameInfo: WoodOrderInfo? = null
                    if (orderInfo != null) {
                        gameInfo = WoodOrderInfo().fromProductInfo(orderInfo)
                        callBack.onUserCanceled(gameInfo)
                    } else {
                        callBack.onUserCanceled(null)
                    }
                    Logger.e("GamePayService", "onUserCanceled,gameInfo:$gameInfo")
                    payStats.reportPurchase(
                        "pay_purchase_cancel",
                        reportReferId,
                        productInfo?.productId,
                        productInfo?.productType,
                        bean = reportUserInfoJson,
                        productInfo = reportProductJson,
                        orderInfo = if (orderInfo == null) "" else JsonHelper.toJson(orderInfo)
                    )
                }

                // The caller receives a null WoodOrderInfo whenever the billing layer gives no
                // order. The report serializes the order directly, without the empty-string
                // fallback used by the other nullable callbacks.
                override fun onPayFail(orderInfo: ProductInfo?, responseCode: Int, msg: String?) {
                    var gameInfo: WoodOrderInfo? = null
                    if (orderInfo != null) {
                        gameInfo = WoodOrderInfo().fromProductInfo(orderInfo)
                        callBack.onPayFail(gameInfo, responseCode, msg)
                    } else {
                        callBack.onPayFail(null, responseCode, msg)
                    }
                    Logger.e(
                        "GamePayService",
                        "onPayFail,gameInfo:$gameInfo,responseCode:$responseCode,msg:$msg"
                    )
                    payStats.reportPurchase(
                        "pay_purchase_fail",
                        reportReferId,
                        productInfo?.productId,
                        productInfo?.productType,
                        bean = reportUserInfoJson,
                        productInfo = reportProductJson,
                        orderInfo = JsonHelper.toJson(orderInfo),
                        errorCode = responseCode,
                        errorMsg = msg
                    )
                }

            }
        )
    }


    /**
     * Looks up the products of one type. It reports the attempt, checks the network, and converts
     * the billing results into SDK beans before calling back.
     */
    @Keep
    fun queryProductDetails(
        productType: String,
        call: IWoodQueryCallback
    ) {
        Logger.e("GamePayService", "queryProductDetails,productType:$productType")
        val payStats = StatsReporter
        val reportReferId = payStats.newReachId()
        // Like createOrder, this draws one reach id per call and passes it to every query report,
        // so the reports of one lookup share it.
        payStats.reportQuery(
            "pay_query_reach",
            reportReferId,
            productType
        )

        // On a failed check, the caller has already received onQueryError inside checkQueryValid,
        // so only the failure report is added here.
        val valid = checkQueryValid(call)
        if (!valid.first) {
            payStats.reportQuery(
                "pay_query_reach_fail",
                reportReferId,
                productType,
                queryListJson = "",
                errorCode = valid.second?.code,
                errorMsg = valid.second?.message
            )
            return
        }
        service.queryProduct(productType, object : ProductQueryCallback {
            // In this callback the report is sent before the caller is notified, which is the
            // reverse of the order used in createOrder's callbacks.
            override fun onQueryError(configJson: String, responseCode: Int, errMsg: String?) {
                payStats.reportQuery(
                    "pay_query_fail",
                    reportReferId,
                    productType,
                    queryListJson = configJson,
                    errorCode = responseCode,
                    errorMsg = errMsg
                )
                call.onQueryError(responseCode, errMsg)
                Logger.e("GamePayService", "onQueryError,code:$responseCode,msg:$errMsg")
            }

            // A repeat query is only logged and reported. The caller's IWoodQueryCallback gets no
            // call for it.
            override fun onQueryRepeat(configJson: String) {
                Logger.e("GamePayService", "onQueryRepeat")
                payStats.reportQuery(
                    "pay_query_repeat",
                    reportReferId,
                    productType,
                    queryListJson = configJson
                )
            }

            // The billing layer returns three lists: product details, optional pending orders, and
            // orders to restore. Each list is converted separately, and all three go to the caller
            // in a single call.
            override fun onQuerySuccess(
                configJson: String,
                productDetailsList: MutableList<ProductDetails>,
                pendingOrderList: MutableList<ProductInfo>?,
                restoreList: MutableList<ProductInfo>
            ) {
                Logger.e(
                    "GamePayService",
                    "onQuerySuccess,productDetailsList,size:${productDetailsList.size}:${productDetailsList}\npendingOrderList:" +
                            "size:${pendingOrderList?.size}:${pendingOrderList}\nrestore:size:${restoreList.size}:${restoreList}"
                )
                payStats.reportQuery(
                    "pay_query_suc",
                    reportReferId,
                    productType,
                    queryListJson = configJson
                )
                // The lists start out empty, so a null pendingOrderList reaches the caller as an
                // empty list rather than as null.
                val gameProducts = mutableListOf<WoodProductInfo>()
                val gamePendingOrder = mutableListOf<WoodOrderInfo>()
                val gameRestore = mutableListOf<WoodOrderInfo>()
                // Each product is wrapped in a WoodProductInfo that is constructed with null, and
                // its info is then set to the billing detail.
                productDetailsList.forEach {
                    gameProducts.add(
                        WoodProductInfo(null).apply {
                            info = it
                        }
                    )
                }

                pendingOrderList?.forEach {
                    gamePendingOrder.add(
                        WoodOrderInfo().fromProductInfo(it)
                    )
                }

                // Restore entries go through the same conversion as pending orders, but they stay
                // in a separate list so the caller can handle each kind differently.
                restoreList.forEach {
                    gameRestore.add(
                        WoodOrderInfo().fromProductInfo(it)
                    )
                }
                call.onQuerySuccess(gameProducts, gamePendingOrder, gameRestore)
            }

        })
    }


    /**
     * Lists the purchases of one type. The result goes through PurchaseQueryListener, which wraps
     * each PurchaseInfo and forwards the outcome, with no checks or reports added here.
     */
    @Keep
    fun queryPurchase(productType: String, callback: IWoodQueryOrderCallback) {
        service.queryOrder(productType, PurchaseQueryListener(callback, this))
    }


    /**
     * Checks one order again through the billing service. Results reach the caller through the
     * same IWoodCreateOrderCallback methods as a new purchase, but they are only logged and are
     * not reported as statistics.
     */
    @Keep
    fun restoreSingleOrder(order: WoodOrderInfo?, callBack: IWoodCreateOrderCallback) {
        // A null order is turned away before any billing call. Because there is nothing to wrap,
        // onCreateFail gets a null order together with the RESTORE_ORDER_NULL code.
        if (order == null) {
            val error = BillingError.RESTORE_ORDER_NULL
            callBack.onCreateFail(null, error.code, error.message)
            return
        }

        // An order whose payStatus already equals the ServerCheck state string is treated as
        // finished and is not restored again.
        if (order.productInfo.payStatus == PayConstants.PayStatus.ServerCheck) {
            // This rejection also passes a null order, so the caller cannot tell from the callback
            // which order was skipped.
            val error = BillingError.RESTORE_HAS_COMPLETE
            callBack.onCreateFail(null, error.code, error.message)
            return
        }

        // The order's own ProductInfo goes to checkOrder unchanged, and each callback wraps the
        // returned product in a new WoodOrderInfo, as createOrder does.
        service.checkOrder(order.productInfo, object : AdEventListener {
            override fun onPaySuccess(productInfo: ProductInfo) {
                val gameInfo = WoodOrderInfo().fromProductInfo(productInfo)
                callBack.onPaySuccess(gameInfo)
                Logger.e("GamePayService", "restore-onPaySuccess,gameInfo:$gameInfo")
            }

            override fun onPaySuccessOther(productInfo: ProductInfo) {
                val gameInfo = WoodOrderInfo().fromProductInfo(productInfo)
                callBack.onPaySuccessOther(gameInfo)
                Logger.e("GamePayService", "restore-onPaySuccessOther,gameInfo:$gameInfo")
            }

            override fun onPurchaseConsumeSuccess(productInfo: ProductInfo) {
                val gameInfo = WoodOrderInfo().fromProductInfo(productInfo)
                callBack.onPurchaseConsumeSuccess(gameInfo)
                Logger.e("GamePayService", "restore-onPurchaseConsumeSuccess,gameInfo:$gameInfo")
            }

            // As in createOrder, the caller receives only the Boolean, while the message appears
            // only in the log.
            override fun onServerCheckGpResult(productInfo: ProductInfo, isSuccess: Boolean, msg: String) {
                val gameInfo = WoodOrderInfo().fromProductInfo(productInfo)
                callBack.onServerCheckGpResult(gameInfo, isSuccess)
                Logger.e(
                    "GamePayService",
                    "restore-onServerCheckGpResult,gameInfo:$gameInfo,isSuccess:$isSuccess"
                )
            }

            override fun onPurchaseConsumeFail(productInfo: ProductInfo, errorCode: Int?, msg: String?) {
                val gameInfo = WoodOrderInfo().fromProductInfo(productInfo)
                callBack.onPurchaseConsumeFail(gameInfo, errorCode, msg)
                Logger.e(
                    "GamePayService",
                    "restore-onPurchaseConsumeFail,gameInfo:$gameInfo,errorCode:$errorCode,msg:$msg"
                )
            }

            // For a null product, the caller receives a null WoodOrderInfo instead of the order
            // that was passed in.
            override fun onCreateFail(productInfo: ProductInfo?, responseCode: Int, msg: String?) {
                var gameInfo: WoodOrderInfo? = null
                if (productInfo != null) {
                    gameInfo = WoodOrderInfo().fromProductInfo(productInfo)
                    callBack.onCreateFail(gameInfo, responseCode, msg)
                } else {
                    callBack.onCreateFail(null, responseCode, msg)
                }
                Logger.e(
                    "GamePayService",
                    "restore-onCreateFail,gameInfo:$gameInfo,code:$responseCode,msg:$msg"
                )
            }

            // Passed on with no order, which matches the repeat handling in createOrder.
            override fun onCreateRepeat() {
                callBack.onCreateRepeat()
                Logger.e("GamePayService", "restore-onCreateRepeat")
            }

            // A null product from the billing layer reaches the caller as a null order.
            override fun onUserCanceled(productInfo: ProductInfo?) {
                var gameInfo: WoodOrderInfo? = null
                if (productInfo != null) {
                    gameInfo = WoodOrderInfo().fromProductInfo(productInfo)
                    callBack.onUserCanceled(gameInfo)
                } else {
                    callBack.onUserCanceled(null)
                }
                Logger.e("GamePayService", "restore-onUserCanceled,gameInfo:$gameInfo")
            }

            // The same null handling as onCreateFail above: the caller gets a null WoodOrderInfo
            // whenever the billing layer sends no product.
            override fun onPayFail(productInfo: ProductInfo?, responseCode: Int, msg: String?) {
                var gameInfo: WoodOrderInfo? = null
                if (productInfo != null) {
                    gameInfo = WoodOrderInfo().fromProductInfo(productInfo)
                    callBack.onPayFail(gameInfo, responseCode, msg)
                } else {
                    callBack.onPayFail(null, responseCode, msg)
                }
                Logger.e(
                    "GamePayService",
                    "restore-onPayFail,gameInfo:$gameInfo,responseCode:$responseCode,msg:$msg"
                )
            }
        })
    }

}
