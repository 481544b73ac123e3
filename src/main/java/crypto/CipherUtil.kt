/*
 * Decrypts Base64 text with AES/CBC without padding, using the UTF-8 bytes of one pooled key
 * string as both the key and the IV. That string must therefore encode to exactly 16 bytes, and
 * the decoded input must fill whole 16-byte blocks.
 */
package crypto

import android.util.Base64
import app.log.Logger
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CipherUtil {
    @JvmField
    val key = KeyPool.pickRandom(KeyPool.cryptoKeys)

    fun decrypt(data: String?): String? {
        // Null or empty input yields an empty string; null is returned only when decoding or
        // decryption throws.
        if (data.isNullOrEmpty()) return ""
        return try {
            Logger.info(TAG, "data:$data")
            val cipher = Cipher.getInstance("AES/CBC/NoPadding")
            val secretKeySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
            val ivParameterSpec = IvParameterSpec(key.toByteArray(Charsets.UTF_8))
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec)
            val decryptedData = Base64.decode(data, Base64.DEFAULT).let { cipher.doFinal(it) }
            // strip the trailing zero bytes left by the missing padding
            decryptedData.copyOfRange(0, decryptedData.size - decryptedData.reversed().takeWhile { it == 0.toByte() }.size).let { String(it, Charsets.UTF_8) }
        } catch (e: Exception) {
            Logger.error(TAG, "decr data: $data, msg: ${e.message}")
            null
        }
    }

    private const val TAG = "CUtil"
}
