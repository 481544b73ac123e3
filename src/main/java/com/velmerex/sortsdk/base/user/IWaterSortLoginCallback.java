/*
 * Receives the logged-in WaterSortUserInfo on success, or a failure code and message.
 */
package com.velmerex.sortsdk.base.user;

import androidx.annotation.Keep;

@Keep
public interface IWaterSortLoginCallback {
    /**
     * 1.登录成功
     * */
    void onLoginSuc(WaterSortUserInfo userInfo);


    /**
     * 2.登录失败
     * */
    void onLoginFail(int code, String msg);
}
