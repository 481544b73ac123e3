/*
 * Holds three non-null fields with no defaults, so every one must be supplied.
 */
package com.velmerex.sortsdk.bean

import androidx.annotation.Keep

@Keep
data class SubCheckInfo(
    var is_valid: Boolean,
    var expire_at: Long,
    var product_id: String
)
