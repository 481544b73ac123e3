package billing

import billing2.BillingResponseCodes
import com.android.billingclient.api.BillingClient

/**
 * Outcome of connecting the billing client: its response code, and that code's name.
 */
class ConnectResult(val code: Int) {
    /**
     * The name is looked up on first read only.
     */
    val message: Lazy<String> = lazy { BillingResponseCodes.INSTANCE.codeToName(code) }

    fun isSuccess(): Boolean = code == BillingClient.BillingResponseCode.OK

    companion object {
        /**
         * Shared instances, created on first use.
         */
        val ok: Lazy<ConnectResult> = lazy { ConnectResult(BillingClient.BillingResponseCode.OK) }
        val unavailable: Lazy<ConnectResult> = lazy { ConnectResult(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) }
    }
}
