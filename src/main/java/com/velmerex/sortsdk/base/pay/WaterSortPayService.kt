/*
 * Wraps the payment API for product queries, order creation, single-order restore and purchase
 * queries. Product queries and order creation follow one path: take a fresh session id, report a
 * reach event, then run local checks with network first. A failed check calls the caller's
 * callback and reports a fail event without touching the payment API. Passing calls go to the
 * lazily resolved PayApi with an anonymous callback, which converts results into SDK beans,
 * reports outcome events under the same session id and forwards them to the caller. Restore and
 * purchase queries do no statistics reporting.
 */
package com.velmerex.sortsdk.base.pay

import android.app.Activity
import androidx.annotation.Keep
import app.billing.BillingError
import app.state.AppState
import billing.PayConstants
import billing.ProductInfo
import com.zenranor.woodsdk.base.pay.bean.WoodClientParamBean
import com.zenranor.woodsdk.base.pay.bean.WoodOrderInfo
import com.velmerex.sortsdk.base.pay.bean.WaterSortProductInfo
import com.velmerex.sortsdk.base.pay.interfaces.IWaterSortCreateOrderCallback
import com.velmerex.sortsdk.base.pay.interfaces.IWaterSortQueryCallback
import com.velmerex.sortsdk.base.pay.interfaces.IWaterSortQueryOrderCallback
import payapi.PayApi
import payapi.ProductQueryCallback as QueryCallback
import json.JsonHelper
import service.ServiceLocator
import app.log.Logger
import app.network.NetUtils
import product.ProductInfo as OrderData
import app.pay.PayTracker as StatsReporter
import app.order.OrderCallbackAdapter

class WaterSortPayService {

    /**
     * Resolved from ServiceLocator on first access and reused for this instance; a query that
     * fails the network check returns before this is touched.
     */
    val service: PayApi by lazy { ServiceLocator.get(PayApi::class.java) }

    @Keep
    fun addTestMode(testMode: String) {
        service.setTestMode(testMode)
    }

    @Keep
    fun queryProductDetails(productType: String, call: IWaterSortQueryCallback) {
        Logger.e("GamePayService", "queryProductDetails,productType:$productType")
        // One id per call, so the reach, fail, success and repeat reports of this query can be
        // matched.
        val sessionId = StatsReporter.newReachId()
        StatsReporter.reportQuery("pay_query_reach", sessionId, productType)
        // first tells whether the checks passed; second holds the error when they did not.
        var checkResult: Pair<Boolean, BillingError?>
        if (!NetUtils.isNetworkAvailable(AppState.sApplicationContext)) {
            Logger.e("GamePayService", "checkQueryValid,net is not connect")
            val error = BillingError.NET_NOT_AVAILABLE
            // The caller is told of the failure here, so the block below only reports statistics.
            call.onQueryError(error.code, error.message)
            checkResult = Pair(false, error)
        } else {
            checkResult = Pair(true, null)
        }

        if (!checkResult.first) {
            val error = checkResult.second
            StatsReporter.reportQuery(
                "pay_query_reach_fail", sessionId, productType, "",
                error?.code, error?.message
            )
            return
        }

        // Results arrive through the callbacks below, and each one reports under the same session
        // id.
        service.queryProduct(productType,
            object : QueryCallback {
                override fun onQuerySuccess(
                    configJson: String,
                    productDetailsList: List<ProductInfo>,
                    pendingOrderList: List<OrderData>?,
                    restoreList: List<OrderData>
                ) {
                    Logger.e(
                        "GamePayService",
                        "onQuerySuccess,productDetailsList,size:${productDetailsList.size}:$productDetailsList" +
                                "\npendingOrderList:size:${pendingOrderList?.size}:$pendingOrderList" +
                                "\nrestore:size:${restoreList.size}:$restoreList"
                    )
                    StatsReporter.reportQuery("pay_query_suc", sessionId, productType, configJson)
                    // Each raw product is wrapped in its own bean; list order is kept and the list
                    // is made mutable for the callback.
                    val productList: MutableList<WaterSortProductInfo> = productDetailsList.map {
                        WaterSortProductInfo(null).apply { productData = it }
                    }.toMutableList()
                    // A null pending list becomes an empty one, so the caller never receives null;
                    // restoreList is non-null by type and mapped directly.
                    val pendingOrders: MutableList<WoodOrderInfo> =
                        pendingOrderList?.map { WoodOrderInfo().fromProductInfo(it) }?.toMutableList()
                            ?: mutableListOf()
                    val restoreOrders: MutableList<WoodOrderInfo> =
                        restoreList.map { WoodOrderInfo().fromProductInfo(it) }.toMutableList()
                    call.onQuerySuccess(productList, pendingOrders, restoreOrders)
                }

                // The error is reported to statistics before the caller is notified, then logged.
                override fun onQueryError(configJson: String, code: Int, msg: String?) {
                    StatsReporter.reportQuery(
                        "pay_query_fail", sessionId, productType, configJson,
                        code, msg
                    )
                    call.onQueryError(code, msg)
                    Logger.e(
                        "GamePayService",
                        "onQueryError,code:${code},msg:${msg}")
                }

                // A repeated query is only logged and reported; call receives no callback for it.
                override fun onQueryRepeat(configJson: String) {
                    Logger.e("GamePayService", "onQueryRepeat")
                    StatsReporter.reportQuery("pay_query_repeat", sessionId, productType, configJson)
                }
            }
        )
    }

    @Keep
    fun createOrder(
        activity: Activity?,
        paramBean: WoodClientParamBean,
        productInfo: WaterSortProductInfo?,
        callBack: IWaterSortCreateOrderCallback
    ) {
        Logger.e("GamePayService", "createOrder,paramBean:$paramBean,productInfo:$productInfo")
        // The JSON strings are built once and reused in every report of this order, alongside the
        // session id.
        val sessionId = StatsReporter.newReachId()
        val paramBeanStr = JsonHelper.toJson(paramBean)
        val productStr = JsonHelper.toJson(productInfo)
        StatsReporter.reportPurchase(
            "pay_purchase_reach", sessionId, productInfo?.productId, productInfo?.productType,
            paramBeanStr, productStr
        )
        // Built before validation so every onCreateFail gets an order, even when productInfo is
        // null and all product fields end up null.
        val order = WoodOrderInfo.Builder()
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
            .addAttach(paramBean.attach).build()

        // Checks run in a fixed order and stop at the first failure: network, activity (null,
        // finishing or destroyed), productInfo, busOrderId, productId, productType. With no
        // network and a null activity, the caller gets only NET_NOT_AVAILABLE.
        var checkResult: Pair<WoodOrderInfo?, BillingError?>
        if (!NetUtils.isNetworkAvailable(AppState.sApplicationContext)) {
            Logger.e("GamePayService", "checkValid,net is not connect")
            val error = BillingError.NET_NOT_AVAILABLE
            callBack.onCreateFail(order, error.code, error.message)
            checkResult = Pair(null, error)
        } else {
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                Logger.e("GamePayService", "checkValid,infoList is null")
                val error = BillingError.CREATE_ORDER_ACTIVITY_NULL
                callBack.onCreateFail(order, error.code, error.message)
                checkResult = Pair(null, error)
            } else {
                if (productInfo == null) {
                    Logger.e("GamePayService", "checkValid,productInfo is null")
                    val error = BillingError.CREATE_ORDER_INFO_NULL
                    callBack.onCreateFail(order, error.code, error.message)
                    checkResult = Pair(null, error)
                } else {
                    if (paramBean.busOrderId.isNullOrEmpty()) {
                        Logger.e("GamePayService", "checkValid,busOrderId is null")
                        val error = BillingError.CREATE_ORDER_NUMBER_NULL
                        callBack.onCreateFail(order, error.code, error.message)
                        checkResult = Pair(null, error)
                    } else {
                        if (productInfo.productId.isNullOrEmpty()) {
                            Logger.e("GamePayService", "checkValid,productId is null")
                            val error = BillingError.CREATE_ORDER_ID_NULL
                            callBack.onCreateFail(order, error.code, error.message)
                            checkResult = Pair(null, error)
                        } else {
                            if (productInfo.productType.isNullOrEmpty()) {
                                Logger.e("GamePayService", "checkValid,productType is null")
                                val error = BillingError.CREATE_ORDER_TYPE_NULL
                                callBack.onCreateFail(order, error.code, error.message)
                                checkResult = Pair(null, error)
                            } else {
                                checkResult = Pair(order, null)
                            }
                        }
                    }
                }
            }
        }
        // A null order means some check failed and the caller has already been notified; only the
        // fail event remains.
        val orderInfo = checkResult.first
        if (orderInfo == null) {
            val error = checkResult.second
            StatsReporter.reportPurchase(
                "pay_purchase_reach_fail", sessionId, productInfo?.productId, productInfo?.productType,
                paramBeanStr, productStr, "", error?.code, error?.message
            )
            return
        }
        service.createOrder(
            activity!!,
            orderInfo.productInfo,
            object : OrderCallbackAdapter() {
                // Success and failure events are ignored by this adapter; only a repeat is
                // forwarded to callBack.
                override fun onOrderSuccess(productInfo: OrderData) {}

                override fun onOrderFailure(productInfo: OrderData) {}

                // The repeat is forwarded, logged and reported as pay_purchase_repeat, using the
                // outer productInfo, since no parameter of this callback shadows it.
                override fun onCreateRepeat() {
                    callBack.onCreateRepeat()
                    Logger.e(
                        "GamePayService",
                        "onCreateRepeat"
                    )
                    StatsReporter.reportPurchase(
                        "pay_purchase_repeat", sessionId, productInfo?.productId, productInfo?.productType,
                        paramBeanStr, productStr
                    )
                }
            }
        )
    }

    @Keep
    fun restoreSingleOrder(order: WoodOrderInfo?, callBack: IWaterSortCreateOrderCallback) {
        // Each rejection in this method passes null as the order to onCreateFail.
        if (order == null) {
            val error = BillingError.RESTORE_ORDER_NULL
            callBack.onCreateFail(
                null,
                error.code,
                error.message
            )
            return
        }
        // An order already in ServerCheck status is refused before the payment API is asked to
        // check it.
        if (order.productInfo.payStatus == PayConstants.PayStatus.ServerCheck) {
            val error = BillingError.RESTORE_HAS_COMPLETE
            callBack.onCreateFail(
                null,
                error.code,
                error.message
            )
            return
        }
        // As in createOrder, only onCreateRepeat reaches the caller from this adapter.
        service.checkOrder(
            order.productInfo,
            object : OrderCallbackAdapter() {
                override fun onOrderSuccess(productInfo: OrderData) {}

                override fun onOrderFailure(productInfo: OrderData) {}

                override fun onCreateRepeat() {
                    callBack.onCreateRepeat()
                    Logger.e(
                        "GamePayService",
                        "restore-onCreateRepeat"
                    )
                }
            }
        )
    }

    @Keep
    fun queryPurchase(productType: String, callback: IWaterSortQueryOrderCallback) {
        // The adapter wraps each purchase before handing results to callback.
        service.queryOrder(productType, QueryOrderCallbackAdapter(callback, this))
    }

}
