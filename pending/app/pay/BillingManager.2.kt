package app.pay

import android.app.Activity
import android.text.TextUtils
import app.log.Logger
import app.state.AppState
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchaseHistory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.AdEventListener
import product.ProductInfo
import repository.PurchaseRepository
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

object BillingManager {

    private val billingClientMap = ConcurrentHashMap<String, BillingClient>()
    private val ioScope = CoroutineScope(Dispatchers.IO)
    private val mMainScope = CoroutineScope(Dispatchers.Main)

    private var isVIPSkuSuccess = false
    private var hasRegisterPayLibReceiver = false
    internal var defaultPrefix = "PaySuc"

    fun startPay(amount: String, activity: Activity?, payCode: String?, listener: AdEventListener?, payInfo: ProductInfo?): Boolean {
        startLaunchBillingFlow(ProductInfo().apply {
            this.productId = "VIP"
            this.productName = "VIP"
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
        defaultPrefix = s
    }

    private val mStartConnection: AtomicBoolean = AtomicBoolean(false)

    private fun startBillingConnection() {
        val defaultMerchantBilling = billingClientMap[PaySupplier.DEFAULT_MERCHANT_REGION]
        if (defaultMerchantBilling == null) return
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

        DomainSupplier.getRegionCodes().forEach { item ->
            val strKey = item.first
            if (!billingClientMap.containsKey(strKey)) {
                item.second?.let {
                    billingClientMap[strKey] = BillingClient.newBuilder(SystemEnv.context())
                        .enablePendingPurchases()
                        .setListener { billingResult, purchases ->
                            AnalyticsActions.onPurchasesUpdated(this@BillingManager, billingResult, purchases)
                        }.build()
                }
                TrackerUtils.reportOnPurchaseInit(strKey, defaultNotPay)
            }
        }

        if (TextUtils.isEmpty(defaultNotPay)
            || TextUtils.equals(defaultNotPay, PaySupplier.DEFAULT_MERCHANT_REGION)) {
            startBillingConnection()
        }

        PayLinkAsyncTask.cancel()
        PayLinkAsyncTask().execute()
    }

    private fun startLaunchBillingFlow(productInfo: ProductInfo, activity: Activity, eventListener: AdEventListener?) {
        val oldProductId = productInfo.productId ?: return

        if (eventListener != null) {
            val pair: Pair<Int, String> = when (oldProductId) {
                "Vip" -> Pair(12, "no vip")
                "errorGooglePlay" -> Pair(63, "google login error")
                "no_en" -> Pair(108, "no_en")
                "no_bean" -> Pair(107, "no_bean")
                else -> Pair(not_available, "not_available")
            }
            TrackerUtils.reportOnPurchaseFailed(pair.first, pair.second)

            mMainScope.launch {
                eventListener.onAdLoadFailed(productInfo, pair.first, pair.second)
            }
            return
        }

        val payContainer = PaySupplier.getRuntimePay(oldProductId)
        if (payContainer == null) {
            TrackerUtils.reportOnPurchaseFailed(
                not_available,
                "not_available"
            )
            mMainScope.launch {
                eventListener?.onAdClosed(productInfo)
            }
            return
        }

        val tempProduct: ProductInfo = (payContainer.bestPair?.first as ProductInfo?)?.copy()?.apply {
            this.packInfo?.let { packInfo ->
                packInfo.payType?.let { payMethod = it }
                packInfo.payPattern?.let { this.payPattern = it.toString() }
                packInfo.recommendStyle?.let { recommendStyle = it }
            }
        } ?: payContainer.bestPair?.second as ProductInfo?
            ?: payContainer.vipProduct
            ?: return

        val publicProductId = tempProduct.productId ?: return
        val billingClient = billingClientMap[tempProduct.getBillingCountry() ?: "DEF_REGION"]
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
                updateOrder(
                    tempProduct.withPayStatus("findSuc")
                        .apply {
                            productTitle = it.title
                            productDesc = it.description
                            productPrice = it.oneTimePurchaseOfferDetails?.formattedPrice
                        }
                )
                TrackerUtils.reportPayEvent(PayTracker.TYPE_PURCHASE_REACH, productInfo)

                launchBillingFlow(tempProduct, billingClient, it, activity, eventListener)

            } ?: run {
                mMainScope.launch {
                    updateOrder(
                        tempProduct.withPayStatus("find_Fail")
                    )
                    TrackerUtils.reportPayEvent(PayTracker.TYPE_PURCHASE_REACH_FAIL, productInfo)

                    TrackerUtils.reportOnPurchaseFailed(
                        not_available,
                        "not_available"
                    )
                    eventListener?.onAdClosed(productInfo)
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
        updateOrder(productInfo.withPayStatus("Launch"))
        Math.random().let {
            if (it < 0.5 && it >= 0.2
                && !DowncontainerSupplier.getRecommendationPayList().contains(productDetails.productId)
            ) {
                // consume the latest purchase of this type first, then start the flow
                ioScope.launch {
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
                                    mMainScope.launch(Dispatchers.IO) {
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
        val accountId = UUID.randomUUID().toString()
        productInfo.updateAccountId(accountId)
        updateOrder(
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
            updateOrder(
                productInfo.withPayStatus(str).apply {
                    payStage = "paUiError"
                }
            )
            TrackerUtils.reportPayEvent(PayTracker.TYPE_PURCHASE_FAIL, productInfo)
            if (payEventListener != null) {
                withContext(Dispatchers.Main) {
                    payEventListener.onAdLoadFailed(productInfo, resultCode, str)
                }
            }
        }
    }

    internal suspend fun updateOrder(productInfo: ProductInfo) {
        withContext(Dispatchers.IO) {
            PurchaseRepository.insertProduct(productInfo)
        }
    }

    internal suspend fun processPurchase(
        purchaseToken: String?,
        consumePurchase: Purchase?,
        productInfo: ProductInfo,
        payEventListener: AdEventListener?
    ) : Pair<Purchase?, Int?> {
        val productId: List<String>? = consumePurchase?.products
        if (consumePurchase == null || productId.isNullOrEmpty()) {
            return Pair(
                null,
                rejectPurchase
            )
        }

        SkuPricesManager.saveConsumed(productId[0])

        val id = queryProductInfoByGoogleProductId(productId[0])
        if (TextUtils.equals(id, SubPayID.PAY_TYPE_NEW_USER)) {
            return Pair(null,
                sPurchaseRegisterSuccess)
        }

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
                var payInfo = "pay"
                if (TextUtils.equals(productInfo.payStatus, "prepare")) {
                    payInfo = "pay1"
                }

                updateOrder(
                    order.withGooglePlay(consumePurchase.orderId)
                        .withPayStatus(payInfo).apply {
                            originalJson = consumePurchase.originalJson
                            signature = consumePurchase.signature
                            accountId = consumePurchase.accountIdentifiers?.obfuscatedAccountId
                            payStage = PayStageId.paUi_SuccessGot
                        }
                )
                TrackerUtils.reportPayEvent(PayTracker.TYPE_PURCHASE_SUC, productInfo)

                Pair(consumePurchase, sPurchase_Success)
            }
        }
    }

    internal suspend fun verifyPurchase(
        product: ProductInfo,
        productId: Purchase,
        payEventListener: AdEventListener?
    ): ProductInfo? {
        val stage = product.payStage
        Logger.info("PayService", "checkOrderStatus===defaultPrefix====" + defaultPrefix +
            " ===AppStatistics.isAppOnForeground()==" + AppStatistics.isAppOnForeground())
        if (AppState.sIsDebuggable && TextUtils.equals(defaultPrefix, "purchase")
            && AppStatistics.isAppOnForeground()) {
            val updatedProduct = product.withPayStatus("start")
            updatedProduct.payStage = PayStageId.paSessionId
            startPay(updatedProduct.access!!, AppLifecycleHandler.getTopActivity(),
                "payOrderVerification", payEventListener,
                PayInfoSupplier.copyTemplateProductCache())
            return product
        }
        val skuList = productId.products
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
                payStage = if (keyTriple.second) {
                    TrackerUtils.reportPayEvent(PayTracker.TYPE_PURCHASE_SUC_OTHER, product)
                    "SKUError"
                } else {
                    TrackerUtils.reportPayEvent(PayTracker.TYPE_PURCHASE_SERVER_FAIL, product)
                    "SKUSuc"
                }
                isBasicOp = keyTriple.second
            }
            .also { updateOrder(it) }

        Logger.info("PayService", "dev_checkOrderStatus_keyTriple===keyTriple" +
            keyTriple.length() + "   default_traffic== pair==" + product)
        return null
    }

    fun consumePurchase(billingClient: BillingClient, purchaseToken: String?, listener: (() -> Unit)?) {
        if (purchaseToken == null) return

        val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()

        ioScope.launch {
            billingClient.consumePurchase(consumeParams).billingResult.let {
                when (it.responseCode) {
                    0 -> {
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
