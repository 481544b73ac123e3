/*
 * Holds one format's cache size and places; toString quotes the format, printing 'null' when it is
 * absent.
 */
package ads.callback

import com.zenranor.woodsdk.bean.config.AdPlaceData

data class AdSingleFormatData(
    var cacheSize: Int,
    var format: String?,
    var places: List<AdPlaceData>?
) {
    override fun toString(): String {
        return "AdSingleFormatData(cacheSize=$cacheSize, format='$format', places=$places)"
    }
}
