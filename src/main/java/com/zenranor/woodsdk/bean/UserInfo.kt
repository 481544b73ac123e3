/*
 * Mutable data holder for a user's identity type, new-user flag, token and uid.
 */
package com.zenranor.woodsdk.bean

import androidx.annotation.Keep

@Keep
data class UserInfo(
    var identity_type: String,
    var is_new: Boolean,
    var token: String,
    var uid: String
)
