/*
 * Fetches Google Play product details and the user's purchases, turns them into the app's
 * ProductInfo and PurchaseInfo values, and reports the outcome to listener callbacks.
 * queryProductAndOrders starts an order lookup on mMainScope, then calls queryProductDetails,
 * which calls queryProductDetailsWithRetry and maps each returned product through
 * addSubscriptionProduct or addOneTimeProduct. queryPurchases keeps acknowledged, purchased
 * entries, waits for an acknowledge job per token, and checks each one with the server before
 * reporting. mMainScope must be assigned before queryPurchases or queryProductAndOrders runs,
 * because both use it. billingClient is the client that queryProductAndOrders passes to the detail
 * query.
 */
package app.pay

import app.billing.BillingError
import app.log.Logger
import app.repository.PurchaseRepository
import billing.ProductInfo
import billing.PurchaseInfo
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import payapi.ProductQueryCallback as ProductListener
import payapi.PurchaseQueryCallback as PurchaseListener
import pay.PayService as ServerApi

object PayQueryService {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mMainScope:CoroutineScope
    var billingClient: BillingClient? = null
    /**
     * Returns null after telling the listener on the main thread when reconnecting fails or
     * anything is thrown. Otherwise it returns the last query result, which may still carry a
     * non-OK code. With autoRetry false only one attempt is made.
     */
    suspend fun queryProductDetailsWithRetry(
        billingClient: BillingClient?,
        productList: List<ProductInfo>,
        autoReconnect: Boolean = true,
        autoRetry: Boolean = true,
        productListener: ProductListener? = null
    ): ProductDetailsResult? {
        try {
            if (!PayService.reconnect(autoReconnect)) {
                withContext(Dispatchers.Main) {
                    productListener?.onQueryError(
                        productList.toString(),
                        BillingError.QUERY_CONNECT_FAIL.code,
                        BillingError.QUERY_CONNECT_FAIL.message
                    )
                }
                return null
            }
            // A null id or type is sent as an empty string instead of failing here.
            val productArrayList = productList.map { mProduct ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(mProduct.productId ?: "")
                    .setProductType(mProduct.productType ?: "")
                    .build()
            }
            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productArrayList)
                .build()
            var productDetailsResult: ProductDetailsResult? = null
            // Three attempts in total. OK and the three unavailable or developer errors end the
            // loop at once; any other code is retried after 200 ms.
            repeat(3) {
                // A null client gives a null result, so the fallback code -100 is used. That code
                // is not in the break set, so every attempt is retried: three attempts plus three
                // 200 ms delays, about 600 ms, then null is returned.
                val queryResult = billingClient?.queryProductDetails(queryProductDetailsParams)
                val responseCode = queryResult?.billingResult?.responseCode ?: -100
                val shouldBreak =
                    responseCode == BillingClient.BillingResponseCode.OK || responseCode in setOf(
                        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
                        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
                        BillingClient.BillingResponseCode.DEVELOPER_ERROR
                    ) // 直接退出
                // Kept on every attempt so that the final attempt's result is returned once the
                // retries run out.
                productDetailsResult = queryResult
                if (shouldBreak || !autoRetry) return productDetailsResult
                delay(200)
            }
            return productDetailsResult
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger.info("base_exception", "queryProductDetails,error"+" ,msg:${e.message},localmsg:${e.localizedMessage}")
            withContext(Dispatchers.Main) {
                productListener?.onQueryError(productList.toString(), -1, e.message)
            }
            return null
        }
    }

    /**
     * The Triple's first value is the raw result only when the code is not OK, and null on
     * success. The second is the mapped list and the third is Play's raw details list. The whole
     * return is null only when something is thrown.
     */
    suspend fun queryProductDetails(
        billingClient: BillingClient?,
        productList: List<ProductInfo>
    ): Triple<ProductDetailsResult?, ArrayList<ProductInfo>, List<ProductDetails>?>? {
        try {

            Logger.info("PayService", "queryProductDetails ,start")
            val result = queryProductDetailsWithRetry(billingClient, productList)
            Logger.info("PayService", "queryProductDetails ,result:$result")
            val infoList = arrayListOf<ProductInfo>()
            // A null result also lands here, with an empty list, so callers treat a non-null first
            // value as failure.
            if (result?.billingResult?.responseCode != BillingClient.BillingResponseCode.OK)
                return Triple(result, infoList, result?.productDetailsList)
            // Output follows the order of productList, not Play's order. Products with no matching
            // details, or of a type other than SUBS or INAPP, are left out.
            productList.forEach { mProduct ->
                val details = result?.productDetailsList?.firstOrNull { it.productId == mProduct.productId }
                if (details != null) {
                    when (details.productType) {
                        BillingClient.ProductType.SUBS -> {
                            addSubscriptionProduct(details, infoList, mProduct)
                        }

                        BillingClient.ProductType.INAPP -> {
                            addOneTimeProduct(details, infoList, mProduct)
                        }
                    }
                }
            }
            // A null first value marks success for queryProductAndOrders.
            val triple = Triple(null, infoList, result?.productDetailsList)
            Logger.info("PayService", "queryProductDetails ,end,triple$triple")
            return triple
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger.info("base_exception", "query detail error"+" ,msg:${e.message},localmsg:${e.localizedMessage}")
        }
        return null
    }

    /**
     * Unlike the product path, the listener is called on the caller's dispatcher and not switched
     * to Main.
     */
    suspend fun queryPurchases(productType: String, purchaseListener: PurchaseListener) {
        val queryPurchasesResult = BillingManager.queryPurchasesWithRetry(productType)
        val purchaseList = queryPurchasesResult?.purchasesList
        Logger.info("PayService", "queryPurchase,purchasesList:$purchaseList")
        val infoList = arrayListOf<PurchaseInfo>()
        // Only acknowledged, purchased entries that name at least one product go on to
        // acknowledgement and the server check.
        val suitablePurchaseList = purchaseList
            ?.filter { it.isAcknowledged && it.products.isNotEmpty() && it.purchaseState == Purchase.PurchaseState.PURCHASED }
        if (suitablePurchaseList.isNullOrEmpty()) {
            Logger.info("PayService", "onQueryError,list:$infoList,queryPurchase,purchaseList is empty")
            purchaseListener.onQueryError(-200, "queryPurchase,purchaseList is empty")
            return
        }
        suitablePurchaseList.forEach { purchaseInfo ->
            val purchaseToken = purchaseInfo.purchaseToken
            // Each job is awaited before the next purchase starts, so the purchases are processed
            // one at a time.
            val deferred = PurchaseRepository.acknowledgeJob(mMainScope, purchaseToken)
            val productTripleData = deferred.await()    //等待毁掉结束在上传上层服务器
            val u = productTripleData?.unit
            val a = productTripleData?.amount
            val pId = productTripleData?.productId
            val oid = productTripleData?.busOrderId
            val attach = productTripleData?.attach
            val uid = productTripleData?.uid
            // Null values from a missing acknowledge result are passed through unchanged.
            val checkReturn = ServerApi.serverCheckGp(u, a, pId, purchaseToken, oid, attach, uid)
            Logger.info("PayService","queryPurchase,serverCheckGpForSub:$checkReturn")
            // A PurchaseInfo is added only when the server check returns a first value. Missing
            // product data becomes empty strings.
            checkReturn.first?.let {
                infoList.add(PurchaseInfo(productTripleData?.productId?:"", productTripleData?.productType?:"", it.is_valid, it.expire_at))
            }
        }
        // The same -200 code covers both "no suitable purchase" and "no purchase passed the server
        // check".
        if (infoList.isEmpty()) {
            Logger.info("PayService", "onQueryError,list:$infoList")
            purchaseListener.onQueryError(-200, "queryPurchase,Purchase is empty")
            return
        }

        Logger.info("PayService", "onQuerySuccess,list:$infoList")
        purchaseListener.onQuerySuccess(productType, infoList)
    }
    /**
     * Fills productDetailsList and reports to productListener on the main thread, then consumes
     * restored orders in the background.
     */
    suspend fun queryProductAndOrders(
        productInfoList: List<ProductInfo>,
        productDetailsList: MutableMap<String, ProductDetails>,
        productListener: ProductListener
    ) {
        val productInfoListJson = productInfoList.toString()
        //订单id和订单状态
        val ordersInfoJob = PurchaseRepository.queryOrders(mMainScope)
           //Product Info
        val triple = queryProductDetails(billingClient, productInfoList)
        val result = triple?.first
        val infoList = triple?.second
        val details = triple?.third
        val orderInfoList = ordersInfoJob.await()   //订单数据
        var restoreList = orderInfoList?.filter { it.restoreTag == "restore" } ?: listOf() //恢复的商品列表
        Logger.info("PayService", "queryProductAndOrders,orderInfoList:$orderInfoList,\n infoList:$infoList,\n details:${details}\nrestoreList:$restoreList")
        // The map is filled even when the query failed. Entries are keyed by productId, so a
        // repeated id overwrites the earlier one.
        details?.forEach {
            productDetailsList[it.productId] = it
        }
        withContext(Dispatchers.Main) {
            // A non-null result means Play returned a non-OK code. A null triple (thrown
            // exception) or an empty product list also ends here, using QUERY_PRODUCT_RESULT_NULL
            // as the fallback code and message.
            if (result != null || infoList.isNullOrEmpty()) {
                productListener.onQueryError(
                    productInfoListJson,
                    result?.billingResult?.responseCode ?: BillingError.QUERY_PRODUCT_RESULT_NULL.code,
                    result?.billingResult?.debugMessage ?: BillingError.QUERY_PRODUCT_RESULT_NULL.message
                )
            } else {
                // The listener gets restoreList before the tags change. filter keeps the same
                // objects, so the listener's references see the later "consume" tag.
                productListener.onQuerySuccess(productInfoListJson, infoList!!, orderInfoList, restoreList)
                // Launched rather than awaited, so this function returns before the restored
                // orders are consumed.
                mMainScope.launch {
                    withContext(Dispatchers.IO) {
                        restoreList.forEach{
                            it.restoreTag = "consume"
                            PurchaseRepository.consumeRestored(it)
                        }
                    }
                }
            }
        }
    }



    /**
     * Throws if the product has no one-time offer details.
     */
    fun addOneTimeProduct(
        productDetails: ProductDetails,
        infoList: ArrayList<ProductInfo>,
        mProduct: ProductInfo
    ) {
        val offerDetails = productDetails.oneTimePurchaseOfferDetails!!

        // Micros become a two-decimal string: 4990000 gives "4.99", and 1234567 gives 1.234567,
        // rounded HALF_UP to "1.23".
        val price =
            BigDecimal(offerDetails.priceAmountMicros).divide(BigDecimal("1000000")).setScale(2, RoundingMode.HALF_UP).toString()
        val product_info = ProductInfo(
            productDetails.productId,
            productDetails.productType,
            mProduct.name,
            mProduct.desc,
            price,
            offerDetails.formattedPrice,
            offerDetails.priceCurrencyCode
        )
        infoList.add(product_info)
    }

    /**
     * Only the first offer and its first pricing phase are used. An empty offer or phase list
     * throws, and a first phase priced at 0 micros yields "0.00".
     */
    fun addSubscriptionProduct(
        productDetails: ProductDetails,
        infoList: ArrayList<ProductInfo>,
        mProduct: ProductInfo
    ) {
        // Throws if the product has no subscription offer details.
        val offerDetails = productDetails.subscriptionOfferDetails!!
        val details = offerDetails[0]
        val pricingPhases = details.pricingPhases
        val pricingPhase = pricingPhases.pricingPhaseList[0]
        val price =
            BigDecimal(pricingPhase.priceAmountMicros).divide(BigDecimal("1000000")).setScale(2, RoundingMode.HALF_UP).toString()
        // Unlike one-time products, the subscription entry also carries the offer token.
        val product_info = ProductInfo(
            productDetails.productId,
            productDetails.productType,
            mProduct.name,
            mProduct.desc,
            price,
            pricingPhase.formattedPrice,
            pricingPhase.priceCurrencyCode,
            details.offerToken,
        )
        infoList.add(product_info)
    }
}
