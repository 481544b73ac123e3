/*
 * Turns raw attribution strings into enum values by exact, case-sensitive match;
 * "CUSTOM_APP_EVENTS" gives CUSTOM, anything unmatched gives OTHER.
 */
package attribution

enum class AttributionSource {
    MOBILE_APP_INSTALL,

    CUSTOM,

    OTHER;
    companion object {
        fun fromRawValue(rawValue : String) : AttributionSource{
            return when (rawValue) {
                "MOBILE_APP_INSTALL" -> MOBILE_APP_INSTALL
                "CUSTOM_APP_EVENTS" -> CUSTOM
                else -> OTHER
            }
        }
    }

}
