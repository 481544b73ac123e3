/*
 * Builds a string from the app's own signatures: each one's bytes are hashed with SHA-1,
 * Base64-encoded and joined with ":". If the package is not found or SHA1 is unavailable, it
 * returns an empty string.
 */
package signing

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object AppSignature {
    const val DELIMITER = ":"

    @JvmStatic
    fun getSignatureHash(ctx: Context): String = try {
        val signatureArray = ctx.packageManager
            .getPackageInfo(ctx.packageName, PackageManager.GET_SIGNATURES)
            .signatures

        StringBuilder().apply {
            // One digest serves every signature; digest() resets it after each call, so each hash
            // covers one signature only.
            val messageDigest = MessageDigest.getInstance("SHA1")

            signatureArray?.forEach { signature ->
                messageDigest.update(signature.toByteArray())
                // Base64.DEFAULT ends each encoded value with a newline, so two signatures give
                // "h1\n:h2\n".
                append(Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT))
                append(DELIMITER)
            }

            // Removes the trailing delimiter; with a null or empty array nothing was appended and
            // the result is "".
            if (this.isNotEmpty()) {
                this.setLength(this.length - 1)
            }
        }.toString()
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    } catch (e: NoSuchAlgorithmException) {
        ""
    }
}
