/*
 * Recovers a stored order by sending it down one path chosen by its payStatus. PayShow orders
 * query current purchases of their product type and are either removed or refreshed.
 * PaySucNotToken and PaySuc orders are refreshed through BillingManager.refreshPurchases. Consume
 * orders are verified from their saved JSON and signature, or refreshed when either is missing.
 * The default listeners only log on success and, on failure, hand the order to launchServerCheck,
 * which needs mMainScope to have been assigned first.
 */
package app.pay

import app.log.Logger
import app.order.OrderCallbackAdapter
import app.pay.PayService.TAG
import app.repository.PurchaseRepository
import billing.PayConstants.PayStatus
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.AdEventListener
import product.ProductInfo

/**
 * 订单恢复处理工具类
 *
 * 负责处理需要恢复的购买订单，支持以下状态的订单恢复：
 * 1. PayShow状态 - 等待支付配置的订单
 * 2. PaySucNotToken状态 - 支付成功但缺少token的订单
 * 3. PaySuc状态 - 支付成功的订单
 * 4. Consume状态 - 待消耗的订单
 *
 * 主要功能：
 * - 根据不同支付状态执行相应的恢复策略
 * - 验证购买token和订单信息
 * - 提供服务端验证支持
 */
object RestoreOrderHandler {
    
    /**
     * 主协程作用域，用于启动异步任务
     */
    lateinit var mMainScope: CoroutineScope
    
    /**
     * 标记补单来源后在 IO 线程交给服务端校验
     */
    private fun launchServerCheck(it:ProductInfo){
        // mMainScope is lateinit, so calling this before it is assigned throws
        // UninitializedPropertyAccessException. launch returns at once, so the failure callback
        // that calls this does not wait for checkOrder.
        mMainScope.launch {
            withContext(Dispatchers.IO) {
                // restoreTag is set before checkOrder, so checkOrder receives the order already
                // marked.
                it.restoreTag = "restore"
                PurchaseRepository.checkOrder(it)
            }
        }
    }
    
    /**
     * 执行订单恢复
     * 
     * 根据订单的支付状态执行相应的恢复逻辑：
     * - PayShow: 恢复等待支付的订单
     * - PaySucNotToken: 恢复缺少token的成功订单
     * - PaySuc: 恢复成功支付的订单
     * - Consume: 校验待消耗的订单
     * 
     * @param orderInfo 需要恢复的订单信息
     * @param listener 恢复结果监听，为空时使用默认实现
     * @param callback 订单被移除后的回调
     */
    
    suspend fun restoreOrder(
       orderInfo : ProductInfo,
        listener : AdEventListener?,
        callback: () -> Unit
    ) {
        // Any other status, ServerCheck included, falls to the empty else branch. Only the PayShow
        // removal path ever invokes callback.
        when (orderInfo.payStatus) {
            // 恢复等待支付的订单
            PayStatus.PayShow -> restorePayShow(
                orderInfo,listener, callback
            )
        // 恢复缺少token的成功订单
        PayStatus.PaySucNotToken -> restoreNoConsume(
            orderInfo,listener
        )

        // 恢复成功支付的订单
        PayStatus.PaySuc -> restoreNoConsume(orderInfo,listener)
        
        // 处理Consume状态的订单
        PayStatus.Consume -> {
            Logger.info(
                TAG,
                "onRestoreConsumeSuc,json:${orderInfo?.originalJson}\n sign:${orderInfo?.signature}"
            )
            val json = orderInfo?.originalJson
            val sign = orderInfo?.signature
            // A Purchase cannot be rebuilt without both strings, so an order missing either one is
            // handled the same way as PaySuc.
            if (json.isNullOrEmpty() || sign.isNullOrEmpty()) {
                restoreNoConsume(orderInfo,listener)
            } else {
                // The Purchase is rebuilt from the stored JSON and signature. A caller's listener
                // takes precedence over the default one, and the default sends failed
                // verifications to a server check.
                BillingManager.verifyPurchase(orderInfo,
                    Purchase(json, sign), listener ?: object : OrderCallbackAdapter() {
                        override fun onOrderSuccess(
                            orderInfo: ProductInfo
                        ) {
                            Logger.info(
                                TAG,
                                "onRestoreConsumeSuc,info:$orderInfo"
                            )
                        }
                        override fun onOrderFailure(orderInfo: ProductInfo) {
                            Logger.info(
                                TAG,
                                "onRestoreServerCheckSuc,info:${orderInfo}"
                            )
                            launchServerCheck(orderInfo)
                        }
                    })
            }
        }
        
            else -> {}
        }
    }
    
    /**
     * 完成未完成的消耗
     * 
     * 处理支付成功但未完成消耗流程的订单，刷新对应类型的购买记录。
     * 
     * @param orderInfo 订单信息
     * @param listener 恢复结果监听，为空时使用默认实现
     */
    suspend fun restoreNoConsume(orderInfo : ProductInfo,listener: AdEventListener?) {
        Logger.info(
            TAG,
            "restore restoreNoConsume ,start,orderInfo :${orderInfo}"
        )
        // If productType is null, the whole block is skipped: nothing is refreshed and the end log
        // is not written.
        orderInfo.productType?.apply {
            // 默认监听的日志记录的是发起补单的订单
            val invoke = listener ?: object : OrderCallbackAdapter() {
                override fun onOrderSuccess(info: ProductInfo) {
                    Logger.info(
                        TAG,
                        "onRestoreConsumeSuc orderInfo :${orderInfo}"
                    )
                }

                override fun onOrderFailure(info: ProductInfo) {
                    Logger.info(
                        TAG,
                        "onRestoreServerCheckSuc orderInfo :${orderInfo}"
                    )

                    // The server check receives the callback's info argument rather than the
                    // captured orderInfo that the log above prints.
                    launchServerCheck(info)
                }
            }

            // The refresh result is only logged; it does not change what this method does.
            val refreshed = BillingManager.refreshPurchases(this,invoke)
            Logger.info(TAG,"restore restoreNoConsume end ,refreshCreate :${refreshed}")
        }
    }
    
    /**
     * 恢复支付显示状态
     * 
     * 查询该类型的购买记录：
     * 1. 查询成功且购买列表为空时，移除订单并执行回调
     * 2. 否则刷新购买记录
     * 
     * @param orderInfo 订单信息
     * @param listener 恢复结果监听，为空时使用默认实现
     * @param callback 订单被移除后的回调
     */
    suspend fun restorePayShow(orderInfo: ProductInfo,listener: AdEventListener?,callback: () -> Unit) {
        Logger.info(
            TAG,
            "restore restorePayShow ,start,orderInfo :${orderInfo}"
        )
        orderInfo.productType?.apply {

            // The result may be null. Null and non-OK results both lead to the refresh below
            // instead of removal.
            val purchaseList = BillingManager.queryPurchasesWithRetry(this)

            // Only an OK query with no purchases of this type removes the order. A null result or
            // an error falls through to the refresh.
            val cancelById = purchaseList != null
                    && (purchaseList.billingResult?.responseCode == BillingClient.BillingResponseCode.OK)
                    && purchaseList.purchasesList.isNullOrEmpty()
            // For example, an OK response with an empty purchase list removes the order, runs
            // callback, and returns early, skipping the refresh. An OK response that lists one
            // purchase goes on to the refresh.
            if (cancelById) {
                BillingManager.removeOrderById(orderInfo)
                callback.invoke()
                return
            }
            // Unlike restoreNoConsume, these overrides name their parameter orderInfo, which
            // shadows the outer order. Both the log and the server check therefore use the order
            // passed to the callback.
            val invoke = listener ?: object : OrderCallbackAdapter() {
                override fun onOrderSuccess(orderInfo: ProductInfo ) {
                    Logger.info(
                        TAG,
                        "onRestoreConsumeSuc orderInfo :${orderInfo}"
                    )
                }

                override fun onOrderFailure(orderInfo: ProductInfo ) {
                    Logger.info(
                        TAG,
                        "onRestoreServerCheckSuc orderInfo :${orderInfo}"
                    )

                    launchServerCheck(orderInfo)
                }
            }

            // The returned value is used only for the end log, as in restoreNoConsume.
            val refreshed = BillingManager.refreshPurchases(this,invoke)
            Logger.info(TAG,"restore restorePayShow end ,refreshCreate :${refreshed}")
        }
    }

}
