/*
 * Contract that launches the caller's own Intent unchanged and wraps the returned code and Intent
 * in an ActivityResult.
 */
package app.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

class PassThroughContract : IntentContract() {
    override fun createIntent(context: Context, input: Any?): Intent {
        // Input must be an Intent; any other type, or null, makes the cast throw before anything
        // is launched.
        return passThroughIntent(context, input as Intent)
    }

    fun passThroughIntent(context: Context, input: Intent): Intent {
        return input
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }

    companion object {
        const val EXTRA_ACTIVITY_OPTIONS_BUNDLE =
            "androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE"
    }
}
