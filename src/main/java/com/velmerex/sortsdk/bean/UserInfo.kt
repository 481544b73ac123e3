/*
 * Holds four non-null fields with no defaults, and @Keep keeps their names intact under shrinking.
 */
package com.velmerex.sortsdk.bean

import androidx.annotation.Keep

@Keep
data class UserInfo(
    var identity_type: String,
    var is_new: Boolean,
    var token: String,
    var uid: String
)
