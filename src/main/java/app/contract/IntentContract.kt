/*
 * Abstract activity-result contract: it builds the launch Intent from an input and maps the result
 * code and Intent to an output.
 */
package app.contract

import android.content.Context
import android.content.Intent

abstract class IntentContract {
    abstract fun createIntent(context: Context, input: Any?): Intent
    abstract fun parseResult(resultCode: Int, intent: Intent?): Any?
    open fun getSynchronousResult(context: Context, input: Any?): IntentContract.ContractResult? {
        return null
    }

    class ContractResult(val value: Any?) {
    }
}
