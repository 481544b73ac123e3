/*
 * Turns a key into "key=value" from params, with an empty value when the key is absent.
 */
package crypto

import kotlin.jvm.internal.Lambda

class QueryParamEncoder(@JvmField val params: Map<String, String>) : Lambda<String>(1), (String) -> String {
    override fun invoke(key: String): String {
        return "$key=${this.params[key] ?: ""}"
    }
}
