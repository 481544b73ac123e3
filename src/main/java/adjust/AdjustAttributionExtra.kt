/*
 * Holds an optional Adjust attribution together with a mutable flag.
 */
package adjust

import com.adjust.sdk.AdjustAttribution

data class AdjustAttributionExtra(
    var attribution: AdjustAttribution?,
    var hasCall: Boolean,
)
