package com.velmerex.sortsdk.base.user

import account.LoginCallback

/**
 * The service parameter is not stored.
 */
class LoginCallbackAdapter(service: WaterSortUserService, private val callback: IWaterSortLoginCallback) :
    LoginCallback {


    /**
     * Only failure is forwarded here.
     */
    override fun onLoginFail(i: Int, msg: String) {
        callback.onLoginFail(i, msg)
    }

}
