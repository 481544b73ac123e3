/*
 * Turns the SDK's login callbacks into IWaterSortLoginCallback calls. On success it copies token,
 * uid, identity_type and is_new into a WaterSortUserInfo; on failure it passes the code and
 * message through unchanged.
 */
package com.velmerex.sortsdk.base.user

import sdk.callback.LoginCallback

import com.zenranor.woodsdk.bean.UserInfo

class LoginCallbackAdapter(service: WaterSortUserService, private val callback: IWaterSortLoginCallback) :
    LoginCallback {


    override fun onLoginSuc(info: UserInfo) {
        callback.onLoginSuc(WaterSortUserInfo(info.token, info.uid, info.identity_type, info.is_new))
    }

    override fun onLoginFail(i: Int, msg: String) {
        callback.onLoginFail(i, msg)
    }

}
