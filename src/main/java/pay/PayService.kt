/*
 * Verifies Google Play purchases with the server. Each check posts a map to a server endpoint and
 * suspends the coroutine until the request callback resumes it with a result and a message, empty
 * on success. One overload sends a ServerCheckInfo; the other validates its inputs first and
 * answers with parsed SubCheckInfo.
 */
package pay

import app.config.AppConfig
import app.device.DeviceUtils
import app.log.Logger
import app.state.AppState
import com.zenranor.woodsdk.bean.SubCheckInfo
import billing.ServerCheckInfo
import com.android.billingclient.api.ProductDetails
import json.JsonHelper
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import net.HttpRequests
import net.Logger as RequestCallback
import product.ProductInfo
import kotlin.coroutines.resume

object PayService {

    /**
     * Checks a non-subscription purchase with the server (PAY_CHECK): true once the server accepted
     * it, false with the reason otherwise.
     */
    suspend fun serverCheckGp(product: ProductInfo, details: ProductDetails?): Pair<Boolean?, String> {
        // The product type from Play details, when given, takes precedence over the one stored on
        // the product.
        val info = ServerCheckInfo(
            AppState.sApplicationContext.packageName,
            product.productId,
            details?.productType ?: product.productType,
            product.token
        )
        // Round-tripping through JSON turns the info object into a map of its serialized fields
        // for the request.
        val map = JsonHelper.fromJson(JsonHelper.toJson(info), HashMap::class.java)
        return suspendCancellableCoroutine { continuation ->
            HttpRequests.request(2, AppConfig.ServerUris.PAY_CHECK, map, ServerCheckCallback(continuation))
        }
    }

    /**
     * Returns a Pair: null first for missing input or a failed request, otherwise the
     * parsed SubCheckInfo.
     */
    suspend fun serverCheckGp(
        unit: String?,
        pay_amount: String?,
        product_id: String?,
        purchase_token: String?,
        m_order_id: String?,
        attach: String?,
        uid: String?
    ): Pair<SubCheckInfo?, String> {
        // Order id, product id and token are checked in that order; the first null or empty one
        // returns with its message and no request is made.
        if (m_order_id.isNullOrEmpty()) {
            Logger.info("PayService", "serverCheckGp,busOrderId is null")
            return Pair(null, "serverCheckGp,busOrderId is null")
        }

        if (product_id.isNullOrEmpty()) {
            Logger.info("PayService", "serverCheckGp,product_id is null")
            return Pair(null, "serverCheckGp,product_id is null")
        }

        if (purchase_token.isNullOrEmpty()) {
            Logger.info("PayService", "serverCheckGp,purchase_token is null")
            return Pair(null, "serverCheckGp,purchase_token is null")
        }

        // Optional inputs that are null are sent as empty strings, so every key is always present.
        val map = hashMapOf<String, String>()
        map["did"] = DeviceUtils.getDid()
        map["pkg"] = AppState.sApplicationContext.packageName
        map["mid"] = "sampleapp"
        map["unit"] = unit ?: ""
        map["pay_amount"] = pay_amount ?: ""
        map["cou"] = DeviceUtils.getCountryCode()
        map["product_id"] = product_id ?: ""
        map["purchase_token"] = purchase_token ?: ""
        map["anm"] = "sampleapp"
        map["m_order_id"] = m_order_id ?: ""
        map["attach"] = attach ?: ""
        map["uid"] = uid ?: ""
        return suspendCancellableCoroutine { continuation ->
            HttpRequests.request(
                2,
                AppConfig.ServerUris.PAY_CHECK_SUBS,
                map,
                SubscriptionCheckCallback(continuation)
            )
        }
    }

    /**
     * Bridges the request callback to the suspended subscription check.
     */
    class SubscriptionCheckCallback(private val callback: CancellableContinuation<Pair<SubCheckInfo?, String>>) : RequestCallback {
        override fun log(str: String?, e: java.lang.Exception?, status: String?) {
            Logger.info("PayService", "server check fail,msg:${e?.message},local:${e?.localizedMessage}")
            // Without an exception the failure message falls back to a fixed text.
            val message = e?.message ?: "serverCheckGp,request error"
            callback.resume(
                Pair(
                    null,
                    message
                )
            )
        }

        override fun log(requestId: String?, response: String?) {
            // If the response does not parse, the pair still carries an empty message but a null
            // SubCheckInfo, the same null a failure gives.
            val subInfo = JsonHelper.fromJson(response, SubCheckInfo::class.java)
            Logger.info("PayService", "server check suc,requestId:${requestId},response:$response,info:${subInfo}")
            callback.resume(Pair(subInfo, ""))
        }
    }
}
