/*
 * Receives stored data as a string on success, or an error code and message.
 */
package com.velmerex.sortsdk.base.user;

import androidx.annotation.Keep;

@Keep
public interface IWaterSortGetDataCallback {
    /**
     * 1.获取数据成功
     * */
    void onGetSuc(String data);

    /**
     * 2.获取数据失败
     * */
    void onGetFail(int code, String msg);
}
