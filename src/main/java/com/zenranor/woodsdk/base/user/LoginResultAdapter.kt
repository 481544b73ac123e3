/*
 * Adapts the account service's LoginCallback to IWoodLoginCallback. On success it copies token,
 * uid, identity_type and is_new from UserInfo into a WoodUserInfo. On failure it passes the code
 * and message through unchanged.
 */
package com.zenranor.woodsdk.base.user

import sdk.callback.LoginCallback

import app.log.Logger

import com.zenranor.woodsdk.bean.UserInfo

internal class LoginResultAdapter(private val service: WoodUserService, private val callback: IWoodLoginCallback) : LoginCallback {
    override fun onLoginSuc(info: UserInfo) {
        Logger.e("DeviceService", "onLoginSuc")
        callback.onLoginSuc(WoodUserInfo(info.token,info.uid,info.identity_type,info.is_new))
    }

    override fun onLoginFail(code: Int, msg: String) {
        callback.onLoginFail(code, msg)
    }
}
