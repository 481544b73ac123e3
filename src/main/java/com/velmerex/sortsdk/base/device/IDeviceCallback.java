/*
 * Callback through which a caller receives the GAID as a string.
 */
package com.velmerex.sortsdk.base.device;

import androidx.annotation.Keep;

@Keep
public interface IDeviceCallback {

    /**
     * 取玩GAID的回调
     * */
    void gaid(String gaid);
}
