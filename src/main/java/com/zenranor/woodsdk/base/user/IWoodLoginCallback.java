/*
 * Reports a login result: a WoodUserInfo on success, or a failure code and message.
 */
package com.zenranor.woodsdk.base.user;

import androidx.annotation.Keep;

/**
 * 用户登录回调
 */
@Keep
public interface IWoodLoginCallback {

    void onLoginSuc(WoodUserInfo userInfo);

    void onLoginFail(int code, String msg);

}
