package pay

import app.log.Logger
import kotlinx.coroutines.CancellableContinuation
import model.KeyTimePair
import net.RequestCallback
import kotlin.coroutines.resume

/**
 * Resumes with a KeyTimePair: true and an empty message on success, or false and the error message
 * on failure.
 */
class ServerCheckCallback(private val callback: CancellableContinuation<Any>) : RequestCallback {
    override fun onFailure(str: String?, e: java.lang.Exception?, status: String) {
        Logger.info("PayService", "server check fail,msg:${e?.message},local:${e?.localizedMessage}")
        val message = e?.message ?: "serverCheckGp,request error"
        callback.resume(
            KeyTimePair(
                false,
                message
            )
        )
    }

    /**
     * The response body is only logged, so any reply counts as success.
     */
    override fun onSuccess(requestId: String?, response: String?) {
        Logger.info("PayService", "server check suc,requestId:${requestId},response:$response")
        callback.resume(KeyTimePair(true, ""))
    }
}
