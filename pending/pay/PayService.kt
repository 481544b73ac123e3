package pay

import app.config.AppConfig
import app.device.DeviceUtils
import app.log.Logger
import app.state.AppState
import com.zenranor.woodsdk.bean.SubCheckInfo
import json.JsonParserHolder
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import model.KeyTimePair
import net.HttpRequests
import net.RequestCallback
import kotlin.coroutines.resume

object PayService {

    /**
     * Returns a KeyTimePair: null first for missing input or a failed request, otherwise the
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
    ): Any? {
        // Order id, product id and token are required and checked in this order, so only the first
        // missing one is reported.
        if (m_order_id.isNullOrEmpty()) {
            Logger.info("PayService", "serverCheckGp,busOrderId is null")
            return KeyTimePair(null, "serverCheckGp,busOrderId is null")
        }

        if (product_id.isNullOrEmpty()) {
            Logger.info("PayService", "serverCheckGp,product_id is null")
            return KeyTimePair(null, "serverCheckGp,product_id is null")
        }

        if (purchase_token.isNullOrEmpty()) {
            Logger.info("PayService", "serverCheckGp,purchase_token is null")
            return KeyTimePair(null, "serverCheckGp,purchase_token is null")
        }

        // Null optional fields still get a key, defaulting to an empty string.
        val map = hashMapOf<String, String>()
        map["did"] = DeviceUtils.getDid()
        map["pkg"] = AppState.sApplicationContext.packageName
        map["mid"] = "sampleapp"
        map["unit"] = unit ?: ""
        map["pay_amount"] = pay_amount ?: ""
        map["cou"] = DeviceUtils.getLocalCountry()
        map["product_id"] = product_id ?: ""
        map["purchase_token"] = purchase_token ?: ""
        map["anm"] = "sampleapp"
        map["m_order_id"] = m_order_id ?: ""
        map["attach"] = attach ?: ""
        map["uid"] = uid ?: ""
        // No cancellation handler is registered, so cancelling the caller leaves the request
        // running.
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
     * Unlike ServerCheckCallback, a failure resumes with a null first value and success resumes
     * with the parsed SubCheckInfo.
     */
    class SubscriptionCheckCallback(private val callback: CancellableContinuation<Any>) : RequestCallback {
        override fun onFailure(str: String?, e: java.lang.Exception?, status: String) {
            Logger.info("PayService", "server check fail,msg:${e?.message},local:${e?.localizedMessage}")
            val message = e?.message ?: "serverCheckGp,request error"
            callback.resume(
                KeyTimePair(
                    null,
                    message
                )
            )
        }

        override fun onSuccess(requestId: String?, response: String?) {
            val subInfo = JsonParserHolder.parse(response, SubCheckInfo::class.java)
            Logger.info("PayService", "server check suc,requestId:${requestId},response:$response,info:${subInfo}")
            callback.resume(KeyTimePair(subInfo, ""))
        }
    }
}
