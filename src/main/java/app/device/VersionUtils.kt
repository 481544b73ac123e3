/*
 * Reads the app's own versionName and versionCode from the package manager once, when the
 * companion is first initialized, and parses the name on first use of VERSION_INFO. VersionParts
 * extracts major, minor, patch, build and an optional suffix with a regular expression, and its
 * lazily built string and number read those fields after init has set them.
 */
package app.device

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import app.activation.LogMessageBuilder
import app.log.Logger
import app.state.AppState
import java.util.Locale

internal abstract class VersionUtils {

    class VersionParts constructor(originVersionName: String) {

        private val TAG = "VersionUtils"
        private var major = 0
        private var minor = 0
        private var patch = 0
        private var build = 0
        private var suffix: String = ""
        private val versionString: Lazy<String> = lazy {
            "" + major + "." + minor + "." + patch + "." + build
        }
        /**
         * Zero-pads each part into a fixed-width integer string, so 1.2.3-45 becomes "10203045";
         * the regex caps parts at 99, 99, 99 and 999, so the largest result, 999999999, still fits
         * an Int.
         */
        private val formattedVersion: Lazy<String> = lazy {
            try {
                String.format(
                    Locale.US,
                    "%d%02d%02d%03d", major,
                    minor,
                    patch,
                    build
                )
            } catch (e: Exception) {
                if (AppState.sIsDebuggable) {
                    Log.e("VerUtil", e.toString())
                }
                Logger.errorWithThrowable("", "format " + "%d%02d%02d%03d", e)
                ""
            }
        }

        /**
         * An unmatched name formats as "0000000", which parses to 0.
         */
        private val buildNumber: Lazy<Int> = lazy {
            parseNumber(formattedVersion.value, 0)
        }

        fun getFormattedVersion(): String {
            return formattedVersion.value
        }

        fun getBuildNumber(): Int {
            return buildNumber.value
        }

        fun getSuffix(): String {
            return suffix
        }

        fun getVersionString(): String {
            return versionString.value
        }

        // Parses a decimal number, or a hexadecimal one when prefixed with "0x"
        fun parseNumber(value: String?, defValue: Int): Int {
            var fv = defValue
            if (!value.isNullOrEmpty()) {
                // A "0x" prefix switches to base 16, e.g. "0x1F" gives 31; a null or empty value,
                // or any parse failure (which is logged), returns defValue.
                val isHex = value.startsWith("0x")
                var realValue = value
                if (isHex) realValue = realValue.substring(2)
                try {
                    fv = when {
                        isHex -> realValue.toLong(16).toInt()
                        else -> realValue.toInt()
                    }
                } catch (e: Exception) {
                    Logger.logThrowable("", e)
                }

            }
            return fv
        }

        init {
            // find matches anywhere in the name: one or two digits each for major, minor and patch
            // separated by dots, then "-" or "_" and up to three build digits, an optional dot and
            // the rest as suffix; a plain "1.2.3" has no build separator and does not match.
            val regex = "(\\d{1,2})[.](\\d{1,2})[.](\\d{1,2})[-_](\\d{1,3})[.]?(.*)?"
            val match = regex.toRegex().find(originVersionName)
            if (match != null) {
                val groups = match.groups
                major = parseNumber(groups[1]?.value, 0)
                minor = parseNumber(groups[2]?.value, 0)
                patch = parseNumber(groups[3]?.value, 0)
                build = parseNumber(groups[4]?.value, 0)
                suffix = groups[5]?.value ?: ""
                Logger.info(
                    TAG, LogMessageBuilder.prefixed("reg:")
                        .append(major)
                        .append(", ").append(minor)
                        .append(", ").append(patch)
                        .append(", ").append(build)
                        .append(", ").append(suffix).toString()
                )
            }
        }
    }

    companion object {

        @JvmField
        val versionName: String
        @JvmField
        val versionCode: Long

        init {
            val packageManager: PackageManager
            val context = AppState.sApplicationContext
            packageManager = context.packageManager
            val packageInfo: PackageInfo = packageManager.getPackageInfo(context.packageName, 0)
            // longVersionCode exists only from API 28 (P); older devices fall back to the int
            // versionCode widened to Long.
            versionCode = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> packageInfo.longVersionCode
                else -> packageInfo.versionCode.toLong()
            }
            // The Android API declares versionName nullable; without one in the manifest it is "".
            versionName = packageInfo.versionName ?: ""
            Logger.info("VersionUtils", "versionCode:$versionCode, versionName:$versionName")
        }

        /**
         * Parsing is deferred to first access and the result is then shared by all callers.
         */
        val VERSION_INFO by lazy { VersionParts(versionName) }

    }

}
