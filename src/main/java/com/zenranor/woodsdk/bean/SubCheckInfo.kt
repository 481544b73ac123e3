/*
 * A holder for a subscription check: a validity flag, expire_at and product_id, all required and
 * non-nullable.
 */
package com.zenranor.woodsdk.bean

import androidx.annotation.Keep

@Keep
data class SubCheckInfo(
    var is_valid : Boolean,
    var expire_at : Long,
    var product_id : String
) {
    override fun toString(): String {
        return "SubCheckInfo(is_valid=$is_valid, expire_at=$expire_at, product_id=$product_id)"
    }
}
