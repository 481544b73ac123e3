/*
 * Builds lists of repeated copies of two config keys, ten of the crypto key and seven of the sign
 * key, so every entry equals its config value.
 */
package crypto

import app.config.AppConfig
import java.util.Random

object KeyPool {
    @JvmField
    val cryptoKeys: List<String> = AppConfig.CRYPTO_KEY.run {
        listOf(this, this, this, this, this, this, this, this, this, this)
    }
    @JvmField
    val signKeys: List<String> = AppConfig.SIGN_KEY.run {
        listOf(this, this, this, this, this, this, this)
    }


    // nextInt(size) is always below size, so the first entry is returned
    fun pickRandom(list: List<String>): String {
        // An empty list makes nextInt throw.
        return if (Random(System.currentTimeMillis()).nextInt(list.size) > list.size) {
            list[list.size - 1]
        } else {
            list[0]
        }
    }
}
