package pay

import app.log.Logger
import kotlinx.coroutines.CancellableContinuation
import net.Logger as RequestCallback
import kotlin.coroutines.resume

/**
 * Resumes with a Pair: true and an empty message on success, or false and the error message
 * on failure.
 */
class ServerCheckCallback(private val callback: CancellableContinuation<Pair<Boolean?, String>>) : RequestCallback {
    override fun log(str: String?, e: java.lang.Exception?, status: String?) {
        Logger.info("PayService", "server check fail,msg:${e?.message},local:${e?.localizedMessage}")
        val message = e?.message ?: "serverCheckGp,request error"
        callback.resume(
            Pair(
                false,
                message
            )
        )
    }

    /**
     * The response body is only logged, so any reply counts as success.
     */
    override fun log(requestId: String?, response: String?) {
        Logger.info("PayService", "server check suc,requestId:${requestId},response:$response")
        callback.resume(Pair(true, ""))
    }
}
